/*
 * Base class for ad managers. It holds the key, context, ad config, banner schedule and banner
 * container. onCreate() stores the context, registers the manager with the platform, then calls
 * the subclass init(). parsingSchedule() fills the schedule under the object lock. ProcThread
 * shares that lock, polls every 100 ms, and takes the next item when it is due. For the exchange
 * id it posts a main-thread request that puts the returned markup into a 50 dp WebView in the
 * container. stopSchedule() interrupts the thread, and destroyAdsContainer() stops it before
 * dropping the container.
 */
package com.rentanix.adlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rentanix.adlib.exad.AdlibExListener;
import com.rentanix.adlib.exad.AdlibExManager;
import com.rentanix.adlib.platform.AdlibAdConfig;
import com.rentanix.adlib.platform.AdlibAdPlatform;
import com.rentanix.adlib.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adlib Manager 의 기본 Class 입니다.<br>
 * 광고 설정, 배너 스케줄, 배너 컨테이너를 관리합니다.
 */
public abstract class AdlibManagerCore {

	/** Adlib 배너 교환 광고의 스케줄 id */
	private static final String EXCHANGE_BANNER_ID = "7";

	protected String mAdlibKey = null;
	protected Context myctx = null;
	protected Handler rbViewHandler = null;
	protected AdlibAdConfig adConfig = null;
	protected boolean bAdlibTestMode = false;

	/** 배너 스케줄 */
	protected ArrayList<AdlibSchedule> listSchedule = new ArrayList<AdlibSchedule>();
	/**
	 * Set true only after a non-empty list has been parsed.
	 */
	protected boolean bGotSchedule = false;
	/**
	 * Position of the next schedule item to show, wrapped back to 0 after the last one.
	 */
	protected int nAdsCurrentIndex = 0;
	/**
	 * Wall-clock milliseconds when the next item is due; 0 makes the next poll take one at once.
	 */
	protected long lAdsNextStep = 0;

	/** 배너 컨테이너와 스케줄 Thread */
	protected ViewGroup ads = null;
	protected Thread th = null;

	/** 미리 받아둔 전면 광고 */
	protected JSONObject preInterstitialObj = null;
	protected Handler preInters_handler = null;

	public abstract void setAdlibKey(String _AdlibKey);
	protected abstract void init(Context ctx);
	protected abstract void checkCurrentSchedule();
	protected abstract void startSchedule();
	public abstract void onPause(Context ctx);
	public abstract void onResume(Context ctx);
	public abstract void onResume(Context ctx, Handler handler);
	public abstract void onDestroy(Context ctx);

	/** 다이나믹 광고 스케줄 확인 (이 SDK 에는 다이나믹 스케줄이 없음) */
	protected void checkCurrentDynamicSchedule() {
	}

	public void onCreate(Context ctx) {
		// Stored before registration and init() so both already see the context.
		myctx = ctx;
		AdlibAdPlatform.getInstance().addManager(this, ctx);
		init(ctx);
	}

	public String getAdlibKey() {
		return mAdlibKey;
	}

	public boolean isAdlibTestMode() {
		return bAdlibTestMode;
	}

	/** 화면이 없어진 뒤 받은 전면 광고는 보여주지 않음 */
	public boolean isCancelInterstitial() {
		// True whenever no context is held, for example before onCreate().
		return myctx == null;
	}

	public void setAdConfig(AdlibAdConfig config) {
		adConfig = config;
	}

	/**
	 * 광고 설정의 xschedule 에서 배너 스케줄을 읽습니다.<br>
	 * 형식: {"list":[{"id":"7","sec":20}, ...]}
	 */
	public void parsingSchedule(String xschedule) {
		try {
			JSONArray list = new JSONObject(xschedule).optJSONArray("list");
			// A missing or empty list keeps the previous schedule unchanged.
			if(list == null || list.length() == 0) return;
			// Same lock as ProcThread, so the thread never reads a half-rebuilt list.
			synchronized (this) {
				listSchedule.clear();
				for(int i=0;i<list.length();i++){
					JSONObject item = list.getJSONObject(i);
					// An item without "id" or an int "sec" throws here. The items added before it
					// stay, and the index, next time and flag are not reset.
					listSchedule.add(new AdlibSchedule(item.getString("id"), item.getInt("sec")));
				}
				// Resetting the index and the next time makes the first new item show on the next
				// poll.
				nAdsCurrentIndex = 0;
				lAdsNextStep = 0;
				bGotSchedule = true;
			}
		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
		}
	}

