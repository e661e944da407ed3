/*
 * Shows reminder switches in an expandable list, with a header row that manages up to two
 * emergency contact phone numbers. Every HTTP reply reaches the single mHttpResultCallBack. It
 * parses the body into a field chosen by the response code, then posts that same code to the base
 * class handler. messageCallBack then updates views for that code. Contact picks start through
 * LinkmanUtils with request codes 100, 200 or 300, and onActivityResult turns the picked number
 * into an add or replace request.
 */
package com.meldebex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldebex.adapter.RemindSettingAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.InquireLinkmanBean;
import com.meldebex.bean.PublishBean;
import com.meldebex.bean.RemindSettingBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.LinkmanUtils;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒设置
 */
public class RemindSettingActivity extends BaseActivity implements View.OnClickListener {
    private ExpandableListView elv_setting;
    /**
     * Passed to the adapter at construction. The 10014 reply appends parsed groups here, and the
     * 180803 case reads its first group to update the voice item.
     */
    private List<RemindSettingBean> mRemindSettingBeens = new ArrayList<>();
    /**
     * Built in a field initializer, so the activity is handed to the adapter before onCreate has
     * run.
     */
    private RemindSettingAdapter mRemindSettingAdapter = new RemindSettingAdapter(this, mRemindSettingBeens);
    private ImageView img_tx, img_show;
    private RelativeLayout rlt_add_linkman, mRlt, rlt_null_linkman, rlt_linkman1, rlt_linkman2;
    private TextView tv_num1, tv_num2;
    private LinearLayout llt_layout;
    private LinearLayout titleView;
    /**
     * Contacts from the latest 180800 reply, in reply order. Index 0 backs slot one (tv_num1) and
     * index 1 backs slot two (tv_num2). It stays null until that reply arrives.
     */
    private List<InquireLinkmanBean.ObjBean> objBeen;
    /**
     * mAddBean, mDeleteBean, mSwithBean and mOffOnSwith are each written in the callback and read
     * in messageCallBack after the matching handler message.
     */
    private PublishBean mAddBean;
    private PublishBean mDeleteBean;
    private PublishBean mSwithBean;
    private PublishBean mOffOnSwith;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_setting);
        init();

    }

    private void init() {
        setTitle("提醒设置");
        elv_setting = (ExpandableListView) findViewById(R.id.elv_setting);
        setListViewHead();
        // The adapter gets this activity's callback, so any reply it triggers lands in the same
        // response-code dispatch below.
        mRemindSettingAdapter.setHttpResultCallBack(mHttpResultCallBack, mCommonLoadDialog);
        elv_setting.setAdapter(mRemindSettingAdapter);
        elv_setting.setGroupIndicator(null);
        elv_setting.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // This is read before the list toggles the group, because returning false lets the
                // default expand or collapse run after this listener. The adapter therefore
                // receives the state from before the click.
                boolean isExpend = parent.isGroupExpanded(groupPosition);
                mRemindSettingAdapter.setIndicatorState(groupPosition, isExpend);
                return false;
            }
        });
        // Shown once before both requests start; both replies arrive at mHttpResultCallBack.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getRemindSetting(mHttpResultCallBack);//开关列表
        HttpApi.getInstance().getInquireLinkman(mHttpResultCallBack);//查询联系人
    }

    /**
     * 头部列表信息
     */
    private void setListViewHead() {
        // Inflated with a null parent, since the view is attached later as a list header rather
        // than into a container.
        titleView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.item_hint_listview, null);
        mRlt = (RelativeLayout) titleView.findViewById(R.id.rlt_show_hand);
        img_tx = (ImageView) titleView.findViewById(R.id.img_tx);
        img_show = (ImageView) titleView.findViewById(R.id.img_show);
        llt_layout = (LinearLayout) titleView.findViewById(R.id.llt_layout);
        rlt_linkman1 = (RelativeLayout) titleView.findViewById(R.id.rlt_linkman1);
        tv_num1 = (TextView) titleView.findViewById(R.id.tv_num1);
        rlt_linkman2 = (RelativeLayout) titleView.findViewById(R.id.rlt_linkman2);
        tv_num2 = (TextView) titleView.findViewById(R.id.tv_num2);
        rlt_add_linkman = (RelativeLayout) titleView.findViewById(R.id.rlt_add_linkman);
        rlt_null_linkman = (RelativeLayout) titleView.findViewById(R.id.rlt_null_linkman);
        mRlt.setOnClickListener(this);
        rlt_add_linkman.setOnClickListener(this);
        img_tx.setOnClickListener(this);
        rlt_null_linkman.setOnClickListener(this);
        rlt_linkman1.setOnClickListener(this);
        rlt_linkman2.setOnClickListener(this);
        // Added before setAdapter is called in init, the order older ListView versions require for
        // header views.
        elv_setting.addHeaderView(titleView);
    }

    @Override
    public void onClick(View v) {
        // Toggles the contacts block. headType starts false, so the first tap takes the else
        // branch: it shows llt_layout, sets the up arrow and sets headType to true.
        if (v.getId() == R.id.rlt_show_hand) {
            if(headType){
                img_show.setImageResource(R.mipmap.ic_xiangxiao);
                llt_layout.setVisibility(View.GONE);
                headType=false;
            }else{
                img_show.setImageResource(R.mipmap.ic_xiangshang);
                llt_layout.setVisibility(View.VISIBLE);
                headType=true;
            }

        } else if (v.getId() == R.id.rlt_add_linkman) {
            // The request code picks the action in onActivityResult: 100 adds a new contact, 200
            // replaces slot one and 300 replaces slot two.
            LinkmanUtils.getLinkman(RemindSettingActivity.this, 100);

        } else if (v.getId() == R.id.rlt_null_linkman) {

            // Sends no slot or id. On reply 180802 both slots are cleared locally and the contacts
            // are fetched again.
            HttpApi.getInstance().getDeleteLinkman(mHttpResultCallBack);//删除

        } else if (v.getId() == R.id.rlt_linkman1) {
            LinkmanUtils.getLinkman(RemindSettingActivity.this, 200);

        } else if (v.getId() == R.id.rlt_linkman2) {
            LinkmanUtils.getLinkman(RemindSettingActivity.this, 300);

        } else if (v.getId() == R.id.img_tx) {
            CommonHintDialog mDialog = new CommonHintDialog(this, "为了您的用车安全，车辆在行驶过程中发生碰撞、侧翻等事故时紧急联系人将接收到紧急告警短信。", "确定", null);
            mDialog.show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is sent if the picker was cancelled, returned no data, or LinkmanUtils yields an
        // empty number.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String phoneNo = LinkmanUtils.setData(data
                        , RemindSettingActivity.this);
                if (!TextUtils.isEmpty(phoneNo)) {
                    // Strips every space, so "1 23 456" becomes "123456" before it is sent.
                    String replace = phoneNo.replaceAll(" ", "");
                    switch (requestCode) {
                        case 100:
                            // Passes no id, unlike the replace cases below, which pass the id of
                            // the contact being overwritten.
                            HttpApi.getInstance().getAddLinkman(mHttpResultCallBack, null, replace);
                            break;
                        case 200:
                            // Sends only when entry 0's phone still equals the text shown in
                            // tv_num1, so the id always belongs to the displayed number. With no
                            // contacts loaded, nothing is sent.
                            if (objBeen != null && objBeen.size() > 0) {
                                for (int i = 0; i < objBeen.size(); i++) {
                                    InquireLinkmanBean.ObjBean objBean = objBeen.get(i);
                                    if (i == 0) {
                                        if (!TextUtils.isEmpty(objBean.getPhone()) && objBean.getPhone().equals(tv_num1.getText().toString().trim())) {
                                            HttpApi.getInstance().getAddLinkman(mHttpResultCallBack, objBean.getId(), replace);
                                        }
                                    }
                                }
                            }
                            break;
                        case 300:
                            // Same check for slot two against entry 1 and tv_num2. With fewer than
                            // two contacts, nothing is sent.
                            if (objBeen != null && objBeen.size() > 0) {
                                for (int i = 0; i < objBeen.size(); i++) {
                                    InquireLinkmanBean.ObjBean objBean = objBeen.get(i);
                                    if (i == 1) {
                                        if (!TextUtils.isEmpty(objBean.getPhone()) && objBean.getPhone().equals(tv_num2.getText().toString().trim())) {
                                            HttpApi.getInstance().getAddLinkman(mHttpResultCallBack, objBean.getId(), replace);
                                        }
                                    }
                                }
                            }
                            break;
                    }

                }
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // msg.what carries the HTTP response code posted by mHttpResultCallBack, so each case runs
        // after the matching reply has been parsed into its field.
        switch (msg.what) {
            case 10014:
                //请求语音状态
                HttpApi.getInstance().getInquireVoiceSwith(mHttpResultCallBack);
                mRemindSettingAdapter.notifyDataSetChanged();
                // The bound is read from the adapter after the new groups were appended, so every
                // loaded group starts collapsed.
                for (int i = 0; i < elv_setting.getExpandableListAdapter().getGroupCount(); i++) {
                    elv_setting.collapseGroup(i);
                }
                break;
            case 10015:
                if (mOffOnSwith != null) {
                    // The list is refreshed only when the reply's status is exactly "success"; any
                    // other status leaves the views unchanged.
                    if (mOffOnSwith.getStatus().equals("success")) {
                        mRemindSettingAdapter.notifyDataSetChanged();

                    }
                }

                break;

            case 180800://查询联系人
                // Entries past index 1 are ignored. With one contact, slot two is hidden and the
                // add row keeps its current visibility. With two, the add row is hidden. The
                // delete row appears whenever entry 0 has a phone. An empty list changes nothing.
                if (objBeen != null && objBeen.size() > 0) {
                    for (int i = 0; i < objBeen.size(); i++) {
                        InquireLinkmanBean.ObjBean objBean = objBeen.get(i);
                        if (i == 0) {
                            if (!TextUtils.isEmpty(objBean.getPhone())) {
                                tv_num1.setText(objBean.getPhone());
                                rlt_linkman1.setVisibility(View.VISIBLE);
                                rlt_null_linkman.setVisibility(View.VISIBLE);
                                tv_num2.setText("");
                                rlt_linkman2.setVisibility(View.GONE);
                            }
                        }
                        if (i == 1) {
                            if (!TextUtils.isEmpty(objBean.getPhone())) {
                                tv_num2.setText(objBean.getPhone());
                                rlt_linkman2.setVisibility(View.VISIBLE);
                                rlt_add_linkman.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            case 180801://新增联系人
                if (mAddBean != null) {
                    // Shows the server's message, then reloads contacts so the 180800 case redraws
                    // the slots.
                    CommonToast.show(mAddBean.getMessage());
                    HttpApi.getInstance().getInquireLinkman(mHttpResultCallBack);
                }
                break;
            case 180802://删除联系人
                if (mDeleteBean != null) {
                    CommonToast.show(mDeleteBean.getMessage());
                    HttpApi.getInstance().getInquireLinkman(mHttpResultCallBack);
                    // Views are reset at once, before the reloaded list arrives. If contacts
                    // remain on the server, the 180800 case shows them again.
                    tv_num1.setText("");
                    tv_num2.setText("");
                    rlt_linkman1.setVisibility(View.GONE);
                    rlt_linkman2.setVisibility(View.GONE);
                    rlt_add_linkman.setVisibility(View.VISIBLE);
                    rlt_null_linkman.setVisibility(View.GONE);
                }
                break;
            case 180803://设置语音状态
                if (mSwithBean != null) {
                    if (mRemindSettingBeens != null && mRemindSettingBeens.size() > 0) {
                        // Only the first group's last item is checked, which is where the 10014
                        // handler appended the local "语音播报" item. Its appFlag becomes the reply's
                        // obj parsed as an integer, e.g. obj "0" sets appFlag 0.
                        RemindSettingBean remindSettingBean = mRemindSettingBeens.get(0);
                        List<RemindSettingBean.MessageCategoryTypeBean> messageCategoryTypes = remindSettingBean.getMessageCategoryTypes();
                        if (messageCategoryTypes != null && messageCategoryTypes.size() > 0) {
                            RemindSettingBean.MessageCategoryTypeBean messageCategoryTypeBean = messageCategoryTypes.get(messageCategoryTypes.size() - 1);
                            if (messageCategoryTypeBean != null && !TextUtils.isEmpty(messageCategoryTypeBean.getName())) {
                                String name = messageCategoryTypeBean.getName();
                                if ("语音播报".equals(name)) {
                                    RemindSettingBean.MemberMsgSet memberMsgSet = messageCategoryTypeBean.getMemberMsgSet();
                                    if (!TextUtils.isEmpty(mSwithBean.getObj())) {
                                        memberMsgSet.setAppFlag(Integer.parseInt(mSwithBean.getObj()));
                                    }
                                }
                            }
                        }
                        mRemindSettingAdapter.notifyDataSetChanged();
                    }

                }
                break;
        }
    }

    /**
     * false matches the hidden contacts block. The next tap on rlt_show_hand shows it and sets
     * this to true.
     */
    private boolean headType=false;
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int responseCode, String responseString, int totalPages) {

            // When checkResult rejects the reply, nothing is parsed and no message is posted. The
            // branches below only parse and store; view changes wait for the handler.
            if (checkResult(responseCode, responseString)) {
                if (responseCode == 10014) {
                    List<RemindSettingBean> remindSettingBeens = GsonUtils.jsonToBeans(responseString, RemindSettingBean.class);
                    if (remindSettingBeens != null) {
                        if (remindSettingBeens.size() > 0) {
                            for (int i = 0; i < remindSettingBeens.size(); i++) {
                                RemindSettingBean remindSettingBean = remindSettingBeens.get(i);
                                // Groups whose id is "4" are dropped before the list is shown.
                                if (remindSettingBean.getId().equals("4")) {
                                    remindSettingBeens.remove(i);
                                }
                            }

                        }
                        for (int i = 0; i < remindSettingBeens.size(); i++) {
                            RemindSettingBean remindSettingBean = remindSettingBeens.get(i);
                            remindSettingBean.setImgtype(false);
                            // Only the first group gets the extra "语音播报" item. Its type is the
                            // string "1999999", and appFlag 1 is its default until the 180803
                            // reply sets the real value.
                            if (i == 0) {
                                //添加语音播报项
                                RemindSettingBean.MessageCategoryTypeBean messageCategoryTypeBean = new RemindSettingBean.MessageCategoryTypeBean();
                                messageCategoryTypeBean.setName("语音播报");
                                messageCategoryTypeBean.setType(1999999 + "");
                                RemindSettingBean.MemberMsgSet memberMsgSet = new RemindSettingBean.MemberMsgSet();
                                memberMsgSet.setAppFlag(1);
                                messageCategoryTypeBean.setMemberMsgSet(memberMsgSet);
                                List<RemindSettingBean.MessageCategoryTypeBean> messageCategoryTypes = remindSettingBean.getMessageCategoryTypes();
                                messageCategoryTypes.add(messageCategoryTypeBean);

                            }
                        }
                        // Appended, not replaced. The adapter is notified in the 10014 message
                        // case.
                        mRemindSettingBeens.addAll(remindSettingBeens);
                    }
                    mCommonHandler.sendEmptyMessage(responseCode);
                } else if (responseCode == 180800) {
                    InquireLinkmanBean inquireLinkmanBean = new Gson().fromJson(responseString, InquireLinkmanBean.class);
                    // The old list is emptied before the new one is assigned. If the reply parses
                    // to null, objBeen stays as that emptied list and the 180800 case draws
                    // nothing.
                    if (objBeen != null && objBeen.size() > 0) {
                        objBeen.clear();
                    }
                    if (inquireLinkmanBean != null) {
                        objBeen = inquireLinkmanBean.getObj();
                    }
                    mCommonHandler.sendEmptyMessage(responseCode);
                } else if (responseCode == 180801) {
                    mAddBean = new Gson().fromJson(responseString, PublishBean.class);
                    mCommonHandler.sendEmptyMessage(responseCode);
                } else if (responseCode == 180802) {
                    mDeleteBean = new Gson().fromJson(responseString, PublishBean.class);
                    mCommonHandler.sendEmptyMessage(responseCode);
                } else if (responseCode == 180803) {
                    mSwithBean = new Gson().fromJson(responseString, PublishBean.class);
                    mCommonHandler.sendEmptyMessage(responseCode);

                } else if (responseCode == 10015) {
                    mOffOnSwith = new Gson().fromJson(responseString, PublishBean.class);
                    mCommonHandler.sendEmptyMessage(responseCode);

                }
            }


        }
    };


}
