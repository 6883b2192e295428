/*
 * Gives a ViewPager an endless loop of background images. One ImageView is built for each resource
 * id in advance, and page positions are wrapped onto them by modulo. destroyItem never removes a
 * view, so instantiateItem must handle a view that is still attached.
 */
package com.fentetix.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PayViewPageAdapter extends PagerAdapter {

	ImageView[] mImageViews;
	private int[] imgIds;


	/**
	 * imgs must be non-empty, because every position is taken modulo its length.
	 */
	public PayViewPageAdapter(Context context, int[] imgs) {
		this.imgIds = imgs;
		mImageViews = new ImageView[imgIds.length];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mImageViews[i] = imageView;
			imageView.setBackgroundResource(imgs[i]);
		}
	}

	@Override
	public int getCount() {
		// Reporting Integer.MAX_VALUE pages lets swiping go on; with 3 images, position 7 shows
		// image 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// views stay attached; instantiateItem re-adds them as needed
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// addView throws for a view that already has a parent, so the catch detaches it and adds
		// it again at index 0.
		try {
			((ViewPager) container).addView(mImageViews[position
					% mImageViews.length], 0);
		} catch (Exception e) {
			e.printStackTrace();
			((ViewPager) container).removeView(mImageViews[position
					% mImageViews.length]);
			((ViewPager) container).addView(mImageViews[position
					% mImageViews.length], 0);
		}
		return mImageViews[position % mImageViews.length];
	}

}
