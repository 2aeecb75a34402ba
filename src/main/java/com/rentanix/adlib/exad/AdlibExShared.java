/*
 * Performs extended ad requests for AdlibExManager and caches failures per request so identical
 * requests are held back for a time. send() unpacks the request JSON, adds optional size, house
 * and exposure parameters to the platform's common parameters, and hashes the full request URL as
 * the cache key. A cached error inside its window is answered with code 201 and no network call;
 * otherwise an asynchronous POST is made and its result handled on a Handler. The Handler requires
 * an ad with an adm field for success, and records empty responses (200), network errors (300) and
 * parse errors (400) through saveError, using the server's interval when one was given.
 */
package com.rentanix.adlib.exad;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.platform.AdlibAdConstans;
import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adlib.util.HttpUtil;
import com.rentanix.adlib.util.LogUtil;

import java.util.Date;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Global Shared
 */
public class AdlibExShared {

    /**
     * Process-wide singleton shared by every AdlibExManager; created lazily without
     * synchronization.
     */
    private static AdlibExShared instance;

    /**
     * The ctx.
     */
    private Context ctx = null;

    /**
     * The ad res cache.
     */
    private Hashtable<String, AdlibExAdRes> adResCache = new Hashtable<String, AdlibExAdRes>();

    /**
     * Gets the single instance of AdlibExShared.
     *
     * @return single instance of AdlibExShared
     */
    public static AdlibExShared getInstance() {
        if (instance == null) {
            instance = new AdlibExShared();
        }
        return instance;
    }

    /**
     * Initialize.
     *
     * @param context the context
     */
    public void initialize(Context context) {
        // The only place ctx is set; getCommonParams in send() receives whatever context was last
        // stored here.
        this.ctx = context;
    }

    /**
     * Destroy.
     */
    public void destroy() {
        // Drops the cache and the singleton reference, so the next getInstance() starts empty and
        // without a context.
        try {
            if (adResCache != null) {
                adResCache.clear();
                adResCache = null;
            }
        } catch (Exception e) {
        }

        instance = null;
    }

