/*
 * Performs dynamic ad requests for AdlibDyManager and keeps a per-request cache of failures so
 * repeated identical requests are held back for a while. send() unpacks the request JSON, builds
 * the query with the platform's common parameters, and hashes the full request URL as the cache
 * key. It then checks the cache: a recent network error or parse error is answered from the cache,
 * anything else goes out as an asynchronous POST whose result arrives on a Handler. The Handler
 * calls the listener and, on network or parse errors, records them through saveError, which also
 * advances the network retry index.
 */
package com.rentanix.adlib.dynamicad;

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
 * Process-wide singleton; the context and cache are shared by every AdlibDyManager.
 */
public class AdlibDyShared {

    private static AdlibDyShared instance;
    /**
     * The ctx.
     */
    private Context ctx = null;
    /**
     * The ad res cache.
     */
    private Hashtable<String, AdlibDyAdRes> adResCache = new Hashtable<String, AdlibDyAdRes>();

    /**
     * Gets the single instance of AdlibDyShared.
     *
     * @return single instance of AdlibDyShared
     */
    public static AdlibDyShared getInstance() {
        // Lazily creates the instance without synchronization, so it assumes calls come from one
        // thread.
        if (instance == null) {
            instance = new AdlibDyShared();
        }
        return instance;
    }

    /**
     * Initialize.
     *
     * @param context the context
     */
    public void initialize(Context context) {
        this.ctx = context;
    }

