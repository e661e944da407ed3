/*
 * Shows three switchable pages in a ViewPager: a conversation list and a contact list taken from
 * the IM kit, plus a TribeFragment, with three text tabs above them kept in step with the pager.
 * Tapping a tab moves the pager. Each page change, by tap or swipe, comes back through
 * PageChangeListener into doSelected, which marks the matching tab and shows or hides the add
 * button. The add button opens a different screen depending on the current page, while the right
 * menu button opens the authority settings screen. All wiring happens in onActivityCreated, and
 * only when the IM kit is available.
 */
package com.meldebex.fragment.social;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.meldebex.activity.social.AddFriendActivity1;
import com.meldebex.activity.social.AuthoritySetActivity;
import com.meldebex.base.BaseFragment;
import com.meldebex.main.R;
import com.taobao.openimui.demo.TribeFragment;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.taobao.openimui.tribe.SearchTribeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息   圈子   通讯录
 */

public class SocialFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tab labels indexed to match pager positions, so tabs[i] belongs to page i.
     */
    private TextView[] tabs = new TextView[3];
    private View view;
    private YWIMKit mIMKit;
    private ImageView iv_add,iv_rightMenu;
    private ViewPager viewPager;
    private TextView mMessageTab, mTribeTab, mContactTab;

    private PagerAdapter pagerAdapter;
    /**
     * Pages in pager order: 0 conversations, 1 contacts, 2 tribes. The tab and add-button logic
     * depends on this order.
     */
    private List<Fragment> viewsList = new ArrayList<>();
    public static final String TAB_MESSAGE = "message";
    public static final String TAB_CONTACT = "contact";
    public static final String TAB_TRIBE = "tribe";

    public SocialFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_social, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIMKit = LoginSampleHelper.getInstance().getIMKit();
        // Without an IM kit nothing below runs, so no views are looked up and no listeners are
        // attached.
        if (mIMKit != null) {
            iv_add = (ImageView) view.findViewById(R.id.iv_add);
            iv_add.setOnClickListener(this);
            iv_rightMenu=(ImageView)view.findViewById(R.id.iv_rightMenu);
            iv_rightMenu.setOnClickListener(this);
            tabs[0] = (TextView) view.findViewById(R.id.tv_table0);
            tabs[1] = (TextView) view.findViewById(R.id.tv_table1);
            tabs[2] = (TextView) view.findViewById(R.id.tv_table2);

            tabs[0].setOnClickListener(tabClickListener);
            tabs[1].setOnClickListener(tabClickListener);
            tabs[2].setOnClickListener(tabClickListener);

            // Cleared first so that a repeated call rebuilds exactly three pages instead of
            // appending more.
            viewsList.clear();
            viewsList.add(mIMKit.getConversationFragment());
            viewsList.add(mIMKit.getContactsFragment());
            viewsList.add(new TribeFragment());

            viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
            pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(0);
            viewPager.addOnPageChangeListener(new PageChangeListener());

            // Called directly because setting the pager to the page it already shows does not fire
            // onPageSelected, so the first tab would otherwise stay unmarked.
            doSelected(0);
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add) {
            // Page 0 does nothing here, and doSelected hides the add button on that page. Page 1
            // (contacts) opens the add-friend screen and page 2 (tribes) opens tribe search.
            switch (viewPager.getCurrentItem()) {
                case 0:
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), AddFriendActivity1.class));
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), SearchTribeActivity.class));
                    break;
                default:
                    break;
            }
        }else if(v.getId()==R.id.iv_rightMenu){
            getActivity().startActivity(new Intent(getContext(), AuthoritySetActivity.class));
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps the tabs and the add button in sync when the user swipes rather than taps a
            // tab.
            doSelected(arg0);
        }

    }

    /**
     * Maps each tab label to its page. The visual selection then follows through onPageSelected
     * rather than being set here.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_table0:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tv_table1:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.tv_table2:
                    viewPager.setCurrentItem(2);
                    break;
                default:
                    break;
            }
        }
    };

    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return viewsList.get(position);
        }

        @Override
        public int getCount() {
            return viewsList.size();
        }

        /**
         * Reports every page as moved, so a notifyDataSetChanged makes the pager drop and re-add
         * all pages instead of keeping them where they are.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }


    /**
     * Exactly one tab ends up selected, the one equal to position. For example, position 2 selects
     * tabs[2], clears the other two and shows the add button, which is hidden only for position 0.
     */
    private void doSelected(int position) {

        if (position == 0) {
            iv_add.setVisibility(View.GONE);
        } else {
            iv_add.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < tabs.length; i++) {
            if (i == position) {
                tabs[i].setSelected(true);
            } else {
                tabs[i].setSelected(false);
            }
        }
    }

}
