/*
 * Stand-in for androidx.core's ActivityCompat (an AAR that no registry here serves): hands on to
 * the platform's own permission request.
 */
package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
