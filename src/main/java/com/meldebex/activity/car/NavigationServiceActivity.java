/*
 * Shows a destination passed in the launching Intent as a marker on a map and, when the title-bar
 * button or the marker is tapped, takes a single location fix and hands the start and destination
 * points to the Baidu navigation SDK for route planning. onCreate reads the destination, builds
 * the map and a location client, then starts the navigation engine's asynchronous initialisation;
 * the location client itself is started only on a tap. The location listener stops the client on
 * its first callback, and a usable fix becomes two route nodes passed to startNavigator. Its
 * route-plan listener then either opens the navigator screen or reports failure. The loading
 * dialog shown on a tap is dismissed when location fails, when the engine is not ready, or when
 * route planning ends.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.meldebex.activity.navigation.BaiduNavigatorActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.info.ApkInfo;
import com.meldebex.main.R;
import com.meldebex.utils.LogUtils;
import com.meldebex.widget.CommonToast;

import java.util.ArrayList;
import java.util.List;

/**********
 * 导航服务
 **********/
public class NavigationServiceActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key whose value is read as a Parcelable LatLng; the end route node treats it as
     * BD09LL, matching the coordinate type requested from the location client.
     */
    public static final String EXTRA_END_LATLNG = "EndLatlng";

    /**
     * Destination read from the Intent; when it is missing, init finishes the activity before the
     * map and location client are set up.
     */
    private LatLng mEndLatlng;
    private TextView tv_rightMenu;
    private LocationClient mLocationClient;
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    /**
     * Marker icon loaded once per activity instance and released in onDestroy.
     */
    private BitmapDescriptor mCenterBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_tag);//标记图标
    /**
     * Anchor 0.5, 0.5 centres the icon on its point; the position is only supplied in init, once
     * the destination is known.
     */
    private MarkerOptions mCenterMarKer = new MarkerOptions().icon(mCenterBitmapDescriptor).anchor(0.5f, 0.5f).draggable(true);


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_service);
        // init must run first because it reads the destination and creates the location client
        // that the tap handlers start.
        init();
        initNavi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is still null when init returned early for a missing destination.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mBdLocationListener);
            mLocationClient.stop();
        }
        mMapView.onDestroy();
        // The icon is recycled only after the map is destroyed, because the marker overlay draws
        // with it.
        mCenterBitmapDescriptor.recycle();
    }

    private void init(){

        mEndLatlng = getIntent().getParcelableExtra(EXTRA_END_LATLNG);
        mMapView = (MapView)findViewById(R.id.mMapView);
        // Missing destination: show a "data error" toast, close the screen and skip the rest of
        // the setup.
        if (mEndLatlng == null){
            CommonToast.show("数据异常");
            finish();
            return;
        }

        /*地图控制*/
        tv_rightMenu = (TextView)findViewById(R.id.tv_rightMenu);
        tv_rightMenu.setText("开始导航");
        tv_rightMenu.setVisibility(View.VISIBLE);
        tv_rightMenu.setOnClickListener(this);

        mMapView = (MapView)findViewById(R.id.mMapView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // Places the single marker on the destination, centres the map on it and zooms to level
        // 16.
        mBaiduMap.addOverlay(mCenterMarKer.position(mEndLatlng));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mEndLatlng));//设置地图中心点
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));//设置缩放比例
        mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener);

        LocationClientOption option = new LocationClientOption();
        // The scan span would repeat fixes every 1000 ms, but the listener stops the client on its
        // first result, so each tap produces one fix; bd09ll matches the route nodes' coordinate
        // type.
        option.setScanSpan(1000);
        option.setCoorType("bd09ll");

        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(mBdLocationListener);
        mLocationClient.setLocOption(option);

        /*设置标题*/
        setTitle("导航服务");
    }

    @Override
    public void onClick(View v) {
        // The "Start navigation" button shows the loading dialog and starts the location client;
        // navigation continues in mBdLocationListener.
        if (v == tv_rightMenu){
            //开启导航
            mCommonLoadDialog.show();
            mLocationClient.start();
        }
    }

    /**********
     * OnMarkerClickListener
     ***********/
    private BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Tapping the marker triggers the same flow as the button; returning true marks the
            // tap as handled.
            mCommonLoadDialog.show();
            mLocationClient.start();
            return true;
        }
    };

    /*************
     * BDLocationListener
     *************/
    private BDLocationListener mBdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Stopping the client first keeps later periodic fixes from starting a second route
            // plan.
            mLocationClient.stop();
            int locType = bdLocation.getLocType();
            // Only GPS, network, offline and cached fixes are accepted; any other type dismisses
            // the dialog and shows a "location failed" toast.
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                    && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {
                mCommonLoadDialog.dismiss();
                CommonToast.show("定位失败");
                return;
            }
            //开启导航
            BNRoutePlanNode startNode = new BNRoutePlanNode(bdLocation.getLongitude(), bdLocation.getLatitude(), "起点", null, BNRoutePlanNode.CoordinateType.BD09LL);
            BNRoutePlanNode endNode = new BNRoutePlanNode(mEndLatlng.longitude, mEndLatlng.latitude, "终点", null, BNRoutePlanNode.CoordinateType.BD09LL);
            startNavigator(startNode,endNode);
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**********
     * RoutePlanListener
     **********/
    private BaiduNaviManager.RoutePlanListener mRoutePlanListener = new BaiduNaviManager.RoutePlanListener(){

        @Override
        public void onJumpToNavigator() {
            // A route is ready, so the dialog closes and the SDK's navigator screen is opened.
            mCommonLoadDialog.dismiss();
            Intent intent = new Intent(NavigationServiceActivity.this, BaiduNavigatorActivity.class);
            startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {
            mCommonLoadDialog.dismiss();
            CommonToast.show("路线规划失败");
        }
    };

    private void startNavigator(BNRoutePlanNode startNode, BNRoutePlanNode endNode){
        // Routing needs both a finished engine init and a loaded native library; otherwise the
        // dialog is dismissed with a "try again later" toast.
        if (!BaiduNaviManager.getInstance().isNaviInited() || !BaiduNaviManager.getInstance().isNaviSoLoadSuccess()) {
            mCommonLoadDialog.dismiss();
            CommonToast.show("初始化导航引擎失败，请稍后再试");
            return;
        }

        // Node order matters: the first node is the start and the last node is the destination.
        List<BNRoutePlanNode> mList = new ArrayList<>();
        mList.add(startNode);
        mList.add(endNode);
        BaiduNaviManager.getInstance().launchNavigator(this, mList, 1, true, mRoutePlanListener);
    }

    /*百度导航*/
    private void initNavi() {

        // The external storage root becomes the engine's storage path; it stays null when external
        // storage is not mounted.
        String isSdCardAvailable = null;
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            isSdCardAvailable = Environment.getExternalStorageDirectory().toString();
        }

        BaiduNaviManager.getInstance().init(this, isSdCardAvailable, ApkInfo.PACKAGE_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {

                String authinfo;
                // Status 0 means the key check passed; either way the result is only logged.
                if (0 == status) {
                    authinfo = "key校验成功!";
                } else {
                    authinfo = "key校验失败, " + msg;
                }
                LogUtils.showResult("authinfo", authinfo);
            }

            @Override
            public void initStart() {
                LogUtils.showResult("百度导航", "百度导航引擎初始化开始");
            }

            @Override
            public void initSuccess() {
                LogUtils.showResult("百度导航", "百度导航引擎初始化成功");
                // These settings are applied once the engine reports success, so every later
                // launchNavigator call uses them.
                BNaviSettingManager.setShowTotalRoadConditionBar(1);
                BNaviSettingManager.setVoiceMode(1);
                BNaviSettingManager.setRealRoadCondition(1);
                BNaviSettingManager.setIsAutoQuitWhenArrived(true);
                Bundle bundle = new Bundle();
                bundle.putString("tts_app_id", "YOUR_TTS_APP_ID");
                BNaviSettingManager.setNaviSdkParam(bundle);
            }

            @Override
            public void initFailed() {
                LogUtils.showResult("百度导航", "百度导航引擎初始化失败");
            }
        },null,ttsHandler,ttsPlayStateListener);

    }

    /**
     * Receives the engine's TTS messages; every message type reaches the empty default branch and
     * is ignored.
     */
    private Handler ttsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                default:
                    break;

            }

        }
    };


    /**
     * Speech playback start and end callbacks have no effect here.
     */
    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {
        @Override
        public void playEnd() {

        }

        @Override
        public void playStart() {

        }
    };

}
