/*
 * Keeps one shared platform object that all ad managers use. It holds the device identifier, the
 * user agent, the operator name and the ad config that the server sent. The first manager added
 * through addManager triggers initialize. initialize starts the background identifier lookup,
 * reads the user agent, configures ImageLoader and reads the operator name. After that,
 * loadMediaConfig applies the config cached in SharedPreferences. It calls requestConfig only when
 * that cache is missing or stale, and requestConfig feeds the response to setCacheConfig and
 * stores it back in preferences. The remaining methods handle view teardown, landing URLs, start
 * and exit dialogs and interstitials, and image loading, all reading the same fields. destroy
 * drops the singleton so the next getInstance starts from empty state.
 */
package com.rentanix.adlib.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.rentanix.adlib.AdlibConfig;
import com.rentanix.adlib.AdlibManager;
import com.rentanix.adlib.AdlibManagerCore;
import com.rentanix.adlib.AdlibUDID;
import com.rentanix.adlib.AdlibUUID;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rentanix.adlib.dlg.AdlibDialogManager;
import com.rentanix.adlib.exad.AdlibExShared;
import com.rentanix.adlib.platform.interstitial.AdlibAdInterstitialRequest;
import com.rentanix.adlib.util.HttpUtil;
import com.rentanix.adlib.util.LogUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adlib Ad Platform 관리 Class 입니다.<br>
 * Adlib SDK 내부적으로 사용하고 있습니다.
 */
@SuppressLint("NewApi")
public class AdlibAdPlatform {

	/** Adlib 광고 플랫폼 Class 객체 */
	private static AdlibAdPlatform instance;

	/** UDID */
	private String udid = null;
	/** UserAgent */
	private String userAgent = null;
	/** 사업자명 */
	private String operationName = null;
	/** 언어*/
	private String lc = null;
	/** 패키지명 **/
	private String bn = null;
	/** UDID 초기화 확인*/
	private boolean isInitializedUdid = false;
	/** interstitialHandler Hash */
	private HashMap<String, Handler> interstitialHandlerHash = new HashMap<String, Handler>();
	/** 첫번째 Adlib Manger 객체 */
	private AdlibManagerCore mFirstAdManager = null;
	/** 첫번째 Interstitial 광고 보여주기 여부 */
	private boolean isShowFirstInters = true;
	/** 서버에서 받은 광고 설정 정보 */
	private AdlibAdConfig adConfig = new AdlibAdConfig();
	/** Adlib 특수 GW URL */
	private String gwUrl = null;
	
	/**
	 * Singleton Adlib 광고 플랫폼 객체 출력<br>
	 */
	public static AdlibAdPlatform getInstance() {

		// The single instance is built lazily on first call and again after destroy() sets it to
		// null, so all state held in fields (udid, adConfig, handlers) starts over at that point.
		if(instance == null)
			instance = new AdlibAdPlatform();
		return instance;
	}
	
	/**
	 * 첫번째 Adlib Manger 추가
	 */
	public void addManager(AdlibManagerCore adlibManager, Context ctx){
		
		// A GAID stored by an earlier background lookup is read back first, so udid can be set
		// before the async lookup finishes; getCommonConfig returns "" when nothing is stored, and
		// then udid keeps its current value.
		String gaid = getCommonConfig(ctx,"gaid");
		
		if(gaid != null && !gaid.equals(""))
			udid = gaid;
		
		// Only the first manager registered triggers initialize and re-arms the start
		// interstitial; later managers only refresh udid. After removeManager clears it, the next
		// addManager becomes first and initializes again.
		if(mFirstAdManager == null){
			mFirstAdManager = adlibManager;
			isShowFirstInters = true;
			initialize(ctx);
		}
	}
	
	/**
	 * Adlib Manger 제거
	 */
	public void removeManager(AdlibManagerCore adlibManager){
		
		// Cleared only for the same object reference, so removing any manager other than the first
		// leaves the first in place.
		if(mFirstAdManager != null && mFirstAdManager == adlibManager){
			mFirstAdManager = null;
		}
		
	}
	
	/**
	 * 광고 생성시 사용하는 UDID 출력<br>
	 */
	public String getUDID() {

		// May still be null right after initialize, until the task in generateAsyncGAID finishes
		// or addManager found a stored GAID.
		return udid;
	}

	/**
	 * 광고 생성시 사용하는 UserAgent 출력<br>
	 */
	public String getUserAgent() {

		// Filled once by initialize; null if that has not run or failed.
		return userAgent;
	}
	
	/**
	 * 광고 설정 정보 초기화 여부 출력<br>
	 */
	public boolean isInitializedConfig(Context ctx, String mediaKey) {

		// Reads the "config_initialized|<mediaKey>" flag written by setCacheConfig, so it stays
		// true across app restarts once a config was applied for that key; null arguments give
		// false.
		boolean isFound = getMediaConfigBoolean(ctx, "config_initialized", mediaKey);
		
		return isFound;
	}
	
	public boolean isInitializedUdid(){
		
		// Set true at the start of generateAsyncGAID, before the identifier is actually known.
		return isInitializedUdid;
	}
	
	/**
	 * Adlib 서버와 통신할때 사용하는 공통 파라미터 출력<br>
	 * @param ctx Activiy Context
	 */
	public Uri.Builder getCommonParams(Context ctx) {

		// Parameters come out in the order udid, ver, agent, cc, ty, mo, br, os, bn, tm, and udid,
		// agent, cc, bn and tm are left out when null. requestConfig appends key and date to the
		// returned builder.
		Uri.Builder builder = new Uri.Builder();
		
		if(udid != null)
			builder.appendQueryParameter("udid", udid);
		
		builder.appendQueryParameter("ver", AdlibConfig.getInstance().getAdlibSDKVersion());
		
		if(userAgent != null)
			builder.appendQueryParameter("agent", userAgent);
		try {
			if(ctx != null){
				// The language is re-read on every call so a locale change is picked up, while the
				// package name is cached after the first success; exceptions are ignored and the
				// last known values are used.
				this.lc = ctx.getResources().getConfiguration().locale.getLanguage();
				
				if(this.bn == null)
					this.bn = ctx.getPackageName();
			}
		} catch (Exception e) {
			
		}
		
		if(lc != null)
			builder.appendQueryParameter("cc", lc);
		
		// These come from constants and android.os.Build, so they are present even when ctx is
		// null.
		builder.appendQueryParameter("ty", "A");
		builder.appendQueryParameter("mo", android.os.Build.MODEL);
		builder.appendQueryParameter("br", android.os.Build.BRAND);
		builder.appendQueryParameter("os", android.os.Build.VERSION.RELEASE);
		
		if(bn != null)
			builder.appendQueryParameter("bn", bn);
		
		if(operationName != null)
			builder.appendQueryParameter("tm", operationName);
		
		return builder;
	
	}

