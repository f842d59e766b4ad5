/*
 * Backs a ViewPager with a fixed list of fragments, with optional tab titles. Titles are indexed
 * in the same order as the list, so the two must match in length.
 */
package com.dc.module_main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dc.baselib.mvvm.BaseFragment;

import java.util.List;

/**
 * Pages a fixed list of fragments, optionally with tab titles in the same order.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> list;
    private final String[] titles;

    public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
        this(fm, list, null);
    }

    public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> list, String[] titles) {
        // Only the visible page is resumed; the other pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the instance held in the list; no new fragment is made per call.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every tab title is null.
        return titles == null ? null : titles[position];
    }
}
