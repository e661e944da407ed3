/*
 * Lists the comments of a car-friend topic, with each row showing the commenter's avatar, name,
 * time and text with emoticon images. A delete icon appears only on comments whose member id
 * matches the user id stored in SPAccounts. Deleting first asks for confirmation in a dialog. It
 * then hands the row position to the IDeleteCommentCallBack supplied at construction, and the
 * adapter itself leaves its list untouched.
 */
package com.meldebex.adapter.social;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.bean.CarFriendDetailBean;
import com.meldebex.main.R;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.utils.social.FaceUtils;
import com.meldebex.widget.CommonHintDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CarFriendCommentAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context mContext;
	private List<CarFriendDetailBean.TopicCommentsBean> list;
	private IDeleteCommentCallBack iDeleteCommentCallBack;

	public CarFriendCommentAdapter(Context context, List<CarFriendDetailBean.TopicCommentsBean> list, IDeleteCommentCallBack iDeleteCommentCallBack){
		this.mContext = context;
		this.list = list;
		this.iDeleteCommentCallBack = iDeleteCommentCallBack;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the list reference without copying or notifying, so the caller must call
	 * notifyDataSetChanged for the rows to change.
	 */
	public void setData(List<CarFriendDetailBean.TopicCommentsBean> list){
		this.list = list;
	}


	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) { 
		return list == null ? 0 : position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_carfriend_comment, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.l_headerimg);
			holder.name=(TextView) convertView.findViewById(R.id.l_name);
			holder.car=(TextView) convertView.findViewById(R.id.l_car_1);
			holder.time=(TextView) convertView.findViewById(R.id.l_time);
			holder.content=(TextView) convertView.findViewById(R.id.l_content);

			holder.l_delete=(ImageView) convertView.findViewById(R.id.l_delete);
			convertView .setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		final CarFriendDetailBean.TopicCommentsBean vo = list.get(position);
		CarFriendDetailBean.TopicCommentsBean.MemberBean user = vo.getMember();
		if(user != null){
			// The avatar URL is the member's image path appended to a fixed host prefix. The
			// default header image is shown while loading and on failure.
			Picasso.with(mContext).load( "https://app-host.example/android/" + user.getImgPath()).placeholder(R.mipmap.ic_default_header).error(R.mipmap.ic_default_header).into(holder.iv);
			if(VerifyUtils.isNull(user.getNickName())){
				// no nickname: show the account with its middle digits masked
				String account = user.getAccount();
				// Accounts of 9 or more characters keep the first three characters and everything
				// from index 9, so 12345678901 becomes 123******01. Shorter or null accounts are
				// shown as they are.
				if(account != null && account.length() >= 9){
					String cellPhone0 = account.substring(0, 3);
					String cellPhone1 = account.substring(9);
					account = cellPhone0 + "******"	+ cellPhone1;
				}
				holder.name.setText(account);
			} else {
				holder.name.setText(user.getNickName());
			}

			holder.time.setText(vo.getCommentTime());
			// The delete icon is shown only for the signed-in user's own comments. Its visibility
			// is set in both branches because rows are recycled.
			String userId = SPAccounts.getString("userId","");
			if(user.getId().equals(userId)){
				holder.l_delete.setVisibility(View.VISIBLE);
			} else {
				holder.l_delete.setVisibility(View.GONE);
			}
		}

		holder.l_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CommonHintDialog hintDialog = new CommonHintDialog(mContext, "确定删除评论", "确定", "取消", new CommonHintDialog.CommonHintCallBack() {
					@Override
					public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
						if(isOk){
							// position is the row index captured when this view was bound. The
							// callback is reached only when the dialog is confirmed.
							iDeleteCommentCallBack.onCommentDel(position);
						}
					}
				});
				hintDialog.show();
			}
		});

		// TextToFace's output is parsed as HTML, and each image source in it is read by the getter
		// below as an integer drawable resource id.
		String Content = FaceUtils.TextToFace(vo.getCommentContent());
		holder.content.setText(Html.fromHtml(Content,new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// A source that is not a number makes parseInt throw NumberFormatException.
				int id = Integer.parseInt(source);
				Drawable drawable = mContext.getResources().getDrawable(id);
				// An image from Html renders only within its bounds, so they are set to the
				// drawable's intrinsic size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				return drawable;
			}
		}, null));	

		return convertView;
	}

	//删除评论
	public interface IDeleteCommentCallBack{
		/**
		 * Receives the adapter position of the comment the user confirmed for deletion.
		 */
		void onCommentDel(int position);
	}

	// 定义控件
	private final static class ViewHolder {
		ImageView iv;
		TextView name;
		TextView time;
		TextView content;
		TextView car;
		ImageView l_delete;
	}
}
