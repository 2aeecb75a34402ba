/*
 * Static Android helpers for time-text formatting, launching activities and apps, device and
 * network queries, SharedPreferences storage, dialogs and toasts, bitmap handling and small string
 * checks. Every preference helper opens the same file named by RF with the caller's mode. They
 * differ only in value type and in whether strings pass through SimpleCrypto, DES or no
 * encryption, and getDeviceUUID uses the plain-string pair to cache its result. Many UI helpers
 * cast the Context to Activity, so they need an Activity context, and several post their work with
 * runOnUiThread so they can be called from background threads. Launch helpers first look for a
 * matching activity through existPackageName or isAvailableIntentActivity.
 */
package com.seltadex.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public class Utils {

    public static final String EQUAL = "=";
    public static final String AMP = "&";
    public static final String QUESTION = "?";

    public static final String ALLOWED_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.!~*'()";

    private static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    /**
     * File name that screenshot writes at the root of external storage, replacing any earlier file
     * of that name.
     */
    public static final String SCREENSHOT_FILE_NAME = "screenshot.png";

    /**
     * Name of the one SharedPreferences file that every preference helper in this class reads and
     * writes.
     */
    private static final String RF = "rf";

	public static void log(Object... msg) {
	}

	/**
	 * @param iTimeInSeconds
	 *            시간값
	 * @return 변환된 시간값
	 */
	public static String convertHHMMSS(long iTimeInSeconds, String _d, String _h, String _m, String _s) {
		// Builds a zero-padded string from the largest nonzero unit down. Once a larger unit is
		// present, every smaller unit is printed even when zero, and the hour part wraps with %24
		// because whole days are split out. Worked case: 90061 gives iHour 25, iDays 1, iMin 1,
		// iSec 1, so "1"+_d+"01"+_h+"01"+_m+"01"+_s. 3600 gives "01"+_h+"00"+_m+"00"+_s, and 0
		// gives an empty string.
		String sReturn = "";

		long iHour = iTimeInSeconds / 3600;
		long iDays = iHour / 24;
		long iMin = (iTimeInSeconds % 3600) / 60;
		long iSec = (iTimeInSeconds % 3600) % 60;

		if (0 < iDays) {
			sReturn += iDays + _d;
		}
		if (0 < iHour || 0 < iDays || 0 < iHour) {
			sReturn += String.format("%02d", iHour % 24) + _h;
		}
		if (0 < iMin || 0 < iDays || 0 < iHour) {
			sReturn += String.format("%02d", iMin) + _m;
		}
		if (0 < iSec || 0 < iDays || 0 < iHour || 0 < iMin) {
			sReturn += String.format("%02d", iSec) + _s;
		}

		return sReturn;
	}

	/**
	 * Returns only the largest nonzero unit followed by its label and the suffix _e, padded to two
	 * places with a space by %2d, so 125 seconds yields " 2"+_m+_e. Under one minute, bNow true
	 * returns the literal "now" whatever the seconds. bNow false returns the seconds, or an empty
	 * string when the input is zero.
	 */
	public static String convertHHMMSSOnlyOne(long iTimeInSeconds, String _d, String _h, String _m, String _s, String _e, boolean bNow) {
		long iHour = iTimeInSeconds / 3600;
		long iDays = iHour / 24;
		long iMin = (iTimeInSeconds % 3600) / 60;
		long iSec = (iTimeInSeconds % 3600) % 60;

		String sReturn = "";
		if (0 < iDays) {
			sReturn = iDays + _d + _e;
		} else if (0 < iHour) {
			sReturn = String.format("%2d", iHour % 24) + _h + _e;
		} else if (0 < iMin) {
			sReturn = String.format("%2d", iMin) + _m + _e;
		} else if (bNow) {
			sReturn = "now";
		} else if (0 < iSec) {
			sReturn = String.format("%2d", iSec) + _s + _e;
		}

		return sReturn;
	}

	/**
	 * Activity 시작
	 * 
	 * @param (Context)
	 *            context
	 * @param (Class
	 *            ) mClass
	 * @param (int)
	 *            전환 타입 (0, 1, 2 이면 전환 애니메이션 없음)
	 * @param (String
	 *            ...)extraData
	 */
	public static void startActivity(Context context, Class<?> mClass, int transitionType, String... extraData) {
		// Extras are read as key/value pairs: {"id","7","mode"} adds only id=7, because the loop
		// runs length/2 times and a trailing unpaired element is dropped.
		Intent theIntent = new Intent(context, mClass);

		for (int i = 0; i < (extraData.length / 2); i++) {
			theIntent.putExtra(extraData[i * 2], extraData[(i * 2) + 1]);
		}
		// With CLEAR_TOP and SINGLE_TOP, an instance of the target already in the task is brought
		// forward and the activities above it are finished, rather than a second copy being
		// stacked.
		theIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		theIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(theIntent);

		// Types 0, 1 and 2 all suppress the transition animation and require context to be an
		// Activity; any other value keeps the default animation.
		switch (transitionType) {
		case 0:
			((Activity) context).overridePendingTransition(0, 0);
			break;

		case 1:
			((Activity) context).overridePendingTransition(0, 0);
			break;

		case 2:
			 ((Activity) context).overridePendingTransition(0, 0);                
		}
	}

	public static boolean startApp(Context context, String packagePath) {
		// Launches only when existPackageName finds a launcher entry for the package; otherwise it
		// returns false without starting anything.
		boolean bReturn = true;

		if (existPackageName(context, packagePath)) {
			bReturn = true;
			context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packagePath));
		} else {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * 새 태스크로 앱 시작
	 * 
	 * @param context
	 * @param packagePath
	 *            패키지 명
	 */
	public static boolean startAppNewTask(Context context, String packagePath) {
		// Uses the same check as startApp, but adds NEW_TASK to the launch intent so it can start
		// from a non-Activity context in its own task, plus CLEAR_TOP.
		boolean bReturn = true;

		if (existPackageName(context, packagePath)) {
			bReturn = true;
			Intent i = context.getPackageManager().getLaunchIntentForPackage(packagePath);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		} else {
			bReturn = false;
		}

		return bReturn;
	}

	/**
	 * 연결 success : 마켓 이동 success (true), 마켓 이동 Fail (false)
	 * 
	 * @param checkOnly
	 *            true 이면 이동하지 않고 가능 여부만 확인
	 */
	public static boolean linkAndroidMarketNewTask(Context context, String appID, boolean checkOnly) {
		// Builds a market details URI from the app id and returns whether any default-category
		// activity can handle it. With checkOnly true nothing is started, so callers can test for
		// a store app before offering the link.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("market://details?id=" + appID));

		boolean bReturn = false;
		bReturn = isAvailableIntentActivity(context, i);

		if (bReturn && !checkOnly) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}

		return bReturn;
	}

	/**
	 * 연결 success : 마켓 이동 success (true), 마켓 이동 Fail (false)
	 * 
	 */
	public static boolean linkAndroidMarketNewTask(Context context, String url) {

		// Opens an arbitrary URL the same way but has no check-only mode. The intent starts
		// whenever a handler resolves, and false comes back when none exists.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));

		boolean bReturn = false;
		bReturn = isAvailableIntentActivity(context, i);

		if (bReturn) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}

		return bReturn;
	}

	// 인텐트 사용 가능 여부 체크
	private static boolean isAvailableIntentActivity(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY limits the query to activities in CATEGORY_DEFAULT, the set an
		// implicit startActivity can reach. A true result therefore means the launch the callers
		// make next has a target.
		List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		if (apps == null) {
			return false;
		}

		if (apps.size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * 현재 디바이스의 접속국가 return
	 */
	public static String getCountry(Context context) {
		// Only the last assignment counts: the return value is the locale's country code, such as
		// "KR", not the display name, and the language lookup result is discarded.
		String ret = "";
		Locale mLocale = context.getResources().getConfiguration().locale;
		ret = mLocale.getDisplayCountry();
		ret = mLocale.getCountry();
		mLocale.getLanguage();

		return ret;
	}

	/**
	 * 현재 디바이스의 접속언어 return (예. 한국어 : ko)
	 */
	public static String getLanguage(Context context) {
		// The earlier country values are overwritten, so only the language code comes back.
		String ret = "";
		Locale mLocale = context.getResources().getConfiguration().locale;
		ret = mLocale.getDisplayCountry();
		ret = mLocale.getCountry();
		ret = mLocale.getLanguage();

		return ret;
	}

	/**
	 * 현재 디바이스의 OS VERSION return
	 */
	public static String getDeviceOS() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 현재 디바이스의 Model
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * get unique id
	 * 
	 * @param c
	 * @return
	 */
	public static String getDeviceUUID(Context c) {
		// Returns the cached identifier when one exists, so after the first call the value stays
		// fixed even if the underlying IDs change. The cache is the plain, unencrypted string
		// preference under the key "getDeviceUUID".
		String uid = Utils.getSharedPreferencesStringValueNoCrypt(c, Context.MODE_PRIVATE, "getDeviceUUID");
		if (!uid.equals("")) {
			return uid;
		}

		// Sources are tried in order: RFEnvironment's GoogleADID, then its AndroidID, with null or
		// "0" counted as absent. A present ID gives a name-based UUID from its UTF-8 bytes, so the
		// same ID always maps to the same UUID, while no ID yields a random UUID.
		UUID uuid = null;
		try {
			RFEnvironment e = RFEnvironment.getInstance();
			String androidId = e.GoogleADID;
			if (androidId == null || androidId.equals("0")) {
				e = RFEnvironment.getInstance();
				androidId = e.AndroidID;
			}
			if (androidId == null || androidId.equals("0")) {
				uuid = UUID.randomUUID();
			} else {
				// This particular Android ID value is treated like a missing one and gets a random
				// UUID instead of a derived one.
				if ("9774d56d682e549c".equals(androidId)) {
					uuid = UUID.randomUUID();
				} else {
					uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
				}
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		uid = uuid.toString();

		Utils.setSharedPreferencesStringValueNoCrypt(c, Context.MODE_PRIVATE, "getDeviceUUID", uid);
		return uuid.toString();
	}

	/**
	 * Chooses which fallback getDeviceID uses when the telephony device ID is null.
	 */
	public enum SecondDeviceId {
		MAC, AndroidId
	}

	/**
	 * 디바이스 ID 값 return
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceID(final Context context, SecondDeviceId type) throws Exception {
		// Prefers the telephony device ID, and only when it is null does the type choose a
		// fallback. MAC gives the upper-cased Wi-Fi MAC and AndroidId gives the secure-settings
		// ID. A null result becomes "" at the end, so callers never receive null.
		String device_id = null;

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		device_id = tm.getDeviceId();

		// 패드같은경우
		if (null == device_id) {
			switch (type) {
			case MAC: {

				WifiManager wifi = null;

				wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

				if (wifi != null) {
					WifiInfo info = wifi.getConnectionInfo();
					if (info != null) {
						device_id = info.getMacAddress();
						if (device_id != null)
							device_id = device_id.toUpperCase(Locale.getDefault());
					}
				}

				break;
			}
			case AndroidId: {
				device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				break;
			}
			}
		}

		return (null == device_id) ? "" : device_id;
	}

	/**
	 * Reads the Wi-Fi MAC address and upper-cases it, returning "" when the service, the
	 * connection info or the address is missing.
	 */
	public static String getMac(Context mContext) {
		String result = "";
		WifiManager wifi = null;

		wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

		if (wifi != null) {
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				result = info.getMacAddress();
				if (result != null)
					result = result.toUpperCase(Locale.getDefault());
			}
		}

		return (null == result) ? "" : result;
	}

	/**
	 * Returns the secure-settings Android ID, or "" in place of null.
	 */
	public static String getAndroidId(Context mContext) {
		String result = "";
		result = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

		return (null == result) ? "" : result;
	}

	/**
	 * 런처 앱 중 해당 패키지가 있는지 확인
	 * 
	 * @param context
	 * @return
	 */
	public static boolean existPackageName(Context context, String pkg) {
		// Looks only at activities with the MAIN action and LAUNCHER category, so a package
		// installed without a launcher entry reports false. startApp and startAppNewTask rely on
		// this check.
		boolean result = false;
		PackageManager manager = context.getPackageManager();
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> list = manager.queryIntentActivities(i, 0);

		for (int j = 0, size = list.size(); j < size; j++) {
			if (list.get(j).activityInfo.applicationInfo.packageName.equals(pkg)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 설치된 앱 중 해당 패키지가 있는지 확인
	 * 
	 * @param context
	 * @return
	 */
	public static boolean existPackageNameEx(Context context, String pkg) {
		// Unlike existPackageName, this scans the installed application list.
		// GET_UNINSTALLED_PACKAGES also includes apps removed with their data kept, so those
		// report true as well.
		boolean result = false;
		PackageManager manager = context.getPackageManager();

		List<ApplicationInfo> appList;
		appList = manager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

		for (ApplicationInfo info : appList) {
			String s = info.packageName;
			if (s.equals(pkg)) {
				result = true;
				break;
			}
		}

		return result;
	}

	public static String toCommifyString(String strNum) {
		// Empty input gives "0", and inputs of up to three characters come back untouched, such as
		// "999" or "1.5". Longer inputs lose existing commas, are parsed as double and regrouped
		// with "#,###". So "1234567" becomes "1,234,567" and "1234.56" rounds to "1,235", while
		// unparsable text falls through to "0" and a null argument throws.
		if (strNum.equals(""))
			return "0";
		if (strNum.length() <= 3)
			return strNum;

		String strResult = "0";

		try {

			double douNum = Double.parseDouble(strNum.replace(",", ""));
			strResult = new DecimalFormat("#,###").format(douNum).toString();
		} catch (Exception e) {

		}

		return strResult;
	}

	/**
	 * SHOW_IMPLICIT marks the keyboard request as not explicitly made by the user.
	 */
	public static void showIME(Context context, EditText edit) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Hides the keyboard through the field's window token, so the EditText must be attached to a
	 * window; flags 0 add no extra conditions.
	 */
	public static void hideIME(Context context, EditText edit) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	/**
	 * .txt Resource 읽어오는 메소드
	 * 
	 * @param context
	 * @param rawId
	 * @return
	 */
	public static String readTxt(Context context, int rawId) {
		// Copies the raw resource into memory one byte at a time and decodes it with the platform
		// default charset. If reading fails, the bytes read before the failure are still returned.
		InputStream inputStream = context.getResources().openRawResource(rawId);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		int i;
		try {
			i = inputStream.read();
			while (i != -1)
			{
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byteArrayOutputStream.toString();
	}

	/**
	 * Reads a plain string from the shared file; a missing key and a read error both give "".
	 */
	public static String getSharedPreferencesStringValueNoCrypt(Context context, int mode, String key) {
		String value = "";
		SharedPreferences pref = context.getSharedPreferences(RF, mode);
		try {
			value = pref.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Stores the value unencrypted and writes synchronously with commit, returning whether the
	 * write reached storage.
	 */
	public static boolean setSharedPreferencesStringValueNoCrypt(Context context, int mode, String key, String value) {
		boolean result = false;
		SharedPreferences pref = context.getSharedPreferences(RF, mode);
		SharedPreferences.Editor editor = pref.edit();
		try {
			editor.putString(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		result = editor.commit();

		return result;
	}

	/**
	 * Decrypts the stored text with SimpleCrypto using RFEnvironment's seed key. A missing key
	 * hands "" to decrypt, and any exception there leaves the result as "".
	 */
	public static String getSharedPreferencesStringValue(Context context, int mode, String key) {
		String value = "";
		SharedPreferences pref = context.getSharedPreferences(RF, mode);
		try {
			value = SimpleCrypto.decrypt(RFEnvironment.getInstance().getSeedKey(context), pref.getString(key, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * When the key is absent, the default itself is handed to decrypt. If decryption throws, the
	 * default is returned exactly as passed.
	 */
	public static String getSharedPreferencesStringValue(Context context, int mode, String key, String defaultValue) {
		SharedPreferences pref = context.getSharedPreferences(RF, mode);
		try {
			defaultValue = SimpleCrypto.decrypt(RFEnvironment.getInstance().getSeedKey(context), pref.getString(key, defaultValue));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	/**
	 * Encrypts with the same seed key the getters use, so values written here must be read back
	 * with getSharedPreferencesStringValue. If encryption throws, no edit is queued for the key
	 * and the old value stays. commit still runs and reports its own result.
	 */
	public static boolean setSharedPreferencesStringValue(Context context, int mode, String key, String value) {
		boolean result = false;
		SharedPreferences pref = context.getSharedPreferences(RF, mode);
		SharedPreferences.Editor editor = pref.edit();
		try {
			editor.putString(key, SimpleCrypto.encrypt(RFEnvironment.getInstance().getSeedKey(context), value));
		} catch (Exception e) {
			e.printStackTrace();
		}
		result = editor.commit();

		return result;
	}

	/**
	 * DES counterpart of the SimpleCrypto getter: it decrypts the stored text with DES and gives
	 * "" on any failure. Pair it only with setSharedPreferencesStringValueByDes.
	 */
	public static String getSharedPreferencesStringValueByDes(Context context, int mode, String key) {
		String value = "";
		SharedPreferences pref = context.getSharedPreferences(RF, mode);
		try {
			value = DES.decrypt(context, pref.getString(key, ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Stores the DES-encrypted value. If encryption fails, the previous value stays and commit
	 * still runs.
	 */
	public static boolean setSharedPreferencesStringValueByDes(Context context, int mode, String key, String value) {
		boolean result = false;
		SharedPreferences pref = context.getSharedPreferences(RF, mode);
		SharedPreferences.Editor editor = pref.edit();
		try {
			editor.putString(key, DES.encrypt(context, value));
		} catch (Exception e) {
			e.printStackTrace();
		}
		result = editor.commit();

		return result;
	}

	/**
	 * Typed getters return the default when the key is missing. A key stored with a different type
	 * throws ClassCastException, as SharedPreferences does.
	 */
	public static float getSharedPreferencesFloatValue(Context context, int mode, String key, float defaultUse) {
		SharedPreferences pref = context.getSharedPreferences(RF, mode);

		return pref.getFloat(key, defaultUse);
	}

	/**
	 * Typed setters commit synchronously and return the commit result.
	 */
	public static boolean setSharedPreferencesFloatValue(Context context, int mode, String key, float value) {
		boolean result = false;
		SharedPreferences pref = context.getSharedPreferences(RF, mode);
		SharedPreferences.Editor editor = pref.edit();
		editor.putFloat(key, value);
		result = editor.commit();

		return result;
	}

	public static int getSharedPreferencesIntValue(Context context, int mode, String key, int defaultUse) {
		SharedPreferences pref = context.getSharedPreferences(RF, mode);

		return pref.getInt(key, defaultUse);
	}

	public static boolean setSharedPreferencesIntValue(Context context, int mode, String key, int value) {
		boolean result = false;
		SharedPreferences pref = context.getSharedPreferences(RF, mode);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, value);
		result = editor.commit();

		return result;
	}

	/**
	 * The boxed default is unboxed for getLong, so passing null throws NullPointerException.
	 */
	public static Long getSharedPreferencesLongValue(Context context, int mode, String key, Long defaultUse) {
		SharedPreferences pref = context.getSharedPreferences(RF, mode);

		return pref.getLong(key, defaultUse);
	}

	/**
	 * The boxed value is unboxed for putLong, so a null Long throws before anything is written.
	 */
	public static boolean setSharedPreferencesLongValue(Context context, int mode, String key, Long value) {
		boolean result = false;
		SharedPreferences pref = context.getSharedPreferences(RF, mode);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(key, value);
		result = editor.commit();

		return result;
	}

	public static boolean getSharedPreferencesBooleanValue(Context context, int mode, String key, boolean defaultUse) {
		SharedPreferences pref = context.getSharedPreferences(RF, mode);

		return pref.getBoolean(key, defaultUse);
	}

	public static boolean setSharedPreferencesBooleanValue(Context context, int mode, String key, boolean value) {
		boolean result = false;
		SharedPreferences pref = context.getSharedPreferences(RF, mode);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, value);
		result = editor.commit();

		return result;
	}

	/**
	 * URL 체크 (빈 값 또는 "http://" 만 있는 경우 false)
	 */
	public static boolean checkURL(String urlPath) {
		if (urlPath.equals("") || urlPath.equals("http://")) {
			return false;
		}
		return true;
	}

	/**
	 * networkAvailable
	 */
	public static boolean checkNetworkAvailable(Context context) {

		// Returns true only when the active network is connected and is Wi-Fi, mobile or WiMAX.
		// Other connected types such as Ethernet fall through the switch and give false, as does
		// any exception.
		boolean result = false;

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		try {

			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

			if (networkInfo != null && networkInfo.isConnected()) {
				// Connection OK
				switch (networkInfo.getType()) {
				// WiFi
				case ConnectivityManager.TYPE_WIFI:
					result = true;
					break;

				// MOBILE
				case ConnectivityManager.TYPE_MOBILE:
					result = true;
					break;

				// WiMAX
				case ConnectivityManager.TYPE_WIMAX:
					result = true;
					break;
				}
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * networkAvailable 2
	 */
	public static boolean checkNetworkAvailableEx(Context context) {
		// ConnectivityManager인식후 3G와 WIFI가 모두 접속이 가능한지 알수있음)
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// WIFI상태확인
		NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Checks each of the three network types separately instead of the active network, and
		// returns true when any of mobile, Wi-Fi or WiMAX is connected. A type the device lacks
		// gives null and counts as not connected.
		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		boolean wimax;
		NetworkInfo infoSuper = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		if (infoSuper != null) {
			wimax = infoSuper.isConnected();
		} else {
			wimax = false;
		}

		if (info != null) {

			if (info.isConnected() || (wifi != null && wifi.isConnected()) || wimax) {
				return true;

			} else {
				return false;
			}
		} else {
			if ((wifi != null && wifi.isConnected()) || wimax) {
				return true;

			} else {
				return false;
			}
		}
	}

	/**
	 * Opens the URL in a viewing activity and removes the transition. The context must be an
	 * Activity, and a missing handler throws ActivityNotFoundException to the caller.
	 */
	public static void startWeb(Context context, String urlPath) {
		Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPath));
		context.startActivity(in);
		((Activity) context).overridePendingTransition(0, 0);
	}

	/**
	 * Works like the two-argument form, except that the default transition is kept when flag is
	 * true.
	 */
	public static void startWeb(Context context, String urlPath, boolean flag) {
		Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPath));
		context.startActivity(in);

		if (!flag) // false 인 경우 전환 애니메이션 제거
			((Activity) context).overridePendingTransition(0, 0);

	}

	/**
	 * Same as startWeb with a flag, but a missing browser shows a short toast instead of throwing.
	 */
	public static void startWebTryCatch(Context context, String urlPath, boolean flag) {
		try {
			Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPath));
			context.startActivity(in);

			if (!flag) // false 인 경우 전환 애니메이션 제거
				((Activity) context).overridePendingTransition(0, 0);
		} catch (ActivityNotFoundException e) {
			showToast(context, "사용 가능한 웹브라우저가 없습니다.", Toast.LENGTH_SHORT);
		}

	}

	/**
	 * 비트맵 리사이즈
	 * 
	 * @param bitmap
	 * @param sizePriority
	 *            :결과 가로 사이즈
	 * @return
	 */
	public static Bitmap getResizedBitmap(Bitmap bitmap, int sizePriority) {

		// Both scale factors reduce to sizePriority / width, because dividing by width/height and
		// then by height cancels the height, so the aspect ratio is kept. Worked case: a 400x200
		// bitmap with sizePriority 200 scales by 0.5 on both axes to 200x100.
		int iOriWidth = bitmap.getWidth();
		int iOriHeight = bitmap.getHeight();

		float fSizePriority = (float) sizePriority;
		float fScalePriority = fSizePriority / ((float) iOriWidth);

		float fScaleHeight = fSizePriority / ((float) iOriWidth / (float) iOriHeight) / ((float) iOriHeight);

		// Set Bitmap Size
		Matrix matrix = new Matrix();
		matrix.postScale(fScalePriority, fScaleHeight);

		// Do Resize
		Bitmap resizedBitmaps = Bitmap.createBitmap(bitmap, 0, 0, iOriWidth, iOriHeight, matrix, true);

		// Delete ori Bitmap
		bitmap.recycle();
		// The input bitmap was recycled just above, so callers must use only the returned one.
		return resizedBitmaps;
	}

	/**
	 * 현재 activity가 실행 중인지 판단
	 * 
	 * @param context
	 * @param clazz
	 * @return
	 */
	public static boolean isRunningActivity(Context context, Class<?> clazz) {
		// Checks only the seven most recently active tasks, comparing each task's top activity
		// class name with the class's full name. An activity lower in a task's stack is not
		// detected, and every examined name is also written to RFLog.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(7);
		boolean isRunning = false;

		RFLog.writeLog("######" + clazz.getName());
		for (ActivityManager.RunningTaskInfo app : list) {
			RFLog.writeLog("######App " + app.topActivity.getClassName());
			if (app.topActivity.getClassName().equals(clazz.getName()))
				isRunning = true;
		}

		return isRunning;
	}

	/**
	 * ""일때
	 */
	public static boolean isEmptyString(String _str) {
		// Only the exact empty string counts: whitespace returns false and null throws.
		return _str.equals("") ? true : false;
	}

	/**
	 * NotificationIcon 지우는 메소드
	 */
	public static void cancelNotificationIcon(Context context) {
		// cancelAll removes every notification this app has posted, not only one icon.
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	/**
	 * Email 형식에 맞는지 체크 성공 : true 실패 : false
	 */
	public static boolean checkEmail(String _sEmail) {
		// matches() requires the whole string to fit the pattern, so surrounding spaces fail.
		return EMAIL_ADDRESS_PATTERN.matcher(_sEmail).matches();
	}

	/**
	 * Dialog
	 */
	public static void DialogView(Context context, String sTitle, String string) {
		// Shows nothing when the activity is finishing or the message is empty, and an empty title
		// leaves the title bar out. This overload builds the dialog on the calling thread, so it
		// must be called on the UI thread. The positive button has no listener and only dismisses.
		final Activity activity = (Activity) context;
		if (activity.isFinishing() != true) {
			if (!string.equals("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				if (!sTitle.equals("")) {
					builder.setTitle(sTitle);
				}
				builder.setMessage(string);
				builder.setPositiveButton("확인", null);
				builder.show();
			}
		}
	}

	/**
	 * Checks isFinishing on the calling thread, then builds and shows the dialog on the UI thread,
	 * so it can be called from a background thread. bCanelable controls whether back or an outside
	 * touch closes the dialog.
	 */
	public static void DialogView(final Context context, final String sTitle, final String string, final boolean bCanelable) {
		final Activity activity = (Activity) context;
		if (activity.isFinishing() != true) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (!string.equals("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						if (!sTitle.equals("")) {
							builder.setTitle(sTitle);
						}
						builder.setCancelable(bCanelable);
						builder.setMessage(string);
						builder.setPositiveButton("확인", null);
						builder.show();
					}
				}
			});
		}
	}

	/**
	 * Same as the two-string overload, plus an icon from a drawable resource id.
	 */
	public static void DialogView(Context context, int nDrawable, String sTitle, String string) {
		final Activity activity = (Activity) context;
		if (activity.isFinishing() != true) {
			if (!string.equals("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				if (!sTitle.equals("")) {
					builder.setTitle(sTitle);
				}
				builder.setIcon(nDrawable);
				builder.setMessage(string);
				builder.setPositiveButton("확인", null);
				builder.show();
			}
		}
	}

	/**
	 * Untitled variant posted to the UI thread like the cancelable overload; the empty-message
	 * check runs inside the posted task.
	 */
	public static void DialogThreadView(final Context context, final String string) {
		final Activity activity = (Activity) context;
		if (activity.isFinishing() != true) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (!string.equals("")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage(string);
						builder.setPositiveButton("확인", null);
						builder.show();
					}
				}
			});
		}
	}


	/**
	 * 버전
	 */
	public static String getVersion(Context context) {
		// Strips the dots from versionName, so "1.2.3" becomes "123"; a lookup failure leaves "".
		PackageInfo pi = null;
		String version = "";
		try {
			pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (NameNotFoundException e) {
		}
		return version.replace(".", "");
	}

	/**
	 * Returns versionName unchanged, or "" when the package lookup fails.
	 */
	public static String getVersionOri(Context context) {
        PackageInfo pi = null;
        String version = "";
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (NameNotFoundException e) {
        }
        return version;
    }	
	/**
	 * 토스트 문구
	 */
	public static void showToast(final Context context, final String msg, final int duration) {
		((Activity) context).runOnUiThread(new Runnable() {
			// Runs on the UI thread, so showToast can be called from any thread, but the context
			// must be an Activity. The toast is centered on screen.
			public void run() {
				Toast toast = Toast.makeText(context, msg, duration);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	/**
	 * @return true : debug false : release
	 */
	public static boolean isDebugable(Context context) {
		// FLAG_DEBUGGABLE comes from the manifest's debuggable attribute, so this reflects the
		// installed build.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Returns an unshown, non-cancelable dialog whose two buttons both just cancel it. The caller
	 * must call show() and attach any further behaviour.
	 */
	public static Dialog createDialog(Context context, int icon, String title, String message, String positive, String negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message).setCancelable(false).setPositiveButton(positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).setNegativeButton(negative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		return builder.create();
	}
	
	/**
	 * Turns each byte into two lowercase hex digits, high nibble first: the do-while runs twice
	 * per byte, first with the shifted value and then with the low four bits. The & 0x0F after >>>
	 * matters for negative bytes. For -1, the sign extension makes the shift leave 0x0FFFFFFF, and
	 * masking gives 15, so the byte prints as "ff".
	 */
	private static String convertToHex(byte[] data) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			int halfByte = (data[i] >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				if ((0 <= halfByte) && (halfByte <= 9)) {
					buf.append((char) ('0' + halfByte));
				} else {
					buf.append((char) ('a' + (halfByte - 10)));
				}
				halfByte = data[i] & 0x0F;
			} while (two_halfs++ < 1);
		}
		return buf.toString();
	}
	
	/**
	 * Hashes the UTF-8 bytes of msg with SHA-1 and returns the 20-byte digest as 40 lowercase hex
	 * characters through convertToHex.
	 */
	public static String convertSha1(String msg) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = null;
		byte[] sha1hash = null;
		try {
			md = MessageDigest.getInstance("SHA-1");
			md.reset();
			sha1hash = md.digest(msg.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return convertToHex(sha1hash);
	}
	
	/**
	 * Drawable 을 intrinsic size 기준으로 비율에 맞춰 리사이즈 한다.
	 * @param sDrawable 리사이즈할 Drawable 객체
	 * @param nBaseWidth 기준 가로원본 사이즈
	 * @param nBaseHeight 기준 세로 원본사이즈
	 * @return 반드시 setBounds가 된 Drawable 객체를 반환한다.
	 */
	public static Drawable scaleDrawable(Drawable sDrawable,int nBaseWidth,int nBaseHeight){
		// Picks the axis whose intrinsic size differs more from its base and scales both axes by
		// that one ratio, keeping the aspect. Worked case: intrinsic 100x50 with base 200x60 gives
		// differences 100 and 10, so the width ratio 2 sets the bounds to 200x100. Equal
		// differences use the height ratio, and the passed drawable itself is changed and
		// returned.
		int intrinsicWidth = sDrawable.getIntrinsicWidth();
		int intrinsicHeight = sDrawable.getIntrinsicHeight();
		
		float fRatio = 0.0f;
		if((Math.abs(intrinsicWidth - nBaseWidth) - Math.abs(intrinsicHeight - nBaseHeight)) > 0){
			//가로기준
			fRatio = (float)nBaseWidth / (float)intrinsicWidth;
		}else{
			//세로기준
			fRatio = (float)nBaseHeight / (float)intrinsicHeight;
		}
		
		sDrawable.setBounds(new Rect(
				0,
				0,
				(int)(intrinsicWidth * fRatio),
				(int)(intrinsicHeight * fRatio)));
		
		return sDrawable;
	}
	
	/**
	 * 현재 단말에 계정이 연결되어있으면 해쉬로 변환해서 리턴, 아니면 빈값 리턴
	 * @param c
	 * @return
	 */
	public static String getAccount(Context c){
	    // Yields a value only when the device has exactly one account of type "com.google", and
	    // that name is passed through CryptUtils.md5. Zero or several such accounts give "".
	    Account[] accounts = AccountManager.get(c).getAccountsByType("com.google");

	    String account = "";
	    if(1 == accounts.length){
	    	account = accounts[0].name;
	    }
	    
	    if(!account.equals("")){
	    	account = CryptUtils.md5(account);
	    }
	    
	    return account;
	}
	
	/**
	 * 현재 폰에 유심이 있는체크
	 * @param c
	 * @return true : 있음,  false : 없음
	 */
	public static boolean isUsimCheck(Context c) {
		// Only SIM_STATE_READY counts, so an absent, locked or not-yet-ready SIM returns false.
		final TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			if (tm.getSimState() == TelephonyManager.SIM_STATE_READY)
				return true;
			else
				return false;
		} else
			return false;
	}
	
	/**
	 * 문자열이 Double형식인지 아닌지 리턴
	 * @param s
	 * @return true : Double 형식, false : 아님
	 */
	public static boolean isStringDouble(String s) {
	    // Double.parseDouble also accepts forms such as "1e3", "NaN", "Infinity" and surrounding
	    // whitespace, so these report true. A null argument throws NullPointerException rather
	    // than returning false.
	    try {
	    	Double.parseDouble(s);
	        return true;
	    } catch (NumberFormatException e) {
	        return false;
	    }
	}
	/**
	 * 숫자만 추출해주는
	 * @param s
	 * @return
	 */
	public static String onlyNum(String s) {
        // Keeps the characters for which Character.isDigit is true, which includes non-ASCII
        // digits. "010-1234-5678" becomes "01012345678", and null gives "".
        if(s == null)
            return "";
        StringBuffer num = new StringBuffer();
        for(int i = 0; i < s.length(); i++) {
            if(Character.isDigit(s.charAt(i)))
                num.append(s.charAt(i));
        }
        return num.toString();
    }
	
	/*
	 * 스크린샷
	 */
	public static boolean screenshot(View view) {
		// Captures the view's drawing cache and writes it as a PNG to external storage. An earlier
		// file is overwritten, because createNewFile leaves an existing file alone and
		// FileOutputStream truncates it. PNG ignores the quality argument. The cache is switched
		// off afterwards whether or not an IOException occurred, and the result is false only on
		// IOException.
		boolean result = true;
	    view.setDrawingCacheEnabled(true);
	    Bitmap bitmap = view.getDrawingCache();
	    try {
	      File imageFile = new File(Environment.getExternalStorageDirectory(),
	                                Utils.SCREENSHOT_FILE_NAME);
	      imageFile.createNewFile();
	      OutputStream outputStream = new FileOutputStream(imageFile);
	      bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
	      outputStream.close();
	    } catch (IOException e) {
	      e.printStackTrace();
	      result = false;
	    }
	    view.setDrawingCacheEnabled(false);
	    
	    return result;
	  }
	
	/** 최대 힙 크기가 32MB 이하이면 절반 크기로 디코딩하는 옵션 */
    public static BitmapFactory.Options bitmapOptionMemoryHalfSize() {
        // A maximum heap of 32 MB or less sets inSampleSize to 2, which halves each dimension and
        // so quarters the pixel count. Larger heaps decode at full size.
        long org = maxHeapSize();

        int scale = 1;
        if (org <= 32) {
            scale = 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        options.inPurgeable = true;
        options.inDither = true;
        return options;
    }
    
    public static long maxHeapSize() {
        // Converts maxMemory bytes to whole megabytes by integer division, so 67108864 bytes gives
        // 64, and logs the value.
        long ret = Runtime.getRuntime().maxMemory() / 1024 / 1024;
        RFLog.writeLog("@@MaxMemory : " + ret);

        return ret;
    }
    
	// 프로그래스 다이어로그 보이기
	public static void progressDialogShow(final Context c, final ProgressDialog dlg) {
		// Ignores null arguments and posts show() to the UI thread, so it can be called from a
		// worker thread. Nothing happens if the dialog is already showing or the activity is
		// finishing.
		if (null == c)
			return;

		if (null == dlg)
			return;

		Activity activity = (Activity) c;
		if (dlg.isShowing() == false && activity.isFinishing() != true) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dlg.show();
				}});
		}
	}
	
	// 프로그래스 다이어로그 감추기
	public static void progressDialogHide(final Context c, final ProgressDialog dlg) {
		// Mirror of progressDialogShow: dismiss() is posted only when the dialog is showing and
		// the activity is not finishing.
		if (null == c)
			return;

		if (null == dlg)
			return;

		Activity activity = (Activity) c;
		if (dlg.isShowing() == true && activity.isFinishing() != true) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dlg.dismiss();
				}});
		}
	}
	
	// 프로그래스 다이어로그 감추기
    public static void progressDialogHide(final Context c, final RFProgressDialog dlg) {
        // Same null checks and posted dismiss() as the ProgressDialog overload, applied to an
        // RFProgressDialog.
        if (null == c)
            return;

        if (null == dlg)
            return;

        Activity activity = (Activity) c;
        if (dlg.isShowing() == true && activity.isFinishing() != true) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dlg.dismiss();
                }});
        }
    }
	
	/**
	 * Detaches the drawable's callback and recycles its bitmap when it is a BitmapDrawable. It
	 * then clears both the bitmap and the drawable on the view, so the view no longer draws the
	 * recycled bitmap. The bitmap must not be shared with other views or caches, since any later
	 * draw of it fails.
	 */
	public static void bitmapRecycle(ImageView view) {
		if (view != null) {
			Drawable drawable = view.getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}
			
			if (drawable instanceof BitmapDrawable)
				((BitmapDrawable) drawable).getBitmap().recycle();
			
			view.setImageBitmap(null);
			view.setImageDrawable(null);
		}
	}
	
	/**
	 * Same cleanup without a view, so the caller must drop every reference that could still draw
	 * the drawable.
	 */
	public static void bitmapRecycle(Drawable drawable) {
		if (drawable != null) {
			drawable.setCallback(null);
			if (drawable instanceof BitmapDrawable)
				((BitmapDrawable) drawable).getBitmap().recycle();
		}
	}
	
	/**
	 * Null-tolerant recycling; the bitmap cannot be drawn afterwards.
	 */
	public static void bitmapRecycle(BitmapDrawable bd) {
		if (bd != null) {
			bd.getBitmap().recycle();
		}
	}
	
	public static void bitmapRecycle(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
	
	/**
	 * 사용중인 Telecom
	 * 
	 * @param context
	 * @return
	 */
	public static String getTelecomName(final Context context) throws Exception {
		// Returns the network operator name, or "" when the service is missing or the name is null
		// or empty.
		String telecomName = "";

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm != null) {
			if (tm.getNetworkOperatorName() != null) {

				if (!tm.getNetworkOperatorName().equals("")) {
					telecomName = tm.getNetworkOperatorName();
				}
			}
		}

		return telecomName;
	}
	
	/**
	 * Loads the font from the app's assets and falls back to Typeface.DEFAULT when the result is
	 * null. A new Typeface is created on each call.
	 */
	public static Typeface textTypefaceDaum(Context _c) {
        Typeface typeTemp = Typeface.createFromAsset(_c.getAssets(), "fonts/daum_semibold.ttf");

        if (typeTemp != null) {
            return typeTemp;
        } else {
            return Typeface.DEFAULT;
        }
    }
	
	/**
	 * Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
	 */
	public static boolean checkSdCard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}
	
	/**
	 * Image를 pressed/normal 상태에 따라 바꾸어준는 메소드
	 * 
	 * @param drawableNormal
	 * @param drawablePressed
	 * @return StateListDrawable
	 */
	public static StateListDrawable imageChange(Drawable drawableNormal, Drawable drawablePressed) {
		// Order matters because StateListDrawable uses the first state set that matches, so the
		// pressed entry is added first. The negated attribute makes the second entry match only
		// when not pressed.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, drawablePressed);
		drawable.addState(new int[] { -android.R.attr.state_pressed }, drawableNormal);

		return drawable;
	}
	
	/**
	 * 해당 View 의 하드웨어 가속을 끈다 (소프트웨어 레이어 사용).
	 * View 레이어 타입 설정은 3.0 이상부터 가능하므로 버전을 구분한다.
	 */
	@SuppressLint("NewApi")
	public static void hardwareAcceleratedFalse(View _view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			_view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
	
	/**
	 * Compares exact process names, so a secondary process such as "pkg:remote" does not match
	 * "pkg"; it returns true on the first match.
	 */
	public static boolean isRunningProcess(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcess = am.getRunningAppProcesses();

		boolean bFind = false;
		for (ActivityManager.RunningAppProcessInfo now : appProcess) {
			if (now.processName.equals(packageName)) {
				bFind = true;
				break;
			}
		}
		return bFind;
	}
	
	//공백검사
	public static boolean spaceChec(String _s){
		// Checks only the ASCII space character, so tabs and other whitespace give false, and null
		// throws.
		char _cSpace = ' ';
		
		for(int i = 0; i < _s.length(); i++){
			if(_s.charAt(i) == _cSpace){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Maps web types to the integer masks 1 and 2. setInteger reverses the mapping and falls back
	 * to WEB_TYPE_WEB for any other number, such as 5.
	 */
	public enum WEB_TYPE {
		WEB_TYPE_WEB(1), WEB_TYPE_EMBEDED_WEB(2);
		WEB_TYPE(int mask) {
			this.mask = mask;
		}

		public int getMask() {
			return mask;
		}

		public static WEB_TYPE setInteger(int val) {
			switch (val) {
			case 1:
				return WEB_TYPE_WEB;
			case 2:
				return WEB_TYPE_EMBEDED_WEB;
			default:
				return WEB_TYPE_WEB;
			}
		}

		/**
		 * Set once by the constructor and read through getMask.
		 */
		private int mask;
	}

}
