/*
 * Presents reminder settings in a two-level list. Each group is a RemindSettingBean category, and
 * each child is one of its message types with a checkbox for the app push flag. setIndicatorState
 * stores the expanded state in the group's imgtype, and getGroupView draws it as ▲ or ▼. Clicking
 * a checkbox first reverts the box and uploads the requested flag. Only a 10015 reply with status
 * "success" writes appFlag into the type's MemberMsgSet. Every reply is then passed to the page
 * callback set through setHttpResultCallBack. Until that setter is called, no loading dialog is
 * shown and no one hears the reply.
 */
package com.meldebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldebex.bean.RemindSettingBean;
import com.meldebex.net.HttpApi;
import com.meldebex.main.R;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;
import com.meldebex.widget.CommonLoadDialog;

import java.util.List;

/**
 * 提醒设置：分组为提醒类别，子项为各提醒类型和它的APP推送开关。点开关上传新设置
 * （uploadRemindSetting → 10015），服务器返回success后才改本地的appFlag，再交给页面的回调刷新。
 */
public class RemindSettingAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<RemindSettingBean> groups;
    /**
     * The page callback; it receives every upload reply, whether it succeeded or not.
     */
    private OkHttpWrapper.HttpResultCallBack mCallBack;
    /**
     * Shown when each upload starts; this adapter never dismisses it.
     */
    private CommonLoadDialog mLoadDialog;

    public RemindSettingAdapter(Context context, List<RemindSettingBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void setHttpResultCallBack(OkHttpWrapper.HttpResultCallBack callBack, CommonLoadDialog loadDialog) {
        mCallBack = callBack;
        mLoadDialog = loadDialog;
    }

    /** isExpend为点击前的展开状态，点击后状态相反 */
    public void setIndicatorState(int groupPosition, boolean isExpend) {
        // For example, a group that was collapsed (isExpend false) gets imgtype true, and its
        // header then shows ▲.
        groups.get(groupPosition).setImgtype(!isExpend);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<RemindSettingBean.MessageCategoryTypeBean> types = groups.get(groupPosition).getMessageCategoryTypes();
        // A category whose type list is null counts as having no children.
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getMessageCategoryTypes().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions and restart at 0 in each group, which matches hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.w_item_remind_group, null);
        }
        RemindSettingBean bean = groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.w_tv_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.w_tv_indicator)).setText(bean.isImgtype() ? "▲" : "▼");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.w_item_remind_child, null);
        }
        final RemindSettingBean.MessageCategoryTypeBean type = (RemindSettingBean.MessageCategoryTypeBean) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.w_tv_name)).setText(type.getName());
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.w_cb_switch);
        RemindSettingBean.MemberMsgSet set = type.getMemberMsgSet();
        // A type with no MemberMsgSet shows as off; only appFlag 1 shows as on.
        cb.setChecked(set != null && set.getAppFlag() == 1);
        // The listener is set again on every bind, so a recycled row always acts on its current
        // type.
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先恢复原状态，等服务器确认后再改
                final int appFlag = ((CheckBox) v).isChecked() ? 1 : 0;
                ((CheckBox) v).setChecked(appFlag == 0);
                // The dialog is optional; without it the upload runs with no progress shown.
                if (mLoadDialog != null) mLoadDialog.show();
                // Sends the type's code and the requested app flag, and passes 0 for the two other
                // flags.
                HttpApi.getInstance().uploadRemindSetting(new OkHttpWrapper.HttpResultCallBack() {
                    @Override
                    public void httpResultCallBack(int tag, String result, int progress) {
                        // For example, tapping an unchecked box gives appFlag 1 and the box is
                        // turned back off. Only after success is 1 stored, so the box shows
                        // checked at the next rebind.
                        if (tag == 10015 && "success".equals(GsonUtils.jsonToResultBean(result).getStatus())) {
                            RemindSettingBean.MemberMsgSet msgSet = type.getMemberMsgSet();
                            // A type with no settings object gets one here so that the new flag
                            // has somewhere to live.
                            if (msgSet == null) {
                                msgSet = new RemindSettingBean.MemberMsgSet();
                                type.setMemberMsgSet(msgSet);
                            }
                            msgSet.setAppFlag(appFlag);
                        }
                        // This runs on any tag and outcome, after the local flag is updated, so a
                        // refresh started from here sees the new value.
                        if (mCallBack != null) mCallBack.httpResultCallBack(tag, result, progress);
                    }
                    // 设置项只带APP开关，短信和微信开关按关闭上传
                }, type.getType(), appFlag, 0, 0);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; only the checkbox inside a child reacts to taps.
        return false;
    }
}
