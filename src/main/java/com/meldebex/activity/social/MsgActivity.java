/*
 * Shows a list of comment and like notifications passed in through EXTRA_MSG_BEENS and lets the
 * user open, mark read and delete them. Tapping a row opens the topic detail and, for an unread
 * row, marks it read locally and on the server. Long-pressing highlights the row and shows a popup
 * whose delete item removes that one message, while the right menu asks for confirmation before
 * clearing all. Both delete paths set mIsAll before the request and share mHttpResultCallBack.
 * When tag 10070 arrives, messageCallBack reads mIsAll and mMsgBeen to decide whether to remove
 * one entry or clear the list.
 */
package com.meldebex.activity.social;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.MsgsBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.sharedPreferences.SPSettings;
import com.meldebex.utils.TimeUtils;
import com.meldebex.utils.social.FaceUtils;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.PopupWindowMsg;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MsgActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
        , AdapterView.OnItemLongClickListener, PopupWindow.OnDismissListener{
    public static final String EXTRA_MSG_BEENS = "EXTRA_MSG_BEENS";
    private ListView lv_msg;
    private ArrayList<MsgsBean> mMsgBeens = new ArrayList<>();
    private TextView tv_rightMenu;
    private PopupWindowMsg mPopupWindowMsg;
    /**
     * Row chosen by the last long press; it is the target of a single delete and is removed from
     * the list when that delete completes.
     */
    private MsgsBean mMsgBeen;
    private TextView tv_noData;
    private CommonHintDialog commonHintDialog;
    /**
     * Row view currently highlighted, reset to the default colour on the next long press or when
     * the popup is dismissed.
     */
    private View mLastView;
    /**
     * 0 for a single delete and 1 for clear all; set just before each delete request and read in
     * messageCallBack.
     */
    private int mIsAll;

    private CommonAdapter<MsgsBean> mAdapter = new CommonAdapter<MsgsBean>(BaseApplication.getContext(),
            mMsgBeens, R.layout.item_msg) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, MsgsBean bean) {
            ImageView iv_dot = (ImageView) viewHolder.getView(R.id.iv_dot);
            CircleImageView civ_header = (CircleImageView) viewHolder.getView(R.id.civ_header);
            TextView tv_nickName = (TextView) viewHolder.getView(R.id.tv_nickName);
            TextView tv_content = (TextView) viewHolder.getView(R.id.tv_content);
            ImageView iv_good = (ImageView) viewHolder.getView(R.id.iv_good);
            TextView tv_time = (TextView) viewHolder.getView(R.id.tv_time);
            ImageView iv_img = (ImageView) viewHolder.getView(R.id.iv_img);
            TextView tv_topicContent = (TextView) viewHolder.getView(R.id.tv_topicContent);

            // A read value of 0 marks an unread message and shows the dot.
            iv_dot.setVisibility((bean.getRead()==0)?View.VISIBLE:View.GONE);
            // Type 1 rows show the comment text; every other type hides it and shows the like icon
            // instead, and both show the formatted topic time.
            if(bean.getTopicType() == 1){
                tv_content.setVisibility(View.VISIBLE);
                iv_good.setVisibility(View.GONE);

                // FaceUtils converts the comment into HTML whose image sources are then resolved
                // by the ImageGetter below.
                String content = FaceUtils.TextToFace(bean.getCommentContent());
                if(content!=null){
                    tv_content.setText(Html.fromHtml(content, new Html.ImageGetter() {

                        @Override
                        public Drawable getDrawable(String source) {
                            // Each image source must be a decimal resource id, since
                            // Integer.parseInt throws on anything else.
                            int id = Integer.parseInt(source);
                            //根据id从资源文件中获得图片对象
                            Drawable d = getResources().getDrawable(id);
                            // Bounds are set to the intrinsic size because a drawable with empty
                            // bounds draws at zero size inside the text.
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                            return d;
                        }
                    }, null));
                }
                tv_time.setText(TimeUtils.timeFormat(bean.getTopicTime()));
            }else{
                tv_content.setVisibility(View.GONE);
                iv_good.setVisibility(View.VISIBLE);
                tv_time.setText(TimeUtils.timeFormat(bean.getTopicTime()));
            }

            MsgsBean.Member memberBean = bean.getMember();
            if(memberBean!=null){
                Picasso.with(BaseApplication.getContext()).load("https://images.example/android/"
                        + memberBean.getImgPath()).error(R.mipmap.ic_default_header).placeholder(R.mipmap.ic_default_header).
                        into(civ_header);
                String name = memberBean.getNickName();
                // With no nickname the account is shown instead and must then be non-null; an
                // 11-character account keeps its first three and last two characters, so
                // "abcdefghijk" becomes "abc******jk".
                if(name==null){
                    name = memberBean.getAccount();
                    if(name.length()==11){
                        name = name.substring(0,3)+"******"+name.substring(9);
                    }
                }
                tv_nickName.setText(name);
            }
            String imge = bean.getTopicImage();
            // A topic with an image shows that image loaded from the fixed base path; otherwise
            // the topic text is shown.
            if(imge!=null){
                tv_topicContent.setVisibility(View.GONE);
                iv_img.setVisibility(View.VISIBLE);
                Picasso.with(BaseApplication.getContext()).load("https://images.example/android/"
                        + imge).into(iv_img);
            }else{
                tv_topicContent.setVisibility(View.VISIBLE);
                iv_img.setVisibility(View.GONE);
                tv_topicContent.setText(bean.getTopicContent());
            }
        }
    };
    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
            if(isOk){
                mIsAll = 1;
                mCommonLoadDialog.show();
                // Clear all sends empty id and type strings with the flag set to 1.
                HttpApi.getInstance().deleteMessage(mHttpResultCallBack, "", "", mIsAll + "");
            }
        }
    };

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Only tag 10070 is acted on; its list update is done in messageCallBack.
            if(checkResult(tag, result)){
                switch (tag){
                    case 10070:
                        mCommonHandler.sendEmptyMessage(tag);
                        break;

                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        setTitle("消息");
        tv_rightMenu = (TextView)findViewById(R.id.tv_rightMenu);
        tv_rightMenu.setText("清空");
        tv_rightMenu.setVisibility(View.VISIBLE);
        tv_rightMenu.setOnClickListener(this);
        lv_msg = (ListView)findViewById(R.id.lv_msg);
        lv_msg.setAdapter(mAdapter);
        lv_msg.setOnItemClickListener(this);
        lv_msg.setOnItemLongClickListener(this);

        tv_noData = (TextView) findViewById(R.id.tv_noData);
        mPopupWindowMsg = new PopupWindowMsg(this);
        mPopupWindowMsg.setOnDismissListener(this);
        commonHintDialog = new CommonHintDialog(this, "确定清空所有信息？", "确定", "取消",
                mCommonHintCallBack);
        mPopupWindowMsg.getContentView().findViewById(R.id.tv_delete).setOnClickListener(this);

        // The intent must carry EXTRA_MSG_BEENS, because the extra is passed straight to addAll.
        ArrayList<MsgsBean> msgBeens = getIntent().getParcelableArrayListExtra(EXTRA_MSG_BEENS);
        mMsgBeens.clear();
        mMsgBeens.addAll(msgBeens);
        tv_noData.setVisibility(mMsgBeens.isEmpty()? View.VISIBLE:View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                mPopupWindowMsg.dismiss();
                if(mMsgBeen!=null){
                    mCommonLoadDialog.show();
                    int topicType = mMsgBeen.getTopicType();
                    // Type 1 messages are identified by their comment id and the rest by their
                    // like id, the same choice made in onItemClick.
                    String s = (topicType==1?mMsgBeen.getCommentId():mMsgBeen.getLikeId());
                    mIsAll = 0;
                    HttpApi.getInstance().deleteMessage(mHttpResultCallBack,
                            s, topicType + "", mIsAll + "");
                }
                break;
            case R.id.tv_rightMenu:
                commonHintDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MsgsBean msgBean = (MsgsBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, CarFriendDetailActivity.class);
        intent.putExtra("EXTRA_ID", msgBean.getTopicId());
        intent.putExtra("EXTRA_HEADER", SPAccounts.getString("header", null));
        intent.putExtra("EXTRA_NICK_NAME", SPAccounts.getString("nickName"
                , null));
        intent.putExtra("EXTRA_ACCOUNTS", SPSettings.getString("accounts", null));
        startActivity(intent);
        // Only unread rows are marked: the dot is cleared locally at once and the server is told,
        // using the same id choice as delete.
        if(msgBean.getRead()==0){
            msgBean.setRead(1);
            mAdapter.notifyDataSetChanged();
            int type = msgBean.getTopicType();
            String ids;
            if(type==1) ids = msgBean.getCommentId();
            else ids = msgBean.getLikeId();
            HttpApi.getInstance().setRead(mHttpResultCallBack, ids, "" + type);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        mMsgBeen = (MsgsBean) parent.getAdapter().getItem(position);
        if(mLastView!=null) mLastView.setBackgroundColor(ContextCompat.getColor(this, R.color.white_default));
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.white_pressed));
        // Offsets of half the width and minus the height put the popup over the row starting at
        // its centre; for a 720 by 120 row the offset is (360, -120).
        mPopupWindowMsg.showAsDropDown(view, view.getWidth()/2, -view.getHeight());
        mLastView = view;
        // Returning true consumes the long press so onItemClick does not also run.
        return true;
    }

    @Override
    public void onDismiss() {
        if(mLastView!=null) mLastView.setBackgroundColor(ContextCompat.getColor(this, R.color.white_default));
    }


    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10070:
                // With mIsAll at 0 only the long-pressed row is removed; with 1 the whole list is
                // cleared.
                if(mIsAll==0)mMsgBeens.remove(mMsgBeen);
                else mMsgBeens.clear();
                tv_noData.setVisibility(mMsgBeens.isEmpty()? View.VISIBLE:View.GONE);
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

}
