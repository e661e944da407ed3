/*
 * Screen for editing an activity's detailed description text and attaching up to nine pictures,
 * which are then uploaded and handed back to the caller. On start it fills the text from the
 * "detail" extra and downloads each comma-separated path from the "image" extra on its own thread,
 * caching the bytes, then posts the bitmap to a main-thread Handler that re-encodes it into a
 * local file in mList. The user can add pictures from the camera or gallery; both go through a 1:1
 * crop whose bitmap is likewise saved into mList. On "done", the text and list are validated, all
 * files are uploaded, and a successful reply returns the server object plus the text with result
 * code DETAILED_INFO.
 */
package com.meldebex.activity.selfdriving;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.adapter.DetailedAdpter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.ActivityBean;
import com.meldebex.bean.MapBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.AppUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.NoScrollGridView;
import com.meldebex.widget.PopDialog;
import com.google.gson.Gson;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动添加落地页--活动详细描述页面
 */
public class DetailedInformationActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack, AdapterView.OnItemClickListener {
    /**
     * Passed to setResult as the result code when the upload succeeds, so the caller can recognise
     * this screen's result.
     */
    public static final int DETAILED_INFO = 2017822; //自定义标识
    private TextView mTitle, tv_xiayibu;
    private NoScrollGridView gv_menu;
    private ImageView img_huanghui, imageView;
    private EditText mEdt, mEdt1;
    private PopDialog mDialog;
    /**
     * Base prefix for saved pictures; initMap and setPicToView append the timestamp directly to
     * it, while TakeUpload creates it as a directory and adds "/IMG".
     */
    private String IMAGE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/head_pic";
    private File file2, file;
    /**
     * Local picture files shown by the adapter and uploaded in this order; it is only changed on
     * the main thread (Handler or activity results), and both onClick and initVr cap it at nine.
     */
    private List<File> mList = new ArrayList<>();
    /**
     * takePicturePath carries the camera output path from TakeUpload to the request-code-2 branch
     * of onActivityResult.
     */
    private String filePath, takePicturePath;
    private DetailedAdpter mAdapter1;
    private ActivityBean.ObjBean obj;
    private NoScrollGridView mBridView;
    private String detail, image;
    /**
     * Handler message codes: the first two carry a decoded Bitmap in msg.obj, the last two carry
     * nothing and both end in the same failure toast.
     */
    private static final int IMAGE_MSG_CACHE_PIC = 1;
    private static final int IMAGE_MSG_NEW_PIC = 2;
    private static final int IMAGE_ERROR = 3;
    private static final int IMAGE_EXCEPTION = 4;
    private String[] split;
    private MapBean activityBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into mEdt1, and initData must
        // run before the adapter is built so that split is already set (it stays null when no
        // "image" extra was given).
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_information);
        detail = getIntent().getStringExtra("detail");
        image = getIntent().getStringExtra("image");
        initView();
        initData();
        // Downloads started in initData post to a Handler on this same main thread, so none can be
        // handled before onCreate returns; mAdapter1 therefore already exists when addPicFile
        // calls notifyDataSetChanged.
        mAdapter1 = new DetailedAdpter(this, mList, split);
        mBridView.setAdapter(mAdapter1);
        mAdapter1.notifyDataSetChanged();
    }

    private void initData() {
        //如果不为空，或者不为null
        if (!TextUtils.isEmpty(detail)) {
            mEdt1.setText(detail);
        }
        //先判断有没有图片
        if (!TextUtils.isEmpty(image)) {
            // For example "a.jpg,b.jpg" gives two entries, each prefixed with the base URL and
            // fetched on its own thread, so pictures reach mList in the order the downloads
            // finish, not in split order.
            split = image.split(",");
            //如果有图片数组
            if (split.length > 0) {
                if (mList != null) {
                    mList.clear();
                }
                //循环访问数据
                for (int i = 0; i < split.length; i++) {
                    String image2 = "https://app.example/android" + split[i];
                    downloadBitmap(image2);
                }
            } else {
                //没有循环
                String image2 = "https://app.example/android" + image;
                downloadBitmap(image2);
            }

        }
    }

    //生产file。添加到集合里
    private File initMap(Bitmap s) {
        // The name is made unique by the current time in milliseconds, so the delete below only
        // matters if two saves land in the same millisecond.
        filePath = IMAGE_FILE_PATH + System.currentTimeMillis() + ".jpg";
        file = new File(filePath);

        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Encodes as PNG, so the quality value 100 has no effect; a false return or any
            // exception gives null, which addPicFile treats as "skip this picture".
            if (!s.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                return null;
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null returns, so the stream is never left
            // open.
            closeQuietly(fos);
        }
        return file;

    }

    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts null, since a cached or downloaded file that fails to decode reaches here as a null
     * Bitmap and is then simply not added.
     */
    private void addPicFile(Bitmap bitmap) {
        File f = bitmap == null ? null : initMap(bitmap);
        if (f != null) {
            mList.add(f);
            mAdapter1.notifyDataSetChanged();
        }
    }

    //下载图片
    private void downloadBitmap(final String s) {
        final String path = s;
        new Thread() {
            @Override
            public void run() {
                // 缓存文件名需为单层文件名，不能含有 '/' 或换行
                File file = new File(getCacheDir(), Base64.encodeToString(path.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
                // The length check treats an empty file as a miss and downloads it again.
                if (file.exists() && file.length() > 0) {
                    Log.e("DetailedInfo", "图片存在，拿缓存");
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    Message msg = new Message();
                    msg.what = IMAGE_MSG_CACHE_PIC;
                    msg.obj = bitmap;
                    handler.sendMessage(msg);
                } else {
                    //下载图片
                    Log.e("DetailedInfo", "图片不存在，获取数据生成缓存");
                    HttpURLConnection conn = null;
                    InputStream input = null;
                    FileOutputStream fos = null;
                    // Data is written to a ".tmp" sibling and only renamed into place once fully
                    // written, so a broken download never leaves a non-empty file under the cache
                    // name.
                    File tmp = new File(file.getPath() + ".tmp");
                    try {
                        URL url = new URL(path);
                        conn = (HttpURLConnection) url.openConnection();
                        if (conn.getResponseCode() == 200) {
                            input = conn.getInputStream();
                            fos = new FileOutputStream(tmp);
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = input.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            // Both streams are closed before the rename so every byte is on disk
                            // first; the extra close calls in finally then do nothing harmful.
                            input.close();
                            fos.close();
                            // A failed rename is turned into an exception so the catch block
                            // removes the partial temp file and reports IMAGE_EXCEPTION.
                            if (!tmp.renameTo(file)) {
                                throw new IOException("rename failed");
                            }
                            //读取图片文件
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            Message msg = new Message();
                            msg.obj = bitmap;
                            msg.what = IMAGE_MSG_NEW_PIC;
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = IMAGE_ERROR;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tmp.delete();
                        Message msg = new Message();
                        msg.what = IMAGE_EXCEPTION;
                        handler.sendMessage(msg);
                    } finally {
                        closeQuietly(input);
                        closeQuietly(fos);
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Built on the main thread during construction, so handleMessage runs there and may safely
     * touch mList and the adapter that the worker threads must not.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap;
            switch (msg.what) {
                case IMAGE_MSG_CACHE_PIC:
                    bitmap = (Bitmap) msg.obj;
                    addPicFile(bitmap);
                    break;
                case IMAGE_MSG_NEW_PIC:
                    bitmap = (Bitmap) msg.obj;
                    addPicFile(bitmap);
                    break;
                case IMAGE_ERROR:
                case IMAGE_EXCEPTION:
                    CommonToast.show("图片加载失败");
                    break;
            }
        }
    };

    private void initView() {
        mDialog = new PopDialog();
        img_huanghui = (ImageView) findViewById(R.id.img_huanghui);
        mTitle = (TextView) findViewById(R.id.tv_add_title);
        tv_xiayibu = (TextView) findViewById(R.id.tv_xiayibu);
        mTitle.setText("活动详细描述");
        tv_xiayibu.setText("完成");
        img_huanghui.setOnClickListener(this);
        tv_xiayibu.setOnClickListener(this);

        mEdt1 = (EditText) findViewById(R.id.et_content);


        // gv_menu and mBridView look up the same id and so refer to the same grid; the item click
        // listener and the adapter end up on one view.
        gv_menu = (NoScrollGridView) findViewById(R.id.gv_detailed);
        imageView = (ImageView) findViewById(R.id.img_xuanzhe);
        imageView.setOnClickListener(this);
        gv_menu.setOnItemClickListener(this);
        mBridView = (NoScrollGridView) findViewById(R.id.gv_detailed);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_xuanzhe:
                //选择图片
                if (mList.size() >= 9) {
                    imageView.setClickable(false);
                    CommonToast.show("最多可以上传9张图片");
                } else {
                    imageView.setClickable(true);
                    initDialog();
                }

                break;
            case R.id.tv_take:
                //拍照
                TakeUpload();
                break;
            case R.id.tv_clue_take:
                //相册
                Phoht();
                break;
            case R.id.tv_clue_puxiao:
                mDialog.dismiss();
                break;
            case R.id.img_huanghui:
                finish();
                break;
            case R.id.tv_xiayibu:
                // Uploading starts only when every check in initVr passes; otherwise initVr has
                // already shown the reason.
                boolean isUpload = initVr();
                if (isUpload) {
                    initUpload();
                }
                break;

            default:
                break;
        }

    }

    //验证
    private boolean initVr() {
        // Checks run in order and the first failure shows its toast, e.g. a 9-character text fails
        // the length check even when pictures are chosen, and a valid 50-character text with an
        // empty list gets "请选择图片".
        boolean flag = false;
        //编辑框
        String trim = mEdt1.getText().toString().trim();
        //验证
        if (VerifyUtils.isNull(trim)) {
            CommonToast.show("描述内容不可以为空");
            //字数限制
        }  else if (!(trim.length() >= 10 && trim.length() <= 300)) {
            CommonToast.show("描述内容字数在10-300");
        } else if(mList.size()>9){
            CommonToast.show("最多只能上传九张图片");
        } else if (mList.isEmpty()) {
            CommonToast.show("请选择图片");
        } else {
            flag = true;
        }

        return flag;
    }

    //上传
    private void initUpload() {
        // The upload call takes an array, so the list is copied in its current order.
        File[] sendList = new File[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            sendList[i] = mList.get(i);
        }
        {
            if (mList != null && mList.size() > 0) {
                // The loading dialog stays up until httpResultCallBack receives a result that
                // checkResult accepts.
                mCommonLoadDialog.show();
                HttpApi.getInstance().ClueActivityMap(this, sendList);
            } else {
                CommonToast.show("上传的是无序文件");
            }
        }
    }

    //图片弹出框
    private void initDialog() {
        // The dialog's three buttons send clicks back to onClick, where tv_take, tv_clue_take and
        // tv_clue_puxiao are handled.
        mDialog.initSexDialog(this, R.layout.layout_clue_dialog);
        mDialog.inflate.findViewById(R.id.tv_take).setOnClickListener(this);
        mDialog.inflate.findViewById(R.id.tv_clue_puxiao).setOnClickListener(this);
        mDialog.inflate.findViewById(R.id.tv_clue_take).setOnClickListener(this);
        mDialog.Show();

    }

    //intent跳转
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == -1) {
            //当resultCode是-1（RESULT_OK）时，操作成功
            switch (requestCode) {
                case 1:

                    try {
                        startPhotoZoom(data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // Reads the path TakeUpload stored before starting the camera; the camera
                        // wrote its picture there instead of returning data.
                        File temp = new File(takePicturePath);
                        startPhotoZoom(AppUtils.getFileUri(this, temp));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        if (data != null) {
                            setPicToView(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //相册
    private void Phoht() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // takePicturePath is overwritten with the "data" extra here, but only the camera branch
        // (request code 2) reads it.
        takePicturePath = getIntent().getStringExtra(
                "data");
        startActivityForResult(intent, 1);
        mDialog.dismiss();
    }

    //拍照
    private void TakeUpload() {
        // 判断存储卡是否可用，存储照片文件
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensures the directory exists before the camera is asked to write into it.
            new File(IMAGE_FILE_PATH).mkdirs();
            takePicturePath = IMAGE_FILE_PATH + "/IMG" + System.currentTimeMillis() + ".jpg";
            // The file is turned into a Uri through AppUtils.getFileUri before being handed to the
            // camera app, which writes the picture there.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(this, new File(takePicturePath)));
            startActivityForResult(intent, 2);
            mDialog.dismiss();
        } else {
            CommonToast.show("未检测到内存卡");
        }
    }


    /**
     * Requests a square crop scaled to 300 by 300 and, through "return-data", asks for the cropped
     * Bitmap itself in the result extras under "data", which setPicToView reads.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);

    }

    private void setPicToView(Intent picdata) {

        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            FileOutputStream out = null;
            boolean saved = false;
            // The "head_pic" directory is created, though the saved file name is the prefix plus a
            // timestamp rather than a path inside it.
            File file = new File(IMAGE_FILE_PATH);
            file.mkdirs();
            filePath = IMAGE_FILE_PATH + System.currentTimeMillis() + ".jpg";
            try {
                file2 = new File(filePath);
                if (file2.exists()) {
                    file2.delete();
                } else {
                    file2.createNewFile();
                }
                out = new FileOutputStream(file2);
                // JPEG at quality 90; saved stays true only if both the encoding and the later
                // flush and close succeed.
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    out.flush();
                    out.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    saved = false;
                }
                // Only a fully written file is added, so the grid and the upload never see a file
                // whose write failed.
                if (saved) {
                    mList.add(file2);
                    mAdapter1.notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // The loading dialog is only dismissed when checkResult accepts the reply.
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            switch (tag) {
                // Parses the upload reply and hands the same tag to mCommonHandler, so the
                // follow-up work happens in messageCallBack.
                case 20006:
                    Gson mGson = new Gson();
                    activityBean = mGson.fromJson(result, MapBean.class);
                    String s = mGson.toJson(activityBean);
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 20006:
                // The server's message is shown whether or not the picture object is present.
                if (activityBean != null) {
                    CommonToast.show(activityBean.getMessage());
                }
                // The text is checked again before returning, so an emptied field keeps the user
                // on this screen.
                boolean b = VerifyUtils.isNull(mEdt1.getText().toString().trim());
                if (!b) {
                    boolean isNull1 = VerifyUtils.isNull(activityBean.getObj());
                    if (!isNull1) {
                        Intent intent = new Intent();
                        // The caller receives the server's picture object under "date" and the
                        // trimmed description under "content".
                        intent.putExtra("date", activityBean.getObj());
                        intent.putExtra("content", mEdt1.getText().toString().trim());
                        DetailedInformationActivity.this.setResult(DETAILED_INFO, intent);
                        finish();
                    }

                }
                break;

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
