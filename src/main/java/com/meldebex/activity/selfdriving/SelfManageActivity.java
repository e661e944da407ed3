/*
 * Shows one activity's counts and opens its editor and its export screen. The activity arrives as
 * the serializable "bean" extra and fills the member, browse and share counts. The editor,
 * FoundNewActivity, starts with request code 1. When it returns DESCRODE_ACTIVITY with data, this
 * screen passes its "date" extra back to its own caller under the same result code and closes, so
 * the result travels up one level.
 */
package com.meldebex.activity.selfdriving;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.SelfFragmentBean1;
import com.meldebex.main.R;

public class SelfManageActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitle;
    private TextView tv_xiayibu;
    private LinearLayout llt_bianjixp;
    private LinearLayout llt_baogaoguanli;
    private TextView tv_found_miaoshu;
    private TextView tv_biaoming11;
    private TextView tv_loulang;
    private TextView tv_fengxiaang;
    private ImageView img_huanghui;
    private SelfFragmentBean1.ObjBean.RowsBean bena;
    /**
     * Result code shared with the editor and with this screen's caller; onActivityResult checks
     * for it and also sets it on the way out.
     */
    private static int DESCRODE_ACTIVITY = 17091617;
    private LinearLayout llt_pingrunguanli;
    private LinearLayout llt_pingrunguanli1;
    private TextView tv_biaoming;
    private TextView tv_biaoming1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_mange);
        initView();
        // Must run after initView, because it writes into the text views found there.
        initDate();
    }

    private void initDate() {
        // May be null when no "bean" extra was sent; the counts then keep their layout defaults.
        bena = (SelfFragmentBean1.ObjBean.RowsBean) getIntent().getSerializableExtra("bean");
        if (bena !=null) {
            // String concatenation turns each count into text before it is shown.
            tv_biaoming11.setText(""+bena.getMemberCount());
            tv_loulang.setText(""+bena.getBrowseCount());
            tv_fengxiaang.setText(""+bena.getShareCount());
        }
    }

    private void initView() {
        img_huanghui = (ImageView) findViewById(R.id.img_huanghui);
        mTitle = (TextView) findViewById(R.id.tv_add_title);
        tv_xiayibu = (TextView) findViewById(R.id.tv_xiayibu);
        tv_found_miaoshu = (TextView) findViewById(R.id.tv_found_miaoshu);
        mTitle.setText("活动管理");
        tv_xiayibu.setText("查看详情");
        tv_biaoming11 = (TextView) findViewById(R.id.tv_biaoming);
        tv_loulang = (TextView) findViewById(R.id.tv_loulang);
        tv_fengxiaang = (TextView) findViewById(R.id.tv_fengxiaang);
        llt_bianjixp = (LinearLayout) findViewById(R.id.llt_bianjixp);
        llt_baogaoguanli = (LinearLayout) findViewById(R.id.llt_baogaoguanli);
        llt_pingrunguanli1 = (LinearLayout) findViewById(R.id.llt_pingrunguanli);
        img_huanghui.setOnClickListener(this);
        tv_xiayibu.setOnClickListener(this);
        llt_bianjixp.setOnClickListener(this);
        llt_baogaoguanli.setOnClickListener(this);
        llt_pingrunguanli1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llt_bianjixp:
                Bundle bundle = new Bundle();
                // The bean is attached even when it is null, so the editor can receive no bean.
                bundle.putSerializable("bean",bena);
                Intent intent = new Intent(this, FoundNewActivity.class).putExtras(bundle);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(intent,1);
                break;
            case R.id.llt_baogaoguanli:
                // Without a bean there is no id or groupNo to send, so the tap is ignored.
                if (bena != null) {
                    startActivity(new Intent(this, LeadingOutNameActivity.class).putExtra("id", bena.getId())
                            .putExtra("groupNo", bena.getGroupNo()));
                }
                break;
            case R.id.img_huanghui:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 判断上一页的返回
        if (1 == requestCode && resultCode == DESCRODE_ACTIVITY && null != data) {
            // Pulls "date" from the editor's result and returns it under the same key and result
            // code, so this screen's caller sees the editor's answer.
            String date = data.getExtras().getString("date");
            Intent intent1 = new Intent();
            intent1.putExtra("date",date);
            setResult(DESCRODE_ACTIVITY, intent1);
            finish();
        }
    }
}
