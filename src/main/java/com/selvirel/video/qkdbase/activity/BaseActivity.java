package com.selvirel.video.qkdbase.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities. Its title (the manifest label, or the one a page sets) shows in the
 * action bar.
 */
public class BaseActivity extends AppCompatActivity {

    /** A special activity (transparent, transition, pop-up) gets no hot-start splash over it. */
    public boolean isSpecialActivity() {
        return false;
    }
}
