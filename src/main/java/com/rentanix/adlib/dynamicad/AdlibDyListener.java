/*
 * Callbacks that receive either the loaded ad data or a numeric error code.
 */
package com.rentanix.adlib.dynamicad;

import org.json.JSONObject;

public interface AdlibDyListener {

    public void onAdsLoaded(JSONObject data);

    public void onError(int errorCode);

}
