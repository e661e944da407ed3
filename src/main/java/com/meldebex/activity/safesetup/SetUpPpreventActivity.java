/*
 * Lets the user pick one of six fixed security questions and type an answer, then acts in one of
 * three modes chosen by the intent extras. With a "question" extra it checks the typed answer
 * against the "answer" extra and, if they match, opens PhoneAttestationActivity. With only
 * "NewPassword" it sends the question and answer with that password. Otherwise it sends them with
 * the device id and "strPassword". Server replies tagged 20031 are parsed into publishBean on the
 * callback, then handled in messageCallBack through mCommonHandler. That step shows the message
 * and may return a result to the caller.
 */
package com.meldebex.activity.safesetup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.PublishBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.SpinnerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SetUpPpreventActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    private TextView mtv;
    private SpinnerView mSpV;
    private List<String> datas = new ArrayList<String>();
    /**
     * The six question texts shown in the spinner. initDate copies them into datas in this order.
     */
    private String[] str1 = {"我的车的牌子 ?", "我的邮箱地址 ?", "我的电话号码 ?", "我的手机号码 ?", "我的真实姓名 ?", "我公司的名字 ?"};
    private EditText mEdt;
    private MSpinnerAdapter maAdapter;
    private PublishBean publishBean;
    private String strPassword;
    private String newPassword;
    private String question;
    private String answer;
    /**
     * Result code sent back with strPassword after a successful first-time setup.
     */
    private static final int DESCRODE_OK3 = 2017917;
    /**
     * Result code that PhoneAttestationActivity returns. onActivityResult passes it on unchanged
     * to this screen's caller.
     */
    private static final int DESCRODE_OK2 = 2017916;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_prevent);
        // Any of these extras may be missing. Which ones are present picks the title in onCreate
        // and the branch taken in onClick.
        strPassword = getIntent().getStringExtra("strPassword");
        newPassword = getIntent().getStringExtra("NewPassword");
        question = getIntent().getStringExtra("question");
        answer = getIntent().getStringExtra("answer");
        // initView must run first: it creates maAdapter and finds mSpV, and initDate hands that
        // adapter to mSpV.
        initView();
        initDate();
        // "question" wins over "NewPassword", matching the order of the branches in onClick, so
        // the title always matches the action that "完成" will take.
        if (!TextUtils.isEmpty(question))
        {
            // In verify mode the stored question is preselected, but the user can still change it
            // from the spinner.
            mSpV.setContent(question);
            setTitle("重置安全密码（1/2）");

        } else if (!TextUtils.isEmpty(newPassword)) {
            setTitle("设置新密保问题");

        } else {
            setTitle("设置密保问题");
        }

        mSpV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes datas directly, which is valid because the adapter shows datas
                // in the same order.
                String data = datas.get(position);
                mSpV.setContent(data);
                mSpV.dismiss();
            }
        });
        // Refreshes the spinner after initDate has filled datas.
        maAdapter.notifyDataSetChanged();

    }

    private void initDate() {
        for (int i = 0; i < str1.length; i++) {
            datas.add(str1[i]);
        }

        mSpV.setAdapter(maAdapter);
    }

    private void initView() {
        mtv = (TextView) findViewById(R.id.tv_rightMenu);
        mtv.setVisibility(View.VISIBLE);
        mtv.setText("完成");
        mtv.setOnClickListener(this);
        mEdt = (EditText) findViewById(R.id.edt_setup_daan);
        mSpV = (SpinnerView) findViewById(R.id.spinner_view01);
        maAdapter = new MSpinnerAdapter();
        mSpV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rightMenu:
                // The answer is trimmed first, so an answer of only spaces counts as empty.
                if (TextUtils.isEmpty(mEdt.getText().toString().trim())) {
                    CommonToast.show("密保答案为空");
                } else {
                    // New-question mode: the new password goes in the sixth argument, and the
                    // device id and old password are sent as null.
                    if (!TextUtils.isEmpty(newPassword) && TextUtils.isEmpty(question))
                    {
                        mCommonLoadDialog.show();
                        HttpApi.getInstance().SetMemderSefeInformation(this, mSpV.getContent(), mEdt.getText().toString().trim(), null, null, newPassword, null);
                    } else {
                        if (!TextUtils.isEmpty(question))
                        {
                            // Exact, case-sensitive match of the trimmed input against the
                            // "answer" extra. The selected question is not compared.
                            if (mEdt.getText().toString().trim().equals(answer))
                            {
                                // Passes on the currently selected question and the typed answer.
                                // Request code 1 is the one onActivityResult checks for.
                                startActivityForResult(new Intent(this, PhoneAttestationActivity.class)
                                        .putExtra("question", mSpV.getContent())
                                        .putExtra("answer", mEdt.getText().toString().trim()),1);

                            }else
                            {
                                CommonToast.show("答案不正确，请从新输入");
                            }
                        } else {
                            // First-time setup: the device id and strPassword are sent with the
                            // question and answer, and the new-password slot is null.
                            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                            String DEVICE_ID = tm.getDeviceId();
                            mCommonLoadDialog.show();
                            HttpApi.getInstance().SetMemderSefeInformation(this, mSpV.getContent(), mEdt.getText().toString().trim(), DEVICE_ID, strPassword, null, null);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 that ends with DESCRODE_OK2 and carries data is relayed. Any other result
        // leaves this screen open.
        if (requestCode == 1) {
            if (resultCode == DESCRODE_OK2) {
                if(data!=null){
                    String date=data.getExtras().getString("date");
                    Intent intent=new Intent();
                    intent.putExtra("date",date);
                    setResult(DESCRODE_OK2,intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // checkResult from BaseActivity gates every reply, and the loading dialog is dismissed
        // only when it passes.
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            if (tag == 20031) {
                Gson gson = new Gson();
                // Parsing happens here, but the toast and finish happen in messageCallBack after
                // the handler posts the tag.
                publishBean = gson.fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);

            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 20031) {
            if (publishBean != null) {
                String message = publishBean.getMessage();
                CommonToast.show(message);
                // Success is judged only by the exact text "成功！". Any other message is shown as a
                // toast and the screen stays open.
                if("成功！".equals(message)){
                    // Without "NewPassword" (first-time setup) the caller gets strPassword back
                    // under DESCRODE_OK3. In new-password mode the screen closes without setting a
                    // result.
                    if(TextUtils.isEmpty(newPassword)){
                        Intent intent=new Intent();
                        intent.putExtra("date",strPassword);
                        setResult(DESCRODE_OK3,intent);
                    }

                    finish();

                }
            }
        }
    }

    public class MSpinnerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 while datas is null, so the spinner shows no rows instead of failing.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder1 hold;
            // Standard holder reuse: a recycled row already has its TextView stored in its tag, so
            // it is not inflated again.
            if (convertView == null) {
                hold = new ViewHolder1();

                convertView = View.inflate(getApplicationContext(), R.layout.my_add_lv_item, null);
                hold.tvContent = (TextView) convertView.findViewById(R.id.tv_lv_item_name);
                convertView.setTag(hold);
            } else {
                hold = (ViewHolder1) convertView.getTag();
            }
            hold.tvContent.setText(datas.get(position));
            return convertView;
        }

        public class ViewHolder1 {
            TextView tvContent;
        }
    }
}
