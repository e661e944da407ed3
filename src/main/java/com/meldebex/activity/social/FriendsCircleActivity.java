/*
 * Shows the signed-in user and the friends who share their location as markers on a Baidu map, and
 * starts turn-by-turn navigation to a chosen friend. Friend positions are fetched in
 * getFriendCircle, parsed in httpResultCallBack and drawn in addFriendsOverlayList once
 * messageCallBack sees the same tag, and mRunnable repeats the fetch every 60 seconds while the
 * activity is resumed. doLocation fills mLat, mLng and address, which are both the distance origin
 * in the info window and the start of any route. Tapping the navigation icon reverse-geocodes the
 * friend's position first, and only the geocoder callback calls baiduNavigation.
 */
package com.meldebex.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.bumptech.glide.Glide;
import com.meldebex.activity.navigation.BaiduNavigatorActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.LocationBean;
import com.meldebex.bean.social.FriendsLatLngBean;
import com.meldebex.info.ApkInfo;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.LocationUtil;
import com.meldebex.utils.LogUtils;
import com.meldebex.widget.CommonToast;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友圈
 */
public class FriendsCircleActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack, BaiduMap.OnMarkerClickListener {
    /**
     * Map view whose lifecycle methods are forwarded from onPause, onResume and onDestroy.
     */
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Current position from the location callback; it stays 0 until the first fix that has an
     * address, and the navigation click refuses to start a route while either value is 0.
     */
    private double mLat, mLng = 0;
    /**
     * Address of the current position, used as the start node's name in baiduNavigation.
     */
    private String address;
    /**
     * Latest parsed friend positions, replaced on every successful fetch.
     */
    private List<FriendsLatLngBean> mFriendsLatlng;
    /**
     * Overlays added in the last drawing pass, kept so the next pass can remove them before adding
     * new ones.
     */
    private List<Overlay> mMarkers = new ArrayList<>();
    /**
     * Marker view inflated for the friend being drawn; BitmapDescriptorFactory.fromView turns it
     * into the marker icon right after it is built.
     */
    private View inflate1;
    private GeoCoder geoCoder;
    /**
     * End address from the last reverse geocode, or null when that lookup failed.
     */
    private String eaddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_circle);
        initView();
        //反编码
        geoCoder = GeoCoder.newInstance();

    }

    /**
     * Starts an asynchronous reverse geocode of the friend's position and installs a listener that
     * launches navigation from the current position to latlng when the result arrives. Each call
     * installs a new listener on the shared geoCoder.
     */
    private void latlngToAddress(final LatLng latlng) {

        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    eaddress = reverseGeoCodeResult.getAddress();
                } else {
                    // A failed lookup still falls through to baiduNavigation, so the route is
                    // requested with a null end address.
                    eaddress = null;
                    CommonToast.show("找不到该地址!");
                }
                // 地址返回后再发起导航
                baiduNavigation(mLat, mLng, address, latlng.latitude, latlng.longitude, eaddress);
            }
        });
    }

    private void initView() {
        setTitle("好友圈");
        ImageView ivSetting = (ImageView) findViewById(R.id.iv_rightMenu);
        ivSetting.setImageResource(R.mipmap.chat_shengzhi);
        ivSetting.setVisibility(View.VISIBLE);
        ivSetting.setOnClickListener(this);


        mMapView = (MapView) findViewById(R.id.mMapView);
        //隐藏地图放大缩小控件
        mMapView.showZoomControls(false);
        //获取百度地图实例
        mBaiduMap = mMapView.getMap();
        // Zoom level 12 is the initial scale until the first location fix recenters the map.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12));
        mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener);
        mBaiduMap.setOnMapClickListener(mOnMapClickListener);
        // Loads friend positions once right away; the periodic reload only begins in onResume,
        // after a 60-second delay.
        getFriendCircle();
        //定位
        doLocation();
        //导航初始化
        initDaohang();
    }

    /**
     * Self-rescheduling task: each run fetches friend positions and queues itself again 60000 ms
     * later, until onPause removes it.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            getFriendCircle();
            mCommonHandler.postDelayed(mRunnable, 60000);
        }
    };

    private BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        /**
         * 地图 Marker 覆盖物点击事件监听函数
         * @param marker 被点击的 marker
         */
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Reads the FriendsLatLngBean that addFriendsOverlayList stored under the key "info"
            // in the marker's extra bundle.
            FriendsLatLngBean bean = (FriendsLatLngBean) marker.getExtraInfo().get("info");
            View view = getWindowView(bean);
            // The info window is anchored at the marker position and shifted by -77 on the y axis.
            InfoWindow infoWindow = new InfoWindow(view, marker.getPosition(), -77);
            mBaiduMap.showInfoWindow(infoWindow);
            return true;
        }
    };
    //地图点击事件
    private BaiduMap.OnMapClickListener mOnMapClickListener = new BaiduMap.OnMapClickListener() {
        /**
         * 地图单击事件回调函数
         * @param latLng 点击的地理坐标
         */
        @Override
        public void onMapClick(LatLng latLng) {
            // Any tap on the map, or on a map POI, closes an open friend info window.
            mBaiduMap.hideInfoWindow();
        }

        /**
         * 地图内 Poi 单击事件回调函数
         * @param mapPoi 点击的 poi 信息
         */
        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            mBaiduMap.hideInfoWindow();
            return false;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops the periodic reload so no fetches run while the activity is in the background.
        mCommonHandler.removeCallbacks(mRunnable);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Restarts the periodic reload; the first scheduled run comes 60 seconds after resuming.
        mCommonHandler.postDelayed(mRunnable, 60000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        geoCoder.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rightMenu:
                startActivity(new Intent(this, FriendsCircleSettingActivity.class));
                break;
        }
    }

    /**
     * 定位
     */
    private void doLocation() {
        LocationUtil util = LocationUtil.getInstance(this);
        util.setLocationListener(new LocationUtil.OnLocationListener() {
            @Override
            public void onLocationResult(LocationBean locationResult) {
                // Fixes without an address are ignored, so mLat, mLng and address are always
                // updated together.
                if (locationResult.getAddress() != null) {
                    mLat = locationResult.getLatitude();
                    mLng = locationResult.getLontitude();
                    address = locationResult.getAddress();
                    LatLng latLng = new LatLng(locationResult.getLatitude(), locationResult.getLontitude());
                    MapStatus mMapStatus = new MapStatus.Builder().target(latLng).build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                    // Recenters the map on the new fix while keeping the current zoom.
                    mBaiduMap.animateMapStatus(mMapStatusUpdate);

                }
            }
        });
        // The false argument is passed straight to LocationUtil.startLocation.
        util.startLocation(false);
    }

    /**
     * Redraws every marker from mFriendsLatlng: it removes the overlays of the previous pass, then
     * builds one marker per friend whose icon shows that friend's logo. The entry whose account
     * matches the stored "cellPhone" value is the user's own car and gets a different layout.
     */
    private void addFriendsOverlayList() {
        // 清除上次画的点
        for (Overlay marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        int size = mFriendsLatlng.size();
        for (int i = 0; i < size; i++) {
            FriendsLatLngBean bean = mFriendsLatlng.get(i);
            LatLng point = new LatLng(bean.getLat(), bean.getLon());
            // The logo path from the server is appended to a fixed base URL.
            String logourl = "https://app.example/android" + bean.getLogoPath();
            //构建需要添加的图层
            if (bean.getAccount().equals(SPAccounts.getString("cellPhone",""))){
                inflate1 = View.inflate(this, R.layout.layout_map_zj, null);
                ImageView mTV = (ImageView) inflate1.findViewById(R.id.img_map_zj);
                Picasso.with(this).load(logourl).into(mTV);
            }else {
                inflate1 = View.inflate(this, R.layout.layout_map_haoyou, null);
                ImageView mTV = (ImageView) inflate1.findViewById(R.id.img_map_haoyou);
                Picasso.with(this).load(logourl).into(mTV);
            }


            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(inflate1);
            // A marker is added only when the view could be turned into a bitmap; otherwise that
            // friend is skipped and no overlay is tracked for it.
            if (bitmap != null) {
                // 构建MarkerOption，用于在地图上添加Marker
                MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
                Bundle bundle = new Bundle();
                // The whole bean travels with the marker so a click can rebuild the info window
                // without another request.
                bundle.putSerializable("info", bean);
                option.extraInfo(bundle);
                mMarkers.add(mBaiduMap.addOverlay(option));
            }
            mBaiduMap.setOnMarkerClickListener(this);
        }
    }

    /**
     * 获取同意过的好友的坐标
     */
    private void getFriendCircle() {
        // The loading dialog is shown on each fetch, including the periodic ones.
        mCommonLoadDialog.show();
        String memberId = SPAccounts.getString("userId", "");
        HttpApi.getInstance().getFriendCircle(memberId, this);
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // Only responses that pass checkResult and carry tag 30034 update the friend list.
        if (checkResult(tag, result)) {
            if (tag == 30034) {
                if (mFriendsLatlng != null) {
                    mFriendsLatlng.clear();
                }
                mFriendsLatlng = GsonUtils.jsonToBeans(result, FriendsLatLngBean.class);
                // An empty or unparseable reply returns before any drawing, so the markers from
                // the previous pass stay on the map.
                if (mFriendsLatlng == null || mFriendsLatlng.size() == 0) {
                    return;
                }
                // Drawing is left to messageCallBack, which handles the same tag.
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 30034) {
            //画点
            addFriendsOverlayList();
        }
    }

    /**
     * 地图 Marker 覆盖物点击事件监听函数
     *
     * @param marker 被点击的 marker
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Builds the info window content for a marker: the user's own car shows only its plate number,
     * while a friend gets account, plate, engine state, speed, distance from the current position,
     * logo and a navigation button.
     */
    private View getWindowView(final FriendsLatLngBean bean) {
        View view = null;
        if (bean.getAccount().equals(SPAccounts.getString("cellPhone", ""))) {
            view = getLayoutInflater().inflate(R.layout.layout_textview, null);
            TextView tvCarNum = (TextView) view.findViewById(R.id.tv_car_num);
            tvCarNum.setText(bean.getCarNumber());
        } else {
            view = getLayoutInflater().inflate(R.layout.layout_friend_circle_info_window, null);
            TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            TextView tvCarNum = (TextView) view.findViewById(R.id.tv_car_num);
            TextView tvDistance = (TextView) view.findViewById(R.id.tv_distance);//距离
            TextView tv_friend_shudu = (TextView) view.findViewById(R.id.tv_friend_shudu);//时速
            TextView tv_friend_ztai = (TextView) view.findViewById(R.id.tv_friend_ztai);//状态

            ImageView ivCarLogo = (ImageView) view.findViewById(R.id.iv_car_logo);
            if (bean != null) {
                // An acc value of "0" shows the engine off with no speed, "1" shows it running
                // with the reported speed, and any other value leaves the layout's default text.
                if ("0".equals(bean.getAcc())) {
                    tv_friend_ztai.setText("状态：熄火");
                    tv_friend_shudu.setText("速度：--km/h");
                } else if ("1".equals(bean.getAcc())) {
                    tv_friend_ztai.setText("状态：启动");
                    tv_friend_shudu.setText("速度："+bean.getSpeed()+"km/h");
                }
                tvPhone.setText(bean.getAccount());
                tvCarNum.setText(bean.getCarNumber());
                //距离 bean与当前位置的距离
                double dis2 = DistanceUtil.getDistance(new LatLng(mLat, mLng), new LatLng(bean.getLat(), bean.getLon()));
                //四舍五入 保留1位小数
                double dis1 = Math.round(dis2 / 100);
                double dis = dis1 / 10;
                tvDistance.setText("距我：" + dis + "km");
                Glide.with(this).load("https://app.example/android/" + bean.getLogoPath()).into(ivCarLogo);
            }
            //聊天
            view.findViewById(R.id.llt_liaotian).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            //导航
            view.findViewById(R.id.iv_navi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation needs both the friend's and the user's coordinates to be nonzero;
                    // a zero in either pair shows the location-failure toast instead.
                    if (bean != null && bean.getLat() != 0 && bean.getLon() != 0
                            && mLat != 0 && mLng != 0) {
                        mBaiduMap.hideInfoWindow();
                        // This dialog stays up through the geocode and route planning, and
                        // baiduNavigation dismisses it on each of its outcomes.
                        mCommonLoadDialog.show();
                        //反地理编码，经纬度转换为地址
                        LatLng mPos2 = new LatLng(bean.getLat(), bean.getLon());
                        // latlngToAddress starts the navigation once the geocoder listener has the
                        // end address.
                        latlngToAddress(mPos2);
                    } else {
                        CommonToast.show("定位失败!");
                    }
                }
            });

        }
        return view;
    }

    //导航引擎初始化
    public void initDaohang() {
        // Initializes the Baidu navigation engine with the external storage root as its working
        // directory and the app's package name. Results only go to the log, and baiduNavigation
        // checks the engine state itself before each launch.
        BaiduNaviManager.getInstance().init(this,
                getSdcardDir(),
                ApkInfo.PACKAGE_NAME,
                new BaiduNaviManager.NaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        String authinfo = null;
                        // A status of 0 is treated as a successful key check; any other status is
                        // logged together with the message.
                        if (status == 0) {
                            authinfo = "key校验成功!";
                        } else {
                            authinfo = "key校验失败, " + msg;
                        }

                        if (null != authinfo) {
                            LogUtils.showResult("authinfo", authinfo);
                        }
                    }

                    @Override
                    public void initStart() {
                        LogUtils.showResult("tang","百度导航引擎初始化开始");
                    }

                    @Override
                    public void initSuccess() {
                        LogUtils.showResult("tang","初始化导航引擎成功");
                    }

                    @Override
                    public void initFailed() {
                        LogUtils.showResult("tang","初始化导航引擎失败");
                    }
                },
                null,
                ttsHandler,
                new BaiduNaviManager.TTSPlayStateListener() {

                    @Override
                    public void playStart() {
                    }

                    @Override
                    public void playEnd() {
                    }
                });
    }

    /**
     * Returns the external storage root, or null when storage is not mounted, in which case the
     * navigation engine is initialized with a null directory.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    //voice服务播报所需变量
    private Handler ttsHandler = new Handler() {
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                case 10:
                    break;
                case 12:
                    break;
                case 1005:
                    break;
                default:
                    break;
            }
        }
    };
    //发起导航
    public void baiduNavigation(double sLatitude, double sLongitude, String sAddress,
                                double eLatitude, double eLongitude, final String eAddress) {
        //百度导航是否初始化成功
        if (BaiduNaviManager.isNaviInited() && BaiduNaviManager.isNaviSoLoadSuccess()) {
            // BNRoutePlanNode takes longitude before latitude, so the arguments are swapped from
            // this method's own order. Both nodes use BD09LL, the coordinate type of the positions
            // shown on the map.
            BNRoutePlanNode startPoint = new BNRoutePlanNode(sLongitude, sLatitude,
                    sAddress, null, BNRoutePlanNode.CoordinateType.BD09LL);
            BNRoutePlanNode endPoint = new BNRoutePlanNode(eLongitude, eLatitude,
                    eAddress, null, BNRoutePlanNode.CoordinateType.BD09LL);
            List<BNRoutePlanNode> mlist = new ArrayList<BNRoutePlanNode>();
            mlist.add(startPoint);
            mlist.add(endPoint);

            // Plans a two-node route from the start to the end. Only when planning succeeds does
            // onJumpToNavigator open BaiduNavigatorActivity.
            BaiduNaviManager.getInstance().launchNavigator(FriendsCircleActivity.this,
                    mlist,                              //传入路线的折点信息
                    1,                                  //设置算路方式
                    true,                               //设置真实性能算路
                    new BaiduNaviManager.RoutePlanListener() {//设置算路回调监听函数
                        @Override
                        public void onJumpToNavigator() {
                            FriendsCircleActivity.this.mCommonLoadDialog.dismiss();
                            CommonToast.show(eAddress);
                            Intent intent = new Intent(FriendsCircleActivity.this, BaiduNavigatorActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onRoutePlanFailed() {
                            FriendsCircleActivity.this.mCommonLoadDialog.dismiss();
                            CommonToast.show("导航规划失败");
                        }
                    });
        } else {
            // When the engine is not ready, the loading dialog opened by the navigation click is
            // closed here, since no route callback will run.
            mCommonLoadDialog.dismiss();
            CommonToast.show("初始化导航引擎失败，请稍后再试");
        }
    }
}
