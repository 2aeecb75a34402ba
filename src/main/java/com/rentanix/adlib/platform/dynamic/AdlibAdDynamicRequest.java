/*
 * Requests one dynamic ad through AdlibDyManager and delivers it either as a new AdlibDynamicView
 * driven by a Handler or into a caller's AdlibImageAdView with an AdlibAdListener. A query entry
 * point records where results go. query() then resolves the media key and calls requestAD, either
 * at once or after 500 ms if the platform config is not ready. The manager's listener answers with
 * gotAd or failedAD. isDoingQuery blocks overlapping queries and is cleared only by gotAd and
 * failedAD, so a request that never calls back keeps later queries from starting.
 */
package com.rentanix.adlib.platform.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.rentanix.adlib.AdlibAdListener;
import com.rentanix.adlib.AdlibImageAdView;
import com.rentanix.adlib.AdlibManagerCore;
import com.rentanix.adlib.ads.AdlibSmartAds;
import com.rentanix.adlib.dynamicad.AdlibDyListener;
import com.rentanix.adlib.dynamicad.AdlibDyManager;
import com.rentanix.adlib.dynamicad.layout.AdlibDynamicView;
import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adlib.util.LogUtil;

import org.json.JSONObject;

/**
 * ADLIBr SDK Dynamic Ad Request Handler Class
 */
public class AdlibAdDynamicRequest {

	private AdlibManagerCore amc;
	private boolean isDoingQuery = false;
	private Handler handler = null;
	private AdlibAdListener mListener = null;

	private AdlibDyManager dyManager;
	private AdlibDynamicView dynamicView = null;
	private AdlibImageAdView imgAdView = null;

	private Context ctx;
	private String mediaKey;
	private int prod;
	private int width;
	private int height;
	private boolean isHouseAd;

	/**
	 * Constructor
	 * 
	 * @param ctx
	 *            Application Context
	 * @param amc
	 *            ADLIBr SDK base core manager
	 * @param prod
	 *            Advertising Type
	 * @param width
	 *            Width Size
	 * @param height
	 *            Height Size
	 * @param isHouseAd
	 *            HOUSE ad flag
	 */
	public AdlibAdDynamicRequest(Context ctx, AdlibManagerCore amc, int prod,
			int width, int height, boolean isHouseAd) {

		this.ctx = ctx;
		this.amc = amc;
		this.prod = prod;
		this.width = width;
		this.height = height;
		this.isHouseAd = isHouseAd;

		init();
	}

	/**
	 * Initialize Management Module
	 */
	public void init() {
		dyManager = new AdlibDyManager(ctx);
		dyManager.setHouseAd(isHouseAd);

		// Manager errors and exceptions while handling a loaded ad both end in failedAD, which
		// clears the query flag and notifies whichever handler and listener are set.
		dyManager.setDyAdListener(new AdlibDyListener() {
			@Override
			public void onError(int errorCode) {
				LogUtil.getInstance().privateInfoLog(getClass(), "DI-onError:" + errorCode);
				failedAD();
			}

			@Override
			public void onAdsLoaded(JSONObject object) {
				try {
					LogUtil.getInstance().privateInfoLog(getClass(), "DI-onAdsLoaded:" + object.toString());

					gotAd(object);
				} catch (Exception e) {
					LogUtil.getInstance().privateErrorLog(getClass(), e);
					failedAD();
				}
			}
		});

	}

	/**
	 * Start Query for Custom Mode
	 */
	public void query(Handler handler) {
		if (isDoingQuery) {
			return;
		}
		isDoingQuery = true;
		this.handler = handler;
		// Clearing imgAdView sends gotAd down the AdlibDynamicView branch; clearing mListener keeps
		// a listener from an earlier image query from getting this query's failure.
		this.imgAdView = null;
		this.mListener = null;
		query();
	}

	/**
	 * Start Query for Image Size Mode
	 */
	public void query(AdlibImageAdView imgAdView, AdlibAdListener mListener) {
		if (isDoingQuery) {
			return;
		}
		isDoingQuery = true;
		// The handler from an earlier handler query is cleared, so failedAD notifies this listener
		// alone.
		this.handler = null;
		this.imgAdView = imgAdView;
		this.mListener = mListener;
		query();
	}

