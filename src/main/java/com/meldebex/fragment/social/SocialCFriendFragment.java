/*
 * Shows the car-friends feed as a paged pull-to-refresh list, filtered by a type chosen in a
 * dialog, with a button to write a new post and row actions to like or delete. Two loaders share
 * the paging state: getMyDynamicList serves type 1 and getCarFriendsList every other type. Each
 * reads mPage, sets isLoading while its request is out, and replaces or appends to mCarFriends
 * depending on isNext. Page 1 comes from the first load, a type choice or a pull-down, and later
 * pages come from onScroll near the end of the list. Replies post their tag to mCommonHandler, and
 * messageCallBack rebinds the adapter for each tag.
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
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.activity.social.AddNewPostActivity;
import com.meldebex.adapter.social.CarFriendsAdapter;
import com.meldebex.base.BaseFragment;
import com.meldebex.bean.social.CarFriendInfo;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.widget.CommonChooseDialog;
import com.meldebex.widget.CommonToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车友圈
 */
public class SocialCFriendFragment extends BaseFragment implements View.OnClickListener,AbsListView.OnScrollListener {
    private CarFriendsAdapter mAdapter;
    private OnFragmentInteractionListener mListener;
    private PullToRefreshListView mPullToRefreshListView;
    private TextView tvHint;

    /**
     * A dialog choice index maps onto these entries; index 5, the last one, is the cancel entry
     * that the choice callback ignores.
     */
    private String[]typeItems=new String[]{"全部","我发表的话题","热门话题","最新话题","附近话题","取消"};

    private final int PAGE_SIZE=10;//每页大小
    /**
     * Starts at 1 so onScroll requests no next page until a reply reports the real page count.
     */
    private int mTotalPage=1;//总分页数
    private int mPage=1;//当前第几页
    /**
     * Type 3 is what the first load made by initView sends.
     */
    private int mType=3;
    private final int mMyPost=1;//type ==1 标识是自己发表的话题
    /**
     * true means the reply being awaited is a further page to append; false means it replaces the
     * whole list.
     */
    private boolean isNext=false;
    /**
     * Set before each request and cleared in its callback; volatile so the value written in the
     * callback is visible to onScroll whichever thread wrote it.
     */
    private volatile boolean isLoading=false;

    /**
     * Owned by this fragment and handed to the adapter on every rebind; list replies, deletes and
     * likes all change it or its items.
     */
    private List<CarFriendInfo>mCarFriends=new ArrayList<>();

