package com.rentanix.adlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.dlg.AdlibDialogManager;
import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adlib.platform.interstitial.AdlibAdInterstitialPreRequest;
import com.rentanix.adlib.platform.interstitial.AdlibAdInterstitialRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 앱에서 사용하는 Adlib Manager 입니다.<br>
 * 배너 스케줄은 광고 설정에서, 설정을 받기 전에는 교환 배너로 정해집니다.
 */
public class AdlibManager extends AdlibManagerSimple {

	public AdlibManager(String _AdlibKey){
		super(_AdlibKey);
	}

	/**
	 * 전면 광고를 요청해서 보여줍니다. handler 는 광고 수신(1), 실패(-1), 닫힘(2)을 받습니다.
	 */
	public void loadFullInterstitialAd(Context ctx, Handler handler){
		AdlibAdPlatform.getInstance().addInterstitialHandler(this.toString(), handler);
		new AdlibAdInterstitialRequest(ctx, this, false, false).query(handler, true, true);
	}

	/**
	 * position 의 전면 광고: 미리 받아둔 광고가 있으면 그것을, 없으면 새로 요청해서 보여줍니다.
	 */
	public boolean showInterstitial(String position){
		if(myctx == null) return false;

		if(isLoadedInterstitial()){
			showInterstitial();
		}else{
			new AdlibAdInterstitialRequest(myctx, this, false, false).query(position);
		}
		return true;
	}

	/**
	 * 설정의 inters_daily_freq 가 Y 이면 전면 광고는 하루 한 번입니다.
	 */
	public boolean isAvailableInters(){
		if(adConfig == null || !adConfig.isInters_daily_freq()) return true;

		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		AdlibAdPlatform platform = AdlibAdPlatform.getInstance();
		if(today.equals(platform.getMediaConfig(myctx, "inters_daily_date", mAdlibKey))) return false;

		platform.setMediaConfig(myctx, "inters_daily_date", mAdlibKey, today);
		return true;
	}

	public void sendIntersDailyError(){
		Handler handler = AdlibAdPlatform.getInstance().getInterstitialHandler(this.toString());
		if(handler != null)
			handler.sendMessage(Message.obtain(handler, -1, "DAILY"));
	}

	/**
	 * position 의 다이얼로그 광고(교환 DIA 요청)를 요청해서 보여줍니다.
	 */
	public boolean chkDialog(final Context ctx, final String position){
		if(!(ctx instanceof Activity) || !AdlibDialogManager.getInstance().intersOK(position)) return false;

		new AdlibAdInterstitialPreRequest(ctx, this, true, false, false).query(new Handler(){
			@Override
			public void handleMessage(Message msg){
				if(msg.what != 1) return;
				try{
					JSONObject obj = (JSONObject) msg.obj;
					Bundle extras = new Bundle();
					extras.putString("type", "dialog");
					extras.putBoolean("isFull", false);
					extras.putString("amc", AdlibManager.this.toString());
					extras.putString("mediaKey", getAdlibKey());
					extras.putString("position", position);
					extras.putInt("adMode", obj.getInt("adMode"));
					extras.putString("data", obj.getJSONObject("adData").toString());

					Intent i = new Intent(ctx, AdlibDialogActivity.class);
					i.putExtras(extras);
					ctx.startActivity(i);
				}catch(Exception e){}
			}
		});
		return true;
	}
}
