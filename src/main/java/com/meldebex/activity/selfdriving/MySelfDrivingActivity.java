/*
 * Hosts the "my self-driving trips" pager: SelfFragmentPagerAdapter supplies the pages, and
 * setupWithViewPager builds one tab per page. The intent's "id" extra is exposed through ClueId.
 */
package com.meldebex.activity.selfdriving;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.meldebex.adapter.SelfFragmentPagerAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;

/**
 * 自驾游标题
 */
public class MySelfDrivingActivity extends BaseActivity {

    private ViewPager mVp;
    private TabLayout mTly;
    private TabLayout.Tab one;
    private TabLayout.Tab two;
    private TabLayout.Tab three;
    private TabLayout.Tab four;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_self_driving);

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setTitle("我的自驾游");

        mVp = (ViewPager) findViewById(R.id.viewPager);
        SelfFragmentPagerAdapter myFragmentPagerAdapter = new SelfFragmentPagerAdapter(getSupportFragmentManager());
        mVp.setAdapter(myFragmentPagerAdapter);

        mTly = (TabLayout) findViewById(R.id.tabLayout);
        mTly.setupWithViewPager(mVp);

        // getTabAt returns null for an index at or beyond the adapter's page count, so any of
        // these four fields can be null.
        one = mTly.getTabAt(0);
        two = mTly.getTabAt(1);
        three = mTly.getTabAt(2);
        four = mTly.getTabAt(3);
    }
    /**
     * Reads the extra on each call and returns null when the intent has no "id".
     */
    public String ClueId(){
      return  getIntent().getStringExtra("id");
    }
}
