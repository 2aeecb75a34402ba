/*
 * Fetches the media config, drives a fixed one-entry ad schedule on a worker thread, and can
 * preload and show a full-screen interstitial. Lifecycle calls pause, resume or destroy the ad
 * container and stop or start the schedule, each under the object's lock. requestInterstitial
 * registers the caller's handler and reuses a cached ad younger than ten minutes. Otherwise it
 * queries a new ad and caches the JSON that comes back. isLoadedInterstitial applies the same age
 * check. showInterstitial consumes the cache by launching a dialog activity with the ad's mode and
 * data.
 */
package com.rentanix.adlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.platform.AdlibAdConstans;
import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adlib.platform.interstitial.AdlibAdInterstitialPreRequest;
import com.rentanix.adlib.util.LogUtil;

import java.util.Date;

import org.json.JSONObject;

public class AdlibManagerSimple extends AdlibManagerCore {

	public AdlibManagerSimple(String _AdlibKey){
		mAdlibKey = _AdlibKey;
	}

	public AdlibManagerSimple(){
		super();
	}

	@Override
	public void setAdlibKey(String _AdlibKey){
		mAdlibKey = _AdlibKey;
	}

	@Override
	protected void init(Context ctx) {

		// Play Config Fetch
		AdlibAdPlatform.getInstance().loadMediaConfig(ctx, mAdlibKey, AdlibManagerSimple.this);
	}

	@Override
	protected void checkCurrentSchedule() {
		synchronized (this) {
			// Builds the schedule only once; later calls keep the current index and list
			// untouched.
			if(bGotSchedule) return;
			nAdsCurrentIndex=0;
			lAdsNextStep = 0;
			listSchedule.clear();
			// Replaces any earlier entries with a single fixed entry, whose arguments are passed
			// as given.
			listSchedule.add(new AdlibSchedule("7",20));
			bGotSchedule = true;
		}
	}
	@Override
	protected void startSchedule() {

		// Starts a worker only when an ad view exists and no thread is running, so repeated
		// resumes do not spawn extra threads.
		if (ads != null && th==null) {
			lAdsNextStep = 0 ;
			th = new ProcThread();
			th.start();
		}
	}

	@Override
	public void onPause(Context ctx) {
		synchronized (this) {
			try{
			pauseAdsContainer();
			stopSchedule();
			}catch(Exception e){
				LogUtil.getInstance().printError(getClass(),e);
			}
		}
	}
	@Override
	public void onResume(Context ctx) {
		synchronized (this) {
			try{
			resumeAdsContainer();
			myctx = ctx;
			startSchedule();
			}catch(Exception e){
				LogUtil.getInstance().printError(getClass(),e);
			}
		}
	}
	@Override
	public void onResume(Context ctx,Handler handler) {
		synchronized (this) {
			try{
			// The handler is stored before startSchedule so the new thread can see it.
			rbViewHandler=handler;
			resumeAdsContainer();
			myctx = ctx;
			startSchedule();
			}catch(Exception e){
				LogUtil.getInstance().printError(getClass(),e);
			}
		}
	}
	@Override
	public void onDestroy(Context ctx) {
		synchronized (this) {
			try{
			destroyAdsContainer();

			myctx = null;

			AdlibAdPlatform.getInstance().removeManager(this);
			}catch(Exception e){
				LogUtil.getInstance().printError(getClass(),e);
			}
		}
	}

	protected void requestInterstitial(Handler handler){
		// Kept in a field so the callback below reports to the latest caller, even if it was
		// replaced while a query was pending.
		preInters_handler = handler;

		AdlibAdPlatform.getInstance().addInterstitialHandler(this.toString()+"_preload", preInters_handler);
		// A fresh cached ad returns early without querying and without messaging the handler.
		if(preInterstitialObj!=null){
			long adDate = 0;
			try{
			adDate = preInterstitialObj.getLong("adDate");
			}catch(Exception e){}
			long now = new java.util.Date().getTime();
			// A preloaded ad stays valid for ten minutes.
			if(now-adDate <= 10*60*1000) return;

			preInterstitialObj = null;
		}
		
		Handler pre_inters_handler = new Handler(){
			@Override
		    public void handleMessage(Message msg){
		        switch (msg.what) {
		        // Success: cache the ad JSON, then notify the caller with what=1.
		        case 1:
		        	preInterstitialObj = (JSONObject) msg.obj;
		        	if(preInters_handler!=null)
		        		preInters_handler.sendMessage(Message.obtain(preInters_handler, 1, "ADLIBr"));
		            break;
		            
		        // Failure is passed on as an empty -1 message.
		        case -1:
		        	if(preInters_handler!=null)
		        		preInters_handler.sendEmptyMessage(-1);
		            break;
		        }
		    };
		};
		// Uses the context last stored by onResume.
		AdlibAdInterstitialPreRequest ai = new AdlibAdInterstitialPreRequest(myctx, this, false, false, false);
		ai.query(pre_inters_handler);
	}
	
	public boolean isLoadedInterstitial(){
		
		// Being offline or having nothing cached both count as not loaded.
		if(myctx==null) return false;
		if(!AdlibAdPlatform.getInstance().isOnline(myctx)) return false;
		if(preInterstitialObj==null) return false;
		
		long adDate = 0;
		try{
		adDate = preInterstitialObj.getLong("adDate");
		}catch(Exception e){}
		long now = new java.util.Date().getTime();
		// Ten minutes is 600000 ms, so an ad stored 599999 ms ago is still reported as loaded.
		if(now-adDate <= 10*60*1000) return true;

		// Drops the expired ad so the next request fetches a fresh one.
		preInterstitialObj = null;
		
		return false;
	}

	public void showInterstitial(){
		if(!isLoadedInterstitial()) return;
		
		// adMode defaults to 0 and data to null when the fields are missing; data is read only for
		// the exchange mode.
		int which = 0;
		String adData = null;

		try{
		which = preInterstitialObj.getInt("adMode");
		if(which == AdlibAdConstans.REQ_INTERSTITIAL_EXCHANGE_AD) adData = preInterstitialObj.getJSONObject("adData").toString();
		}catch(Exception e){}
		
		try{
		// An Activity context is needed to launch; otherwise the cached ad is kept.
		if(!(myctx instanceof Activity)) return;

		// Cleared before launch so a later call cannot show the same ad again.
		preInterstitialObj = null;

		Bundle extras = new Bundle();
		extras.putString("type", "interstitial");
		extras.putBoolean("isFull",true);
		// Carries this manager's toString, the same prefix used when the preload handler was
		// registered.
		extras.putString("amc", this.toString());
		extras.putBoolean("preload", true);
		extras.putString("mediaKey", this.getAdlibKey());
		extras.putInt("adMode", which);
		extras.putString("data", adData);

		Intent i = new Intent(myctx, AdlibDialogActivity.class);
		i.putExtras(extras);
		((Activity)myctx).startActivity(i);
		}catch(Exception e){}
	}

}
