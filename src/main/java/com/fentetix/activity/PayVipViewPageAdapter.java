/*
 * Loops a caller-supplied list of page views endlessly in a ViewPager, mapping each position onto
 * the list by modulo and adding or removing the matching view as pages are created and destroyed.
 */
package com.fentetix.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class PayVipViewPageAdapter extends PagerAdapter {

	private List<View> list;

	
	public PayVipViewPageAdapter(List<View> list) {
		this.list = list;
	}
	
	/**
	 * For example, position 5 with a 2-view list gives 1; the list must be non-empty, or the
	 * modulo throws.
	 */
	private int getRealPosition(int position) {
		return position % list.size();
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(list.get(getRealPosition(position)));
		
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		int relPosition = getRealPosition(position);
		((ViewPager) container).addView(list.get(relPosition));
		return list.get(relPosition);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
