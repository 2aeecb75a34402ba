/*
 * Builds extended ad requests and passes them to the AdlibExShared singleton, which does the
 * network call, caching and callbacks. The constructor must get a non-null context, since that is
 * where the shared singleton receives it, and a listener must be set before any request. Mode,
 * house, dialog and auto flags are stored on the manager and read at request time to choose the
 * endpoint and exposure parameters. The convenience methods differ only in the product code and
 * size passed to requestAd, and all outcomes reach the listener, either directly here (0 or 100)
 * or later from AdlibExShared.
 */
package com.rentanix.adlib.exad;

import android.content.Context;

import com.rentanix.adlib.platform.AdlibAdConstans;
import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adlib.util.LogUtil;

import org.json.JSONObject;

/**
 * 애드립(AdLib)과 통신하며 광고 정보를 수신하는 역할을 하는 매니저 클래스.
 */
public class AdlibExManager {

    /**
     * The context.
     */
    private Context context = null; 			// 현재의 context

    /**
     * The media key.
     */
    private String  mediaKey = null;			// 할당받은 애드립 미디어키
    /**
     * The ad listener.
     */
    private AdlibExListener adListener = null;	// 사용자 정의 광고 리스너

    /**
     * Ad Mode (Normal Ad : 0 / Demo Ad : 1)
     */
    private int adMode = 0;

    /**
     * Ad Type (house ad : true / normal ad : false)
     */
    private boolean isHouseAd = false;

    /**
     * Ad Type Dialog : true, Mediation : false
     */
    private boolean isDialogAd = false;

    /**
     * Auto ad (auto : true / manual : false)
     */
    private boolean isAutoAd = false;

    /**
     * Creates a new AdlibExManager instance.
     *
     * @param context  the context
     * @param mediaKey the media key
     */
    public AdlibExManager(Context context, String mediaKey) {
        // With a null context the constructor returns early, leaving context and mediaKey null and
        // the shared singleton without a context.
        if (context == null) {
            LogUtil.getInstance().privateLog(getClass(), "Context cannot be null.");
            return;
        }
        this.context = context;
        this.mediaKey = mediaKey;

        // initialize AdlibExShared
        AdlibExShared.getInstance().initialize(context);
    }

    /**
     * AdLib Manager Constructor
     *
     * @param context the context
     */
    public AdlibExManager(Context context) {
        this(context, null);
    }

    /**
     * Gets ad mode. (0:normal, 1:demo)
     *
     * @return the ad mode
     */
    public int getAdMode() {
        return adMode;
    }

    /**
     * Sets ad mode.
     *
     * @param adMode the ad mode (0:normal, 1:demo)
     */
    public void setAdMode(int adMode) {
        // Only 0 and 1 select an endpoint in requestAd; any other value leaves the URL null and
        // the request fails with code 0.
        this.adMode = adMode;
    }

