/*
 * Lists the reminders of one category, chosen by intent extras, and loads them page by page from
 * the server. Rows can be deleted one at a time through a swipe menu, or in bulk through an edit
 * mode with check marks. mRows is the single list behind mRowAdapter, and every refresh, append
 * and removal changes it in place and then notifies the adapter. All requests report to
 * mHttpResultCallBack, which parses the reply and posts a tagged message to mCommonHandler, and
 * messageCallBack then updates the list or reloads. mPage is reset to 1 whenever the list is
 * cleared.
 */
package com.meldebex.activity.my;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;
import com.com.hankkin.library.RefreshSwipeMenuListView;
import com.com.hankkin.library.SwipeMenu;
import com.com.hankkin.library.SwipeMenuCreator;
import com.com.hankkin.library.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

public class RemindActivity extends BaseActivity implements View.OnClickListener{
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CATEGORY_ID = "categoryId";

    private RefreshSwipeMenuListView mRefreshSwipeMenuListView;

    /**
     * Page number sent with each request; it starts at 1, is incremented before each load-more
     * call and is reset to 1 on refresh or bulk delete.
     */
    private int mPage =1;
    /**
     * Total count reported by the server; it is the denominator of the selection counter, not the
     * number of loaded rows.
     */
    private int mTotal;
    /**
     * Must be declared before mRowAdapter, because field initializers run in order and the adapter
     * is built on this same list instance.
     */
    private List<RemindBean.Row> mRows  = new ArrayList<RemindBean.Row>();
    private String mTitle;
    private int mCategoryId;
    private ImageView iv_allSelect;
    private TextView tv_rightMenu;
    /**
     * True while edit mode shows the per-row check marks.
     */
    private boolean mIsShowCheck;
    private TextView tv_num;

