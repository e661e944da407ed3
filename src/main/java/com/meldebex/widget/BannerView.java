/*
 * Shows ad images in a ViewPager that loops without end and advances on its own, with a row of dot
 * indicators. loadData pads the ad list with a copy of the last ad at the front and a copy of the
 * first ad at the end. It then builds one ImageView per entry and starts on page 1. When a scroll
 * settles on a padding page, the pager jumps without animation to the real page that page copies.
 * A Handler posts runnable after mWhellCycle ms to move one page; dragging and detaching cancel
 * that post, and each idle state schedules it again.
 */
package com.meldebex.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.meldebex.activity.main.WebActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.BannerBean;
import com.meldebex.main.R;
import com.meldebex.utils.ConvertUtils;
import com.meldebex.utils.VerifyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义无限轮播BannerView
 *
 */
public class BannerView extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private Context mContext;
	private WrapContentHeightViewPager vp_banner;
	/**
	 * One ImageView per padded ad entry, kept index for index with mAdList. The adapter hands out
	 * these same views instead of creating new ones.
	 */
	private List<ImageView> mImageViews = new ArrayList<>();
	private List<BannerBean.ObjBean.AdListBean> mAdList;
	private BannerBean mBannerBean;
	private Handler mHandler = new Handler();
	/**
	 * Index of the real page into the padded list, between 1 and size-2 once a page has been
	 * selected. Both click handling and auto-advance read it.
	 */
	private int mImagePosition;
	private int mIndicatorPosition;
	/**
	 * Auto-advance delay in milliseconds. Every place that schedules runnable checks it, so a
	 * value of 0 or less turns auto-advance off.
	 */
	private long mWhellCycle = 3000;

	private LinearLayout ll_indicator;
	private View v_lastIndicator;



	public BannerView(Context context) {
		this(context,null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setGravity(Gravity.CENTER);
		//ViewPager
		LayoutParams vpParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		vp_banner = new WrapContentHeightViewPager(mContext);
		vp_banner.setLayoutParams(vpParams);
		vp_banner.setAdapter(mPagerAdapter);
		vp_banner.addOnPageChangeListener(this);


		//Indicator
		int margin = (int)ConvertUtils.dpToPx(5);
		LayoutParams llParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llParams.addRule(ALIGN_PARENT_BOTTOM);
		llParams.addRule(CENTER_HORIZONTAL, TRUE);
		llParams.setMargins(margin,margin,margin,margin);

		ll_indicator = new LinearLayout(mContext);
		ll_indicator.setLayoutParams(llParams);

		addView(vp_banner);
		addView(ll_indicator);

	}

	public void loadData(BannerBean bannerBeen){
		if (bannerBeen != null) {
			BannerBean.ObjBean objBean = bannerBeen.getObj();
			if (objBean != null) {
				mAdList = objBean.getAdList();
				if (!mAdList.isEmpty()) {
					// Example: ads A,B,C become C,A,B,C,A. Pages 1 to 3 are the real ads, and
					// pages 0 and 4 are the wrap-around copies.
					BannerBean.ObjBean.AdListBean startAdList = mAdList.get(mAdList.size()-1);
					BannerBean.ObjBean.AdListBean EndAdList = mAdList.get(0);
					mAdList.add(0,startAdList);
					mAdList.add(EndAdList);
					initImageView();
					initIndicator();
					mPagerAdapter.notifyDataSetChanged();
					// An offscreen limit equal to the page count keeps every page attached, so
					// looping never destroys and re-adds the ImageViews.
					vp_banner.setOffscreenPageLimit(mAdList.size());
					// Starts on the first real ad instead of the leading copy.
					vp_banner.setCurrentItem(1);
					if (mWhellCycle > 0) {
						mHandler.postDelayed(runnable,mWhellCycle);
					}
				}
			}

		}
	}

	private PagerAdapter mPagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mImageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view stays in mImageViews, so if the page is instantiated again, instantiateItem
			// adds back the same object.
			container.removeView(mImageViews.get(position));
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View view = mImageViews.get(position);
			container.addView(view);
			return view;
		}
	};
	private void initImageView() {
		mImageViews.clear();
		for (int i = 0; i < mAdList.size(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(this);
			mImageViews.add(imageView);
			String imageUrl = "https://app.example/android" + mAdList.get(i).getPath();
			// The banner drawable is shown both while the image loads and when loading fails.
			Glide.with(BaseApplication.getContext()).load(imageUrl).error(R.mipmap.bg_bannerl).placeholder(R.mipmap.bg_bannerl).into(imageView);
		}
	}

	private void initIndicator() {
		ll_indicator.removeAllViews();
		int margin = (int)ConvertUtils.dpToPx(2);
		// Only real ads get dots, so the count is the padded size minus the two copies. Dot i
		// belongs to page i+1.
		for (int i = 0; i < mAdList.size() - 2; i++) {
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(margin,0,margin,0);


			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundResource(R.mipmap.ic_indicator_gray);

			imageView.setLayoutParams(layoutParams);
			ll_indicator.addView(imageView);
		}
		// Dot 0 starts highlighted to match setCurrentItem(1).
		v_lastIndicator = ll_indicator.getChildAt(0);
		v_lastIndicator.setBackgroundResource(R.mipmap.ic_indicator_blue);
	}

	private void changeIndicator() {
		if (v_lastIndicator != null)
			v_lastIndicator.setBackgroundResource(R.mipmap.ic_indicator_gray);
		// mIndicatorPosition is mImagePosition - 1, so real page 1 lights dot 0.
		v_lastIndicator = ll_indicator.getChildAt(mIndicatorPosition);
		v_lastIndicator.setBackgroundResource(R.mipmap.ic_indicator_blue);	
	}

	@Override
	public void onClick(View v) {
		// Reads the ad at mImagePosition, the last selected real page, rather than looking up
		// which view was clicked. Type 5 opens WebActivity with the ad's name and url, and type 1
		// loads the url in a newly created WebView. Other types, or an empty url, do nothing.
		int type=mAdList.get(mImagePosition).getType();
		String title=mAdList.get(mImagePosition).getName();
		String api=mAdList.get(mImagePosition).getUrl();
		if (!VerifyUtils.isNull(api)) {
			if (type == 5) {//跳轉網頁
				Intent intent = new Intent(mContext,WebActivity.class);
				intent.putExtra("title",title);
				intent.putExtra("url",api);
				mContext.startActivity(intent);
			}else if(type==1){
				WebView mWab=new WebView(getContext());
				mWab.loadUrl(api);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Maps padding pages to the real page they copy. With a padded size of 5, page 0 maps to
		// 3, page 4 maps to 1, and pages 1 to 3 keep their own index.
		if(arg0 == 0){
			mImagePosition = mAdList.size() - 2;
		}else if(arg0 == mAdList.size() - 1){
			mImagePosition = 1;
		}else{
			mImagePosition = arg0;
		}
		mIndicatorPosition = mImagePosition - 1;
		changeIndicator();
		
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		switch (arg0) {
		case ViewPager.SCROLL_STATE_IDLE:
			// When scrolling stops, this jumps without animation from a padding page to its real
			// twin, which makes the loop appear endless; for a real page it has no effect. The
			// auto-advance delay then starts again from zero.
			vp_banner.setCurrentItem(mImagePosition, false);

			mHandler.removeCallbacks(runnable);
            if (mWhellCycle > 0) {
            	mHandler.postDelayed(runnable,mWhellCycle);
            }
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			// A user drag stops auto-advance until the scroll settles back to idle.
			mHandler.removeCallbacks(runnable);
			break;
		default:
			break;
		}
		
	}
	private final Runnable runnable = new Runnable() {

		@Override
		public void run() {
				// Moves one page forward with animation. From the last real page this lands on the
				// trailing copy, which onPageSelected and the idle handler map back to page 1. The
				// runnable does not post itself again; the next post comes from the idle state
				// after this scroll.
				vp_banner.setCurrentItem(mImagePosition + 1);
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mHandler.removeCallbacks(runnable);
		// Restarts only when images exist, so a banner attached before loadData does not try to
		// advance an empty pager.
		if (mWhellCycle > 0 && !mImageViews.isEmpty()) {
			mHandler.postDelayed(runnable,mWhellCycle);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels any pending advance so the Handler does not keep moving the pager after the view
		// is detached.
		mHandler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}



	public interface OnClickListener{
		public void onClick(String content);
	}

}
