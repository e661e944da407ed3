/*
 * Loads one club's activity list each time the view is created and shows it in a RecyclerView,
 * toggling a no-data view when the list is empty. onCreateView takes the club id from the host
 * activity, shows the load dialog and starts the query. The callback parses the reply and sends
 * the rows to mCommonHandler with what 20004, and messageCallBack then refills mRows and refreshes
 * the adapter.
 */
package com.meldebex.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldebex.activity.selfdriving.MySelfDrivingActivity;
import com.meldebex.activity.selfdriving.SelfParadeActivity;
import com.meldebex.adapter.Self1Adapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseFragment;
import com.meldebex.bean.SelfFragmentBean1;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 自驾游活动列表"全部"页。俱乐部id取自宿主（MySelfDrivingActivity.ClueId或SelfParadeActivity.setId），
 * 按getStatus()查询俱乐部活动（InquiryClue → 20004），用Self1Adapter显示。
 * SelfFragment2/3/4只改查询的状态。
 */
public class SelfFragment1 extends BaseFragment {
    private RecyclerView mRecyclerView;
    private View mNoData;
    /**
     * Self1Adapter holds this same list, so it is cleared and refilled in place, never reassigned.
     */
    private final List<SelfFragmentBean1.ObjBean.RowsBean> mRows = new ArrayList<>();

    /** 活动状态：0全部 1待出发 2出发中 3已结束 */
    protected int getStatus() {
        return 0;
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Ignores a reply unless checkResult accepts it and the tag is 20004, the tag of this
            // fragment's query.
            if (!checkResult(tag, result) || tag != 20004) return;
            SelfFragmentBean1 bean = new Gson().fromJson(result, SelfFragmentBean1.class);
            // A missing bean or obj gives null rows, which messageCallBack treats as an empty
            // list.
            final List<SelfFragmentBean1.ObjBean.RowsBean> rows = bean == null || bean.getObj() == null ? null : bean.getObj().getRows();
            // 列表只在主线程里改
            mCommonHandler.obtainMessage(tag, rows).sendToTarget();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.w_fragment_self, container, false);
        mNoData = view.findViewById(R.id.w_tv_no_data);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.w_rv_self);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts on the empty list before any reply arrives; the cast requires the
        // host to be a BaseActivity.
        mRecyclerView.setAdapter(new Self1Adapter((BaseActivity) getActivity(), mRows));
        FragmentActivity host = getActivity();
        // Any other host gives a null club id, which is still passed to the query.
        String clubId = host instanceof MySelfDrivingActivity ? ((MySelfDrivingActivity) host).ClueId()
                : host instanceof SelfParadeActivity ? ((SelfParadeActivity) host).setId() : null;
        mCommonLoadDialog.show();
        // getStatus() resolves to the subclass override, so each page queries its own status;
        // SelfFragment3, for example, sends 1.
        HttpApi.getInstance().InquiryClue(mHttpResultCallBack, clubId, SPAccounts.getString("userId", ""), getStatus());
        return view;
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 20004) {
            mRows.clear();
            // The cast matches the list the callback sends as obj; a null obj leaves mRows empty.
            if (msg.obj != null) mRows.addAll((List<SelfFragmentBean1.ObjBean.RowsBean>) msg.obj);
            mRecyclerView.getAdapter().notifyDataSetChanged();
            // Zero rows, including a null list, shows the no-data view; otherwise that view is
            // removed from layout.
            mNoData.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