    private CommonHintDialog mDelHintDialog ;
    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
            if(isOk){
                // Builds a comma-separated id list: checked ids 5 and 9 give "5,9,", and the
                // trailing comma is cut below to leave "5,9".
                StringBuilder sb = new StringBuilder();
                for (RemindBean.Row ro : mRows) {
                    if (ro.isCheck()){
                        sb.append(ro.getId() + ",");
                    }
                }
                // An empty builder means no row was checked, so no request is sent.
                if (sb.length() < 1){
                    CommonToast.show("请选择要删除的消息");
                }else {
                    String ids = sb.toString();
                    ids= ids.substring(0,ids.length() - 1);

                    // Leaves edit mode and empties the list before the delete request, so any
                    // later load starts again from page 1.
                    tv_rightMenu.setText("编辑");
                    findViewById(R.id.ll_del).setVisibility(View.GONE);
                    findViewById(R.id.v_del).setVisibility(View.GONE);
                    mIsShowCheck = false;
                    mPage = 1;
                    mRows.clear();
                    mRowAdapter.notifyDataSetChanged();
                    HttpApi.getInstance().delRemindList(mHttpResultCallBack,ids);
                }
            }
        }
    };

    /**
     * The check icon carries its row as the view tag, so onClick can toggle that row; the icon is
     * shown only in edit mode.
     */
    private CommonAdapter<RemindBean.Row> mRowAdapter = new CommonAdapter<RemindBean.Row>(BaseApplication.getContext(),mRows,R.layout.item_remind) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, RemindBean.Row bean) {
            ImageView iv_check = (ImageView) viewHolder.getView(R.id.iv_check);
            ImageView iv_logo = (ImageView) viewHolder.getView(R.id.iv_logo);
            TextView tv_title = (TextView) viewHolder.getView(R.id.tv_title);
            TextView tv_time = (TextView) viewHolder.getView(R.id.tv_time);
            TextView tv_content = (TextView) viewHolder.getView(R.id.tv_content);

            iv_check.setImageResource(bean.isCheck() ? R.mipmap.ic_rb_true : R.mipmap.ic_rb_false);
            iv_check.setVisibility(mIsShowCheck?View.VISIBLE:View.GONE);
            iv_check.setTag(bean);
            iv_check.setOnClickListener(RemindActivity.this);

            // Every row shows the activity title rather than a title of its own.
            tv_title.setText(mTitle);
            tv_time.setText(bean.getCreateTime());
            tv_content.setText(bean.getContent());
            // The logo depends on the category, not on the row; ids outside 0 to 3, including the
            // -1 default set in onCreate, set no image and leave iv_logo unchanged.
            switch (mCategoryId){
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

    private RefreshSwipeMenuListView.OnRefreshListener mOnRefreshListener = new RefreshSwipeMenuListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A pull refresh restarts from page 1 with an empty list, while load more asks for the
            // next page and its reply is appended.
            mPage = 1;
            mRows.clear();
            mRowAdapter.notifyDataSetChanged();
            HttpApi.getInstance().getRemind(mHttpResultCallBack,mCategoryId,mPage);
        }
        @Override
        public void onLoadMore() {
            HttpApi.getInstance().getRemind(mHttpResultCallBack,mCategoryId,++mPage);
        }
    };

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem argeeItem = new SwipeMenuItem(getApplicationContext());
            argeeItem.setBackground(new ColorDrawable(getResources().getColor(R.color.txt_red)));
            argeeItem.setWidth((int) ConvertUtils.dpToPx(80));
            argeeItem.setTitle("删除");
            argeeItem.setTitleSize(16);
            argeeItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(argeeItem);

        }
    };


    private RefreshSwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener = new RefreshSwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            // Turns the adapter position into an index among the attached child views, adding one
            // and subtracting the first visible position; position 4 with first visible 2 picks
            // child 3.
            View v = mRefreshSwipeMenuListView.getChildAt(position + 1 - mRefreshSwipeMenuListView.getFirstVisiblePosition());
            Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.list_anim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The server delete is sent when the animation starts, but the row is removed
                    // locally only when it ends; both use the position captured at click time.
                    HttpApi.getInstance().delRemind(mHttpResultCallBack,mRows.get(position).getId());
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    animation.cancel();
                    // Removes the row object found at position, using the object rather than the
                    // index.
                    mRows.remove(mRows.get(position));
                    mRowAdapter.notifyDataSetChanged();
                }
            });
            v.startAnimation(animation);

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        mDelHintDialog = new CommonHintDialog(this,"确定要删除这些信息吗？","确定","取消",mCommonHintCallBack);
        mRefreshSwipeMenuListView = (RefreshSwipeMenuListView)this.findViewById(R.id.mRefreshSwipeMenuListView);

        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing category extra yields -1, which is still sent with every request.
        mCategoryId = getIntent().getIntExtra(EXTRA_CATEGORY_ID,-1);

        setTitle(mTitle);

        mRefreshSwipeMenuListView.setAdapter(mRowAdapter);
        mRefreshSwipeMenuListView.setOnRefreshListener(mOnRefreshListener);
        mRefreshSwipeMenuListView.setMenuCreator(mSwipeMenuCreator);
        mRefreshSwipeMenuListView.setOnMenuItemClickListener(mOnMenuItemClickListener);
        iv_allSelect = (ImageView) this.findViewById(R.id.iv_allSelect);
        // Seeded with false so the boolean cast in onClick never meets a null tag.
        iv_allSelect.setTag(false);
        iv_allSelect.setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        tv_rightMenu = (TextView) this.findViewById(R.id.tv_rightMenu);
        tv_rightMenu.setVisibility(View.VISIBLE);
        tv_rightMenu.setText("编辑");
        tv_rightMenu.setOnClickListener(this);
        tv_num = (TextView)this.findViewById(R.id.tv_num);
        mCommonLoadDialog.show();
        HttpApi.getInstance().getRemind(mHttpResultCallBack,mCategoryId,mPage);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_check:
                ImageView iv = (ImageView) v;
                RemindBean.Row row = (RemindBean.Row) iv.getTag();
                row.setCheck(!row.isCheck());
                mRowAdapter.notifyDataSetChanged();
                showSelectNum();
                break;
            case R.id.tv_delete:
                mDelHintDialog.show();
                break;
            case R.id.iv_allSelect:
                // Flips the select-all state held in the icon's tag and applies it to every loaded
                // row.
                boolean b = !(boolean) iv_allSelect.getTag();
                iv_allSelect.setTag(b);
                if (b){
                    for (RemindBean.Row r : mRows) {
                        r.setCheck(true);
                    }
                    iv_allSelect.setImageResource(R.mipmap.ic_rb_true);
                }else {
                    for (RemindBean.Row r : mRows) {
                        r.setCheck(false);
                    }
                    iv_allSelect.setImageResource(R.mipmap.ic_rb_false);
                }
                mRowAdapter.notifyDataSetChanged();
                showSelectNum();
                break;
            case R.id.tv_rightMenu:
                // The button's label serves as the mode flag: the label set in onCreate means not
                // editing. Entering edit mode clears every check and the select-all state.
                if ("编辑".equals(tv_rightMenu.getText())){
                    mIsShowCheck = true;
                    tv_rightMenu.setText("取消");
                    findViewById(R.id.ll_del).setVisibility(View.VISIBLE);
                    findViewById(R.id.v_del).setVisibility(View.VISIBLE);
                    iv_allSelect.setTag(false);
                    iv_allSelect.setImageResource(R.mipmap.ic_rb_false);
                    for (RemindBean.Row r : mRows) {
                        r.setCheck(false);
                    }
                }else {
                    // Leaving edit mode hides the check marks but keeps each row's check flag.
                    mIsShowCheck = false;
                    tv_rightMenu.setText("编辑");
                    findViewById(R.id.ll_del).setVisibility(View.GONE);
                    findViewById(R.id.v_del).setVisibility(View.GONE);
                }
                mRowAdapter.notifyDataSetChanged();
                showSelectNum();
                break;
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what){
            case 10016:
                // Appends the page to mRows; a refresh has already cleared the list, so page 1
                // replaces the old content.
                mRows.addAll((List<RemindBean.Row>) msg.obj);
                mRefreshSwipeMenuListView.complete();
                showSelectNum();
                mRowAdapter.notifyDataSetChanged();
                // The empty-state hint and the list swap visibility based on the adapter count
                // after the append.
                findViewById(R.id.tv_hint).setVisibility(mRowAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                mRefreshSwipeMenuListView.setVisibility(mRowAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                break;
            case 101161:
                mCommonLoadDialog.show();
                // Reloads the current mPage, which is 1 after a bulk delete.
                HttpApi.getInstance().getRemind(mHttpResultCallBack,mCategoryId,mPage);
                break;
        }
    }
    /**
     * Counts the checked rows among those loaded and shows them against the server total; for
     * example, 2 checked with a total of 17 shows "(2/17)".
     */
    private void showSelectNum() {
        int selectNum= 0;
        for (RemindBean.Row r : mRows) {
            if (r.isCheck()){
                selectNum++;
            }
        }
        tv_num.setText("("+selectNum+"/"+mTotal+")");
    }
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack(){

        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if(checkResult(tag,result)) {
                switch (tag) {
                    case 10016:
                        // The reply is parsed twice, once for the total and once for the rows, and
                        // mTotal is set even when rows is null.
                        mTotal = GsonUtils.jsonToBean(result,RemindBean.class).getTotal();
                        List<RemindBean.Row> rows = GsonUtils.jsonToBean(result,RemindBean.class).getRows();
                        // When there is no rows list no message is posted, so messageCallBack does
                        // not call complete() or update the hint for that reply.
                        if(rows != null) {
                            mCommonHandler.obtainMessage(tag, rows).sendToTarget();
                        }
                        break;
                    case 101161:
                        // Only the tag is posted, and messageCallBack responds by reloading the
                        // current page.
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }

    };
}
