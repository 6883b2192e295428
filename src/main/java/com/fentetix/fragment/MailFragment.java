package com.fentetix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentetix.activity.AvatarUploadActivity;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.MainActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.CustomViewPager;
import com.fentetix.widget.DeleteModeChangeListener;
import com.fentetix.widget.HorizontalIndicatorTopTabWidget;

import java.io.File;

/**
 * 信件标签：收件箱、联系人、系统消息三页。子页通过 getBaseFragment() 找到这里。
 */
public class MailFragment extends BaseTabFragment implements DeleteModeChangeListener {
	public static int sayHiUnRead = 0;
	public static int sayHiListSize = 0;

	private BaseFragment[] mFragments = new BaseFragment[3];
	private TextView txtUnReadMail;
	private TextView txtUnread;
	private int mPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mail_fragment, null);
		txtUnReadMail = (TextView) view.findViewById(R.id.txtUnReadMail);
		txtUnread = (TextView) view.findViewById(R.id.txtUnread);
		mHorizontalAnimTabWidget = (HorizontalIndicatorTopTabWidget) view.findViewById(R.id.tabWidget);
		mHorizontalAnimTabWidget.setOnTabClickListener(new HorizontalIndicatorTopTabWidget.OnTabClickListener() {
			@Override
			public void onTabClick(int position, View v) {
				mPager.setCurrentItem(position);
			}
		});
		mPager = (CustomViewPager) view.findViewById(R.id.viewPager);
		// 三页常驻，子页的视图不会被销毁
		mPager.setOffscreenPageLimit(2);
		// support-v4 r7 没有子 FragmentManager，子页加在 Activity 的 FragmentManager 上
		mPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.length;
			}

			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new MailInboxFragment() : position == 1 ? new MailContactFragment()
						: new MailSystemFragment();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				BaseFragment f = (BaseFragment) super.instantiateItem(container, position);
				f.setBaseFragment(MailFragment.this);
				f.setDeleteModeChangeListener(MailFragment.this);
				mFragments[position] = f;
				return f;
			}

			@Override
			public void finishUpdate(ViewGroup container) {
				super.finishUpdate(container);
				// 子页挂上后会各自登记为当前 Fragment，这里改回正在显示的一页
				if (!isHidden()) {
					setBaseFragmentChange(mFragments[mPager.getCurrentItem()]);
				}
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentPosition(position);
			}
		});
		setCurrentPosition(-1);
		refreshUnReadCount();
		return view;
	}

	/**
	 * position 为 -1 时保持当前页
	 */
	@Override
	public void setCurrentPosition(int position) {
		if (position >= 0) {
			mPosition = position;
		}
		if (mPager == null) {
			return;
		}
		mHorizontalAnimTabWidget.setSelection(mPosition);
		mPager.setCurrentItem(mPosition);
		BaseFragment f = mFragments[mPosition];
		if (f != null && f.getView() != null) {
			setBaseFragmentChange(f);
			if (f instanceof MailInboxFragment) {
				((MailInboxFragment) f).initFragment();
			}
		}
	}

	public void refreshUnReadCount() {
		if (txtUnReadMail != null) {
			MainActivity.showUnReadCount(txtUnReadMail, MainActivity.unreadCountMail);
			MainActivity.showUnReadCount(txtUnread, MainActivity.unreadCountAdmin);
		}
	}

	@Override
	public void onDeleteModeChange(boolean isDelete) {
		mHorizontalAnimTabWidget.setButtonsEnable(!isDelete);
	}

	@Override
	public void onRefreshTitleBar(BaseActivity activity) {
		if (activity != null) {
			activity.visibleTitleBar();
			activity.setTitleText(getResources().getStringArray(R.array.main_tabs_titles)[2]);
		}
	}

	/**
	 * 收件箱从这里发起的请求：1/4 相册，2 拍照，3 头像上传，100 设置问题
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MailInboxFragment inbox = (MailInboxFragment) mFragments[0];
		if (resultCode != Activity.RESULT_OK || inbox == null) {
			return;
		}
		if (requestCode == 100) {
			inbox.hideSetQuestionLayout();
		} else if (requestCode == 3) {
			inbox.hideUploadTitle();
		} else if (requestCode == 1 || requestCode == 2 || requestCode == 4) {
			Uri uri = requestCode == 2 ? Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					"temp_fentetix_avatar.jpeg")) : data == null ? null : data.getData();
			String path = requestCode == 4 ? UrlTool.getDocumentPicPath(getActivity(), uri) : UrlTool
					.getIntentDataFilePath(getActivity(), uri);
			if (TextUtils.isEmpty(path)) {
				getBaseActivity().showToast("文件或存储卡不存在");
			} else {
				Intent intent = new Intent(getActivity(), AvatarUploadActivity.class);
				intent.putExtra("path", path);
				intent.putExtra("isAvatar", true);
				intent.putExtra("from", "v2UploadAvatarMe");
				startActivityForResult(intent, 3);
			}
		}
	}
}
