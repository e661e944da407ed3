/*
 * Builds the read and unread member pages for one group announcement. getItem creates a fresh
 * MemberListFragment for each position and marks only position 0 as the read page through a "read"
 * argument; the page count and titles come from the titles array. When its view is created, each
 * fragment takes the announcement bean from its host ReadAnnouncementListActivity and requests the
 * read records. httpResultCallBack parses the reply into mObj and posts tag 20038 to the
 * fragment's handler. messageCallBack then attaches member1Adapter on the read page or
 * member2Adapter on any other page. Both steps cast the host, so the fragment only works inside
 * that activity.
 */
package com.meldebex.adapter;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldebex.activity.selfdriving.ReadAnnouncementListActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseFragment;
import com.meldebex.bean.CrowdAnnounCementBean;
import com.meldebex.bean.member1Bean;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.google.gson.Gson;

/**
 * 群公告已读/未读两页，标题由页面给出（"N人已读"、"N人未读"）
 */
public class ReadAnnouncementAdapter extends FragmentPagerAdapter {
    private final String[] mTitles;

    public ReadAnnouncementAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        MemberListFragment fragment = new MemberListFragment();
        Bundle args = new Bundle();
        // Only position 0 is the read page; every other position, such as 1, lists unread members.
        args.putBoolean("read", position == 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, so three titles would give a third page, which
        // is also an unread page.
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    /**
     * 一页会员：按页面的公告查询阅读记录（20038），已读页用member1Adapter，未读页用member2Adapter
     */
    public static class MemberListFragment extends BaseFragment implements OkHttpWrapper.HttpResultCallBack {
        /**
         * Created in code rather than inflated and returned as the whole page view; it gets an
         * adapter only after the reply arrives.
         */
        private RecyclerView mRecyclerView;
        /**
         * Written by httpResultCallBack and read by messageCallBack after the handler delivers tag
         * 20038.
         */
        private member1Bean.ObjBean mObj;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            mRecyclerView = new RecyclerView(getActivity());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The bean identifies the announcement; when it is null no request is sent and the
            // page stays empty.
            CrowdAnnounCementBean.ObjBean bean = ((ReadAnnouncementListActivity) getActivity()).getBean();
            if (bean != null) {
                // The reply comes back through this fragment's httpResultCallBack.
                HttpApi.getInstance().InquirySaveMemderHeadTakeList(this, bean.getId(), bean.getGroupNo());
            }
            return mRecyclerView;
        }

        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Replies that fail checkResult or carry another tag are dropped, which leaves the
            // list without an adapter.
            if (checkResult(tag, result) && tag == 20038) {
                mObj = new Gson().fromJson(result, member1Bean.class).getObj();
                // The view is not touched here; the tag goes out as msg.what so that
                // messageCallBack can match it.
                mCommonHandler.sendEmptyMessage(tag);
            }
        }

        @Override
        public void messageCallBack(Message msg) {
            super.messageCallBack(msg);
            // A reply whose obj parsed to null shows nothing.
            if (msg.what == 20038 && mObj != null) {
                BaseActivity activity = (BaseActivity) getActivity();
                if (getArguments().getBoolean("read")) {
                    mRecyclerView.setAdapter(new member1Adapter(activity, mObj.getLstRead()));
                } else {
                    // The unread page also receives the host activity's types.
                    mRecyclerView.setAdapter(new member2Adapter(activity, mObj.getLstNoRead(),
                            ((ReadAnnouncementListActivity) activity).getTypes()));
                }
            }
        }
    }
}
