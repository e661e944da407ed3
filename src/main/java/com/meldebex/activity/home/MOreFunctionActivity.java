/*
 * Shows a draggable grid of six car feature tiles whose order the user can rearrange and keep
 * across visits. initView builds the grid from the list saved in SPSettings under "moreFunction",
 * or from the three parallel arrays when nothing is saved. A DragGridView change listener reorders
 * dataSourceList in place, and onPause and onDestroy write that same list back, so the next
 * initView restores the user's order. Taps go through onItemClick, which first requires a stored
 * car device id and then uses per-feature "0"/"1" flags from the "pose_title" intent extra to
 * refuse or open the feature.
 */
package com.meldebex.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.meldebex.activity.car.AddCarActivity;
import com.meldebex.activity.car.CarCheckActivity;
import com.meldebex.activity.car.CarDynamicActivity;
import com.meldebex.activity.car.MaintainManualActivity;
import com.meldebex.activity.main.WebActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.MenuBean;
import com.meldebex.main.R;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.sharedPreferences.SPSettings;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.DragGridView;
import com.meldebex.widget.PositionShareDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Description: 更多应用
 */

public class MOreFunctionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private DragGridView mGV;
    /**
     * Per-feature flags from the launching intent; onItemClick reads indexes 6 to 11, where "0"
     * refuses the feature with a toast and "1" opens it.
     */
    private String[] poseTitles;
    private PositionShareDialog mPositionShareDialog;

    /**
     * Offers to open AddCarActivity when a tile is tapped before any car device id is stored.
     */
    private CommonHintDialog mDeviceBindDialog;

    /**
     * The three arrays are parallel: index i of mTitles, mDescribes and mLogos describes the same
     * tile, and the titles double as the keys that initView and onItemClick match on.
     */
    private String[] mTitles = {"行车报告", "位置分享", "实时监控", "车辆检测", "保养手册", "行车轨迹"};
    private String[] mDescribes = {"年、月度行车数据", "实时位置好友共享", "掌握爱车动态", "车辆安全检测",
            "汽车保养手册", "记录轨迹和开车路线"};
    private int[] mLogos = {R.mipmap.ic_menu0, R.mipmap.ic_menu1,
            R.mipmap.ic_menu2, R.mipmap.ic_menu3, R.mipmap.ic_menu4,
            R.mipmap.ic_menu5};

    private List<MenuBean> mMenuBeens = new ArrayList<>();
    /**
     * Backing list for the grid adapter, one map per tile with keys "mLogos", "mTitles" and
     * "mDescribes"; its order is the on-screen order and is what gets persisted.
     */
    private List<HashMap<String, Object>> dataSourceList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_functio_activity);
        // getExtras() returns null when the launching intent carries no extras, so this screen
        // must be started with a bundle; a missing "pose_title" array only leaves poseTitles null,
        // which onItemClick answers with a retry toast.
        poseTitles = getIntent().getExtras().getStringArray("pose_title");
        initView();
    }

    private void initView() {
        setTitle("更多应用");
        mGV = (DragGridView) findViewById(R.id.gv_function);
        mGV.setOnItemClickListener(this);
        mPositionShareDialog = new PositionShareDialog(this);
        mDeviceBindDialog = new CommonHintDialog(this, "未添加车辆,是否添加？", "是", "否",
                mCommonHintCallBack);

        if (mMenuBeens != null) {
            mMenuBeens.clear();
        }
        // A saved list holds the order the user last left in onPause or onDestroy.
        List<HashMap<String, Object>> dataList = SPSettings.getDataList("moreFunction");
        if (dataList != null && dataList.size() > 0) {
            // Logos are re-assigned by matching each title, so the icon comes from the current
            // mLogos array rather than the persisted value; an entry whose title matches none of
            // the six keeps whatever was stored.
            for (int i = 0; i < dataList.size(); i++) {
                HashMap<String, Object> stringObjectHashMap = dataList.get(i);

                if ("行车报告".equals(stringObjectHashMap.get("mTitles"))) {
                    stringObjectHashMap.put("mLogos", mLogos[0]);
                } else if ("位置分享".equals(stringObjectHashMap.get("mTitles"))) {
                    stringObjectHashMap.put("mLogos", mLogos[1]);
                } else if ("实时监控".equals(stringObjectHashMap.get("mTitles"))) {
                    stringObjectHashMap.put("mLogos", mLogos[2]);
                } else if ("车辆检测".equals(stringObjectHashMap.get("mTitles"))) {
                    stringObjectHashMap.put("mLogos", mLogos[3]);
                } else if ("保养手册".equals(stringObjectHashMap.get("mTitles"))) {
                    stringObjectHashMap.put("mLogos", mLogos[4]);
                } else if ("行车轨迹".equals(stringObjectHashMap.get("mTitles"))) {
                    stringObjectHashMap.put("mLogos", mLogos[5]);
                }
            }
            dataSourceList.addAll(dataList);

        } else {
            // Default order when nothing has been saved: one map per index of the parallel arrays.
            for (int i = 0; i < mTitles.length; i++) {
                HashMap<String, Object> itemHashMap = new HashMap<>();
                itemHashMap.put("mLogos", mLogos[i]);
                itemHashMap.put("mTitles", mTitles[i]);
                itemHashMap.put("mDescribes", mDescribes[i]);
                dataSourceList.add(itemHashMap);
            }
        }

        // Only logo and title are bound to the item layout; the description stays in each map but
        // is not displayed.
        final SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, dataSourceList,
                R.layout.item_menu, new String[]{"mLogos", "mTitles"}, new int[]{R.id.iv_logo, R.id.tv_title});
        mGV.setAdapter(mSimpleAdapter);
        mGV.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Moves the item at from to position to by swapping it one step at a time,
                // shifting the items in between by one. Example with [A,B,C,D], from 1 to 3:
                // swapping 1,2 gives [A,C,B,D], swapping 2,3 gives [A,C,D,B], and the final set
                // puts B at index 3 again, so the list stays a permutation of the same tiles.
                HashMap<String, Object> temp = dataSourceList.get(from);    //获取移动的数据
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(dataSourceList, i, i + 1);  //切换到后一个
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(dataSourceList, i, i - 1);  //切换到前一个
                    }
                }
                dataSourceList.set(to, temp);
                // Redraws the grid so it matches the mutated list that onItemClick and the saves
                // in onPause and onDestroy read.
                mSimpleAdapter.notifyDataSetChanged();
            }
        });
        mSimpleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
            if (isOk) {
                // Only the confirm button leads anywhere; declining just closes the prompt.
                startActivity(new Intent(MOreFunctionActivity.this, AddCarActivity.class));
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no stored car device id, every tile leads to the add-car prompt instead of a
        // feature.
        if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) {
            mDeviceBindDialog.show();
        } else {
            // The adapter item is the map from dataSourceList at that position, so the feature is
            // picked by title and follows the current drag order rather than a fixed position.
            HashMap<String, Object> temp = (HashMap<String, Object>) parent.getAdapter().getItem(position);

            if ("行车报告".equals(temp.get("mTitles"))) {

                // Each branch reads its own fixed flag index, 6 through 11 in the default tile
                // order; a value other than "0" or "1" makes the tap do nothing.
                if (poseTitles != null && poseTitles.length > 0) {
                    if ("0".equals(poseTitles[6])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(poseTitles[6])) {
                        // The web page receives the device id, car id and session id from
                        // SPAccounts as query parameters.
                        String url = "https://h5.example/carh5/carInf/toDrIndex?deviceId="
                                + SPAccounts.getString("carDId", "")
                                + "&carId=" + SPAccounts.getString("carId", "")
                                + "&app_member_sid=" + SPAccounts.getString("appSid", "");
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
            } else if ("位置分享".equals(temp.get("mTitles"))) {

                if (poseTitles != null && poseTitles.length > 0) {
                    if ("0".equals(poseTitles[7])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(poseTitles[7])) {
                        mPositionShareDialog.show();
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
            } else if ("实时监控".equals(temp.get("mTitles"))) {

                if (poseTitles != null && poseTitles.length > 0) {
                    if ("0".equals(poseTitles[8])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(poseTitles[8])) {
                        startActivity(new Intent(this, CarDynamicActivity.class));
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
            } else if ("车辆检测".equals(temp.get("mTitles"))) {

                if (poseTitles != null && poseTitles.length > 0) {
                    if ("0".equals(poseTitles[9])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(poseTitles[9])) {
                        startActivity(new Intent(this, CarCheckActivity.class));
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
            } else if ("保养手册".equals(temp.get("mTitles"))) {

                if (poseTitles != null && poseTitles.length > 0) {
                    if ("0".equals(poseTitles[10])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(poseTitles[10])) {
                        startActivity(new Intent(this, MaintainManualActivity.class));
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }
            } else if ("行车轨迹".equals(temp.get("mTitles"))) {

                if (poseTitles != null && poseTitles.length > 0) {
                    if ("0".equals(poseTitles[11])) {
                        CommonToast.show("该车辆暂不支持该功能");
                    } else if ("1".equals(poseTitles[11])) {
                        // The date parameter is today's date formatted as yyyy-MM-dd in the
                        // default locale.
                        String url = "https://h5.example/carh5/carInf/toDrGuideIndex?one=iOS&deviceId="
                                + SPAccounts.getString("carDId", "")
                                + "&app_member_sid=" + SPAccounts.getString("appSid", "")
                                + "&dateTime=" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        Intent intent = new Intent(this, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else {
                    CommonToast.show("请稍后再试！");
                }

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here as well as in onDestroy keeps the order even when the process is killed
        // after pausing and onDestroy never runs.
        if (dataSourceList != null) {
            SPSettings.setDataList("moreFunction", dataSourceList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataSourceList != null) {
            SPSettings.setDataList("moreFunction", dataSourceList);
        }
    }
}
