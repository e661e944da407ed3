package com.meldebex.activity.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.activity.social.AddNewPostActivity;
import com.meldebex.activity.social.MsgActivity;
import com.meldebex.adapter.social.CarFriendsAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.MsgsBean;
import com.meldebex.bean.social.CarFriendInfo;
import com.meldebex.bean.social.MsgBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.TimeUtils;
import com.meldebex.widget.CommonChooseDialog;
import com.meldebex.widget.CommonToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialCFriendActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private PullToRefreshListView mPullToRefreshListView;
    private TextView tvHint;
    private CarFriendsAdapter mAdapter;
    private ImageView iv_rightMenu;
    private String[] typeItems = {"全部", "我发表的话题", "热门话题", "最新话题", "附近话题", "取消"};

    private OnFragmentInteractionListener mListener;

    public SocialCFriendActivity() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_social_cfriend);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        HttpApi.getInstance().getCommentLike(new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    mNoRead = 0;
                    mMsgsBeens.clear();
                    List<MsgBean> msgBeens = GsonUtils.jsonToBeans(result, MsgBean.class);
                    List<MsgsBean> msgsBeens = new ArrayList<>();
                    for (MsgBean msgBean : msgBeens) {
                        List<MsgBean.TopicCommentsBean> topicCommentsBeens = msgBean.getTopicComments();
                        for (MsgBean.TopicCommentsBean topicCommentsBean : topicCommentsBeens) {
                            MsgsBean msgsBean = new MsgsBean();
                            msgsBean.setTopicId(msgBean.getId());
                            msgsBean.setTopicImage(msgBean.getImageOne());
                            msgsBean.setTopicContent(msgBean.getTopicContent());
                            msgsBean.setTopicTime(topicCommentsBean.getCommentTime());
                            msgsBean.setCommentId(topicCommentsBean.getId());
                            msgsBean.setCommentContent(topicCommentsBean.getCommentContent());
                            msgsBean.setRead(topicCommentsBean.getRead());
                            msgsBean.setTopicType(topicCommentsBean.getTopicType());
                            msgsBean.setMember(topicCommentsBean.getMember());
                            if (topicCommentsBean.getRead() == 0) {
                                mNoRead++;
                                msgsBeens.add(msgsBean);
                            } else {
                                mMsgsBeens.add(msgsBean);
                            }
                        }
                        List<MsgBean.TopicLikesBean> topicLikesBeens = msgBean.getTopicLikes();
                        for (MsgBean.TopicLikesBean topicLikesBean : topicLikesBeens) {
                            MsgsBean msgsBean = new MsgsBean();
                            msgsBean.setTopicId(msgBean.getId());
                            msgsBean.setTopicImage(msgBean.getImageOne());
                            msgsBean.setTopicContent(msgBean.getTopicContent());
                            msgsBean.setTopicTime(topicLikesBean.getLikeTime());
                            msgsBean.setLikeId(topicLikesBean.getId());
                            msgsBean.setRead(topicLikesBean.getRead());
                            msgsBean.setTopicType(topicLikesBean.getTopicType());
                            msgsBean.setMember(topicLikesBean.getMember());
                            if (topicLikesBean.getRead() == 0) {
                                mNoRead++;
                                msgsBeens.add(msgsBean);
                            } else {
                                mMsgsBeens.add(msgsBean);
                            }
                        }
                    }
                    Collections.sort(msgsBeens, new Comparator<MsgsBean>() {
                        @Override
                        public int compare(MsgsBean o1, MsgsBean o2) {
                            long time1 = TimeUtils.getTimeMillis(o1.getTopicTime(), "yyyy-MM-dd HH:mm:ss");
                            long time2 = TimeUtils.getTimeMillis(o2.getTopicTime(), "yyyy-MM-dd HH:mm:ss");
                            return time1 > time2 ? -1 : (time1 < time2 ? 1 : 0);
                        }
                    });
                    Collections.sort(mMsgsBeens, new Comparator<MsgsBean>() {
                        @Override
                        public int compare(MsgsBean o1, MsgsBean o2) {
                            long time1 = TimeUtils.getTimeMillis(o1.getTopicTime(), "yyyy-MM-dd HH:mm:ss");
                            long time2 = TimeUtils.getTimeMillis(o2.getTopicTime(), "yyyy-MM-dd HH:mm:ss");
                            return time1 > time2 ? -1 : (time1 < time2 ? 1 : 0);
                        }
                    });
                    mMsgsBeens.addAll(0, msgsBeens);
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_type:
                final CommonChooseDialog chooseDialog = new CommonChooseDialog(SocialCFriendActivity.this, typeItems, new CommonChooseDialog.ChooseCallBack() {
                    @Override
                    public void chooseCallBack(CommonChooseDialog commonChooseDialog, int choose, String content) {
                        if (choose > 4) return;//取消,无动作
                        mPage = 1;
                        isNext = false;
                        switch (choose) {
                            case 0:
                                mType = 0;
                                getCarFriendsList(false);
                                break;
                            case 1:
                                mType = 1;
                                getMyDynamicList(false);
                                break;
                            case 2:
                            case 3:
                            case 4:
                                mType = choose;
                                getCarFriendsList(false);
                                break;
                            default:
                                mType = 0;
                                break;
                        }


                    }
                });
                chooseDialog.show();
                break;
            case R.id.iv_rightMenu:
                startActivity(new Intent(SocialCFriendActivity.this, MsgActivity.class).putParcelableArrayListExtra("EXTRA_MSG_BEENS", mMsgsBeens));
                break;
            case R.id.iv_new_posted:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                startActivityForResult(new Intent(SocialCFriendActivity.this, AddNewPostActivity.class).putExtras(bundle), 0);
                break;
            default:
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private final int PAGE_SIZE = 10;
    private int mTotalPage = 1;
    private int mPage = 1;
    private int mType = 3;
    private final int mMyPost = 1;
    private boolean isNext = false;
    private volatile boolean isLoading = false;
    private List<CarFriendInfo> mCarFriends = new ArrayList<>();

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
            if (mType == mMyPost) {
                getMyDynamicList(true);
            } else {
                getCarFriendsList(true);
            }
        }
    }

    private TextView tv_noReadNum;
    private ArrayList<MsgsBean> mMsgsBeens = new ArrayList<>();
    private int mNoRead;

    private void initView() {
        setTitle("车友圈");
        iv_rightMenu = (ImageView) findViewById(R.id.iv_rightMenu);
        tv_noReadNum = (TextView) findViewById(R.id.tv_noReadNum);
        iv_rightMenu.setOnClickListener(this);
        findViewById(R.id.iv_new_posted).setOnClickListener(this);
        findViewById(R.id.ll_type).setOnClickListener(this);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                isNext = false;
                if (mType == mMyPost) {
                    getMyDynamicList(true);
                } else {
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
        mListView.setDivider(new ColorDrawable(-4934733));
        mAdapter = new CarFriendsAdapter(SocialCFriendActivity.this, new CarFriendCallBack());
        mListView.setAdapter(mAdapter);
        isNext = false;
        getCarFriendsList(false);
    }

    private void getMyDynamicList(boolean isRefresh) {
        isLoading = true;
        if (!isRefresh) {
            mCommonLoadDialog.show();
        }
        final String id = SPAccounts.getString("userId", "");
        HttpApi.getInstance().getFriendDynamic(id, mPage + "", PAGE_SIZE + "", new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                isLoading = false;
                if (tag == 30030) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        mTotalPage = jsonObject.optInt("tatolPage");
                        List<CarFriendInfo> friendInfos = GsonUtils.jsonToList("rows", jsonObject.toString(), CarFriendInfo.class);
                        if (!isNext) {
                            mCarFriends.clear();
                        }
                        mCarFriends.addAll(friendInfos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    private void getCarFriendsList(boolean isRefresh) {
        isLoading = true;
        if (!isRefresh) {
            mCommonLoadDialog.show();
        }
        String lat = SPAccounts.getString("locationLat", "");
        String lon = SPAccounts.getString("locationLon", "");
        HttpApi.getInstance().getCarFriendList(mPage + "", PAGE_SIZE + "", mType + "", lat, lon, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                isLoading = false;
                if (checkResult(tag, result)) {
                    if (tag == 30020) {
                        try {
                            JSONObject jsonObject = new JSONObject(result).optJSONObject("obj");
                            mTotalPage = jsonObject.optInt("tatolPage");
                            List<CarFriendInfo> friendInfos = GsonUtils.jsonToList("rows", jsonObject.toString(), CarFriendInfo.class);
                            if (!isNext) {
                                mCarFriends.clear();
                            }
                            mCarFriends.addAll(friendInfos);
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
        if (msg.what == 30030 || msg.what == 30020) {
            mPullToRefreshListView.onRefreshComplete();
            mAdapter.setData(mCarFriends);
            mAdapter.notifyDataSetChanged();
            if (mCarFriends.size() > 0) {
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                tvHint.setVisibility(View.GONE);
            } else {
                mPullToRefreshListView.setVisibility(View.GONE);
                tvHint.setVisibility(View.VISIBLE);
            }
        } else if (msg.what == 30021) {
            mAdapter.setData(mCarFriends);
            mAdapter.notifyDataSetChanged();
            CommonToast.show("删除成功！");
        } else if (msg.what == 30022) {
            mAdapter.setData(mCarFriends);
            mAdapter.notifyDataSetChanged();
        } else if (msg.what == 10065) {
            if (mNoRead > 99) {
                mNoRead = 99;
            }
            if (mNoRead > 0) {
                iv_rightMenu.setImageResource(R.mipmap.ic_new_msg_true);
                tv_noReadNum.setVisibility(View.VISIBLE);
                tv_noReadNum.setText(mNoRead + "");
            } else {
                iv_rightMenu.setImageResource(R.mipmap.ic_new_msg_false);
                tv_noReadNum.setVisibility(View.GONE);
            }
        }
    }


    protected void setmCarFriendsDel(final int position, final CarFriendInfo info) {
        HttpApi.getInstance().doDelCarFriend(info.getId(), new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    if (tag == 30021) {
                        mCarFriends.remove(info);
                        mCommonHandler.sendEmptyMessage(tag);
                    }
                }
            }
        });
    }

    protected void setmCarFriendsGood(final CarFriendInfo info, final int position) {
        HttpApi.getInstance().doGoodCarFriend(info.getId(), new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    if (tag == 30022) {
                        int num = info.getLikeNum();
                        info.setLikeNum(++num);
                        info.setIsLike(1);
                        mCommonHandler.sendEmptyMessage(tag);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            mPage = 1;
            getCarFriendsList(false);
        }
    }

    public class CarFriendCallBack implements CarFriendsAdapter.ICarFriendCallBack {

        @Override
        public void setGood(CarFriendInfo info, int position) {
            setmCarFriendsGood(info, position);
        }

        @Override
        public void setDel(int position, CarFriendInfo info) {
            setmCarFriendsDel(position, info);
        }
    }


}
