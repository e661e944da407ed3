/*
 * Writes bitmaps out: saveImageToGallery inserts into the system media store and toasts the
 * outcome, and saveImage writes a JPEG file. Neither throws on failure, and saveImage only prints
 * the stack trace, so callers check the file afterwards as BMapUtil does.
 */
package com.meldebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.meldebex.widget.CommonToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class ImageUtils {

    // 保存图片到系统相册
    public void saveImageToGallery(Context context, Bitmap bitmap) {
        String uri = null;
        try {
            // insertImage returns the new entry's Uri string, or null when the insert fails; that
            // null selects the failure toast.
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "IMG_" + System.currentTimeMillis(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        CommonToast.show(uri != null ? "已保存到相册" : "保存失败");
    }

    // 以JPEG保存到path
    public static void saveImage(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Parent folders are created first so the stream can open a file in a new directory.
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100; try-with-resources closes the stream even when compress fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
