/*
 * Singleton that reads the device's advertising id.
 */
package com.rentanix.adlib;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.rentanix.adlib.util.LogUtil;

public class AdlibUDID {

	private static AdlibUDID instance;

	public static AdlibUDID getInstance() {
		if(instance == null) {
			instance = new AdlibUDID();
		}
		return instance;
	}

	/** 광고 ID, 가져올 수 없으면 빈 값 */
	public String generateSyncGAID(Context ctx) {
		try {
			// A blocking lookup; a null id or any exception becomes an empty string.
			String id = AdvertisingIdClient.getAdvertisingIdInfo(ctx).getId();
			return id == null ? "" : id;
		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
			return "";
		}
	}
}