	/** 배너를 보여줄 컨테이너 */
	public void setAdsContainer(ViewGroup container) {
		ads = container;
	}

	protected void stopSchedule() {
		if(th != null){
			// The thread stops either at the isInterrupted() check or when sleep() throws
			// InterruptedException.
			th.interrupt();
			th = null;
		}
	}

	protected void pauseAdsContainer() {
		if(ads == null) return;
		for(int i=0;i<ads.getChildCount();i++){
			View view = ads.getChildAt(i);
			// Only WebView children are paused; other child views are left as they are.
			if(view instanceof WebView) ((WebView) view).onPause();
		}
	}

	protected void resumeAdsContainer() {
		if(ads == null) return;
		for(int i=0;i<ads.getChildCount();i++){
			View view = ads.getChildAt(i);
			if(view instanceof WebView) ((WebView) view).onResume();
		}
	}

	protected void destroyAdsContainer() {
		// The thread is stopped first, so it cannot post a new banner into a container being
		// destroyed.
		stopSchedule();
		if(ads != null){
			AdlibAdPlatform.getInstance().destroyChildView(ads);
			// With ads null, later exchange requests return early.
			ads = null;
		}
	}

	/** 스케줄 항목의 광고를 보여줍니다. 이 SDK 에 없는 광고 네트워크면 false */
	private boolean showScheduledAd(AdlibSchedule schedule) {
		// Other ids return false, so ProcThread does not advance lAdsNextStep and moves to the
		// next item on the next poll.
		if(!EXCHANGE_BANNER_ID.equals(schedule.id)) return false;

		// Views are built on the main thread, while this method runs on ProcThread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				requestExchangeBanner();
			}
		});
		return true;
	}

	private void requestExchangeBanner() {
		// The context and container are copied when the request starts, so the callback fills the
		// container that was current then.
		final Context ctx = myctx;
		final ViewGroup container = ads;
		if(ctx == null || container == null) return;

		AdlibExManager exManager = new AdlibExManager(ctx, mAdlibKey);
		// Mode 1 is passed in test mode, 0 otherwise.
		exManager.setAdMode(isAdlibTestMode() ? 1 : 0);
		exManager.setExAdListener(new AdlibExListener() {
			@Override
			public void onAdsLoaded(JSONObject data) {
				try {
					String adm = data.getJSONObject("ad").getString("adm");
					WebView webView = new WebView(ctx);
					webView.loadDataWithBaseURL(null, adm, "text/html", "utf-8", null);
					// Banner height is 50 dp converted to pixels; the width fills the container.
					container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							AdlibAdPlatform.getInstance().dpToPx(ctx, 50)));
					AdlibAdPlatform.getInstance().showViewAndRemoveAll(webView, container);
				} catch (Exception e) {
					LogUtil.getInstance().privateErrorLog(getClass(), e);
				}
			}

			@Override
			public void onError(int errorCode) {
				// Only logged. The schedule already advanced when the request was posted, so the
				// slot stays with what was shown before.
				LogUtil.getInstance().privateLog(getClass(), "exchange banner error : " + errorCode);
			}
		});
		exManager.requestBannerAd();
	}

	/**
	 * 배너 스케줄 Thread: 스케줄의 광고를 차례로, 각각 정해진 시간(초) 동안 보여줍니다.
	 */
	protected class ProcThread extends Thread {

		@Override
		public void run() {
			// Polls about every 100 ms until interrupted.
			while(!isInterrupted()){
				checkCurrentSchedule();
				checkCurrentDynamicSchedule();

				AdlibSchedule schedule = null;
				long now = System.currentTimeMillis();
				synchronized (AdlibManagerCore.this) {
					if(now >= lAdsNextStep && !listSchedule.isEmpty()){
						// Guards against an index left past the end.
						if(nAdsCurrentIndex >= listSchedule.size()) nAdsCurrentIndex = 0;
						schedule = listSchedule.get(nAdsCurrentIndex);
						// Example: with items [7 for 20 s, 3 for 10 s], the index goes 0, 1, 0.
						nAdsCurrentIndex = (nAdsCurrentIndex + 1) % listSchedule.size();
					}
				}
				if(schedule != null && showScheduledAd(schedule)){
					// Only a shown item holds its slot. In the example, id 7 shows for 20 000 ms.
					// Id 3 is then picked and skipped, and on the next poll id 7 shows again.
					lAdsNextStep = now + schedule.sec * 1000L;
				}

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// sleep() clears the interrupt flag when it throws, so the loop must break
					// here and cannot rely on the while check.
					break;
				}
			}
		}
	}
}
