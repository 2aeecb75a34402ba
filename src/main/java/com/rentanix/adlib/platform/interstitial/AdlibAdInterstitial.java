/*
 * Defines the request cycle for interstitial requesters: init, query, requestAD per list index,
 * then gotAd or failedAD, with showNextAdlibPlatform advancing on errors.
 */
package com.rentanix.adlib.platform.interstitial;

public abstract class AdlibAdInterstitial {

	public abstract void init();

	public abstract void query();
	public abstract void requestAD(int line);
	public abstract void gotAd(final Object result);
	public abstract void failedAD();
	public abstract void destroy();
	public abstract void showNextAdlibPlatform();

}
