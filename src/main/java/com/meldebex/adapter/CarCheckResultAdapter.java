/*
 * Feeds an ExpandableListView from a list of CarCheckResultBean groups, each holding its
 * CarCheckBean children. Group rows show the group's icon, its name and its child count with a "项"
 * suffix. Child rows show an icon and a name, plus an arrow only when getCls is non-null. Ids are
 * plain positions and are not stable, and every child is selectable so clicks reach the list's
 * listener.
 */
package com.meldebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.bean.CarCheckBean;
import com.meldebex.bean.CarCheckResultBean;
import com.meldebex.main.R;

import java.util.List;

/**
 * 检测结果：分组为需处理项/需注意项/正常项（图标、名称、条数），子项为该组的检测项，
 * 可跳转的子项右侧显示箭头。
 */
public class CarCheckResultAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<CarCheckResultBean> groups;

    public CarCheckResultAdapter(Context context, List<CarCheckResultBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null groups list reports zero groups, so the list never asks the other methods, which
        // index groups directly, for a group.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null child list counts as empty, so getChild is never asked for one of
        // its positions.
        List<CarCheckBean> children = groups.get(groupPosition).getCarCheckBeens();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCarCheckBeens().get(childPosition);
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
        // The ids are only positions and change whenever groups are reordered, so stable ids are
        // reported false.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled convertView is reused, and every field is set again below so no data from the
        // earlier row remains.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.w_item_check_result_group, null);
        }
        CarCheckResultBean bean = groups.get(groupPosition);
        ((ImageView) convertView.findViewById(R.id.w_iv_icon)).setImageResource(bean.getIcon());
        ((TextView) convertView.findViewById(R.id.w_tv_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.w_tv_count)).setText(getChildrenCount(groupPosition) + "项");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.w_item_check_result_child, null);
        }
        CarCheckBean bean = (CarCheckBean) getChild(groupPosition, childPosition);
        ((ImageView) convertView.findViewById(R.id.w_iv_icon)).setImageResource(bean.getIcon());
        ((TextView) convertView.findViewById(R.id.w_tv_name)).setText(bean.getName());
        // INVISIBLE, unlike GONE, keeps the arrow's space in the row whether or not the child has
        // a class.
        convertView.findViewById(R.id.w_tv_arrow).setVisibility(bean.getCls() != null ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child clicks reach the list's child click listener.
        return true;
    }
}