    /**
     * Destroy.
     */
    public void destroy() {
        // Drops the cache and the singleton reference; the next getInstance() starts with an empty
        // cache and no context.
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
            // Each getString/getInt throws JSONException if the key is missing, which jumps to the
            // outer catch and reports code 100.
            final AdlibDyListener adListener = (AdlibDyListener) jsonObj.get("adListener");
            String url = jsonObj.getString("url");
            String mediaKey = jsonObj.getString("mediaKey");
            int type = jsonObj.getInt("type");
            int prod = jsonObj.getInt("prod");
            int width = jsonObj.getInt("width");
            int height = jsonObj.getInt("height");

            // validate
            if (url == null || mediaKey == null || adListener == null) return;

            // The common parameters come from the platform; the request-specific parameters are
            // appended after them, and the same builder is later passed to the HTTP call.
            Uri.Builder builder = AdlibAdPlatform.getInstance().getCommonParams(ctx);
            builder.appendQueryParameter("key", mediaKey);
            builder.appendQueryParameter("type", type + "");
            builder.appendQueryParameter("prod", prod + "");
            builder.appendQueryParameter("width", width + "");
            builder.appendQueryParameter("height", height + "");

            // house ad
            if (!jsonObj.isNull("isHouseAd")) {
                // The house parameter is added only when isHouseAd is true; false leaves it out
                // entirely.
                if (jsonObj.getBoolean("isHouseAd")) builder.appendQueryParameter("house", "Y");
            }

            // exposure
            builder.appendQueryParameter("e_client", jsonObj.getString("eClient"));
            builder.appendQueryParameter("e_load", jsonObj.getString("eLoad"));
            builder.appendQueryParameter("e_auto", jsonObj.getString("eAuto"));

            // This full URL is built only to derive the cache key; the actual request sends url
            // and the builder's parameters separately as a POST.
            final String requestUrl = url + "?" + builder.build().getEncodedQuery();
            LogUtil.getInstance().privateLog(getClass(), "send() url >> " + url);

            // Identical parameters give the same key, so the cache distinguishes requests only by
            // their query values, not by listener.
            final String md5_key = AdlibAdPlatform.getInstance().getMD5(requestUrl);

            // create async handler
            Handler asyncHandler = new Handler() {
                // The no-argument Handler binds to the Looper of the thread calling send(), so
                // callbacks run on that thread, which therefore needs a Looper.
                @Override
                public void handleMessage(Message msg) {
                    AdlibDyListener adListener = null;
                    try {
                        // The listener is read again from the captured JSON rather than from the
                        // outer local; a failed read leaves it null and callbacks are skipped.
                        adListener = (AdlibDyListener) jsonObj.get("adListener");
                    } catch (JSONException e1) {
                        // ignored
                    }

                    boolean isError = true;
                    switch (msg.what) {
                        // what 1 is treated as a network failure: it is cached as code 300, which
                        // starts or advances the retry-interval index, and reported as 300.
                        case HttpUtil.DID_ERROR: // network error
                            LogUtil.getInstance().privateLog(getClass(), "HTTP Connection : Error - " + (msg.obj != null ? msg.obj.toString() : ""));
                            saveError(md5_key, AdlibAdConstans.NETWORK_ERROR);
                            if (adListener != null) {
                                adListener.onError(AdlibAdConstans.NETWORK_ERROR);
                            }
                            break;
                        // what 2 carries the response body as a String in obj; the ad counts as
                        // loaded only when result is "0", data exists, interval is present and
                        // count is exactly 1.
                        case HttpUtil.DID_SUCCEED: // success
                            LogUtil.getInstance().privateLog(getClass(), "HTTP Connection : Success");
                            // An answer ends a run of network errors, so the next one starts again
                            // at the first interval.
                            if (adResCache != null) adResCache.remove(md5_key);
                            String response = (String) msg.obj;
                            try {
                                JSONObject adData = new JSONObject(response);
                                String result = adData.getString("result");
                                if (result.equals("0")) {
                                    JSONObject data = adData.getJSONObject("data");
                                    // The interval value is discarded here, but a missing interval
                                    // throws and turns the response into a parse error (code 400).
                                    data.getInt("interval");

                                    if (!data.isNull("count")) {
                                        if (data.getInt("count") == 1) {
                                            // If onAdsLoaded throws, the exception is swallowed
                                            // and isError stays true, so the same listener then
                                            // also gets onError(200).
                                            if (adListener != null) {
                                                try {
                                                    adListener.onAdsLoaded(data);
                                                    isError = false;
                                                } catch (Exception e1) {
                                                    // ignored
                                                }
                                            } else {
                                                // Without a listener a valid ad still counts as
                                                // success, so no failure callback is attempted.
                                                isError = false;
                                            }
                                        }
                                    }
                                }

                                // send failure callback
                                if (isError) {
                                    // A well-formed but empty or non-zero-result response reports
                                    // 200 without writing to the cache, so the next identical
                                    // request goes straight to the network.
                                    if (adListener != null) {
                                        adListener.onError(AdlibAdConstans.NO_AD);
                                    }
                                }

                            } catch (Exception e) {
                                // 수신 데이터 파싱 에러
                                LogUtil.getInstance().privateErrorLog(getClass(), "[Receive Data Parsing Error] e:" + e.toString() + ", msg:" + e.getMessage());
                                // Malformed JSON, a missing field or a non-String obj lands here
                                // and is cached as 400, which holds identical requests back for
                                // fInterval seconds.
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
            // A hit sets isCached, and only the branches below that clear it let the request go
            // out.
            if (adResCache.containsKey(md5_key)) {
                isCached = true;
                AdlibDyAdRes adRes = adResCache.get(md5_key);
                Date cTime = new Date();

                // Both outcomes of the age test remove a success entry and resend, so a cached
                // success never suppresses a request.
                if (adRes.isSuccess) {
                    if (adRes.time.getTime() < cTime.getTime() - (adRes.sInterval * 1000)) {
                        adResCache.remove(md5_key);

                        isCached = false;
                    } else {
                        adResCache.remove(md5_key);

                        isCached = false;
                    }
                } else {
                    // For a network error the wait is NETWORK_INTERVAL[networkIntervalIdx]
                    // seconds; inside that window the cached code 300 is reported with no request.
                    if (adRes.ErrorCode == AdlibAdConstans.NETWORK_ERROR) {
                        // 에러이면서 NETWORK ERROR일때 현행화 주기
                        if (adRes.time.getTime() < cTime.getTime() - (AdlibAdConstans.NETWORK_INTERVAL[adRes.networkIntervalIdx] * 1000)) {
                            // The entry is kept after the window so that a further network failure
                            // can read its index and step to the next interval.
                            isCached = false;
                        } else {
                            if (adListener != null) {
                                adListener.onError(adRes.ErrorCode);
                            }
                        }
                    } else {
                        // Other cached errors (400) hold for fInterval seconds, 60 by default:
                        // with an error at t=0, a request at t=30 s gets onError(400) without a
                        // network call, while one at t=61 s removes the entry and resends.
                        if (adRes.time.getTime() < cTime.getTime() - (adRes.fInterval * 1000)) {
                            adResCache.remove(md5_key);
                            isCached = false;
                        } else {
                            if (adListener != null) {
                                adListener.onError(adRes.ErrorCode);
                            }
                        }
                    }
                }
            }

            // send request
            if (!isCached) {
                // The handler acts only on what 1 and 2; any other message code produces no
                // callback.
                new HttpUtil(asyncHandler).asyncExecute(url, builder, HttpUtil.Method.POST);
            }
        } catch (Exception e) {
            //리스너 호출
            try {
                // Any exception before dispatch, such as a missing JSON key, is reported as 100 if
                // the listener can still be read.
                AdlibDyListener adListener = (AdlibDyListener) jsonObj.get("adListener");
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
        // -1 is not positive, so the stored entry keeps its default fInterval of 60 seconds.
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
            // The cache is recreated if destroy() nulled it while a response was still in flight.
            if (adResCache == null) {
                adResCache = new Hashtable<String, AdlibDyAdRes>();
            }
            AdlibDyAdRes rtn = new AdlibDyAdRes();
            rtn.isSuccess = false;
            rtn.ErrorCode = resultCode;
            rtn.dynamicView = null;
            rtn.time = new Date();
            // Only a positive interval overrides the default; 0 or negative keeps 60.
            if (fInterval > 0) {
                // 서버에서 내려오는 Interval값이 있다면 적용
                rtn.fInterval = fInterval;
            }

            // Network Error일때 주기 Index계산
            if (resultCode == AdlibAdConstans.NETWORK_ERROR) {
                // For repeated network errors the index cycles through NETWORK_INTERVAL: a first
                // failure stores 0, each later one adds 1, and after the last index it wraps to 0,
                // so with four intervals the sequence is 0, 1, 2, 3, 0.
                AdlibDyAdRes organAdRes = adResCache.get(pkey);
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
            // The new entry replaces any earlier one for the same key, resetting its timestamp to
            // now.
            adResCache.put(pkey, rtn);
        } catch (Exception e) {
            // ignored
        }
    }

}
