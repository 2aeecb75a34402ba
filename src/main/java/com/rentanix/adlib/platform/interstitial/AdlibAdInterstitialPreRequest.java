/*
 * Fetches an exchange interstitial through AdlibExManager without displaying it and hands the
 * result to a Handler. A query entry point stores the handler and, optionally, a size. query()
 * then resolves the media key, makes sure the ad list is filled, and requests the entry at index
 * 0. Manager errors move to the next list entry through showNextAdlibPlatform. Success reaches
 * gotAd, which wraps the data with adMode and a timestamp in a what 1 message; every failure ends
 * as what -1 with "ADLIBr".
 */
package com.rentanix.adlib.platform.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.AdlibManagerCore;
import com.rentanix.adlib.exad.AdlibExListener;
import com.rentanix.adlib.exad.AdlibExManager;
import com.rentanix.adlib.platform.AdlibAdConstans;
import com.rentanix.adlib.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;

/**
 * ADLIBr AD Interstitial Pre Request Management Module
 */
public class AdlibAdInterstitialPreRequest extends AdlibAdInterstitial {

	private int reqIdx = 0;
	private ArrayList<String> adlibAdList = new ArrayList<String>();

	private boolean isDoingQuery = false;
	private Handler handler = null;

	private String mediaKey;
	private AdlibManagerCore amc;
	private Context ctx;

	private AdlibExManager aeManager;

	private boolean isHouseAd = false;

	private boolean isDialogAd = false;

	private boolean isAutoAd = false;

	private int adMode = 0;
	private int width = -1;
	private int height = -1;

	/**
	 * Constructor
	 * 
	 * @param ctx
	 *            Application Context
	 * @param amc
	 *            ADLIBr SDK base core manager
	 * @param isDialogAd
	 *            Dialog AD flag
	 * @param isHouseAd
	 *            HOUSE ad flag
	 * @param isAutoAd
	 *            Auto Popup completed flag
	 */
	public AdlibAdInterstitialPreRequest(Context ctx, AdlibManagerCore amc, boolean isDialogAd, boolean isHouseAd, boolean isAutoAd) {
		this.ctx = ctx;
		this.amc = amc;

		this.isHouseAd = isHouseAd;

		this.isDialogAd = isDialogAd;

		this.isAutoAd = isAutoAd;

		// init dereferences amc, so the constructor needs a non-null amc even though query tests
		// it for null.
		init();
	}

	/**
	 * Initialize Management Module
	 */
	@Override
	public void init() {

		reqIdx = 0;
		getAdlist();

		aeManager = new AdlibExManager(ctx);

		aeManager.setHouseAd(isHouseAd);
		aeManager.setDialogAd(isDialogAd);
		aeManager.setAutoAd(isAutoAd);

		// Test mode on the core manager maps to ad mode 1 on the exchange manager, otherwise 0.
		aeManager.setAdMode(amc.isAdlibTestMode() ? AdlibAdConstans.DEMO_MODE : AdlibAdConstans.LIVE_MODE);

		aeManager.setExAdListener(new AdlibExListener() {
			@Override
			public void onError(int errorCode) {
				LogUtil.getInstance().privateInfoLog(getClass(), "EI-onError:" + errorCode);
				showNextAdlibPlatform();
			}

			@Override
			public void onAdsLoaded(JSONObject object) {
				try {
					LogUtil.getInstance().privateInfoLog(getClass(), "EI-onAdsLoaded:" + object.toString());
					gotAd(object);
				} catch (Exception e) {
					LogUtil.getInstance().privateErrorLog(getClass(), e);
					showNextAdlibPlatform();
				}
			}
		});

	}

