package com.selvirel.video.qkdbase.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.QkdApplication;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities (registered by the Application): the top resumed activity, and the
 * started count, whose 0 -> 1 and 1 -> 0 changes are the app coming to the foreground and going to
 * the background.
 */
public class AppLifeBroker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppLifeBroker";
    private static final AppLifeBroker INSTANCE = new AppLifeBroker();

    private WeakReference<Activity> topActivity;
    private int startedCount;

    public static AppLifeBroker getInstance() {
        return INSTANCE;
    }

    /** The last resumed activity that is not destroyed yet, or null. */
    public Activity getTopActivity() {
        return topActivity != null ? topActivity.get() : null;
    }

    /** The app came to the foreground: activity is the one being started. The splash may show again. */
    private void onAppForeground(Activity activity) {
        DLog.d(TAG, "foreground " + activity.getLocalClassName());
        QkdApplication.getSplashHelper().onAppForeground(activity);
    }

    /** The app went to the background: activity is the last one stopped. The hot-start splash is armed. */
    private void onAppBackground(Activity activity) {
        DLog.d(TAG, "background " + activity.getLocalClassName());
        QkdApplication.getSplashHelper().onAppBackground(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++startedCount == 1) {
            onAppForeground(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            onAppBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (getTopActivity() == activity) {
            topActivity = null;
        }
    }
}