    /**
     * Ad 정보를 수신
     */
    public void send(final JSONObject jsonObj) {
        try {
            // A missing url, mediaKey, type or prod key throws and is reported as code 100 by the
            // outer catch.
            final AdlibExListener adListener = (AdlibExListener) jsonObj.get("adListener");
            String url = jsonObj.getString("url");
            String mediaKey = jsonObj.getString("mediaKey");
            int type = jsonObj.getInt("type");
            int prod = jsonObj.getInt("prod");

            if (url == null)
                return;
            if (mediaKey == null)
                return;
            if (adListener == null)
                return;

            Uri.Builder builder = AdlibAdPlatform.getInstance().getCommonParams(ctx);
            builder.appendQueryParameter("key", mediaKey);
            builder.appendQueryParameter("type", type + "");
            builder.appendQueryParameter("prod", prod + "");
            // Width and height are optional keys; getString turns the stored int into its decimal
            // text, and they are present only when the manager had a non-zero size.
            if (!jsonObj.isNull("width")) {
                builder.appendQueryParameter("width", jsonObj.getString("width"));
            }
            if (!jsonObj.isNull("height")) {
                builder.appendQueryParameter("height", jsonObj.getString("height"));
            }

            // house ad
            if (!jsonObj.isNull("isHouseAd")) {
                // house=Y is added only for true; false omits the parameter.
                if (jsonObj.getBoolean("isHouseAd")) builder.appendQueryParameter("house", "Y");
            }

            // exposure
            builder.appendQueryParameter("e_client", jsonObj.getString("eClient"));
            builder.appendQueryParameter("e_load", jsonObj.getString("eLoad"));
            builder.appendQueryParameter("e_auto", jsonObj.getString("eAuto"));

            // Built only to derive the cache key; the request itself sends url and the builder's
            // parameters as a POST.
            final String requestUrl = url + "?" + builder.build().getEncodedQuery();

            final String md5_key = AdlibAdPlatform.getInstance().getMD5(requestUrl);

            // create async handler
            Handler asyncHandler = new Handler() {
                // Created with the no-argument Handler constructor, so callbacks run on the Looper
                // of the thread that called send(), which must have one.
                @Override
                public void handleMessage(Message msg) {
                    AdlibExListener adListener = null;
                    try {
                        // The listener is read again from the captured JSON; a failed read leaves
                        // it null and all callbacks are skipped.
                        adListener = (AdlibExListener) jsonObj.get("adListener");
                    } catch (JSONException e1) {
                        // ignored
                    }

                    boolean isError = true;
                    switch (msg.what) {
                        // what 1 is handled as a network failure: cached as 300, which starts or
                        // advances the retry-interval index, and reported as 300.
                        case HttpUtil.DID_ERROR: // network error
                            LogUtil.getInstance().privateLog(getClass(), "HTTP Connection : Error - " + (msg.obj != null ? msg.obj.toString() : ""));
                            saveError(md5_key, AdlibAdConstans.NETWORK_ERROR);
                            if (adListener != null) {
                                adListener.onError(AdlibAdConstans.NETWORK_ERROR);
                            }
                            break;
                        case HttpUtil.DID_SUCCEED: // success
                            LogUtil.getInstance().privateLog(getClass(), "HTTP Connection : Success");
                            // An answer ends a run of network errors, so the next one starts again
                            // at the first interval.
                            if (adResCache != null) adResCache.remove(md5_key);
                            String response = (String) msg.obj;
                            // inter stays -1 unless a result-0 response carries an interval, and
                            // is later passed to saveError so the server can set the hold-off for
                            // an empty result.
                            int inter = -1;
                            try {
                                JSONObject adData = new JSONObject(response);
                                String result = adData.getString("result");
                                if (result.equals("0")) {
                                    JSONObject data = adData.getJSONObject("data");
                                    inter = data.getInt("interval");

                                    if (!data.isNull("count")) {
                                        // Success needs result "0", count exactly 1, and an ad
                                        // object whose adm is present and non-null; any shortfall
                                        // leaves isError true.
                                        if (data.getInt("count") == 1) {
                                            // 광고데이터 Parsing
                                            JSONObject ad = null;
                                            try {
                                                ad = data.getJSONObject("ad");

                                                if (!ad.isNull("adm")) {

                                                    if (adListener != null) {
                                                        // If onAdsLoaded throws, the inner catch swallows it
                                                        // before isError is cleared, so the response is then
                                                        // cached and reported as 200.
                                                        adListener.onAdsLoaded(data);
                                                    }
                                                    // Without a listener a valid ad still counts as
                                                    // success, and success is never written to the
                                                    // cache.
                                                    isError = false;
                                                }
                                            } catch (Exception e1) {
                                                // ignored
                                            }
                                        }
                                    }
                                }

                                // send failure callback
                                if (isError) {
                                    // Example: a result-0 reply with interval 30 and count 0
                                    // stores code 200 with fInterval 30, so the same request
                                    // within 30 s gets onError(201); a non-zero result leaves
                                    // inter at -1 and the default 60 s.
                                    saveError(md5_key, AdlibAdConstans.NO_AD, inter);

                                    if (adListener != null) {
                                        adListener.onError(AdlibAdConstans.NO_AD);
                                    }
                                }
                            } catch (Exception e) {
                                // 수신 데이터 파싱 에러
                                LogUtil.getInstance().privateErrorLog(getClass(), "[Receive Data Parsing Error] e:" + e.toString() + ", msg:" + e.getMessage());
                                // Malformed JSON, a missing result or interval, or a non-String
                                // obj is cached as 400 with the default 60-second hold-off.
                                saveError(md5_key, AdlibAdConstans.DATA_ERROR);

                                if (adListener != null) {
                                    adListener.onError(AdlibAdConstans.DATA_ERROR);
                                }
                            }

                            break;
                    }
                }
            };

            // cache check
            boolean isCached = false;
            // A hit sets isCached, and only the branches below that clear it allow a network
            // request.
            if (adResCache.containsKey(md5_key)) {
                isCached = true;
                AdlibExAdRes adRes = adResCache.get(md5_key);
                Date cTime = new Date();

                // Either outcome of the age test removes a success entry and resends, so a cached
                // success never blocks a request.
                if (adRes.isSuccess) {
                    if (adRes.time.getTime() < cTime.getTime() - (adRes.sInterval * 1000)) {
                        adResCache.remove(md5_key);

                        isCached = false;
                    } else {
                        adResCache.remove(md5_key);

                        isCached = false;
                    }
                } else {
                    // Network errors wait NETWORK_INTERVAL[networkIntervalIdx] seconds; within
                    // that window the listener gets 201, not the stored 300, and nothing is sent.
                    if (adRes.ErrorCode == AdlibAdConstans.NETWORK_ERROR) {
                        // 에러이면서 NETWORK ERROR일때 현행화 주기
                        if (adRes.time.getTime() < cTime.getTime() - (AdlibAdConstans.NETWORK_INTERVAL[adRes.networkIntervalIdx] * 1000)) {
                            // The entry survives after its window so that another network failure
                            // can read its index and step to the next interval.
                            isCached = false;
                        } else {
                            if (adListener != null) {
                                adListener.onError(AdlibAdConstans.NO_QUERY);
                            }
                        }
                    } else {
                        // Other cached errors (200 or 400) hold for fInterval seconds: with an
                        // error at t=0 and fInterval 60, a request at t=59 s gets 201 while one at
                        // t=61 s removes the entry and resends.
                        if (adRes.time.getTime() < cTime.getTime() - (adRes.fInterval * 1000)) {
                            adResCache.remove(md5_key);
                            isCached = false;
                        } else {
                            if (adListener != null) {
                                adListener.onError(AdlibAdConstans.NO_QUERY);
                            }
                        }
                    }
                }
            }

            // send request
            if (!isCached) {
                // Only the what 1 and 2 messages produce callbacks in the handler above.
                new HttpUtil(asyncHandler).asyncExecute(url, builder, HttpUtil.Method.POST);
            }
        } catch (Exception e) {
            //리스너 호출
            try {
                // Exceptions before dispatch are reported as 100 when the listener can still be
                // read from the JSON.
                AdlibExListener adListener = (AdlibExListener) jsonObj.get("adListener");
                if (adListener != null) {
                    adListener.onError(AdlibAdConstans.AD_SDK_ERROR);
                }
            } catch (Exception e1) {
                // 파라미터 오류
            }
            LogUtil.getInstance().privateErrorLog(getClass(), "[send] e:" + e.toString() + ", msg:" + e.getMessage());
        }
    }