	/**
	 * String 문자열 MD5 해쉬값 출력<br>
	 * @param str 원본 문자열
	 */
	public String getMD5(String str){
		
	    // Returns 32 lowercase hex characters, or null if MD5 is unavailable; str is encoded with
	    // the platform default charset and a null str throws.
	    MessageDigest md = null;
	    byte[] digest = null;
	    StringBuffer hashString = null;
	    String md5Str = null;
	    
	    try{
	        md = MessageDigest.getInstance("MD5");
	        md.update(str.getBytes());
	        digest = md.digest();
	        hashString = new StringBuffer();
	        for (int i = 0; i < digest.length; i++) {
	            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 while
	            // keeping a leading zero. Byte 0x0a gives 266, then "10a", then "0a"; byte -1
	            // gives 255+256=511, then "1ff", then "ff".
	            hashString.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
	        }
	        md5Str = hashString.toString();
	    }catch(NoSuchAlgorithmException e){      
	        e.printStackTrace();
	    } 
	    return md5Str; 
	}
	
	/**
	 * DP값을 PX값으로 변환후 출력<br>
	 * @param ctx Activiy Context
	 * @param dp 변환할 DP값     
	 */
	public int dpToPx(Context ctx, int dp)
	{
	    DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
	    // Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is
	    // 16.5+0.5=17.0, giving 17 px.
	    int px = (int) (dp * displayMetrics.density + 0.5f);
	    return px;
	}
	
	public int pxToDp(Context ctx, int px)
	{
	    DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
	    // Truncates toward zero with no rounding: 17 px at density 1.5 is 11.33 and gives 11 dp.
	    int dp = (int) (px/displayMetrics.density);
	    return dp;
	}
	
	/**
	 * Adlib Caching 저장 디렉토리 출력
	 * @param ctx Activiy Context     
	 */
	public String getCacheDir(Context ctx){
		
		// A folder in app-private internal storage, such as "<filesDir>/com.adlibr"; it is not
		// created here, and initialize appends "/image" for the image disk cache.
		String cacheDir = ctx.getFilesDir().getAbsolutePath() + "/" + "com.adlibr";

		return cacheDir;
	}
	
	/**
	 * 화면에 보여줄 View를 제외한 나머지 View 모두 제거
	 * @param viewRemove 화면에 보여줄 View
	 * @param viewGroup ViewGroup     
	 */
	public boolean showViewAndRemoveAll(View viewRemove, ViewGroup viewGroup){

		// Children are collected first and removed in a second loop because removing while walking
		// by index shifts later children down and skips some.
		boolean isFound = false;
		int childCnt = viewGroup.getChildCount();
		
		ArrayList<View> removeArray = new ArrayList<View>();
		
		for(int i=0;i<childCnt;i++){
			View view = viewGroup.getChildAt(i);
			
			if(view != null){
				// viewRemove is the child that is kept. It is matched by reference among direct
				// children only, and made visible only when found.
				if(view == viewRemove){
					isFound = true;
				}else{
					removeArray.add(view);
				}
			}
		}
		
		for(int i=0;i<removeArray.size();i++){
			View view = removeArray.get(i);
			destroyView(view);
		}
		
		removeArray.clear();
		
		if(isFound){
			viewRemove.setVisibility(View.VISIBLE);
		}
		
		return isFound;
	}
	
