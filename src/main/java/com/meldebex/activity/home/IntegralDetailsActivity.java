/*
 * Points-details screen: shows the points total passed in the intent and two tabs, income and
 * expense, each a fragment in a ViewPager linked to a TabLayout.
 */
package com.meldebex.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.meldebex.adapter.CommonFragmentPagerAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.fragment.IntegralDetailsFragment0;
import com.meldebex.fragment.IntegralDetailsFragment1;
import com.meldebex.main.R;

public class IntegralDetailsActivity extends BaseActivity {

    /**
     * Intent key for the int points total; when it is missing, 0 is shown.
     */
    public static final String EXTRA_INTEFRAL = "integral";

    /**
     * Built when the activity object is created; fragments and titles pair by position, so index 0
     * is income and 1 is expense.
     */
    private CommonFragmentPagerAdapter mAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(),
            new Fragment[]{
                    new IntegralDetailsFragment0(), new IntegralDetailsFragment1()
            },
            new String[]{
                    "收入", "支出"
            });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_details);
        setTitle("积分详情");

        TextView tv_integral = (TextView) findViewById(R.id.tv_integral);
        TabLayout tl_menu = (TabLayout) findViewById(R.id.tl_menu);
        ViewPager vp_content = (ViewPager) findViewById(R.id.vp_content);

        tl_menu.setupWithViewPager(vp_content);
        vp_content.setAdapter(mAdapter);

        tv_integral.setText(getIntent().getIntExtra(EXTRA_INTEFRAL, 0) + "");
    }

}
