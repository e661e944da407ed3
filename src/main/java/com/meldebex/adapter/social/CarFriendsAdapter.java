/*
 * Fills the car-friends topic feed, where each row shows the poster's avatar and masked name,
 * masked plate numbers, topic text, an image grid and counts. Rows also show the publish time and
 * the distance from the position saved in SPAccounts. The constructor reads that position, the
 * current date string and the like animation once, and getView reuses them for every row. Tapping
 * the author opens OwnerSpaceActivity, and tapping the content, comment count or view count opens
 * CarFriendDetailActivity for a result. Delete and like actions go back to the caller through
 * ICarFriendCallBack.
 */
package com.meldebex.adapter.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.meldebex.activity.social.CarFriendDetailActivity;
import com.meldebex.activity.social.OwnerSpaceActivity;
import com.meldebex.bean.social.CarFriendInfo;
import com.meldebex.bean.social.FriendInfo;
import com.meldebex.main.R;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.AppUtils;
import com.meldebex.utils.ConvertUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.EaseExpandGridView;
import com.zs.mobile.xmly.util.GlideToolUtil;

import java.util.ArrayList;
import java.util.List;

public class CarFriendsAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context mContext;
	private List<CarFriendInfo> mCarFriendList = new ArrayList<>();
	private LatLng meLatLng;
	private String currTime;
	private ICarFriendCallBack iCarFriendCallBack;
	/**
	 * Falls back to 0,0 when either stored coordinate is missing, so meLatLng is set in both
	 * branches and distances are then measured from that point.
	 */
	public CarFriendsAdapter(Context mContext, ICarFriendCallBack iCarFriendCallBack){
		this.mContext = mContext;
		this.iCarFriendCallBack = iCarFriendCallBack;
		mInflater = LayoutInflater.from(mContext);
		String lat = SPAccounts.getString("locationLat", "");
		String lon = SPAccounts.getString("locationLon", "");
		if(!VerifyUtils.isNull(lat) && !VerifyUtils.isNull(lon)){
			meLatLng = new LatLng(ConvertUtils.getDoubleForString(lat), ConvertUtils.getDoubleForString(lon));
		}else{
			meLatLng = new LatLng(0, 0);
		}
		Log.i("CarFriendsAdapter","CarFriendsAdapter_lat:"+lat+"_lon:"+lon);
		animation = AnimationUtils.loadAnimation(mContext, R.anim.good_anim);
		// Captured once, so the today test in getView compares against the date from when the
		// adapter was created.
		currTime = AppUtils.getCurrentDate();
	}

	/**
	 * Copies the items into a fresh list, so later changes to the caller's list do not reach the
	 * adapter. A null argument makes addAll throw, and rows refresh only after
	 * notifyDataSetChanged.
	 */
	public void setData(List<CarFriendInfo> carFriendList){
		mCarFriendList = new ArrayList<>();
		mCarFriendList.addAll(carFriendList);
	}

	@Override
	public int getCount() {
		return mCarFriendList != null ? mCarFriendList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mCarFriendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One Animation instance is shared by every row's like label.
	 */
	private Animation animation ;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_list_carfriends, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.l_headerimg);
			holder.ll_user = (LinearLayout) convertView.findViewById(R.id.l_ll_user);
			holder.ll_content = (LinearLayout) convertView.findViewById(R.id.l_ll_content);
			holder.del = (ImageView) convertView.findViewById(R.id.l_delete);
			holder.name = (TextView) convertView.findViewById(R.id.l_name);
			holder .car = (TextView) convertView.findViewById(R.id.l_car_1);
			holder.gridview = (EaseExpandGridView) convertView.findViewById(R.id.gridView);
			holder.title= (TextView) convertView.findViewById(R.id.l_title);
			holder.time = (TextView) convertView.findViewById(R.id.l_time);
			holder.distance = (TextView) convertView.findViewById(R.id.l_distance);
			holder.good = (TextView) convertView.findViewById(R.id.l_good);
			holder.one = (TextView) convertView.findViewById(R.id.tv_one);
			holder.eye = (TextView) convertView.findViewById(R.id.l_eye);
			holder.comment = (TextView) convertView.findViewById(R.id.l_comment);

			convertView .setTag(holder);
		}else{
			holder =  (ViewHolder) convertView.getTag();
		}
		final CarFriendInfo info = mCarFriendList.get(position);
		holder.eye.setText("" + info.getClickNum());
		holder.comment.setText("" + info.getCommentNum());
		holder.good.setText("" + info.getLikeNum());
		holder.title.setText(info.getTopicContent());

		final FriendInfo user = info.getMember();
		if (user != null) {
			String url = "https://app-host.example/android/" + user.getImgPath();
			new GlideToolUtil()
					.setRoundImage(mContext, url, R.mipmap.ic_default_header,
							holder.iv);

			// Same masking as for comments: 12345678901 shows as 123******01, while accounts under
			// 9 characters appear unchanged.
			if(VerifyUtils.isNull(user.getNickName())){
				// no nickname: show the account with its middle digits masked
				String account = user.getAccount();
				if(account != null && account.length() >= 9){
					String cellPhone0 = account.substring(0, 3);
					String cellPhone1 = account.substring(9);
					account = cellPhone0 + "******"	+ cellPhone1;
				}
				holder.name.setText(account);
			} else {
				holder.name.setText(user.getNickName());
			}
		}else{
			Glide.with(mContext).load(R.mipmap.ic_default_header).into(holder.iv);
			holder.name.setText("--");
		}

		// Delete is offered only when the stored user id equals the poster's id; a missing member
		// hides it.
		String userId = SPAccounts.getString("userId","");
		if(user != null && userId.equals(user.getId())){
			holder.del.setVisibility(View.VISIBLE);
		} else {
			holder.del.setVisibility(View.GONE);
		}
		// mask the middle of each 7-character plate number
		String[] cars = info.getCarInfs();
		String str = "";
		if (cars != null) {
			for (int i = 0; i < cars.length; i++) {

				// Only 7-character plates are shown, as the first two characters, three asterisks
				// and the last two, each followed by three spaces. For example, AB12345 becomes
				// AB***45; plates of other lengths are dropped.
				if (cars[i].length() == 7) {
					String chep = cars[i].substring(0, 2) + "***"
							+ cars[i].substring(5);
					str += chep +"   ";
				}

			}
			holder.car.setText(str);
		}else{
			holder.car.setText("");
		}

		if(meLatLng != null){
			LatLng latlong = new LatLng(info.getLat(),info.getLon());
			// Under 1000 m the distance is truncated to whole metres, so 850.7 gives 850m.
			// Otherwise it is shown in km through ConvertUtils.rounding to two places, e.g. 2345 m
			// enters as 2.345.
			double d = DistanceUtil.getDistance(latlong, meLatLng);
			holder.distance.setText(d < 1000 ? (int)d + "m" : ConvertUtils.rounding(d/1000,2) + "km");
		}else{
			holder.distance.setText("--");
		}
		// pubTime must contain a space between date and time. When the date part equals currTime,
		// the row reads 今天 plus the first five characters of the time part. Otherwise the date
		// loses its first five characters and the same time is appended.
		String[] time = info.getPubTime().split(" ");
		if(currTime.equals(time[0])){
			holder.time.setText("今天 "+ time[1].substring(0, 5));
		} else {
			holder.time.setText(time[0].substring(5) + " " + time[1].substring(0, 5));
		}
		// A new image adapter is built on every bind, since the recycled grid may still hold
		// another topic's images.
		holder.gridview.setAdapter(new CarFriendImageAdapter(mContext,info.getImgList()));

		holder.ll_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(user != null && !VerifyUtils.isNull(user.getId())) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("friend", user);
					bundle.putInt("type", 0);
					mContext.startActivity(new Intent(mContext, OwnerSpaceActivity.class).putExtras(bundle));
				}
			}
		});

		View.OnClickListener listener1 = new listener(info);
		holder.ll_content.setOnClickListener(listener1);
		holder.comment.setOnClickListener(listener1);
		holder.eye.setOnClickListener(listener1);

		// The grid is disabled and unpressed so it takes no clicks or pressed state of its own
		// inside the row.
		holder.gridview.setClickable(false);
		holder.gridview.setPressed(false);
		holder.gridview.setEnabled(false);

		holder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new CommonHintDialog(mContext, "确定删除评论", "确定", "取消", new CommonHintDialog.CommonHintCallBack() {
					@Override
					public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
						if(isOk){
							// Hands both position and item to the caller after confirmation; the
							// adapter itself removes nothing.
							iCarFriendCallBack.setDel(position, info);
						}
					}
				}).show();
			}
		});

		// isLike 1 marks a topic the user already liked and picks the filled thumb icon. It is set
		// in both branches because rows are recycled.
		if (info.getIsLike() == 1) {
			holder.good.setCompoundDrawablesWithIntrinsicBounds (R.mipmap.social_good_s, 0, 0, 0) ;
		} else {
			holder.good.setCompoundDrawablesWithIntrinsicBounds (R.mipmap.social_good, 0, 0, 0) ;
		}

		final TextView tv_one = holder.one;
		holder.good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TextView tv_good = (TextView)arg0;
				// An already-liked topic only flashes the 已赞 label. Otherwise the +1 label
				// flashes, setGood is called and the icon switches to liked at once. In both cases
				// a Handler on the current thread's looper hides the label again 1000 ms later.
				if (info.getIsLike() == 1) {
					tv_one.setText("已赞");
					tv_one.setVisibility(View.VISIBLE);
					tv_one.startAnimation(animation);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							tv_one.setVisibility(View.GONE);
						}
					}, 1000);

				} else {
					tv_one.setText("+1");
					iCarFriendCallBack.setGood(info, position);
					tv_good.setCompoundDrawablesWithIntrinsicBounds (R.mipmap.social_good_s, 0, 0, 0) ;

					tv_one.setVisibility(View.VISIBLE);
					tv_one.startAnimation(animation);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							tv_one.setVisibility(View.GONE);
						}
					}, 1000);
				}
			}
		});
		return convertView;
	}

	public interface ICarFriendCallBack{
		void setDel(int position, CarFriendInfo info);
		void setGood(CarFriendInfo info, int position);
	}

	/**
	 * Opens the topic detail with the id and plates, plus the avatar path, nickname and account
	 * when a member is present. It casts mContext to Activity for startActivityForResult with
	 * request code 100, so the adapter must be created with an Activity context.
	 */
	private class listener implements View.OnClickListener {
		private CarFriendInfo info;

		public listener(CarFriendInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View arg0) {
			FriendInfo user = info.getMember();
			Intent intent = new Intent(mContext,CarFriendDetailActivity.class);
			intent.putExtra("EXTRA_ID", info.getId());
			intent.putExtra("EXTRA_CARS", info.getCarInfs());
			if(user != null){
				intent.putExtra("EXTRA_HEADER", user.getImgPath());
				intent.putExtra("EXTRA_NICK_NAME", user.getNickName());
				intent.putExtra("EXTRA_ACCOUNTS", user.getAccount());
			}
			((Activity) mContext).startActivityForResult(intent, 100);
		}

	}

	private final static class ViewHolder {
		ImageView iv,del;
		TextView name, car, time, distance, title, one, eye, comment;
		TextView good;
		EaseExpandGridView gridview;
		LinearLayout ll_user, ll_content;
	}
}