	/**
	 * ViewGroup 모든 child View를 제거
	 * @param viewGroup ViewGroup     
	 */
	public void destroyChildView(ViewGroup viewGroup){
		// Uses the same two-pass removal as showViewAndRemoveAll but keeps no child; a null
		// viewGroup throws, and the exception is swallowed.
		LogUtil.getInstance().privateLog(getClass(), "=============destroyChildView==============");
		
		try {
			int childCnt = viewGroup.getChildCount();
			
			ArrayList<View> removeArray = new ArrayList<View>();
			
			for(int i=0;i<childCnt;i++){
				View view = viewGroup.getChildAt(i);
				
				if(view != null){
					removeArray.add(view);
				}
			}
			
			for(int i=0;i<removeArray.size();i++){
				View view = removeArray.get(i);
				destroyView(view);
			}
			
			removeArray.clear();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * View 제거
	 * @param view View     
	 */
	public void destroyView(View view){
		LogUtil.getInstance().privateInfoLog(getClass(), "destroyView:" + view);
		
		if(view != null){
			try {
				// The view is hidden, then detached from its parent, then destroyed, so it is off
				// screen before any destroy work runs.
				view.setVisibility(View.GONE);
				ViewGroup pSDKView = (ViewGroup) view.getParent();
				
				if(pSDKView != null){
					pSDKView.removeView(view);
				}
				
				// View가 destroy 메소드를 가지고 있으면 호출
				Class<?> clazz = view.getClass();
				// Looks up a public no-argument destroy method by reflection, such as
				// WebView.destroy. For views without one, getMethod throws and the exception is
				// swallowed after removal has already happened.
				Method method = clazz.getMethod("destroy");
				method.invoke(view);
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * 디폴트 브라우저 실행
	 * @param ctx Activiy Context
	 * @param secUrl Landing URL
	 * @param adInfoKey 광고 아이디
	 * @param secZone 광고 위치
	 * @param secArea 광고 지역
	 * @param secMedia 광고 매체
	 */
	public boolean gotoBrowser(Context ctx,String secUrl,String adInfoKey,int secZone,int secArea,int secMedia){
		boolean isBrowser = false;
		
		try {
			
			// When no config has been applied in this process, the cached config for the key is
			// first rebuilt from preferences with no manager to notify; a null adInfoKey throws
			// here and false is returned.
			if(adConfig.xcommon == null){
				
				String configData = "";
				
				if(!adInfoKey.equals("")){
					configData = getMediaConfig(ctx,"config_data",adInfoKey);
				}
				
				if(!configData.equals("")){
					try {
						JSONObject jResult = new JSONObject(configData);
						getInstance().setCacheConfig(ctx, jResult,adInfoKey, null);
						
					} catch (JSONException e) {

					}
				}

			}
			
			Uri uri = Uri.parse(secUrl);
			Intent intent = new Intent();
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when ctx is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(uri);
			ctx.startActivity(intent);
			
			// True only when startActivity returned without throwing, so it is false when no app
			// can handle the URI.
			isBrowser = true;
			
			
		} catch (Exception e) {
			
		}
		
		return isBrowser;
	}
	
	/**
	 * Returns secUrl unchanged unless the current config has a non-empty click_url and adInfoKey
	 * is non-null; in that case secUrl is wrapped in a click URL. It reloads the cached config
	 * first, as gotoBrowser does.
	 */
	public String getLandingUrl(Context ctx,String secUrl,String adInfoKey,int secZone,int secArea,int secMedia){
		
		String paringUrl = secUrl;
		
		try {
			
			if(adConfig.xcommon == null){
				
				String configData = "";
				
				if(!adInfoKey.equals("")){
					configData = getMediaConfig(ctx,"config_data",adInfoKey);
				}
				
				if(!configData.equals("")){
					try {
						JSONObject jResult = new JSONObject(configData);
						getInstance().setCacheConfig(ctx, jResult,adInfoKey, null);
						
					} catch (JSONException e) {

					}
				}

			}
			
			if(adConfig.click_url != null && !adConfig.click_url.equals("") && adInfoKey != null){
				
				paringUrl = adConfig.click_url+"?";
				
				paringUrl += "key="+adInfoKey;
				paringUrl += "&udid="+udid;
				paringUrl += "&ver="+AdlibConfig.getInstance().getAdlibSDKVersion();
				if(userAgent != null){
					paringUrl += "&agent="+URLEncoder.encode(userAgent,"utf-8");
				}
				paringUrl += "&cc="+ctx.getResources().getConfiguration().locale.getLanguage();
				paringUrl += "&ty=A";
				paringUrl += "&mo="+URLEncoder.encode(android.os.Build.MODEL,"utf-8");
				paringUrl += "&os="+android.os.Build.VERSION.RELEASE;
				paringUrl += "&bn="+ctx.getPackageName();
				if(operationName != null){
					paringUrl += "&tm="+URLEncoder.encode(operationName,"utf-8");
				}
				
				paringUrl += "&type="+secZone;
				paringUrl += "&prod="+secArea;
				paringUrl += "&svc="+secMedia;
				paringUrl += "&landing="+URLEncoder.encode(secUrl,"utf-8");
				
				LogUtil.getInstance().privateLog(getClass(), "paringUrl : "+paringUrl);
			}
		} catch (Exception e) {
			
		}
		
		return paringUrl;
	}
	
	/**
	 * 디바이스 디스플레이 Pixel 기준 넓이 가져오기
	 * @param ctx Activiy Context
	 * @return 넓이 Pixel 수
	 */
	public int getDeviceWidthPx(Context ctx){
		
		int pixelWidth = 0;
		
		try {
			// The cast requires an Activity context; any other or null context throws, and 0 is
			// returned.
			DisplayMetrics dm = ((Activity) ctx).getResources().getDisplayMetrics();
			pixelWidth = dm.widthPixels;
			
		} catch (Exception e) {
			
		}

		return pixelWidth;
	}
	
	/**
	 * 디바이스 디스플레이 Pixel 기준 높이 가져오기
	 * @param ctx Activiy Context
	 * @return 높이 Pixel 수
	 */
	public int getDeviceHeightPx(Context ctx){
		
		int pixelHeight = 0;
		
		try {
			DisplayMetrics dm = ((Activity) ctx).getResources().getDisplayMetrics();
			pixelHeight = dm.heightPixels;
			
		} catch (Exception e) {
			
		}

		return pixelHeight;
	}
	
	/**
	 * 인터넷 연결 상태 확인
	 * @param ctx Activiy Context
	 * @return 인터넷 연결 상태
	 */
	public boolean isOnline(Context ctx){
		
		try {
			
			ConnectivityManager connMgr = (ConnectivityManager)
					ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

			// True only for an active network that reports itself connected.
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			}
			
		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
		}
		
		return false;
	}
	
	/**
	 * 네트워크 연결 상태 확인
	 * @param ctx Activiy Context
	 * @return 네트워크 연결 상태
	 */
	public boolean isNetworkConnected(Context ctx){

		try {
			ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			// Unlike isOnline, true whenever an active network exists, even one that is not yet
			// connected.
			if (networkInfo != null){
				return true;
			}
		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
		}

		return false;
	}

	/**
	 * 광고 API 요청하기전 초기화 작업
	 * @param ctx Activiy Context
	 */
	public void initialize(Context ctx){
		
		//광고 설정창 값 모두 초기화
		AdlibDialogManager.getInstance().clear();
		
		// UDID 세팅하기.
		if(!getInstance().isInitializedUdid()){
			
			// Identity setup runs once per process. isInitializedUdid is set at once by
			// generateAsyncGAID, so later initialize calls neither start another lookup nor clear
			// cached data again.
			getInstance().generateAsyncGAID(ctx);
			
			AdlibConfig.getInstance().clearCachedData(ctx);
			
			AdlibConfig.getInstance().checkManifest(ctx);
		}
		
		//UserAgent 세팅하기.
		try {
			// Computed once. From API 17 the static WebSettings call is used; below it, a
			// temporary WebView is created only to read its default string and is then destroyed.
			if(ctx != null && userAgent == null){
				if(Build.VERSION.SDK_INT>=17){
					userAgent = WebSettings.getDefaultUserAgent(ctx);
				}else{
					WebView webview = new WebView(ctx);
					userAgent = webview.getSettings().getUserAgentString();
					webview.destroy();
				}
			}
		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
		}
		
		//ImageLoader 초기화
		try {
			// ImageLoader is a process-wide singleton and is configured only once; the
			// displayImage, loadImage and cancelDisplayTask wrappers below depend on this step.
			if(ctx != null && !ImageLoader.getInstance().isInited()){
				
				File cacheDir = null; 
				try {
					
					String cacheImgPath = getCacheDir(ctx)+"/image";
					cacheDir = new File(cacheImgPath);
					
					// Falls back to the library's standard cache directory when the private
					// "image" folder cannot be created, or when building it throws.
					if(!cacheDir.exists())
						cacheDir.mkdirs();
					
					if(!cacheDir.exists())
						cacheDir = StorageUtils.getCacheDirectory(ctx);
					
				} catch (Exception e) {
					cacheDir = StorageUtils.getCacheDirectory(ctx);
				}
				
				DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
				// The disk cache has no size limit, and memory plus disk caching become the
				// defaults for every display call.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(ctx)
				.defaultDisplayImageOptions(defaultOptions)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.build();
				
				
				ImageLoader.getInstance().init(config);	
			}
		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
		}
		
        try {
        	TelephonyManager manager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
			// The operator name is later sent as "tm" by getCommonParams and getLandingUrl; on
			// failure it stays null and that parameter is omitted.
			operationName = manager.getNetworkOperatorName();
			LogUtil.getInstance().privateLog(getClass(), "getNETWORKCountryIso:"+manager.getNetworkCountryIso());
			LogUtil.getInstance().privateLog(getClass(), "getSimCountryIso:"+manager.getSimCountryIso());
		} catch (Exception e) {
			
		}

	}
	
	/**
	 * 광고 설정창 및 설정값 모두 초기화
	 */
	public void destroy() {

		// Resets shared config and dialog state, then drops the singleton. The next getInstance
		// therefore builds a fresh object with a null udid, a null user agent, a default config
		// and no interstitial handlers.
		AdlibConfig.getInstance().initialize();
		
		AdlibDialogManager.getInstance().initialize();
		
		AdlibExShared.getInstance().destroy();
		
		instance = null;
	}
	
	
	/**
	 * 서버로부터 받은 광고 설정 정보 객체에 저장
	 * @param ctx Context
	 * @param jResult 광고 설정 정보 JSONObject
	 * @param adInfoKey 광고 아이디
	 * @param amc 광고 요청 Manager 객체
	 */
	public void setCacheConfig(Context ctx,JSONObject jResult,String adInfoKey,AdlibManagerCore amc){
		
		// Values are parsed into a fresh object that replaces adConfig only after every section
		// parsed. A malformed section therefore leaves the previous adConfig and the manager's
		// config untouched.
		AdlibAdConfig tmpConfig = new AdlibAdConfig();
		
		try {
						
			Date today = new Date();
			// updateDate is the time the config was applied. requestConfig stores it as
			// config_data_utime, the base of loadMediaConfig's freshness check.
			tmpConfig.updateDate = today.getTime();
			
			// Every section and key is optional. isNull is true both for missing keys and for JSON
			// null, so absent values keep AdlibAdConfig's defaults.
			if(!jResult.isNull("xcommon")){
				tmpConfig.xcommon = jResult.getJSONObject("xcommon");
				
				if(!tmpConfig.xcommon.isNull("config_url")){
					tmpConfig.config_url = tmpConfig.xcommon.getString("config_url");
				}
				
				if(!tmpConfig.xcommon.isNull("click_url")){
					tmpConfig.click_url = tmpConfig.xcommon.getString("click_url");
				}
				
				if(!tmpConfig.xcommon.isNull("pkg_url")){
					tmpConfig.pkg_url = tmpConfig.xcommon.getString("pkg_url");
				}
				
				if(!tmpConfig.xcommon.isNull("xad_date")){
					tmpConfig.xad_date = tmpConfig.xcommon.getString("xad_date");
				}
			}
			
			if(!jResult.isNull("xsmart")){
				tmpConfig.xsmart = jResult.getJSONObject("xsmart");
				if(!tmpConfig.xsmart.isNull("request_url")){
					tmpConfig.smart_url = tmpConfig.xsmart.getString("request_url");
				}
				
				if(!tmpConfig.xsmart.isNull("demo_url")){
					tmpConfig.smart_demo_url = tmpConfig.xsmart.getString("demo_url");
				}
				
				if(!tmpConfig.xsmart.isNull("banner_time")){
					tmpConfig.smart_banner_time = tmpConfig.xsmart.getInt("banner_time");
				}
				
				if(!tmpConfig.xsmart.isNull("half_time")){
					tmpConfig.smart_half_time = tmpConfig.xsmart.getInt("half_time");
				}
			}
			
			if(!jResult.isNull("xpreload")){
				// Preload values are copied into fields only, and the xpreload object itself is
				// not kept.
				JSONObject tmpObj = jResult.getJSONObject("xpreload");
				
				if(!tmpObj.isNull("interval")){
					tmpConfig.preload_interval = tmpObj.getInt("interval");
				}
				if(!tmpObj.isNull("check")){
					tmpConfig.preload_check = tmpObj.getInt("check");
				}
				if(!tmpObj.isNull("display")){
					tmpConfig.preload_display = tmpObj.getInt("display");
				}
			}
			
			
			if(!jResult.isNull("xschedule")){
				tmpConfig.xschedule = jResult.getJSONObject("xschedule");
				
				if(!tmpConfig.xschedule.isNull("inters_use")){
					tmpConfig.inters_use = tmpConfig.xschedule.getInt("inters_use");
				}
				
				if(!tmpConfig.xschedule.isNull("banner_use")){
					tmpConfig.banner_use = tmpConfig.xschedule.getInt("banner_use");
				}
				
				if(!tmpConfig.xschedule.isNull("half_use")){
					tmpConfig.half_use = tmpConfig.xschedule.getInt("half_use");
				}
				
				if(!tmpConfig.xschedule.isNull("inters_daily_freq")){
					String dailyFreq = tmpConfig.xschedule.getString("inters_daily_freq");
					
					// Only the exact string "Y" enables it; "y", "N" or any other value gives
					// false.
					if(dailyFreq.equals("Y"))
						tmpConfig.inters_daily_freq = true;
					else
						tmpConfig.inters_daily_freq = false;
				}
			}

			adConfig = tmpConfig;
			
			if(amc != null){
				// The manager receives the same object reference that is stored in adConfig.
				amc.setAdConfig(adConfig);
			}
						
		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
		}
		
		// Outside the try, so it runs even after a parse failure; isInitializedConfig then reports
		// true once any attempt was made for the key.
		setMediaConfigBoolean(ctx,"config_initialized",adInfoKey,true);
	}
	
	/**
	 * 광고 설정 정보 요청하기
	 * @param ctx Context
	 * @param adInfoKey 광고 아이디
	 * @param amc 광고 요청 Manager 객체
	 * @param errorHandler 에러 Handler 
	 * @param isRetry 재시도 여부
	 */
	public void requestConfig(final Context ctx,final String adInfoKey,final AdlibManagerCore amc,final Handler errorHandler,boolean isRetry){
		
		LogUtil.getInstance().privateLog(getClass(), "============="+"requestConfig : "+adInfoKey+", udid : "+udid+", isRetry : "+isRetry+"============="); 
		
		try {
			if(adInfoKey != null && !adInfoKey.equals("")){
				
				if(ctx == null){
					return;
				}
				
				// The request carries the common parameters plus key, and plus date when the
				// current config has an xad_date.
				Uri.Builder requestParams = getInstance().getCommonParams(ctx);
				
				// When udid is still unknown, a fixed literal is sent as udid so the request still
				// carries that parameter.
				if(udid == null)
					requestParams.appendQueryParameter("udid", "xxxxxxxxxx");
				
				requestParams.appendQueryParameter("key", adInfoKey);
				
				if(adConfig != null && adConfig.xad_date != null){
					requestParams.appendQueryParameter("date", adConfig.xad_date);
				}

				if((requestParams.build().getEncodedQuery() == null || requestParams.build().getEncodedQuery().equals(""))){
					LogUtil.getInstance().privateErrorLog(getClass(), "The config parameter is empty.");
					
					// An empty query is reported to errorHandler and no request is made.
					if(errorHandler != null){
						Message msg = Message.obtain(errorHandler, HttpUtil.DID_ERROR, "The config parameter is empty.");
						errorHandler.sendMessage(msg); 
					}
					return;
				}
				
				// Bound to the main looper, so responses are handled on the UI thread whichever
				// thread called requestConfig.
				Handler configHandler = new Handler(Looper.getMainLooper()){
					
					@Override
					public void handleMessage(Message msg) {
						
						switch (msg.what) {
						case HttpUtil.DID_ERROR:
							LogUtil.getInstance().privateLog(getClass(), "HTTP Connection : Error - " + (msg.obj != null ? msg.obj.toString() : ""));
							if(errorHandler != null){
								Message msgError = Message.obtain(errorHandler, HttpUtil.DID_ERROR, "HTTP Connection : Error - " + (msg.obj != null ? msg.obj.toString() : ""));
								errorHandler.sendMessage(msgError);
							}
							break;
						case HttpUtil.DID_SUCCEED:
							LogUtil.getInstance().privateLog(getClass(), "HTTP Connection : Success");
							// The body arrives as a String; text that is not JSON throws and takes
							// the retry path in the catch below.
							String response = (String) msg.obj;
							
							JSONObject jResult;
							try {
								jResult = new JSONObject(response);
								
								// Only result "0" counts as success; any other value is reported
								// as "[Receive Data Error]" with no retry.
								if(jResult.getString("result").equals("0")){

									if(!jResult.isNull("data")){
										
										JSONObject jResultData = jResult.getJSONObject("data");
										
										setCacheConfig(ctx,jResultData,adInfoKey,amc);
										
										// The refresh interval in seconds defaults to 600 when the
										// response has none or it is not an integer.
										// loadMediaConfig later replaces stored values outside 1
										// to 3600 with 600.
										int interval = 600;
										
										try{
											interval = jResultData.getInt("interval");
										}catch (Exception e) {
											interval = 600;
										}
										
										LogUtil.getInstance().privateLog(getClass(), "adConfig.updateDate : "+adConfig.updateDate);
										
										// The raw data text is stored so that gotoBrowser,
										// getLandingUrl and loadMediaConfig can rebuild the config
										// from preferences without a request.
										setMediaConfig(ctx,"config_data",adInfoKey,jResult.getString("data"));
										setMediaConfigLong(ctx,"config_data_utime",adInfoKey,adConfig.updateDate);
										setMediaConfigLong(ctx,"config_data_interval",adInfoKey,interval);
										
										// Schedule parsing and the success message both need a
										// manager and a handler. A retry sent with a null handler
										// updates the cache and config without notifying anyone.
										if(amc != null && errorHandler != null){
											
											if(!jResultData.isNull("xschedule")){
												amc.parsingSchedule(jResultData.getString("xschedule"));
											}
											
											Message msgSuc = Message.obtain(errorHandler, HttpUtil.DID_SUCCEED, jResult.getString("data"));
											errorHandler.sendMessage(msgSuc);
										}
										
									}else{
										// Missing data asks the caller to retry once through
										// DID_RETRY; on the retry itself it becomes a DID_ERROR.
										// This bounds one load to two requests, and parse failures
										// below follow the same rule.
										if(errorHandler != null && !isRetry){
											errorHandler.sendEmptyMessage(HttpUtil.DID_RETRY);
										}else if(errorHandler != null && isRetry){
											Message msgError = Message.obtain(errorHandler, HttpUtil.DID_ERROR, "[Receive Data Null]");
											errorHandler.sendMessage(msgError);
										}
									}
								}else{
									if(errorHandler != null){
										Message msgError = Message.obtain(errorHandler, HttpUtil.DID_ERROR, "[Receive Data Error]");
										errorHandler.sendMessage(msgError);
									}
								}
							} catch (Exception e) {
								LogUtil.getInstance().privateErrorLog(getClass(), "[Receive Data Parsing Error] e:" + e.toString() + ", msg:" + e.getMessage());
								if(errorHandler != null && !isRetry){
									errorHandler.sendEmptyMessage(HttpUtil.DID_RETRY);
								}else if(errorHandler != null && isRetry){
									Message msgError = Message.obtain(errorHandler, HttpUtil.DID_ERROR, "[Receive Data Parsing Error] e:" + e.toString() + ", msg:" + e.getMessage());
									errorHandler.sendMessage(msgError);
								}
							}
							
							break;
						}
					}
				};
				
				String url = null;
				
				if(adConfig != null){
					url = adConfig.getConfig_url();
				}
				
				// 재시도시 기본 URL 사용
				if(isRetry){
					url = null;
				}
				
				if(url != null && !url.equals("")){
					new HttpUtil(configHandler).asyncExecute(url, requestParams, HttpUtil.Method.POST);
				}else{
					if(gwUrl != null && (gwUrl.startsWith("http://") || gwUrl.startsWith("https://")))
						new HttpUtil(configHandler).asyncExecute(gwUrl, requestParams, HttpUtil.Method.POST);
					else
						new HttpUtil(configHandler).asyncExecute(AdlibAdConstans.CONFIG_URL, requestParams, HttpUtil.Method.POST);
				}
				
				
			}
		} catch (Exception e) {
			// Any exception while building the request reaches errorHandler as a DID_ERROR with no
			// message object.
			if(errorHandler != null)
				errorHandler.sendEmptyMessage(HttpUtil.DID_ERROR);

			LogUtil.getInstance().privateErrorLog(getClass(), "[AdlibAdPlatform] e:" + e.toString() + ", msg:" + e.getMessage());
		}

	}
	
	/**
	 * 서버로부터 받은 광고 설정 정보 객체 반환
	 * 
	 * @return 광고 설정 정보
	 */
	public AdlibAdConfig getAdConfig(){
		
		// setCacheConfig replaces the whole object, so callers holding an older reference keep the
		// older values.
		return adConfig;
	}
	
	/**
	 * Async하게 GAID 생성, 실패시 UUID 사용
	 * @param ctx Context
	 */
	public void generateAsyncGAID(final Context ctx){
		// Set before the task runs, so initialize does not start a second lookup while this one is
		// pending.
		isInitializedUdid = true;
		
		// checkUUID runs before getRandomUUID, whose value the background fallback below also
		// reads.
		AdlibUUID.getInstance().checkUUID(ctx);

		String suid = AdlibUUID.getInstance().getRandomUUID();
		LogUtil.getInstance().privateLog(getClass(), suid);
		
		new AsyncTask<Void, Void, String>() {
			
			@Override
			protected String doInBackground(Void... params) {
				// Runs on a background thread. A non-empty GAID becomes udid and is saved as
				// "gaid" for addManager on later runs. Otherwise udid falls back to the random
				// UUID, which is not saved under "gaid".
				String value = AdlibUDID.getInstance().generateSyncGAID(ctx);
				LogUtil.getInstance().privateLog(getClass(), value);
				
				if(value != null && !value.equals(""))
					udid = value;
				else
					udid = AdlibUUID.getInstance().getRandomUUID();
				
				if(value != null && !value.equals("")){
					setCommonConfig(ctx,"gaid",value);
				}
				
				return value;
			}
		}.execute();
	}
	
	
	/**
	 * 키 순서로 정렬된 값 목록 반환
	 * @param passedMap HashMap
	 */
	public ArrayList<String> sortByValue(HashMap<Integer, String> passedMap) {  
        // Values come out in ascending key order, so {3:"c", 1:"a", 2:"b"} gives ["a","b","c"]; a
        // null map throws.
        ArrayList<String> result = new ArrayList<String>();
        TreeMap<Integer, String> sortedMap = new TreeMap<Integer, String>(passedMap);  
  
        Set<Integer> sortedKeys = sortedMap.keySet();
  
        Iterator<Integer> it = sortedKeys.iterator();  
        
        while(it.hasNext()){
        	Integer key = it.next();
        	String item = sortedMap.get(key);
        	result.add(item);
        }
        
        return result;
    }  
	
	/**
	 * SharedPreferences Boolean 데이터 저장(Cache)
	 * @param ctx Context
	 * @param setCode 구분자
	 * @param adInfoKey 광고 아이디
	 * @param isShow boolean 데이터
	 */
	public void setMediaConfigBoolean(Context ctx,String setCode,String adInfoKey,boolean isShow){
		
		// Keys are built as setCode + "|" + adInfoKey, such as "config_initialized|K", so each
		// code is kept separately per ad key; a null argument makes the call a silent no-op.
		if(ctx != null && setCode != null && adInfoKey !=null){
			try {
				SharedPreferences pref = ctx.getSharedPreferences(AdlibAdConstans.PREFERENCE_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				
				editor.putBoolean(setCode+"|"+adInfoKey, isShow);
				// apply() updates the in-memory preferences at once and writes to disk
				// asynchronously, so a following read in this process already sees the new value.
				editor.apply();
				
			} catch (Exception e) {
				LogUtil.getInstance().privateErrorLog(getClass(), e);
			}
		}
	}
	
	/**
	 * SharedPreferences Long 데이터 저장(Cache)
	 * @param ctx Context
	 * @param setCode 구분자
	 * @param mediaCode 샐러 번호
	 * @param setValue Long 데이터
	 */
	public void setMediaConfigLong(Context ctx,String setCode,String mediaCode,long setValue){

		if(ctx != null && setCode != null && mediaCode !=null){
			try {
				SharedPreferences pref = ctx.getSharedPreferences(AdlibAdConstans.PREFERENCE_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				
				// Used for "config_data_utime" (milliseconds) and "config_data_interval" (seconds)
				// under the same per-key scheme.
				editor.putLong(setCode+"|"+mediaCode, setValue);
				editor.apply();

			} catch (Exception e) {
				LogUtil.getInstance().privateErrorLog(getClass(), e);
			}
		}
	}
	
	/**
	 * SharedPreferences String 데이터 저장(Cache)
	 * @param ctx Context
	 * @param setCode 구분자
	 * @param mediaCode 샐러 번호
	 * @param setValue String 데이터
	 */
	public void setMediaConfig(Context ctx,String setCode,String mediaCode,String setValue){
		
		if(ctx != null && setCode != null && mediaCode !=null){
			try {
				
				SharedPreferences pref = ctx.getSharedPreferences(AdlibAdConstans.PREFERENCE_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();

				// Used for "config_data|<key>", which holds the raw data JSON text.
				editor.putString(setCode+"|"+mediaCode, setValue);
				editor.apply();

			} catch (Exception e) {
				LogUtil.getInstance().privateErrorLog(getClass(), e);
			}
		}
		
	}
	
	/**
	 * SharedPreferences String 데이터 저장(Cache)
	 * @param ctx Context
	 * @param setCode 구분자
	 * @param setValue String 데이터
	 */
	public void setCommonConfig(Context ctx,String setCode,String setValue){
		
		if(ctx != null && setCode != null){
			try {
				
				SharedPreferences pref = ctx.getSharedPreferences(AdlibAdConstans.PREFERENCE_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				
				// Common settings use the bare setCode with no ad-key suffix, such as "gaid".
				editor.putString(setCode, setValue);
				editor.apply();

			} catch (Exception e) {
				LogUtil.getInstance().privateErrorLog(getClass(), e);
			}
		}
		
	}
	
	/**
	 * SharedPreferences Long 데이터 저장(Cache)
	 * @param ctx Context
	 * @param setCode
	 * @param setValue 
	 */
	public void setCommonConfigLong(Context ctx,String setCode,long setValue){
		
		if(ctx != null && setCode != null){
			try {
				
				SharedPreferences pref = ctx.getSharedPreferences(AdlibAdConstans.PREFERENCE_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				
				// Stored under the bare setCode, like setCommonConfig.
				editor.putLong(setCode, setValue);
				editor.apply();

			} catch (Exception e) {
				LogUtil.getInstance().privateErrorLog(getClass(), e);
			}
		}
		
	}
	
	/**
	 * SharedPreferences String 데이터 가져오기(Cache)
	 * @param ctx Context
	 * @param setCode 구분자
	 * @param mediaCode 매체번호
	 */
	public String getMediaConfig(Context ctx,String setCode,String mediaCode){
		
		// Reads are synchronized on this instance and writes are not. A missing key or a null
		// argument yields "", which callers test with equals("") rather than a null check.
		synchronized (this) {
			try {
				
				if(ctx != null && setCode != null && mediaCode !=null){
					SharedPreferences pref = ctx.getSharedPreferences(AdlibAdConstans.PREFERENCE_NAME, Context.MODE_PRIVATE);
					String result = pref.getString(setCode+"|"+mediaCode, "");
					
					return result;

				}
				
			} catch (Exception e) {
				LogUtil.getInstance().privateErrorLog(getClass(), e);
			}
			
			return "";
		}
		
	}

	
	/**
	 * SharedPreferences Long 데이터 가져오기(Cache)
	 * @param ctx Context
	 * @param setCode 구분자
	 * @param mediaCode 매체번호
	 */
	public long getMediaConfigLong(Context ctx,String setCode,String mediaCode){
		
		synchronized (this) {
			try {
				
				if(ctx != null && setCode != null && mediaCode !=null){
					SharedPreferences pref = ctx.getSharedPreferences(AdlibAdConstans.PREFERENCE_NAME, Context.MODE_PRIVATE);
					// A missing value reads as 0, which loadMediaConfig treats as never fetched
					// (utime) or as a request for the default interval.
					long result = pref.getLong(setCode+"|"+mediaCode, 0);
					
					return result;
					
				}
			} catch (Exception e) {
				LogUtil.getInstance().privateErrorLog(getClass(), e);
			}
			
			return 0;
		}
		
	}
	
	
	/**
	 * SharedPreferences Boolean 데이터 가져오기(Cache)
	 * @param ctx Context
	 * @param setCode 구분자
	 * @param adInfoKey 샐러 번호
	 */
	public boolean getMediaConfigBoolean(Context ctx,String setCode,String adInfoKey){
		
		synchronized (this) {
			try {
				
				if(ctx != null && setCode != null && adInfoKey !=null){
					SharedPreferences pref = ctx.getSharedPreferences(AdlibAdConstans.PREFERENCE_NAME, Context.MODE_PRIVATE);
					// A missing flag or a null argument yields false.
					boolean result = pref.getBoolean(setCode+"|"+adInfoKey, false);
					
					return result;
					
				}
				
			} catch (Exception e) {
				LogUtil.getInstance().privateErrorLog(getClass(), e);
			}
			
			return false;
		}
		
	}
	
	/**
	 * SharedPreferences String 데이터 가져오기(Cache)
	 * @param ctx Context
	 * @param setCode 구분자
	 */
	public String getCommonConfig(Context ctx,String setCode){
		
		synchronized (this) {
			try {
				
				if(ctx != null && setCode != null){
					SharedPreferences pref = ctx.getSharedPreferences(AdlibAdConstans.PREFERENCE_NAME, Context.MODE_PRIVATE);
					
					// Returns "" when absent, which addManager treats as no stored GAID.
					String result = pref.getString(setCode, "");
					
					return result;
				}
				
			} catch (Exception e) {
				
				LogUtil.getInstance().privateErrorLog(getClass(), e);
			}
			
			return "";
		}
		
	}
	
	/**
	 * SharedPreferences Long 데이터 가져오기(Cache)
	 * @param setCode 구분자
	 */
	public long getCommonConfigLong(Context ctx,String setCode){
		
		synchronized (this) {
			try {
				
				if(ctx != null && setCode != null){
					SharedPreferences pref = ctx.getSharedPreferences(AdlibAdConstans.PREFERENCE_NAME, Context.MODE_PRIVATE);
					// Returns 0 when the key is absent or an argument is null.
					long result = pref.getLong(setCode, 0);
					
					return result;
				}
				
			} catch (Exception e) {
				
				LogUtil.getInstance().privateErrorLog(getClass(), e);
			}
			
			return 0;
		}
		
	}
	
	
	/**
	 * Cache 광고 설정 정보를 관리하는 Method
	 * @param ctx Context
	 * @param adInfoKey 광고 아이디
	 * @param amc 광고 요청 관리 객체
	 */
	public void loadMediaConfig(final Context ctx,final String adInfoKey,final AdlibManagerCore amc){
		
		try {
			// Applies the cached config at once so the manager can work with it, then fetches a
			// new one only when the cache is empty or older than its interval; all exceptions are
			// swallowed.
			if(adInfoKey != null && !adInfoKey.equals("")){
				
				//Config 설정 가져오기. 
				String configData = "";
				
				if(!adInfoKey.equals("")){
					configData = getMediaConfig(ctx,"config_data",adInfoKey);
				}
				
				LogUtil.getInstance().privateLog(getClass(), adInfoKey+" - saved config data : "+configData);
				
				if(!configData.equals("")){
					try {
						JSONObject jResult = new JSONObject(configData);
						// amc is passed so the manager receives the cached config. The schedule is
						// parsed in a separate try, so a failure there does not undo the applied
						// config.
						getInstance().setCacheConfig(ctx,jResult,adInfoKey,amc);
						
					} catch (JSONException e) {

					}
					
					try{
						JSONObject jResult = new JSONObject(configData);
						
						if(!jResult.isNull("xschedule")){
							amc.parsingSchedule(jResult.getString("xschedule"));
						}
					}catch (Exception e) {
						
					}
				}
				
				//Config 업데이트 여부 확인.
				long utime = getInstance().getMediaConfigLong(ctx,"config_data_utime",adInfoKey);
				long interval= getInstance().getMediaConfigLong(ctx,"config_data_interval",adInfoKey);
				
				// The interval is in seconds and is kept only between 1 and 3600; 0 (never stored)
				// or anything larger becomes 600.
				if(interval <= 0 || interval > 3600)
					interval = 600;
								
				if(!configData.equals("") && utime > 0){
					
					Date today = new Date();
					long now = today.getTime();
					
					// With interval 600 the bound is now minus 600000 ms. A config stored 300000
					// ms ago counts as fresh and the method returns; one stored 700000 ms ago is
					// fetched again.
					if(utime > (now-(interval*1000))){
						LogUtil.getInstance().privateLog(getClass(), "Already you got config information.");
						return;
					}else{
						LogUtil.getInstance().privateLog(getClass(), "You need to get config information.");
					}
				}
				
				// Bound to the calling thread's looper, it reacts only to DID_RETRY by repeating
				// the request with isRetry true and no handler. Success or failure after that is
				// not reported.
				Handler errorHandler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						
						switch (msg.what) {
						case HttpUtil.DID_RETRY:
							getInstance().requestConfig(ctx, adInfoKey,amc,null,true);
							break;
						}
					}
				};

				getInstance().requestConfig(ctx, adInfoKey, amc, errorHandler,false);
			
				
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Same cache logic as the other overload, but the outcome reaches handler. A fresh cache sends
	 * DID_SUCCEED with no data, and an empty key or an exception sends DID_ERROR. Otherwise
	 * handler gets whatever requestConfig sends, including DID_RETRY, which handler must act on
	 * itself.
	 */
	public void loadMediaConfig(final Context ctx,final String adInfoKey,final AdlibManagerCore amc, final Handler handler){
		
		try {
			if(adInfoKey != null && !adInfoKey.equals("")){
				
				//Config 설정 가져오기. 
				String configData = "";
				
				if(!adInfoKey.equals("")){
					configData = getMediaConfig(ctx,"config_data",adInfoKey);
				}
				
				LogUtil.getInstance().privateLog(getClass(), adInfoKey+" - saved config data : "+configData);
				
				if(!configData.equals("")){
					try {
						JSONObject jResult = new JSONObject(configData);
						getInstance().setCacheConfig(ctx,jResult,adInfoKey,amc);
						
					} catch (JSONException e) {
						
					}
					
					try{
						JSONObject jResult = new JSONObject(configData);
						
						if(!jResult.isNull("xschedule")){
							amc.parsingSchedule(jResult.getString("xschedule"));
						}
					}catch (Exception e) {
						
					}
				}
				
				//Config 업데이트 여부 확인.
				long utime = getInstance().getMediaConfigLong(ctx,"config_data_utime",adInfoKey);
				long interval= getInstance().getMediaConfigLong(ctx,"config_data_interval",adInfoKey);
				
				if(interval <= 0 || interval > 3600)
					interval = 600;
				
				if(!configData.equals("") && utime > 0){
					
					Date today = new Date();
					long now = today.getTime();
					
					if(utime > (now-(interval*1000))){
						LogUtil.getInstance().privateLog(getClass(), "Already you got config information.");
						if(handler != null)
							handler.sendEmptyMessage(HttpUtil.DID_SUCCEED);
						return;
					}else{
						LogUtil.getInstance().privateLog(getClass(), "You need to get config information.");
					}
				}
				
				// handler doubles as requestConfig's errorHandler; its DID_SUCCEED carries the
				// data string only when amc is non-null.
				getInstance().requestConfig(ctx, adInfoKey, amc, handler,false);
			}else{
				if(handler != null)
					handler.sendMessage(Message.obtain(handler, HttpUtil.DID_ERROR, "The mediaKey is empty."));
			}
		} catch (Exception e) {
			if(handler != null)
				handler.sendEmptyMessage(HttpUtil.DID_ERROR);
		}
	}

	/**
	 * 첫번째로 추가된 Adlib Manager 인지 확인
	 * @param adlibManger Adlib Manger
	 */
	public boolean isFirstAdManager(AdlibManagerCore adlibManger){
		
		// Compared by reference, and false when no first manager is set.
		if(mFirstAdManager != null && mFirstAdManager == adlibManger){
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * Start 광고 설정창 띄우기 Handler 등록
	 * @param adlibManager Adlib Manager
	 * @param ctx Context
	 */
	public void showStartDialog(final AdlibManagerCore adlibManager,final Context ctx){
		
		// Only the first manager registers. The handler runs the "@start" dialog check whenever
		// the dialog manager sends CHECK_DIALOG, and the manager must be an AdlibManager because
		// it is cast then.
		if(isFirstAdManager(adlibManager)){
			
			AdlibDialogManager.getInstance().setHandler(new Handler(){
				
				@Override
				public void handleMessage(Message msg) {
					
					if(msg.what == AdlibDialogManager.CHECK_DIALOG){
						boolean isDialog = ((AdlibManager)adlibManager).chkDialog(ctx,"@start");
						LogUtil.getInstance().privateLog(getClass(), "showStartDialog : "+isDialog);
					}
				}
				
			});
		}
	}
	
	/**
	 * Activity 종료시 Exit 광고 설정창 띄우기
	 * @param adlibManager Adlib Manager
	 * @param ctx Context
	 */
	public void showEndDialog(AdlibManagerCore adlibManager,Context ctx){
		try {
			if(isFirstAdManager(adlibManager)){
				
				// The exit dialog is shown only when the activity is finishing, not on a plain
				// pause; a non-Activity context throws and the exception is ignored.
				boolean isActivityFinishing = ((Activity)ctx).isFinishing();
				
				if(isActivityFinishing){
					boolean isDialog = ((AdlibManager)adlibManager).chkDialog(ctx,"@exit");
					LogUtil.getInstance().privateLog(getClass(), "showEndDialog : "+isDialog);
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 첫번째 전면 광고 보여주기 기능
	 * @param ctx Activity Context
	 * @param adlibManager Adlib Manager
	 */
	public void showStartInterstitialAd(final AdlibManagerCore adlibManager,final Context ctx){
	
		try {
			// isShowFirstInters makes this one-shot per first manager, and addManager sets it
			// again when a new first manager arrives. When interstitials are not available, the
			// manager reports a daily error instead.
			if(isFirstAdManager(adlibManager) && isShowFirstInters){
				
				if(((AdlibManager)adlibManager).isAvailableInters()){
					boolean isDailog = AdlibDialogManager.getInstance().intersOK("@start");
					
					if(isDailog){
						
						// Posted 500 ms later on the calling thread's looper. The flag is cleared
						// only when the runnable runs, so calls made before then can schedule it
						// again.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								isShowFirstInters = false;
								new AdlibAdInterstitialRequest(ctx,adlibManager,false,true).query("@start");
								LogUtil.getInstance().privateLog(getClass(), "showStartIntersitialAd");
							}
						}, 500);
					}
					
				}else{
					((AdlibManager)adlibManager).sendIntersDailyError();
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 마지막 전면 광고 보여주기 기능
	 * @param ctx Activity Context
	 * @param adlibManager Adlib Manager
	 */
	public void showEndInterstitialAd(AdlibManagerCore adlibManager,Context ctx){
		try {
			if(isFirstAdManager(adlibManager)){
				
				boolean isActivityFinishing = ((Activity)ctx).isFinishing();
				boolean isSuccess=false;
				
				if(isActivityFinishing){
					
					boolean isDailog = AdlibDialogManager.getInstance().intersOK("@exit");

					if(isDailog){
						// showInterstitial reports whether the "@exit" ad was actually shown.
						isSuccess = ((AdlibManager)adlibManager).showInterstitial("@exit");
						
						LogUtil.getInstance().privateLog(getClass(), "showEndInterstitialAd : "+isSuccess);
					}
				}
				
				// When the activity is finishing and no exit interstitial was shown, the whole
				// platform is destroyed here; when one was shown, destroy is not called by this
				// method.
				if(isActivityFinishing && !isSuccess)
					destroy();
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 전면 광고 Handler 추가
	 * @param adInfoKey 광고 아이디
	 * @param errorHandler 에러 Handler
	 */
	public void addInterstitialHandler(String adInfoKey,Handler errorHandler){
		try {
			// One handler per ad key: a new put replaces the earlier handler for that key.
			this.interstitialHandlerHash.put(adInfoKey, errorHandler);	
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 전면 광고 Handler 제거
	 * @param adInfoKey 광고 아이디
	 * @param errorHandler 에러 Handler
	 */
	public void removeInterstitialHandler(String adInfoKey,Handler errorHandler){
		try {
			// Removal uses the key only, whichever handler is passed.
			this.interstitialHandlerHash.remove(adInfoKey);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 전면 광고 Handler 가져오기
	 * @param adInfoKey 광고 아이디
	 */
	public Handler getInterstitialHandler(String adInfoKey){
		Handler result = null;
		
		try {
			// Null when no handler is registered for the key.
			if(this.interstitialHandlerHash.containsKey(adInfoKey)){
				result = this.interstitialHandlerHash.get(adInfoKey);
			}
		} catch (Exception e) {
			
		}
		
		return result;
	}
	
	/**
	 * URI -> ImageView에 표시
	 */
	public void displayImage(String uri, ImageView imageView){
		
		try {
			// Needs ImageLoader to have been configured by initialize; if it was not, the library
			// throws and the error is logged.
			ImageLoader.getInstance().displayImage(uri, imageView);	
		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
		}
	}
	
	/**
	 * URI -> ImageAware에 표시
	 */
	public void displayImage(String uri, ImageAware imageAware){
		
		try {
			ImageLoader.getInstance().displayImage(uri, imageAware);
		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
		}
	}
	
	/**
	 * URI -> ImageView에 표시
	 */
	public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener){
		
		try {
			// Unlike the other wrappers, this overload drops errors without logging them.
			ImageLoader.getInstance().displayImage(uri, imageView,listener);	
		} catch (Exception e) {
			
		}
	}

	public void loadImage(String uri, ImageLoadingListener listener){
		
		try {
			// Delivers the loaded image to listener instead of binding it to a view.
			ImageLoader.getInstance().loadImage(uri, listener);
		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
		}
	}
	
	public void cancelDisplayTask(ImageView imageView){
		
		try {
			// Stops a pending display into that view, using the same ImageLoader singleton.
			ImageLoader.getInstance().cancelDisplayTask(imageView);
		} catch (Exception e) {
			LogUtil.getInstance().privateErrorLog(getClass(), e);
		}
	}
	
	public void setGwUrl(String gwUrl){
		this.gwUrl = gwUrl;
	}
}
