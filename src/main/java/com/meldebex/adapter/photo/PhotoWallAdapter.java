/*
 * Backs a photo-picking grid in which each cell shows an image loaded from storage with a check
 * mark. Tapping the mark toggles the image's status between 0 and 1, and adds or removes its path
 * in a selection list shared with the caller. When needCount is positive it caps the number of
 * selected images. After each toggle the selection count is written onto the confirm button's
 * label.
 */
package com.meldebex.adapter.photo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.meldebex.bean.social.UploadImage;
import com.meldebex.main.R;
import com.meldebex.utils.social.SDCardImageLoader;
import com.meldebex.utils.social.ScreenUtils;
import com.meldebex.widget.CommonToast;

import java.util.ArrayList;
import java.util.List;

public class PhotoWallAdapter extends BaseAdapter{
	private List<UploadImage> imagePathList = new ArrayList<>();
	/**
	 * This is the same list object the caller passed in, so additions and removals made here are
	 * visible to the caller and through getData.
	 */
	private List<String> data = new ArrayList<>();
	private Button confirmBtn;
	private Context context;
	private SDCardImageLoader loader;
	/**
	 * Maximum number of selected images; 0 or less means no cap, since both the limit check and
	 * the button label test needCount > 0.
	 */
	private int needCount;
	
	public PhotoWallAdapter(Context context,List<UploadImage> imagePathList,final List<String> data,Button confirmBtn,int needCount){
		this.context = context;
		this.imagePathList = imagePathList;
		this.data = data;
		this.confirmBtn = confirmBtn;
		this.needCount = needCount;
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_wall_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.photo_wall_item_photo);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.photo_wall_item_cb);
			holder.photo_item_click = (ImageView) convertView.findViewById(R.id.photo_item_click);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Status 1 marks a selected image, which gets the checked icon and a tint. Any other value
		// clears both, which matters because a recycled cell may still carry the previous image's
		// look.
		final UploadImage vo = imagePathList.get(position);
		if (vo.getStatus() == 1){
			holder.checkBox.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_true));
			holder.imageView.setColorFilter(context.getResources().getColor(R.color.bg_image_checked));
		}else{
			holder.checkBox.setImageDrawable(context.getResources().getDrawable(R.mipmap.checkbox_false));
			holder.imageView.setColorFilter(null);
		}
		holder.imageView.setTag(vo.getImgPath());
		
		loader.loadImage(4, vo.getImgPath(), holder.imageView);
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting: with needCount 9 and nine paths already in data, the tap only shows a
				// toast. With eight, the status becomes 1 and the path is appended, giving nine.
				if (vo.getStatus() == 0){
					if(needCount > 0 && data.size() >= needCount){
						CommonToast.show("选择图片不能超过"+ needCount +"张");
					}else{
						vo.setStatus(1);
						if (!data.contains(vo.getImgPath())){
							data.add(vo.getImgPath());
						}else{
							Log.d("", vo.getImgPath()+"图片位置添加出错");
						}
					}
				}else{  
					vo.setStatus(0);
					if (data.contains(vo.getImgPath())){
						data.remove(vo.getImgPath());
					}else{
						Log.d("", vo.getImgPath()+"图片位置去除出错");
					}
				}
				// The label shows count and cap, e.g. three chosen of nine gives (3/9)完成; without
				// a cap it is just (3)完成.
				if(needCount > 0){
					confirmBtn.setText("("+data.size()+"/"+ needCount +")完成");
				}else{
					confirmBtn.setText("("+data.size()+")完成");
				}
				
				// Redraws the grid so the tapped cell picks up its new check icon and tint.
				notifyDataSetChanged();
			}
		});
		
		// Setting a listener makes this overlay clickable, so taps on it are taken and do nothing.
		holder.photo_item_click.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {}
		});
		return convertView;
	}
	private class ViewHolder{
		ImageView imageView;
		ImageView checkBox;
		ImageView photo_item_click;
	}
	
	public List<String> getData(){
		return data;
	}
}