	/**
	 * Request Query
	 */
	public void query() {

		if (amc != null)
			mediaKey = amc.getAdlibKey();

		// Without a key or context the request fails at once through failedAD and never reaches
		// the manager.
		if (mediaKey == null || ctx == null) {
			failedAD();
			return;
		}

		dyManager.setAdlibKey(mediaKey);

		LogUtil.getInstance()
				.privateLog(getClass(), "------------query (Dynamic View) -----------");

		// The delayed path calls requestAD once after 500 ms without checking the config again;
		// new Handler() binds to the calling thread's Looper, so query must run on a thread that
		// has one.
		if (AdlibAdPlatform.getInstance().isInitializedConfig(ctx, mediaKey)) {
			requestAD();
		} else {
			// Config not ready yet: retry shortly
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					requestAD();
				}
			}, 500);
		}
	}

	/**
	 * Request Dynamic Advertising
	 */
	public void requestAD() {
		try {
			dyManager.setHouseAd(isHouseAd);
			dyManager.requestDynamicAd(prod, width, height);
		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
			failedAD();
		}
	}

	/**
	 * Advertising Response Processing
	 * 
	 * @param result
	 *            Response Data
	 */
	public void gotAd(final JSONObject result) {

		// Cleared first, so a listener or handler reacting to this result can start a new query.
		isDoingQuery = false;

		try {

			// The response is parsed into AdlibSmartAds before either branch, so a malformed
			// response goes to the catch and is reported as a failure.
			AdlibSmartAds sAd = new AdlibSmartAds(result);

			if (this.imgAdView == null) {

				// Every result gets a new AdlibDynamicView that fills its parent, is centered, and
				// receives the handler before afterQuery.
				dynamicView = new AdlibDynamicView(ctx, mediaKey, width, height);
				FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				rlp.gravity = Gravity.CENTER;
				dynamicView.setLayoutParams(rlp);

				dynamicView.setBackgroundColor(Color.TRANSPARENT);

				dynamicView.setHandler(handler);
				dynamicView.afterQuery(sAd);

			} else {
				imgAdView.setBackgroundColor(Color.TRANSPARENT);
				imgAdView.setBgColor(sAd.getBgcolor());

				imgAdView.afterQuery(result);

				// If the image is not loaded right away it is checked once more after 500 ms; if
				// it is still unloaded, the listener gets onFailedToReceiveAd, although
				// isDoingQuery is already cleared. The check keeps this query's view and listener,
				// as a later query may replace them.
				if (imgAdView.isLoaded()) {
					if (mListener != null)
						mListener.onReceiveAd();
				} else {

					final AdlibImageAdView loadingView = imgAdView;
					final AdlibAdListener loadingListener = mListener;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (loadingView.isLoaded()) {
								if (loadingListener != null)
									loadingListener.onReceiveAd();
							} else {

								// delay time failed!
								LogUtil.getInstance().privateLog(getClass(),
										"Imageview loading time is delayed.");
								if (loadingListener != null)
									loadingListener.onFailedToReceiveAd();
							}
						}
					}, 500);
				}

			}

		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
			// This path sends what -1 with no obj, unlike failedAD, which attaches "ADLIBr".
			if (handler != null)
				handler.sendMessage(Message.obtain(handler, -1));

			if (mListener != null)
				mListener.onFailedToReceiveAd();
		}

	}

	/**
	 * Processing after release of resources
	 */
	public void destroy() {
	}

	/**
	 * Processing after advertising request failure
	 */
	public void failedAD() {
		// The handler receives what -1 with "ADLIBr" as obj, and when a handler and a listener are
		// both set, both are notified.
		isDoingQuery = false;

		if (handler != null)
			handler.sendMessage(Message.obtain(handler, -1, "ADLIBr"));

		if (mListener != null)
			mListener.onFailedToReceiveAd();
	}

}