	/**
	 * Set initial advertising ordering
	 */
	private void getAdlist() {

		adlibAdList.clear();

		// Both branches add the single entry "21", matching REQ_INTERSTITIAL_EXCHANGE_AD; with one
		// entry the shuffle leaves the order unchanged.
		if (amc.isAdlibTestMode()) {

			adlibAdList.add("21");

			Collections.shuffle(adlibAdList);

		} else {

			adlibAdList.add("21");

		}
		if (adlibAdList != null && adlibAdList.size() != 0) {
			LogUtil.getInstance().privateLog(getClass(),
					"InterstitialPreRequest adlibAdList:" + adlibAdList.size());
			for (int i = 0; i < adlibAdList.size(); i++) {
				LogUtil.getInstance().privateLog(getClass(),
						"InterstitialPreRequest adlibAdList[" + i + "]:" + adlibAdList.get(i));
			}
		}
	}

	/**
	 * Start Query
	 */
	public void query(Handler handler) {

		if (this.isDoingQuery)
			return;

		this.isDoingQuery = true;

		this.handler = handler;

		query();

	}

	/**
	 * Start Query with Exchange Ads Available Size
	 */
	public void query(Handler handler, int width, int height) {

		if (this.isDoingQuery)
			return;

		this.isDoingQuery = true;

		this.handler = handler;
		// Only this overload sets the size; query(Handler) leaves width and height as they were,
		// so a size from an earlier call is reused.
		this.width = width;
		this.height = height;
		query();

	}

	/**
	 * Request Query
	 */
	@Override
	public void query() {

		LogUtil.getInstance().privateLog(getClass(), "------------query (Interstitial View) -----------");

		if (amc != null)
			mediaKey = amc.getAdlibKey();

		if (mediaKey == null) {
			failedAD();
			return;
		}

		aeManager.setAdlibKey(mediaKey);

		if (adlibAdList == null || adlibAdList.size() == 0)
			getAdlist();

		if (adlibAdList == null || adlibAdList.size() == 0) {
			failedAD();
			return;
		}

		// Every query restarts from the first list entry, whatever index a previous query reached.
		reqIdx = 0;

		requestAD(reqIdx);

	}

	/**
	 * Advertising Request Processing
	 * 
	 * @param idx
	 *            Advertising request index
	 */
	@Override
	public void requestAD(int idx) {

		try {
			// A non-numeric entry or a bad index throws and is caught, ending in failedAD; adMode
			// is kept for the message that gotAd builds.
			adMode = Integer.parseInt(adlibAdList.get(idx));

			if (adMode != AdlibAdConstans.REQ_INTERSTITIAL_EXCHANGE_AD) {
				failedAD();
			} else {
				// A positive width and height select the sized request; the defaults of -1 select
				// the plain interstitial request.
				if (width > 0 && height > 0) {
					aeManager.requestDynamicInters(width, height);
				} else {
					aeManager.requestInterstitialAd();
				}
			}

		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
			failedAD();
		}

	}

	/**
	 * Processing conversion to next advertising source
	 */
	@Override
	public void showNextAdlibPlatform() {

		// With the one-entry list, reqIdx 0 is not less than 1 - 1 = 0, so any manager error goes
		// straight to failedAD.
		if (reqIdx < adlibAdList.size() - 1) {
			reqIdx++; // request next network
			requestAD(reqIdx);
		} else {
			failedAD();
		}

	}

	/**
	 * Advertising Response Processing
	 * 
	 * @param result
	 *            Response Data
	 */
	@Override
	public void gotAd(final Object result) {

		// Cleared before the message is built, so a failure inside the try still leaves the
		// requester ready for a new query.
		this.isDoingQuery = false;

		try {

			if (handler != null) {

				JSONObject data = new JSONObject();
				data.put("adMode", adMode);
				data.put("adData", result);
				// adDate is the current time in milliseconds since the epoch, from Date.getTime.
				data.put("adDate", new Date().getTime());

				Message message = Message.obtain(handler, 1, data);
				handler.sendMessage(message);
			}

		} catch (Exception e) {
			// A JSON error while building the message is swallowed, and no handler message is sent
			// at all.
			return;
		}

	}

	/**
	 * Processing after advertising request failure
	 */
	@Override
	public void failedAD() {
		this.isDoingQuery = false;

		if (handler != null)
			handler.sendMessage(Message.obtain(handler, -1, "ADLIBr"));
	}

	/**
	 * Processing after release of resources
	 */
	@Override
	public void destroy() {

	}

}
