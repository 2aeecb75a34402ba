/*
 * Fetches an exchange interstitial through AdlibExManager and, on success, launches
 * AdlibDialogActivity with a Bundle describing how to show it. One constructor sets a forced
 * display time and the other sets the auto flag. query(Handler, boolean, boolean) sets the handler
 * and display options, while query(String) forces full size with the back key and keeps whatever
 * handler was set before. Both lead to query(), which resolves the media key and requests the
 * first list entry, and manager errors advance the list through showNextAdlibPlatform. The handler
 * gets what 1 or what -1, with "HOUSE" or "ADLIBr" as obj chosen by the house flag.
 */
package com.rentanix.adlib.platform.interstitial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.AdlibDialogActivity;
import com.rentanix.adlib.AdlibManagerCore;
import com.rentanix.adlib.exad.AdlibExListener;
import com.rentanix.adlib.exad.AdlibExManager;
import com.rentanix.adlib.platform.AdlibAdConstans;
import com.rentanix.adlib.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * ADLIBr AD Interstitial Request Management Module
 */
public class AdlibAdInterstitialRequest extends AdlibAdInterstitial {

	private int reqIdx = 0;
	private ArrayList<String> adlibAdList = new ArrayList<String>();

	private boolean isDoingQuery = false;
	private Handler handler = null;
	
	private String mediaKey;
	private AdlibManagerCore amc;
	private Context ctx;
	
	private AdlibExManager aeManager;

	private boolean isFullSize = false;

	private boolean isEnableBackKey = false;

	private boolean isHouseAd;

	private boolean isAutoAd;

	/**
	 * Positive values are passed to the activity as expTime; zero, the default for the second
	 * constructor, adds nothing.
	 */
	private long adExpTime = 0;

	/**
	 * Reset to null by the handler query and set by the position query; it reaches the activity as
	 * "position".
	 */
	private String position = null;
	
	private int adMode = 0;

	/**
	 * Constructor
	 * @param ctx Application Context
	 * @param amc ADLIBr SDK base core manager
	 * @param adExpTime Forced display time
	 * @param isHouseAd HOUSE ad flag
	 */
	public AdlibAdInterstitialRequest(Context ctx, AdlibManagerCore amc, long adExpTime, boolean isHouseAd) {
		this.ctx = ctx;
		this.amc = amc;
		this.adExpTime = adExpTime;
		this.isHouseAd = isHouseAd;
		this.isAutoAd = false;
		
		// init dereferences amc, so both constructors need a non-null amc even though query tests
		// it.
		init();
	}

	/**
	 * Constructor
	 * @param ctx Application Context
	 * @param amc ADLIBr SDK base core manager
	 * @param isHouseAd HOUSE ad flag
	 * @param isAutoAd Auto Popup completed flag
	 */
	public AdlibAdInterstitialRequest(Context ctx, AdlibManagerCore amc, boolean isHouseAd, boolean isAutoAd) {
		this.ctx = ctx;
		this.amc = amc;
		this.isHouseAd = isHouseAd;
		this.isAutoAd = isAutoAd;
		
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
		aeManager.setAdMode(amc.isAdlibTestMode() ? AdlibAdConstans.DEMO_MODE : AdlibAdConstans.LIVE_MODE);
		aeManager.setHouseAd(isHouseAd);
		aeManager.setAutoAd(isAutoAd);
		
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

		// Both branches add only "21", the value of REQ_INTERSTITIAL_EXCHANGE_AD, so the shuffle
		// has nothing to reorder and a manager error ends the query: reqIdx 0 is not below size 1
		// minus 1.
		if(amc.isAdlibTestMode()) {

			adlibAdList.add("21");

			Collections.shuffle(adlibAdList);

		} else {

			adlibAdList.add("21");

		}
		if (adlibAdList != null && adlibAdList.size() != 0) {
			LogUtil.getInstance().privateLog(getClass(),
					"InterstitialRequest adlibAdList:" + adlibAdList.size());
			for (int i = 0; i < adlibAdList.size(); i++) {
				LogUtil.getInstance().privateLog(getClass(),
						"InterstitialRequest adlibAdList[" + i + "]:" + adlibAdList.get(i));
			}
		}
	}

