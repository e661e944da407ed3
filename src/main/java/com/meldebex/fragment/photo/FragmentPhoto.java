/*
 * Shows one image, taken from the "path" argument, in a zoomable PhotoView, with a progress bar
 * while it loads. onCreateView inflates the layout and keeps it, and onActivityCreated then finds
 * the views, adjusts the path, makes sure the shared Universal Image Loader singleton is
 * initialized, and starts an asynchronous load. The load listener drives the progress bar and
 * turns a failure into a toast.
 */
package com.meldebex.fragment.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meldebex.activity.photo.PhotoView;
import com.meldebex.base.BaseFragment;
import com.meldebex.main.R;
import com.meldebex.widget.CommonToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class FragmentPhoto extends BaseFragment {

    private String path = "";
    /**
     * Kept from onCreateView because onActivityCreated looks up its children through it.
     */
    private View view;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.photoview, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        PhotoView imageView = (PhotoView) view.findViewById(R.id.photoview);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // A missing "path" argument gives an empty string rather than null, so the indexOf check
        // below cannot throw on it.
        path = getArguments().getString("path", "");
        if (path.indexOf("storage") != -1) {
            path = "file://" + path;
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 载入图片
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                    .build();
            ImageLoader.getInstance().init(config);
        }
        ImageLoader.getInstance().displayImage(path, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {//开始加载图片
                // The bar is shown when loading starts, and each of the three other callbacks
                // hides it again.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {// 加载图片失败
                progressBar.setVisibility(View.GONE);
                Log.e("FragmentPhoto", "图片加载出错");

                //获取失败类型
                String message = "";
                // The failure type picks the toast text; message stays empty only for a type not
                // listed here.
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "文件I/O错误";
                        break;
                    case DECODING_ERROR:
                        message = "解码错误";
                        break;
                    case NETWORK_DENIED:
                        message = "Downloads are denied";
                        break;
                    case OUT_OF_MEMORY:
                        message = "内存不足";
                        break;
                    case UNKNOWN:
                        message = "Unknown error";
                        break;
                }
                CommonToast.show(message);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {//加载图片成功。最终加载到的图片是loadedImage
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {//取消加载图片
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
