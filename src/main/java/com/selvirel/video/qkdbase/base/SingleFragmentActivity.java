package com.selvirel.video.qkdbase.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.selvirel.video.qkdbase.activity.BaseActivity;

/**
 * A page that hosts one fragment: {@link #createFragment()} gives it (added once; a recreated page
 * keeps its own), {@link #initPage()} sets the page up after that, {@link #setTitleText(String)}
 * sets the title. The title bar is hidden when the fragment is a BaseFragment that asks for it.
 */
public abstract class SingleFragmentActivity extends BaseActivity {

    public abstract Fragment createFragment();

    public void initPage() {
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = createFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && fragment instanceof BaseFragment && ((BaseFragment) fragment).isTitleBarHidden()) {
            actionBar.hide();
        }
        initPage();
    }
}
