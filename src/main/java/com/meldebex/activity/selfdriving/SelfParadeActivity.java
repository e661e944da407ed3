/*
 * Club home page built from the serializable InquiryClueStatusBean.ObjBean sent as the "bean"
 * extra. onCreate must find the views first, then read the bean, whose status toggles some of
 * those views. After that it sets up the tab pager and fills the header and share dialogs from the
 * club. Taps open club settings, activity management, new activity, members and a club list, each
 * passed the club id. A QR dialog offers a long-press menu that shares the code or saves it to the
 * gallery. A tag 20006 answer only posts a message, and messageCallBack adds nothing to the base
 * handling.
 */
package com.meldebex.activity.selfdriving;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldebex.adapter.SelfFragmentPagerAdapter;
import com.meldebex.adapter.SelfPagerAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.InquiryClueStatusBean;
import com.meldebex.main.R;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.ImageUtils;
import com.meldebex.widget.PopDialog;
import com.meldebex.widget.ShareDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class SelfParadeActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    private TabLayout mTly;
    private ViewPager mVp;
    private TabLayout.Tab one;
    private TabLayout.Tab two;
    private SelfPagerAdapter mAapter;
    private PopDialog mDialog;
    private ImageView mEwm;
    private CircleImageView mCmap;
    private RelativeLayout mRlt;
    private TextView mtv;
    private TextView mTitle;
    private ShareDialog shareDialog;
    private ImageView mImag;
    private PopDialog mDialog2;
    private String id;
    private ImageView mImag1;
    private InquiryClueStatusBean.ObjBean.ClubBean club;
    private TextView tv_self_xiangqing;
    private LinearLayout llt_butent;
    private LinearLayout llt_butent1;
    private TextView tv_self_day;
    private String biaoji;
    private String result1;
    private SelfFragmentPagerAdapter myFragmentPagerAdapter;
    private InquiryClueStatusBean.ObjBean obj1;
    private InquiryClueStatusBean.ObjBean.ClubBean club1;
    private ShareDialog shareDialog2;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfparade_layout);
        initView();
        // initView must come first, because initIntent changes the visibility of llt_butent1 and
        // mImag1.
        initIntent();
        initPager();
        initDate();

    }

    private void initIntent() {
        obj1 = (InquiryClueStatusBean.ObjBean) getIntent().getSerializableExtra("bean");
        // obj1 is used without a null check, so the "bean" extra is required. Status 1 hides the
        // button row and shows the list icon, status 2 does the reverse, and any other status
        // keeps the layout defaults.
        club1 = obj1.getClub();
        if (obj1.getStatus() == 1) {
            llt_butent1.setVisibility(View.GONE);
            mImag1.setVisibility(View.VISIBLE);
        } else if (obj1.getStatus() == 2) {
            llt_butent1.setVisibility(View.VISIBLE);
            mImag1.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the club id from obj1, so it works only after initIntent has run in onCreate.
     */
    public String setId() {
        return obj1.getClub().getId();
    }


    private void initDate() {
        club = obj1.getClub();
        // shareDialog shares the QR image path joined to the base URL; shareDialog2 below shares a
        // join page that carries the club id as clubId.
        shareDialog = new ShareDialog(this, this, "二维码", "可以扫描加入俱乐部", "https://app.example/android" + club.getQrCodeUrl(), null);
        if (club1 != null) {
            // id is read from club1, which comes from the same getClub() call as club.
            id = club1.getId();
        }
        shareDialog2 = new ShareDialog(this, this, "二维码", "可以扫描加入俱乐部", "https://app.example/android/selfDrivingapp/clubActivity/toShare?clubId=" + id, null);
        Picasso.with(this).load("https://app.example/android" + club.getHeadPortrait()).into(mCmap);
        tv_self_xiangqing.setText(club.getIntroduction());
        mTitle.setText(club.getEnterpriseName());
        // A count of zero hides the line. For example, 3 activities with 20 members shows
        // "3场活动，20人参与".
        if (club.getActivityCount() == 0) {
            tv_self_day.setVisibility(View.GONE);
        } else {
            tv_self_day.setVisibility(View.VISIBLE);
            tv_self_day.setText(club.getActivityCount() + "场活动，" + club.getActivityMemberCount() + "人参与");
        }

    }

    private void initPager() {
        mAapter = new SelfPagerAdapter(getSupportFragmentManager());
        mVp.setAdapter(mAapter);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(0) and getTabAt(1)
        // exist only if the adapter has at least two pages.
        mTly.setupWithViewPager(mVp);
        one = mTly.getTabAt(0);
        two = mTly.getTabAt(1);
    }

    private void initView() {
        mDialog = new PopDialog();
        mDialog2 = new PopDialog();
        mTitle = (TextView) findViewById(R.id.tv_title_self);
        mVp = (ViewPager) findViewById(R.id.viewPager);
        mTly = (TabLayout) findViewById(R.id.tabLayout);
        mCmap = (CircleImageView) findViewById(R.id.img_self_map);
        tv_self_xiangqing = (TextView) findViewById(R.id.tv_self_xiangqing);
        tv_self_day = (TextView) findViewById(R.id.tv_self_day);
        llt_butent1 = (LinearLayout) findViewById(R.id.llt_button);
        findViewById(R.id.rlt_self_title).setOnClickListener(this);
        findViewById(R.id.Img_back).setOnClickListener(this);
        findViewById(R.id.img_right_map).setOnClickListener(this);
        findViewById(R.id.img_right_map2).setOnClickListener(this);
        mImag1 = (ImageView) findViewById(R.id.img_self_list);
        mImag1.setOnClickListener(this);
        findViewById(R.id.tv_self_activity_manage).setOnClickListener(this);
        findViewById(R.id.tv_self_found_activity).setOnClickListener(this);
        findViewById(R.id.tv_self_member_manage).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // img_dailog_quxiao exists only in the QR dialog that initDialog inflates.
            case R.id.img_dailog_quxiao:
                mDialog.mdismiss();
                break;
            case R.id.rlt_self_title://更改俱乐部信息
                Intent intent = new Intent(this, SelfSetActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", obj1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.Img_back://返回
                finish();
                break;
            case R.id.img_right_map://分享图
                shareDialog2.show();
                break;
            case R.id.img_right_map2://二维码
                initDialog();
                break;
            case R.id.tv_self_activity_manage://活动管理
                startActivity(new Intent(this, SelectActivity.class).putExtra("id", obj1.getClub().getId()));
                break;
            case R.id.tv_self_found_activity:
                startActivity(new Intent(this, FoundNewActivity.class).putExtra("id", club.getId())
                        .putExtra("name", club.getEnterpriseName()));
                break;
            case R.id.tv_self_member_manage://成员管理
                startActivity(new Intent(this, MemberActivity.class).putExtra("id", club.getId()));
                break;
            case R.id.img_self_list:
                startActivity(new Intent(this, MySelfDrivingActivity.class).putExtra("id", obj1.getClub().getId()));
                break;

            // tv_take, tv_clue_take and tv_clue_puxiao belong to the long-press dialog that
            // initLongDialog inflates.
            case R.id.tv_take://分享
                shareDialog.show();
                break;
            case R.id.tv_clue_take://保存到本地
                // Saves the QR view as a bitmap. It is measured unconstrained to get its natural
                // size, laid out at that size and then drawn into the drawing cache.
                mEwm.setDrawingCacheEnabled(true);

                mEwm.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                mEwm.layout(0, 0, mEwm.getMeasuredWidth(),
                        mEwm.getMeasuredHeight());
                mEwm.buildDrawingCache();
                ImageUtils imageUtils = new ImageUtils() ;
                // The bitmap is built from the cache before caching is switched off on the next
                // line.
                imageUtils.saveImageToGallery(this,Bitmap.createBitmap(mEwm.getDrawingCache()));
                 mEwm.setDrawingCacheEnabled(false);
                // Closes both the long-press dialog and the QR dialog underneath it.
                mDialog2.dismiss();
                mDialog.mdismiss();
                break;
            case R.id.tv_clue_puxiao:
                mDialog2.dismiss();
                break;
        }
    }

    private void initDialog() {
        mDialog.initCentralityDialog(this, R.layout.activity_self_dialog);
        mDialog.view.findViewById(R.id.img_dailog_quxiao).setOnClickListener(this);
        mEwm = (ImageView) mDialog.view.findViewById(R.id.img_dailog_ewm);
        mtv = (TextView) mDialog.view.findViewById(R.id.tv_dialog_name);
        mtv.setText(club.getEnterpriseName());
        // mEwm is the view that the save case reads, so this dialog must be open before "保存二维码"
        // can work.
        Picasso.with(this).load("https://app.example/android" + club.getQrCodeUrl()).into(mEwm);
        mRlt = (RelativeLayout) mDialog.view.findViewById(R.id.rlt_dialog_long);
        mRlt.setOnClickListener(this);
        mDialog.mShow();
        // A long-press on mRlt asks for a context menu; this listener adds no items and opens the
        // share/save dialog instead.
        mRlt.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                initLongDialog();
            }
        });
    }

    public void initLongDialog() {
        // Reuses the bucket layout from the activity list, but wires only tv_take, tv_clue_take
        // and tv_clue_puxiao.
        mDialog2.initSexDialog(this, R.layout.layout_clue_dialog);
        TextView mTv_scan = (TextView) mDialog2.inflate.findViewById(R.id.tv_take);
        TextView mTv_biaocheng = (TextView) mDialog2.inflate.findViewById(R.id.tv_clue_take);
        mTv_scan.setOnClickListener(this);
        mTv_biaocheng.setOnClickListener(this);
        mTv_scan.setText("分享二维码");
        mTv_biaocheng.setText("保存二维码");
        mDialog2.inflate.findViewById(R.id.tv_clue_puxiao).setOnClickListener(this);
        mDialog2.Show();
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // Only answers accepted by checkResult close the loading dialog; a tag 20006 answer then
        // only posts its tag to the handler.
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            if (tag == 20006) {
                mCommonHandler.sendEmptyMessage(20006);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
    }
}
