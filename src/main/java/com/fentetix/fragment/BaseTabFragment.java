/*
 * Base for tab-hosting fragments: keeps a tab widget and a pager for subclasses, reports the shown
 * child fragment to one optional listener, and leaves setCurrentPosition to subclasses.
 */
package com.fentetix.fragment;

import android.view.View;

import com.fentetix.utility.Print;
import com.fentetix.widget.CustomViewPager;
import com.fentetix.widget.HorizontalIndicatorTopTabWidget;

public abstract class BaseTabFragment extends BaseFragment {

    private static final String TAG = "BaseTabFragment";
	protected HorizontalIndicatorTopTabWidget mHorizontalAnimTabWidget;
	protected CustomViewPager mPager;
	private View mDefaultCustomTitle;

	/**
	 * Logs when debug output is enabled, then notifies the listener; with none set, nothing else
	 * happens.
	 */
	protected void setBaseFragmentChange(BaseFragment pFragment){
	    if(Print.ENABLE_D) Print.d(TAG,"setBaseFragmentChange fragment="+pFragment);
        if(mChangeListener!=null) mChangeListener.onBaseFragmentChange(pFragment);
    }
	
	public interface TabChangeListener{
	    void onBaseFragmentChange( BaseFragment pFragment);
	};
	
	private TabChangeListener mChangeListener;
	
	public void setOnTabChangeListener(TabChangeListener pListener){
	    mChangeListener = pListener;
	}
	
	public abstract void setCurrentPosition(int position);
	
}
