package com.selvirel.video.qkdbase.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/**
 * A page that hosts one fragment: {@link #a()} gives it (added once; a recreated page keeps its
 * own), {@link #b()} sets the page up after that, {@link #c(String)} sets the title. The title bar
 * is hidden when the fragment is a BaseFragment that asks for it.
 */
public abstract class SingleFragmentActivity extends BaseActivity {

    public abstract Fragment a();

    public void b() {
    }

    public void c(String title) {
        setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = a();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && fragment instanceof BaseFragment && ((BaseFragment) fragment).isTitleBarHidden()) {
            actionBar.hide();
        }
        b();
    }
}
