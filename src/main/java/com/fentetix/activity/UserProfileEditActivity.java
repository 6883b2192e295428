/*
 * Loads the logged-in user's profile, shows it across two or three fragment pages, and saves edits
 * in two chained requests. findData asks for the profile. When onTaskResult receives it, mData is
 * stored and initViews builds the pager, whose adapter hands the same mData and its Mate object to
 * the page fragments. The title-bar save button calls submit, which sends the mate fields first.
 * Only when that succeeds are the base fields sent, and only when that succeeds is a change
 * broadcast sent and the screen closed, with the progress dialog shown across the whole chain.
 */
package com.fentetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.fragment.BaseFragment;
import com.fentetix.fragment.UserProfileEditBaseFragment;
import com.fentetix.fragment.UserProfileEditMateFragment;
import com.fentetix.fragment.UserProfileEditQuestionFragment;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.UserProfileBean;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.VerifyTools;
import com.fentetix.widget.HorizontalIndicatorTopTabWidget;

import java.util.ArrayList;

/**
 * @ClassName: UserProfileEditActivity
 * @Description: 用户资料编辑
 */

public class UserProfileEditActivity extends BaseTaskActivity {

	private static final boolean DEBUG = false;
	private static final String TAG = "UserProfileEditActivity";
	
	public static final String EXTRA_DEFAULT_POSITION = "extra_default_position";
	
	private HorizontalIndicatorTopTabWidget mHorizontalAnimTabWidget;
	private ViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	
	/**
	 * Index of the page on screen, kept in step with the tab widget by the page-change listener
	 * set in initViews.
	 */
	private int mCurrentPagerIndex = 0;
	
	/**
	 * Profile received from the server; null until the USER_PROFILE result arrives, which is why
	 * submit checks it before saving.
	 */
	private UserProfileBean.Data mData;

