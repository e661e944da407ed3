/*
 * Lists the offline-map downloads known to the host OfflineMapActivity's MKOfflineMap, one row per
 * MKOLUpdateElement. Each row's button stores the city ID as its tag. onClick reads the current
 * state for that city and pauses, starts or updates it, and setViewData labels the button to match
 * those same states. A long press asks for confirmation, removes the city's map, and broadcasts
 * ACTION_OFFLINE_MAP with the city ID so this tab and the city-list tab both refresh. While
 * resumed, each broadcast on either action triggers a full reload of the update list one second
 * later.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.meldebex.activity.navigation.OfflineMapActivity;
import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseApplication;
import com.meldebex.base.BaseFragment;
import com.meldebex.main.R;
import com.meldebex.utils.ConvertUtils;
import com.meldebex.widget.CommonHintDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理
 * <p>
 * 包名: com.meldebex.fragment <br>
 */
public class OfflineMapFragment1 extends BaseFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Broadcast action sent after a deletion and listened for by both offline-map tabs.
     */
    public static final String ACTION_OFFLINE_MAP = "OfflineMapFragment1";
    /**
     * Intent extra key carrying the affected city ID as an int.
     */
    public static final String EXTRA_CITY_ID = "CityId";

    private ListView lv_area;
    public MKOfflineMap mMKOfflineMap;

    /**
     * The same list object is handed to mAdapter, so every refresh must clear and refill it in
     * place before notifying the adapter.
     */
    private List<MKOLUpdateElement> mMKOLUpdateElements =new ArrayList<>();
    private CommonHintDialog mCommonHintDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragment = inflater.inflate(R.layout.fragment_offline_map_1, container, false);
        mMKOfflineMap = ((OfflineMapActivity) getActivity()).mKOfflineMap;
        List<MKOLUpdateElement> mKOLUpdateElements = mMKOfflineMap.getAllUpdateInfo();
        // The tabs show this fragment again, so the list is emptied first; getAllUpdateInfo may return null.
        mMKOLUpdateElements.clear();
        if (mKOLUpdateElements != null) {
            mMKOLUpdateElements.addAll(mKOLUpdateElements);
        }
        lv_area = (ListView) fragment.findViewById(R.id.lv_area);
        lv_area.setOnItemLongClickListener(this);
        lv_area.setAdapter(mAdapter);

        // The dialog's tag holds the city to delete. onItemLongClick sets it right before showing
        // the dialog.
        mCommonHintDialog = new CommonHintDialog(getContext(), "是否删除离线地图", "是", "否", mCommonHintCallBack);
        return fragment;
    }

    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
            if (isOk) {
                // Unboxes the Integer city ID set in onItemLongClick.
                int cityID = (int) commonHintDialog.getTag();
                mMKOfflineMap.remove(cityID);
                Intent intent = new Intent();
                intent.setAction(ACTION_OFFLINE_MAP);
                intent.putExtra(EXTRA_CITY_ID, cityID);
                // The broadcast reaches this fragment's receiver too, so the deleted row
                // disappears after the delayed reload.
                getContext().sendBroadcast(intent);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The city ID was stored on the button in setViewData, so a click always acts on the row's
        // current city.
        int cityID = (int) v.getTag();
        MKOLUpdateElement element = mMKOfflineMap.getUpdateInfo(cityID);
        if (element != null) {
            // The actions mirror the button labels. State 1 shows "暂停" and pauses. State 4 updates
            // only when an update is flagged. States 3 and 5 to 9 start or resume the download.
            // States 2, 10 and any other value do nothing.
            switch (element.status) {
                case 1:
                    mMKOfflineMap.pause(cityID);
                    break;
                case 4:
                    if (element.update) {
                        mMKOfflineMap.update(cityID);
                    }
                    break;
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    mMKOfflineMap.start(cityID);
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item is the MKOLUpdateElement for that row, and its cityID is kept on the
        // dialog for the confirm callback.
        MKOLUpdateElement mkolUpdateElement = (MKOLUpdateElement) parent.getAdapter().getItem(position);
        mCommonHintDialog.setTag(mkolUpdateElement.cityID);
        mCommonHintDialog.show();
        // Returns false, so the long press is reported as not consumed.
        return false;
    }

    /**
     * Created during field initialization with the application context, because the fragment has
     * no context of its own until it is attached.
     */
    private CommonAdapter<MKOLUpdateElement> mAdapter = new CommonAdapter<MKOLUpdateElement>(BaseApplication.getContext(), mMKOLUpdateElements,R.layout.item_mkolsearchrecord_child) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, MKOLUpdateElement bean) {
            TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
            TextView tv_size = (TextView) viewHolder.getView(R.id.tv_size);
            TextView tv_ok = (TextView) viewHolder.getView(R.id.tv_ok);

            tv_name.setText(bean.cityName);
            // Size is shown in MB to two places, followed by the percentage of the server size.
            // For example, 5242880 of 10485760 bytes gives about 5 M and 50%.
            tv_size.setText(ConvertUtils.rounding(bean.size * 1.0 / 1024 / 1024, 2) + "M（" + (int) ConvertUtils.rounding(bean.size * 100.0 / bean.serversize, 2) + "%）");

            // Rows are reused, so the blue background and white text are reset on every bind
            // before a finished state switches them to gray.
            tv_ok.setBackgroundResource(R.drawable.bt_blue_10);
            tv_ok.setTextColor(OfflineMapFragment1.this.getContext().getResources().getColor(R.color.txt_white));

            tv_ok.setTag(bean.cityID);
            tv_ok.setOnClickListener(OfflineMapFragment1.this);

            // The labels follow the same state numbers that onClick acts on. States 5 to 8 also
            // add a reason to the city name, and 10 adds a downloaded note.
            switch (bean.status) {
                case 1:
                    tv_ok.setText("暂停");
                    break;
                case 4:
                    if (bean.update) {
                        tv_ok.setText("更新");
                    } else {
                        tv_ok.setText("已下载");
                        tv_ok.setBackgroundResource(R.drawable.bt_white_gray_10);
                        tv_ok.setTextColor(OfflineMapFragment1.this.getContext().getResources().getColor(R.color.txt_gray));
                    }

                    break;
                case 5:
                    tv_name.setText(tv_name.getText() + "（校验失败）");
                    tv_ok.setText("重新下载");
                    break;
                case 6:
                    tv_name.setText(tv_name.getText() + "（网络异常)");
                    tv_ok.setText("继续下载");
                    break;
                case 7:
                    tv_name.setText(tv_name.getText() + "（读写异常）");
                    tv_ok.setText("重新下载");
                    break;
                case 8:
                    tv_name.setText(tv_name.getText() + "（wifi网络异常)");
                    tv_ok.setText("继续下载");
                    break;
                case 2:
                    tv_ok.setText("等待中");
                    break;
                case 3:
                    tv_ok.setText("继续下载");
                    break;
                case 10:
                    tv_name.setText(tv_name.getText() + "（已下载）");
                    tv_ok.setText("已下载");
                    tv_ok.setBackgroundResource(R.drawable.bt_white_gray_10);
                    tv_ok.setTextColor(OfflineMapFragment1.this.getContext().getResources().getColor(R.color.txt_gray));
                    break;
                case 9:
                    tv_ok.setText("下载");
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("OfflineMapActivity");
        mIntentFilter.addAction(ACTION_OFFLINE_MAP);
        // Registered in onResume and unregistered in onPause, so a reload is scheduled only while
        // the fragment is resumed.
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

    /**
     * The intent's action and extras are ignored. Either broadcast causes a full re-read of all
     * update info one second later, and a null result leaves the list empty.
     */
    private void reloadData(Intent intent) {
        mCommonHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<MKOLUpdateElement> mKOLUpdateElements1 = mMKOfflineMap.getAllUpdateInfo();
                mMKOLUpdateElements.clear();
                if (mKOLUpdateElements1 != null) {
                    mMKOLUpdateElements.addAll(mKOLUpdateElements1);
                }
                mAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }
}
