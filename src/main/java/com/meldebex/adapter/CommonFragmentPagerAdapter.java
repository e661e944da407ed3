/*
 * Pages an array of fragments in a ViewPager, giving each page the title at the same index. Both
 * arrays are kept as given, so the titles array needs at least as many entries as there are
 * fragments, or getPageTitle throws for the extra pages.
 */
package com.meldebex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 通用Fragment分页适配器，标题与页面一一对应
 */
public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] mFragments;
    private final String[] mTitles;

    public CommonFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
