/*
 * Writes debug messages to the Android log under the tag "RF".
 */
package com.seltadex.common;

import android.util.Log;

public class RFLog {

    private static final String TAG = "RF";

    public static void writeLog(String text) {
        Log.d(TAG, text);
    }
}
