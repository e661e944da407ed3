/*
 * Runs the club certification form. It loads any existing club data with getClue, lets the user
 * pick a logo and a business-licence photo from the gallery, uploads each picked image with
 * UpliadMap and submits the form with CertificationBody. Replies come back through
 * httpResultCallBack as parsed JSON and are applied in messageCallBack by tag. mPickRequest
 * records which image was picked last, so the upload reply's path is stored in mHeadPortrait or
 * mPhoto. mId from the loaded data is sent back on submit. An enterprise checkbox reveals extra
 * fields that are required only while it is checked.
 */
package com.meldebex.activity.clue;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.io.File;

/**
 * 俱乐部认证：图标/营业执照上传（UpliadMap），资料读取（getClue），提交认证（CertificationBody）
 */
public class ClueAttestationActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * Request codes for the two gallery picks. They are also stored in mPickRequest to route the
     * upload reply.
     */
    private final int REQUEST_LOGO = 100, REQUEST_PHOTO = 101;
    protected EditText et_name, et_intro, et_phone, et_enterpriseName, et_enterpriseCode, et_legalPerson;
    protected CheckBox cb_enterprise;
    protected ImageView iv_logo, iv_photo;
    /**
     * mHeadPortrait and mPhoto hold server paths of uploaded images, not local files. Submit needs
     * the logo path, and for an enterprise it also needs the photo path.
     */
    protected String mId, mHeadPortrait, mPhoto;
    /**
     * Only one value is kept, so it reflects the most recent pick.
     */
    private int mPickRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_clue);
        setTitle("俱乐部认证");
        et_name = (EditText) findViewById(R.id.et_name);
        et_intro = (EditText) findViewById(R.id.et_intro);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_enterpriseName = (EditText) findViewById(R.id.et_enterpriseName);
        et_enterpriseCode = (EditText) findViewById(R.id.et_enterpriseCode);
        et_legalPerson = (EditText) findViewById(R.id.et_legalPerson);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        cb_enterprise = (CheckBox) findViewById(R.id.cb_enterprise);
        cb_enterprise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hiding the enterprise section does not clear its fields; submit ignores them
                // while the box is unchecked.
                findViewById(R.id.ll_enterprise).setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        iv_logo.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        mCommonLoadDialog.show();
        HttpApi.getInstance().getClue(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_logo:
            case R.id.iv_photo:
                // Both images use the same gallery intent; only the request code tells them apart.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        v.getId() == R.id.iv_logo ? REQUEST_LOGO : REQUEST_PHOTO);
                break;
            case R.id.bt_ok:
                String name = et_name.getText().toString().trim(), phone = et_phone.getText().toString().trim();
                // The logo must already be uploaded before the text fields are checked. Checks
                // stop at the first gap.
                if (VerifyUtils.isNull(mHeadPortrait)) {
                    CommonToast.show("请上传俱乐部图标");
                } else if (VerifyUtils.isNull(name)) {
                    CommonToast.show("请输入俱乐部名称");
                } else if (VerifyUtils.isNull(phone)) {
                    CommonToast.show("请输入联系电话");
                } else {
                    submit(name, et_intro.getText().toString().trim(), phone);
                }
                break;
        }
    }

    /**
     * Enterprise fields are validated here, after onClick's basic checks, and only when the box is
     * checked.
     */
    protected void submit(String name, String intro, String phone) {
        boolean enterprise = cb_enterprise.isChecked();
        String enterpriseName = et_enterpriseName.getText().toString().trim();
        String enterpriseCode = et_enterpriseCode.getText().toString().trim();
        String legalPerson = et_legalPerson.getText().toString().trim();
        if (enterprise && (VerifyUtils.isNull(enterpriseName) || VerifyUtils.isNull(enterpriseCode)
                || VerifyUtils.isNull(legalPerson) || VerifyUtils.isNull(mPhoto))) {
            CommonToast.show("请完善企业信息");
            return;
        }
        mCommonLoadDialog.show();
        // The type is "2" for an enterprise and "1" otherwise. Without the enterprise box, the
        // club name is sent as the enterprise name and code, legal person and photo go as empty
        // strings.
        HttpApi.getInstance().CertificationBody(this, mId, name, mHeadPortrait, intro, phone, enterprise ? "2" : "1",
                enterprise ? enterpriseName : name, enterprise ? enterpriseCode : "", enterprise ? legalPerson : "", enterprise ? mPhoto : "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI does nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = getPath(data.getData());
        if (path == null) {
            CommonToast.show("图片读取失败");
            return;
        }
        File file = new File(path);
        // Recorded before the upload starts so the reply can be matched to this pick.
        mPickRequest = requestCode;
        // The preview shows the local file right away, before the upload finishes.
        Picasso.with(this).load(file).into(requestCode == REQUEST_LOGO ? iv_logo : iv_photo);
        mCommonLoadDialog.show();
        HttpApi.getInstance().UpliadMap(this, file);
    }

    /**
     * A file URI gives its path directly. Otherwise the content resolver is asked for the image's
     * data column, null is returned when no row matches, and the cursor is closed either way.
     */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            // Every accepted reply is posted, with null when the body is not valid JSON;
            // messageCallBack reads what each tag needs.
            JSONObject json = null;
            try {
                json = new JSONObject(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCommonHandler.obtainMessage(tag, json).sendToTarget();
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // Any object that is not a JSONObject becomes null, so each case needs only a null test.
        JSONObject json = msg.obj instanceof JSONObject ? (JSONObject) msg.obj : null;
        switch (msg.what) {
            case 20002://俱乐部资料
                JSONObject obj = json == null ? null : json.optJSONObject("obj");
                if (obj != null) {
                    // The previous id is kept when the reply has none, but both image paths fall
                    // back to null.
                    mId = obj.optString("id", mId);
                    mHeadPortrait = obj.optString("headPortrait", null);
                    mPhoto = obj.optString("photo", null);
                    et_name.setText(obj.optString("name"));
                    et_intro.setText(obj.optString("introduction"));
                    et_phone.setText(obj.optString("telephone"));
                    // Type "2" checks the enterprise box, and its listener then shows the
                    // enterprise section.
                    cb_enterprise.setChecked("2".equals(obj.optString("type")));
                    et_enterpriseName.setText(obj.optString("enterpriseName"));
                    et_enterpriseCode.setText(obj.optString("enterpriseCode"));
                    et_legalPerson.setText(obj.optString("legalPerson"));
                    // Only the logo gets a preview from the server; the stored photo path is kept
                    // without one.
                    if (!VerifyUtils.isNull(mHeadPortrait)) {
                        Picasso.with(this).load("https://app.example/android" + mHeadPortrait).into(iv_logo);
                    }
                }
                break;
            case 20001://图片上传
                // The uploaded file's server path is read from "obj". A missing path stores null,
                // and for the logo that makes submit ask for the image again.
                String url = json == null ? null : json.optString("obj", null);
                if (mPickRequest == REQUEST_LOGO) {
                    mHeadPortrait = url;
                } else {
                    mPhoto = url;
                }
                break;
            case 20003:
                CommonToast.show("提交成功，请等待审核");
                // Closes the form once submission is accepted.
                finish();
                break;
        }
    }
}
