/*
 * Shows a grid of images chosen for upload, where the last entry is always drawn as the
 * add-picture button and every other entry shows its image with an overlay that depends on its
 * upload status. The constructor keeps the caller's list by reference, so the caller changes
 * statuses in that list and then refreshes the adapter. Statuses 1 to 4 and 11 load through
 * SDCardImageLoader sized to the screen; any other status loads the file through Glide.
 */
package com.meldebex.adapter.social;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.meldebex.bean.social.UploadImage;
import com.meldebex.main.R;
import com.meldebex.utils.social.SDCardImageLoader;
import com.meldebex.utils.social.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadImageAdapter extends BaseAdapter {

	private Context context;
	private List<UploadImage> imagePathList = new ArrayList<>();
	private SDCardImageLoader loader;

	public UploadImageAdapter(Context context, List<UploadImage> imagePathList) {
		this.context = context;
		this.imagePathList = imagePathList;
		// Created once per adapter, limited to the screen's width and height.
		loader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
	}

	@Override
	public int getCount() {
		return imagePathList == null ? 0 : imagePathList.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids can't tell entries apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadImage photo = (UploadImage) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_uploadimage, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.main_gridView_item_photo);
			holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.progressbar = (ProgressBar) convertView.findViewById(R.id.load_progressBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The last position is the add button whatever its entry holds; with 4 entries, positions
		// 0 to 2 are images and 3 is the button. Tag, color filter, status icon and progress bar
		// are all reset because the view may be recycled from an image cell.
		if (position == imagePathList.size() - 1) {
			holder.imageView.setTag(null);
			Glide.with(context).load(R.mipmap.icon_addpic_unfocused).into(holder.imageView);
			holder.imageView.setColorFilter(null);
			holder.iv_status.setVisibility(View.GONE);
			holder.progressbar.setVisibility(View.GONE);
		} else {
			Log.i("getView()", "getImgPath:" + photo.getImgPath());
			// The path is set as the view's tag; the Glide branches clear it instead.
			holder.imageView.setTag(photo.getImgPath());
			// Status 1 dims the image with a color filter and shows the progress bar, with no
			// status icon.
			if (photo.getStatus() == 1) {
				loader.loadImage(3, photo.getImgPath(), holder.imageView);
				holder.imageView.setColorFilter(context.getResources().getColor(R.color.bg_upload_image));
				holder.iv_status.setVisibility(View.GONE);
				holder.progressbar.setVisibility(View.VISIBLE);
			} else if (photo.getStatus() == 2) {
				loader.loadImage(3, photo.getImgPath(), holder.imageView);
				holder.imageView.setColorFilter(null);
				holder.iv_status.setVisibility(View.VISIBLE);
				holder.progressbar.setVisibility(View.GONE);
				holder.iv_status.setImageDrawable(context.getResources().getDrawable(R.mipmap.scan_item_normal));
			} else if (photo.getStatus() == 3) {
				loader.loadImage(3, photo.getImgPath(), holder.imageView);
				holder.imageView.setColorFilter(null);
				holder.iv_status.setVisibility(View.VISIBLE);
				holder.progressbar.setVisibility(View.GONE);
				holder.iv_status.setImageDrawable(context.getResources().getDrawable(R.mipmap.scan_item_error));
			} else if (photo.getStatus() == 4) {
				loader.loadImage(3, photo.getImgPath(), holder.imageView);
				holder.imageView.setColorFilter(null);
				holder.iv_status.setVisibility(View.VISIBLE);
				holder.progressbar.setVisibility(View.GONE);
				holder.iv_status.setImageDrawable(context.getResources().getDrawable(R.mipmap.scan_item_delete));
			} else if (photo.getStatus() == 11) {
				loader.loadImage(3, photo.getImgPath(), holder.imageView);
				holder.imageView.setColorFilter(null);
				holder.iv_status.setVisibility(View.GONE);
				holder.progressbar.setVisibility(View.GONE);
				holder.iv_status.setImageDrawable(context.getResources().getDrawable(R.mipmap.scan_item_delete));
			}else {
				holder.imageView.setTag(null);
				Glide.with(context).load(new File(photo.getImgPath())).into(holder.imageView);
				holder.progressbar.setVisibility(View.GONE);
				holder.imageView.setColorFilter(null);
				holder.iv_status.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		ImageView iv_status;
		ProgressBar progressbar;
	}
}
