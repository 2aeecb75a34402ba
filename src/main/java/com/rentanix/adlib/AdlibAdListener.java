/*
 * Callback pair telling a listener whether an ad arrived or failed.
 */
package com.rentanix.adlib;

public interface AdlibAdListener {

	public void onReceiveAd();

	public void onFailedToReceiveAd();

}
