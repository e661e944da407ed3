/*
 * Lists the members with role 2 in the group given by the "id" extra, lets the user open
 * MemberMagerActivity to add more, and toggles a delete mode from the title bar. Every onResume
 * reloads the list with InquiryMemderHead. A checked reply with tag 20013 stores obj, posts the
 * tag, and initData rebuilds the adapter. A tag 20023 reply is parsed into publishBean, reloads
 * the list and shows its message. The id1 and biaoshi fields link the data to the mode: id1 comes
 * from the last loaded list, and biaoshi carries it into the next adapter.
 */
package com.meldebex.activity.selfdriving;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.adapter.ConservatorAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.MemderHeadBean;
import com.meldebex.bean.PublishBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.NoScrollListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ConservatorActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    private ImageView imageView;
    private TextView tv_add_title;
    private TextView tv_add_mager;
    private TextView tv_xiayibu;
    private NoScrollListView lv_conservator;
    private ImageView img_shengzhi;
    private String id;
    private MemderHeadBean member;
    private List<MemderHeadBean.ObjBean> obj;
    private ConservatorAdapter mAagerAdapter;
    List<MemderHeadBean.ObjBean> mList1 = new ArrayList<>();
    /**
     * true shows the "删除" label. false means delete mode, with the label "完成".
     */
    private boolean normalMode = true;
    private PublishBean publishBean;
    /**
     * Handed to ConservatorAdapter's constructor. It holds id1 in delete mode and null otherwise.
     */
    String biaoshi;
    /**
     * Member id of the role-1 member from the last load. It stays null until a list arrives, so
     * opening the add screen earlier passes a null "BS".
     */
    private String id1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conservator);
        initView();
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from MemberMagerActivity shows a fresh list.
        initDate();
    }

    private void initDate() {
        mCommonLoadDialog.show();
        HttpApi.getInstance().InquiryMemderHead(this, id);

    }

    private void initView() {
        imageView = (ImageView) findViewById(R.id.img_huanghui);
        tv_xiayibu = (TextView) findViewById(R.id.tv_xiayibu);
        tv_add_title = (TextView) findViewById(R.id.tv_add_title);
        tv_add_title.setText("添加管理员");
        tv_xiayibu.setText("删除");
        tv_add_mager = (TextView) findViewById(R.id.tv_add_mager);
        tv_add_mager.setOnClickListener(this);
        imageView.setOnClickListener(this);
        tv_xiayibu.setOnClickListener(this);
        lv_conservator = (NoScrollListView) findViewById(R.id.lv_conservator);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_mager:
                startActivity(new Intent(this, MemberMagerActivity.class).putExtra("id", id).putExtra("BS", id1));
                break;
            case R.id.img_huanghui:
                finish();
                break;
            case R.id.tv_xiayibu:
                initShow();
                break;
        }

    }

    private void initShow() {
        if (normalMode) {
            tv_xiayibu.setText("完成");
            biaoshi = id1;
            // Assigning biaoshi does not change the String already held by the existing adapter.
            // The new value reaches the list through the adapter that initData builds after the
            // reload below.
            if (mAagerAdapter != null) mAagerAdapter.notifyDataSetChanged();
            normalMode = false;
        } else {
            tv_xiayibu.setText("删除");
            biaoshi = null;
            if (mAagerAdapter != null) mAagerAdapter.notifyDataSetChanged();
            normalMode = true;
        }
        // Reloads without showing the loading dialog. The reply rebuilds the adapter with the
        // current biaoshi.
        HttpApi.getInstance().InquiryMemderHead(this, id);

    }





    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            if (tag == 20013) {
                Gson gson = new Gson();
                MemderHeadBean memderHeadBean = gson.fromJson(result, MemderHeadBean.class);
                obj = memderHeadBean.getObj();
                mCommonHandler.sendEmptyMessage(tag);
            } else if (tag == 20023) {
                Gson gson = new Gson();
                if (publishBean != null)
                    publishBean = null;
                publishBean = gson.fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 20013) {
            if (obj != null) {

                initData(obj);
            }
        } else if (msg.what == 20023) {
            if (publishBean != null) {
                // Reloads the list first, then shows the server's message.
                initDate();
                CommonToast.show(publishBean.getMessage());
            }
        }
    }

    private void initData(List<MemderHeadBean.ObjBean> Obj) {
        // Cleared so that repeated loads on resume or toggling do not add duplicate rows.
        if (mList1!=null)
        {
            mList1.clear();
        }
        for (int a=0;a<Obj.size();a++)
        {
            MemderHeadBean.ObjBean objBean=Obj.get(a);
            if(objBean!=null)
            {
                // Role 2 members are listed, and a role 1 member only supplies id1. Other roles
                // and null entries are skipped. If several role 1 members are present, the last
                // one's id is kept.
                if(objBean.getMemberRole()==2)
                {
                    mList1.add(objBean);

                }else if(objBean.getMemberRole()==1){

                    MemderHeadBean.ObjBean.MemberBean member = objBean.getMember();
                    if (member!=null)
                    {
                         id1 = member.getId();
                    }
                }
            }

        }


        // A new adapter is built on every load so that it takes the current mList1 and biaoshi.
        mAagerAdapter = new ConservatorAdapter(this, mList1, biaoshi);
        lv_conservator.setAdapter(mAagerAdapter);
        mAagerAdapter.notifyDataSetChanged();
    }
}
