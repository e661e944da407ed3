/*
 * Shows Baidu offline-map cities in an ExpandableListView and starts downloads or updates from
 * each child row. The groups are the search records passed in: a record with cityType 1 expands
 * into its childCities, and any other record appears as its own single child. Each child row shows
 * the city name, the package size in megabytes and a button whose label follows
 * MKOfflineMap.getUpdateInfo for that city. The button carries the city id as its tag, and this
 * adapter's onClick handles its clicks.
 */
package com.meldebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.meldebex.main.R;
import com.meldebex.utils.ConvertUtils;
import com.meldebex.widget.CommonToast;

import java.util.List;

public class OfflineMapFragmentAdapter0 extends BaseExpandableListAdapter implements View.OnClickListener {
    private Context mContext;
    private MKOfflineMap mMKOfflineMap;
    private List<MKOLSearchRecord> mMKOLSearchRecord;

    public OfflineMapFragmentAdapter0(Context context, MKOfflineMap mKOfflineMap, List<MKOLSearchRecord> mKOLSearchRecord) {
        mContext = context;
        mMKOfflineMap = mKOfflineMap;
        mMKOLSearchRecord = mKOLSearchRecord;
    }

    @Override
    public int getGroupCount() {
        // The record list must be non-null; there is no guard here.
        return mMKOLSearchRecord.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        MKOLSearchRecord mMKOLSearchRecord = this.mMKOLSearchRecord.get(groupPosition);
        // For example, a cityType 1 record with 12 child cities has 12 children, while a
        // standalone city has exactly 1 child, which is itself.
        return mMKOLSearchRecord.cityType == 1 ? mMKOLSearchRecord.childCities.size() : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mMKOLSearchRecord.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        MKOLSearchRecord mMKOLSearchRecord = this.mMKOLSearchRecord.get(groupPosition);
        // Uses the same rule as getChildrenCount, so getChild and getChildView resolve the same
        // record for a given position.
        return mMKOLSearchRecord.cityType == 1 ? mMKOLSearchRecord.childCities.get(childPosition) : mMKOLSearchRecord;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder = CommonViewHolder.getInstance(mContext, convertView, R.layout.item_mkolsearchrecord_group);
        TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_name);
        tv_name.setText(mMKOLSearchRecord.get(groupPosition).cityName);
        return commonViewHolder.getLayout();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder = CommonViewHolder.getInstance(mContext, convertView, R.layout.item_mkolsearchrecord_child);
        TextView tv_name = (TextView) commonViewHolder.getView(R.id.tv_name);
        TextView tv_size = (TextView) commonViewHolder.getView(R.id.tv_size);
        TextView tv_ok = (TextView) commonViewHolder.getView(R.id.tv_ok);
        MKOLSearchRecord mMKOLSearchRecord = this.mMKOLSearchRecord.get(groupPosition);
        if (mMKOLSearchRecord.cityType == 1)
            mMKOLSearchRecord = mMKOLSearchRecord.childCities.get(childPosition);
        tv_name.setText(mMKOLSearchRecord.cityName);
        // The size is in bytes, and dividing twice by 1024 gives megabytes rounded to two places.
        // For example, 5,767,168 bytes gives 5.5 before "M" is appended.
        tv_size.setText(ConvertUtils.rounding(mMKOLSearchRecord.size * 1.0 / 1024 / 1024, 2) + "M");
        MKOLUpdateElement update = mMKOfflineMap.getUpdateInfo(mMKOLSearchRecord.cityID);
        // There are three button states. A finished download with its update flag set shows "更新"
        // (update) in blue; a finished, current download shows "已下载" (downloaded) in gray;
        // anything else, including no record, shows "下载" (download) in blue.
        if (update != null && update.status == MKOLUpdateElement.FINISHED) {
            if (update.update) {
                tv_ok.setText("更新");
                tv_ok.setBackgroundResource(R.drawable.bt_blue_10);
                tv_ok.setTextColor(mContext.getResources().getColor(R.color.txt_white));
            } else {
                tv_ok.setText("已下载");
                tv_ok.setBackgroundResource(R.drawable.bt_white_gray_10);
                tv_ok.setTextColor(mContext.getResources().getColor(R.color.txt_gray));
            }
        } else {
            tv_ok.setText("下载");
            tv_ok.setBackgroundResource(R.drawable.bt_blue_10);
            tv_ok.setTextColor(mContext.getResources().getColor(R.color.txt_white));
        }
        // The city id is stored as the tag, autoboxed to Integer, so the shared onClick can tell
        // which city was pressed; onClick casts it back.
        tv_ok.setTag(mMKOLSearchRecord.cityID);
        tv_ok.setOnClickListener(this);
        return commonViewHolder.getLayout();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The status is queried again at click time instead of trusting the button label, because
        // the download state can change after the row was drawn.
        int cityID = (Integer) v.getTag();
        MKOLUpdateElement update = mMKOfflineMap.getUpdateInfo(cityID);
        if (update != null && update.status == MKOLUpdateElement.FINISHED) {
            if (update.update) {
                // A finished city with an update pending is updated, and any city not finished,
                // including one with no record, is started. Both show "已添加任务" (task added); an
                // already current city only shows a toast.
                mMKOfflineMap.update(cityID);
                CommonToast.show("已添加任务");
            } else {
                CommonToast.show("已下载");
            }
        } else {
            mMKOfflineMap.start(cityID);
            CommonToast.show("已添加任务");
        }
    }
}
