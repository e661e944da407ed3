/*
 * Lets the user create a group chat: they pick an avatar by camera or gallery, crop it to a
 * square, fill in a name and description, choose members, and the whole set is uploaded.
 * onActivityResult chains the steps by request code: 1 for gallery and 2 for camera both lead to
 * the cropper (3), and the crop result is saved as a JPEG into file2. The confirm button needs
 * file2, the name and the description before it opens the friend chooser (CHOICE_GROUP_FRIEND).
 * Its result triggers createGroup, which uploads file2 with the form fields. A success tag is
 * relayed through mCommonHandler to messageCallBack, which closes the screen.
 */
package com.meldebex.activity.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.AppUtils;
import com.meldebex.utils.FileUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.PopDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 创建群聊
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * Request code for the friend chooser; it must differ from 1, 2 and 3, which onActivityResult
     * uses for gallery, camera and crop results.
     */
    private final int CHOICE_GROUP_FRIEND = 101;

    private CircleImageView mImag;
    private PopDialog mDialog;
    private String filePath;
    /**
     * Saved cropped avatar; stays null until setPicToView writes one and is reset to null if
     * writing fails, which is what the confirm check tests.
     */
    private File file2;

    private EditText etName;
    private EditText etRemark;
    private RelativeLayout mRet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        initView();
    }

    private void initView() {
        setTitle("新建群聊");

        TextView tvRight = (TextView) findViewById(R.id.tv_rightMenu);
        mRet = (RelativeLayout) findViewById(R.id.rlt_quzu_head);
        mImag = (CircleImageView) findViewById(R.id.clv_quzhu_head);
        // Created once and reused; initDialog inflates its content again each time the avatar area
        // is tapped.
        mDialog = new PopDialog();

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("确定");

        tvRight.setOnClickListener(this);
        mRet.setOnClickListener(this);

        etName = (EditText) findViewById(R.id.et_name);
        etRemark = (EditText) findViewById(R.id.et_remark);
    }

    @Override
    public void onClick(View v) {
        // Handles both this screen's views and the three dialog buttons, because initDialog
        // registers this activity as their listener too.
        switch (v.getId()) {
            case R.id.rlt_quzu_head:
                initDialog();
                break;
            case R.id.tv_take:
                TakeUpload();
                break;
            case R.id.tv_clue_take:
                Phoht();
                break;
            case R.id.tv_clue_puxiao:
                mDialog.dismiss();
                break;
            case R.id.tv_rightMenu: // 确定

                String name = etName.getText().toString();
                String remark = etRemark.getText().toString();

                // Checks run in order (avatar, then name, then description), and only the first
                // missing item is reported before returning.
                if (file2 == null) {
                    CommonToast.show("请选择上传头像~");
                    return;
                } else if (VerifyUtils.isNull(name)) {
                    CommonToast.show("请填写群名称~");
                    return;
                } else if (VerifyUtils.isNull(remark)) {
                    CommonToast.show("请填写群描述~");
                    return;
                }

                // 选择要添加到群中的好友
                Bundle bundle = new Bundle();

                // The group is not created here; creation waits for the chooser's result under
                // CHOICE_GROUP_FRIEND in onActivityResult.
                startActivityForResult(new Intent(this, GroupChoiceFriendActivity.class).putExtras(bundle), CHOICE_GROUP_FRIEND);
                break;
            default:
                break;

        }
    }

    // 初始化弹出的dialog
    private void initDialog() {
        // initSexDialog must run before the lookups below, since they read views from
        // mDialog.inflate.
        mDialog.initSexDialog(this, R.layout.layout_clue_dialog);

        mDialog.inflate.findViewById(R.id.tv_take).setOnClickListener(this);
        mDialog.inflate.findViewById(R.id.tv_clue_puxiao).setOnClickListener(this);
        mDialog.inflate.findViewById(R.id.tv_clue_take).setOnClickListener(this);
        mDialog.Show();
    }

    // 拍照
    private String takePicturePath;

    /**
     * The camera is offered only when external storage is mounted; otherwise a toast is shown and
     * the dialog stays open.
     */
    private void TakeUpload() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePicturePath = FileUtils.PATH_TEMP_IMAGE;
            // The photo is written to FileUtils.PATH_TEMP_IMAGE, and takePicturePath keeps that
            // path so request 2 can reopen the same file.
            in.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(this, new File(takePicturePath)));
            startActivityForResult(in, 2);
            mDialog.dismiss();
        } else {
            CommonToast.show("未检测到内存卡");
        }
    }

    private void Phoht() {

        // The gallery returns the chosen image as a content Uri in data.getData(), which case 1
        // reads.
        Intent floatIntent = new Intent(Intent.ACTION_PICK, null);
        floatIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        takePicturePath = getIntent().getStringExtra("data");
        startActivityForResult(floatIntent, 1);
        mDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled step ends the chain here, so file2 keeps whatever avatar was saved before.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                    break;
                case 2:
                    File temp = new File(takePicturePath);
                    Uri uri2 = AppUtils.getFileUri(this, temp);
                    startPhotoZoom(uri2);
                    break;
                case 3:
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
                // The chooser's "friends" string is passed unchanged as the member list.
                case CHOICE_GROUP_FRIEND: // 返回群成员

                    String mFriends = data.getExtras().getString("friends");
                    createGroup(mFriends);

                    break;
            }
        }
    }

    public void startPhotoZoom(Uri uri) {
        // Square crop (aspect 1:1) scaled to 150x150 pixels; "return-data" makes the cropper send
        // the bitmap back in the result extras under "data" instead of writing a file, and the
        // read flag lets it open the Uri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Computed when the activity instance is created; every saved avatar goes into this folder.
     */
    private String IMAGE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/head_pic";

    /**
     * Takes the cropped bitmap from the extras, makes sure the folder exists, and writes it to a
     * new file whose name is the current time in milliseconds, so each crop gets its own file.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            File dirFile = new File(IMAGE_FILE_PATH);
            dirFile.mkdirs();
            filePath = IMAGE_FILE_PATH + "/" + System.currentTimeMillis() + ".jpg";
            FileOutputStream fos = null;
            try {

                file2 = new File(filePath);
                // If a file with that name already exists it is deleted here, and the
                // FileOutputStream below creates it again.
                if (file2.exists()) {
                    file2.delete();
                } else {
                    file2.createNewFile();
                }
                fos = new FileOutputStream(file2);
                // Quality 100 is the highest JPEG setting.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed write leaves no avatar, so confirm will ask for one again.
                file2 = null;
            } finally {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs in finally, so the preview is refreshed either way; with file2 null the
                // crowd_head image is shown.
                Picasso.with(this).load(file2).placeholder(R.mipmap.crowd_head).error(R.mipmap.crowd_head).into(mImag);
            }
        }
    }

    private void createGroup(String mFriends) {
        // The stored userId identifies the creator; it falls back to an empty string if none is
        // saved.
        String memberId = SPAccounts.getString("userId", "");
        String mName = etName.getText().toString();
        String mRemark = etRemark.getText().toString();
        // The notice is always empty and the type is always "1" for groups created here.
        String notice = "";
        String members = mFriends;
        String type = "1";

        // An empty selection from the chooser stops here, before the loading dialog is shown.
        if (VerifyUtils.isNull(members)) {
            CommonToast.show("请选择群成员");
            return;
        }

        mCommonLoadDialog.show();

        // The upload uses its own anonymous callback, not this activity's httpResultCallBack,
        // which is empty.
        HttpApi.getInstance().createGroup(file2, memberId, mName, mRemark, notice, members, type,
                new OkHttpWrapper.HttpResultCallBack() {
                    @Override
                    public void httpResultCallBack(int tag, String result, int progress) {
                        // Only tag 30007 that passes checkResult is forwarded, so the toast and
                        // navigation run in messageCallBack through mCommonHandler.
                        if (checkResult(tag, result)) {
                            if (tag == 30007) {
                                mCommonHandler.sendEmptyMessage(tag);
                            }
                        }
                    }
                });
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // After success, a toast is shown and onBackPressed closes the screen.
        if (msg.what == 30007) {
            CommonToast.show("创建成功!");
            onBackPressed();
        }
    }

    /**
     * Kept empty to satisfy the interface; the requests in this class use their own anonymous
     * callbacks.
     */
    @Override
    public void httpResultCallBack(int tag, String result, int progress) {

    }
}
