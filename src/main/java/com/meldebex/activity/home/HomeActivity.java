/*
 * Runs the app's home screen: it shows the selected car, recent driving data, a banner, a feature
 * grid, a five-item news list and an audio mini-player. Each onResume fires HTTP requests through
 * HttpApi, and most replies go to the shared mHttpResultCallBack. That callback parses the JSON by
 * request tag and posts the result to mCommonHandler under the same tag, and messageCallBack
 * switches on those tags to update views or open screens. The car-list reply leads to setCar,
 * which issues further requests; one of them fills the per-car feature flags in str. Nearly every
 * feature click checks those flags, and usually the stored carDId, before it opens a screen.
 */
package com.meldebex.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldebex.activity.accounts.LoginActivity;
import com.meldebex.activity.car.AddCarActivity;
import com.meldebex.activity.car.CarCheckActivity;
import com.meldebex.activity.car.CarDynamicActivity;
import com.meldebex.activity.car.MaintainManualActivity;
import com.meldebex.activity.car.NearStoreActivity;
import com.meldebex.activity.main.WebActivity;
import com.meldebex.activity.main.WebInformationActivity;
import com.meldebex.activity.my.MsgCenterActivity;
import com.meldebex.activity.my.MyActivity;
import com.meldebex.activity.navigation.NavigationActivity;
import com.meldebex.activity.recharge.RechargeBigNewActivity;
import com.meldebex.activity.safesetup.BindingPhoneActivity;
import com.meldebex.activity.safesetup.ReviseEntryPasswordActivity;
import com.meldebex.activity.selfdriving.ScanActivity;
import com.meldebex.activity.selfdriving.SelfParadeActivity;
import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.adapter.social.SocialInfomationAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.AppVersionBean;
import com.meldebex.bean.BannerBean;
import com.meldebex.bean.BlockFunctionBean;
import com.meldebex.bean.CarBean;
import com.meldebex.bean.FinalDrivingBean;
import com.meldebex.bean.GoCrowdBean;
import com.meldebex.bean.InquiryClueStatusBean;
import com.meldebex.bean.IntegralBean;
import com.meldebex.bean.MenuBean;
import com.meldebex.bean.Recharge2GBean;
import com.meldebex.bean.RechargeBigBean;
import com.meldebex.bean.RechargeBigNewBean;
import com.meldebex.bean.SafeSetUpBean;
import com.meldebex.bean.social.InfoMationInfo;
import com.meldebex.info.ApkInfo;
import com.meldebex.main.R;
import com.meldebex.manager.ActivityManager;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.service.UpdateService;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.sharedPreferences.SPSettings;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.TimeUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.BannerView;
import com.meldebex.widget.BroadCastManager;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.NoScrollGridView;
import com.meldebex.widget.NoScrollListView;
import com.meldebex.widget.PopDialog;
import com.meldebex.widget.PopupCarControl;
import com.meldebex.widget.PopupWindowCarList;
import com.meldebex.widget.PositionShareDialog;
import com.meldebex.widget.RoundProgressBar;
import com.meldebex.widget.ShowLinearLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.zs.mobile.xmly.XmlyMainActivity;
import com.zs.mobile.xmly.util.GlideToolUtil;
import com.zs.mobile.xmly.util.ToolUtil;
import com.zs.mobile.xmly.widget.XmlyManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the header, banner and feature views (onClick switches on
 * view id) and for the feature grid (onItemClick matches the tapped title), while the news list
 * gets a separate anonymous item listener in init.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private ImageView iv_car;
    private TextView tv_carNum;
    private ImageView iv_arrow;
    private NoScrollGridView gv_menu;
    private ImageView img_home_add;
    private ShowLinearLayout sll_time, sll_myIntegral;
    private TextView tv_time, tv_score, tv_mileage, tv_travelTime, tv_oil, tv_averageOil, tv_louliang, tv_sy_liaoliang, tv_end_ll_time;

    private ImageView img_go_crowd;

    private BannerView mBannerView;
    /**
     * Intent action checked in both onCreate and onNewIntent; an intent carrying it sends the user
     * to LoginActivity instead of leaving the home screen in use.
     */
    public static final String ACTION_LOGOUT = "logout";

    /**
     * 车辆列表
     */
    private List<CarBean> carBeens;
    /**
     * 最新消息内容和时间
     */
    private TextView tv_notifyContent, tv_notifyTime;
    /**
     * Grid titles, index-aligned with mLogos; onItemClick compares these exact strings, so a
     * renamed title must be renamed there too or its tile stops doing anything.
     */
    private String[] mTitles = {"行车报告", "位置分享", "车辆检测", "行车轨迹", "保养手册", "违章查询", "车辆位置", "导航服务", "净化器", "卡信息", "车辆保险", "自驾游",};
    /**
     * Twelve icon resources in the same order as the twelve titles; initMoreFunction pairs them by
     * index, so both arrays must keep equal length and order.
     */
    private int[] mLogos = {R.mipmap.ic_menu0, R.mipmap.ic_menu1, R.mipmap.ic_menu3, R.mipmap.ic_menu5, R.mipmap.ic_menu4, R.mipmap.bg_illegal_query, R.mipmap.car_location, R.mipmap.ic_service4, R.mipmap.ic_evolver,
            R.mipmap.car_info, R.mipmap.car_assurance, R.mipmap.ic_menu_club};
    private List<MenuBean> mMenuBeens = new ArrayList<>();
    /**
     * The adapter keeps a reference to mMenuBeens itself, so initMoreFunction refills that same
     * list in place and then calls notifyDataSetChanged rather than replacing the list object.
     */
    private CommonAdapter<MenuBean> mMenuAdapter = new CommonAdapter<MenuBean>(BaseApplication.getContext(), mMenuBeens, R.layout.item_menu) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, MenuBean bean) {
            // Binds one grid cell: the title text and the logo resource id come straight from the
            // MenuBean built in initMoreFunction.
            TextView tv_title = (TextView) viewHolder.getView(R.id.tv_title);
            ImageView iv_logo = (ImageView) viewHolder.getView(R.id.iv_logo);
            tv_title.setText(bean.getTitle());
            iv_logo.setImageResource(bean.getLogo());
        }
    };
    /**
     * 信息列表
     */
    private NoScrollListView no_listview;
    private int mTotalPage = 1;
    private SocialInfomationAdapter mAdapter;
    /**
     * Backing list for the news adapter, capped at five entries by getInfomationList; list
     * positions in the click and like handlers index straight into it.
     */
    private List<InfoMationInfo> mInfoMationInfos = new ArrayList<>();

    /**
     * Car control popup, car-list dropdown and position-share dialog are all created once in init
     * and reused for every click.
     */
    private PopupCarControl mPopupCarControl;
    private PopupWindowCarList mPopupWindowCarList;
    private PositionShareDialog mPositionShareDialog;
    private ImageView mimg;

    /**
     * 总积分
     */
    private int mIntegral;
    /**
     * Shown whenever a feature needs a bound device and the stored carDId is empty; choosing yes
     * in mCommonHintCallBack opens AddCarActivity.
     */
    private CommonHintDialog mDeviceBindDialog;
    /**
     * APP更新
     */
    private AppVersionBean mAppVersionBean;
    /**
     * Offered by messageCallBack for tag 10050 when a newer version exists; the answer is handled
     * in mCommonHintCallBack.
     */
    private CommonHintDialog updateDialog;

    private RoundProgressBar mRoundProgressBar2;

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String order = intent.getStringExtra("order");
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private LocalReceiver mReceiver;
    private PopDialog mDialog;
    private String cardType;
    private Recharge2GBean.ObjBean obj2G;
    private RechargeBigBean.ObjBean obj4G;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // init must run first so the views and dialogs exist before any logout redirect or later
        // resume callbacks touch them.
        init();
        // 首页未在运行时（如旧版 MainActivity 下）收到的退出登录：关闭其余页面，转到登录页
        if (ACTION_LOGOUT.equals(getIntent().getAction())) {
            // Closes every tracked activity before launching login, so the back stack holds no
            // signed-in screens behind the login page.
            ActivityManager.getInstance().finishAllActivity();
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        // Reached when an existing home instance receives a logout intent: it opens login and
        // finishes only itself.
        if (ACTION_LOGOUT.equals(action)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The whole screen reloads on every resume, so returning from another screen refreshes the
        // grid, car list, points, banner, news, notification and player strip.
        initMoreFunction();
        // The car-list reply (tag 10004) chooses the current car and then calls setCar, which
        // fires the driving, flow and feature-flag requests; those follow this call rather than
        // running in parallel with it.
        HttpApi.getInstance().getCarList(mHttpResultCallBack);
        HttpApi.getInstance().queryIntegral(mHttpResultCallBack);
        // The fixed key selects which banner set the server returns; the reply arrives as tag
        // 20047.
        HttpApi.getInstance().getBanner(mHttpResultCallBack, "84303848E5A0415591EE3478FEEC5159"); // 轮播图
        getInfomationList();
        setNotification();
        // Registers the local receiver on each resume; onPause unregisters the same mReceiver
        // field, so the two calls must stay paired.
        AcceptBroadcast();
        setXmlyPlay();
    }


    private void AcceptBroadcast() {
        // Registration errors are caught and printed so a failure here does not stop onResume from
        // reaching setXmlyPlay.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("fragment_home_left");
            mReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(HomeActivity.this, mReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更多功能
     */
    private void initMoreFunction() {
        // Clearing first keeps repeated resumes from stacking copies; without it a second resume
        // would show 24 tiles instead of 12.
        if (mMenuBeens != null) {
            mMenuBeens.clear();
        }
        // Iterates by mTitles.length and reads mLogos[i] with the same index, which only works
        // while both arrays have the same number of entries.
        for (int i = 0; i < mTitles.length; i++) {
            MenuBean menuBean = new MenuBean();
            menuBean.setTitle(mTitles[i]);
            menuBean.setLogo(mLogos[i]);
            mMenuBeens.add(menuBean);
        }
        mMenuAdapter.notifyDataSetChanged();
    }

    private XmlyManager xmlyManager;
    private XmPlayerManager playerManager;
    private ImageView ivXmly;

    /**
     * Shows the mini-player strip only while audio is playing and a current track exists, filling
     * it with the track cover and title and spinning the cover; in every other case it stops the
     * spin and hides the strip. It also stores playerManager, which onDestroy reads.
     */
    private void setXmlyPlay() {
        LinearLayout llXmly = (LinearLayout) findViewById(R.id.ll_xmly);
        llXmly.setOnClickListener(this);
        TextView tvXmly = (TextView) findViewById(R.id.tv_xmly);
        ivXmly = (ImageView) findViewById(R.id.iv_xmly);

        xmlyManager = XmlyManager.getInstance(this);
        playerManager = xmlyManager.getPlayManager();
        // Both conditions must hold; a playing player with no current track falls through to the
        // hide branch below.
        if (playerManager.isPlaying()) {
            Track track = xmlyManager.getCurrPlayTrack();
            if (track != null) {
                llXmly.setVisibility(View.VISIBLE);
                new GlideToolUtil().setRoundImage(this, track.getCoverUrlSmall(), ivXmly);
                tvXmly.setText(track.getTrackTitle());
                ToolUtil.startRotateAnim(this, ivXmly);
                return;
            }
        }
        // Clears any rotation left from an earlier resume before hiding, so a stopped track does
        // not keep its cover spinning off screen.
        ivXmly.clearAnimation();
        llXmly.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in AcceptBroadcast during onResume.
        BroadCastManager.getInstance().unregisterReceiver(HomeActivity.this, mReceiver);
    }

    private void init() {
        iv_car = (ImageView) findViewById(R.id.iv_car);
        tv_carNum = (TextView) findViewById(R.id.tv_carNum);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        img_home_add = (ImageView) findViewById(R.id.img_home_add);
        img_go_crowd = (ImageView) findViewById(R.id.img_go_crowd);
        tv_notifyContent = (TextView) findViewById(R.id.tv_notifyContent);
        tv_notifyTime = (TextView) findViewById(R.id.tv_notifyTime);
        gv_menu = (NoScrollGridView) findViewById(R.id.gv_menu);

        /**
         * 下面的listview新闻中心
         */

        no_listview = (NoScrollListView) findViewById(R.id.no_listview);
        // The adapter receives a SetGoodCallBack so a like button inside a row calls back into
        // setmInfomationGood with that row's position.
        mAdapter = new SocialInfomationAdapter(HomeActivity.this, new HomeActivity.SetGoodCallBack());
        no_listview.setDividerHeight(2);
        // Draws a 2-pixel grey divider between news rows.
        no_listview.setDivider(new ColorDrawable(0xffB4B3B3));
        no_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mInfoMationInfos directly, which matches the adapter
                // because both are filled from the same list in tag 30027.
                InfoMationInfo InfoMationInfo = mInfoMationInfos.get(position);
                Bundle mbundle = new Bundle();
                // The whole news item is passed as a Serializable extra, and its content path is
                // appended to the site prefix to form the page address.
                mbundle.putSerializable("InfoMationInfo", InfoMationInfo);
                Intent intent = new Intent(HomeActivity.this, WebInformationActivity.class);
                intent.putExtra("title", "资讯详情");
                intent.putExtras(mbundle);
                intent.putExtra("url", "https://carservice.example/android/" + InfoMationInfo.getInfContentUrl());
                startActivity(intent);
                // After opening the detail page it reports the view with type "2", unlike the "1"
                // sent for a like; a 30028 reply only triggers a list redraw.
                HttpApi.getInstance().doGoodInfomation(InfoMationInfo.getId(), "2", new OkHttpWrapper.HttpResultCallBack() {
                    @Override
                    public void httpResultCallBack(int tag, String result, int progress) {
                        // The result is ignored unless checkResult accepts it and the tag is
                        // 30028.
                        if (checkResult(tag, result) && tag == 30028) {
                            Gson gson = new Gson();
                            mCommonHandler.sendEmptyMessage(tag);
                        }
                    }
                });
            }
        });
        no_listview.setOnScrollListener(this);
        no_listview.setAdapter(mAdapter);

        /**
         * 轮播图
         */

        mBannerView = (BannerView) findViewById(R.id.banner_view);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_mileage = (TextView) findViewById(R.id.tv_mileage);
        tv_travelTime = (TextView) findViewById(R.id.tv_travelTime);
        tv_oil = (TextView) findViewById(R.id.tv_oil);
        tv_averageOil = (TextView) findViewById(R.id.tv_averageOil);
        tv_louliang = (TextView) findViewById(R.id.tv_louliang);
        mPopupCarControl = new PopupCarControl(HomeActivity.this);
        mPopupWindowCarList = new PopupWindowCarList(HomeActivity.this, iv_arrow, mCarCallBack);
        mPositionShareDialog = new PositionShareDialog(HomeActivity.this);
        // Both hint dialogs share mCommonHintCallBack, which tells them apart by object identity.
        mDeviceBindDialog = new CommonHintDialog(HomeActivity.this, "未添加车辆,是否添加？", "是", "否", mCommonHintCallBack);
        updateDialog = new CommonHintDialog(HomeActivity.this, "发现新版本，是否更新？", "是", "否", mCommonHintCallBack);

        findViewById(R.id.iv_my).setOnClickListener(this);                  //  我的
        findViewById(R.id.ll_carNum).setOnClickListener(this);              //  车辆标题栏
        findViewById(R.id.iv_banner).setOnClickListener(this);              //  轮播图
        findViewById(R.id.ll_hint).setOnClickListener(this);                //  消息中心
        findViewById(R.id.car_report).setOnClickListener(this);             //  行车报告
        findViewById(R.id.car_check).setOnClickListener(this);              //  车态检测
        findViewById(R.id.true_time_monitor).setOnClickListener(this);      //  实时动态
        findViewById(R.id.peccancy_query).setOnClickListener(this);         //  违章查询
        findViewById(R.id.ll_card_info).setOnClickListener(this);           //  卡信息
        findViewById(R.id.ll_location_share).setOnClickListener(this);      //  位置分享
        findViewById(R.id.ll_car_beauty).setOnClickListener(this);          //  车辆美容
        findViewById(R.id.ll_car_trail).setOnClickListener(this);           //  行车轨迹
        findViewById(R.id.ll_keep_fit_notebook).setOnClickListener(this);   //  保养手册
        findViewById(R.id.iv_column0).setOnClickListener(this);             //  喜马拉雅
        findViewById(R.id.iv_column4).setOnClickListener(this);             //  新闻资讯
        findViewById(R.id.ll_service0).setOnClickListener(this);            //  加油站
        findViewById(R.id.ll_service1).setOnClickListener(this);            //  停车场
        findViewById(R.id.ll_service2).setOnClickListener(this);            //  汽车美容
        findViewById(R.id.ll_service3).setOnClickListener(this);            //  救援
        findViewById(R.id.ll_service4).setOnClickListener(this);            //  导航服务
        findViewById(R.id.ll_trip).setOnClickListener(this);                //  行程回放
        findViewById(R.id.tv_gengduo).setOnClickListener(this);             //  新闻更多
        // Grid taps go to this activity's onItemClick; the adapter is attached just below.
        gv_menu.setOnItemClickListener(this);
        img_home_add.setOnClickListener(this);


        gv_menu.setAdapter(mMenuAdapter);
        // The loading dialog is shown before the first requests go out.
        mCommonLoadDialog.show();
        // These two requests run only once, from init, unlike the per-resume requests in onResume;
        // the version reply arrives as tag 10050.
        HttpApi.getInstance().uploadMobileInfo(mHttpResultCallBack, this);
        HttpApi.getInstance().getAppVersion(mHttpResultCallBack);

        // Sets up the voice button and starts measuring the content area.
        dragImage();
    }

    private View content;               // 屏幕内容区域根布局
    private ImageView mimg1;            // 语音入口按钮

    private int downX;                  //  按下x
    private int downY;                  //  按下y

    /**
     * Filled lazily by the pre-draw listener in dragImage, so it stays 0 until the first frame is
     * about to draw.
     */
    private int screenHeight;           //  屏幕高度
    private int screenWidth;            //  屏幕宽度

    /**
     * Gate for the voice button click; nothing in the shown code sets it to false.
     */
    private boolean clickormove = true; //  true 点击事件   false 不是点击事件

    /**
     * Guards the pre-draw listener so the content height is recorded once rather than on every
     * frame.
     */
    private boolean hasMeasured = false;

    // 语音入口按钮及屏幕尺寸
    private void dragImage() {
        mimg1 = (ImageView) findViewById(R.id.iv_voice);
        mimg1.setOnClickListener(this);

        // The window's content view, whose measured height becomes screenHeight.
        content = getWindow().findViewById(android.R.id.content);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;    // 屏幕宽度

        // 内容区域高度的获取
        ViewTreeObserver vto = content.getViewTreeObserver();
        // Measured height is only known once layout has run, so it is read in a pre-draw callback
        // rather than directly here.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    screenHeight = content.getMeasuredHeight();
                    hasMeasured = true;
                }
                // Returning true lets the frame draw; false would cancel it.
                return true;
            }
        });
        // This listener replaces the one set a few lines above, so taps on the voice button run
        // this code and never reach the class-level onClick.
        mimg1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (clickormove) {
                    // Without a bound device the bind dialog is shown; otherwise VoiceActivity
                    // opens with the feature flags, which may still be null if the flag reply has
                    // not arrived.
                    if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                        mDeviceBindDialog.show();
                    } else {
                        Bundle bd = new Bundle();
                        bd.putStringArray("pose_title", str);
                        startActivity(new Intent(HomeActivity.this,VoiceActivity.class).putExtras(bd));
                    }

                }
            }
        });

    }

    /**
     * Per-car feature flags, one character per slot, filled from cardFunctions in messageCallBack
     * tag 20035; "1" enables a feature and "0" makes it show a not-supported toast. It stays null
     * until that reply arrives, which the click handlers treat as try-again-later.
     */
    private String[] str;

    @Override
    public void onClick(View v) {
        // Features that need a device check carDId first, then test str; an index holding anything
        // other than "0" or "1" does nothing.
        switch (v.getId()) {
            case R.id.iv_my:
                startActivity(new Intent(HomeActivity.this, MyActivity.class));
                break;
            case R.id.ll_carNum:
                // The four-argument showAsDropDown overload exists from API 19, so newer devices
                // anchor the list to the title bar while older ones drop it under the tapped view.
                if (Build.VERSION.SDK_INT >= 19) {
                    mPopupWindowCarList.showAsDropDown(findViewById(R.id.rl_title), 0, 0, 5);
                } else {
                    mPopupWindowCarList.showAsDropDown(v);
                }
                // Turns the arrow upside down while the car list is open.
                iv_arrow.setRotation(180);
                break;

            case R.id.iv_banner:

                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                } else {
                    // A null or empty str means the flag reply has not arrived yet, so the user is
                    // asked to retry.
                    if (str != null && str.length > 0) {
                        // Slot 1 governs the banner. For example, flags "0100..." give str[1] =
                        // "1" and open the lottery page.
                        if ("0".equals(str[1])) {
                            CommonToast.show("暂不支持该功能");
                        } else if ("1".equals(str[1])) {

                            Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                            // The lottery page receives the stored session sid and user id as
                            // query parameters.
                            String url = "https://carservice.example/android/lotteryapp/lottery/toLottery?app_member_sid=" + SPAccounts.getString("appSid", "") + "&memberId=" + SPAccounts.getString("userId", "");
                            intent.putExtra("url", url);
                            // Tints the web page's bar red.
                            intent.putExtra("color", Color.parseColor("#FF423A"));
                            startActivity(intent);
                        }
                    } else {
                        CommonToast.show("请稍后在试！");
                    }
                }

                break;
            case R.id.ll_hint:

                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                } else {
                    if (str != null && str.length > 0) {
                        // Slot 4 governs the notification bar; when enabled, hintJump opens the
                        // message center.
                        if ("0".equals(str[4])) {
                            CommonToast.show("该车辆暂不支持该功能");
                        } else if ("1".equals(str[4])) {
                            hintJump();
                        }
                    } else {
                        CommonToast.show("请稍后在试！");
                    }
                }

                break;

            case R.id.car_report:
                // Unlike the banner and notification cases, the driving report checks only the
                // flags and not carDId.
                if (str != null && str.length > 0) {
                    // Slot 6 governs the driving report, the same slot the grid's report tile
                    // reads.
                    if ("0".equals(str[6])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(str[6])) {
                        // 加载车报告web页面
                        String url = "https://carservice.example/carh5/carInf/toDrIndex?deviceId=" + SPAccounts.getString("carDId", "") + "&carId="
                                + SPAccounts.getString("carId", "") + "&app_member_sid=" + SPAccounts.getString("appSid", "");
                        // The report page gets device id, car id and session sid in its query
                        // string.
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
                break;

            case R.id.car_check:
                if (str != null && str.length > 0) {
                    // Slot 9 governs car check.
                    if ("0".equals(str[9])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(str[9])) {
                        startActivity(new Intent(HomeActivity.this, CarCheckActivity.class));  // 车辆检测
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
                break;

            case R.id.true_time_monitor:
                if (str != null && str.length > 0) {
                    // Slot 8 governs the real-time car position screen.
                    if ("0".equals(str[8])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(str[8])) {
                        startActivity(new Intent(HomeActivity.this, CarDynamicActivity.class));  //  实时车辆位置
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
                break;

            case R.id.peccancy_query:
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();   // 绑定设备
                } else {
                    if (str != null && str.length > 0) {
                        // Slot 2 governs the traffic violation query, whose address comes from
                        // WebActivity.getIllegalQueryUrl.
                        if ("0".equals(str[2])) {
                            CommonToast.show("该车辆暂不支持该功能");
                        } else if ("1".equals(str[2])) {
                            Intent viIntent = new Intent(HomeActivity.this, WebActivity.class);
                            viIntent.putExtra("title", "违章查询");
                            viIntent.putExtra("url", WebActivity.getIllegalQueryUrl());
                            startActivity(viIntent);
                        }
                    } else {
                        CommonToast.show("请稍后在试！");
                    }
                }
                break;

            case R.id.ll_card_info:
                // Card info needs only a bound device and reads no flag.
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                } else {
                    startActivity(new Intent(this, RechargeBigNewActivity.class));
                }
                break;
            case R.id.ll_location_share:
                if (str != null && str.length > 0) {
                    // Slot 7 governs position sharing.
                    if ("0".equals(str[7])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(str[7])) {
                        mPositionShareDialog.show();   // 位置分享
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
                break;
            case R.id.ll_car_trail:
                if (str != null && str.length > 0) {
                    // Slot 11 governs the track page; the trip playback case reads the same slot.
                    if ("0".equals(str[11])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(str[11])) {
                        // The track page is opened for today's date in yyyy-MM-dd form, using the
                        // device's default locale.
                        String url = "https://carservice.example/carh5/carInf/toDrGuideIndex?one=iOS&deviceId=" + SPAccounts.getString("carDId", "") + "&app_member_sid=" + SPAccounts.getString("appSid", "") + "&dateTime=" +
                                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + "&cs=" + 1;
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
                break;
            case R.id.ll_keep_fit_notebook:
                if (str != null && str.length > 0) {
                    // Slot 10 governs the maintenance manual.
                    if ("0".equals(str[10])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(str[10])) {
                        startActivity(new Intent(HomeActivity.this, MaintainManualActivity.class)); // 保养手册
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
                break;
            case R.id.img_home_add:
                Bundle b = new Bundle();
                // Passes the flags to the more-functions screen under pose_title; it may be null
                // if the flag reply has not arrived.
                b.putStringArray("pose_title", str);
                startActivity(new Intent(HomeActivity.this, MOreFunctionActivity.class).putExtras(b));          // 更多功能
                break;
            // The audio column icon and the mini-player strip share this branch, both gated on
            // slot 12.
            case R.id.iv_column0:
            case R.id.ll_xmly:
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();   // 绑定设备
                } else {
                    if (str != null && str.length > 0) {
                        if ("0".equals(str[12])) {
                            CommonToast.show("该车辆暂不支持该功能");
                        } else if ("1".equals(str[12])) {
                            startActivity(new Intent(HomeActivity.this, XmlyMainActivity.class));
                        }
                    } else {
                        CommonToast.show("请稍后在试！");
                    }
                }
                break;
            case R.id.iv_column4:
                startActivity(new Intent(HomeActivity.this, SocialInformationActivity.class)); // 社会资讯
                break;
            case R.id.ll_service0:
                // Each nearby-store service sends a display title and a search keyword; for rescue
                // the keyword differs from the title.
                startActivity(new Intent(this, NearStoreActivity.class).putExtra("title", "加油站").putExtra("search", "加油站"));
                break;
            case R.id.ll_service1:
                startActivity(new Intent(this, NearStoreActivity.class).putExtra("title", "停车场").putExtra("search", "停车场"));
                break;
            case R.id.ll_service2:
                startActivity(new Intent(this, NearStoreActivity.class).putExtra("title", "汽车美容").putExtra("search", "汽车美容"));
                break;
            case R.id.ll_service3:
                startActivity(new Intent(this, NearStoreActivity.class).putExtra("title", "救援").putExtra("search", "附近汽修"));
                break;

            case R.id.ll_service4:
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                } else {
                    if (str != null && str.length > 0) {
                        // Slot 16 governs navigation, so cardFunctions needs at least 17
                        // characters for this case.
                        if ("0".equals(str[16])) {
                            CommonToast.show("该车辆暂不支持该功能");
                        } else if ("1".equals(str[16])) {
                            startActivity(new Intent(HomeActivity.this, NavigationActivity.class));  //导航服务
                        }
                    } else {
                        CommonToast.show("请稍后在试！");
                    }
                }
                break;
            case R.id.ll_trip:
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                } else {
                    if (str != null && str.length > 0) {
                        // Trip playback shares slot 11 with the track page.
                        if ("0".equals(str[11])) {
                            CommonToast.show("该车辆暂不支持该功能");
                        } else if ("1".equals(str[11])) {
                            // tv_time holds the last engine-off time written for tag 10057, and
                            // the playback date is taken from it.
                            String time = tv_time.getText().toString();
                            String api;
                            // When no engine-off time has been shown yet, the page falls back to
                            // today's date, formatted as in the track case.
                            if (VerifyUtils.isNull(time)) {
                                api = "https://carservice.example/android/carh5/carInf/toDrGuideIndex?one=iOS&deviceId=" + SPAccounts.getString("carDId", "") + "&app_member_sid=" + SPAccounts.getString("appSid", "") + "&dateTime=" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + "&cs=" + 1;
                            } else {
                                // Otherwise TimeUtils.dateFormat turns the displayed time into the
                                // dateTime parameter.
                                api = "https://carservice.example/android/carh5/carInf/toDrGuideIndex?one=iOS&deviceId=" + SPAccounts.getString("carDId", "") + "&app_member_sid=" + SPAccounts.getString("appSid", "") + "&dateTime=" + TimeUtils.dateFormat(time);
                            }
                            startActivity(new Intent(HomeActivity.this, WebActivity.class).putExtra("url", api)); //  行程回顾
                        }
                    } else {
                        CommonToast.show("请稍后在试！");
                    }
                }
                break;
            case R.id.tv_gengduo:
                startActivity(new Intent(HomeActivity.this, SocialInformationActivity.class)); // 新闻查看更多
                break;
        }
    }

    /**
     * Reads the type of the newest notification (default -1 when unset); every branch, including
     * the default, opens MsgCenterActivity.
     */
    private void hintJump() {
        int type = SPAccounts.getInt("newNotifyType", -1);
        switch (type) {
            case 0:
                startActivity(new Intent(this, MsgCenterActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, MsgCenterActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, MsgCenterActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, MsgCenterActivity.class));
                break;
            default:
                startActivity(new Intent(this, MsgCenterActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every grid tile first needs a bound device; the voice, fuel and other checks follow only
        // once carDId is set.
        if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
            mDeviceBindDialog.show();
        } else {
            // The clicked MenuBean comes from the adapter, and its title selects the action below.
            MenuBean menuBean = (MenuBean) parent.getAdapter().getItem(position);
            if ("行车报告".equals(menuBean.getTitle())) {
                if (str != null && str.length > 0) {
                    // Same slot 6 as the driving-report button; "0" hides the feature and "1"
                    // shows it.
                    if ("0".equals(str[6])) {         //  0：不显示
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(str[6])) {   // 1：显示
                        // This address matches the report button's but adds cs=1.
                        String url = "https://carservice.example/carh5/carInf/toDrIndex?deviceId=" + SPAccounts.getString("carDId", "") + "&carId="
                                + SPAccounts.getString("carId", "") + "&app_member_sid=" + SPAccounts.getString("appSid", "") + "&cs=" + 1;
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }

            } else if ("位置分享".equals(menuBean.getTitle())) {
                if (str != null && str.length > 0) {
                    if ("0".equals(str[7])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(str[7])) {
                        mPositionShareDialog.show();
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
            } else if ("车辆检测".equals(menuBean.getTitle())) {
                if (str != null && str.length > 0) {
                    if ("0".equals(str[9])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(str[9])) {
                        startActivity(new Intent(HomeActivity.this, CarCheckActivity.class)); // 车辆检测
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
            } else if ("行车轨迹".equals(menuBean.getTitle())) {
                if (str != null && str.length > 0) {
                    if ("0".equals(str[11])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(str[11])) {
                        // Same dated track page as the ll_car_trail button, for today's date.
                        String url = "https://carservice.example/carh5/carInf/toDrGuideIndex?one=iOS&deviceId=" + SPAccounts.getString("carDId", "") + "&app_member_sid=" + SPAccounts.getString("appSid", "") + "&dateTime=" +
                                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + "&cs=" + 1;
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
            } else if ("保养手册".equals(menuBean.getTitle())) {
                if (str != null && str.length > 0) {
                    if ("0".equals(str[10])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(str[10])) {


                        startActivity(new Intent(HomeActivity.this, MaintainManualActivity.class)); // 保养手册
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
            } else if ("违章查询".equals(menuBean.getTitle())) {
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show(); // 绑定设备
                } else {
                    if (str != null && str.length > 0) {
                        if ("0".equals(str[2])) {
                            CommonToast.show("该车辆暂不支持该功能");
                        } else if ("1".equals(str[2])) {
                            Intent viIntent = new Intent(HomeActivity.this, WebActivity.class);
                            viIntent.putExtra("title", "违章查询");
                            viIntent.putExtra("url", WebActivity.getIllegalQueryUrl());
                            startActivity(viIntent);
                        }
                    } else {
                        CommonToast.show("请稍后在试！");
                    }
                }
            } else if ("车辆位置".equals(menuBean.getTitle())) {
                if (str != null && str.length > 0) {
                    if ("0".equals(str[8])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(str[8])) {
                        startActivity(new Intent(HomeActivity.this, CarDynamicActivity.class));  //  实时车辆位置
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
            } else if ("导航服务".equals(menuBean.getTitle())) {
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                } else {
                    if (str != null && str.length > 0) {
                        if ("0".equals(str[16])) {
                            CommonToast.show("该车辆暂不支持该功能");
                        } else if ("1".equals(str[16])) {
                            startActivity(new Intent(HomeActivity.this, NavigationActivity.class));  //导航服务
                        }
                    } else {
                        CommonToast.show("请稍后在试！");
                    }
                }
            } else if ("净化器".equals(menuBean.getTitle())) {
                // The purifier page is handed the stored obdType in its name parameter.
                String mUrl = "https://carservice.example/static/airTime/index.html?name=" + SPAccounts.getString("obdType", "");
                Intent viIntent = new Intent(HomeActivity.this, WebActivity.class);
                viIntent.putExtra("title", "时间选择");
                viIntent.putExtra("url", mUrl);
                startActivity(viIntent);
            } else if ("卡信息".equals(menuBean.getTitle())) {
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                } else {
                    startActivity(new Intent(HomeActivity.this, RechargeBigNewActivity.class));  //卡信息
                }

            } else if ("车辆保险".equals(menuBean.getTitle())) {
                // The insurance tile only shows a coming-soon toast.
                CommonToast.show("敬请期待！");
            } else if ("自驾游".equals(menuBean.getTitle())) {
                // The self-drive tile asks the server for its clue status; the reply (tag 20009)
                // decides between ScanActivity and SelfParadeActivity.
                HttpApi.getInstance().InquiryClueStatus(mHttpResultCallBack);
            }
        }
    }



    /**
     * Latest parsed banner reply, replaced on each tag 20047 and pushed into mBannerView by
     * messageCallBack.
     */
    public BannerBean bannerBean;
    int characteristic = 0;


    /**
     * Latest feature-flag reply; its cardFunctions string becomes str.
     */
    private BlockFunctionBean.ObjBean blockbean;
    /**
     * Car id read in setCar, used there to decide whether to request default-car and driving data.
     */
    private String carId;

    /**
     * Shared callback for the screen's requests: it parses each reply by tag and posts the parsed
     * object, or an empty message with that tag, to mCommonHandler, where messageCallBack handles
     * it. Fields written here, such as bannerBean or obj1, are read there for the same tag.
     */
    public OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, final String result, int progress) {
            // Tag 20034 skips checkResult entirely because of the short-circuit, so flow data is
            // parsed even when checkResult would reject it; every other tag must pass checkResult.
            if (tag == 20034 || checkResult(tag, result)) {
                switch (tag) {
                    case 10004:
                        // Picks the current car and saves it: an empty list stores a blank
                        // CarBean, no saved carId picks the first car, and a saved carId picks the
                        // matching car or the first one if none matches. For example, saved "b"
                        // with cars a,b,c stores b, while saved "z" stores a.
                        carBeens = GsonUtils.jsonToBeans(result, CarBean.class);
                        if (carBeens.isEmpty()) {
                            SPAccounts.putChooseCar(new CarBean());
                        } else {
                            String carId = SPAccounts.getString("carId", "");
                            if (VerifyUtils.isNull(carId)) {
                                SPAccounts.putChooseCar(carBeens.get(0));
                            } else {
                                boolean isSame = false;
                                // The loop does not stop at the first match, so when two cars
                                // share the id, the later one is the one left stored.
                                for (CarBean carBean : carBeens) {
                                    if (carId.equals(carBean.getId())) {
                                        isSame = true;
                                        SPAccounts.putChooseCar(carBean);
                                    }
                                }
                                if (!isSame) {
                                    SPAccounts.putChooseCar(carBeens.get(0));
                                }
                            }
                        }
                        // The list travels in the message, and messageCallBack hands it to the
                        // dropdown before calling setCar.
                        mCommonHandler.obtainMessage(tag, carBeens).sendToTarget();
                        break;
                    case 10020:
                        IntegralBean integralBean = GsonUtils.jsonToBean(result, IntegralBean.class);
                        mCommonHandler.obtainMessage(tag, integralBean).sendToTarget();
                        break;
                    case 10050:
                        // Version data is handed on for the update check in messageCallBack.
                        AppVersionBean appVersionBean = GsonUtils.jsonToBean(result, AppVersionBean.class);
                        mCommonHandler.obtainMessage(tag, appVersionBean).sendToTarget();
                        break;
                    case 10057:
                        FinalDrivingBean finalDrivingBean = GsonUtils.jsonToBean(result, FinalDrivingBean.class);
                        mCommonHandler.obtainMessage(tag, finalDrivingBean).sendToTarget();
                        break;
                    case 20009:
                        Gson gson = new Gson();
                        InquiryClueStatusBean inquiryClueStatusBean = gson.fromJson(result, InquiryClueStatusBean.class);
                        // Only posts when both the bean and its obj are present, so
                        // messageCallBack for 20009 can read obj1 without a null check.
                        if (inquiryClueStatusBean != null) {
                            obj1 = inquiryClueStatusBean.getObj();
                            if (obj1 != null) {
                                mCommonHandler.sendEmptyMessage(tag);
                            }
                        }
                        break;
                    case 20047:
                        if (bannerBean != null) {
                            bannerBean = null;
                        }
                        // The bean is replaced on each reply before the handler renders it.
                        bannerBean = new Gson().fromJson(result, BannerBean.class);
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case 30043:
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case 20030:
                        Gson gson1 = new Gson();
                        SafeSetUpBean upBean = gson1.fromJson(result, SafeSetUpBean.class);
                        // Stores the safety-setup object that messageCallBack reads for tag 20030.
                        obj = upBean.getObj();
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case 20034:
                        Gson mRate = new Gson();
                        RechargeBigNewBean rechargeBean = mRate.fromJson(result, RechargeBigNewBean.class);
                        // Stores the flow object whose days field sets the remaining-days text.
                        rechargeBeanObj = rechargeBean.getObj();
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case 20035:
                        Gson mBolck = new Gson();
                        BlockFunctionBean functionBean = mBolck.fromJson(result, BlockFunctionBean.class);
                        // Stores the flags object that messageCallBack turns into str.
                        blockbean = functionBean.getObj();
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case 20040:
                        Gson gocroud = new Gson();
                        GoCrowdBean goCrowdBean = gocroud.fromJson(result, GoCrowdBean.class);
                        // Stores the group-trip window that initGoCrowd checks.
                        goCrowdBeanObj = goCrowdBean.getObj();
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    default:
                        break;
                }
            }
        }
    };
    private GoCrowdBean.ObjBean goCrowdBeanObj;
    private RechargeBigNewBean.ObjBean rechargeBeanObj;
    private InquiryClueStatusBean.ObjBean obj1;

    /**
     * Second half of the reply flow: for each tag posted by mHttpResultCallBack or the news
     * callbacks it updates views, stores state or opens a screen.
     */
    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10004:
                // The dropdown gets the new list, then setCar refreshes the title and fires the
                // per-car requests.
                mPopupWindowCarList.setCarList((List<CarBean>) msg.obj);
                setCar();
                break;
            case 10020:
                IntegralBean integralBean = (IntegralBean) msg.obj;
                // Stores the total points from the points reply.
                mIntegral = integralBean.getTotalPoint();
                break;
            case 10050:
                mAppVersionBean = (AppVersionBean) msg.obj;
                long currentTimeMillis = System.currentTimeMillis();
                // Prompts only when the server version is newer, more than three days have passed
                // since the last decline (1000*60*60*24*3 = 259,200,000 ms, which fits in an int),
                // and UpdateService is not already updating. An unset timestamp defaults to 0, so
                // the gap test passes.
                if (mAppVersionBean.getVersionCode() > ApkInfo.VERSION_CODE &&
                        currentTimeMillis - SPSettings.getLong("hintUpdateTimeMillis", 0) > 1000 * 60 * 60 * 24 * 3 &&
                        !UpdateService.sIsUpdating) {
                    updateDialog.show();
                }
                break;
            case 10057:
                FinalDrivingBean finalDrivingBean = (FinalDrivingBean) msg.obj;
                try {
                    // These are set in order inside one try, so if an earlier one throws, the
                    // later fields keep their old text.
                    tv_time.setText(TimeUtils.timeFormat(finalDrivingBean.getAccOffTime()));            //  熄火时间
                    tv_score.setText(finalDrivingBean.getScore() + "分");           // 总分
                    tv_mileage.setText(finalDrivingBean.getMileage() + "KM");       //    里程
                    tv_travelTime.setText(finalDrivingBean.getTime());              //    时间
                    tv_oil.setText(finalDrivingBean.getOil() + "L");                //    油耗
                    tv_averageOil.setText(finalDrivingBean.getAverageOil() + "\n" + "L/100KM"); //百公里油耗
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20009:
                // Status 0 opens the scanner; 1 or 2 opens SelfParadeActivity with the status
                // bean; any other value opens nothing.
                int status = obj1.getStatus();
                if (status == 0) {
                    startActivity(new Intent(HomeActivity.this, ScanActivity.class));
                } else if (status == 1 || status == 2) {
                    Intent intent = new Intent(HomeActivity.this, SelfParadeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", obj1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
            case 20047:
                if (bannerBean != null) {
                    mBannerView.loadData(bannerBean);
                }
                break;
            case 20030:
                if (obj != null) {
                    if (!TextUtils.isEmpty(obj.getSerialNo())) {
                        // A non-empty serial number opens the password revision screen with the
                        // stored question and answer and request code 1; otherwise the bind-phone
                        // dialog is shown.
                        startActivityForResult(new Intent(HomeActivity.this, ReviseEntryPasswordActivity.class).putExtra("home", "首页").putExtra("question", obj.getQuestion()).putExtra("answer", obj.getAnswer()), 1);
                    } else {
                        initDialog();
                    }
                }
                break;
            case 20034:
                if (rechargeBeanObj != null) {
                    int days = rechargeBeanObj.getDays();

                    // Only zero or negative days change the label to dashes; positive values leave
                    // it as it was.
                    if (days <= 0) {
                        tv_louliang.setText("剩余天数:--");
                    }

                }
                break;
            case 20035:

                if (blockbean != null) {//功能显示
                    String cardFunctions = blockbean.getCardFunctions();
                    // Splits the flag string into one-character strings. For example, "1011" gives
                    // str = {"1","0","1","1"}, so str[1] is "0".
                    char[] chars = cardFunctions.toCharArray();
                    str = new String[chars.length];
                    for (int a = 0; a < chars.length; a++) {
                        str[a] = chars[a] + "";
                    }
                }

                break;
            case 20040:
                if (goCrowdBeanObj != null) {
                    initGoCrowd(goCrowdBeanObj);
                }
                break;
            case 30027:
                // Tags 30027 (list loaded) and 30028 (view or like recorded) both redraw from the
                // same shared list.
                mAdapter.setData(mInfoMationInfos);
                mAdapter.notifyDataSetChanged();
                break;
            case 30028:
                mAdapter.setData(mInfoMationInfos);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Builds a centred confirm dialog from layout_pop_dialog; cancel only dismisses, while confirm
     * opens BindingPhoneActivity and then dismisses.
     */
    private void initDialog() {
        mDialog = new PopDialog();
        mDialog.initCentralityDialog(HomeActivity.this, R.layout.layout_pop_dialog);

        TextView tv_dialog_biaoti = (TextView) mDialog.inflate.findViewById(R.id.tv_dialog_biaoti);
        TextView mTv_content = (TextView) mDialog.inflate.findViewById(R.id.tv_pop_content);
        TextView but_puxiao = (TextView) mDialog.inflate.findViewById(R.id.but_puxiao);
        TextView but_quding = (TextView) mDialog.inflate.findViewById(R.id.but_quding);

        tv_dialog_biaoti.setText("绑定手机使用最高权限");
        mTv_content.setText("绑定该手机将获得APP使用的最高权限，请确认是否绑定该手机 ?");
        // Colours the confirm button blue.
        but_quding.setTextColor(0xff0000ff);
        mDialog.Show();

        but_puxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        but_quding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, BindingPhoneActivity.class));
                mDialog.dismiss();
            }
        });
    }

    /**
     * Shows the group-trip icon only when a device is bound and the current time lies inside the
     * returned start and end times; without a device it shows the bind dialog instead and leaves
     * the icon as it was.
     */
    private void initGoCrowd(GoCrowdBean.ObjBean goCrowdBeanObj) {
        goCrowdBeanObj.getId();
        goCrowdBeanObj.getGroupNo();
        String startTime = goCrowdBeanObj.getStartTime();
        String endTime = goCrowdBeanObj.getEndTime();

        if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
            mDeviceBindDialog.show();
        } else {
            // Both checks must be true. For example, a window of 10:00 to 12:00 shows the icon at
            // 11:00 and hides it at 13:00.
            if (initTime(startTime) && EndTime(endTime)) {     // 时间：判断
                img_go_crowd.setVisibility(View.VISIBLE);
                img_go_crowd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                img_go_crowd.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Returns true when the current time is at or before the given end time. A parse failure is
     * caught and leaves false, so the icon stays hidden.
     */
    private boolean EndTime(String time) {
        boolean z = false;
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            // The current time is turned into text and parsed back with df so that both sides are
            // compared as parsed dates in milliseconds.
            String str = formatter.format(curDate);
            Date date1 = df.parse(str);
            Date date2 = df.parse(time);
            if (date1.getTime() <= date2.getTime()) {
                z = true;
            } else if (date1.getTime() > date2.getTime()) {
                z = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    /**
     * Returns true when the current time is at or after the given start time; a parse failure
     * returns false.
     */
    private boolean initTime(String time) {
        boolean z = false;
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            Date date1 = df.parse(str);
            Date date2 = df.parse(time);
            if (date1.getTime() >= date2.getTime()) {
                if (date1.getTime() >= date2.getTime()) {
                    z = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    private SafeSetUpBean.ObjBean obj;

    /**
     * Refreshes the car title and logo from the stored choice, then fires the per-car requests:
     * default car and latest driving data when a car id exists, and flow and feature flags when a
     * device id exists. It is called after the car list loads and after a car is picked from the
     * dropdown.
     */
    private void setCar() {
        String carNum = SPAccounts.getString("carNum", "");
        if (VerifyUtils.isNull(carNum)) {
            // A missing plate shows three dashes.
            carNum = "---";
        }
        tv_carNum.setText(carNum);

        String logo = "https://carservice.example/android" + SPAccounts.getString("carLogo", "");
        // The image address is stored as the view tag, so Picasso reloads only when the car's logo
        // actually changes.
        if (!logo.equals(iv_car.getTag())) {
            Picasso.with(this).load(logo).into(iv_car);
            iv_car.setTag(logo);
        }
        carId = SPAccounts.getString("carId", "");
        if (!VerifyUtils.isNull(carId)) {
            HttpApi.getInstance().setDefaultCar(mHttpResultCallBack, carId);
            HttpApi.getInstance().getFinalDriving(mHttpResultCallBack);
        }
        // Without a device id no flag request is sent, so str keeps its previous value, or null.
        if (!TextUtils.isEmpty(SPAccounts.getString("carDId", ""))) {
            HttpApi.getInstance().RateOfFlowInformation(mHttpResultCallBack, SPAccounts.getString("carDId", ""));
            HttpApi.getInstance().InquiryBlockFunction(mHttpResultCallBack, SPAccounts.getString("carDId", ""));//http请求功能屏蔽
        }
    }

    /**
     * A car picked from the dropdown refreshes the header through setCar; the picked bean itself
     * is not used here.
     */
    private PopupWindowCarList.CarCallBack mCarCallBack = new PopupWindowCarList.CarCallBack() {
        @Override
        public void carCallBack(CarBean carBean) {
            setCar();
        }
    };

    /**
     * Tells the two dialogs apart by object identity; declining the device dialog does nothing.
     */
    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
            if (commonHintDialog == updateDialog) {
                if (isOk) {
                    // Accepting clears the decline timestamp and starts UpdateService with the
                    // server's download address.
                    SPSettings.put("hintUpdateTimeMillis", 0L);
                    Intent service = new Intent(HomeActivity.this, UpdateService.class);
                    service.putExtra("api", mAppVersionBean.getDownloadUrl());
                    startService(service);
                    CommonToast.show("正在后台更新");
                } else {
                    // Declining records now, which suppresses the prompt for the next three days.
                    SPSettings.put("hintUpdateTimeMillis", System.currentTimeMillis());
                }
            } else if (commonHintDialog == mDeviceBindDialog) {
                if (isOk) {
                    startActivity(new Intent(HomeActivity.this, AddCarActivity.class));     //  跳转车辆添加界面
                }
            }
        }
    };

    /**
     * Pauses playback if audio is still playing, using the managers stored by setXmlyPlay during
     * onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerManager.isPlaying()) {
            ivXmly.clearAnimation();
            xmlyManager.pause();
        }
    }

    /**
     * Shows the newest stored notification and its time; with no stored content it shows a
     * placeholder and hides the time.
     */
    public void setNotification() {
        String notifyContent = SPAccounts.getString("newNotifyContent", "");
        if (VerifyUtils.isNull(notifyContent)) {
            notifyContent = "暂无最新消息";
            tv_notifyTime.setVisibility(View.GONE);
        } else {
            tv_notifyTime.setVisibility(View.VISIBLE);
        }
        tv_notifyContent.setText(notifyContent);
        tv_notifyTime.setText(SPAccounts.getString("newNotifyTime", ""));
    }

    /**
     * Bridges the adapter's like button to setmInfomationGood with the row position.
     */
    public class SetGoodCallBack implements SocialInfomationAdapter.IInfomationCallBack {
        @Override
        public void setGood(int position, InfoMationInfo info) {
            setmInfomationGood(position, info); // 点赞
        }
    }

    /**
     * Sends a like (type "1") and, on a 30028 success, bumps that row's like count locally (7
     * becomes 8) instead of reloading the list, then redraws. The position is the one captured at
     * tap time, so it assumes the list has not been reloaded in between.
     */
    protected void setmInfomationGood(final int position, InfoMationInfo info) {
        String type = "1"; // 点赞
        HttpApi.getInstance().doGoodInfomation(info.getId(), type, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {

                if (checkResult(tag, result) && tag == 30028) {
                    int num = mInfoMationInfos.get(position).getLikeNum();
                    mInfoMationInfos.get(position).setLikeNum(++num);
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    /**
     * Loads page "1" of the news, keeps only the first five items in mInfoMationInfos and posts
     * 30027 to redraw.
     */
    private void getInfomationList() {
        HttpApi.getInstance().getInfomationList("1", new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result) && tag == 30027) {
                    try {
                        List<InfoMationInfo> infoMationInfos = GsonUtils.jsonToBeans(result, InfoMationInfo.class);
                        // Clearing in place keeps the adapter's shared list; if parsing throws
                        // before this point, the old items stay.
                        if (mInfoMationInfos != null) {
                            mInfoMationInfos.clear();
                        }
                        for (int a = 0; a < infoMationInfos.size(); a++) {
                            // Items past the fifth are skipped, so 8 results show 5.
                            if (a < 5) {
                                InfoMationInfo list = infoMationInfos.get(a);
                                mInfoMationInfos.add(list);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The redraw is posted even when parsing threw, so the list shows whatever was
                    // added before the failure.
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }
}
