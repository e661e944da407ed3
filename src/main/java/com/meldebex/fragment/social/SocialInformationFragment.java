/*
 * Shows a paged list of information items fetched from HttpApi, with pull-down refresh, automatic
 * loading of the next page near the end of the list, and a like action per item. Each list request
 * captures a sequence number and whether it appends or replaces, so only the newest response
 * changes the shared list. That response is forwarded as a tag through mCommonHandler, and
 * messageCallBack branches on the same tag to push the list into the adapter and toggle between
 * the list and the empty hint. Tapping a row opens WebActivity with the item's title and content
 * address.
 */
package com.meldebex.fragment.social;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.activity.main.WebActivity;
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

public class SocialInformationFragment extends BaseFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private final int PAGE_SIZE = 10;
    /**
     * Total page count from the latest accepted list response. onScroll stops requesting more
     * pages once mPage reaches it.
     */
    private int mTotalPage = 1;
    /**
     * 1-based page number sent with the next list request.
     */
    private int mPage = 1;
    /**
     * True when the next request should append to the list, false when it should replace it. It is
     * read once, at send time.
     */
    private boolean isNext = false;
    /**
     * Incremented for each list request. A response is applied only if its captured number still
     * equals this value, so an older response arriving after a newer request is ignored.
     */
    private int mRequestSeq = 0;
    /**
     * Set while a list request is outstanding, so scrolling does not fire duplicate next-page
     * requests.
     */
    private boolean mLoading = false;

    private SocialInfomationAdapter mAdapter;
    /**
     * Single backing list shared by the adapter, the row click handler and the like callback. Its
     * indices are what the like callback and the row click (after its offset) use.
     */
    private List<InfoMationInfo> mInfoMationInfos = new ArrayList<>();

    private String mParam1;
    private String mParam2;
    private TextView tvHint;
    private PullToRefreshListView mPullToRefreshListView;
    private OnFragmentInteractionListener mListener;

    public SocialInformationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SocialInformationFragment.
     */
    public static SocialInformationFragment newInstance(String param1, String param2) {
        SocialInformationFragment fragment = new SocialInformationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_social_information, container, false);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are offset by one from the list. Position 0 is ignored, and position 3,
        // for example, opens mInfoMationInfos.get(2).
        if (position == 0) {

        } else {
            InfoMationInfo infoMationInfo = mInfoMationInfos.get(position - 1);
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("title", infoMationInfo.getInfName());
            // The item's content path is appended to a fixed base address.
            intent.putExtra("url", "https://app.example/android/" + infoMationInfo.getInfContentUrl());
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when fewer than five rows lie below the visible window. With 20 rows, first
        // visible 12 and 5 visible, 20 - 17 = 3, so page mPage + 1 is requested as an append,
        // unless a load is running or the last page has been reached.
        if (!mLoading && mPage < mTotalPage && totalItemCount - (firstVisibleItem + visibleItemCount) < 5) {
            mPage++;
            isNext = true;
            getInfomationList(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }


    private void initView() {
        View mView = getView();
        tvHint = (TextView) mView.findViewById(R.id.tv_hint);
        mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts from page 1 and replaces the list. Because
                // getInfomationList bumps the sequence number, any next-page response still in
                // flight is discarded.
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
        mListView.setDivider(new ColorDrawable(0xffb4b3b3));
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        mAdapter = new SocialInfomationAdapter(getContext(), new SetGoodCallBack());
        mListView.setAdapter(mAdapter);

        mPage = 1;
        isNext = false;
        // The first load passes false, so it shows the loading dialog, unlike refresh and scroll
        // loads.
        getInfomationList(false);
    }

    /**
     * 获取资讯列表
     */
    private void getInfomationList(boolean isRefresh) {
        // isRefresh only decides whether the load dialog is shown. Whether data is appended comes
        // from isNext.
        if (!isRefresh) {
            mCommonLoadDialog.show();
        }
        // The sequence number and append flag are captured now because mRequestSeq and isNext may
        // change before the response arrives.
        final int seq = ++mRequestSeq;
        final boolean append = isNext;
        mLoading = true;
        HttpApi.getInstance().getInfomationListAll(mPage + "", new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    // Responses from superseded requests skip parsing and leave the list
                    // untouched.
                    if (tag == 30027 && seq == mRequestSeq) {
                        try {
                            JSONObject jsonObject = new JSONObject(result).optJSONObject("obj");
                            // The page count is read from the tatolPage field of the obj object,
                            // and the items from its rows array.
                            mTotalPage = jsonObject.optInt("tatolPage");
                            List<InfoMationInfo> infoMationInfos = GsonUtils.jsonToList("rows", jsonObject.toString(), InfoMationInfo.class);
                            // isNext is captured when the request is sent, so each response
                            // replaces or appends as its own request asked.
                            if (!append) {
                                mInfoMationInfos.clear();
                            }
                            mInfoMationInfos.addAll(infoMationInfos);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sent after the try block, so a JSONException still leads to a UI update
                        // with whatever the list held.
                        mCommonHandler.sendEmptyMessage(tag);
                    }
                }
                // Only the newest request may clear the flag. A stale response leaves mLoading as
                // the newer request set it.
                if (seq == mRequestSeq) {
                    mLoading = false;
                }
            }
        });
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // List responses update the adapter, end the refresh animation and switch to the hint when
        // the list is empty. Like responses, handled below, only redraw the rows.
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

    /**
     * Sends a like with type "1" for the item. On success it increments that item's like count
     * locally (for example 4 becomes 5), then posts the tag so the rows are redrawn.
     */
    protected void setmInfomationGood(final int position, InfoMationInfo infoMationInfo) {
        String type = "1";
        HttpApi.getInstance().doGoodInfomation(infoMationInfo.getId(), type, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    if (tag == 30028) {
                        int givenAttentionNum = mInfoMationInfos.get(position).getLikeNum();
                        mInfoMationInfos.get(position).setLikeNum(++givenAttentionNum);
                        mCommonHandler.sendEmptyMessage(tag);
                    }
                }
            }
        });
    }
}
