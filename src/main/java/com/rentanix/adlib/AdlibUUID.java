/*
 * Produces and keeps a per-install identifier as a 32-character uppercase hex MD5 string.
 * checkUUID fills the cached value only while it is null. It first accepts a 32-character value
 * from uuid.dat in the shared data cache. Failing that, it uses the platform's stored common
 * config, or hashes a fresh random UUID and saves it there. A value taken from config or newly
 * generated is written back to uuid.dat. getRandomUUID returns null until checkUUID has run.
 */
package com.rentanix.adlib;

import android.content.Context;

import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adlib.util.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class AdlibUUID{
	
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static AdlibUUID instance;
	private String randomUUID;
	
	public static AdlibUUID getInstance() {
		if(instance == null) {
			instance = new AdlibUUID();
		}
		return instance;
	}

	public void checkUUID(Context ctx){
		if(randomUUID == null){

			String datPath = AdlibConfig.getInstance().getCommonDataCachePath();
			if(datPath != null)
			try {
				String opendUdidValue = AdlibConfig.getInstance().readFileAsString(datPath + "/uuid.dat");
				LogUtil.getInstance().privateLog(null, "opendUdidValue : " + opendUdidValue);
				// Only a value with the 32-character hash length is accepted; anything else falls
				// through to config.
				if(opendUdidValue!=null && opendUdidValue.length()==32){
					randomUUID = opendUdidValue;
					return;
				}
			} catch(Exception e){}
			
			randomUUID = AdlibAdPlatform.getInstance().getCommonConfig(ctx,"randomUUID");
			if(randomUUID==null || randomUUID.equals("")){
				String newUUIDString = UUID.randomUUID().toString();
				randomUUID = getMD5(newUUIDString);

				LogUtil.getInstance().privateLog(null, "randomUUIDNew : "+newUUIDString);
				LogUtil.getInstance().privateLog(null, "randomUUIDNew Md5 : "+randomUUID);

				AdlibAdPlatform.getInstance().setCommonConfig(ctx,"randomUUID",randomUUID);
			}
			// Rewrites the file so later runs read it first, for example when config kept the
			// value but the file was gone.
			if(datPath != null)
				AdlibConfig.getInstance().saveFile(datPath + "/uuid.dat", randomUUID);
		}
		LogUtil.getInstance().privateLog(null, "randomUUID : "+randomUUID);
	}
	
	public String getRandomUUID() {
		return randomUUID;
	}

	private String getMD5(String input) {
		byte[] defaultBytes = input.getBytes(); 

		MessageDigest algorithm = null;

		try {
			algorithm = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} 

		// input.length() works as the byte count because a UUID string is ASCII.
		algorithm.update(defaultBytes, 0, input.length()); 

		byte messageDigest[] = algorithm.digest(); 

		String hexString = new String(); 

		for (int i=0; i<messageDigest.length; i++) { 
			// Masking gives 0 to 255, and values up to 15 get a leading zero, so 0x0A becomes "0a"
			// and 16 bytes give 32 characters.
			int v = messageDigest[i] & 0xFF;
			if (v <= 0x0F) {
				hexString += "0"; 
			} 
			hexString += Integer.toHexString(v); 
		}

		// Uppercasing keeps the same 32-character form that the file check accepts.
		return hexString.toUpperCase(); 
	}
}
