/*
 * Wraps each subclass's layout in a shared base layout that holds a title bar, an optional second
 * title bar, an optional bottom delete button and a full-screen progress overlay. setContentView
 * must run before any title, progress or keyboard method, because initBaseView looks those views
 * up only then. The class tracks a current BaseFragment, set on attach, on registration, or by
 * class lookup in a cache. Option and popup menu events go to both the activity and that fragment.
 * Key presses pass through a fixed order: prepared hook, progress overlay, MENU, fragment and
 * finish hooks, then back-to-finish. onCreate sends the user to WelcomeActivity when a login is
 * required and FenteTix.loginAccount is null.
 */
package com.fentetix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.fentetix.fragment.BaseFragment;
import com.fentetix.fragment.BaseFragmentTabListener;
import com.fentetix.fragment.BaseTabFragment;
import com.fentetix.fragment.BaseTabFragment.TabChangeListener;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.manager.ImageOptionsManager.ImageOptionsStyle;
import com.fentetix.manager.RequestManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.utility.Print;
import com.fentetix.utility.PromptTool;
import com.fentetix.utility.StringTool;
import com.fentetix.widget.menu.YLOptionMenu;
import com.fentetix.widget.menu.YLOptionMenuItem;
import com.fentetix.widget.menu.YLOptionMenuListener;
import com.fentetix.widget.menu.YLPopupMenuItem;
import com.fentetix.widget.menu.YLPopupMenuListener;
import com.fentetix.widget.menu.YLPopupOptionMenu;
import com.fentetix.widget.menu.YLPopupOptionMenu.Style;
import com.fentetix.widget.menu.YLPopupOptionMenu.YLOptionMenuItemClickListener;

import java.util.HashMap;
import java.util.HashSet;

public abstract class BaseActivity extends FragmentActivity implements YLOptionMenuListener, YLPopupMenuListener, BaseFragmentTabListener, TabChangeListener {

	/**
	 * Starts as null, so the first setTitleContentTextView call (from initBaseView) sees a
	 * non-NORMAL style and installs the center TextView.
	 */
	private TitleStyle mTitleStyle;

	private static final boolean DEBUG = false;
	private static final String TAG = "BaseActivity";

	/**
	 * Records what the title's center slot holds. Only NORMAL means mTitleCenterTextView is
	 * attached there, and visibleTitleBar reinstalls it for the other two values.
	 */
	private enum TitleStyle { // title的样式
		NORMAL, CUSTOM_CONTENT_VIEW, CUSTOM_TITLE_VIEW;
	}

	/**
	 * enterActivityAnim acts only on the ENTER_ values and exitActivityAnim only on EXIT_RIGHT and
	 * EXIT_DOWN; any other value hits the default branch and changes nothing.
	 */
	public static enum ActivityAnim {

		ENTER_UP,
		ENTER_LEFT,
		EXIT_DOWN, 
		EXIT_RIGHT,
		ENTER_TRASPARENT
	}

	/**
	 * Message codes for mBaseUIHandler. All overlay and soft-keyboard changes go through that
	 * handler instead of touching views directly.
	 */
	private static final int HANDLER_SHOW_PROGRESSDIALOG = 1;
	private static final int HANDLER_DISMISS_PROGRESSDIALOG = 2;
	private static final int HANDLER_SHOW_INPUT_METHOD = 3;

	/**
	 * When true, every setCurrentFragment call with a non-null fragment asks that fragment to
	 * redraw the title bar through onRefreshTitleBar.
	 */
	protected boolean mIsNeedRefreshTitleLayout = false;  // 每次Fragment改变不必要需要每次都要Title显示，默认情况下所有Fragment相同

	/**
	 * Holds registered fragments for lookup by exact class in getBaseFragmentForCache. Being a
	 * set, registering the same instance twice stores it once.
	 */
	private HashSet<BaseFragment> mFragmentCache = new HashSet<BaseFragment>();
	private BaseFragment mCurrentFragment = null;

	/**
	 * Set to true by setCurrentFragment and cleared when the items are rebuilt, so each menu's
	 * items are rebuilt at most once per fragment change.
	 */
	private boolean mIsReloadYLOptionMenu = true;
	private boolean mIsReloadYLPopupMenu = true;

	/**
	 * Controls whether the MENU key opens the option menu in onKeyDown; changed through
	 * setYLOptionMenu.
	 */
	private boolean mIsUseYLOptionMenu = true;

	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Per-activity cache of image options keyed by style, filled by getImageOptions and cleared in
	 * onDestroy.
	 */
	private HashMap<ImageOptionsStyle, DisplayImageOptions> mAvatarOptionsSet = new HashMap<ImageOptionsStyle, DisplayImageOptions>();

	private ViewGroup mTitleRootView;
	private ViewGroup mTitleNormalLayout;
	private ViewGroup mTitleLayoutLeft;
	private ViewGroup mTitleLayoutRight;
	private ViewGroup mTitleLayoutContent;

	private ViewGroup mLayoutSecondTitleBar;
	private ViewGroup mLayoutBottomButton;

	private TextView mTitleCenterTextView;
	private Button mTitleLeftButton;
	private Button mTitleRightButton;
	private ImageView mTitleLeftImg;
	private ImageView mTitleRightImg;

	private TextView mSecondTitleTextView;
	private View mSecondButton;

	private FrameLayout mContentView;
	private View mProgressLayout;
	private TextView mProgressTextView;
	private ImageView mProgressImageView;
	private View mBtnDelete;

	/**
	 * Read by onKeyDown when BACK is pressed while the overlay is visible. Every dismiss message
	 * resets it to true.
	 */
	private boolean mIsProgressDialogCancelable = true; // dialog是否可以被手机返回键取消
	
	/**
	 * The inflated base_layout. It is the anchor for both menus and the window-token source for
	 * hideKeyboard, and it stays null until setContentView runs.
	 */
	private View mRootViwe;

