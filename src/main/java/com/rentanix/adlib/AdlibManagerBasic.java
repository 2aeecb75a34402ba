/*
 * Fetches the media configuration and relays its results without running any ad schedule, so the
 * three schedule hooks are empty. init builds a local handler and passes it to the platform's
 * config fetch. On a retry message, that handler issues a new config request that reports to the
 * caller's handler; it forwards every other message to the handler given at construction, if one
 * exists. Lifecycle calls only record or clear the context and view handler under the object's
 * lock. onDestroy also drops the forwarding handler and unregisters this manager from the platform
 * singleton.
 */
package com.rentanix.adlib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adlib.util.HttpUtil;
import com.rentanix.adlib.util.LogUtil;

public class AdlibManagerBasic extends AdlibManagerCore {

	/**
	 * Target for forwarded config messages; it is null with the key-only constructor or after
	 * onDestroy, and then messages are dropped.
	 */
	private Handler mediaConfigHandler;

	public AdlibManagerBasic(String _AdlibKey){
		mAdlibKey = _AdlibKey;
	}

	public AdlibManagerBasic(String _AdlibKey, Handler handler){
		mAdlibKey = _AdlibKey;
		mediaConfigHandler = handler;
	}

	@Override
	public void setAdlibKey(String _AdlibKey){
		mAdlibKey = _AdlibKey;
	}

	@Override
	protected void init(final Context ctx) {

		Handler handler = new Handler(){
			@Override
		    public void handleMessage(Message msg){
		        switch (msg.what) {
		            case HttpUtil.DID_RETRY:
		            	// Retry the config request once, this time reporting to the caller's handler.
		        		AdlibAdPlatform.getInstance().requestConfig(ctx, mAdlibKey, AdlibManagerBasic.this, mediaConfigHandler, true);
		                break;
		            default:
		            	if(mediaConfigHandler!=null)
		            		mediaConfigHandler.sendMessage(Message.obtain(msg));
		            	break;
		        }
		    };
		};
		// Play Config Fetch
		AdlibAdPlatform.getInstance().loadMediaConfig(ctx, mAdlibKey, AdlibManagerBasic.this, handler);
	}

	@Override
	protected void checkCurrentSchedule() {
	}
	@Override
	protected void checkCurrentDynamicSchedule() {
	}
	@Override
	protected void startSchedule() {
	}

	@Override
	public void onPause(Context ctx) {
		// Nothing is paused, since this manager starts no schedule thread.
		synchronized (this) {
			return;
		}
	}
	@Override
	public void onResume(Context ctx) {
		synchronized (this) {
			try{
			myctx = ctx;
			}catch(Exception e){
				LogUtil.getInstance().printError(getClass(),e);
			}
		}
	}
	@Override
	public void onResume(Context ctx,Handler handler) {
		synchronized (this) {
			try{
			rbViewHandler=handler;
			myctx = ctx;
			}catch(Exception e){
				LogUtil.getInstance().printError(getClass(),e);
			}
		}
	}

	@Override
	public void onDestroy(Context ctx) {
		synchronized (this) {
			try{
			myctx = null;

			// Clearing the handler stops later config callbacks from reaching a caller that has
			// been destroyed.
			mediaConfigHandler = null;

			AdlibAdPlatform.getInstance().removeManager(this);
			}catch(Exception e){
				LogUtil.getInstance().printError(getClass(),e);
			}
		}
	}


}
