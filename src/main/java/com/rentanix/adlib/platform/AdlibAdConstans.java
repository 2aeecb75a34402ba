/*
 * Collects SDK-wide constants that the request classes read: the preference name, result codes,
 * inventory types, timeouts, view-mode values and asset paths.
 */
package com.rentanix.adlib.platform;

public class AdlibAdConstans {

	// INTERNAL
	public static final String PREFERENCE_NAME = "com.adlibr";
	public static final String ADLIB_SDK_VERSION = "5.1.4";

	/**
	 * Result codes for failed or empty loads; AD_SDK_LOADING is 0 and every other code here has
	 * its own positive value, so a caller can switch on them.
	 */
	public static final int NETWORK_TIMEOUT_ERROR = 301;
	public static final int NETWORK_ERROR = 300;
	public static final int DATA_ERROR = 400;
	public static final int NO_AD = 200;
	public static final int AD_SDK_LOADING = 0;
	public static final int AD_SDK_ERROR = 100;
	public static final int NO_QUERY = 201;

	public static final int BANNER_INVENTORY = 1;
	public static final int INTERSTITIAL_INVENTORY = 2;
	public static final int HALF_INVENTORY = 3;

	public static final int EXCHANGE_AD_TYPE = 1;

	public static final int HTTP_CONNECTION_TIMEOUT = 1000;
	public static final int HTTP_READ_TIMEOUT = 1000;
	public static final int RESOURCE_READ_TIMEOUT = 30000;
	public static final int RESOURCE_CONNECTION_TIMEOUT = 1000;
	public static final int INTERNAL_ERROR = 900;

	public static final int RTB_MODE = 5;
	public static final int MATCH_PARENT_MODE = 6;

	public static final int DIALOG_LOADING_SUCCESS = 4;
	public static final int DIALOG_LOADING_FAILED = -4;

	public static final int REQ_BANNER_EXCHANGE_AD = 20;
	/**
	 * 21 is the value the interstitial request classes keep as the string "21" in their ad lists
	 * and compare against adMode.
	 */
	public static final int REQ_INTERSTITIAL_EXCHANGE_AD = 21;

	/**
	 * Not final, so any code can reassign the array or change its elements at runtime.
	 */
	public static int[] NETWORK_INTERVAL = { 20, 40, 90, 150 };

	// interstitial view type
	public static final int LIVE_MODE = 0;
	public static final int DEMO_MODE = 1;
	/**
	 * FULL_MODE repeats LIVE_MODE's 0 and FULL_PADDING_MODE repeats DEMO_MODE's 1, so one of these
	 * values has meaning only when the caller knows which group it belongs to.
	 */
	public static final int FULL_MODE = 0;
	public static final int FULL_PADDING_MODE = 1;
	public static final int NORMAL_MODE = 2;
	public static final int NORMAL_DIALOG_MODE = 3;
	public static final int NORMAL_VIEWGROUP_MODE = 4;

	/**
	 * Not final, so the config endpoint can be reassigned at runtime, for instance to the
	 * CONFIG_URL_ALPHA value.
	 */
	public static String CONFIG_URL = "https://gw.adnetwork.example/ad/config/init";
	public static String CONFIG_URL_ALPHA = "https://alpha-gw.adnetwork.example/ad/config/init";

	public static final String BANNER_BG_IMG = "assets://adlib/adlib_banner_bg.png";
	public static final String INTERS_BTN_CLOSE_IMG = "assets://adlib/adlib_btn_close.png";

}