	private ActivityFinishListener onActivityFinishListener;

	/**
	 * When set through setExitAnimEnable, customFinish uses exitAnim even if the left back image
	 * is absent, and BACK finishes through customFinish.
	 */
	private boolean isExitAnimEnable = false;
	private ActivityAnim exitAnim = ActivityAnim.EXIT_RIGHT;
	private YLPopupOptionMenu mYLOptionMenu;
	public YLPopupOptionMenu mYLPopupMenu;

	public static interface ActivityFinishListener {
		public void onActivityFinish();	
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity. The
	 * show, dismiss and keyboard requests therefore run there in the order they were sent.
	 */
	private Handler mBaseUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SHOW_PROGRESSDIALOG:
				// Hides the soft keyboard before covering the screen, so the keyboard does not
				// stay above the overlay.
				hideKeyboard();
				String text = (String) msg.obj;
				// A null or empty text keeps the previous label. For example, showProgressDialog()
				// passes null, so the label shows whatever text it last had.
				if (!TextUtils.isEmpty(text)) {
					mProgressTextView.setText(text);
				}
				// Visibility is read before it is changed, so the animation starts only on the
				// move from hidden to shown. Repeated show requests while the overlay is visible
				// only update the text.
				boolean visiable = mProgressLayout.getVisibility() == View.VISIBLE;
				if (!visiable) // 不可见设置为可见，然后更新动画
					mProgressLayout.setVisibility(View.VISIBLE);
				// The animation is loaded once and kept in the image view's tag, so later shows
				// and the dismiss branch reuse the same instance.
				if (mProgressImageView.getTag() == null) {
					Animation animation = AnimationUtils.loadAnimation(BaseActivity.this, R.anim.progress_anim);
					mProgressImageView.setTag(animation);
				}
				if (!visiable) { // 第一次显示设置动画效果
					Animation mLoadingAnim = (Animation) mProgressImageView.getTag();
					// Cancels any earlier run, then restarts the same animation so it loops until
					// the dismiss branch cancels it.
					mLoadingAnim.cancel();
					mLoadingAnim.setRepeatCount(Animation.INFINITE);
					mLoadingAnim.setRepeatMode(Animation.RESTART);
					mProgressImageView.startAnimation(mLoadingAnim);
				}
				break;
			case HANDLER_DISMISS_PROGRESSDIALOG:
				// Dismissing restores the default, so the next show without an explicit flag is
				// cancelable by BACK.
				setProgressDialogCancelable(true);// dismiss默认可以取消
				mProgressLayout.setVisibility(View.GONE);
				if (mProgressImageView.getTag() != null) {
					Animation a = (Animation) mProgressImageView.getTag();
					a.cancel();
				}
				break;
			case HANDLER_SHOW_INPUT_METHOD:
				// Errors from the input method service are ignored, so a failed keyboard request
				// does nothing.
				try {
					InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					m.showSoftInput((View) msg.obj, 0);
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	/**
	 * Besides finishing the activity on click, this instance is stored as the left image's tag.
	 * isCustomFinishAble checks that tag by identity to tell whether the back image is active.
	 */
	private OnClickListener customFinishListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			customFinish();
		}
	};


	/**
	 * Returns true and finishes when the intent carries extra_clear_top_finish set to true, as
	 * finishActivityClearTop sends. The target activity runs this from onNewIntent, or from
	 * onCreate when it is created anew and passes the login check, and so closes itself as well.
	 */
	private boolean clearTopFinish(Intent intent) {

		boolean result = false;
		if (intent != null) {

			if (intent.getBooleanExtra("extra_clear_top_finish", false)){

				finish();
				result = true;
			}
		}

		return result;

	}
	
