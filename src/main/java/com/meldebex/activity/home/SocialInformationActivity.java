package com.meldebex.activity.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.activity.main.WebInformationActivity;
import com.meldebex.adapter.social.SocialInfomationAdapter;
import com.meldebex.base.BaseActivity;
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

public class SocialInformationActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private PullToRefreshListView mPullToRefreshListView;
    private TextView tvHint;
    private SocialInfomationAdapter mAdapter;

    public SocialInformationActivity() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_social_information);
        initView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            InfoMationInfo InfoMationInfo = mInfoMationInfos.get(position - 1);
            Bundle mbundle = new Bundle();
            mbundle.putSerializable("InfoMationInfo", InfoMationInfo);
            Intent intent = new Intent(SocialInformationActivity.this, WebInformationActivity.class);
            intent.putExtra("title", "资讯详情");
            intent.putExtra("id", InfoMationInfo.getId());
            intent.putExtras(mbundle);
            intent.putExtra("url", "https://api.example/android/" + InfoMationInfo.getInfContentUrl());
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 接近底部且还有下一页时加载下一页
        if (!isLoading && mPage < mTotalPage && totalItemCount - (firstVisibleItem + visibleItemCount) < 5) {
            mPage = mPage + 1;
            isNext = true;
            getInfomationList(true);
        }
    }

    private final int PAGE_SIZE = 10;
    private int mTotalPage = 1;
    private int mPage = 1;
    private boolean isNext = false;
    private volatile boolean isLoading = false;

    private List<InfoMationInfo> mInfoMationInfos = new ArrayList<>();

    private void initView() {
        setTitle("资讯");
        tvHint = (TextView) findViewById(R.id.tv_hint);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                isNext = false;
                getInfomationList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        ListView mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDividerHeight(2);
        mListView.setDivider(new ColorDrawable(-4934733));
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mAdapter = new SocialInfomationAdapter(SocialInformationActivity.this, new SetGoodCallBack());
        mListView.setAdapter(mAdapter);
        isNext = false;
        getInfomationList(false);
    }

    private void getInfomationList(boolean isRefresh) {
        isLoading = true;
        if (!isRefresh) {
            mCommonLoadDialog.show();
        }
        HttpApi.getInstance().getInfomationListAll(mPage + "", new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                isLoading = false;
                if (checkResult(tag, result)) {
                    if (tag == 30027) {
                        try {
                            JSONObject jsonObject = new JSONObject(result).optJSONObject("obj");
                            mTotalPage = jsonObject.optInt("tatolPage");
                            List<InfoMationInfo> infoMationInfos = GsonUtils.jsonToList("rows", jsonObject.toString(), InfoMationInfo.class);
                            if (!isNext) {
                                mInfoMationInfos.clear();
                            }
                            mInfoMationInfos.addAll(infoMationInfos);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mCommonHandler.sendEmptyMessage(tag);
                    }
                }
            }
        });
    }


    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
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

    public class SetGoodCallBack implements SocialInfomationAdapter.IInfomationCallBack {


        @Override
        public void setGood(int position, InfoMationInfo info) {
            setmInfomationGood(position, info);
        }
    }

    protected void setmInfomationGood(final int position, InfoMationInfo info) {
        final String type = "1";// 赞
        HttpApi.getInstance().doGoodInfomation(info.getId(), type, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    if (tag == 30028) {
                        int num = mInfoMationInfos.get(position).getLikeNum();
                        mInfoMationInfos.get(position).setLikeNum(++num);
                        mCommonHandler.sendEmptyMessage(tag);
                    }
                }
            }
        });
    }
}