	/**
	 * Start Query
	 */
	public void query(Handler handler, boolean isFullSize, boolean isEnableBackKey) {
		
		if(this.isDoingQuery)
			return;
		
		this.isDoingQuery = true;
		
		this.handler = handler;
		this.isFullSize = isFullSize;
		this.isEnableBackKey = isEnableBackKey;
		this.position = null;

		query();
		
	}

	/**
	 * Start Query with referencing a position
	 */
	public void query(String position) {

		if(this.isDoingQuery)
			return;
		
		this.isDoingQuery = true;

		this.isFullSize = true;
		this.isEnableBackKey = true;
		// The handler field is not touched here, so results go to the handler of an earlier
		// handler query, or nowhere if there was none.
		this.position = position;

		query();

	}

	/**
	 * Request Query
	 */
	@Override
	public void query() {
		
		if(amc != null)
			mediaKey = amc.getAdlibKey();

		if(mediaKey == null) {
			failedAD();
			return;
		}

		aeManager.setAdlibKey(mediaKey);
		
		if(adlibAdList == null || adlibAdList.size() == 0)
			getAdlist();

		if(adlibAdList == null || adlibAdList.size() == 0) {
			failedAD();
			return;
		}

		LogUtil.getInstance().privateLog(getClass(), "------------query (Interstitial Activity) -----------");
		
		// Each query restarts at the first list entry.
		reqIdx = 0;
		
		requestAD(reqIdx);
		
	}

	/**
	 * Advertising Request Processing
	 * @param idx Advertising request index
	 */
	@Override
	public void requestAD(int idx) {
		
		try {
			// Only 21 reaches the manager, and always as a plain interstitial with no size; a
			// parse or index error goes to failedAD.
			adMode = Integer.parseInt(adlibAdList.get(idx));

			if (adMode == AdlibAdConstans.REQ_INTERSTITIAL_EXCHANGE_AD) {
				aeManager.requestInterstitialAd();
			} else {
				failedAD();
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

		if(reqIdx < adlibAdList.size() - 1) {
			reqIdx++; // request next network
			requestAD(reqIdx);
		} else {
			failedAD();
		}

	}

	/**
	 * Advertising Response Processing
	 * @param result Response Data
	 */
	@Override
	public void gotAd(final Object result) {

		this.isDoingQuery = false;

		// When the core manager reports the interstitial as cancelled, the result is dropped with
		// no handler message, though isDoingQuery is already cleared.
		if(amc.isCancelInterstitial())
			return;

		try {

			if( handler != null ) {

			    String msg = isHouseAd ? "HOUSE" : "ADLIBr";
                // The success message goes out before the activity is built, so an exception below
                // sends a what -1 message after this what 1.
                handler.sendMessage(Message.obtain(handler, 1, msg));

			}

			Bundle args = new Bundle();
			args.putString("type", "interstitial");
			args.putBoolean("isFull", isFullSize);
			// backSec 1500 is added only when the back key is disabled; when the key is enabled,
			// backSec is absent from the Bundle.
			if(!isEnableBackKey) {
				args.putInt("backSec", 1500);
			}

			args.putInt("adMode", adMode);

			// The core manager travels only as its toString text, and preload is always false from
			// this class.
			args.putString("amc", amc.toString());
			args.putString("mediaKey", mediaKey);
			args.putString("position", position);
			args.putBoolean("preload", false);
			args.putBoolean("isHouse", isHouseAd);

			// The ad data goes to the activity as the JSON text of the manager's response.
			args.putString("data", result.toString());

			if(adExpTime > 0) {
				args.putLong("expTime", adExpTime);
			}

			Intent intent = new Intent(ctx, AdlibDialogActivity.class);
			intent.putExtras(args);

			ctx.startActivity(intent);

		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
			if (handler != null) {
                String msg = !isHouseAd ? "ADLIBr" : "HOUSE";
                handler.sendMessage(Message.obtain(handler, -1, msg));
            }
		}

	}

	/**
	 * Processing after advertising request failure
	 */
	@Override
	public void failedAD() {
		// Clears the flag so the next query can start; the obj label follows the house flag, as in
		// gotAd.
		this.isDoingQuery = false;

		if (handler != null) {
		    String msg = isHouseAd ? "HOUSE" : "ADLIBr";
			handler.sendMessage(Message.obtain(handler, -1, msg));
        }
	}
	
	/**
	 * Processing after release of resources
	 */
	@Override
	public void destroy() {
		
	}

}
