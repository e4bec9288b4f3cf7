/*
 * Routed screen that hosts one GoldRushActivityFragment, passing it a base_sf_page flag set to
 * true and setting the page title.
 */
package com.selvirel.bizcommon.drenv.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvarel.framework.annotation.Route;
import com.selvirel.bizcommon.drenv.views.fragment.GoldRushActivityFragment;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;

@Route("qkan://app/activity_draw_red_env")
public class DrawRedEnvActivity extends SingleFragmentActivity {

    @Override
    public Fragment createFragment() {
        GoldRushActivityFragment goldRushActivityFragment = new GoldRushActivityFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("base_sf_page", true);
        goldRushActivityFragment.setArguments(bundle);
        return goldRushActivityFragment;
    }

    @Override
    public void initPage() {
        // The title reads "draw red envelope".
        setTitleText("抽红包");
    }
}
