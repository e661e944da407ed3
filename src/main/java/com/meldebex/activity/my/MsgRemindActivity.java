/*
 * Shows a paged, pull-to-refresh list of reminder messages for one category, with swipe-to-delete.
 * The category id and title arrive as intent extras. init wires the list, adapter, refresh
 * listener and swipe menu, then requests page 1. First load, refresh, load-more and delete
 * requests all report to the same mHttpResultCallBack. For tag 10016 it appends the parsed rows to
 * mRows, which the adapter shares, and posts the tag to mCommonHandler so messageCallBack redraws
 * the list and the empty hint. An app-indexing client is connected between onStart and onStop.
 */
package com.meldebex.activity.my;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.RemindBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.ConvertUtils;
import com.meldebex.utils.GsonUtils;
import com.com.hankkin.library.RefreshSwipeMenuListView;
import com.com.hankkin.library.SwipeMenu;
import com.com.hankkin.library.SwipeMenuCreator;
import com.com.hankkin.library.SwipeMenuItem;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class MsgRemindActivity extends BaseActivity {
    /**
     * Found in init. The swipe menu handler also uses it to find the row view to animate.
     */
    private RefreshSwipeMenuListView mRefreshSwipeMenuListView;
    private TextView mtv;
    /**
     * 消息分类id
     */
    public static final String EXTRA_CATEGORY_ID = "categoryId";
    /**
     * 类型标题
     */
    public static final String EXTRA_TITLE = "title";
    /**
     * 当前页码
     */
    private int mPage = 1;
    /**
     * 数据源
     */
    private List<RemindBean.Row> mRows = new ArrayList<>();
    /**
     * 消息类型
     */
    private int mCategoryId;
    /**
     * 标题
     */
    private String mTitle;
    /**
     * ListView数据源适配器
     */
    private CommonAdapter<RemindBean.Row> mRowAdapter = new
            CommonAdapter<RemindBean.Row>(BaseApplication.getContext(), mRows, R.layout.item_remind) {
                // Fills one row from its RemindBean.Row. The title is the activity-wide mTitle and
                // the icon depends on mCategoryId, so every row shows the same title and icon;
                // only the time and content vary.
                @Override
                public void setViewData(int i, CommonViewHolder commonViewHolder, RemindBean.Row row) {
                    ImageView iv_logo = commonViewHolder.getView(R.id.iv_logo);
                    TextView tv_title = commonViewHolder.getView(R.id.tv_title);
                    TextView tv_time = commonViewHolder.getView(R.id.tv_time);
                    TextView tv_content = commonViewHolder.getView(R.id.tv_content);
                    tv_title.setText(mTitle);
                    tv_time.setText(row.getCreateTime());
                    tv_content.setText(row.getContent());
                    // Only categories 0 to 3 set an icon. For any other id, including the -1
                    // default used when the extra is missing, the image view keeps whatever it
                    // already shows.
                    switch (mCategoryId) {
                        case 0:
                            iv_logo.setImageResource(R.mipmap.ic_other_remind);
                            break;
                        case 1:
                            iv_logo.setImageResource(R.mipmap.ic_electronic_fence);
                            break;
                        case 2:
                            iv_logo.setImageResource(R.mipmap.ic_car_remind);
                            break;
                        case 3:
                            iv_logo.setImageResource(R.mipmap.ic_notice_remind);
                            break;
                    }
                }
            };
    /**
     * ListView加载监听事件
     */
    private RefreshSwipeMenuListView.OnRefreshListener mOnRefreshListener = new RefreshSwipeMenuListView
            .OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Resetting the page and clearing mRows before the request means the rows appended by
            // the 10016 response replace the old list instead of adding to it.
            mPage = 1;
            mRows.clear();
            HttpApi.getInstance().getRemind(mHttpResultCallBack, mCategoryId, mPage);
        }

        @Override
        public void onLoadMore() {
            // The page is pre-incremented, so after the first load of page 1 the first load-more
            // asks for page 2, and its rows are appended to the end of mRows.
            HttpApi.getInstance().getRemind(mHttpResultCallBack, mCategoryId, ++mPage);
        }
    };
    /**
     * 滑动菜单创建器
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem argeeItem = new SwipeMenuItem(getApplicationContext());
            argeeItem.setBackground(new ColorDrawable(getResources().getColor(R.color.txt_red)));
            // The delete button is 80 dp wide, converted to pixels for the current screen density.
            argeeItem.setWidth((int) ConvertUtils.dpToPx(80));
            argeeItem.setTitle("删除");
            argeeItem.setTitleSize(16);
            argeeItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(argeeItem);
        }
    };
    /**
     * 滑动菜单点击事件
     */
    private RefreshSwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener = new RefreshSwipeMenuListView
            .OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(final int position, SwipeMenu swipeMenu, int i) {
            // Child views are counted from the first visible row and sit one ahead of the data
            // position. For data position 3 with first visible position 2, this picks child 3 + 1
            // - 2 = 2.
            View v = mRefreshSwipeMenuListView.getChildAt(position + 1 - mRefreshSwipeMenuListView
                    .getFirstVisiblePosition());
            Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.list_anim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The delete request goes out as soon as the row's animation starts, with the
                    // id read from mRows at that position.
                    HttpApi.getInstance().delRemind(mHttpResultCallBack, mRows.get(position).getId());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animation.cancel();
                    // The row leaves the local list only when the animation ends, and the adapter
                    // is then told so the row disappears. remove takes the object, so the first
                    // element equal to that row is dropped.
                    mRows.remove(mRows.get(position));
                    mRowAdapter.notifyDataSetChanged();
                }
            });
            v.startAnimation(animation);
        }
    };
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        init();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /*
     * 初始化
     */
    private void init() {
        mRefreshSwipeMenuListView = (RefreshSwipeMenuListView) findViewById(R.id.mRefreshSwipeMenuListView);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing category extra gives -1, which still goes into every request and matches no
        // icon case.
        mCategoryId = getIntent().getIntExtra(EXTRA_CATEGORY_ID, -1);
        mtv = (TextView) findViewById(R.id.tv_rightMenu);
        mtv.setVisibility(View.VISIBLE);
        mtv.setText("编辑");
        setTitle(mTitle);
        mRefreshSwipeMenuListView.setAdapter(mRowAdapter);
        mRefreshSwipeMenuListView.setOnRefreshListener(mOnRefreshListener);
        mRefreshSwipeMenuListView.setMenuCreator(mSwipeMenuCreator);
        mRefreshSwipeMenuListView.setOnMenuItemClickListener(mOnMenuItemClickListener);

        // The shared load dialog is shown and page 1 is requested here, so the list fills without
        // the user pulling to refresh.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getRemind(mHttpResultCallBack, mCategoryId, mPage);
    }

    /**
     * HTTP数据返回处理逻辑
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String data, int offset) {
            // checkResult from BaseActivity decides whether a response is handled at all. Only tag
            // 10016 is parsed here. A response whose rows list is null neither changes mRows nor
            // posts a message.
            if (checkResult(tag, data)) {
                switch (tag) {
                    case 10016:
                        RemindBean remindBean = GsonUtils.jsonToBean(data, RemindBean.class);
                        List<RemindBean.Row> rows = remindBean.getRows();
                        if (rows != null) {
                            mRows.addAll(rows);
                            // View updates are left to messageCallBack through mCommonHandler;
                            // this callback only changes the shared data list.
                            mCommonHandler.sendEmptyMessage(tag);
                        }
                        break;
                }
            }
        }
    };

    /**
     * 消息处理逻辑
     */
    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10016:
                // complete ends the list's refresh or load-more state before the adapter redraws
                // from the rows the callback already added.
                mRefreshSwipeMenuListView.complete();
                mRowAdapter.notifyDataSetChanged();
                // The hint view and the list swap visibility: an empty adapter shows the hint and
                // hides the list, while any row shows the list and hides the hint.
                findViewById(R.id.tv_hint).setVisibility(mRowAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                mRefreshSwipeMenuListView.setVisibility(mRowAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                break;

        }
    }

    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("MsgRemind Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        // The index action starts after connect is called on the same client.
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The action ends before the client disconnects, the reverse of the order in onStart.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
