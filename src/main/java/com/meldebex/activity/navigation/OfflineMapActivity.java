/*
 * Hosts two offline map tabs that share one MKOfflineMap owned by this activity. The map is
 * created and initialised before the base onCreate so fragments restored there find it ready.
 * Every download state change is rebroadcast as an intent. showTab swaps the fragment in
 * fl_content and recolours the tab labels, and onDestroy releases the map.
 */
package com.meldebex.activity.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.meldebex.base.BaseActivity;
import com.meldebex.fragment.OfflineMapFragment0;
import com.meldebex.fragment.OfflineMapFragment1;
import com.meldebex.main.R;

/**
 * 离线地图：城市列表 / 下载管理两个页签，共用 mKOfflineMap；下载状态变化时广播 "OfflineMapActivity"（CityId）
 */
public class OfflineMapActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Lives from the start of onCreate until onDestroy releases it.
     */
    public MKOfflineMap mKOfflineMap;
    private TextView tv_tab0, tv_tab1;
    /**
     * Index 0 holds the city list tab and index 1 the download tab; each is created on first use
     * and reused afterwards.
     */
    private Fragment[] mFragments = new Fragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 必须在 super.onCreate 之前创建：恢复的页签会在其中读取 mKOfflineMap
        mKOfflineMap = new MKOfflineMap();
        mKOfflineMap.init(new MKOfflineMapListener() {
            @Override
            public void onGetOfflineMapState(int type, int state) {
                // state 为城市 id
                sendBroadcast(new Intent("OfflineMapActivity").putExtra(OfflineMapFragment1.EXTRA_CITY_ID, state));
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_offline_map);
        setTitle("离线地图");
        tv_tab0 = (TextView) findViewById(R.id.tv_tab0);
        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab0.setOnClickListener(this);
        tv_tab1.setOnClickListener(this);
        showTab(0);
    }

    private void showTab(int index) {
        if (mFragments[index] == null) {
            mFragments[index] = index == 0 ? new OfflineMapFragment0() : new OfflineMapFragment1();
        }
        // replace removes the previous tab's fragment from the container, so one tab is attached
        // at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, mFragments[index]).commit();
        // The selected label is drawn blue and the other grey.
        tv_tab0.setTextColor(index == 0 ? 0xFF2196F3 : 0xFF666666);
        tv_tab1.setTextColor(index == 1 ? 0xFF2196F3 : 0xFF666666);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than tab 0 selects tab 1.
        showTab(v.getId() == R.id.tv_tab0 ? 0 : 1);
    }

    @Override
    protected void onDestroy() {
        mKOfflineMap.destroy();
        super.onDestroy();
    }
}
