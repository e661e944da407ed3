/*
 * Lets the user pick a home or company location and saves it together with its street address. The
 * map opens on the user's position from a one-shot location request. A pick comes from a map tap,
 * a POI tap or the "my location" button, and it is always turned into an address by reverse
 * geocoding. A keyword search only drops numbered markers and moves the camera; it does not pick
 * anything. When an address comes back, a confirmation dialog for the current type appears, and a
 * "yes" stores the coordinates and address in SPAccounts and closes the screen.
 */
package com.meldebex.activity.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置 家 和 公司地址
 * 说明：1 点击地图指定地址     2 输入文本搜索地址
 */

public class CommonAddressActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Intent extra read once in onCreate, defaulting to 0. Only 1 (home) and 2 (company) lead to a
     * confirmation dialog, so with any other value a resolved address is stored in the field but
     * never saved.
     */
    public static final String EXTRA_TYPE = "type";
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private EditText et_search;
    private int mType; //0 默认 1 家的地址  2 公司的地址

    private LatLng mStartLatLng;   //用户当前所在位置（蓝色圆点）
    /**
     * Each of the three pick paths sets this just before starting a reverse geocode, and the
     * dialog callback reads it when saving.
     */
    private LatLng mSelectLatLng;  //用户选择的位置（标注）

    private CommonHintDialog mCommonHintDialog1;
    private CommonHintDialog mCommonHintDialog2;

    /**
     * Address from the latest successful reverse geocode; it is saved alongside mSelectLatLng.
     */
    private String address;

    /**
     * Markers from the latest POI search. They are removed from the map and the list is cleared
     * before new results are drawn, so overlays from earlier searches do not pile up.
     */
    private List<Marker> mMarkers = new ArrayList<>();
    private PoiSearch mPoiSearch;

    /**
     * The i-th search result is drawn with the i-th icon, so the pin numbers follow the order of
     * the results.
     */
    private int[] mRedIcons = {
            R.mipmap.ico_pin_red_1,
            R.mipmap.ico_pin_red_2,
            R.mipmap.ico_pin_red_3,
            R.mipmap.ico_pin_red_4,
            R.mipmap.ico_pin_red_5,
            R.mipmap.ico_pin_red_6,
            R.mipmap.ico_pin_red_7,
            R.mipmap.ico_pin_red_8,
            R.mipmap.ico_pin_red_9,
            R.mipmap.ico_pin_red_10
    };


    /**
     * Order matters here: initBaiduMap creates mLocationClient and mGeoCoder, so it must run
     * before mLocationClient.start(). The loading dialog shown at the end stays up until the first
     * location callback dismisses it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_address);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(this);
        mCommonHintDialog1 = new CommonHintDialog(this, "是否设置为家庭地址？", "是", "否", mCommonHintCallBack);
        mCommonHintDialog2 = new CommonHintDialog(this, "是否设置为公司地址？", "是", "否", mCommonHintCallBack);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        initBaiduMap();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_menu0).setOnClickListener(this);
        findViewById(R.id.ll_menu1).setOnClickListener(this);
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        mCommonLoadDialog.show();
        mLocationClient.start();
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

    /**
     * Unregisters and stops location updates and releases the geocoder and POI search before the
     * map view, so no callback reaches a destroyed map.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.unRegisterLocationListener(mBdLocationListener);
        mLocationClient.stop();
        mGeoCoder.destroy();
        mPoiSearch.destroy();
        mMapView.onDestroy();
    }

    /**
     * FOLLOWING mode keeps the camera on the location layer each time new location data arrives,
     * starting at zoom level 16. The location client asks for bd09ll coordinates so that its fixes
     * can go straight onto this map.
     */
    private void initBaiduMap() {
        mMapView = ((MapView) findViewById(R.id.mMapView)); //初始化mapView
        mMapView.showZoomControls(false);
        //定位配置
        MyLocationConfiguration mMyLocationConfiguration
                = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, false, null);
        //获取mapView的控制器
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationConfiguration(mMyLocationConfiguration);
        mBaiduMap.setMyLocationEnabled(true);   //开启地图的定位图层
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        mBaiduMap.setOnMapClickListener(onMapClickListener);
        //定位初始化
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(mBdLocationListener);
        mLocationClient.setLocOption(option);

        //逆地理编码
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener);
    }

    /**
     * 定位
     */
    private BDLocationListener mBdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            mCommonLoadDialog.dismiss();
            mStartLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locData);
            mLocationClient.stop();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    private GeoCoder mGeoCoder;

    /**
     * 地图点击事件
     */
    private BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            mSelectLatLng = latLng;
            mCommonLoadDialog.show();
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mSelectLatLng));
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            // A tap on a labelled map POI picks the POI's own position rather than the exact touch
            // point.
            mSelectLatLng = mapPoi.getPosition();
            mCommonLoadDialog.show();
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mSelectLatLng));
            return true;
        }
    };

    /**
     * 逆地理编码
     */
    private OnGetGeoCoderResultListener mOnGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            mCommonLoadDialog.dismiss();
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                CommonToast.show("获取地址失败，请重试");
                return;
            }
            address = reverseGeoCodeResult.getAddress();
            switch (mType) {
                case 1:
                    mCommonHintDialog1.show();
                    break;
                case 2:
                    mCommonHintDialog2.show();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Works only after at least one location callback has set mStartLatLng. Until then the
            // user is told that locating is still in progress.
            case R.id.ll_menu0:  //我的位置
                if (mStartLatLng != null) {
                    mSelectLatLng = mStartLatLng;  //选择位置为 用户所在位置
                    mCommonLoadDialog.show();
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mSelectLatLng));
                } else {
                    CommonToast.show("正在定位，请稍后再试");
                }
                break;
            case R.id.ll_menu1:  //重新定位
                // Restarts the client, and onReceiveLocation stops it again after one fix.
                mCommonLoadDialog.show();
                mLocationClient.start();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    /**
     * 搜索
     */
    private void search() {
        // Empty input only shows a toast. Otherwise the keyboard is hidden and a city keyword
        // search starts, whose result arrives in mOnGetPoiSearchResultListener.
        String search = et_search.getText().toString();
        if (VerifyUtils.isNull(search)) {
            CommonToast.show("请输入搜索信息");
        } else {
            //隐藏输入法
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            }
            mCommonLoadDialog.show();
            mPoiSearch.searchInCity(new PoiCitySearchOption().city("").keyword(search));
        }
    }

    private OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            mCommonLoadDialog.dismiss();
            // On success, old markers are cleared, one marker per POI is added with zIndex i so
            // later results draw above earlier ones, and the camera is then fitted to their
            // bounds. Any error, including no results, only shows a toast and leaves earlier
            // markers in place.
            if (poiResult.error == SearchResult.ERRORNO.NO_ERROR
                    && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                for (Marker oldMarker : mMarkers) {
                    oldMarker.remove();
                }
                mMarkers.clear();
                List<PoiInfo> poiInfos = poiResult.getAllPoi();
                for (int i = 0; i < poiInfos.size(); i++) {
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(mRedIcons[i]);
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(poiInfos.get(i).location)
                            .icon(bitmapDescriptor)
                            .zIndex(i);
                    Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
                    mMarkers.add(marker);
                }
                // With no markers there are no bounds to build, so the camera stays where it is.
                if (mMarkers.size() > 0) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (Marker marker : mMarkers) {
                        builder.include(marker.getPosition());
                    }
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                }
            } else {
                CommonToast.show("未查找到任何结果");
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * 自定义对话框回调
     */
    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
            if (isOk) {
                switch (mType) {
                    case 1:
                        //家的地址
                        SPAccounts.put(" homeLat", (float) mSelectLatLng.latitude);
                        SPAccounts.put("homeLon", (float) mSelectLatLng.longitude);
                        SPAccounts.put("homeAddr", address);
                        break;
                    case 2:
                        //公司地址
                        SPAccounts.put("companyLat", (float) mSelectLatLng.latitude);
                        SPAccounts.put("companyLon", (float) mSelectLatLng.longitude);
                        SPAccounts.put("companyAddr", address);
                        break;
                }
                // The screen closes only after a confirmed save.
                finish();
            }
        }
    };


}
