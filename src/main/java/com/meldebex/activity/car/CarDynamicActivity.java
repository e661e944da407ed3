/*
 * Shows one car's latest reported position and status on a Baidu map and refreshes it by polling.
 * Each poll goes through HttpApi.getCarDynamic; mHttpResultCallBack parses tag 10010 into
 * mCarDynamicBean and posts the tag to mCommonHandler. messageCallBack then fills the main panel
 * and the info-window view, redraws the car marker, starts a reverse geocode for the address,
 * recentres the map and stores the position in mLatLng. A separate LocationClient keeps the
 * phone's own position in mLatLngPeople. Navigation needs both positions, and the fence, locate
 * and map-app buttons use mLatLng.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.CarDynamicBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.CarIconUtils;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.MapSkipUtils;
import com.meldebex.widget.PopDialog;
import com.meldebex.widget.PopupWindowNear;
import com.meldebex.widget.PositionShareDialog;
import com.squareup.picasso.Picasso;

/**
 * 车动态
 */

public class CarDynamicActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_rightMenu;
    private ImageView iv_logo;
    private TextView tv_time;
    private TextView tv_address;
    private TextView tv_speed;
    private TextView tv_status;

    /**
     * These mirror the panel fields above but live inside v_carDynamic, the info-window view;
     * messageCallBack always writes both sets together.
     */
    private TextView tv_windowStatus;
    private TextView tv_windowSpeed;
    private TextView tv_windowAdress;
    private TextView tv_windowTime;
    /**
     * Car position from the last handled 10010 message; null until then, so navigation and the
     * locate button do nothing before the first update.
     */
    private LatLng mLatLng;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private View v_carDynamic;
    private LocationClient mLocationClient;
    /**
     * Phone position from the location client; null until the first fix arrives.
     */
    private LatLng mLatLngPeople;
    private PopupWindowNear mPopupWindowNear;
    private PopDialog mDialog;
    private CarDynamicBean mCarDynamicBean;
    /**
     * Status text colours: green when online with acc 1, yellow when online with any other acc
     * value; offline uses the gray resource colour.
     */
    private int mGreen = Color.parseColor("#AEE974");
    private int mYellow = Color.parseColor("#F0EA6B");

    /**
     * Fetches again and then reschedules itself 5000 ms later, so requests repeat every 5 s until
     * onPause removes the callback.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            HttpApi.getInstance().getCarDynamic(mHttpResultCallBack);
            mCommonHandler.postDelayed(mRunnable, 5000);
        }
    };

    private BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // The bubble is a bitmap snapshot of v_carDynamic at the marker position, and the y
            // offset of -47 lifts it above the icon. Returning true consumes the click.
            InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v_carDynamic), marker.getPosition(), -47, null);
            mBaiduMap.showInfoWindow(infoWindow);
            return true;
        }
    };

    private BaiduMap.OnMapClickListener mOnMapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // Tapping empty map or a POI hides the bubble; the POI handler returns false, so it
            // does not consume the POI click.
            mBaiduMap.hideInfoWindow();
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            mBaiduMap.hideInfoWindow();
            return false;
        }
    };
    private PositionShareDialog mPositionShareDialog;
    private BDLocationListener mBdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {// 取得定位信息
            // Runs on every fix: it dismisses the loading dialog shown in init and replaces
            // mLatLngPeople with the newest position.
            mCommonLoadDialog.dismiss();
            mLatLngPeople = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Only tag 10010 is acted on. The bean is stored here, and the screen update is left
            // to messageCallBack's case 10010, reached through mCommonHandler.
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 10010:
                        mCarDynamicBean = GsonUtils.jsonToBean(result, CarDynamicBean.class);
                        mCommonHandler.sendEmptyMessage(tag);
                        break;

                    default:
                        break;
                }
            }
        }
    };
    private GeoCoder mGeoCoder;
    private OnGetGeoCoderResultListener mOnGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // Arrives some time after reverseGeoCode in messageCallBack, so the address can lag
            // one step behind the other fields.
            tv_address.setText(reverseGeoCodeResult.getAddress());
            tv_windowAdress.setText(reverseGeoCodeResult.getAddress());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_dynamic);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // On each resume the next poll comes 5 s later; the first fetch after creation is issued
        // directly in init.
        mCommonHandler.postDelayed(mRunnable, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Because the runnable reposts itself, removing it here is what stops the polling while
        // the screen is not visible.
        mCommonHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: detach the listener and stop updates before stopping the geocoder and
        // map view, so no location callback targets a destroyed activity.
        mLocationClient.unRegisterLocationListener(mBdLocationListener);
        mLocationClient.stop();
        mGeoCoder.destroy();
        mMapView.onDestroy();
    }


    private void init() {
        tv_rightMenu = (TextView) findViewById(R.id.tv_rightMenu);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_status = (TextView) findViewById(R.id.tv_status);

        // Inflated without a parent and never added to the layout; it is only rasterised by
        // fromView, so text changes show up on the next marker tap.
        v_carDynamic = View.inflate(this, R.layout.layout_car_dynamic, null);
        tv_windowStatus = (TextView) v_carDynamic.findViewById(R.id.tv_windowStatus);
        tv_windowSpeed = (TextView) v_carDynamic.findViewById(R.id.tv_windowSpeed);
        tv_windowAdress = (TextView) v_carDynamic.findViewById(R.id.tv_windowAdress);
        tv_windowTime = (TextView) v_carDynamic.findViewById(R.id.tv_windowTime);

        mPopupWindowNear = new PopupWindowNear(this);
        mPositionShareDialog = new PositionShareDialog(this);
        mDialog = new PopDialog();
        mMapView = (MapView) findViewById(R.id.mMapView);
        mBaiduMap = mMapView.getMap();

        mGeoCoder = GeoCoder.newInstance();

        LocationClientOption locationClientOption = new LocationClientOption();
        // Requests bd09ll coordinates, the type Baidu maps use, so the phone position matches the
        // car position when both are handed to navigation.
        locationClientOption.setCoorType("bd09ll");
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(mBdLocationListener);
        mLocationClient.setLocOption(locationClientOption);

        tv_rightMenu.setOnClickListener(this);
        findViewById(R.id.iv_nav).setOnClickListener(this);
        findViewById(R.id.iv_near).setOnClickListener(this);
        findViewById(R.id.iv_condition).setOnClickListener(this);
        findViewById(R.id.iv_enc).setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);
        mGeoCoder.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener);

        setTitle("车动态");

        tv_rightMenu.setText("位置共享");
        tv_rightMenu.setVisibility(View.VISIBLE);
        // Zoom is set once; location() later changes only the target, so the user's zoom level
        // stays as it is across refreshes.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener);
        mBaiduMap.setOnMapClickListener(mOnMapClickListener);
        mLocationClient.start();

        mMapView.showZoomControls(false);

        // Dismissed by the first location fix in mBdLocationListener.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getCarDynamic(mHttpResultCallBack);
    }

    private void initDialog() {
        // Builds the map-app chooser each time it is opened; its buttons are routed back into
        // onClick under their own ids.
        mDialog.initSexDialog(this, R.layout.layout_dialog_map);

        mDialog.inflate.findViewById(R.id.tv_baidu).setOnClickListener(this);
        mDialog.inflate.findViewById(R.id.tv_gaode).setOnClickListener(this);
        mDialog.inflate.findViewById(R.id.tv_tx).setOnClickListener(this);
        mDialog.inflate.findViewById(R.id.tv_clue_puxiao).setOnClickListener(this);
        mDialog.Show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_nav:
                // Opens the chooser only once both the car and phone positions are known;
                // otherwise the tap is ignored.
                if (mLatLng != null && mLatLngPeople != null)
                    initDialog();
                break;

            case R.id.iv_near:
                // A y offset of minus the anchor height makes the popup start at the button's top
                // edge rather than below it.
                mPopupWindowNear.showAsDropDown(v, 0, -v.getHeight());
                break;

            case R.id.iv_condition:
                // Flips the traffic layer and then sets the icon from the new state, so the icon
                // always matches the layer.
                mBaiduMap.setTrafficEnabled(!mBaiduMap.isTrafficEnabled() ? true : false);
                ((ImageView) v).setImageResource(mBaiduMap.isTrafficEnabled() ? R.mipmap.ic_road_condition_true : R.mipmap.ic_road_condition_false);
                break;

            case R.id.iv_enc:
                // Passes the current car position, which is still null if no update has arrived
                // yet.
                startActivity(new Intent(this, ElectronicFenceActivity.class).putExtra("EXTRA_CAR_LATLNG", mLatLng));
                break;

            case R.id.iv_location:
                location(mLatLng);
                break;

            case R.id.tv_clue_puxiao:
                mDialog.dismiss();
                break;

            case R.id.tv_baidu:
                // Only the Baidu option receives the phone position as a start point; the other
                // two receive just the car position.
                MapSkipUtils.OnSkipBaiduMap(this, mLatLngPeople, mLatLng);
                break;

            case R.id.tv_gaode:
                MapSkipUtils.OnSkipAMap(this, mLatLng);
                break;

            case R.id.tv_tx:
                MapSkipUtils.OnSkipTxMap(this, mLatLng);
                break;

            case R.id.tv_rightMenu:
                mPositionShareDialog.show();
                break;
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10010:
                if (mCarDynamicBean != null) {
                    // The URL is kept in the view's tag so Picasso reloads only when the logo
                    // changes, not on every 5 s poll.
                    String logo = "https://app.example/android" + SPAccounts.getString("carLogo", null);
                    if (!logo.equals(iv_logo.getTag())) {
                        Picasso.with(this).load(logo).into(iv_logo);
                        iv_logo.setTag(logo);
                    }

                    tv_time.setText("通讯时间：\n" + mCarDynamicBean.getTime());
                    tv_windowTime.setText(mCarDynamicBean.getTime());

                    // The online text is written first, and the branches below then set a fixed
                    // label, colour and speed. For example, online 1, acc 1 and speed 60 give
                    // "60KM/H" and 启动 in green, while online 0 gives "---" and 离线 in gray.
                    tv_status.setText(mCarDynamicBean.getOnlineText());
                    tv_windowStatus.setText(mCarDynamicBean.getOnlineText());

                    if (mCarDynamicBean.getOnline() == 1) {
                        if (mCarDynamicBean.getAcc() == 1) {
                            tv_speed.setText(mCarDynamicBean.getSpeed() + "KM/H");
                            tv_windowSpeed.setText(mCarDynamicBean.getSpeed() + "KM/H");
                            tv_status.setTextColor(mGreen);
                            tv_windowStatus.setTextColor(mGreen);
                            tv_status.setText("启动");
                            tv_windowStatus.setText("启动");
                        } else {
                            tv_speed.setText("---");
                            tv_windowSpeed.setText("---");
                            tv_status.setTextColor(mYellow);
                            tv_windowStatus.setTextColor(mYellow);
                            tv_status.setText("熄火");
                            tv_windowStatus.setText("熄火");
                        }
                    } else {
                        tv_speed.setText("---");
                        tv_windowSpeed.setText("---");
                        tv_status.setTextColor(getResources().getColor(R.color.txt_gray));
                        tv_windowStatus.setTextColor(getResources().getColor(R.color.txt_gray));
                        tv_status.setText("离线");
                        tv_windowStatus.setText("离线");
                    }

                    // Clearing first keeps a single car marker on the map, instead of one more
                    // marker being added on each poll.
                    mBaiduMap.clear();
                    LatLng latLng = new LatLng(mCarDynamicBean.getLat(), mCarDynamicBean.getLon());
                    BitmapDescriptor carIcon = BitmapDescriptorFactory.fromView(CarIconUtils.getCarIcon(this, mCarDynamicBean.getAcc(), mCarDynamicBean.getOnline()));

                    // The icon is turned by the negated azimuth, so an azimuth of 90 becomes
                    // rotate(-90); the grow animation replays on each refresh.
                    MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(carIcon).rotate(-mCarDynamicBean.getAzimuth());
                    markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
                    mBaiduMap.addOverlay(markerOptions);

                    // Asynchronous; the address fields are filled in later by
                    // mOnGetGeoCoderResultListener.
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                    location(latLng);
                    // Stored after the map is recentred; mLatLng is what the navigation, fence and
                    // locate actions read.
                    mLatLng = latLng;
                }
                break;
        }

    }

    /**
     * Animates the map centre to the point and keeps the current zoom; a null point is ignored, so
     * locating before the first update does nothing.
     */
    private void location(LatLng latLng) {
        if (latLng != null) {
            MapStatus mMapStatus = new MapStatus.Builder().target(latLng).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
        }
    }
}