    /**
     * Sets the ad listener.
     *
     * @param adListener the ad listener
     */
    public void setExAdListener(AdlibExListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Returns silently without a listener; otherwise the listener always hears the outcome,
     * synchronously for config and parameter errors.
     */
    public void requestAd(int adType, int width, int height) {
        if (adListener == null) {
            LogUtil.getInstance().privateLog(getClass(), "You must set ad listener before loading an ad.");
            return;
        }

        try {
            String url = null;

            // Mode 1 uses the demo endpoint and mode 0 the normal one, both from the platform's ad
            // config.
            switch (adMode) {
                case AdlibAdConstans.DEMO_MODE:
                    url = AdlibAdPlatform.getInstance().getAdConfig().getSmart_demo_url();
                    break;
                case AdlibAdConstans.LIVE_MODE:
                    url = AdlibAdPlatform.getInstance().getAdConfig().getSmart_url();
                    break;
            }

            // A null or empty endpoint is reported as code 0 with no request; the listener object
            // itself is put into the JSON so AdlibExShared can cast it back.
            if (url != null && !url.equals("")) {
                // 파라미터 객체 생성
                JSONObject jsonObj = new JSONObject();

                // 요청 url
                jsonObj.put("adListener", adListener);
                jsonObj.put("url", url);
                jsonObj.put("mediaKey", mediaKey);
                jsonObj.put("type", AdlibAdConstans.EXCHANGE_AD_TYPE);
                jsonObj.put("prod", adType);

                // Size is sent only if at least one dimension is non-zero; the plain banner, half
                // banner and interstitial calls pass 0,0 and so send no width or height.
                if (width != 0 || height != 0) {
                    jsonObj.put("width", width);
                    jsonObj.put("height", height);
                }

                // house ad
                jsonObj.put("isHouseAd", isHouseAd);

                // Dialog Ad or MED (default)
                if (isDialogAd) {
                    // Dialog requests always use e_client DIA with e_load P; mediation requests
                    // use MED, with e_load depending on isAutoAd.
                    jsonObj.put("eClient", "DIA");
                    jsonObj.put("eLoad", "P");
                } else {
                    jsonObj.put("eClient", "MED");
                    // The same auto flag later sets e_auto to A or empty; for example, dialog off
                    // and auto on gives e_client MED, e_load P and e_auto A.
                    if (isAutoAd) {
                        //auto banner ad
                        jsonObj.put("eLoad", "P");
                    } else {
                        //not auto banner ad
                        jsonObj.put("eLoad", "");
                    }
                }

                // auto banner ad
                if (isAutoAd) {
                    //auto banner ad
                    jsonObj.put("eAuto", "A");
                } else {
                    //not auto banner ad
                    jsonObj.put("eAuto", "");
                }

                LogUtil.getInstance().privateLog(getClass(), "isInitializedConfig() : " + AdlibAdPlatform.getInstance().isInitializedConfig(context, mediaKey));

                // The request goes out only when the platform config is initialized for this
                // context and key and a UDID exists; otherwise code 0 is reported.
                if (AdlibAdPlatform.getInstance().isInitializedConfig(context, mediaKey) && AdlibAdPlatform.getInstance().getUDID() != null) {
                    // UDID 셋팅 완료시
                    AdlibExShared.getInstance().send(jsonObj);
                } else {
                    // UDID 생성 및 셋팅 실패(Config Error) 확인
                    adListener.onError(AdlibAdConstans.AD_SDK_LOADING);
                }
            } else {
                // config failed
                adListener.onError(AdlibAdConstans.AD_SDK_LOADING);
            }
        } catch (Exception e) {
            // 파라미터 오류
            adListener.onError(AdlibAdConstans.AD_SDK_ERROR);
            // JSON or platform exceptions while building the request reach the listener as code
            // 100 before being logged.
            LogUtil.getInstance().privateErrorLog(getClass(), e);
        }
    }

    /**
     * Request banner ad.
     */
    public void requestBannerAd() {
        // Product code 1 without a size.
        requestAd(1, 0, 0);
    }

    /**
     * Request half banner ad.
     */
    public void requestHalfBannerAd() {
        // Product code 3 without a size.
        requestAd(3, 0, 0);
    }

    /**
     * Request interstitial ad.
     */
    public void requestInterstitialAd() {
        // Product code 2 without a size.
        requestAd(2, 0, 0);
    }

    /**
     * Request dynamic banner ad.
     */
    public void requestDynamicBanner(int width, int height) {
        // Product code 1 with a size; passing 0,0 behaves like requestBannerAd.
        requestAd(1, width, height);
    }

    /**
     * Request dynamic interstitial ad.
     */
    public void requestDynamicInters(int width, int height) {
        // Product code 2 with a size; passing 0,0 behaves like requestInterstitialAd.
        requestAd(2, width, height);
    }

    /**
     * Sets the adlib key.
     */
    public void setAdlibKey(String key) {
        this.mediaKey = key;
    }

    /**
     * Stop ad.
     */
    public void stopAd() {
    }

    /**
     * 광고를 정리함.
     */
    public void destroyAd() {
        // Clearing the listener makes later requests return early; destroying the singleton drops
        // its cache, and a fresh singleton gets a context only from a newly constructed manager.
        adListener = null;
        AdlibExShared.getInstance().destroy();
    }

    /**
     * set house ad
     *
     * @param isHouseAd the is house ad
     */
    public void setHouseAd(boolean isHouseAd) {
        this.isHouseAd = isHouseAd;
    }

    /**
     * set dialog ad
     *
     * @param isDialogAd the is dialog ad
     */
    public void setDialogAd(boolean isDialogAd) {
        this.isDialogAd = isDialogAd;
    }

    /**
     * set auto ad
     *
     * @param isAutoAd the is auto ad
     */
    public void setAutoAd(boolean isAutoAd) {
        this.isAutoAd = isAutoAd;
    }

}
