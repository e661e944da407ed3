/*
 * Loads local images as downsampled thumbnails off the main thread. loadImage answers from an LRU
 * cache keyed by column count and path when it can. Otherwise it clears the view, decodes on one
 * of two worker threads, caches the result and posts back to the main thread. The caller must set
 * the ImageView's tag to path first, since the post only sets the bitmap while the tag still
 * equals path.
 */
package com.meldebex.utils.social;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载本地图片缩略图（带内存缓存）。columns为网格列数，缩略图宽约为屏幕宽/columns；
 * ImageView的tag为图片路径，加载完成时tag已变（列表复用）则不设置
 */
public class SDCardImageLoader {

    private final int mScreenW;
    private final int mScreenH;
    private final LruCache<String, Bitmap> mCache;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SDCardImageLoader(int screenW, int screenH) {
        mScreenW = screenW;
        mScreenH = screenH;
        // The budget is one eighth of the max heap in KB, and sizeOf also counts in KB; a 256 MB
        // heap gives 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public void loadImage(final int columns, final String path, final ImageView imageView) {
        // The column count is part of the key because the same file decodes to different sizes at
        // different column counts.
        final String key = columns + ":" + path;
        Bitmap cached = mCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears a reused view so it doesn't show the previous image while this one loads.
        imageView.setImageBitmap(null);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The target per cell is the screen size divided by columns; columns below 1 count
                // as 1, which avoids dividing by zero.
                final Bitmap bitmap = decode(path, mScreenW / Math.max(columns, 1), mScreenH / Math.max(columns, 1));
                // An unreadable file leaves the view empty and is not cached, so a later call
                // tries again.
                if (bitmap == null) {
                    return;
                }
                mCache.put(key, bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int reqW, int reqH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        // The sample doubles while the next step would still leave both sides at least the target.
        // Example: 4000x3000 with targets 360x640 gives 2000x1500 at sample 2 and 1000x750 at
        // sample 4; at 8 the height would be 375 < 640, so 4 is used.
        while (options.outWidth / (options.inSampleSize * 2) >= reqW && options.outHeight / (options.inSampleSize * 2) >= reqH) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
