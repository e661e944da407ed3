/*
 * Shows and edits the signed-in user's profile. On creation it requests the profile, and the
 * result callback caches it in SPAccounts before messageCallBack fills the form. Saving checks
 * each field in turn and sends all of them in one modify request. A new header image is picked
 * from the album or taken with the camera, cropped, written to mHeaderPath and uploaded. Network
 * results reach httpResultCallBack keyed by an integer tag, and any view update is passed through
 * mCommonHandler to messageCallBack.
 */
package com.meldebex.activity.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.activity.clue.ClueAttestationActivity;
import com.meldebex.activity.safesetup.ReviseNserPasswordActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.PersonalInfoBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.AppUtils;
import com.meldebex.utils.FileUtils;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.ImageUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonChooseDialog;
import com.meldebex.widget.CommonToast;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener,CommonChooseDialog.ChooseCallBack,
        OkHttpWrapper.HttpResultCallBack{
    private ImageView iv_header;
    private EditText et_name;
    private EditText et_nickName;
    private TextView tv_sex;
    private EditText et_cellPhone;
    private EditText et_qq;
    private CommonChooseDialog mHeaderChooseDialog;
    private CommonChooseDialog mSexChooseDialog;
    private PersonalInfoBean mPersonalInfoBean;
    /**
     * Request codes for the three activity results handled in onActivityResult; they must stay
     * distinct because the result switch picks the step by code alone.
     */
    private final int REQUEST_ALBUM = 100,REQUEST_CAMERA = 200,REQUEST_CUT = 300;
    /**
     * One file path is shared by the camera capture, the crop output and the upload, so the
     * cropped bitmap overwrites the taken photo before modifyHeader sends it.
     */
    private String mHeaderPath = FileUtils.PATH_TEMP_IMAGE;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        init();
    }
    private void init(){
        iv_header = (ImageView) findViewById(R.id.iv_header);
        et_name = (EditText) findViewById(R.id.et_name);
        et_nickName = (EditText) findViewById(R.id.et_nickName);
        et_cellPhone = (EditText) findViewById(R.id.et_cellPhone);
        et_qq = (EditText) findViewById(R.id.et_qq);
        tv_sex = (TextView) findViewById(R.id.tv_sex);

        // Order matters: chooseCallBack treats index 0 as the album and index 1 as the camera.
        mHeaderChooseDialog = new CommonChooseDialog(this,new String []{"相册","照相机"},this);
        // Index 0 writes the first label into tv_sex and index 1 the second; save later maps these
        // labels to the numeric codes it sends.
        mSexChooseDialog = new CommonChooseDialog(this,new String []{"女","男"},this);

        findViewById(R.id.rl_header).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_modifyPassword).setOnClickListener(this);
        findViewById(R.id.ll_verify).setOnClickListener(this);
        // The verification row keeps its click listener but is hidden, so its onClick branch is
        // not reachable while it stays gone.
        findViewById(R.id.ll_verify).setVisibility(View.GONE);
        findViewById(R.id.bt_save).setOnClickListener(this);

        setTitle("个人信息");

        mCommonLoadDialog.show();
        // The profile result comes back with tag 10021, and messageCallBack then fills the form
        // from it.
        HttpApi.getInstance().getPersonalInfo(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_save:
                save();
                break;
            case R.id.rl_header:
                mHeaderChooseDialog.show();
                break;
            case R.id.ll_sex:
                mSexChooseDialog.show();
                break;
            case R.id.ll_modifyPassword:
                startActivity(new Intent(PersonalInfoActivity.this,ReviseNserPasswordActivity.class));
                break;
            case R.id.ll_verify:
                startActivity(new Intent(PersonalInfoActivity.this,ClueAttestationActivity.class));
                break;
        }
    }

    @Override
    public void chooseCallBack(CommonChooseDialog commonChooseDialog, int choose,String content) {
        if(commonChooseDialog == mHeaderChooseDialog){
            switch (choose){
                case 0:
                    AppUtils.oPenAlbum(this,REQUEST_ALBUM);
                    break;
                case 1:
                    // The camera is told to write its photo to mHeaderPath, which onActivityResult
                    // later reads back for cropping.
                    AppUtils.oPenCamera(this,REQUEST_CAMERA,mHeaderPath);
                    break;
            }
        }else if(commonChooseDialog == mSexChooseDialog){
            switch (choose){
                case 0:
                    tv_sex.setText("女");
                break;
                case 1:
                    tv_sex.setText("男");
                    break;
            }
        }
    }
    /**
     * Checks fields in screen order and stops at the first failure with a toast, so only one
     * message shows per attempt.
     */
    private void save(){
        String name = et_name.getText().toString();
        if(VerifyUtils.isNull(name)){
            CommonToast.show("请输入姓名");
            return;
        }
        String nickName = et_nickName.getText().toString();
        if(VerifyUtils.isNull(nickName)){
            CommonToast.show("请输入昵称");
            return;
        }
        String sex = tv_sex.getText().toString();
        if(VerifyUtils.isNull(sex)){
            CommonToast.show("请选择性别");
            return;
        }else if("男".equals(sex)){
            sex = "1";
        }else if("女".equals(sex)){
            sex = "2";
        }
        String cellPhone = et_cellPhone.getText().toString();
        if(VerifyUtils.isNull(cellPhone)){
            CommonToast.show("请输入手机号码");
            return;
        }else if(!VerifyUtils.isCellPhone(cellPhone)){
            CommonToast.show("手机号码格式错误");
            return;
        }
        String qq = et_qq.getText().toString();
        if(VerifyUtils.isNull(qq)){
            CommonToast.show("请输入QQ号码");
            return;
        }
        mCommonLoadDialog.show();
        HttpApi.getInstance().modifyPersonalInfo(this,name,nickName,sex,cellPhone,qq);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are dropped, so backing out of the album, camera or crop
        // leaves the header unchanged.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ALBUM:
                    // The album returns a URI in data, which is passed straight to the crop step.
                    AppUtils.cutImage(this, data.getData(), REQUEST_CUT);
                    break;
                case REQUEST_CAMERA:
                    // The photo is read back from the file at mHeaderPath rather than from data.
                    AppUtils.cutImage(this, AppUtils.getFileUri(this, new File(mHeaderPath)), REQUEST_CUT);
                    break;
                case REQUEST_CUT:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The cropped image comes back as a Bitmap under the extras key "data"; it
                        // is saved to mHeaderPath and that file is uploaded.
                        Bitmap bitmap = extras.getParcelable("data");
                        ImageUtils.saveImage(bitmap,mHeaderPath);
                        mCommonLoadDialog.show();
                        HttpApi.getInstance().modifyHeader(this,mHeaderPath);
                    }
                    break;
            }
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result,int progress) {
        // Only results that pass checkResult are handled, and view changes are deferred to
        // messageCallBack through mCommonHandler.
        if(checkResult(tag,result)) {
            switch (tag) {
                case 10021:
                    mPersonalInfoBean = GsonUtils.jsonToBean(result,PersonalInfoBean.class);
                    // The parsed profile is kept in mPersonalInfoBean, which messageCallBack
                    // reads, and is also stored in SPAccounts.
                    SPAccounts.putPersonalInfo(mPersonalInfoBean);
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
                case 10022:
                    // This tag only makes messageCallBack fetch the profile again.
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
                case 10023:
                    // This tag copies the nickname and phone currently in the form into
                    // SPAccounts.
                    SPAccounts.put("nickName",et_nickName.getText().toString());
                    SPAccounts.put("cellPhone",et_cellPhone.getText().toString());
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what){
            case 10021:
                String header = "https://api.example/android"+ File.separator + mPersonalInfoBean.getImgPath();
                // The view tag remembers the last loaded URL, so loading the same profile again
                // does not make Picasso reload the image.
                if(!header.equals(iv_header.getTag())){
                    Picasso.with(this).load(header).error(R.mipmap.ic_default_header).placeholder(R.mipmap.ic_default_header).into(iv_header);
                    iv_header.setTag(header);
                }
                et_name.setText(mPersonalInfoBean.getName());
                et_nickName.setText(mPersonalInfoBean.getNickName());
                // Code 2 shows the first dialog label and code 1 the second, the reverse of what
                // save does; any other code leaves tv_sex as it was.
                int sex = mPersonalInfoBean.getSex();
                if(sex == 2){
                    tv_sex.setText("女");
                }else if(sex == 1){
                    tv_sex.setText("男");
                }
                et_cellPhone.setText(mPersonalInfoBean.getPhone());
                et_qq.setText(mPersonalInfoBean.getEmail());
                break;
            case 10022:
                // Fetches the profile again, so the form and header show what the server now
                // holds.
                mCommonLoadDialog.show();
                HttpApi.getInstance().getPersonalInfo(this);
                break;
            case 10023:
                CommonToast.show("修改成功");
                break;
        }
    }
}
