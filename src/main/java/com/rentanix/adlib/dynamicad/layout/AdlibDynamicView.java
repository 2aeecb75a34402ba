/*
 * FrameLayout that shows a dynamic ad's markup in a WebView, using the ad's background colour. It
 * then sends itself to a Handler so the receiver can attach it to the screen.
 */
package com.rentanix.adlib.dynamicad.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.rentanix.adlib.ads.AdlibSmartAds;

/**
 * 다이나믹 광고를 보여주는 View 입니다. 광고를 받으면 Handler 에 자신을(1) 보내 화면에 붙이게 합니다.
 */
public class AdlibDynamicView extends FrameLayout {

	private final int width;
	private final int height;
	private Handler handler = null;

	public AdlibDynamicView(Context ctx, String mediaKey, int width, int height) {
		super(ctx);
		this.width = width;
		this.height = height;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void afterQuery(AdlibSmartAds ad) {
		setBackgroundColor(ad.getBgcolor());

		WebView webView = new WebView(getContext());
		webView.setBackgroundColor(ad.getBgcolor());
		webView.loadDataWithBaseURL(null, ad.getAdm(), "text/html", "utf-8", null);
		// Sizes above 0 are used as pixels; 0 or less means MATCH_PARENT. For example, width 0 and
		// height 150 fill the width at 150 px tall.
		addView(webView, new LayoutParams(width > 0 ? width : LayoutParams.MATCH_PARENT, height > 0 ? height : LayoutParams.MATCH_PARENT));

		// Message what=1 with obj=this. It is sent only if setHandler() was called before
		// afterQuery().
		if(handler != null)
			handler.sendMessage(Message.obtain(handler, 1, this));
	}
}
