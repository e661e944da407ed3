/*
 * Shows a paged, pull-to-refresh list of integral detail entries, requested through HttpApi with a
 * fixed third argument of 2. Pull-down resets mPage to 1 and empties mIntegralDetailsBeens;
 * pull-up increments mPage. The response callback always appends to mIntegralDetailsBeens, so each
 * pull-down must clear the list before its request. The adapter is built on that same list
 * instance, so messageCallBack only needs to notify it and toggle the no-data view.
 */
package com.meldebex.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseApplication;
import com.meldebex.base.BaseFragment;
import com.meldebex.bean.IntegralDetailsBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.TimeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailsFragment1 extends BaseFragment {
    private LinearLayout ll_noData;
    private PullToRefreshListView mPullToRefreshListView;
    private int mPage = 1;
    /**
     * This field must be declared before the adapter field, because field initializers run in
     * order and the adapter is given this list instance.
     */
    private List<IntegralDetailsBean> mIntegralDetailsBeens = new ArrayList<>();
    private PullToRefreshBase.OnRefreshListener2 mOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            mPage = 1;
            // The list is emptied and the adapter notified at once, because the callback below
            // always appends; without this, a fresh page 1 would be added after the old rows.
            mIntegralDetailsBeens.clear();
            mIntegralDetailsAdapter.notifyDataSetChanged();
            HttpApi.getInstance().getIntegralDetails(mHttpResultCallBack, mPage, 2);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The page is raised before the request so that the next page is fetched; for example,
            // 2 becomes 3.
            mPage++;
            HttpApi.getInstance().getIntegralDetails(mHttpResultCallBack, mPage, 2);

        }
    };
    private CommonAdapter<IntegralDetailsBean> mIntegralDetailsAdapter = new CommonAdapter<IntegralDetailsBean>(BaseApplication.getContext(),
            mIntegralDetailsBeens, R.layout.item_integral_details) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, IntegralDetailsBean bean) {
            TextView tv_remarkFrom = (TextView) viewHolder.getView(R.id.tv_remarkFrom);
            TextView tv_createTime = (TextView) viewHolder.getView(R.id.tv_createTime);
            TextView tv_pointNum = (TextView) viewHolder.getView(R.id.tv_pointNum);
            tv_remarkFrom.setText(bean.getRemarkFrom());
            tv_createTime.setText(TimeUtils.dateFormat(bean.getCreateTime()));
            int pointNum = bean.getPointNum();
            // Only positive values get a plus sign: -3 is shown as "- 3" and 0 as "- 0".
            if (pointNum > 0) {
                tv_pointNum.setText("+ " + bean.getPointNum());
            } else {
                tv_pointNum.setText("- " + Math.abs(pointNum));
            }
        }
    };

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (!checkResult(tag, result))
                return;
            if (tag == 10052) {

                List<IntegralDetailsBean> integralDetailsBeens = IntegralDetailsBean.jsonToIntegralDetailsBean(result);
                // Appends in every case; replacing the list on refresh relies on the pull-down
                // listener having cleared it first.
                mIntegralDetailsBeens.addAll(integralDetailsBeens);
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragment = inflater.inflate(R.layout.fragment_integral_details_1, container, false);

        mPullToRefreshListView = (PullToRefreshListView) fragment.findViewById(R.id.mPullToRefreshListView);
        // BOTH enables pull-down and pull-up, which map to the two listener methods above.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener2);
        mPullToRefreshListView.setAdapter(mIntegralDetailsAdapter);

        ll_noData = (LinearLayout) fragment.findViewById(R.id.ll_noData);

        // Only the first load shows the blocking dialog; it starts from page 1 with an empty list.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getIntegralDetails(mHttpResultCallBack, mPage, 2);
        return fragment;
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 10052) {
            // Ends whichever pull is in progress, then shows the no-data view when the adapter
            // holds no rows.
            mPullToRefreshListView.onRefreshComplete();
            mIntegralDetailsAdapter.notifyDataSetChanged();
            if (mIntegralDetailsAdapter.getCount() == 0) {
                ll_noData.setVisibility(View.VISIBLE);
            } else {
                ll_noData.setVisibility(View.GONE);
            }
        }
    }
}
