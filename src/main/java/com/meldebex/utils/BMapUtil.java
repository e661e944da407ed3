/*
 * Shrinks a picture before upload. It reads only the image size, picks a power-of-two sample so
 * the long side is at most 1280, decodes, saves a JPEG under FileUtils.DIR_TEMP and returns that
 * path. When the image can't be read, decoded or saved, the original path comes back instead.
 */
package com.meldebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 上传前压缩图片
 */
public class BMapUtil {

    private static final int MAX_SIDE = 1280;

    /**
     * 把imgPath的图片缩小到长边不超过1280并压缩为JPEG，保存到临时目录，返回新文件路径；
     * 无法解码时返回原路径
     */
    public static String fileTofile2(Context context, String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        // A failed bounds pass leaves the sizes non-positive, so the file is not a readable image.
        if (side <= 0) {
            return imgPath;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Ceiling division gives the side length this sample would produce. Example: a 4000 px
        // side gives 2000 at sample 2 and 1000 at sample 4, so the loop stops at 4.
        while ((side + options.inSampleSize - 1) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) {
            return imgPath;
        }
        String path = FileUtils.DIR_TEMP + File.separator + "upload_" + System.nanoTime() + ".jpg";
        ImageUtils.saveImage(bitmap, path);
        bitmap.recycle();
        // saveImage reports no errors, so the file's existence is the only success check.
        return new File(path).exists() ? path : imgPath;
    }
}
