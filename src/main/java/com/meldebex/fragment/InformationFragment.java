/*
 * Shows a paged, pull-to-refresh list of information items fetched through HttpApi, opens a detail
 * screen when a row is tapped, and sends a like for a single item. Each request callback parses
 * the response into mInfoMationInfos and posts its tag to mCommonHandler; messageCallBack then
 * rebinds mAdapter and switches between the list and the empty hint. Scrolling drives the paging.
 * mPage, mTotalPage, isNext and isLoadingNext are shared by onScroll, the pull-down listener and
 * the response callback. isNext must be set before each request, because it decides whether the
 * response replaces the list or extends it.
 */
package com.meldebex.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.activity.main.WebInformationActivity;
import com.meldebex.adapter.social.SocialInfomationAdapter;
import com.meldebex.base.BaseFragment;
import com.meldebex.bean.social.InfoMationInfo;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationFragment extends BaseFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private PullToRefreshListView mPullToRefreshListView;
    private SocialInfomationAdapter mAdapter;
    private TextView tvHint;
    /**
     * mTotalPage starts at 1, so onScroll cannot ask for page 2 until a response has stored the
     * real page count.
     */
    private int mTotalPage = 1, mPage = 1;
    /**
     * When false, the next list response clears mInfoMationInfos before adding its rows; when
     * true, the rows are appended.
     */
    private boolean isNext = false;
    /**
     * True while a request is pending, so onScroll does not request another page until it returns.
     */
    private volatile boolean isLoadingNext = false;
    /**
     * Kept in display order, because the click handler and the like callback both index straight
     * into it.
     */
    private List<InfoMationInfo> mInfoMationInfos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        ImageView iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.GONE);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("资讯");
        tvHint = (TextView) view.findViewById(R.id.tv_hint);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting both fields makes the next response replace the whole list with page
                // 1.
                mPage = 1;
                isNext = false;
                getInfomationList(true);
            }

            // Loading further pages is done from onScroll rather than here.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        ListView mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDividerHeight(2);
        mListView.setDivider(new ColorDrawable(0xffb4b3b3));
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mAdapter = new SocialInfomationAdapter(getActivity(), new SetGoodCallBack());
        mListView.setAdapter(mAdapter);
        // The first load replaces the list and, as a non-refresh call, also shows the load dialog.
        isNext = false;
        getInfomationList(false);
    }

    /**
     * isRefresh only decides whether the blocking load dialog is shown; the page requested is
     * whatever mPage holds when this is called.
     */
    private void getInfomationList(boolean isRefresh) {
        if (!isRefresh) {
            mCommonLoadDialog.show();
        }
        HttpApi.getInstance().getInfomationListAll(mPage + "", new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                // This is cleared before checkResult, so a failed or rejected response still lets
                // onScroll request again.
                isLoadingNext = false;
                if (!checkResult(tag, result))
                    return;
                switch (tag) {
                    case 30027:
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result).optJSONObject("obj");
                            // The key is used as the server spells it; this total caps the page
                            // counter checked in onScroll.
                            mTotalPage = jsonObject.optInt("tatolPage");
                            List<InfoMationInfo> infoMationInfos = GsonUtils.jsonToList("rows", jsonObject.toString(), InfoMationInfo.class);
                            // For example, after a pull-down isNext is false and the 20 old rows
                            // are dropped; after a scroll load it is true and 20 new rows follow
                            // the old 20.
                            if (!isNext) {
                                mInfoMationInfos.clear();
                            }
                            mInfoMationInfos.addAll(infoMationInfos);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 of the refreshable list is not treated as an item, so row n maps to element n
        // - 1; tapping row 3 opens mInfoMationInfos.get(2).
        if(position != 0){
	        InfoMationInfo InfoMationInfo = mInfoMationInfos.get(position-1);
	        Bundle mbundle = new Bundle();
	        mbundle.putSerializable("InfoMationInfo", InfoMationInfo);
	        Intent intent = new Intent(getActivity(), WebInformationActivity.class);
	        intent.putExtra("title", "资讯详情");
	        intent.putExtra("id", InfoMationInfo.getId());
	        intent.putExtras(mbundle);
	        // The detail page address is built from a fixed prefix followed by the item's content
	        // path.
	        intent.putExtra("url", "https://app.example/android/" + InfoMationInfo.getInfContentUrl());
	        startActivity(intent);
        }
    }

    /**
     * Lets the adapter send a like tap on a row back to this fragment's request method.
     */
    public class SetGoodCallBack implements SocialInfomationAdapter.IInfomationCallBack {

        @Override
        public void setGood(int position, InfoMationInfo info) {
            setmInfomationGood(position, info);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page once fewer than five rows lie below the visible window. For example,
        // with 20 rows, the first visible row at 12 and 5 rows visible, 20 - 17 = 3, so page mPage
        // + 1 is requested as long as mPage is still below mTotalPage.
        if (!isLoadingNext && mPage < mTotalPage && totalItemCount - (firstVisibleItem + visibleItemCount) < 5) {
            // Set before the request, so the many onScroll calls during one fling start only one
            // load.
            isLoadingNext = true;
            mPage += 1;
            isNext = true;
            getInfomationList(true);
        }
    }

    /**
     * position is used directly as an index into mInfoMationInfos, with no offset applied.
     */
    protected void setmInfomationGood(final int position, InfoMationInfo info) {
        String s = "1";
        HttpApi.getInstance().doGoodInfomation(info.getId(), s, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (!checkResult(tag, result))
                    return;
                switch (tag) {
                    case 30028:
                        // The like count is raised locally only after the server accepts the
                        // request, for example from 4 to 5; the list is not fetched again.
                        int num = mInfoMationInfos.get(position).getLikeNum();
                        mInfoMationInfos.get(position).setLikeNum(++num);
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        });
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // onRefreshComplete ends the pull indicator, and the hint replaces the list when no rows
        // are held.
        if (msg.what == 30027) {
            mAdapter.setData(mInfoMationInfos);
            mAdapter.notifyDataSetChanged();
            mPullToRefreshListView.onRefreshComplete();
            if (mInfoMationInfos.size() > 0) {
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                tvHint.setVisibility(View.GONE);
            } else {
                mPullToRefreshListView.setVisibility(View.GONE);
                tvHint.setVisibility(View.VISIBLE);
            }
        } else if (msg.what == 30028) {
            mAdapter.setData(mInfoMationInfos);
            mAdapter.notifyDataSetChanged();
        }
    }
}
