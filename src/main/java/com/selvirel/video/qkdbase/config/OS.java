package com.selvirel.video.qkdbase.config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.selvirel.util.DLog;

/**
 * Hand-offs to the system.
 */
public class OS {

    /** Opens this app's page in the app store; does nothing without an activity or a store. */
    public static void openAppStore(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            DLog.d("OS", "no app store: " + e.getMessage());
        }
    }
}
