package com.selvirel.video.qkdbase.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvarel.framework.router.Router;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;

/**
 * Hosts a fragment route: the Router names the fragment class in {@link Router#EXTRA_FRAGMENT},
 * and the intent's extras (always a Bundle, with base_sf_page=true) become its arguments.
 */
public class FragmentContainerActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        args.putBoolean("base_sf_page", true);
        String name = args.getString(Router.EXTRA_FRAGMENT);
        return name == null ? new Fragment() : Fragment.instantiate(this, name, args);
    }
}
