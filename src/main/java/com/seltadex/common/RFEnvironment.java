/*
 * Holds process-wide device identifiers in static fields. It also answers whether the device
 * language is Korean, and builds a per-install key string from the package name, Android ID and
 * first install time.
 */
package com.seltadex.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.Locale;

public class RFEnvironment {

    // 광고ID, 안드로이드ID (AppActivity 에서 설정)
    public static String GoogleADID = null;
    public static String AndroidID = null;

    private static RFEnvironment mInstance = null;

    public static RFEnvironment getInstance() {
        if (mInstance == null) {
            mInstance = new RFEnvironment();
        }
        return mInstance;
    }

    // 기기 언어가 한국어인지
    public boolean isKorea() {
        // Only the language code is compared, so Korean with any region counts.
        return Locale.getDefault().getLanguage().equals(Locale.KOREAN.getLanguage());
    }

    // 암호화 설정값의 키 (설치마다 고정)
    public String getSeedKey(Context context) {
        long installTime = 0;
        try {
            // If the package info lookup fails, installTime stays 0.
            installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Format is "package:androidId:installTime". A reinstall changes firstInstallTime and so
        // changes the key. A null Android ID appears as "null" in the string.
        return context.getPackageName() + ":" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + ":" + installTime;
    }
}
