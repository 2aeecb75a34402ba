/*
 * Shows one interstitial or dialog ad from its intent extras. It pulls the markup out of the
 * "data" JSON and draws it in a WebView over a dimmed backdrop, full screen or as a centred
 * 300x250 dp box, with a close button. An optional timer closes it automatically. The close
 * button, the back key, the timer and a parse failure all go through close(). close() reports
 * AD_CLOSED once to the Handler registered under the "amc" key.
 */
package com.rentanix.adlib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adlib.util.LogUtil;

import org.json.JSONObject;

/**
 * 전면 광고와 다이얼로그 광고를 보여주는 Activity 입니다.<br>
 * 닫히면 amc 로 등록된 Handler 에 닫힘(2)을 보냅니다.
 */
public class AdlibDialogActivity extends Activity {

	/** 광고가 닫혔을 때 Handler 에 보내는 메시지 */
	public static final int AD_CLOSED = 2;

	private Handler closeHandler = null;
	private long backKeyTime = 0;
	private final Handler timer = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// Without extras no handler is known yet, so the activity ends without sending any
		// message.
		if(extras == null){
			finish();
			return;
		}

		String amc = extras.getString("amc");
		// With "preload" true the handler key is amc + "_preload", otherwise amc itself.
		closeHandler = AdlibAdPlatform.getInstance().getInterstitialHandler(extras.getBoolean("preload") ? amc + "_preload" : amc);
		// Absolute time before which onBackPressed ignores the key. The default of 0 makes back
		// work at once.
		backKeyTime = System.currentTimeMillis() + extras.getInt("backSec", 0);

		String adm;
		try {
			// "data" must hold {"ad":{"adm":...}}. Anything else is logged, and close() still
			// tells the handler the ad is closed.
			adm = new JSONObject(extras.getString("data")).getJSONObject("ad").getString("adm");
		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
			close();
			return;
		}

		FrameLayout root = new FrameLayout(this);
		// Alpha 160 of 255 gives a semi-transparent black layer behind the ad.
		root.setBackgroundColor(Color.argb(160, 0, 0, 0));

		WebView webView = new WebView(this);
		webView.loadDataWithBaseURL(null, adm, "text/html", "utf-8", null);
		FrameLayout.LayoutParams adParams;
		if(extras.getBoolean("isFull")){
			adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}else{
			AdlibAdPlatform platform = AdlibAdPlatform.getInstance();
			adParams = new FrameLayout.LayoutParams(platform.dpToPx(this, 300), platform.dpToPx(this, 250), Gravity.CENTER);
		}
		root.addView(webView, adParams);

		Button closeButton = new Button(this);
		closeButton.setText("닫기");
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		// The button sits at the top end corner, above the WebView because it is added later.
		root.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

		setContentView(root);

		long expTime = extras.getLong("expTime", 0);
		// An expTime of 0 or less means no automatic close. Otherwise close() runs that many
		// milliseconds later.
		if(expTime > 0){
			timer.postDelayed(new Runnable() {
				@Override
				public void run() {
					close();
				}
			}, expTime);
		}
	}

	@Override
	public void onBackPressed() {
		// backSec 동안은 뒤로가기로 닫을 수 없음
		if(System.currentTimeMillis() < backKeyTime) return;
		close();
	}

	private void close() {
		// The button, the back key and the timer can all fire, so only the first call finishes the
		// activity and sends AD_CLOSED.
		if(isFinishing()) return;
		// Drops a pending auto-close so it cannot run after the activity has finished.
		timer.removeCallbacksAndMessages(null);
		finish();
		if(closeHandler != null)
			closeHandler.sendEmptyMessage(AD_CLOSED);
	}
}
