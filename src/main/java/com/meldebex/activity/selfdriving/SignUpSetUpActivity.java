/*
 * Lets the user edit sign-up settings (a contact phone, an ID-card switch, and a time row that a
 * second switch hides) and returns them to the caller. onCreate reads the starting values from
 * intent extras. initView wires the views and registers the two switch listeners, which keep
 * format and biaoshi1 in step with the switches. The confirm text runs initDate to check the
 * phone, and only if that passes does it return every value with result code DESCRODE_PHONE and
 * close the screen.
 */
package com.meldebex.activity.selfdriving;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SignUpSetUpActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_huanghui1;
    private TextView mTitle;
    private TextView tv_xiayibu;
    /**
     * Result code passed to setResult on confirm, so a caller must compare the returned resultCode
     * against this value rather than RESULT_OK.
     */
    public static final int DESCRODE_PHONE = 200100;
    private EditText edt_signup_phone;
    private EditText edt_publish_content;
    private TextView tv_jiezi_time;
    private LinearLayout mLLt;
    private RelativeLayout mRlt;
    private String time;
    private Switch mSwi_sfz;
    private Switch mSwi_time;
    private String format;
    private String telehone;
    private String mCreateTime;
    /**
     * Returned as the "sfz" extra. It holds "1" or "0" after the switch changes, the raw "idcard"
     * extra when that was non-empty, and otherwise null.
     */
    private String biaoshi1 = null;
    private String biaoshi;
    private RelativeLayout rlt_signup_sfz;
    private String idcard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_setup);
        // initView must run first, because it looks up the views and registers the switch
        // listeners that the setChecked calls below rely on.
        initView();
        telehone = getIntent().getStringExtra("telehone");
        idcard=getIntent().getStringExtra("idcard");
        mCreateTime = getIntent().getStringExtra("getCreateTime");
        time = getIntent().getStringExtra("Type");
        if (!TextUtils.isEmpty(telehone)) {
            edt_signup_phone.setText(telehone);
        }

        // A non-empty "Type" extra starts with the time switch on and the row hidden; otherwise
        // the row shows the "getCreateTime" text. CompoundButton fires its listener only when the
        // state changes, so setChecked(true) from unchecked sets format to "1", while an unchanged
        // state leaves format null.
        if (!TextUtils.isEmpty(time)) {

            mSwi_time.setChecked(true);
            mLLt.setVisibility(View.GONE);
        } else {
            mSwi_time.setChecked(false);
            mLLt.setVisibility(View.VISIBLE);
            tv_jiezi_time.setText(mCreateTime);
        }



        if (!TextUtils.isEmpty(idcard)) {
            // Only the exact string "1" turns the ID switch on; any other non-empty value turns it
            // off. Whatever the listener stored, biaoshi1 is then overwritten with the raw extra,
            // so a value such as "2" is returned unchanged.
            if("1".equals(idcard)){
                mSwi_sfz.setChecked(true);
            }else {
                mSwi_sfz.setChecked(false);
            }
            biaoshi1=idcard;
        }
    }

    private void initView() {
        img_huanghui1 = (ImageView) findViewById(R.id.img_huanghui);
        mTitle = (TextView) findViewById(R.id.tv_add_title);
        tv_xiayibu = (TextView) findViewById(R.id.tv_xiayibu);
        tv_xiayibu.setOnClickListener(this);
        mTitle.setText("报名设置");
        tv_xiayibu.setText("确定");
        edt_signup_phone = (EditText) findViewById(R.id.edt_signup_phone);
        edt_publish_content = (EditText) findViewById(R.id.edt_publish_content);
        mRlt = (RelativeLayout) findViewById(R.id.rlt_signup_setup);
        rlt_signup_sfz = (RelativeLayout) findViewById(R.id.rlt_signup_sfz);
        mRlt.setOnClickListener(this);
        img_huanghui1.setOnClickListener(this);
        tv_jiezi_time = (TextView) findViewById(R.id.tv_jiezi_time);
        mLLt = (LinearLayout) findViewById(R.id.llt_jiezi_time);
        mLLt.setOnClickListener(this);

        mSwi_time = (Switch) findViewById(R.id.s_signup_time);
        mSwi_sfz = (Switch) findViewById(R.id.s_signup_sfz);
        // Stores "1" or "0" in biaoshi1 each time the ID switch changes state.
        mSwi_sfz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    biaoshi1 = "1";
                } else {
                    biaoshi1 = "0";
                }

            }
        });
        // format is "1" while the time switch is on and null while it is off. It is returned as
        // the "time" extra, and the time row is hidden exactly when format is "1".
        mSwi_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    format = "1";
                    mLLt.setVisibility(View.GONE);
                } else {

                    mLLt.setVisibility(View.VISIBLE);
                    format = null;
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llt_jiezi_time:
                initTime();
                break;
            case R.id.img_huanghui:
                finish();
                break;
            case R.id.tv_xiayibu:
                // Nothing is returned unless the phone check passes. The "times" extra is the
                // row's current text even when the time switch is on and the row is hidden.
                if (initDate()) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", edt_signup_phone.getText().toString().trim());
                    intent.putExtra("time", format);
                    intent.putExtra("times", tv_jiezi_time.getText().toString().trim());
                    intent.putExtra("sfz", biaoshi1);
                    setResult(DESCRODE_PHONE, intent);
                    finish();
                }

                break;
        }
    }

    /**
     * 选择日期
     */
    private void initTime() {
        // On confirm, the chosen moment is written into the time row as text of the form
        // yyyy-MM-dd HH:mm, the same text that onClick later returns as "times".
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(DateType.TYPE_ALL);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // SimpleDateFormat.format accepts the epoch milliseconds as a Number, which gives
                // the same text as formatting the Date itself.
                long time = date.getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                tv_jiezi_time.setText(formatter.format(time));
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 判断手机号不为空且格式正确
     */
    private boolean initDate() {
        // Returns true only when the trimmed phone text passes both VerifyUtils checks. The checks
        // stop at the first failure, and each failure shows its own toast.
        boolean falg = false;
        if (VerifyUtils
                .isNull(edt_signup_phone.getText().toString().trim())) {
            CommonToast.show("请输入手机号");
            return falg;
        } else if (!VerifyUtils.isCellPhone(edt_signup_phone.getText()
                .toString().trim())) {
            CommonToast.show("请输入正确的手机号");
            return falg;
        }

        falg = true;
        return falg;
    }
}
