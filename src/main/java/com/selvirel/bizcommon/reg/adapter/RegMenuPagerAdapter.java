/*
 * A FragmentStatePagerAdapter whose page count comes from the titles list, while each page is
 * chosen by position: position 0 builds a RegFragment and position 1 a PopularityFragment. Built
 * fragments are cached in a map keyed by the position as a string, so asking for the same position
 * again returns the same instance.
 */
package com.selvirel.bizcommon.reg.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.selvirel.bizcommon.reg.views.fragment.PopularityFragment;
import com.selvirel.bizcommon.reg.views.fragment.RegFragment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * About：菜单本体
 */
public class RegMenuPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Keyed by String.valueOf(position), for example "0" and "1".
     */
    private Map<String, Fragment> fragmentCache = new ConcurrentHashMap<>();
    private List<String> titles;

    public RegMenuPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        return getOrCreateFragment(i);
    }

    @Override
    public int getCount() {
        // A null title list means no pages.
        return titles == null ? 0 : titles.size();
    }

    private Fragment getOrCreateFragment(int position) {
        String flag = String.valueOf(position);
        Fragment fragment = fragmentCache.get(flag);
        if (fragment == null) {
            if (position == 0) {
                fragment = new RegFragment();
            } else if (position == 1) {
                fragment = new PopularityFragment();
            }
            fragmentCache.put(flag, fragment);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every page as changed, so a notifyDataSetChanged call makes the
        // pager drop its current pages and ask getItem again, which then returns the cached
        // fragments.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }
}
