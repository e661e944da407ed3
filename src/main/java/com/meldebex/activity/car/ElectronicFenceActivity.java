/*
 * Shows the car's saved electronic fence on a Baidu map and lets the user add or delete it. Each
 * onResume shows the loading dialog and requests the fence. The HTTP callback stores the parsed
 * bean and forwards its tag through mCommonHandler. messageCallBack then either draws the fence
 * circle or, when the fence has no name, centres on the car and offers the add dialog. Adding
 * opens ElectronicFenceAddActivity with the car position, deleting asks for confirmation before
 * calling the delete API, and the map view receives the activity's resume, pause and destroy
 * calls.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.ElectronicFenceBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;

/**
 * 电子围栏
 */
public class ElectronicFenceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key for the car's LatLng, read as a Parcelable in init; the extra may be absent, so
     * mCarLatLng can be null.
     */
    public static final String EXTRA_CAR_LATLNG = "EXTRA_CAR_LATLNG";

    private ImageView iv_rightMenu;

    private TextView tv_name;

    private CommonHintDialog mAddDialog, mDelDialog;

    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private LatLng mCarLatLng;

    /**
     * Last fence fetched from the server; the 10011 response sets it before posting its message,
     * so messageCallBack can read it.
     */
    private ElectronicFenceBean mElectronicFenceBean;

    /**
     * Both confirmation dialogs share this callback; the dialog instance decides whether to open
     * the add screen or send the delete request, and a No answer does nothing.
     */
    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOK) {
            if (commonHintDialog == mAddDialog) {
                if (isOK) {
                    startActivity(new Intent(ElectronicFenceActivity.this, ElectronicFenceAddActivity.class).putExtra(ElectronicFenceAddActivity.EXTRA_CAR_LATLNG, mCarLatLng));
                }
            } else if (commonHintDialog == mDelDialog) {
                if (isOK) {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().delElectronicFence(mHttpResultCallBack);
                }
            }
        }
    };

    /**
     * Only responses that pass checkResult go on; tag 10011 is parsed here, and both tags are
     * handed to mCommonHandler so the map and views are changed in messageCallBack.
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 10011: // 获取电子围栏
                        mElectronicFenceBean = GsonUtils.jsonToBean(result, ElectronicFenceBean.class);
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case 10013: // 删除电子围栏
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_fence);
        init();
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate reloads the fence every time the screen comes
        // back, for example after the add flow closes.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getElectronicFence(mHttpResultCallBack);
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void init() {
        iv_rightMenu = (ImageView) findViewById(R.id.iv_rightMenu);
        tv_name = (TextView) findViewById(R.id.tv_name);
        mMapView = (MapView) findViewById(R.id.mMapView);
        mBaiduMap = mMapView.getMap();

        mAddDialog = new CommonHintDialog(this, "是否添加电子围栏？", "是", "否", mCommonHintCallBack);
        mDelDialog = new CommonHintDialog(this, "是否删除电子围栏？", "是", "否", mCommonHintCallBack);

        iv_rightMenu.setOnClickListener(this);
        findViewById(R.id.iv_delete).setOnClickListener(this);

        setTitle("电子围栏");

        mCarLatLng = getIntent().getParcelableExtra(EXTRA_CAR_LATLNG);

        iv_rightMenu.setImageResource(R.mipmap.ic_add);
        iv_rightMenu.setVisibility(View.VISIBLE);
        // Default zoom until a fence loads; a loaded fence resets the zoom from its radius.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rightMenu:
                startActivity(new Intent(this, ElectronicFenceAddActivity.class).putExtra(ElectronicFenceAddActivity.EXTRA_CAR_LATLNG, mCarLatLng));
                break;
            case R.id.iv_delete:
                mDelDialog.show();
                break;
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10011:
                // A blank name counts as no fence: the map centres on the car when its position
                // was passed in, and the user is asked whether to add one.
                if (VerifyUtils.isNull(mElectronicFenceBean.getName())) {
                    if (mCarLatLng != null) {
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(mCarLatLng));
                    }
                    mAddDialog.show();
                } else {
                    tv_name.setText(mElectronicFenceBean.getName());
                    findViewById(R.id.rl_fence).setVisibility(View.VISIBLE);

                    // Clearing first keeps a single circle on the map, since the fence is reloaded
                    // on every resume.
                    mBaiduMap.clear();
                    LatLng latLng = new LatLng(mElectronicFenceBean.getLat(), mElectronicFenceBean.getLon());
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                    // The radius is in metres here; for example, 5000 gives zoom 13 from getZoom.
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(getZoom(mElectronicFenceBean.getRadius())));
                    OverlayOptions option = new CircleOptions()
                            .center(latLng)
                            .radius(mElectronicFenceBean.getRadius())
                            .stroke(new Stroke(5, 0xFF3485FB))
                            .fillColor(0x2259A4FF);
                    mBaiduMap.addOverlay(option);
                }
                break;
            case 10013:
                CommonToast.show("删除成功");
                findViewById(R.id.rl_fence).setVisibility(View.GONE);
                // Removes the drawn circle, matching the name panel hidden just above.
                mBaiduMap.clear();
                break;
        }
    }

    /**
     * Maps a radius in metres to a Baidu zoom level, zooming out for larger radii. Each bound is
     * inclusive, so 1000 gives 16, 1001 gives 15, and anything over 15000 gives 11.
     */
    private int getZoom(int sumMile) {
        if (sumMile <= 1000) {
            return 16;
        } else if (sumMile <= 2000) {
            return 15;
        } else if (sumMile <= 4000) {
            return 14;
        } else if (sumMile <= 7000) {
            return 13;
        } else if (sumMile <= 15000) {
            return 12;
        } else {
            return 11;
        }
    }
}
