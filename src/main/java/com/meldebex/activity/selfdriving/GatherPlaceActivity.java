/*
 * Lets the user pick a place on a Baidu map and returns it to the caller. onCreate reads the
 * incoming type and address extras, then starts a location client; each fix moves the my-location
 * marker and records the current city and the origin point. A typed keyword is searched in that
 * city and the results are drawn as markers. Tapping a marker runs a detail search, and its answer
 * fills the name, address and distance fields and stores the place's coordinates. Confirming the
 * panel sends those values back with result code DESCRODE_OK and closes the screen.
 */
package com.meldebex.activity.selfdriving;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.widget.CommonToast;

import java.text.DecimalFormat;

import mapapi.overlayutil.PoiOverlay;

public class GatherPlaceActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * 返回结果码
     */
    public static final int DESCRODE_OK = 2017819;
    private ImageView img_huanghui;
    /**
     * 编辑框
     */
    private EditText medt;
    private LinearLayout mllt;
    private RelativeLayout mRlt;
    private ImageView mImg;
    private TextView mTitle;
    private MapView mMapView;
    private BaiduMap map;
    private PoiSearch poiSearch;
    private PoiNearbySearchOption option;
    protected LatLng mPos3 = new LatLng(23.132279, 113.386885);
    private LocationClient locationClient;
    private MyLocationData data;
    /**
     * Origin for the distance shown in the detail panel; it is overwritten on every non-null
     * location fix and is null until the first one arrives.
     */
    private LatLng point;
    private TextView mTitle1;
    private TextView tv_fujing;
    private TextView tv_licheng;
    private TextView tv_type_date;
    private TextView tv_xiayibu;
    private TextView tv_add_title;
    private TextView tv_shoushou;
    private String address;
    /**
     * Kind of place being chosen, read from the launching intent; onCreate uses it to pick the
     * panel label and the header title.
     */
    private String type;
    /**
     * City from the latest location fix, used by the city search.
     */
    private String city;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 经度
     */
    private double longitude;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gather_place);
        // initView must run first: it looks up the text views filled below and obtains map, which
        // the location and search setup use.
        initView();
        address = getIntent().getStringExtra("address");
        type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            tv_type_date.setText(type);
            // Waypoint and destination types share the route-planning header, and a
            // gathering-point type gets its own header. Any other non-empty type keeps the
            // layout's default header.
            if ("途经点".equals(type) || "目的地".equals(type)) {
                tv_add_title.setText("线路规划");
            } else if ("集合点".equals(type)) {
                tv_add_title.setText("集合地点");
            }
        }
        // A passed-in address prefills the search box, so the user can search it straight away.
        if (!TextUtils.isEmpty(address)) {
            medt.setText(address);
        }
        initSearch();
        // initLocation creates locationClient, so it has to run before beginLocation, which
        // configures and starts it.
        initLocation();
        //开始定位
        beginLocation();
    }

    /**
     * 开始定位
     */
    private void beginLocation() {
        //开启定位图层
        map.setMyLocationEnabled(true);
        //定位图层的配置  跟随模式
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
        //设置定位图层配置
        map.setMyLocationConfigeration(configuration);
        //绑定定位配置参数
        LocationClientOption option = new LocationClientOption();
        //设置需要地址信息
        option.setIsNeedAddress(true);
        // bd09ll is the Baidu map coordinate type, so fixes can go straight to the map and to
        // DistanceUtil alongside POI locations.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        //开启定位
        locationClient.start();
    }

    /**
     * 定位功能  初始化
     */
    private void initLocation() {
        //1.创建locationClient
        locationClient = new LocationClient(this);
        //2.设置定位监听
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Null fixes are ignored, leaving point, city and the marker at their previous
                // values.
                if (bdLocation != null) {
                    // The distance origin is the reported fix, the same raw values the marker
                    // data below uses.
                    point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                    //获取纬度
                    double latitude = bdLocation.getLatitude();
                    //获取经度
                    double longitude = bdLocation.getLongitude();
                    //获取具体地址
                    String addrStr = bdLocation.getAddrStr();
                    //当前城市
                    city = bdLocation.getCity();
                    //定位数据构造
                    data = (new MyLocationData.Builder().latitude
                            (latitude).longitude(longitude).accuracy
                            (bdLocation.getRadius()).build());
                    //设置定位数据
                    map.setMyLocationData(data);
                }
            }

            @Override
            public void onConnectHotSpotMessage(String arg0, int arg1) {
            }
        });
    }

    /**
     * 开始搜索
     */
    private void beginSearch() {
        // Searches by city and keyword. Before any fix city is null, so an empty string is sent in
        // its place.
        poiSearch.searchInCity(new PoiCitySearchOption().city(TextUtils.isEmpty(city) ? "" : city)
                .keyword(medt.getText().toString().trim()));


    }

    private void initSearch() {
        //0.创建PoiSearch对象
        poiSearch = PoiSearch.newInstance();
        //1.绑定监听
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                //poi信息   具体数据
                if (null != poiResult && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    showDatasInMap(poiResult);
                } else {
                    CommonToast.show("没有搜索到数据");
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                //poiDetailResult ---详情数据
                if (poiDetailResult != null && poiDetailResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    initDate(poiDetailResult);
                } else {
                    CommonToast.show("没有搜索到数据");
                }
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });

    }

    /**
     * Fills the selection panel from a POI detail and saves its coordinates for initbean. Distance
     * is the straight line from the last fix, in kilometres: 12345 m gives 12.345, shown as
     * 12.3公里. The zero before the decimal point in the pattern makes 400 m show as 0.4 rather than
     * .4.
     */
    private void initDate(PoiDetailResult poiDetailResult) {
        //获取名字
        String maddressName = poiDetailResult.getName();
        //获取地址
        String address = poiDetailResult.getAddress();
        //获取经纬度信息
        LatLng location = poiDetailResult.getLocation();
        //获取服务评分
        float serviceRating = poiDetailResult.getServiceRating();
        //获取环境评分
        float environmentRating = poiDetailResult.getEnvironmentRating();
        //计算距离
        double distance = DistanceUtil.getDistance(point, location) / 1000;
        //保留一位小数
        DecimalFormat df = new DecimalFormat("######0.0");//这个里面取几个0这个就可以保留小数点后几位
        String s = df.format(distance);
        //保存经纬度信息
        latitude = location.latitude;
        longitude = location.longitude;
        //设置值
        mTitle1.setText(maddressName);
        tv_fujing.setText(address);
        tv_licheng.setText(s+"公里");
    }

    /**
     * Draws one page of search results as clickable markers. The overlay acts as both the marker
     * click listener and the drawer. map.clear removes earlier markers first, and zoomToSpan fits
     * the camera to the new ones.
     */
    private void showDatasInMap(final PoiResult poiResult) {
        //自定义覆盖物
        PoiOverlay poiOverlay = new PoiOverlay(map) {
            @Override
            public boolean onPoiClick(int index) {
                //获取点击的PoiInfo
                PoiInfo poiInfo = poiResult.getAllPoi().get(index);
                //去搜索详情结果
                searchPOIDetail(poiInfo);
                return super.onPoiClick(index);
            }
        };
        map.setOnMarkerClickListener(poiOverlay);
        map.clear();
        poiOverlay.setData(poiResult);
        poiOverlay.addToMap();
        poiOverlay.zoomToSpan();
    }

    private void searchPOIDetail(PoiInfo poiInfo) {
        PoiDetailSearchOption poiDetailSearchOption = new PoiDetailSearchOption();
        // The answer comes back through onGetPoiDetailResult, which passes it to initDate.
        poiDetailSearchOption.poiUid(poiInfo.uid);
        //检索poi的详情
        poiSearch.searchPoiDetail(poiDetailSearchOption);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //管理当前Activity的生命周期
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
        // Each of onResume, onPause and onDestroy forwards its lifecycle step to the map view.
        // Here the search object is also destroyed and location updates are stopped.
        mMapView.onDestroy();
        poiSearch.destroy();
        locationClient.stop();
    }

    private void initView() {
        img_huanghui = (ImageView) findViewById(R.id.img_huanghui);
        tv_add_title = (TextView) findViewById(R.id.tv_add_title);
        tv_xiayibu = (TextView) findViewById(R.id.tv_xiayibu);
        tv_shoushou = (TextView) findViewById(R.id.tv_shoushou);
        tv_shoushou.setOnClickListener(this);
        // The button's label is set, but the view is hidden; searching starts from tv_shoushou.
        tv_xiayibu.setText("搜索");
        tv_xiayibu.setVisibility(View.GONE);
        img_huanghui.setOnClickListener(this);
        tv_xiayibu.setOnClickListener(this);
        medt = (EditText) findViewById(R.id.tv_found_shurudifang);
        mImg = (ImageView) findViewById(R.id.img_yuying);
        mllt = (LinearLayout) findViewById(R.id.llt_shenweitjd);
        mRlt = (RelativeLayout) findViewById(R.id.rlt_found_butte);
        mRlt.setOnClickListener(this);
        mllt.setOnClickListener(this);
        mImg.setOnClickListener(this);
        tv_type_date = (TextView) findViewById(R.id.tv_type_date);
        mTitle1 = (TextView) findViewById(R.id.tv_utjingdi);
        tv_fujing = (TextView) findViewById(R.id.tv_fujing);
        tv_licheng = (TextView) findViewById(R.id.tv_licheng);
        mMapView = (MapView) findViewById(R.id.mMapView);
        //获取控制图形对象
        map = mMapView.getMap();
        //设置比例尺控件不显示
        mMapView.showScaleControl(false);
        //设置缩放按钮不显示
        mMapView.showZoomControls(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_shoushou:
                // initVerf rejects an empty keyword with a toast; otherwise the keyboard is
                // dismissed before the search runs.
                if (initVerf()) {
                    //隐藏键盘
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(medt.getWindowToken(), 0);
                    }
                    beginSearch();
                }
                break;
            case R.id.llt_shenweitjd:
                // Confirming needs a filled place name, and only initDate sets it, so a search and
                // a marker tap must come first.
                if (initPd()) {
                    //返回选中的数据
                    initbean();
                }
                break;
            case R.id.img_huanghui:
                finish();
                break;
        }
    }

    private boolean initPd() {
        boolean panduan = true;
        if (TextUtils.isEmpty(mTitle1.getText().toString().trim())) {
            panduan = false;
            CommonToast.show("请先搜索，或者选择搜索到的结果");
        }
        return panduan;
    }

    /**
     * Returns the selection to the caller. Coordinates are sent as strings built by concatenation,
     * for example 23.132279 becomes "23.132279", so the receiver must parse them. The name,
     * address and distance text are copied from the panel.
     */
    private void initbean() {
        Intent intent = new Intent();
        //纬度
        intent.putExtra("latitude", ""+latitude);
        //经度
        intent.putExtra("longitude", ""+longitude);
        //地点
        intent.putExtra("mTitle1", mTitle1.getText().toString().trim());
        //具体地址
        intent.putExtra("tv_fujing", tv_fujing.getText().toString().trim());
        //距离
        intent.putExtra("tv_licheng",tv_licheng.getText().toString().trim());
        //返回指定码
        setResult(DESCRODE_OK, intent);
        finish();
    }

    private boolean initVerf() {
        boolean panduan = true;
        if (TextUtils.isEmpty(medt.getText().toString().trim())) {
            panduan = false;
            CommonToast.show("搜索不能为空");
        }
        return panduan;
    }

    @Override
    public void httpResultCallBack(int requestCode, String result, int tag) {

        // When checkResult accepts the response, the loading dialog is hidden and request code
        // 20001 is forwarded to mCommonHandler; other codes are ignored.
        if (checkResult(requestCode, result)) {
            mCommonLoadDialog.dismiss();
            switch (requestCode) {

                case 20001:
                    mCommonHandler.sendEmptyMessage(requestCode);
                    break;
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
    }
}