	private UserProfileEditMateFragment mMateFragment; //交友条件
	private UserProfileEditBaseFragment mBaseFragment; //基本资料
	private UserProfileEditQuestionFragment mQuestionFragment; //约会问题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When no account is logged in nothing is inflated or requested here; what else happens
		// then is up to isAccountLogin in the base class.
		if (isAccountLogin()) {
			setContentView(R.layout.user_profile_edit_activity);
			visibleTitleBar();
			setTitleText(R.string.txt_userProfile);
			setLeftBackButton(true);
			
			setRightButton(R.string.btn_save, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					submit();
				}
			});
			
			findData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onTaskResult(int requestCode, BaseBean data) {
		super.onTaskResult(requestCode, data);
		
		// Each request code is one step of the load or save chain; any other code is handled only
		// by the super call.
		switch (requestCode) {
			case TaskKey.USER_PROFILE:
				dismissProgressDialog();
				if (data.isStatusSuccess()) {
					mData = ((UserProfileBean)data).getData();
					initViews();
				} else {
					// Without profile data the pages cannot be built, so a failed load closes the
					// screen.
					finish();
				}
				
				break;
				
			case TaskKey.USER_MATE_MODIFY:
				if (data.isStatusSuccess()) {
					// Second step of a save: the mate fields were accepted, so the base fields go
					// out now, and the dialog stays visible until this step returns.
					requestAsync(TaskKey.USER_PROFILE_MODIFY,
							"user/profile-modify.do", BaseBean.class, getBaseParams());
				} else {
					// A failed mate step ends the chain here and the base fields are never sent.
					dismissProgressDialog();
				}
				break;
				
			case TaskKey.USER_PROFILE_MODIFY:
				dismissProgressDialog();
				if (data.isStatusSuccess()) {
					// Other screens are told the profile changed before this one closes.
					sendBroadcast(new Intent("action_user_profile_change"));//更新界面资料
					showToast(R.drawable.ic_toast_success, R.string.alert_save_success);
					finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
				} else {
					showToast(R.string.alert_save_failed);
				}
				break;
			default:
				
				break;
		}
	}
	
	/**
	 * Set from the "from" extra in findData; null when the caller passed no such extra.
	 */
	public String from="";
	
	private void findData() {
		from = getIntent().getStringExtra("from");
		showProgressDialog();
		requestAsync(TaskKey.USER_PROFILE, "user/profile.do", UserProfileBean.class);
	}
	
	/**
	 * Builds a flat key, value, key, value array from mData's Mate, leaving out each field that is
	 * null or empty. For example, a Mate with only gender and age1 set yields six entries: gender,
	 * its value, age1, its value, mateRestrict and its number as text.
	 */
	private String[] getMateParams() {
		
		ArrayList<String> params = new ArrayList<String>();
		
		if(!TextUtils.isEmpty(mData.getMate().getGender())) {
			params.add("gender");
			params.add(mData.getMate().getGender());
		}
		
		if(!TextUtils.isEmpty(mData.getMate().getPhoto())) {
			params.add("photo");
			params.add(mData.getMate().getPhoto());
		}
		
		if(!TextUtils.isEmpty(mData.getMate().getAge1())) {
			params.add("age1");
			params.add(mData.getMate().getAge1());
		}
		
		if(!TextUtils.isEmpty(mData.getMate().getAge2())) {
			params.add("age2");
			params.add(mData.getMate().getAge2());
		}
		
		if(!TextUtils.isEmpty(mData.getMate().getHeight1())) {
			params.add("height1");
			params.add(mData.getMate().getHeight1());
		}
		
		if(!TextUtils.isEmpty(mData.getMate().getHeight2())) {
			params.add("height2");
			params.add(mData.getMate().getHeight2());
		}
		
		if(!TextUtils.isEmpty(mData.getMate().getEducation1())) {
			params.add("education1");
			params.add(mData.getMate().getEducation1());
		}
		
		if(!TextUtils.isEmpty(mData.getMate().getWorkCity1())) {
			params.add("workCity1");
			params.add(mData.getMate().getWorkCity1());
		}
		
		if(!TextUtils.isEmpty(mData.getMate().getMarriage())) {
			params.add("marriages");
			params.add(mData.getMate().getMarriage());
		}
		
		params.add("mateRestrict");
		// mateRestrict is turned into text by concatenation and is sent even when every other mate
		// field is empty.
		params.add(mData.getMate().getMateRestrict()+"");
		return params.toArray(new String[params.size()]);
	}
	
	/**
	 * Same key/value layout as getMateParams, built from top-level profile fields plus hometown
	 * from the detail object; empty or null fields are omitted, so a profile with all of them
	 * blank gives an empty array.
	 */
	private String[] getBaseParams() {
		
		ArrayList<String> params = new ArrayList<String>();

		if(!TextUtils.isEmpty(mData.getWorkCityCode())) {
			params.add("workCity");
			params.add(mData.getWorkCityCode());
		}
		
		if(!TextUtils.isEmpty(mData.getHeight())) {
			params.add("height");
			params.add(mData.getHeight());
		}
		
		if(!TextUtils.isEmpty(mData.getMarriageCode())) {
			params.add("marriage");
			params.add(mData.getMarriageCode());
		}
		
		if(!TextUtils.isEmpty(mData.getEducationCode())) {
			params.add("education");
			params.add(mData.getEducationCode());
		}
		
		if(!TextUtils.isEmpty(mData.getNation())) {
			params.add("nation");
			params.add(mData.getNation());
		}
		
		if(!TextUtils.isEmpty(mData.getOccupation())) {
			params.add("occupation");
			params.add(mData.getOccupation());
		}
		
		if(!TextUtils.isEmpty(mData.getSalary())) {
			params.add("salary");
			params.add(mData.getSalary());
		}
		
		if(!TextUtils.isEmpty(mData.getBloodType())) {
			params.add("bloodType");
			params.add(mData.getBloodType());
		}
		
		if(!TextUtils.isEmpty(mData.getHouse())) {
			params.add("house");
			params.add(mData.getHouse());
		}
		
		if(!TextUtils.isEmpty(mData.getCar())) {
			params.add("car");
			params.add(mData.getCar());
		}
		
		if(!TextUtils.isEmpty(mData.getChildren())) {
			params.add("children");
			params.add(mData.getChildren());
		}
			
		if(!TextUtils.isEmpty(mData.getDetail().getHometown())) {
			params.add("hometown");
			params.add(mData.getDetail().getHometown());
		}
		
		return params.toArray(new String[params.size()]);
	}
	
	/**
	 * 初始化 各 项 UI控件
	 */
	private void initViews() {
		// The root view is revealed only after mData is set, so no page shows before data exists.
		findViewById(R.id.rootView).setVisibility(View.VISIBLE);
		//隐藏约会问题
		if(StringTool.isMale(FenteTix.loginAccount.getGender()) || !FenteTix.getSystemProperty().isQuestion()){
			findViewById(R.id.btnProfileQuestion).setVisibility(View.GONE);
		}
		
		
		mViewPager = (ViewPager)findViewById(R.id.viewPager);
		// A limit above the page count keeps every fragment alive, so switching pages never
		// destroys one.
		mViewPager.setOffscreenPageLimit(4);
		mHorizontalAnimTabWidget = (HorizontalIndicatorTopTabWidget)findViewById(R.id.tabWidget);
		
		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mViewPagerAdapter);
		//默认显示界面
		mCurrentPagerIndex = getIntent().getIntExtra(EXTRA_DEFAULT_POSITION, 1);
		mViewPager.setCurrentItem(mCurrentPagerIndex);
		mHorizontalAnimTabWidget.setSelection(mCurrentPagerIndex);
		// Swipes update the tab selection and tab clicks move the pager, so the two stay in
		// agreement either way.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCurrentPagerIndex = position;
				mHorizontalAnimTabWidget.setSelection(mCurrentPagerIndex);
				hideKeyboard();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		mHorizontalAnimTabWidget.setOnTabClickListener(new HorizontalIndicatorTopTabWidget.OnTabClickListener() {
			
			@Override
			public void onTabClick(int position, View v) {
				mViewPager.setCurrentItem(position);
			}
		});
	}
	
	/**
	 * Starts the save chain; before the profile has loaded nothing happens, and a nickname
	 * rejected by VerifyTools stops the save with a toast before any request.
	 */
	private void submit() {
		if (mData == null) {
			return;
		}
		if (VerifyTools.isNickName(mData.getNickname()) == false) {
			 showToast(getString(R.string.signup_nickname_error));
			 return;
		}
		if (mData != null) {
			showProgressDialog();
			requestAsync(TaskKey.USER_MATE_MODIFY,
					"user/mate-modify.do", BaseBean.class, getMateParams());
		}
	}
	
	private class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			// Two pages when the account is male or the system property turns questions off,
			// otherwise three, so position 2, the question page, only exists in the three-page
			// case.
			boolean isHiddenQuestion=StringTool.isMale(FenteTix.loginAccount.getGender()) || !FenteTix.getSystemProperty().isQuestion();
			return isHiddenQuestion?2:3;
		}
		/**
		 * Maps 0 to the mate fragment, 1 to the base fragment and 2 to the question fragment,
		 * creating each once and reusing it. The base fragment gets mData on every call, while the
		 * mate fragment gets its Mate only on creation; a missing Mate is replaced by an empty one
		 * stored in mData, so the fragment and getMateParams share one object.
		 */
		@Override
		public BaseFragment getItem(int position) {
			BaseFragment fragment = null;
			//取数据包装到子Fragment里
			if(position == 1){
				if(mBaseFragment == null){
					mBaseFragment = new UserProfileEditBaseFragment();
				}
				mBaseFragment.setData(mData);
				fragment = mBaseFragment;
			}else if(position == 0){
				if(mMateFragment == null){
					mMateFragment = new UserProfileEditMateFragment();
					if(mData.getMate() == null){
						mData.setMate(new UserProfileBean.Mate());
					}
					mMateFragment.setData(mData.getMate());
				}
				fragment = mMateFragment;
			}else if(position == 2){
				if(mQuestionFragment == null){
					mQuestionFragment = new UserProfileEditQuestionFragment();
				}
				fragment = mQuestionFragment;
			}
			
			return fragment;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}
		
		
	}
}
