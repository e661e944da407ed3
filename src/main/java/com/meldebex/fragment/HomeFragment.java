/*
 * Builds the home screen of a car-service app, with the selected car, its last trip, a banner, a
 * feature grid, five news items, a notice line, a now-playing audio strip and a draggable voice
 * button. onCreateView inflates the layout and init wires every view, while each onResume
 * refreshes menus, the car list, points, banner, news and the notice, and registers a receiver
 * that onPause removes. Replies arrive in mHttpResultCallBack, which parses JSON by tag and passes
 * the result to mCommonHandler, and messageCallBack applies results under the same tags. The
 * car-list reply runs setCar, whose block-function request fills str, the array of "0"/"1" flags
 * that most feature taps check before opening anything.
 */
package com.meldebex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldebex.activity.car.AddCarActivity;
import com.meldebex.activity.car.CarCheckActivity;
import com.meldebex.activity.car.CarDynamicActivity;
import com.meldebex.activity.car.MaintainManualActivity;
import com.meldebex.activity.car.NearStoreActivity;
import com.meldebex.activity.home.MOreFunctionActivity;
import com.meldebex.activity.home.SocialCFriendActivity;
import com.meldebex.activity.home.SocialInformationActivity;
import com.meldebex.activity.home.VoiceActivity;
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
import com.meldebex.base.BaseApplication;
import com.meldebex.base.BaseFragment;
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
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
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
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,AbsListView.OnScrollListener  {

    /**
     * Root view inflated in onCreateView; every findViewById in init, dragImage and setXmlyPlay
     * goes through it, so those must run only after inflation.
     */
    private View mFragment;
    /**
     * Shows the car logo; its view tag holds the last logo address loaded, letting setCar skip
     * reloading the same image.
     */
    private ImageView iv_car;
    /**
     * Last banner reply (tag 20047), replaced on each reply and handed to mBannerView in
     * messageCallBack.
     */
    public BannerBean bannerBean;
    /**
     * Payload of the block-function reply (tag 20035); its cardFunctions string is split into str.
     */
    private BlockFunctionBean.ObjBean blockbean;
    /**
     * Payload of the clue-status reply (tag 20009); messageCallBack reads its status to choose the
     * next screen, so it is set before that message is sent.
     */
    private InquiryClueStatusBean.ObjBean obj;
    /**
     * Payload of tag 20040, passed to initGoCrowd to decide whether the group icon shows.
     */
    private GoCrowdBean.ObjBean goCrowdBeanObj;
    private Recharge2GBean.ObjBean obj2G;
    private RechargeBigBean.ObjBean obj4G;
    /**
     * tv_time shows the last trip's ignition-off time; the ll_trip handler also reads its text to
     * pick the date of the trip page.
     */
    private TextView tv_sy_liaoliang,tv_louliang,tv_end_ll_time,tv_time;

    /**
     * Payload of tag 20034, or null when the reply or its obj is missing; messageCallBack
     * null-checks it before use.
     */
    private RechargeBigNewBean.ObjBean rechargeBeanObj;
    private ShowLinearLayout sll_time,sll_myIntegral;
    private ImageView mimg;
  /**
   * Payload of tag 20030; an empty serial number leads to the phone-binding dialog, otherwise to
   * the password-revision screen.
   */
  private SafeSetUpBean.ObjBean obj3;
    int characteristic = 0;
    /**
     * Inflates without attaching, because the returned view is attached by the fragment host;
     * mFragment must be assigned before init, which looks every view up from it.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragment = inflater.inflate(R.layout.fragment_home, container, false);
        init();
        return mFragment;
    }

    /**
     * Runs each time the fragment becomes visible, so the grid, car list, points, banner, news,
     * notice and audio strip are rebuilt or re-requested on every return to this screen, and the
     * receiver registered here is paired with the unregister in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        initMoreFunction();
        HttpApi.getInstance().getCarList(mHttpResultCallBack);
        HttpApi.getInstance().queryIntegral(mHttpResultCallBack);
        // The banner request carries a fixed key; its reply comes back through mHttpResultCallBack
        // as tag 20047.
        HttpApi.getInstance().getBanner(mHttpResultCallBack,"C8174F54DEC84E32891A7E32CE8D6A74");
        getInfomationList();
        setNotification();
        AcceptBroadcast();
        setXmlyPlay();
    }

    /**
     * Registers a fresh LocalReceiver for the "fragment_home_left" action on each resume and keeps
     * it in mReceiver, so onPause unregisters the one most recently registered; any exception is
     * printed and swallowed.
     */
    private void AcceptBroadcast() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("fragment_home_left");
            mReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(getActivity(),mReceiver,filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the grid items from the parallel arrays mTitles and mLogos, pairing them by index,
     * so both arrays must keep the same length (twelve each) or the loop throws.
     */
    private void initMoreFunction() {
        if(mMenuBeens!=null){
            // Clearing first keeps repeated resumes from appending a second copy of the twelve
            // items.
            mMenuBeens.clear();
        }
        for (int i = 0; i < mTitles.length; i++) {
            MenuBean menuBean = new MenuBean();
            menuBean.setTitle(mTitles[i]);
            menuBean.setLogo(mLogos[i]);
            mMenuBeens.add(menuBean);
        }
        // mMenuAdapter holds the same mMenuBeens list, so only a change notification is needed to
        // redraw the grid.
        mMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the audio strip only when the player is playing and reports a current track; in every
     * other case it stops the cover rotation and hides the strip.
     */
    private void setXmlyPlay() {
        LinearLayout llXmly = (LinearLayout) mFragment.findViewById(R.id.ll_xmly);
        llXmly.setOnClickListener(this);
        TextView tvXmly = (TextView) mFragment.findViewById(R.id.tv_xmly);
        ImageView ivXmly = (ImageView) mFragment.findViewById(R.id.iv_xmly);

        XmlyManager xmlyManager = XmlyManager.getInstance(getContext());
        XmPlayerManager playerManager = xmlyManager.getPlayManager();
        if(playerManager.isPlaying()){
            Track track = xmlyManager.getCurrPlayTrack();
            if(track!=null){
                llXmly.setVisibility(View.VISIBLE);
                new GlideToolUtil().setRoundImage(getContext(),track.getCoverUrlSmall(),ivXmly);
                tvXmly.setText(track.getTrackTitle());
                ToolUtil.startRotateAnim(getContext(),ivXmly);
                // Returning here skips the hide-and-clear steps below, which serve both the
                // not-playing and the null-track cases.
                return;
            }
        }
        ivXmly.clearAnimation();
        llXmly.setVisibility(View.GONE);
    }

    /**
     * Undoes the registration made by AcceptBroadcast in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        BroadCastManager.getInstance().unregisterReceiver(getActivity(),mReceiver);
    }

    /**
     * These titles double as dispatch keys: onItemClick compares the tapped item's title with the
     * same literals, so renaming one here without changing it there leaves that grid cell doing
     * nothing; mLogos supplies the icon at the same index.
     */
    private String mTitles[] = {"行车报告", "位置分享", "车辆检测", "行车轨迹", "保养手册", "违章查询", "车辆位置", "导航服务", "实时监控", "卡信息","车辆保险", "自驾游"};
    private int mLogos[] = {R.mipmap.ic_menu0, R.mipmap.ic_menu1, R.mipmap.ic_menu3, R.mipmap.ic_menu5, R.mipmap.ic_menu4, R.mipmap.bg_illegal_query, R.mipmap.car_location, R.mipmap.ic_service4, R.mipmap.ic_menu2, R.mipmap.car_info, R.mipmap.car_assurance, R.mipmap.ic_menu_club};

    private ImageView img_home_add;
    private ImageView img_go_crowd;
    private TextView tv_carNum;
    private ImageView iv_arrow;

    private TextView tv_notifyContent;
    private TextView tv_notifyTime;
    private NoScrollGridView gv_menu;
    private RoundProgressBar mRoundProgressBar2;
    private TextView tv_score;
    private TextView tv_mileage;
    private TextView tv_travelTime;
    private TextView tv_oil;
    private TextView tv_averageOil;
    private BannerView mBannerView;

    private NoScrollListView no_listview;
    /**
     * Declared before mMenuAdapter so that, with field initializers running in text order, the
     * adapter receives this non-null list.
     */
    private List<MenuBean> mMenuBeens = new ArrayList<>();
    /**
     * Last car list parsed from tag 10004; the same list is also handed to the car popup.
     */
    private List<CarBean> carBeens;
    private PopupWindowCarList mPopupWindowCarList;
    private PopupCarControl mPopupCarControl;
    private PositionShareDialog mPositionShareDialog;
    private CommonHintDialog mDeviceBindDialog;
    /**
     * Total points from the tag 10020 reply.
     */
    private int mIntegral;
    /**
     * Car id read back from SPAccounts in setCar; default-car and last-trip requests are sent only
     * when it is non-empty.
     */
    private String carId;
    private int mTotalPage = 1;


    /**
     * Holds at most five news items, filled by getInfomationList; the item click handler and the
     * like callback both index into it by list position.
     */
    private List<InfoMationInfo> mInfoMationInfos = new  ArrayList<InfoMationInfo>();
    private SocialInfomationAdapter mAdapter;
    /**
     * Per-feature flags, one string per character of cardFunctions, null until the first tag 20035
     * reply; taps use index 1 for the banner, 2 for violation lookup, 4 for the notice, 6 for the
     * trip report, 7 for location sharing, 8 for live monitoring, 9 for car check, 10 for the
     * maintenance manual, 11 for trail and trip, 12 for audio and 16 for navigation.
     */
    private String [] str ;
    private LocalReceiver mReceiver;
    private String cardType;

    /**
     * Receiver registered by AcceptBroadcast for the "fragment_home_left" action.
     */
    class LocalReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("order");
        }
    }
    /**
     * Built with the application context because this initializer runs before the fragment is
     * attached; each cell shows the title and icon of its MenuBean.
     */
    private CommonAdapter<MenuBean> mMenuAdapter = new CommonAdapter<MenuBean>(BaseApplication.getContext(), mMenuBeens, R.layout.item_menu) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, MenuBean bean) {
            TextView tv_title = (TextView) viewHolder.getView(R.id.tv_title);
            ImageView iv_logo = (ImageView) viewHolder.getView(R.id.iv_logo);
            tv_title.setText(bean.getTitle());
            iv_logo.setImageResource(bean.getLogo());
        }
    };
    /**
     * Callback for mDeviceBindDialog: confirming opens AddCarActivity, declining does nothing.
     */
    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
            if (isOk) {
                startActivity(new Intent(getContext(), AddCarActivity.class));
            }
        }
    };
    private  BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Runs after a car is picked in the popup; setCar reads the chosen car from SPAccounts rather
     * than from the carBean argument.
     */
    private PopupWindowCarList.CarCallBack mCarCallBack = new PopupWindowCarList.CarCallBack() {
        @Override
        public void carCallBack(CarBean carBean) {
           setCar();
        }
    };

    /**
     * Shared reply handler for the requests sent from onResume, init, setCar and the grid; it
     * parses on the calling thread, stores the result in a field or the message, and posts the tag
     * to mCommonHandler, whose cases in messageCallBack update the views.
     */
    public OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // 20034 的结果不经过 checkResult 校验
            if (tag == 20034 || checkResult(tag, result)) {
                switch (tag) {
                    case 10004: {//车辆列表，并选出当前车辆
                        // Picks the current car: an empty list stores a blank CarBean; no saved id
                        // stores the first car; a saved id found in the list stores that car; a
                        // saved id not found falls back to the first. Example: saved "B" with cars
                        // [A, B] stores B; saved "C" stores A.
                        carBeens = GsonUtils.jsonToBeans(result, CarBean.class);
                        if (carBeens.isEmpty()) {
                            SPAccounts.putChooseCar(new CarBean());
                        } else {
                            String savedCarId = SPAccounts.getString("carId", "");
                            if (VerifyUtils.isNull(savedCarId)) {
                                SPAccounts.putChooseCar(carBeens.get(0));
                            } else {
                                boolean isSame = false;
                                // The loop does not break, so if two cars share the saved id the
                                // later one is the one stored.
                                for (CarBean carBean : carBeens) {
                                    if (savedCarId.equals(carBean.getId())) {
                                        isSame = true;
                                        SPAccounts.putChooseCar(carBean);
                                    }
                                }
                                if (!isSame) {
                                    SPAccounts.putChooseCar(carBeens.get(0));
                                }
                            }
                        }
                        // messageCallBack case 10004 fills the car popup with this list and then
                        // calls setCar, which starts the per-car requests.
                        mCommonHandler.obtainMessage(tag, carBeens).sendToTarget();
                        break;
                    }
                    case 10020: {
                        // Points reply; messageCallBack copies the total into mIntegral.
                        IntegralBean integralBean = GsonUtils.jsonToBean(result, IntegralBean.class);
                        mCommonHandler.obtainMessage(tag, integralBean).sendToTarget();
                        break;
                    }
                    case 10057: {
                        // Last-trip reply; messageCallBack writes its fields into the trip summary
                        // views.
                        FinalDrivingBean finalDrivingBean = GsonUtils.jsonToBean(result, FinalDrivingBean.class);
                        mCommonHandler.obtainMessage(tag, finalDrivingBean).sendToTarget();
                        break;
                    }
                    // Sent by the self-drive grid item; the message is posted only when obj is
                    // present, because case 20009 in messageCallBack reads obj.getStatus() without
                    // a check.
                    case 20009: {
                        Gson gson = new Gson();
                        InquiryClueStatusBean inquiryClueStatusBean = gson.fromJson(result, InquiryClueStatusBean.class);
                        if (inquiryClueStatusBean != null) {
                            obj = inquiryClueStatusBean.getObj();
                            if (obj != null) {
                                mCommonHandler.sendEmptyMessage(tag);
                            }
                        }
                        break;
                    }
                    // Security-setup reply; obj3 is set before the message so messageCallBack can
                    // decide between the binding dialog and the password screen.
                    case 20030: {
                        Gson gson = new Gson();
                        SafeSetUpBean upBean = gson.fromJson(result, SafeSetUpBean.class);
                        obj3 = upBean.getObj();
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    }
                    // Reached even when checkResult would fail; a null reply or missing obj leaves
                    // rechargeBeanObj null, which messageCallBack tolerates.
                    case 20034: {
                        Gson gson = new Gson();
                        RechargeBigNewBean rechargeBean = gson.fromJson(result, RechargeBigNewBean.class);
                        rechargeBeanObj = rechargeBean != null ? rechargeBean.getObj() : null;
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    }
                    // Block-function reply; blockbean carries the cardFunctions string that
                    // messageCallBack splits into str.
                    case 20035: {
                        Gson gson = new Gson();
                        BlockFunctionBean functionBean = gson.fromJson(result, BlockFunctionBean.class);
                        blockbean = functionBean.getObj();
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    }
                    case 20040: {
                        Gson gson = new Gson();
                        // Group reply; messageCallBack passes goCrowdBeanObj to initGoCrowd when
                        // it is non-null.
                        GoCrowdBean goCrowdBean = gson.fromJson(result, GoCrowdBean.class);
                        goCrowdBeanObj = goCrowdBean.getObj();
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    }
                    case 20047:
                        if (bannerBean != null) {
                            bannerBean = null;
                        }
                        // Each banner reply replaces the previous bean wholesale before
                        // messageCallBack loads it into mBannerView.
                        bannerBean = new Gson().fromJson(result, BannerBean.class);
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    // Posted with no payload; messageCallBack has no case for this tag, so only
                    // the base class sees it.
                    case 30043:
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * One-time setup from onCreateView: finds views, builds the news adapter, popups and dialogs,
     * binds every click target to onClick, uploads device push info and sets up the draggable
     * voice button.
     */
    private void init() {
        iv_car = (ImageView) mFragment.findViewById(R.id.iv_car);
        tv_carNum = (TextView) mFragment.findViewById(R.id.tv_carNum);
        iv_arrow = (ImageView) mFragment.findViewById(R.id.iv_arrow);

        img_home_add = (ImageView) mFragment.findViewById(R.id.img_home_add);
        img_go_crowd = (ImageView) mFragment.findViewById(R.id.img_go_crowd);
        tv_notifyContent = (TextView) mFragment.findViewById(R.id.tv_notifyContent);
        tv_notifyTime = (TextView) mFragment.findViewById(R.id.tv_notifyTime);
        gv_menu = (NoScrollGridView) mFragment.findViewById(R.id.gv_menu);

        no_listview = (NoScrollListView) mFragment.findViewById(R.id.no_listview);
        // SetGoodCallBack routes the adapter's like action to setmInfomationGood.
        mAdapter = new SocialInfomationAdapter(getActivity(), new SetGoodCallBack());
        no_listview.setDividerHeight(2);
        no_listview.setDivider(new ColorDrawable(0xffb4b3b3));
        no_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped news item in WebInformationActivity with the item itself, a
                // title and its content path appended to the web base address, then reports the
                // item with type "2" (setmInfomationGood sends "1"); a 30028 reply only refreshes
                // the list.
                InfoMationInfo InfoMationInfo = mInfoMationInfos.get(position);
                Bundle mbundle = new Bundle();
                mbundle.putSerializable("InfoMationInfo",InfoMationInfo);
              Intent intent = new Intent(getActivity(), WebInformationActivity.class);
                intent.putExtra("title","资讯详情");
                intent.putExtras(mbundle);
                intent.putExtra("url","https://app.example/android/"+InfoMationInfo.getInfContentUrl());
              startActivity(intent);
                HttpApi.getInstance().doGoodInfomation(InfoMationInfo.getId(), "2", new OkHttpWrapper.HttpResultCallBack() {
                    @Override
                    public void httpResultCallBack(int tag, String result, int progress) {
                        if (checkResult(tag, result)) {
                            if (tag == 30028) {
                                Gson gson = new Gson();
                                mCommonHandler.sendEmptyMessage(tag);
                            }
                        }
                    }
                });
           }
        });

        no_listview.setOnScrollListener(this);
        no_listview.setAdapter(mAdapter);
        mBannerView = (BannerView) mFragment.findViewById(R.id.banner_view);
        tv_time = (TextView) mFragment.findViewById(R.id.tv_time);
        tv_score = (TextView) mFragment.findViewById(R.id.tv_score);
        tv_mileage = (TextView) mFragment.findViewById(R.id.tv_mileage);
        tv_travelTime = (TextView) mFragment.findViewById(R.id.tv_travelTime);
        tv_oil = (TextView) mFragment.findViewById(R.id.tv_oil);
        tv_averageOil = (TextView) mFragment.findViewById(R.id.tv_averageOil);
        // The popups and dialogs are created once here and reused on every tap, so their callbacks
        // stay bound to this fragment.
        mPopupCarControl = new PopupCarControl(getContext());
        mPopupWindowCarList = new PopupWindowCarList(getContext(), iv_arrow, mCarCallBack);
        mPositionShareDialog = new PositionShareDialog(getContext());
        // Shown by every handler that requires a stored device id; confirming it leads to
        // AddCarActivity through mCommonHintCallBack.
        mDeviceBindDialog = new CommonHintDialog(getContext(), "未添加车辆,是否添加？", "是", "否", mCommonHintCallBack);
        mFragment.findViewById(R.id.iv_my).setOnClickListener(this);//个人中心
        mFragment.findViewById(R.id.ll_carNum).setOnClickListener(this);//绑车列表
        mFragment.findViewById(R.id.iv_banner).setOnClickListener(this);//轮播图
        mFragment.findViewById(R.id.ll_hint).setOnClickListener(this);//新消息
        mFragment.findViewById(R.id.car_report).setOnClickListener(this);//行车报告
        mFragment.findViewById(R.id.car_check).setOnClickListener(this);//车辆检测
        mFragment.findViewById(R.id.true_time_monitor).setOnClickListener(this);//实时监控
        mFragment.findViewById(R.id.peccancy_query).setOnClickListener(this);//违章查询
        mFragment.findViewById(R.id.ll_card_info).setOnClickListener(this);//流量信息
        mFragment.findViewById(R.id.ll_location_share).setOnClickListener(this);//位置分享
        mFragment.findViewById(R.id.ll_car_beauty).setOnClickListener(this);
        mFragment.findViewById(R.id.ll_car_trail).setOnClickListener(this);//行车轨迹
        mFragment.findViewById(R.id.ll_keep_fit_notebook).setOnClickListener(this);//保养手册
        mFragment.findViewById(R.id.iv_column0).setOnClickListener(this);//有声读物
        mFragment.findViewById(R.id.iv_column4).setOnClickListener(this);//社交圈子
        mFragment.findViewById(R.id.ll_service0).setOnClickListener(this);//加油站
        mFragment.findViewById(R.id.ll_service1).setOnClickListener(this);//停车场
        mFragment.findViewById(R.id.ll_service2).setOnClickListener(this);//汽车美容
        mFragment.findViewById(R.id.ll_service3).setOnClickListener(this);//救援
        mFragment.findViewById(R.id.ll_service4).setOnClickListener(this);//导航服务
        mFragment.findViewById(R.id.ll_trip).setOnClickListener(this);//行程
        mFragment.findViewById(R.id.tv_gengduo).setOnClickListener(this);//更多资讯
        gv_menu.setOnItemClickListener(this);
        img_home_add.setOnClickListener(this);
        gv_menu.setAdapter(mMenuAdapter);

        mCommonLoadDialog.show();
        // Push info is sent only once per view creation, unlike the onResume requests.
        HttpApi.getInstance().uploadMobileInfo(mHttpResultCallBack,getActivity());//设备推送信息

        dragImage();
    }
    /**
     * Floating voice button that can be dragged; taps open VoiceActivity only when the gesture was
     * not a drag.
     */
    private ImageView mimg1;
    /**
     * Horizontal drag limit in pixels, taken from the display width.
     */
    private int screenWidth;
    /**
     * Vertical drag limit: first the content view height from the pre-draw listener, then the
     * fragment root height on each move.
     */
    private int screenHeight;
    private View content;
    /**
     * True when the last touch moved at most 5 pixels on each axis; the click listener reads it to
     * tell a tap from a drag.
     */
    private boolean clickormove = true;
    private void dragImage() {
        mimg1=(ImageView) mFragment.findViewById(R.id.iv_voice);
        mimg1.setOnClickListener(this);
        content = getActivity().getWindow().findViewById(android.R.id.content);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        ViewTreeObserver vto = content.getViewTreeObserver();
        // The hasMeasured flag makes only the first pre-draw pass store the content height;
        // returning true lets every draw proceed.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    screenHeight = content.getMeasuredHeight();
                    hasMeasured = true;
                }
                return true;
            }
        });
        mimg1.setOnTouchListener(new View.OnTouchListener() {
            int lastX;
            int lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int ea = event.getAction();
                switch (ea) {
                    // Keeps the start point twice: lastX/lastY advance on each move for
                    // incremental offsets, while downX/downY stay fixed to measure the whole
                    // gesture.
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        downX = lastX;
                        downY = lastY;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // Re-reads the limit from the fragment root so the bottom clamp follows
                        // this fragment's area, not the full window.
                        screenHeight = getView().getMeasuredHeight();
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        // Shifts all four edges by the finger delta, then clamps while keeping the
                        // size. Example: width 100, screenWidth 1080, left 1000, dx 30 gives right
                        // 1130, which is clamped to right 1080 and left 980.
                        int left = v.getLeft() + dx;
                        int top = v.getTop() + dy;
                        int right = v.getRight() + dx;
                        int bottom = v.getBottom() + dy;
                        if (left < 0) {
                            left = 0;
                            right = left + v.getWidth();
                        }
                        if (right > screenWidth) {
                            right = screenWidth;
                            left = right - v.getWidth();
                        }
                        if (top < 0) {
                            top = 0;
                            bottom = top + v.getHeight();
                        }
                        if (bottom > screenHeight) {
                            bottom = screenHeight;
                            top = bottom - v.getHeight();
                        }
                        // Moves the view by setting its bounds directly; lastX/lastY are updated
                        // afterwards so the next move is relative to this one.
                        v.layout(left, top, right, bottom);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Total displacement since ACTION_DOWN decides tap or drag. Example: moved
                        // 3 and 4 pixels counts as a tap; moved 6 and 0 counts as a drag.
                        int width = Math.abs((int) (event.getRawX() - downX));
                        int height = Math.abs((int) (event.getRawY() - downY));
                        if(width <=5 && height<=5){
                            clickormove = true;
                        }else{
                            clickormove = false;
                        }
                        break;
                }
                // Returning false lets the view's own handling run after this listener, so the
                // click listener fires on a tap after clickormove has been set for this gesture.
                return false;
            }
        });

        mimg1.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {

                // A tap still needs a stored device id; without one the add-car prompt appears
                // instead.
                if(clickormove){
                    if(VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                        mDeviceBindDialog.show();
                        return;
                    }else{
                        Bundle bd = new Bundle();
                        // Hands the feature flags, which may still be null, to the voice screen.
                        bd.putStringArray("pose_title",str);
                        startActivity(new Intent(getContext(), VoiceActivity.class).putExtras(bd));
                    }
                }
            }
        });
    }

    private int downX;
    private int downY;
    private boolean hasMeasured = false;
    /**
     * Dispatches taps by view id; most feature cases share one pattern: missing device id shows
     * the add-car prompt where checked, null or empty str shows a retry toast, flag "0" shows an
     * unsupported toast, flag "1" opens the feature, and any other value does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my:
                startActivity(new Intent(getActivity(), MyActivity.class));
                break;
            case R.id.ll_carNum:

                // On API 19 and later the popup opens under the title bar using the gravity
                // overload (5 is the value of Gravity.RIGHT); older versions anchor it under the
                // tapped view.
                if (Build.VERSION.SDK_INT >= 19) {
                    mPopupWindowCarList.showAsDropDown(mFragment.findViewById(R.id.rl_title), 0, 0, 5);
                } else {
                    mPopupWindowCarList.showAsDropDown(v);
                }
                // Turns the arrow upside down while the car list is open.
                iv_arrow.setRotation(180);
                break;
            case R.id.iv_banner://轮播图
                if(VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                    return;
                }
                // Flag index 1; the lottery page address carries the session id and user id read
                // from SPAccounts.
                if(str != null&& str.length>0){
                    if("0".equals(str[1])){
                        CommonToast.show("暂不支持该功能");
                    }else if("1".equals(str[1])){
                        Intent intent = new Intent(getContext(),WebActivity.class);
                        String url="https://app.example/android/lotteryapp/lottery/toLottery?app_member_sid="+ SPAccounts.getString("appSid", "")+"&memberId="+SPAccounts.getString("userId","");
                        intent.putExtra("url", url);
                        // Passes a red tint for the web page.
                        intent.putExtra("color", Color.parseColor("#FF423A"));
                        startActivity(intent);
                    }
                }else{
                    CommonToast.show("请稍后在试！");
                }
                break;
            case R.id.ll_hint:
                if(VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                    return;
                }
                // Flag index 4; hintJump chooses the screen.
                if(str != null&& str.length>0){
                    if("0".equals(str[4])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[4])){
                        hintJump();
                    }
                }else{
                    CommonToast.show("请稍后在试！");

                }

                break;
            case R.id.car_report://行车报告

                // Flag index 6; the report page address carries the device id, car id and session
                // id.
                if(str != null&& str.length>0){
                    if("0".equals(str[6])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[6])){
                        String url ="https://app.example/carh5/carInf/toDrIndex?deviceId="+SPAccounts.getString("carDId","")+"&carId="+SPAccounts.getString("carId","")+"&app_member_sid="+SPAccounts.getString("appSid","");
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                    }
                }else{
                    CommonToast.show("请稍后再试！");

                }


                break;
            case R.id.car_check://车辆检测

                // Flag index 9 opens the car check screen.
                if(str != null&& str.length>0){
                    if("0".equals(str[9])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[9])){
                        startActivity(new Intent(getContext(), CarCheckActivity.class));
                    }
                }else{
                    CommonToast.show("请稍后再试！");

                }

                break;
            case R.id.true_time_monitor://实时监控

                // Flag index 8, the same flag the grid's 车辆位置 and 实时监控 items use, opens
                // CarDynamicActivity.
                if(str != null&& str.length>0){
                    if("0".equals(str[8])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[8])){
                        startActivity(new Intent(getContext(), CarDynamicActivity.class));
                    }
                }else{
                    CommonToast.show("请稍后再试！");

                }

                break;
            case R.id.peccancy_query://违章查询
                if(VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                    return;
                }
                // Flag index 2; the page address comes from WebActivity.getIllegalQueryUrl.
                if(str != null&& str.length>0){
                    if("0".equals(str[2])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[2])){
                        Intent viIntent = new Intent(getContext(), WebActivity.class);
                        viIntent.putExtra("title","违章查询");
                        viIntent.putExtra("url", WebActivity.getIllegalQueryUrl());
                        startActivity(viIntent);
                    }
                }else{
                    CommonToast.show("请稍后在试！");
                }

                break;
            // Checks only the device id, not any flag, before opening the data-plan screen.
            case R.id.ll_card_info://流量信息
                if(VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                    return;
                }
                startActivity(new Intent(getContext(),RechargeBigNewActivity.class));


                break;
            case R.id.ll_location_share://位置分享

                // Flag index 7 shows the location-sharing dialog created in init.
                if(str != null&& str.length>0){
                    if("0".equals(str[7])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[7])){
                        mPositionShareDialog.show();
                    }
                }else{
                    CommonToast.show("请稍后再试！");

                }


                break;
            case R.id.ll_car_trail://行车轨迹

                // Flag index 11; the trail page is opened for today's date formatted as yyyy-MM-dd
                // in the default locale.
                if(str != null&& str.length>0){
                    if("0".equals(str[11])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[11])){
                        String dateTimeStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        String url = "https://app.example/carh5/carInf/toDrGuideIndex?one=iOS" + "&deviceId=" + SPAccounts.getString("carDId","") + "&app_member_sid=" + SPAccounts.getString("appSid", "") + "&dateTime=" + dateTimeStr;
                        Intent intent = new Intent(getContext(),WebActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                    }
                }else{
                    CommonToast.show("请稍后再试！");
                }

                break;
            case R.id.ll_keep_fit_notebook://保养手册

                // Flag index 10 opens the maintenance manual.
                if(str != null&& str.length>0){
                    if("0".equals(str[10])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[10])){
                        startActivity(new Intent(getContext(), MaintainManualActivity.class));
                    }
                }else{
                    CommonToast.show("请稍后再试！");
                }

                break;
            case R.id.img_home_add:

                // Opens the extra-features screen with the current flags, without any device or
                // flag check.
                Bundle b = new Bundle();
                b.putStringArray("pose_title",str);
                startActivity(new Intent(getContext(),MOreFunctionActivity.class).putExtras(b));
                break;

            case R.id.iv_column0:
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                    return;
                }
                // Flag index 12 opens the audio player's main screen.
                if(str != null&& str.length>0){
                    if("0".equals(str[12])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[12])){
                        startActivity(new Intent(getContext(), XmlyMainActivity.class));

                    }
                }else{
                    CommonToast.show("请稍后在试！");
                }
                break;
            case R.id.iv_column4://社交圈子
                startActivity(new Intent(getContext(), SocialCFriendActivity.class));
                break;
            // The four nearby-place services open NearStoreActivity with a title and a search
            // keyword; the rescue entry searches a different keyword from its title.
            case R.id.ll_service0://加油站
              startActivity(new Intent(getContext(),NearStoreActivity.class).putExtra("title","加油站").putExtra("search","加油站"));
                break;
            case R.id.ll_service1://停车场
                startActivity(new Intent(getContext(),NearStoreActivity.class).putExtra("title","停车场").putExtra("search","停车场"));
                break;
            case R.id.ll_service2://汽车美容
               startActivity(new Intent(getContext(),NearStoreActivity.class).putExtra("title","汽车美容").putExtra("search","汽车美容"));
                break;
            case R.id.ll_service3://救援
                startActivity(new Intent(getContext(),NearStoreActivity.class).putExtra("title","救援").putExtra("search","附近汽修"));
                break;
            case R.id.ll_service4://导航服务
                  if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                      mDeviceBindDialog.show();
                      return;
                 }
                // Flag index 16 opens navigation.
                if(str != null&& str.length>0){
                    if("0".equals(str[16])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[16])){
                        startActivity(new Intent(getContext(),NavigationActivity.class));
                    }
                }else{
                    CommonToast.show("请稍后在试！");

                }



                break;
            case R.id.ll_trip://行程
                if(VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                    return;
                }
                // Shares flag index 11 with the trail entry; the date comes from tv_time,
                // converted by TimeUtils.dateFormat, or today when tv_time is empty, so the page
                // shows the last trip's day once case 10057 has filled it.
                if(str != null&& str.length>0){
                    if("0".equals(str[11])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[11])){
                        String time = tv_time.getText().toString();
                        String api;
                        if(VerifyUtils.isNull(time)) {
                            String dateTimeStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                            api = "https://app.example/android/carh5/carInf/toDrGuideIndex?one=iOS" + "&deviceId=" + SPAccounts.getString("carDId", "") + "&app_member_sid=" + SPAccounts.getString("appSid", "") + "&dateTime=" + dateTimeStr;
                        }else{
                            api = "https://app.example/android/carh5/carInf/toDrGuideIndex?one=iOS" + "&deviceId=" + SPAccounts.getString("carDId", "") + "&app_member_sid=" + SPAccounts.getString("appSid", "") + "&dateTime=" + TimeUtils.dateFormat(time);

                        }
                        startActivity(new Intent(getContext(), WebActivity.class).putExtra("url",api));

                    }
                }else{
                    CommonToast.show("请稍后在试！");

                }


                break;
            case R.id.tv_gengduo://更多资讯
                startActivity(new Intent(getContext(), SocialInformationActivity.class));

                break;


        }
    }

    /**
     * Reads the stored notice type, default -1, yet every case including the default opens
     * MsgCenterActivity, so the type does not change the destination.
     */
    private void hintJump() {
        int type = SPAccounts.getInt("newNotifyType",-1);
        switch (type){
            case 0:
                startActivity(new Intent(getContext(), MsgCenterActivity.class));
                break;
            case 1:
                startActivity(new Intent(getContext(),MsgCenterActivity.class));
                break;
            case 2:
                startActivity(new Intent(getContext(), MsgCenterActivity.class));
                break;
            case 3:
                startActivity(new Intent(getContext(), MsgCenterActivity.class));
                break;
            default:
                startActivity(new Intent(getContext(),MsgCenterActivity.class));
                break;
        }
    }
    /**
     * Grid taps require a stored device id before anything else, then dispatch on the item's title
     * with the same flag indexes as onClick; 车辆保险 does nothing, and 自驾游 sends the clue-status
     * request whose reply, tag 20009, chooses the next screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
            mDeviceBindDialog.show();
            return;
        }

            // The item comes from the adapter, so the title compared below is the one set by
            // initMoreFunction from mTitles.
            MenuBean menuBean = (MenuBean) parent.getAdapter().getItem(position);
            if ("行车报告".equals(menuBean.getTitle())) {
                if(str != null&& str.length>0){
                    if("0".equals(str[6])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[6])){
                        String url ="https://app.example/carh5/carInf/toDrIndex?deviceId="+SPAccounts.getString("carDId","")+"&carId="+SPAccounts.getString("carId","")+"&app_member_sid="+SPAccounts.getString("appSid","");
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                    }
                }else{
                    CommonToast.show("请稍后再试！");

                }

            } else if ("位置分享".equals(menuBean.getTitle())) {
                if(str != null&& str.length>0){
                    if("0".equals(str[7])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[7])){
                        mPositionShareDialog.show();
                    }
                }else{
                    CommonToast.show("请稍后再试！");

                }

            } else if ("车辆检测".equals(menuBean.getTitle())) {

                if(str != null&& str.length>0){
                    if("0".equals(str[9])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[9])){
                        startActivity(new Intent(getContext(), CarCheckActivity.class));
                    }
                }else{
                    CommonToast.show("请稍后再试！");

                }

            } else if ("行车轨迹".equals(menuBean.getTitle())) {
                if(str != null&& str.length>0){
                    if("0".equals(str[11])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[11])){
                        String dateTimeStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        String url = "https://app.example/carh5/carInf/toDrGuideIndex?one=iOS" + "&deviceId=" + SPAccounts.getString("carDId","") + "&app_member_sid=" + SPAccounts.getString("appSid", "") + "&dateTime=" + dateTimeStr;
                        Intent intent = new Intent(getContext(),WebActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                    }
                }else{
                    CommonToast.show("请稍后再试！");
                }



            } else if ("保养手册".equals(menuBean.getTitle())) {
                if(str != null&& str.length>0){
                    if("0".equals(str[10])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[10])){
                        startActivity(new Intent(getContext(), MaintainManualActivity.class));
                    }
                }else{
                    CommonToast.show("请稍后再试！");
                }

            } else if ("违章查询".equals(menuBean.getTitle())) {
                if(VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                    return;
                }
                if(str != null&& str.length>0){
                    if("0".equals(str[2])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[2])){
                        Intent viIntent = new Intent(getContext(), WebActivity.class);
                        viIntent.putExtra("title","违章查询");
                        viIntent.putExtra("url", WebActivity.getIllegalQueryUrl());
                        startActivity(viIntent);
                    }
                }else{
                    CommonToast.show("请稍后在试！");
                }


            } else if ("车辆位置".equals(menuBean.getTitle())) {
                // 车辆位置 and 实时监控 both check flag index 8 and open the same screen.
                if(str != null&& str.length>0){
                    if("0".equals(str[8])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[8])){
                        startActivity(new Intent(getContext(), CarDynamicActivity.class));
                    }
                }else{
                    CommonToast.show("请稍后再试！");
                }

            } else if ("导航服务".equals(menuBean.getTitle())) {
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                    return;
                }
                if(str != null&& str.length>0){
                    if("0".equals(str[16])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[16])){
                        startActivity(new Intent(getContext(),NavigationActivity.class));
                    }
                }else{
                    CommonToast.show("请稍后在试！");

                }


            } else if ("实时监控".equals(menuBean.getTitle())) {
                if(str != null&& str.length>0){
                    if("0".equals(str[8])){
                        CommonToast.show("该车辆暂不支持该功能");
                    }else if("1".equals(str[8])){
                        startActivity(new Intent(getContext(), CarDynamicActivity.class));
                    }
                }else{
                    CommonToast.show("请稍后再试！");
                }

            } else if ("卡信息".equals(menuBean.getTitle())) {
                if(VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
                    mDeviceBindDialog.show();
                    return;
                }
                startActivity(new Intent(getContext(),RechargeBigNewActivity.class));

            } else if ("车辆保险".equals(menuBean.getTitle())) {
            } else if ("自驾游".equals(menuBean.getTitle())) {
                // The reply arrives as tag 20009 through mHttpResultCallBack.
                HttpApi.getInstance().InquiryClueStatus(mHttpResultCallBack);
            }
    }

    /**
     * Refreshes the header from the stored car and starts the per-car requests: default car and
     * last trip need a car id, while data-plan info and block functions need a device id, so
     * without a device id str keeps whatever it last held.
     */
    private void setCar() {
        String carNum = SPAccounts.getString("carNum", "");
        if (VerifyUtils.isNull(carNum)) {
            // Placeholder shown when no car number is stored.
            carNum = "---";
        }
        tv_carNum.setText(carNum);
        String logo ="https://app.example/android"+ SPAccounts.getString("carLogo", "");
        // The view tag caches the last logo address, so an unchanged car does not trigger another
        // image load.
        if (!logo.equals(iv_car.getTag())) {
            Picasso.with(getContext()).load(logo).into(iv_car);
            iv_car.setTag(logo);
        }
        carId = SPAccounts.getString("carId", "");
        if (!VerifyUtils.isNull(carId)) {
            HttpApi.getInstance().setDefaultCar(mHttpResultCallBack, carId);
            HttpApi.getInstance().getFinalDriving(mHttpResultCallBack);

        }
        if(!TextUtils.isEmpty(SPAccounts.getString("carDId",""))){
            HttpApi.getInstance().RateOfFlowInformation(mHttpResultCallBack,SPAccounts.getString("carDId",""));
            HttpApi.getInstance().InquiryBlockFunction(mHttpResultCallBack,SPAccounts.getString("carDId",""));
        }


    }

    /**
     * Applies results posted by the reply handlers on the handler's thread; each case matches a
     * tag posted above or in the news callbacks.
     */
    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10004://拿到车辆列表
                // The popup receives the list first, then setCar updates the header and sends the
                // follow-up requests.
                mPopupWindowCarList.setCarList((List<CarBean>) msg.obj);
                setCar();
                break;
            case 10020:
                IntegralBean integralBean = (IntegralBean) msg.obj;
                mIntegral = integralBean.getTotalPoint();
                break;
            case 10057:
                FinalDrivingBean finalDrivingBean = (FinalDrivingBean) msg.obj;
                // Any exception, such as a null field or a bad time value, skips the remaining
                // views and is only printed; units are appended as text, and average fuel use goes
                // on a second line.
                try {
                    tv_time.setText(TimeUtils.timeFormat(finalDrivingBean.getAccOffTime()));
                    tv_score.setText(finalDrivingBean.getScore() + "分");
                    tv_mileage.setText(finalDrivingBean.getMileage() + "KM");
                    tv_travelTime.setText(finalDrivingBean.getTime());
                    tv_oil.setText(finalDrivingBean.getOil() + "L");
                    tv_averageOil.setText(finalDrivingBean.getAverageOil() + "\nL/100KM");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20009:
                // Status 0 opens the scan screen; 1 or 2 opens SelfParadeActivity with obj as its
                // "bean" extra; any other status does nothing.
                int status = obj.getStatus();

                if(status==0){
                    getContext().startActivity(new Intent(getContext(), ScanActivity.class ));
                }else if(status==1 || status==2){
                    Intent intent = new Intent(getContext(), SelfParadeActivity.class );
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",obj);
                    intent.putExtras(bundle);
                    getContext().startActivity( intent );
                }

                break;

            case 20030://问题密码
                if (obj3 != null ) {

                    if(TextUtils.isEmpty(obj3.getSerialNo())){
                        initDialog();
                    }else {
                        // Started from the activity with request code 1, so the result is
                        // delivered to the activity's onActivityResult, not this fragment's.
                        getActivity().startActivityForResult(new Intent(getActivity(), ReviseEntryPasswordActivity.class)
                                .putExtra("home", "首页")
                                .putExtra("question", obj3.getQuestion())
                                .putExtra("answer",obj3.getAnswer()), 1);
                    }

                }
                break;
            case 20034:

                if(rechargeBeanObj!=null) {
                    // Shows "--" for the remaining days when the count is zero or negative and the
                    // view exists.
                    if(rechargeBeanObj.getDays()<=0 && tv_louliang != null){
                        tv_louliang.setText("剩余天数:--");
                    }

                }
                break;
            case 20035:

                        if (blockbean != null) {
                            String cardFunctions = blockbean.getCardFunctions();
                            // Splits cardFunctions into one-character strings. Example: "10110"
                            // becomes ["1","0","1","1","0"]; a short string gives fewer entries
                            // than the indexes the tap handlers read.
                            char[] chars = cardFunctions.toCharArray();
                            str = new String[chars.length];
                            for (int i = 0; i < chars.length; i++) {
                                str[i] = chars[i] + "";
                            }

                    }
                break;
            case 20040:
                if (goCrowdBeanObj!=null){

                    // initGoCrowd decides whether the group icon is visible.
                    initGoCrowd(goCrowdBeanObj);
                }
                break;
            case 20047:
                if (bannerBean != null) {
                    mBannerView.loadData(bannerBean);
                }
                break;
            case 30027:
                // Tags 30027 and 30028 both give the adapter the shared list again and redraw it
                // after a news load or a like.
                mAdapter.setData(mInfoMationInfos);
                mAdapter.notifyDataSetChanged();
                break;
            case 30028:
                mAdapter.setData(mInfoMationInfos);
                mAdapter.notifyDataSetChanged();
                break;

        }
    }
    /**
     * Binding dialog built by initDialog, kept so its buttons can dismiss it.
     */
    private PopDialog mDialog;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Builds a centred dialog from layout_pop_dialog offering to bind this phone: cancel only
     * dismisses, confirm opens BindingPhoneActivity and then dismisses.
     */
    private void initDialog() {
        mDialog = new PopDialog();
        mDialog.initCentralityDialog(getActivity(),R.layout.layout_pop_dialog);
        TextView tv_dialog_biaoti = (TextView) mDialog.inflate.findViewById(R.id.tv_dialog_biaoti);
        TextView mTv_content = (TextView) mDialog.inflate.findViewById(R.id.tv_pop_content);
        TextView but_puxiao = (TextView) mDialog.inflate.findViewById(R.id.but_puxiao);
        TextView but_quding = (TextView) mDialog.inflate.findViewById(R.id.but_quding);
        tv_dialog_biaoti.setText("绑定手机使用最高权限");
        mTv_content.setText("绑定该手机将获得APP使用的最高权限，请确认是否绑定该手机 ?");


        but_quding.setTextColor(Color.BLUE);

        mDialog.Show();

      /*
       * 取消绑定
       * */
        but_puxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
      /*
       * 点击绑定
       * */
        but_quding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), BindingPhoneActivity.class));
                mDialog.dismiss();
            }
        });
    }
    /**
     * Needs a stored device id, otherwise shows the add-car prompt; with one, the group icon is
     * visible only while the current time lies between startTime and endTime, both inclusive, and
     * hidden when either time fails to parse.
     */
    private void initGoCrowd(GoCrowdBean.ObjBean goCrowdBeanObj) {
       final String id = goCrowdBeanObj.getId();
        final String groupNo = goCrowdBeanObj.getGroupNo();
        final String startTime = goCrowdBeanObj.getStartTime();
        final String endTime = goCrowdBeanObj.getEndTime();
        if(VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
            mDeviceBindDialog.show();
            return;
        }
        if(initTime(startTime)&&EndTime(endTime)){
            img_go_crowd.setVisibility(View.VISIBLE);
            img_go_crowd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }else{
            img_go_crowd.setVisibility(View.GONE);
        }

    }

    /*
    * 判断当前时间是否未超过结束时间
    * */
    private boolean EndTime(String time) {
        // Returns true when the current time is not after time, parsed as yyyy-MM-dd HH:mm:ss; it
        // returns false when the time is later or when parsing throws.
        boolean type = false;
        try{
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter= new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss");
            Date curDate=new Date(System.currentTimeMillis());
            String str=formatter.format(curDate);
            Date date1=null;
            date1=df.parse(str);
            Date date2=null;
            date2=df.parse(time);

            if(date1.getTime()<=date2.getTime()){
                type = true;
            }else if(date1.getTime()>date2.getTime()){
            }
        }catch(Exception exception){
            exception.printStackTrace();
        }
        return type;
    }

    //判断当前时间是否已到开始时间
    private boolean initTime(String time ) {
        // Returns true once the current time has reached time, parsed as yyyy-MM-dd HH:mm:ss; it
        // returns false before then or when parsing throws.
        boolean type = false;
        try{
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter= new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss");
            Date curDate=new Date(System.currentTimeMillis());
            String str=formatter.format(curDate);
            Date date1=null;
            date1=df.parse(str);
            Date date2=null;
            date2=df.parse(time);

            if(date1.getTime()<date2.getTime()){
                type = false;
            }else if(date1.getTime()>=date2.getTime()){
                if(date1.getTime()<date2.getTime()){
                    type = false;
                }else{
                    type = true;
                }
            }
        }catch(Exception exception){
            exception.printStackTrace();
        }
        return type;
    }

    /**
     * Shows the stored latest notice and its time; with no stored notice it shows a placeholder
     * and hides the time view.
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
     * Adapter callback that routes a like on the item at position to setmInfomationGood.
     */
    public class SetGoodCallBack implements SocialInfomationAdapter.IInfomationCallBack {
        @Override
        public void setGood(int position, InfoMationInfo info) {
            setmInfomationGood(position,info);
        }
    }
    /**
     * Sends a like with type "1"; on a 30028 reply it adds one to the like count of the item at
     * position and posts a redraw, so position must still point into mInfoMationInfos when the
     * reply arrives.
     */
    protected void setmInfomationGood(final int position, InfoMationInfo info) {
        final String type="1";

        HttpApi.getInstance().doGoodInfomation(info.getId(),type, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    if (tag == 30028) {
                       int  num = mInfoMationInfos.get(position).getLikeNum();
                        mInfoMationInfos.get(position).setLikeNum(++num);
                        mCommonHandler.sendEmptyMessage(tag);
                    }
                }
            }
        });
    }
    /**
     * Requests page "1" of the news and keeps the first five items. Example: 8 returned gives 5
     * shown, 3 returned gives 3. The message is posted even when parsing throws, so the adapter
     * redraws whatever the list then holds.
     */
    private void getInfomationList() {
        HttpApi.getInstance().getInfomationList("1", new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    if (tag == 30027) {
                        try {
                            List<InfoMationInfo> infoMationInfos = GsonUtils.jsonToBeans(result, InfoMationInfo.class);
                            if (mInfoMationInfos != null) {
                                // Cleared before refilling so each resume replaces the items
                                // instead of adding to them.
                                mInfoMationInfos.clear();
                            }
                            // 只保留前 5 条资讯
                            for(int i = 0;i<infoMationInfos.size();i++){
                                if(i<5){
                                        InfoMationInfo list = infoMationInfos.get(i);
                                        mInfoMationInfos.add(list);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mCommonHandler.sendEmptyMessage(tag);
                    }
                }
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
