/*
 * ImageView that loads the "img" URL of a dynamic ad response through the platform's image loader.
 * It reports through isLoaded() whether the last request produced a bitmap.
 */
package com.rentanix.adlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rentanix.adlib.ads.AdlibSmartAds;
import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adlib.util.LogUtil;

import org.json.JSONObject;

/**
 * 다이나믹 광고의 이미지를 보여주는 View 입니다.
 */
public class AdlibImageAdView extends ImageView {

	/**
	 * Volatile so a value written in the loader callback is seen by other threads that call
	 * isLoaded().
	 */
	private volatile boolean loaded = false;

	public AdlibImageAdView(Context ctx) {
		super(ctx);
	}

	public void setBgColor(int color) {
		setBackgroundColor(color);
	}

	public void afterQuery(JSONObject data) {
		// Reset before each request, so isLoaded() is false until this request finishes.
		loaded = false;
		try {
			AdlibAdPlatform.getInstance().displayImage(new AdlibSmartAds(data).getImg(), this, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Becomes true only when a bitmap actually arrived.
					loaded = loadedImage != null;
				}
			});
		} catch (Exception e) {
			// A response without an "ad" object, or with a bad colour, lands here and leaves
			// loaded false.
			LogUtil.getInstance().privateErrorLog(getClass(), e);
		}
	}

	public boolean isLoaded() {
		return loaded;
	}
}
