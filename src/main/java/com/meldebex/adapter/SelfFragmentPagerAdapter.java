/*
 * Supplies a fixed four-tab pager, creating one new fragment per position, with tab titles taken
 * from mTitles.
 */
package com.meldebex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meldebex.fragment.SelfFragment1;
import com.meldebex.fragment.SelfFragment2;
import com.meldebex.fragment.SelfFragment3;
import com.meldebex.fragment.SelfFragment4;

public class SelfFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Its length sets the tab count, so titles must stay in step with the positions getItem
     * handles.
     */
    private String[] mTitles = {"全部", "出发中", "待出发", "已结束"};

    public SelfFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Positions 1 to 3 map to fragments 2 to 4; position 0 and any other value fall back to
        // SelfFragment1.
        if (position == 1) {
            return new SelfFragment2();
        } else if(position == 2){
            return new SelfFragment3();
        }else if(position == 3){
            return new SelfFragment4();
        }else{
            return new SelfFragment1();
        }

    }


    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

}
