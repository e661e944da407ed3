/*
 * Builds a new post from typed text and up to nine images, then submits it with the stored
 * coordinates. Images are kept in imagePathList, which backs the grid adapter and always ends with
 * an "add" placeholder. Tapping the placeholder opens a chooser that starts either the camera or
 * PhotoWallActivity. onActivityResult turns their results into list entries. doSubmit sends the
 * text, coordinates and list; a successful result is routed through mCommonHandler to
 * messageCallBack, which clears the temp photo directory and closes the screen.
 */
package com.meldebex.activity.social;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.meldebex.activity.photo.PhotoWallActivity;
import com.meldebex.adapter.social.UploadImageAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.LocationBean;
import com.meldebex.bean.social.UploadImage;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.AppUtils;
import com.meldebex.utils.FileUtils;
import com.meldebex.utils.ImageUtils;
import com.meldebex.utils.LocationUtil;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.utils.social.ScreenUtils;
import com.meldebex.widget.CommonChooseDialog;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.EaseExpandGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖
 */

public class AddNewPostActivity extends BaseActivity implements OkHttpWrapper.HttpResultCallBack, View.OnClickListener {
    private EditText etInput;
    private UploadImageAdapter mAdapter;
    /**
     * Grid data whose last entry is always a status-0 placeholder loaded from assets, so real
     * images sit at positions 0 to size-2; every path that adds images removes the old placeholder
     * and appends a fresh one at the end.
     */
    private List<UploadImage> imagePathList = new ArrayList<>();
    private List<String> imgIds = new ArrayList<>();
    /**
     * Request codes matched in onActivityResult; REQUEST_ALBUM and REQUEST_CAMERA are started from
     * this class.
     */
    private final int REQUEST_ALBUM = 100;
    private final int REQUEST_CAMERA = 200;
    private final int REQUEST_CUT = 300;
    /**
     * Absolute path the camera is told to write into; set in photo() and read back when
     * REQUEST_CAMERA returns, and also the file REQUEST_CUT overwrites.
     */
    private String mHeaderPath = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_post);
        if (savedInstanceState != null) {
            // Restoring the path keeps a camera result usable if the activity was recreated while
            // the camera app was in front.
            mHeaderPath = savedInstanceState.getString("headerPath", "");
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("headerPath", mHeaderPath);
    }

    private void initView() {
        setTitle("发帖");
        ScreenUtils.initScreen(this);

        TextView tvRight = (TextView) findViewById(R.id.tv_rightMenu);
        etInput = (EditText) findViewById(R.id.et_content);

        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("发布");
        tvRight.setOnClickListener(this);

        final String lat = SPAccounts.getString("locationLat", "");
        final String lon = SPAccounts.getString("locationLon", "");

        // With no stored coordinates a listener with an empty body is registered; location starts
        // either way, and doSubmit reads whatever is stored at send time, which may still be empty
        // strings.
        if (VerifyUtils.isNull(lat) || VerifyUtils.isNull(lon)) {
            LocationUtil.getInstance(this).setLocationListener(new LocationUtil.OnLocationListener() {
                @Override
                public void onLocationResult(LocationBean locationResult) {
                }
            });
        }

        LocationUtil.getInstance(this).startLocation(false);


        EaseExpandGridView mainGV = (EaseExpandGridView) findViewById(R.id.main_gridView);

        UploadImage photo_add = new UploadImage("assets://" + "icon_addpic_unfocused.png");
        photo_add.setStatus(0);
        imagePathList.add(photo_add);

        mAdapter = new UploadImageAdapter(this, imagePathList);
        mainGV.setAdapter(mAdapter);
        mainGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the placeholder cell opens the chooser; size > 9 means nine real images
                // plus the placeholder, while 8 images (size 9) still allow one more.
                if (position == imagePathList.size() - 1) {
                    if (imagePathList.size() > 9) {
                        CommonToast.show("限制最多只能上传9张，请长按图片删除！");
                    } else {
                        String[] array = {"拍照", "从相册中选取"};
                        CommonChooseDialog chooseDialog = new CommonChooseDialog(AddNewPostActivity.this, array,
                                new ChooseItemListener());
                        chooseDialog.show();
                    }
                } else {
                    UploadImage image = imagePathList.get(position);
                }
            }
        });

        mainGV.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final UploadImage photo = imagePathList.get(position);
                // Deletion is offered only for real images with status 2 or 3; the placeholder and
                // newly picked images, which carry status 11, are left alone.
                if (position != imagePathList.size() - 1 && (photo.getStatus() == 2 || photo.getStatus() == 3)) {

                    String msg = "该图片暂不上传？";
                    //正常上传或者上传失败的都可以删除
                    // 提示是否删除该图片
                    new CommonHintDialog(AddNewPostActivity.this, msg,
                            "确定", "取消", new CommonHintDialog.CommonHintCallBack() {
                        @Override
                        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
                            if (isOk) {
                                imagePathList.remove(photo);
                                imgIds.remove(photo.getImgPath());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                return false;
            }
        });

    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rightMenu:
                doSubmit();
                break;
        }
    }

    /**
     * 拍照
     */
    public void photo() {
        // 打开照相机---用启动Activity的方式
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // The temp directory is created first so the camera app has a place to write; the
                // same directory is emptied after a successful post.
                File filePath = new File(FileUtils.DIR_TEMP + File.separator);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动拍照应用程序
                File f = new File(FileUtils.DIR_TEMP + File.separator,
                        FileUtils.getPhotoFileName());
                // The path is recorded before launch because the result is read from this file,
                // not from the returned Intent.
                mHeaderPath = f.getAbsolutePath();
                Uri photoUri = AppUtils.getFileUri(this, f);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); // 将拍取的照片保存到指定URI
                startActivityForResult(intent, REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                CommonToast.show("未找到可用的相机应用！");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and the list stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ALBUM:
                    // Paths picked in PhotoWallActivity; each becomes a status-11 image, followed
                    // by a new placeholder.
                    ArrayList<String> paths = data.getStringArrayListExtra("paths");
                    List<UploadImage> list = new ArrayList<>();
                    for (String path : paths) {
                        UploadImage image = new UploadImage(path);
                        image.setStatus(11);
                        list.add(image);
                    }

                    UploadImage photo_add = new UploadImage("assets://" + "icon_addpic_unfocused.png");
                    photo_add.setStatus(0);
                    list.add(photo_add);

                    // Dropping the last entry removes the old placeholder, so after addAll the new
                    // placeholder is again last.
                    imagePathList.remove(imagePathList.size() - 1);
                    imagePathList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_CAMERA:
                    File f = new File(mHeaderPath);
                    String photo = f.getAbsolutePath();
                    List<UploadImage> listphoto = new ArrayList<>();
                    // A single camera photo is added the same way as album picks, with status 11
                    // and a fresh trailing placeholder.
                    UploadImage photoImage = new UploadImage(photo);
                    photoImage.setStatus(11);
                    listphoto.add(photoImage);

                    UploadImage photo_add2 = new UploadImage("assets://" + "icon_addpic_unfocused.png");
                    photo_add2.setStatus(0);
                    listphoto.add(photo_add2);

                    imagePathList.remove(imagePathList.size() - 1);
                    imagePathList.addAll(listphoto);
                    mAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_CUT:
                    // The cropped bitmap arrives in the "data" extra; it is written to mHeaderPath
                    // and that file is uploaded through modifyHeader with this activity as
                    // callback.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap bitmap = extras.getParcelable("data");
                        ImageUtils.saveImage(bitmap, mHeaderPath);
                        mCommonLoadDialog.show();
                        HttpApi.getInstance().modifyHeader(this, mHeaderPath);
                    }
                    break;
            }
        }
    }

    //发表
    private void doSubmit() {
        String content = etInput.getText().toString();
        mCommonLoadDialog.show();

        String lat = SPAccounts.getString("locationLat", "");
        String lon = SPAccounts.getString("locationLon", "");

        // pubType is true when the list holds only the placeholder, that is a text-only post; the
        // whole list, placeholder included, is passed to doSubmitPost.
        boolean pubType = imagePathList.size() <= 1;
        HttpApi.getInstance().doSubmitPost(this, content, lat, lon, imagePathList, pubType, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                // Only a checked result with tag 30026 is forwarded, via mCommonHandler, to
                // messageCallBack; other tags are dropped here.
                if (checkResult(tag, result) && tag == 30026) {
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 30026:
                // Deletes the direct children of the temp directory, including camera photos, and
                // then the directory itself.
                File file = new File(FileUtils.DIR_TEMP + File.separator);
                if (file.exists()) {
                    File[] children = file.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            child.delete();
                        }
                    }
                    file.delete();
                }
                CommonToast.show("成功！");
                // RESULT_OK lets the activity that opened this one know a post was made before it
                // closes.
                setResult(RESULT_OK);
                onBackPressed();
                break;
        }
    }


    /**
     * 图像选择对话框选择动作处理类
     */
    private class ChooseItemListener implements CommonChooseDialog.ChooseCallBack {

        @Override
        public void chooseCallBack(CommonChooseDialog commonChooseDialog, int choose, String content) {
            // Choice 0 is the first dialog item, taking a photo; any other choice opens the album.
            if (choose == 0) {
                photo();
            } else {
                // NeedCount is 10 - size, so size 1 (placeholder only) allows 9 picks and size 9
                // allows 1, keeping the total at nine images.
                startActivityForResult(new Intent(AddNewPostActivity.this, PhotoWallActivity.class)
                        .putExtra("NeedCount", 10 - imagePathList.size()), REQUEST_ALBUM);
            }
        }
    }
}