    /**
     * 에러를 캐쉬에 저장
     *
     * @param pkey the key
     * @param resultCode the result code
     */
    private void saveError(String pkey, int resultCode) {
        // -1 keeps the entry's default fInterval of 60 seconds.
        saveError(pkey, resultCode, -1);
    }

    /**
     * 에러를 캐쉬에 저장
     *
     * @param pkey the key
     * @param resultCode the result code
     * @param fInterval interval
     */
    private void saveError(String pkey, int resultCode, int fInterval) {
        try {
            // The cache is recreated if destroy() nulled it while a response was still pending.
            if (adResCache == null) {
                adResCache = new Hashtable<String, AdlibExAdRes>();
            }
            AdlibExAdRes rtn = new AdlibExAdRes();
            rtn.isSuccess = false;
            rtn.ErrorCode = resultCode;
            rtn.adm = null;
            rtn.time = new Date();
            // Only a positive server interval overrides the default; 0 or -1 keeps 60.
            if (fInterval > 0) {
                // 서버에서 내려오는 Interval값이 있다면 적용
                rtn.fInterval = fInterval;
            }

            // Network Error일때 주기 Index계산
            if (resultCode == AdlibAdConstans.NETWORK_ERROR) {
                // Consecutive network errors cycle the index through NETWORK_INTERVAL: the first
                // stores 0, each later one adds 1, and after the last index it wraps to 0.
                AdlibExAdRes organAdRes = adResCache.get(pkey);
                if (organAdRes != null) {
                    if (organAdRes.networkIntervalIdx < AdlibAdConstans.NETWORK_INTERVAL.length - 1) {
                        // network idx 증가 셋팅
                        rtn.networkIntervalIdx = organAdRes.networkIntervalIdx + 1;
                    } else {
                        rtn.networkIntervalIdx = 0;
                    }
                } else {
                    // initial error
                    // networkIntervalIdx +1 하지 않음.
                    rtn.networkIntervalIdx = 0;
                }
            }
            // Replaces any earlier entry for this key and restarts its timer at the current time.
            adResCache.put(pkey, rtn);
        } catch (Exception e) {
            LogUtil.getInstance().privateErrorLog(getClass(), e);
        }
    }

}
