/*
 * Lets the user choose a fence centre and radius on a Baidu map, then passes them to
 * ElectronicFenceSetActivity. A centre comes from a map tap, a map POI tap, a drag of the centre
 * marker or a tap on a keyword search result. Each of these ends in showElectionicFence, which
 * stores the point in mLatLng, redraws the marker and circle, and reveals the radius controls and
 * confirm button. The seek bar and the plus and minus buttons move mRadius in half-kilometre steps
 * and redraw around the current centre. The activity joins ActivityManager's temp group, on which
 * the settings screen calls finishAllTemp after a successful save.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.manager.ActivityManager;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;

import mapapi.overlayutil.PoiOverlay;

/**
 * 添加电子围栏
 */
public class ElectronicFenceAddActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public static final String EXTRA_CAR_LATLNG = "EXTRA_CAR_LATLNG";

    private TextView tv_rightMenu;

    private EditText et_search;

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private SeekBar sb_radius;
    private TextView tv_radius;
    /**
     * Radius in kilometres. Under the rule (progress + 1) * 0.5 used in onProgressChanged, 5.0
     * corresponds to progress 9, and the value is sent onward multiplied by 1000 as metres.
     */
    private float mRadius = 5.0f; // km


    private PoiSearch mPoiSearch;//POI搜索来搜索位置

    private LatLng mCarLatLng;

    /**
     * Stays null until the user picks a point; while it is null, confirm does nothing and radius
     * changes draw nothing.
     */
    private LatLng mLatLng; // 电子围栏 中心点

    private BitmapDescriptor mCenterBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_tag);
    /**
     * These option objects are reused: each redraw sets a new position, or a new centre and
     * radius, on them before adding them to the map again.
     */
    private MarkerOptions mCenterMarKer = new MarkerOptions().icon(mCenterBitmapDescriptor).anchor(0.5f, 0.5f).draggable(true);
    private CircleOptions mRangeCircle = new CircleOptions().stroke(new Stroke(5, 0xFF3485FB)).fillColor(0x2259A4FF);

    private BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            showElectionicFence(latLng);
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            // Returning true marks the POI tap as handled once it has become the fence centre.
            showElectionicFence(mapPoi.getPosition());
            return true;
        }
    };

    private BaiduMap.OnMarkerDragListener mOnMarkerDragListener = new BaiduMap.OnMarkerDragListener() {
        @Override
        public void onMarkerDrag(Marker marker) {

        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            // The dragged marker's new position becomes the centre, and the redraw recentres the
            // map and the circle on it.
            mLatLng = marker.getPosition();
            showElectionicFence(mLatLng);
        }

        @Override
        public void onMarkerDragStart(Marker marker) {
            //使手机震动
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // A 50 ms pulse signals that a drag has started.
            vibrator.vibrate(50);
        }
    };

    private OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Every outcome dismisses the loading dialog that search showed, including errors.
            mCommonLoadDialog.dismiss();
            if (poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                CommonToast.show("未查找到任何结果");
            } else if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                CommonToast.show("未查找到任何结果");
            } else {
                // Results are drawn as a POI overlay that also receives marker clicks, so tapping
                // a result goes to MyPoiOverlay.onPoiClick and sets the centre.
                MyPoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(poiResult);//设置POI数据
                overlay.addToMap();//将所有的overlay添加到地图上
                overlay.zoomToSpan();//缩放地图以显示所有的overlay
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addTemp(this);
        setContentView(R.layout.activity_electronic_fence_add);
        init();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the search instance and the map before recycling the marker bitmap they used.
        mPoiSearch.destroy();
        mMapView.onDestroy();
        mCenterBitmapDescriptor.recycle();
        super.onDestroy();
    }

    private void init() {
        tv_rightMenu = (TextView) findViewById(R.id.tv_rightMenu);
        et_search = (EditText) findViewById(R.id.et_search);
        sb_radius = (SeekBar) findViewById(R.id.sb_radius);
        tv_radius = (TextView) findViewById(R.id.tv_radius);
        mMapView = (MapView) findViewById(R.id.mMapView);
        mBaiduMap = mMapView.getMap();
        mPoiSearch = PoiSearch.newInstance();

        findViewById(R.id.tv_rightMenu).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.iv_minus).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        sb_radius.setOnSeekBarChangeListener(this);
        mBaiduMap.setOnMapClickListener(onMapClickListener);
        mBaiduMap.setOnMarkerDragListener(mOnMarkerDragListener);
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);

        setTitle("添加电子围栏");

        mCarLatLng = getIntent().getParcelableExtra(EXTRA_CAR_LATLNG);
        // Without a car position the map keeps its default centre, and only the zoom below is
        // applied.
        if (mCarLatLng != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mCarLatLng));
        }
        tv_rightMenu.setText("确定");
        mMapView.showZoomControls(false);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search: // 搜索
                search();
                break;
            case R.id.iv_minus: // 减少
                // Progress is found by reversing (progress + 1) * 0.5: for 5.0 km, 5.0 / 0.5 - 1 =
                // 9, so minus sets 8 and plus sets 10. setProgress triggers onProgressChanged,
                // which updates mRadius and redraws. These checks stop the steps at 0.5 and 20 km.
                if (mRadius != 0.5f) {
                    sb_radius.setProgress((int) (mRadius / 0.5 - 1) - 1);
                }
                break;
            case R.id.iv_add: // 添加
                if (mRadius != 20f) {
                    sb_radius.setProgress((int) (mRadius / 0.5 - 1) + 1);
                }
                break;
            case R.id.tv_rightMenu: // 确定
                if (mLatLng != null) {
                    Intent intent = new Intent(this, ElectronicFenceSetActivity.class);
                    // The radius goes on in whole metres, e.g. 4.5 km becomes 4500; the settings
                    // screen reads these three extras.
                    intent.putExtra(ElectronicFenceSetActivity.EXTRA_RADIUS, (int) (mRadius * 1000));
                    intent.putExtra(ElectronicFenceSetActivity.EXTRA_LON, mLatLng.longitude);
                    intent.putExtra(ElectronicFenceSetActivity.EXTRA_LAT, mLatLng.latitude);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Radius changes apply only while tv_radius is visible; otherwise the bar position is
        // ignored and mRadius keeps its value.
        if (tv_radius.getVisibility() == View.VISIBLE) {
            // For example, progress 3 gives (3 + 1) * 0.5 = 2.0 km, shown as "2.0 KM".
            mRadius = (progress + 1) * 0.5f;
            tv_radius.setText(mRadius + " KM");
            showElectionicFence(mLatLng);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void search() {
        String search = et_search.getText().toString();
        // An empty box only shows a toast; otherwise the keyboard is hidden and the loading dialog
        // stays up until onGetPoiResult.
        if (VerifyUtils.isNull(search)) {
            CommonToast.show("请输入搜索信息");
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            }
            mCommonLoadDialog.show();
            mPoiSearch.searchInCity(new PoiCitySearchOption()
                    .city("").keyword(search));
        }
    }

    private void showElectionicFence(LatLng latLng) {
        if (latLng != null) {
            mLatLng = latLng;
            // Clearing removes the old marker, the old circle and any search results before the
            // new pair is added.
            mBaiduMap.clear();
            mBaiduMap.addOverlay(mCenterMarKer.position(mLatLng));
            mBaiduMap.addOverlay(mRangeCircle.center(mLatLng).radius((int) (mRadius * 1000)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mLatLng));
            // The zoom follows the current radius so the circle fits. Once a centre exists, the
            // hint, the radius row and the confirm button are shown.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(getZoom(mRadius)));

            findViewById(R.id.tv_hint).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_radius).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_rightMenu).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same thresholds as the fence view screen, but in kilometres and with inclusive bounds: 0.5
     * or 1 gives 16, 4.5 gives 13, and 20 gives 11.
     */
    private float getZoom(float radius) {
        if (radius <= 1) {
            return 16;
        } else if (radius <= 2) {
            return 15;
        } else if (radius <= 4) {
            return 14;
        } else if (radius <= 7) {
            return 13;
        } else if (radius <= 15) {
            return 12;
        } else {
            return 11;
        }
    }

    /**
     * Sends a tap on a search result to showElectionicFence with that result's location; i indexes
     * the POI list of the result set on the overlay.
     */
    private class MyPoiOverlay extends PoiOverlay {

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int i) {
            super.onPoiClick(i);
            PoiInfo poi = getPoiResult().getAllPoi().get(i);
            showElectionicFence(poi.location);
            return true;
        }
    }
}
