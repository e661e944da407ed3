/*
 * Shows the offline-map city list as an expandable list, using the MKOfflineMap owned by the host
 * OfflineMapActivity. The adapter gets the same mRecords list that reloadData later empties and
 * refills in place, so notifyDataSetChanged is enough to redraw it. While resumed, a receiver
 * listens for two broadcast actions. The "OfflineMapActivity" action reloads the list only when
 * the given city's update state is 4 or 10. OfflineMapFragment1.ACTION_OFFLINE_MAP, sent after a
 * deletion, reloads it at once.
 */
package com.meldebex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.meldebex.activity.navigation.OfflineMapActivity;
import com.meldebex.adapter.OfflineMapFragmentAdapter0;
import com.meldebex.base.BaseFragment;
import com.meldebex.main.R;

import java.util.List;

/**
 * 城市列表
 * <p>
 * 包名: com.meldebex.fragment <br>
 */
public class OfflineMapFragment0 extends BaseFragment {

    private ExpandableListView elv_area;
    /**
     * Taken from the host activity, so this fragment must be attached to an OfflineMapActivity or
     * the cast in onCreateView fails.
     */
    public MKOfflineMap mKOfflineMap;
    private List<MKOLSearchRecord> mRecords;
    private OfflineMapFragmentAdapter0 mOfflineMapFragmentAdapter0;

    private long mTimeMillis;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragment = inflater.inflate(R.layout.fragment_offline_map_0, container, false);
        mKOfflineMap = ((OfflineMapActivity) getActivity()).mKOfflineMap;
        // The adapter holds this list reference, so it must be updated in place rather than
        // replaced.
        mRecords = mKOfflineMap.getOfflineCityList();
        mOfflineMapFragmentAdapter0 = new OfflineMapFragmentAdapter0(getContext(), mKOfflineMap, mRecords);
        elv_area = (ExpandableListView) fragment.findViewById(R.id.elv_area);
        // Setting the indicator to null removes the default expand arrow from group rows.
        elv_area.setGroupIndicator(null);
        elv_area.setAdapter(mOfflineMapFragmentAdapter0);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("OfflineMapActivity");
        mIntentFilter.addAction(OfflineMapFragment1.ACTION_OFFLINE_MAP);
        // Registered in onResume and unregistered in onPause, so broadcasts are handled only while
        // the fragment is resumed, and each register has a matching unregister.
        getContext().registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(mBroadcastReceiver);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadData(intent);
        }
    };

    private void reloadData(final Intent intent) {
        // A broadcast without the extra gives city ID 0.
        final int cityID = intent.getIntExtra(OfflineMapFragment1.EXTRA_CITY_ID, 0);
        String action = intent.getAction();
        if ("OfflineMapActivity".equals(action)) {
            // The state is read one second after the broadcast. The list is rebuilt only for
            // states 10 and 4, which the download tab shows as downloaded or updatable. A missing
            // update record leaves the list unchanged.
            mCommonHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MKOLUpdateElement element = mKOfflineMap.getUpdateInfo(cityID);
                    if (element != null) {
                        if (element.status == 10 || element.status == 4) {
                            mRecords.clear();
                            mRecords.addAll(mKOfflineMap.getOfflineCityList());
                            mOfflineMapFragmentAdapter0.notifyDataSetChanged();
                        }
                    }
                }
            }, 1000);

        } else if (OfflineMapFragment1.ACTION_OFFLINE_MAP.equals(action)) {

            // Sent by the download tab after a deletion, so the city list is refreshed at once
            // with no status check.
            mRecords.clear();
            mRecords.addAll(mKOfflineMap.getOfflineCityList());
            mOfflineMapFragmentAdapter0.notifyDataSetChanged();
        }
    }
}
