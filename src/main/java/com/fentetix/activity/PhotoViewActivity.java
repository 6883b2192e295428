/*
 * Full-screen pager that shows a list of photos passed in the intent, starting at a given index,
 * with a "current/total" counter. findData loads the list and start position (a saved instance
 * state overrides the intent's index), findViews binds ImagePagerAdapter, and the page listener
 * keeps the counter in step with the pager. Each page loads the large-size image with a spinner,
 * and tapping a photo toggles the top and bottom bars.
 */
package com.fentetix.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.UserProfileBean.PhotoInfo;
import com.fentetix.utility.UrlTool;

import java.util.ArrayList;

public class PhotoViewActivity extends BaseActivity {
	public final static String EXTRA_AVATAR_SET = "extra_avatar_set";
	public final static String EXTRA_DEFAULT_POSITION = "extra_default_position";
	private ViewPager mPager;
	private ArrayList<PhotoInfo> mAvatarDatas = new ArrayList<PhotoInfo>();
	/**
	 * Zero-based index of the shown page; the counter shows it plus one.
	 */
	private int mCurrentPosition = 0;
	private TextView mTxtImageCount;
	private View mTopView;
	private View mBottomView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isAccountLogin()) {
			getImageLolder().clearMemoryCache();
			setContentView(R.layout.photo_view_activity);
			// This must run before findViews, which reads mCurrentPosition to set the pager's
			// first page.
			findData(savedInstanceState);
			findViews();
			setListeners();
			// For example, opening at index 2 of 5 photos shows "3/5".
			mTxtImageCount.setText((mCurrentPosition + 1) + "/" + mAvatarDatas.size());
		}
	}
	
	private void findData(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		@SuppressWarnings("unchecked")
		ArrayList<PhotoInfo> photoInfos = (ArrayList<PhotoInfo>) bundle.getSerializable(EXTRA_AVATAR_SET);
		this.mAvatarDatas.clear();
		this.mAvatarDatas.addAll(photoInfos);
		// The intent's index is used on a first launch, and the saved state's index after the
		// activity is recreated.
		mCurrentPosition = bundle.getInt(EXTRA_DEFAULT_POSITION);
		if (savedInstanceState != null) {
			mCurrentPosition = savedInstanceState.getInt(EXTRA_DEFAULT_POSITION);
		}
		if (mAvatarDatas == null || mAvatarDatas.size() == 0) {
			finish();
		}
	}
	
	private void findViews() {
		mTopView = findViewById(R.id.topView);
		mBottomView = findViewById(R.id.bottomView);
		mTxtImageCount = (TextView)findViewById(R.id.txtImgCount);
		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setCurrentItem(mCurrentPosition);
		mPager.setOnPageChangeListener(mOnPageChangeListener);
	}
	
	/**
	 * Closes the viewer with the downward exit animation; both the back key and the layout can
	 * call it.
	 */
	public void closeActivity(View view) {
		finish(ActivityAnim.EXIT_DOWN);
	}
	
	private void setListeners() {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getImageLolder().clearMemoryCache();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			mCurrentPosition = position;
			mTxtImageCount.setText((mCurrentPosition + 1) + "/" + mAvatarDatas.size());
		}
	};
	
	@Override
	public boolean onKeyDownFinish(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity(null);
			return true;
		}else {
			return super.onKeyDownFinish(keyCode, event);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the pager's current item under the same key findData reads back when the activity
		// is recreated.
		outState.putInt(EXTRA_DEFAULT_POSITION, mPager.getCurrentItem());
	}
	
	private class ImagePagerAdapter extends PagerAdapter {
		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mAvatarDatas.size();
		}

		/**
		 * Each page is inflated separately, and the view itself is returned as the page key, which
		 * isViewFromObject matches by equality.
		 */
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.photo_view_item, view, false);
			ImageView imgPhoto = (ImageView) imageLayout.findViewById(R.id.imgPhoto);
			imgPhoto.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					refreshTopBottomBar();
				}
			});
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			// The spinner shows while the large-size URL loads and hides on either failure or
			// success. An out-of-memory failure also clears the memory cache.
			getImageLolder().displayImage(UrlTool.transformUrl(mAvatarDatas.get(position).getPhoto(), FenteTix.avatarLargeType), imgPhoto, getImageOptions(ImageOptionsManager.ImageOptionsStyle.AVATAR_LARGE), new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							switch (failReason.getType()) {
								case OUT_OF_MEMORY:
									getImageLolder().clearMemoryCache();
									break;
							}
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	
	/**
	 * isShown is used as the toggle state, and both bars are always set together.
	 */
	private void refreshTopBottomBar() {
		if (mTopView.isShown()) {
			mTopView.setVisibility(View.GONE);
			mBottomView.setVisibility(View.GONE);
		}else {
			mTopView.setVisibility(View.VISIBLE);
			mBottomView.setVisibility(View.VISIBLE);
		}
	}
}