	/**
	 * Uses the configured exitAnim only when isCustomFinishAble holds. Otherwise it passes an
	 * empty array, so finish runs with no exit transition.
	 */
	private void customFinish() {

		if (isCustomFinishAble()) {

			finish(exitAnim);
		} else {

			finish(new ActivityAnim[0]);
		}
	}
	/**
	 * Closes both menus. The toggle methods call this before deciding whether to show, so only one
	 * menu is open at a time.
	 */
	private void dismissMenus() {
		if (mYLPopupMenu != null)
			mYLPopupMenu.dismiss();

		if (mYLOptionMenu != null)
			mYLOptionMenu.dismiss();
	}
	/**
	 * 中间title
	 * 
	 * @return
	 */
	private TextView getTitleCenterTextView() {
		// Created once and reused. The maximum width is 60% of the screen width, so a 1080 px wide
		// screen gives 1080 * 0.6 = 648 px.
		if (mTitleCenterTextView == null) {
			mTitleCenterTextView = new TextView(this);
			mTitleCenterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.title_center_textSize));
			mTitleCenterTextView.setTextColor(getResources().getColor(R.color.title_center_textColor));
			mTitleCenterTextView.setSingleLine();
			mTitleCenterTextView.setMaxWidth((int) (getResources().getDisplayMetrics().widthPixels * 0.6));
		}
		return mTitleCenterTextView;

	}

	private YLPopupOptionMenu getYLOptionMenu() {

		// Built lazily and wired once. On both dismiss and item click, the activity's own callback
		// runs first, then the current fragment's, if one is set.
		if (mYLOptionMenu == null) {

			mYLOptionMenu = new YLPopupOptionMenu(this);

			mYLOptionMenu.setOnItemClickListener(new YLOptionMenuItemClickListener() {

				@Override
				public void onDismiss(YLOptionMenu menu) {

					onYLOptionsMenuClosed(menu);

					if (mCurrentFragment != null) {

						mCurrentFragment.onYLOptionsMenuClosed(menu);
					}

				}

				@Override
				public void onItemClick(YLOptionMenuItem item) {

					onYLOptionsItemSelected(item);

					if (mCurrentFragment != null) {

						mCurrentFragment.onYLOptionsItemSelected(item);
					}

				}
			});

		}

		return mYLOptionMenu;
	}

	private YLPopupOptionMenu getYLPopupMenu() {

		if (mYLPopupMenu == null) {

			// Same lazy wiring as getYLOptionMenu, but it routes to the popup-menu callbacks.
			mYLPopupMenu = new YLPopupOptionMenu(this);

			mYLPopupMenu.setOnItemClickListener(new YLOptionMenuItemClickListener() {

				@Override
				public void onDismiss(YLOptionMenu menu) {

					onYLPopupMenuClosed(menu);

					if (mCurrentFragment != null) {

						mCurrentFragment.onYLPopupMenuClosed(menu);
					}

				}

				@Override
				public void onItemClick(YLOptionMenuItem item) {

					// Each clicked item is cast to YLPopupMenuItem, so the popup menu must be
					// filled only with that type.
					YLPopupMenuItem popupItem = (YLPopupMenuItem) item;

					onYLPopupItemSelected(popupItem);

					if (mCurrentFragment != null) {

						mCurrentFragment.onYLPopupItemSelected(popupItem);
					}

				}
			});

		}

		return mYLPopupMenu;
	}

	private void initBaseView() {

		// Called from setContentView right after base_layout is attached, so these lookups find
		// views inside the new root.
		mTitleRootView = (ViewGroup) findViewById(R.id.layout_title_root);
		mTitleNormalLayout = (ViewGroup) findViewById(R.id.layout_normal_title);
		mTitleLayoutLeft = (ViewGroup) findViewById(R.id.layout_title_left);
		mTitleLayoutRight = (ViewGroup) findViewById(R.id.layout_title_right);
		mTitleLayoutContent = (ViewGroup) findViewById(R.id.layout_title_content);

		mLayoutSecondTitleBar = (ViewGroup) findViewById(R.id.layoutSecondTitleBar);
		mLayoutBottomButton = (ViewGroup) findViewById(R.id.layoutBottomButton);

		// Must come after mTitleLayoutContent is found, because it clears that layout and adds the
		// center TextView to it.
		setTitleContentTextView();
		
		mTitleLeftButton = (Button) findViewById(R.id.btnTitleLeft);
		mTitleRightButton = (Button) findViewById(R.id.btnTitleRight);
		mTitleLeftImg = (ImageView) findViewById(R.id.imgTitleLeft);
		mTitleRightImg = (ImageView) findViewById(R.id.imgTitleRight);

		mProgressLayout = findViewById(R.id.base_progress_layout);
		// Consumes every touch, so while the overlay is visible, views underneath cannot be
		// tapped.
		mProgressLayout.setOnTouchListener(new OnTouchListener() { // oncilck无效果
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mProgressTextView = (TextView) findViewById(R.id.txtProgressMsg);
		mProgressImageView = (ImageView) findViewById(R.id.imgProgressBar);
	}

	private boolean isCustomFinishAble() {

		// The && is evaluated before the ||. The result is true when the left image is visible and
		// tagged with customFinishListener (set by setLeftBackButton), or whenever
		// setExitAnimEnable has been called.
		return mTitleLeftImg.getVisibility() == View.VISIBLE && mTitleLeftImg.getTag() == customFinishListener || isExitAnimEnable;
	}

	private void setProgressDialogCancelable(boolean isCancelable) {
		this.mIsProgressDialogCancelable = isCancelable;
	}
	
	private void setTitleContentTextView() {
		
		// Does nothing when the center TextView is already installed, which avoids adding it
		// twice.
		if (mTitleStyle != TitleStyle.NORMAL) {
			
			mTitleStyle = TitleStyle.NORMAL;
			mTitleLayoutContent.removeAllViews();
			mTitleCenterTextView = getTitleCenterTextView();
			mTitleLayoutContent.addView(mTitleCenterTextView);
		}
		
	}
	
	private void ylOptionMenuOper() {

		// Acts as a toggle. It creates the menu once, rebuilds items after a fragment change
		// (fragment items first, then the activity's), then shows the menu only if it was hidden.
		if (mYLOptionMenu == null) {

			getYLOptionMenu();
			mYLOptionMenu.createMenu(Style.OPTION_MENU);
		}

		if (mIsReloadYLOptionMenu) {

			mIsReloadYLOptionMenu = false;

			mYLOptionMenu.getYLMenuItems().clear();

			if (mCurrentFragment != null) {

				mCurrentFragment.onCreateYLOptionsMenu(mYLOptionMenu.getYLMenuItems());
			}

			onCreateYLOptionsMenu(mYLOptionMenu.getYLMenuItems());
		}

		// Captured before dismissMenus so that a call made while the menu is open just closes it.
		// A call made while it is closed prepares and shows it.
		boolean isShowing = mYLOptionMenu.isShowing();

		dismissMenus(); // 首先都置为不可见，再判断否可见

		if (!isShowing) {

			if (mCurrentFragment != null) {

				mCurrentFragment.onPrepareYLOptionsMenu(mYLOptionMenu.getYLMenuItems());
			}

			onPrepareYLOptionsMenu(mYLOptionMenu.getYLMenuItems());

			int size = mYLOptionMenu.getYLOptionMenuSize();
			// An empty menu is never shown. For example, with no items after the prepare hooks,
			// size is 0 and the call only closes menus.
			if (size > 0) {

				mYLOptionMenu.notifyOptionMenuChange();
				mYLOptionMenu.show(mRootViwe);
			}
		}

	}

	private void ylPopupMenuOper(int style) {

		// Works like ylOptionMenuOper, but style selects which item layout is counted and
		// refreshed before showing.
		if (mYLPopupMenu == null) {

			getYLPopupMenu();
			mYLPopupMenu.createMenu(Style.POPUP_MENU);
		}

		if (mIsReloadYLPopupMenu) {

			mIsReloadYLPopupMenu = false;

			mYLPopupMenu.getYLMenuItems().clear();

			if (mCurrentFragment != null) {

				mCurrentFragment.onCreateYLPopupMenu(mYLPopupMenu.getYLMenuItems());
			}

			onCreateYLPopupMenu(mYLPopupMenu.getYLMenuItems());
		}

		boolean isShowing = mYLPopupMenu.isShowing();

		dismissMenus(); // 首先都置为不可见，再判断否可见

		if (!isShowing) {

			if (mCurrentFragment != null) {

				mCurrentFragment.onPrepareYLPopupMenu(mYLPopupMenu.getYLMenuItems());
			}

			onPrepareYLPopupMenu(mYLPopupMenu.getYLMenuItems());

			int size = mYLPopupMenu.getYLPopupMenuSize(style); 
			if (size > 0) {

				mYLPopupMenu.notifyPopupMenuChange(style);
				mYLPopupMenu.show(mRootViwe);
			}
		}

	}

	/**
	 * listview滑动监听，是否滑动时停止imageloaderd载入和滑动停止时载入
	 * @param listView
	 * @param pauseOnScrolling
	 * @param pauseOnFling
	 */
	public void applyScrollListener(ListView listView, boolean pauseOnScrolling, boolean pauseOnFling) {

		// A null list is ignored. Otherwise the image loader pauses loading while the list scrolls
		// or flings, as the two flags request.
		if (listView != null)
			listView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, pauseOnScrolling, pauseOnFling));
	}

	public boolean closeYLOptionsMenu() {

		// Closes both menus, not only the option menu, and always reports false.
		dismissMenus();
		return false;
	}

	public boolean closeYLPopupMenu() {

		dismissMenus();
		return false;
	}
	/**
	 * 隐藏写progressDialog
	 */
	public void dismissProgressDialog() {
		// Queued on mBaseUIHandler, so it takes effect after any show request sent earlier.
		mBaseUIHandler.sendEmptyMessage(HANDLER_DISMISS_PROGRESSDIALOG);
	}

	public void enterActivityAnim(ActivityAnim anim) {

		// The first value is the entering activity's animation and the second is the current
		// one's. activity_persistent keeps the old screen in place while the new one slides in.
		switch (anim) {

		case ENTER_LEFT:

			overridePendingTransition(R.anim.activity_enter_left, R.anim.activity_persistent);
			break;
		case ENTER_TRASPARENT:

			overridePendingTransition(R.anim.activity_alpha_up, R.anim.activity_alpha_down);
			break;
		case ENTER_UP:

			overridePendingTransition(R.anim.activity_enter_up, R.anim.activity_persistent);
			break;
		default:
			break;
		}
	}

	public void exitActivityAnim(ActivityAnim anim) {

		// Both cases keep the next screen still and animate the closing one out.
		switch (anim) {

		case EXIT_DOWN:

			overridePendingTransition(R.anim.activity_persistent, R.anim.activity_exit_down);
			break;
		case EXIT_RIGHT:

			overridePendingTransition(R.anim.activity_persistent, R.anim.activity_exit_right);
			break;
		default:
			break;
		}

	}

	/**
	 * The finish listener is notified before super.finish. The transition is applied after finish,
	 * and only the first argument is used.
	 */
	public void finish(ActivityAnim... ann) {

		if (onActivityFinishListener != null) {

			onActivityFinishListener.onActivityFinish();
		}

		super.finish();

		if (null != ann && ann.length > 0) {

			exitActivityAnim(ann[0]);
		}
	}

	public void finishActivityClearTop(Class<? extends Activity> clsActivity) {

		// The extra plus FLAG_ACTIVITY_CLEAR_TOP closes every activity above the target, and the
		// target then finishes itself in clearTopFinish.
		Intent intent = new Intent(this, clsActivity);
		intent.putExtra("extra_clear_top_finish", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		gotoActivity(intent);

	}

	public BaseFragment getBaseFragmentForCache(Class<?> clsFragment) {

		BaseFragment baseFragment = null;

		try {

			// A null class returns null. This return sits inside the try, so the finally-less
			// catch does not change the result.
			if (clsFragment == null)
				return null;

			for (BaseFragment f : mFragmentCache) {

				// Matches the exact runtime class, so a subclass of clsFragment is not found. If
				// several cached instances share the class, whichever the set iterates first is
				// returned.
				if (clsFragment.equals(f.getClass())) {

					baseFragment = f;
					break;
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return baseFragment;

	}

	public View getContentView() {

		return mContentView;
	}

	/**
	 * 获取当前的显示的BaseFramgent
	 * 
	 * @return
	 */
	public BaseFragment getCurrentFragment() {

		return mCurrentFragment;
	}

	public ImageLoader getImageLolder() {

		return mImageLoader;
	}
	
	
	public DisplayImageOptions getImageOptions(ImageOptionsStyle style) {

		// Only non-null options are cached. A style for which ImageOptionsManager returns null is
		// asked again on every call.
		DisplayImageOptions options = mAvatarOptionsSet.get(style);

		if (options == null) {

			options = ImageOptionsManager.getInstance().getAvatarOptions(style);
			if (options != null) {

				mAvatarOptionsSet.put(style, options);
			}
		}

		return options;
	}

	public void gotoActivity(Context context, Class<? extends Activity> targetActivityClass, ActivityAnim... anns) {

		// The transition is set right after startActivity, and only the first argument is used.
		startActivity(new Intent(context, targetActivityClass));

		if (null != anns && anns.length > 0) {

			enterActivityAnim(anns[0]);
		}
	}

	public void gotoActivity(Intent intent, ActivityAnim... anns) {

		startActivity(intent);

		if (null != anns && anns.length > 0) {

			enterActivityAnim(anns[0]);
		}
	}

	public void gotoActivityAndFinish(Context context, Class<? extends Activity> targetActivityClass, ActivityAnim... anns) {

		// Calls the framework finish(), not finish(ActivityAnim...), so onActivityFinishListener
		// is not notified and no exit transition is set.
		startActivity(new Intent(context, targetActivityClass));

		if (null != anns && anns.length > 0) {

			enterActivityAnim(anns[0]);
		}

		// Skips finish when the activity is already finishing.
		if (!isFinishing()) {

			finish();
		}
	}

	public void gotoActivityAndFinish(Intent intent, ActivityAnim... anns) {

		startActivity(intent);

		if (null != anns && anns.length > 0) {

			enterActivityAnim(anns[0]);
		}

		if (!isFinishing()) {

			finish();
		}
	}

	public void gotoActivityForResult(Context context, Class<? extends Activity> targetActivityClass, int requestCode, ActivityAnim... anns) {

		// The result comes back through onActivityResult with the same requestCode. The transition
		// is applied as in gotoActivity.
		startActivityForResult(new Intent(context, targetActivityClass), requestCode);

		if (null != anns && anns.length > 0) {

			enterActivityAnim(anns[0]);
		}
	}

	public void gotoActivityForResult(Intent intent, int requestCode, ActivityAnim... anns) {

		startActivityForResult(intent, requestCode);

		if (null != anns && anns.length > 0) {

			enterActivityAnim(anns[0]);
		}
	}

	public void hideKeyboard() {

		// Failures are swallowed, including a null mRootViwe when this runs before setContentView.
		try {
			((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mRootViwe.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	public void invisibleBottomButton() {

		// Removes the inflated button layout. visibleBottomButton must run again before
		// setDeleteButtonOnClick can attach to a new button.
		mLayoutBottomButton.setVisibility(View.GONE);
		mLayoutBottomButton.removeAllViews();
	}

	public void invisibleSecondTitleBar() {

		// Removes the inflated second-bar layout. visibleSecondTitleBar inflates a fresh one when
		// needed.
		mLayoutSecondTitleBar.removeAllViews();
		mLayoutSecondTitleBar.setVisibility(View.GONE);

	}

	protected final boolean isAccountLogin() {

		// Reads the shared static FenteTix.loginAccount; any non-null account counts as logged in.
		return FenteTix.loginAccount != null;
	}

	protected boolean isActivityCheckLogin() {

		// Subclasses return false to skip the redirect to WelcomeActivity in onCreate.
		return true;
	}

	

	/**
	 * 显示progressDialog时点击返回键是否可以取消
	 * 
	 * @return
	 */
	public boolean isProgressDialogCancelable() {
		return mIsProgressDialogCancelable;
	}

	/**
	 * progressDialog是否显示
	 * 
	 * @return
	 */
	public boolean isProgressDialogShown() {
		return mProgressLayout.getVisibility() == View.VISIBLE; // 不可见已经取消
	}

	public boolean isSecondTitleBarVisible() {

		return mLayoutSecondTitleBar.getVisibility() == View.VISIBLE;
	}

	/**
	 * 是否去除窗口标题栏，默认为true
	 * @return
	 */
	protected boolean isWindowNoTitle() {

		// Subclasses return false to keep the window title. The feature is requested in onCreate,
		// so it must happen before setContentView.
		return true;
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

		if (Print.ENABLE_D) {
		}

		// Every attached BaseFragment becomes the current fragment, which also marks both menus
		// for rebuild.
		if (fragment != null && fragment instanceof BaseFragment) {

			this.setCurrentFragment((BaseFragment) fragment);
		}
	}

	/**
	 *  注意这里只注册BaseFragment， 不是activity中自定义Fragment
	 */
	@Override
	public void onBaseFragmentChange(BaseFragment baseFragment) {

		if (Print.ENABLE_D) {
		}

		// Delegates to registerFragment, which makes the fragment current and caches it.
		registerFragment(baseFragment);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an account, it opens WelcomeActivity in a new task with clear-top and finishes,
		// skipping the clear-top check and the title request.
		if (isActivityCheckLogin() && !this.isAccountLogin()) {

			Intent intent = new Intent(this, WelcomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		} else {

			// 是否有效清除本应该启动的Activity，如果是则直接finish
			this.clearTopFinish(this.getIntent());

			// requestWindowFeature must run before content is added, so subclasses should call
			// super.onCreate before setContentView.
			if (this.isWindowNoTitle()) {

				this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
			}
		}

	}

	@Override
	public boolean onCreateYLOptionsMenu(YLOptionMenu menu) {

		return false;
	}
	@Override
	public boolean onCreateYLPopupMenu(YLOptionMenu menu) {

		return false;
	}

	@Override
	protected void onDestroy() {
		// Only the per-activity caches are cleared. Any exception is ignored so the teardown
		// always completes.
		super.onDestroy();

		try {

			mAvatarOptionsSet.clear();
			mFragmentCache.clear();

		} catch (Exception e) { // 设防

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Subclasses can claim any key here before all of the base handling below.
		if (this.onKeyDownPrepared(keyCode, event)) {

			return true;
		}

		// Only the first press of a key is handled here. Auto-repeat events go straight to the
		// framework.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) { // 事件为首次按下
			if (Print.ENABLE_I) {
			}
			// While the overlay is visible, each key press is consumed. BACK dismisses the overlay
			// only when it is cancelable, and other keys do nothing.
			if (this.isProgressDialogShown()) { // dialog显示存在
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (isProgressDialogCancelable()) {// 可取消
						dismissProgressDialog();
					} 
				}
				return true;
			} else if( this.mIsUseYLOptionMenu && keyCode == KeyEvent.KEYCODE_MENU) {

				// MENU toggles the option menu when it is enabled through setYLOptionMenu.
				this.ylOptionMenuOper();
				return true;
			}else if (( this.mCurrentFragment != null && this.mCurrentFragment.onKeyDonw(keyCode)) || this.onKeyDownFinish(keyCode, event)) {
				
				// The current fragment's onKeyDonw is asked first. onKeyDownFinish is called only
				// when the fragment is absent or returns false.
				return true;
				
			} else if (keyCode == KeyEvent.KEYCODE_BACK && this.isCustomFinishAble()) {
				
				// BACK finishes through customFinish only when the back image or setExitAnimEnable
				// has made it custom. Otherwise BACK goes to the framework.
				this.customFinish();
				return true;

			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Hook for subclasses, checked after the current fragment. Returning true consumes the key.
	 */
	public boolean onKeyDownFinish(int keyCode, KeyEvent event) {
		
		return false;
	}
	/**
	 * Hook run before any base handling. Returning true consumes the key.
	 */
	public boolean onKeyDownPrepared(int keyCode, KeyEvent event) {
		
		return false;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Handles the clear-top intent sent by finishActivityClearTop when this activity is
		// already on the stack.
		this.clearTopFinish(intent);

	}

	@Override
	protected void onPause() {

		super.onPause();
		// Only the option menu is closed on pause. The popup menu is left as it is.
		if (mYLOptionMenu != null)
			mYLOptionMenu.dismiss();
	}

	@Override
	public boolean onPrepareYLOptionsMenu(YLOptionMenu menu) {

		return false;
	}
	@Override
	public boolean onPrepareYLPopupMenu(YLOptionMenu menu) {

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onYLOptionsItemSelected(YLOptionMenuItem item) {

		return false;
	}

	@Override
	public boolean onYLOptionsMenuClosed(YLOptionMenu menu) {

		return false;
	}

	@Override
	public boolean onYLPopupItemSelected(YLPopupMenuItem item) {

		return false;
	}

	@Override
	public boolean onYLPopupMenuClosed(YLOptionMenu menu) {

		return false;
	}

	@Override
	public void registerFragment(BaseFragment baseFragment) {

		try {

			// The fragment becomes current on every call, even when it is already cached. Only the
			// first registration adds it to the cache and subscribes a tab fragment's tab changes
			// to this activity.
			this.setCurrentFragment(baseFragment);

			if (!mFragmentCache.contains(baseFragment)) { // 缓存中这个Fragment不存在

				mFragmentCache.add(baseFragment);

				if (baseFragment instanceof BaseTabFragment) {

					((BaseTabFragment) baseFragment).setOnTabChangeListener(this);
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * 默认以post方式请求
	 * 
	 * @param url
	 * @param clsGenericT
	 * @param params
	 *            name_value
	 * @return
	 */
	public BaseBean requestSync(String url, Class<? extends BaseBean> clsGenericT, String... params) {

		// Delegates to the next overload with the method set to POST. params are passed through
		// unchanged.
		return requestSync(url, "POST", clsGenericT, params);
	}

	/**
	 * 根据传入参数确定GET/POST
	 * 
	 * @param url
	 * @param method
	 *            GET/POST
	 * @return
	 */
	public BaseBean requestSync(String url, String method, Class<? extends BaseBean> clsGenericT, String... params) {

		// Delegates to the shared RequestManager. clsGenericT is the BaseBean type the reply is
		// requested as.
		return RequestManager.getInstance().requestSync(url, method, clsGenericT, params);
	}

	@Override
	public void setContentView(int layoutResID) {

		// Both shorter overloads end in the three-argument version, so every layout is wrapped in
		// base_layout.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {

		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {

		// The subclass view goes inside base_content_layout. The same params are used for that
		// child and for the base root.
		mRootViwe = getLayoutInflater().inflate(R.layout.base_layout, null);

		mContentView = (FrameLayout) mRootViwe.findViewById(R.id.base_content_layout);
		mContentView.addView(view, params);
		super.setContentView(mRootViwe, params);

		// Runs after the root is attached, because it looks up views in base_layout.
		initBaseView();
	}

	/**
	 * 设置底层背景颜色 最好以color.xml中资源形式定义颜色，并使用getResources().getColor((xx id)
	 * 
	 * @param color
	 */
	public void setContentViewBackgroundColor(int color) {

		mContentView.setBackgroundColor(color);
	}

	public void setContentViewBackgroundResource(int resid) {

		mContentView.setBackgroundResource(resid);
	}

	public void setContentViewVisible(boolean visible) {

		// INVISIBLE keeps the content's layout space, unlike GONE.
		mContentView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setCornersVisibility(int visiable) {

		// Looks up viewCorners on every call. visiable takes a View visibility constant.
		findViewById(R.id.viewCorners).setVisibility(visiable);
	}

	/**
	 * Activity显示的Fragments只有一个，设置这么一个当前显示的Fragment是为了
	 * 1. 当用户按下menu键的时候Activity需要对哪个Framgnet做更新 2. xml定义的Fragment其后退键可以不由
	 * HOME键处理
	 * 
	 * 当前显示的是同一个Activity中的Fragment或者是Activity操作的Fragment?
	 * 3. 默认的TitleBar是Activity准备的
	 * 
	 * @param baseFragment
	 */
	protected void setCurrentFragment(BaseFragment baseFragment) {

		if (Print.ENABLE_D) {
		}

		// Any change marks both menus for rebuild, so the next open asks the new fragment for its
		// items.
		mCurrentFragment = baseFragment;

		this.mIsReloadYLOptionMenu = true;
		this.mIsReloadYLPopupMenu = true;

		if (mIsNeedRefreshTitleLayout && mCurrentFragment != null ) {

			mCurrentFragment.onRefreshTitleBar(this);
		}

	}

	protected void setCurrentFragment(Class<?> clsFragment) {

		if (Print.ENABLE_D) {
		}

		// Does nothing when no cached fragment has exactly this class.
		BaseFragment baseFragment = this.getBaseFragmentForCache(clsFragment);
		if (baseFragment != null) {

			this.setCurrentFragment(baseFragment);
		}

	}

	public void setDeleteButtonOnClick(OnClickListener onClickListener) {

		// mBtnDelete exists only after visibleBottomButton has inflated it. Before that, the
		// listener is silently dropped.
		if (mBtnDelete != null) {

			mBtnDelete.setOnClickListener(onClickListener);
		}

	}

	public void setExitAnimEnable(ActivityAnim anim) {

		// Once set, this flag is never cleared in this class, so every later BACK and customFinish
		// uses anim.
		this.isExitAnimEnable = true;
		this.exitAnim = anim;
	}

	public void setLeftBackButton(boolean... enable) {

		// The tag marks the image as the back button for isCustomFinishAble. Passing false removes
		// the tag: the image still finishes on click, but BACK is left to the framework unless
		// setExitAnimEnable was called.
		setLeftImageView(R.drawable.ic_back_btn_selector, this.customFinishListener);
		mTitleLeftImg.setTag(this.customFinishListener);

		if (null != enable && enable.length > 0) {

			if (!enable[0]) {

				mTitleLeftImg.setTag(null);
			}
		}
	}

	public void setLeftButton(int resource, OnClickListener onClickListener) {

		// Resolves the string id through StringTool, then shows the text button in place of the
		// image.
		setLeftButton(StringTool.getString(resource), onClickListener);
	}

	public void setLeftButton(final OnClickListener onClickListener) {

		// Shows the image with the new listener. Unlike the other setters, it leaves the text
		// button's visibility unchanged.
		mTitleLeftImg.setOnClickListener(onClickListener);
		mTitleLeftImg.setVisibility(View.VISIBLE);
	}

	public void setLeftButton(String name, OnClickListener onClickListener) {

		// Text button and image share the left slot. Setting one hides the other, as
		// setLeftImageView does in reverse.
		this.mTitleLeftButton.setText(name);
		this.mTitleLeftButton.setOnClickListener(onClickListener);
		this.mTitleLeftButton.setVisibility(View.VISIBLE);
		this.mTitleLeftImg.setVisibility(View.GONE);
	}

	public void setLeftImageView(int ResId, OnClickListener onClickListener) {

		mTitleLeftImg.setImageResource(ResId);
		mTitleLeftImg.setOnClickListener(onClickListener);
		mTitleLeftImg.setVisibility(View.VISIBLE);
		mTitleLeftButton.setVisibility(View.GONE);
	}

	public void setOnActivityFinishListener(ActivityFinishListener onActivityFinishListener) {
		// A single listener; a later call replaces it. Called only from finish(ActivityAnim...).
		this.onActivityFinishListener = onActivityFinishListener;
	}

	public void setRightBtnTxtColor(int color) {
		mTitleRightButton.setTextColor(color);
	}

	public void setRightButton(int resouce, OnClickListener onClickListener) {

		setRightButton(StringTool.getString(resouce), onClickListener);
	}

	public void setRightButton(String name, OnClickListener onClickListener) {

		// The right slot follows the same rule as the left: a text button and an image view, each
		// hiding the other.
		this.mTitleRightButton.setText(name);
		this.mTitleRightButton.setOnClickListener(onClickListener);
		this.mTitleRightButton.setVisibility(View.VISIBLE);
		this.mTitleRightImg.setVisibility(View.GONE);
	}

	public void setRightButtonVisible(boolean enable) {

		mTitleRightButton.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRightCommitIVEnabled(boolean enable) {

		// Only changes the enabled state; visibility is set through setRightImageView or
		// setRightImgVisible.
		this.mTitleRightImg.setEnabled(enable);
	}

	public void setRightImageView(int ResId, OnClickListener onClickListener) {

		mTitleRightImg.setImageResource(ResId);
		mTitleRightImg.setOnClickListener(onClickListener);
		mTitleRightImg.setVisibility(View.VISIBLE);
		mTitleRightButton.setVisibility(View.GONE);
	}

	public void setRightImgVisible(boolean enable) {

		mTitleRightImg.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRootViewBackgroundColor(int color) {

		mRootViwe.setBackgroundColor(color);
	}

	public void setRootViewBackgroundResource(int resid) {

		mRootViwe.setBackgroundResource(resid);
	}

	public void setSecondTitleBarOnClick(OnClickListener onClickListener) {

		// mSecondButton exists only after visibleSecondTitleBar. Before that, the listener is
		// dropped.
		if (this.mSecondButton != null) {

			mSecondButton.setOnClickListener(onClickListener);
		}

	}

	public void setSecondTitleText(int resource) {

		setSecondTitleText(getString(resource));
	}

	public void setSecondTitleText(String content) {

		// A null view means the second bar has not been inflated yet, so the text is ignored.
		if (mSecondTitleTextView != null)
			mSecondTitleTextView.setText(content);
	}

	/**
	 * 设置底层titlebar 背景颜色 最好以color.xml中资源形式定义颜色，并使用getResources().getColor((xx
	 * id)
	 * 
	 * @param color
	 */
	public void setTitleBgColor(int color) {
		mTitleRootView.setBackgroundColor(color);
	}

	public void setTitleBgResouce(int resourceId) {
		mTitleRootView.setBackgroundResource(resourceId);
	}

	public void setTitleContentView(View view, LinearLayout.LayoutParams parmas) {
		
		// Replaces the center TextView. The CUSTOM_TITLE_VIEW mark lets visibleTitleBar and
		// setTitleContentTextView put the TextView back later. With null params, the view's own
		// layout params are used.
		mTitleLayoutContent.removeAllViews();
		mTitleStyle = TitleStyle.CUSTOM_TITLE_VIEW;
		if (parmas == null)
			mTitleLayoutContent.addView(view);
		else
			mTitleLayoutContent.addView(view, parmas);
	}

	public void setTitleText(int resouce) {
		this.setTitleText(StringTool.getString(resouce));
	}

	public void setTitleText(String content) {

		// Writes to the center TextView even while a custom title view has replaced it, so the
		// text appears only after the TextView is reinstalled.
		mTitleCenterTextView.setText(content);
	}

	public void setYLOptionMenu(boolean use) {

		this.mIsUseYLOptionMenu = use;
	}

	public void showKeyboard(View view, boolean isDelay) {
		try {
			Message m = mBaseUIHandler.obtainMessage();
			m.what = HANDLER_SHOW_INPUT_METHOD;
			m.obj = view;
			// With isDelay, the request waits 150 ms. The handler's catch swallows any input
			// method failure.
			mBaseUIHandler.sendMessageDelayed(m, isDelay ? 150 : 0); // 延时发送
		} catch (Exception e) {
		}

	}

	/**
	 * 显示progresssDialog
	 */
	public void showProgressDialog() {
		// A null title keeps the overlay's previous label.
		showProgressDialog(null);
	}

	public void showProgressDialog(int resouce) {
		showProgressDialog(StringTool.getString(resouce));
	}

	/**
	 * 
	 * @param resource
	 * @param isCancelable
	 *            点击手机返回键是否可以取消progressDialog
	 */
	public void showProgressDialog(int resouce, boolean isCancelable) {
		showProgressDialog(StringTool.getString(resouce));
		// The flag is set at once, while the show itself is queued. A dismiss still waiting in the
		// queue resets the flag to true when it runs.
		setProgressDialogCancelable(isCancelable); // 设置点击返回键可以取消
	}

	public void showProgressDialog(String title) {
		Message m = mBaseUIHandler.obtainMessage();
		m.what = HANDLER_SHOW_PROGRESSDIALOG;
		m.obj = title;
		mBaseUIHandler.sendMessage(m);
	}

	public void showProgressDialog(String title, boolean isCancelable) {
		showProgressDialog(title);
		setProgressDialogCancelable(isCancelable);
	}

	/**
	 * 
	 * @param isCancelable
	 *            点击手机返回键是否可以取消progressDialog
	 */
	public void showProgressDialog(boolean isCancelable) {
		// Same as showProgressDialog() but sets the BACK-cancel flag, with the same queue ordering
		// as the other flag overloads.
		showProgressDialog(null);
		setProgressDialogCancelable(isCancelable); // 设置点击返回键可以取消

	}

	public void showToast(int id) {
		// The four showToast overloads delegate to PromptTool.
		PromptTool.showToast(id);
	}

	public void showToast(int iconId, int msgRid) {
		PromptTool.showToast(iconId, msgRid);
	}

	public void showToast(int id, String args) {
		PromptTool.showToast(id, args);
	}

	public void showToast(String content) {
		PromptTool.showToast(content);
	}

	public boolean showYLOptionMenu() {

		this.ylOptionMenuOper();
		// Reports the state after toggling. It is false when the call closed an open menu or when
		// the menu had no items.
		return mYLOptionMenu.isShowing();
	}

	public boolean showYLPopupMenu(int style) { // style用于分辨菜单布局

		this.ylPopupMenuOper(style);
		// The style is passed to ylPopupMenuOper, which counts and refreshes items for that
		// layout.
		return mYLPopupMenu.isShowing();
	}

	@Override
	public void unregisterFragment(BaseFragment baseFragment) {

		// Removes the fragment and clears the current one only when it is the same instance. Menus
		// are not marked for rebuild here.
		mFragmentCache.remove(baseFragment);

		if (mCurrentFragment == baseFragment) {// ==BaseFragment对象

			mCurrentFragment = null;
		}
	}

	public void visibleBottomButton() {

		// Reinflates the button on every call, so mBtnDelete points to a new view and its click
		// listener must be set again.
		mLayoutBottomButton.setVisibility(View.VISIBLE);
		mLayoutBottomButton.removeAllViews();
		mLayoutBottomButton.addView(getLayoutInflater().inflate(R.layout.base_delete_bottom_button, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mBtnDelete = mLayoutBottomButton.findViewById(R.id.btnDelete);
	}

	public void visibleSecondTitleBar() {

		// Reinflates the bar on every call, which resets its text and drops any listener set
		// through setSecondTitleBarOnClick.
		mLayoutSecondTitleBar.setVisibility(View.VISIBLE);
		mLayoutSecondTitleBar.removeAllViews();
		mLayoutSecondTitleBar.addView(getLayoutInflater().inflate(R.layout.base_layout_title_second, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mSecondTitleTextView = (TextView) mLayoutSecondTitleBar.findViewById(R.id.txtSecondTitle);
		mSecondButton = mLayoutSecondTitleBar.findViewById(R.id.btnSecondButton);
	}

	public void visibleTitleBar() {

		// Resets the title area to defaults. Subclasses call this first and then set text and
		// buttons, because everything below is cleared or hidden.
		mTitleRootView.setVisibility(View.VISIBLE);

		if (TitleStyle.CUSTOM_TITLE_VIEW == mTitleStyle) {

			// A custom title view may have changed the root's children, so the root gets the
			// normal title layout back before the center TextView is reinstalled.
			mTitleRootView.removeAllViews();
			mTitleRootView.addView(mTitleNormalLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			this.setTitleContentTextView();			
		}else if(TitleStyle.CUSTOM_CONTENT_VIEW == mTitleStyle){

			this.setTitleContentTextView();
		}

		// The center TextView always exists here, because initBaseView or the branches above have
		// installed it.
		mTitleCenterTextView.setText("");

		mTitleLeftButton.setVisibility(View.GONE);

		mTitleRightButton.setVisibility(View.GONE);

		mTitleLeftImg.setVisibility(View.GONE);
		mTitleRightImg.setVisibility(View.GONE);

		// Hides and empties both optional bars, so their views and listeners must be set up again
		// after this reset.
		invisibleSecondTitleBar();
		invisibleBottomButton();
	}

}