    public SocialCFriendFragment() {
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SocialCFriendFragment.
     */
    public static SocialCFriendFragment newInstance(String param1, String param2) {
        SocialCFriendFragment fragment = new SocialCFriendFragment();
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
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_social_cfriend, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_type:
                CommonChooseDialog chooseDialog=new CommonChooseDialog(getContext(),
                        typeItems,new CommonChooseDialog.ChooseCallBack() {
                    @Override
                    public void chooseCallBack(CommonChooseDialog commonChooseDialog, int choose, String content) {
                        // Any choice but cancel resets paging to the first page.
                        if (choose>4) return;//取消,无动作
                        mPage=1;
                        isNext=false;
                        // For choices 0, 2, 3 and 4 the index becomes the request type as is, e.g.
                        // choice 2 requests page 1 with type "2"; choice 1 goes to the separate
                        // own-posts request instead.
                        switch (choose){
                            case 0://全部
                                mType=0;
                                getCarFriendsList(false);
                                break;
                            case 1://我发表的话题
                                mType=1;
                                getMyDynamicList(false);
                                break;
                            case 2://热门话题
                            case 3://最新
                            case 4://附近话题
                                mType=choose;
                                getCarFriendsList(false);
                                break;
                            default:
                                mType=0;
                                break;
                        }
                    }
                });
                chooseDialog.show();
                break;
            case R.id.iv_new_posted:
                Bundle bundle=new Bundle();
                bundle.putInt("type",1);
                startActivity(new Intent(getContext(),AddNewPostActivity.class).putExtras(bundle));
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This loads the next page when fewer than 5 rows remain below the visible ones. Example:
        // 20 items, first visible 12, 6 visible gives 2 remaining, so page 2 is requested if
        // mTotalPage is at least 2, and no other page is still loading.
        if (!isLoading&&mPage<mTotalPage&&totalItemCount-(firstVisibleItem+visibleItemCount)<5){
            // mPage is advanced before the request because both loaders read it when they build
            // the request.
            mPage++;
            isNext=true;
            // Type 1 pages come from the own-posts endpoint, the same routing that pull-down uses.
            if (mType==1){//是否是我发表的话题
                getMyDynamicList(true);
            }else{
                getCarFriendsList(true);
            }
        }
    }
    /**
     * Callback for passing interactions from this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void initView() {
        View mView = getView();
        mView.findViewById(R.id.iv_new_posted).setOnClickListener(this);
        mView.findViewById(R.id.ll_type).setOnClickListener(this);
        tvHint = (TextView) mView.findViewById(R.id.tv_hint);
        mPullToRefreshListView= (PullToRefreshListView) mView.findViewById(R.id.list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 in replace mode, on the same endpoint that the
                // current type uses.
                mPage=1;
                isNext=false;
                if (mType==1){
                    getMyDynamicList(true);
                }else{
                    getCarFriendsList(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        ListView mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setOnScrollListener(this);
        mListView.setDividerHeight(2);
        mListView.setDivider(new ColorDrawable(0xffB4B4B5));    // 分割线颜色
        // The callback lets row like and delete actions reach setmCarFriendsGood and
        // setmCarFriendsDel in this fragment.
        mAdapter=new CarFriendsAdapter(getContext(),new CarFriendCallBack());
        mListView.setAdapter(mAdapter);

        //网络请求方法
        isNext=false;
        //传入是为下拉刷新时为true，开启加载滚动，其他为假加载动画
        getCarFriendsList(false);

    }

    private void getMyDynamicList(boolean isRefresh){
        // Set before the request so onScroll cannot start a second page load while this one is
        // still out.
        isLoading=true;
        if (!isRefresh){
            mCommonLoadDialog.show();
        }
        String id = SPAccounts.getString("userId","");
        // Page number and page size go as strings; the user id comes from the stored account and
        // is empty if none is stored.
        HttpApi.getInstance().getFriendDynamic(id,""+mPage,""+PAGE_SIZE, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                // Cleared for every reply, whatever its tag, before the tag is checked.
                isLoading=false;
                // Unlike getCarFriendsList, only the tag is checked here, and the page count and
                // rows are read from the top level of the reply rather than from an "obj" wrapper.
                if (tag==30030) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt gives 0 when the key is absent, which keeps mPage from being
                        // below mTotalPage, so onScroll stops asking for more pages.
                        mTotalPage = jsonObject.optInt("tatolPage");
                        List<CarFriendInfo> friendInfos = GsonUtils.jsonToList("rows",
                                jsonObject.toString(), CarFriendInfo.class);
                        // Page 1 replaces the list and later pages append, e.g. 10 rows on hand
                        // plus a second page of 10 gives 20.
                        if (!isNext){
                            mCarFriends.clear();
                        }
                        mCarFriends.addAll(friendInfos);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    // The tag is posted even after a parse error, so the 30030 message still goes
                    // out and the list is rebound as it stands.
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    private void getCarFriendsList(boolean isRefresh){
        isLoading=true;
        if (!isRefresh){//下拉刷新不显示圆形加载动画
            mCommonLoadDialog.show();
        }
        // Stored latitude and longitude, empty strings when none is stored, are sent with every
        // type, not only the nearby one.
        String  mLat= SPAccounts.getString("locationLat","");
        String  mLon=SPAccounts.getString("locationLon","");
        HttpApi.getInstance().getCarFriendList(""+mPage,""+PAGE_SIZE,""+mType,mLat,mLon, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                isLoading=false;
                // Here both checkResult and tag 30020 must pass before the reply is parsed.
                if (checkResult(tag,result)&&tag==30020) {
                    try {
                        //result={"obj":{"tatolPage":..,"rows":[{.....}]}}
                        JSONObject jsonObject = new JSONObject(result).optJSONObject("obj");
                        mTotalPage = jsonObject.optInt("tatolPage");
                        List<CarFriendInfo> friendInfos = GsonUtils.jsonToList("rows",
                                jsonObject.toString(), CarFriendInfo.class);
                        // The same replace-or-append rule as in getMyDynamicList applies here.
                        if (!isNext){
                            mCarFriends.clear();
                        }
                        mCarFriends.addAll(friendInfos);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // Either list reply ends the pull-to-refresh indicator and switches between the list and
        // the empty hint, e.g. zero rows hide the list and show tvHint.
        if (msg.what==30030||msg.what==30020){
            mPullToRefreshListView.onRefreshComplete();
            mAdapter.setData(mCarFriends);
            mAdapter.notifyDataSetChanged();
            if (mCarFriends.size()>0){
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                tvHint.setVisibility(View.GONE);
            }else{
                mPullToRefreshListView.setVisibility(View.GONE);
                tvHint.setVisibility(View.VISIBLE);
            }
        }
        else if(msg.what==30021){
            // Deletes and likes only rebind the adapter and show a toast; unlike list replies they
            // do not end a refresh or switch the empty hint.
            mAdapter.setData(mCarFriends);
            mAdapter.notifyDataSetChanged();
            CommonToast.show("删除成功！");
        }else if (msg.what==30022){
            mAdapter.setData(mCarFriends);
            mAdapter.notifyDataSetChanged();
            CommonToast.show("成功！");
        }
    }

    /**
     * 删除车友圈动态
     * @param position
     * @param info
     */
    protected void setmCarFriendsDel(final int position,final CarFriendInfo info){
        // The post itself, not the row at position, is removed after a successful reply: the list may
        // have been refreshed or shortened meanwhile.
        HttpApi.getInstance().doDelCarFriend(info.getId(), new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag,result)&&tag==30021){
                    // List.remove(Object) drops the first element equal to info; when no element
                    // matches, the list is left unchanged.
                    mCarFriends.remove(info);
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    /**
     * 点赞
     * @param info
     * @param position
     */
    protected void setmCarFriendsGood(final CarFriendInfo info,final int position){
        HttpApi.getInstance().doGoodCarFriend(info.getId(), new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag,result)&&tag==30022){
                    // The shown count is raised locally by one, e.g. 4 likes become 5, and the
                    // post is marked liked, without reloading it from the server.
                    int num = info.getLikeNum();
                    info.setLikeNum(++num);
                    info.setIsLike(1);
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    /**
     * 车友圈列表动作回调
     */
    public class CarFriendCallBack implements CarFriendsAdapter.ICarFriendCallBack{

        @Override
        public void setGood(CarFriendInfo info,int position) {
            setmCarFriendsGood(info,position);
        }

        @Override
        public void setDel(int position, CarFriendInfo info) {
            // setDel takes the position first and setGood takes the info first; each passes its
            // arguments on in the order its target method expects.
            setmCarFriendsDel(position,info);
        }
    }
}
