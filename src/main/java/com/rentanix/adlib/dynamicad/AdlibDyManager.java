/*
 * Builds dynamic ad requests and hands them to the AdlibDyShared singleton, which does the network
 * call, caching and listener callbacks. A manager must be constructed with a non-null context,
 * because that is the only place the shared singleton gets its context, and it must have a
 * listener before requestDynamicAd. Each request packs the listener, endpoint, media key, size and
 * exposure flags into one JSONObject that AdlibDyShared.send unpacks. Configuration or UDID
 * problems are reported to the listener as code 0, and exceptions while building the request as
 * code 100.
 */
package com.rentanix.adlib.dynamicad;

import android.content.Context;

import com.rentanix.adlib.platform.AdlibAdConstans;
import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adlib.util.LogUtil;

import org.json.JSONObject;

public class AdlibDyManager {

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
    private AdlibDyListener adListener = null;	// 사용자 정의 광고 리스너

    /**
     * Ad Type (house ad : true / normal ad : false)
     */
    private boolean isHouseAd = false;

    /**
     * Creates a new AdlibDyManager instance.
     *
     * @param context  the context
     * @param mediaKey the media key
     */
    public AdlibDyManager(Context context, String mediaKey) {
        // With a null context the constructor returns at once, so context and mediaKey stay null
        // and the shared singleton is not given a context.
        if (context == null) {
            LogUtil.getInstance().privateLog(getClass(), "Context cannot be null.");
            return;
        }
        this.context = context;

        this.mediaKey = mediaKey;

        // initialize AdlibDyShared
        AdlibDyShared.getInstance().initialize(context);
    }

    /**
     * AdLib Manager Constructor
     *
     * @param context the context
     */
    public AdlibDyManager(Context context) {
        this(context, null);
    }

    /**
     * Sets the ad listener.
     *
     * @param adListener the ad listener
     */
    public void setDyAdListener(AdlibDyListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Returns silently when no listener is set; otherwise every outcome reaches the listener,
     * either synchronously here (0 or 100) or later from AdlibDyShared.
     */
    public void requestDynamicAd(int adType, int width, int height) {
        if (adListener == null) {
            LogUtil.getInstance().privateLog(getClass(), "You must set ad listener before loading an ad.");
            return;
        }

        try {
            String url = null;

            url = AdlibAdPlatform.getInstance().getAdConfig().getSmart_url();

            // An empty or null endpoint means the platform config is not usable, so the listener
            // gets onError(0) and no request is built; the listener object itself travels inside
            // the JSON so send() can cast it back.
            if (url != null && !url.equals("")) {
                // 파라미터 객체 생성
                JSONObject jsonObj = new JSONObject();

                // 요청 url
                jsonObj.put("adListener", adListener);
                jsonObj.put("url", url);
                jsonObj.put("mediaKey", mediaKey);
                // type is always 1, while prod carries the caller's adType; width and height are
                // always included for dynamic ads, even when zero.
                jsonObj.put("type", 1);
                jsonObj.put("prod", adType);
                jsonObj.put("width", width);
                jsonObj.put("height", height);

                // house ad
                jsonObj.put("isHouseAd", isHouseAd);

                // single ad request for dynamic ad
                jsonObj.put("eClient", "DYN");
                // Dynamic requests always use e_client DYN, e_load P and an empty e_auto, so the
                // house flag and size are the only caller-controlled variations.
                jsonObj.put("eLoad", "P");
                jsonObj.put("eAuto", "");

                LogUtil.getInstance().privateLog(getClass(), "isInitializedConfig() : " + AdlibAdPlatform.getInstance().isInitializedConfig(context, mediaKey));

                // A request is sent only when the platform reports its config initialized for this
                // context and key and a UDID exists; otherwise code 0 is reported.
                if (AdlibAdPlatform.getInstance().isInitializedConfig(context, mediaKey) && AdlibAdPlatform.getInstance().getUDID() != null) {
                    // UDID 셋팅 완료시
                    AdlibDyShared.getInstance().send(jsonObj);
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
            // Reached from any JSONException or platform exception above; the listener has already
            // been told code 100 before logging.
            LogUtil.getInstance().privateErrorLog(getClass(), e);
        }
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
        // Clearing the listener makes later requestDynamicAd calls return early, and destroying
        // the singleton drops its cache; a later getInstance() builds a fresh singleton whose
        // context is set only by a new manager's constructor.
        adListener = null;
        AdlibDyShared.getInstance().destroy();
    }

    /**
     * set house ad
     *
     * @param isHouseAd the is house ad
     */
    public void setHouseAd(boolean isHouseAd) {
        this.isHouseAd = isHouseAd;
    }

}
