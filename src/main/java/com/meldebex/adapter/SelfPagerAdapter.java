/*
 * Keeps SelfFragmentPagerAdapter's pages but fixes the count at 2, so only its first two positions
 * are shown.
 */
package com.meldebex.adapter;

import android.support.v4.app.FragmentManager;

/**
 * 俱乐部主页的两个标签页：全部、出发中（与SelfFragmentPagerAdapter的前两页相同）
 */
public class SelfPagerAdapter extends SelfFragmentPagerAdapter {

    public SelfPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
