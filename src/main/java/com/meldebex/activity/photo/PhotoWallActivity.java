/*
 * Lists every image path from the device's external media store, newest first, in a grid for
 * multi-selection. The adapter gets the image list, the shared mPaths list, the confirm button and
 * the limit. The confirm button returns mPaths to the caller under "paths" with RESULT_OK.
 */
package com.meldebex.activity.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.meldebex.adapter.photo.PhotoWallAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.social.UploadImage;
import com.meldebex.main.R;
import com.meldebex.widget.CommonToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：最多选 NeedCount 张，完成后以 "paths" 返回所选路径
 */
public class PhotoWallActivity extends BaseActivity {
    private List<UploadImage> mImages = new ArrayList<>();
    /**
     * The same list object is handed to PhotoWallAdapter and read by the confirm button.
     */
    private ArrayList<String> mPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_photo_wall);
        setTitle("相册");
        // A caller that omits NeedCount gets a limit of 9.
        int needCount = getIntent().getIntExtra("NeedCount", 9);
        Button bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setText("(0/" + needCount + ")完成");
        loadImages();
        // Images must be loaded before this check, since an empty list shows the empty-state text.
        findViewById(R.id.tv_empty).setVisibility(mImages.isEmpty() ? View.VISIBLE : View.GONE);
        ((GridView) findViewById(R.id.gv_photo)).setAdapter(new PhotoWallAdapter(this, mImages, mPaths, bt_ok, needCount));
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, only a toast shows and the screen stays open.
                if (mPaths.isEmpty()) {
                    CommonToast.show("请选择图片");
                    return;
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", mPaths));
                finish();
            }
        });
    }

    //按修改时间倒序读取手机图片
    private void loadImages() {
        Cursor cursor = null;
        try {
            // Only the file path column is queried, and each row becomes one UploadImage.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                UploadImage image = new UploadImage(cursor.getString(0));
                // Every image starts with status 0.
                image.setStatus(0);
                mImages.add(image);
            }
        } catch (Exception e) {
            // A failing query is only logged, and images read before the failure stay in the list.
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released whether the loop ends normally or by an
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
