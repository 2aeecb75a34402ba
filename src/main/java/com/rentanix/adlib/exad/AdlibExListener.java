/*
 * Callbacks receiving either the loaded ad data or a numeric error code.
 */
package com.rentanix.adlib.exad;

import org.json.JSONObject;

/**
 * 애드립(AdLib) 확장 기본 광고 리스너. 광고 수신 성공 및 오류 확인 기능을 제공한다.
 */
public interface AdlibExListener {

    public void onAdsLoaded(JSONObject data);

    public void onError(int errorCode);

}
