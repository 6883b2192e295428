/*
 * Shows recommended users one per page in a swipeable pager, fetched page by page from the
 * recommend endpoint, with a placeholder "load item" normally kept as the last page. Selecting
 * that placeholder requests the next page, and onTaskResult merges the new users into mData and
 * fills the placeholder's views in place. Buttons and photo taps start say-hi, mail, attention or
 * profile actions, and each network result comes back to onTaskResult keyed by TaskKey. A sale
 * banner from the activity-tip request and a one-time auto-say-hi ad use flags and dates kept in
 * SPTool. mData, mCurrentPosition, mLoadPageItem and the captured mLoad* views are shared by the
 * pager callbacks, the adapter and the result handler.
 */
package com.fentetix.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.MailContentActivity;
import com.fentetix.activity.SaleActivity;
import com.fentetix.activity.ServicePriceActivity;
import com.fentetix.activity.ThridDataActivity;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.ActivityTipBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.RecommendBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.LocationTools;
import com.fentetix.utility.Print;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.dialog.CustomDialog;

import java.util.ArrayList;

/**
 * The fragment is its own click listener for the buttons and banners, and its own touch listener
 * for the photo on each pager page.
 */
public class RecommendFragment extends BaseTaskFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Because this is true, every Print.d call in the class runs.
     */
    private static final boolean DEBUG = true;
    private static final String TAG = "RecommendFragment";
    ViewGroup mRootView;
    private ViewPager mViewPager;
    private ImagePagerAdapter mImagePagerAdapter;
    private View mBtnSayHi;
    private ImageView mBtnWriteEmail;
    /**
     * Index into mData of the page on screen, kept in step by onPageSelected; -1 means no page
     * yet, and onCreate sets it to 0 once the placeholder is added.
     */
    private int mCurrentPosition = -1;
    /**
     * Backing list of the pager, since getCount returns its size; it holds the fetched users plus
     * the placeholder item.
     */
    private ArrayList<RecommendBean.Recommended> mData = new ArrayList<RecommendBean.Recommended>();
    private View mToast;
    private Animation mToastAnimiationIn;
    private Animation mToastAnimitionOut;
    /**
     * mIndexPage is the last page number requested and is raised before each request; mPageCount
     * is copied from the first successful recommend response only, while it is still 0.
     */
    private int mIndexPage = 0, mPageCount = 0;
    private View mLoadView;

    /**
     * Reset to false in onCreateView, so onResume refreshes the title bar once for each newly
     * created view.
     */
    private boolean mIsInitTitleBar = false;

    /**
     * Posts the delayed toast fade-out and the delayed page advance after a successful say-hi.
     */
    private Handler mUiHandler = new Handler();

    private View layoutSale;
    private ImageView imgIcon, imgClose;
    private TextView txtProcess, txtSaleDetail;

    /**
     * Auto-say-hi ad layout and its close button; their clicks are handled in onClick.
     */
    private View layoutAutoSayHiAd, imgCloseAutoSayHiAd;

    /**
     * User id of the last attention add or delete request, so the result can be matched to the
     * right item even if the user has swiped away since the request.
     */
    private String attUserId;

    /**
     * Builds the placeholder entry whose user id is the fixed marker "loadItem"; the pager shows
     * it as a spinner page and selecting it triggers the next fetch.
     */
    private RecommendBean.Recommended createLoadItem() {
        RecommendBean.Recommended recommended = new RecommendBean.Recommended();
        recommended.setUserId("loadItem");
        return recommended;
    }

    /**
     * When the adapter builds the placeholder page, it stores that page's views here; the
     * recommend result later draws the first new user into them and clears them.
     */
    private RecommendBean.Recommended mLoadPageItem;
    private ImageView mLoadImageView;
    private ProgressBar mLoadProgress;
    private TextView mLoadNickname;
    private TextView mLoadDistance;
    private ImageView mLoadVip;

    /**
     * Drives paging: reaching the placeholder loads more, and any other page syncs the attention
     * button.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (DEBUG) {
                Print.d(TAG, "--->onPageScrollStateChanged state=" + state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (DEBUG) {
                Print.d(TAG, "--->onPageSelected position=" + position);
            }
            // The position is stored first because the placeholder test below and later button
            // clicks read mCurrentPosition.
            mCurrentPosition = position;
            // Selecting the placeholder shows the load view and asks for the next page; selecting
            // a real user refreshes the attention button for that user.
            if (mLoadPageItem.equals(mData.get(mCurrentPosition))) {
                mLoadView.setVisibility(View.VISIBLE);
                queryRecommend();
            } else {
                mLoadView.setVisibility(View.GONE);
                refreshAttScroll(mData.get(mCurrentPosition));

            }
            // Moving past the first page also dismisses the auto-say-hi ad.
            if (position > 0) {
                invisibleAutoSayHiAd();
            }
        }
    };

    /**
     * Looks up all widgets in mRootView, so it must run after inflation and before setListeners,
     * which uses them. Users who are not male get the attention icon on the mail button, since for
     * them that button toggles attention.
     */
    private void findViews() {
        mBtnSayHi = mRootView.findViewById(R.id.btnSayHi);
        mBtnWriteEmail = (ImageView) mRootView.findViewById(R.id.btnWriteEmail);
        if (!StringTool.isMale(FenteTix.loginAccount.getGender())) {
            mBtnWriteEmail.setImageResource(R.drawable.bg_recommend_att_selector);
        }
        mViewPager = (ViewPager) mRootView.findViewById(R.id.viewPagerPhoto);
        mLoadView = mRootView.findViewById(R.id.loadView);
        mToast = mRootView.findViewById(R.id.layoutToast);
        mToast.setVisibility(View.GONE);

        layoutSale = mRootView.findViewById(R.id.layoutSale);
        imgIcon = (ImageView) mRootView.findViewById(R.id.imgIcon);
        imgClose = (ImageView) mRootView.findViewById(R.id.imgClose);
        txtProcess = (TextView) mRootView.findViewById(R.id.txtProcess);
        txtSaleDetail = (TextView) mRootView.findViewById(R.id.txtSaleDetail);

        layoutAutoSayHiAd = mRootView.findViewById(R.id.layoutAutoSayHiAd);
        imgCloseAutoSayHiAd = mRootView.findViewById(R.id.imgCloseAutoSayHiAd);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (DEBUG) {
            Print.d(TAG, "onActivityCreated");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (DEBUG) {
            Print.d(TAG, "onAttach");
        }
    }

    /**
     * Handles every registered button and banner; most paths also hide the auto-say-hi ad.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layoutAutoSayHiAd:
            invisibleAutoSayHiAd();
            break;
        case R.id.imgCloseAutoSayHiAd:
            // Only a confirmed dialog sends status "0" to the user-setting endpoint and hides the
            // ad; the cancel button has no listener.
            DialogTool.buildAlertDialog(getActivity(), 0, getString(R.string.alert_alert), getString(R.string.auto_say_close_alert),
                getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestAsync(TaskKey.CHANGE_USER_SETTING, "user/change-usersetting.do", BaseBean.class, "status", "0");
                        invisibleAutoSayHiAd();
                    }
                }, getString(R.string.btn_cancel), null).show();
            break;
        case R.id.imgClose:
            // Stores today's date under a user-scoped key; onResume compares it with the current
            // date, so the banner stays hidden and the tip is not refetched for the rest of that
            // day.
            SPTool.put(SPTool.getUserIdAppKey("key_sale_close_date"), CommonTool.getCurrentDate());
            // Dropping the cached tip makes refreshSaleTip hide the banner at once.
            tipBean = null;
            refreshSaleTip();
            break;
        case R.id.btnNext:
            // Advancing one page; if the next page is the placeholder, onPageSelected starts the
            // next fetch.
            mViewPager.setCurrentItem(mCurrentPosition + 1, true);
            invisibleAutoSayHiAd();
            break;
        case R.id.btnSayHi:
            if (mLoadPageItem != null && !TextUtils.isEmpty(mLoadPageItem.getUserId())) {
                getBaseActivity().showProgressDialog();
                // Says hi to the user on the current page; the progress dialog is dismissed when
                // the SAY_HI_V12 result arrives.
                requestAsync(TaskKey.SAY_HI_V12, "email/say-user-hi.do", BaseBean.class, "objMemberId", mData.get(mCurrentPosition).getUserId());
                MobclickAgent.onEvent(getActivity(), "v2ClickSayHi");
                if (StringTool.isMale(FenteTix.loginAccount.getGender())) {
                    MobclickAgent.onEvent(getActivity(), "v2ClickSayHiMale");
                } else {
                    MobclickAgent.onEvent(getActivity(), "v2ClickSayHiFemale");
                }
            }
            invisibleAutoSayHiAd();
            break;
        case R.id.btnWriteEmail:
            // Male users go to the mail composer for the current user; other users toggle
            // attention on that user instead.
            if (StringTool.isMale(FenteTix.loginAccount.getGender())) {
                if (mLoadPageItem != null && !TextUtils.isEmpty(mLoadPageItem.getUserId())) {
                    Intent intent = new Intent(getActivity(), MailContentActivity.class);
                    intent.putExtra("extra_obj_member_id", mData.get(mCurrentPosition).getUserId());
                    intent.putExtra("extra_is_write_letter", true);
                    getBaseActivity().gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
                }
                MobclickAgent.onEvent(getActivity(), "v2ClickMail");
                if (StringTool.isMale(FenteTix.loginAccount.getGender())) {
                    MobclickAgent.onEvent(getActivity(), "v2ClickMailMale");
                } else {
                    MobclickAgent.onEvent(getActivity(), "v2ClickMailFemale");
                }
            } else {
                // Guards the index before the attention request reads the current item.
                if (mData == null || mCurrentPosition >= mData.size() || mData.get(mCurrentPosition) == null) {
                    return;
                }
                getBaseActivity().showProgressDialog();
                // The id is saved before the request so refreshAttComplate can find this user when
                // the result returns.
                attUserId = mData.get(mCurrentPosition).getUserId();
                // An isAttention value of 1 means the user is already followed, so the tap removes
                // the attention; any other value adds it.
                if (mData.get(mCurrentPosition).getIsAttention() == 1) {
                    requestAsync(TaskKey.USER_ATTENTION_DELETE, "user/attention-delete.do", BaseBean.class, "userId",
                        attUserId);
                } else {
                    requestAsync(TaskKey.USER_ATTENTION_ADD, "user/attention-add.do", BaseBean.class, "userId",
                        attUserId);
                    MobclickAgent.onEvent(getActivity(), "v2ClickRecommendAtt");
                }
            }
            invisibleAutoSayHiAd();
            break;
        case R.id.layoutSale:
            // Only activity type "1" with a detail id opens the sale page; other banners ignore
            // the tap.
            if (tipBean != null && "1".equals(tipBean.getActivityType()) && !TextUtils.isEmpty(tipBean.getActivityDetailId())) {
                Intent intent = new Intent(getActivity(), SaleActivity.class);
                intent.putExtra("extra_activity_type", tipBean.getActivityType());
                intent.putExtra("extra_activity_detail_id", tipBean.getActivityDetailId());
                getBaseActivity().gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DEBUG) {
            Print.d(TAG, "onCreate");
        }
        mLoadPageItem = createLoadItem();
        mData.add(mLoadPageItem);
        mCurrentPosition = 0;
        queryRecommend();

        mToastAnimiationIn = new AlphaAnimation(0, 1);
        mToastAnimiationIn.setDuration(200);

        mToastAnimitionOut = new AlphaAnimation(1, 0);
        mToastAnimitionOut.setDuration(500);
        mToastAnimitionOut.setFillAfter(true);
    }

    /**
     * A new adapter and root view are built each time the view is created; setListeners attaches
     * the adapter to the new pager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImagePagerAdapter = new ImagePagerAdapter();
        mRootView = (ViewGroup) inflater.inflate(R.layout.recommend_fragment_layout, null);
        findViews();
        setListeners();
        mIsInitTitleBar = false;

        // The guide overlay shows until it is tapped once, which stores the flag so it never shows
        // again.
        if (!SPTool.getBoolean("KEY_RECOMMEND_GUIDE_1", false)) {
            View guideView = mRootView.findViewById(R.id.layoutGuide);
            guideView.setVisibility(View.VISIBLE);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);
                    SPTool.put("KEY_RECOMMEND_GUIDE_1", true);
                }
            });
        }
        if (DEBUG) {
            Print.d(TAG, "--->onCreateView hashCode=" + mRootView.hashCode() + ", mViewPager hashCode=" + mViewPager.hashCode());
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DEBUG) {
            Print.d(TAG, "onDestroy");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mRootView != null) {
            if (DEBUG) {
                Print.d(TAG, "--->onDestroyView hashCode=" + mRootView.hashCode());
                Print.d(TAG, "--->mRootView size=" + mRootView.getChildCount());
            }
            mRootView.removeAllViews();
            mRootView = null;
        }
        if (DEBUG) {
            Print.d(TAG, "--->mViewPager size=" + mViewPager.getChildCount() + ", mViewPager hashCode=" + mViewPager.hashCode());
        }
        getBaseActivity().getImageLolder().clearMemoryCache();
        if (DEBUG) {
            Print.d(TAG, "onDestroyView");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (DEBUG) {
            Print.d(TAG, "onDetach");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onRefreshTitleBar(BaseActivity activity) {
        super.onRefreshTitleBar(activity);
        if (activity != null) {
            activity.visibleTitleBar();
            activity.setTitleText(getResources().getStringArray(R.array.main_tabs_titles)[0]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (DEBUG) {
            Print.d(TAG, "onResume mCurrentPosition=" + mCurrentPosition);
        }
        if (!mIsInitTitleBar) {
            mIsInitTitleBar = true;
            onRefreshTitleBar(getBaseActivity());
        }

        // The sale banner is handled only while the auto-say-hi ad is not visible. A tip is
        // requested only if the banner was not closed today and no tip is cached, while
        // refreshSaleTip runs either way to show the cached state.
        if (layoutAutoSayHiAd.getVisibility() != View.VISIBLE) {
            if (!CommonTool.getCurrentDate().equals(SPTool.getString(SPTool.getUserIdAppKey("key_sale_close_date"), ""))) {
                if (tipBean == null) {
                    requestAsync(TaskKey.ACTIVITY_TIP, "activity/activity-tip.do", ActivityTipBean.class);
                }
            }
            refreshSaleTip();
        }
        // The size check keeps the index in range before the attention button is synced to the
        // current item.
        if (mData.size() > mCurrentPosition) {
            refreshAttScroll(mData.get(mCurrentPosition));
        }
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (DEBUG) {
            Print.d(TAG, "onStart");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (DEBUG) {
            Print.d(TAG, "onStop");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTaskResult(int taskId, BaseBean baseBean) {
        super.onTaskResult(taskId, baseBean);
        switch (taskId) {
        case TaskKey.RECOMMEND_INDEX:
            // End-of-pages status is accepted as well as success, so the last page's users are
            // still appended.
            if (baseBean.isStatusEndPage() || baseBean.isStatusSuccess()) {
                com.fentetix.task.bean.RecommendBean recommendBean = (RecommendBean) baseBean;
                if (mPageCount == 0) {
                    mPageCount = recommendBean.getPageCount();
                }
                if (recommendBean.getData() != null) {
                    // The placeholder is removed before merging and appended again afterwards so
                    // it stays last. Example: mData [A, B, load] and a response [B, C, D] where D
                    // has no avatar: the result is [A, B, C, load], with C as the first new item
                    // and newCount 1.
                    mData.remove(mLoadPageItem);
                    int size = recommendBean.getData().size();
                    RecommendBean.Recommended isNewRecommended = null;
                    int newCount = 0;
                    for (int i = 0; i < size; i++) {
                        RecommendBean.Recommended item = recommendBean.getData().get(i);
                        // An item without an avatar is skipped and the loop moves on to the next
                        // item.
                        if (TextUtils.isEmpty(item.getAvatar())) {
                            continue;
                        }
                        // Users already in mData are skipped; only the first one actually added is
                        // remembered for the attention sync below.
                        if (!mData.contains(item)) {
                            if (newCount == 0) {
                                isNewRecommended = item;
                            }
                            newCount++;
                            mData.add(item);
                        }
                    }
                    // If no users are held at all, the placeholder is not put back and a no-data
                    // toast is shown, leaving the pager empty.
                    if (mData.size() > 0) {
                        mData.add(mLoadPageItem);
                    } else {
                        getBaseActivity().showToast(R.string.alert_no_data);
                    }

                    if (mLoadView != null && mLoadView.getVisibility() == View.VISIBLE) {
                        mLoadView.setVisibility(View.GONE);
                    }

                    if (mImagePagerAdapter != null) {
                        mImagePagerAdapter.notifyDataSetChanged();
                    }

                    // In the else branch the placeholder page is still on screen. Because the
                    // placeholder was removed at that index, the index now normally holds the
                    // first new user, so that user's avatar and details are drawn into the
                    // captured views. The references are then cleared so the next placeholder page
                    // captures fresh ones.
                    if (mCurrentPosition == -1 && mData.size() > 0) {
                        mCurrentPosition = 0;
                    } else if (mLoadProgress != null && mLoadImageView != null && mCurrentPosition >= 0 && mCurrentPosition < mData.size()) {
                        loadImageView(mLoadImageView, mLoadProgress, mData.get(mCurrentPosition));
                        refreshRecommendItem(mData.get(mCurrentPosition));
                        mLoadProgress = null;
                        mLoadImageView = null;
                        mLoadNickname = null;
                        mLoadDistance = null;
                        mLoadVip = null;
                    }
                    // The attention button is synced only when the first new user is the one now
                    // on screen.
                    if (isNewRecommended != null) {
                        refreshAttOnDataLoad(isNewRecommended);
                    }
                }
            }
            break;
        case TaskKey.SAY_HI_V12:
            getBaseActivity().dismissProgressDialog();
            if (baseBean.isStatusSuccess()) {
                sayHiSuccess();
            }
            break;
        // Recording agreement stops refreshAutoSayHiAd from sending the "1" setting again.
        case TaskKey.CHANGE_USER_SETTING:
            if (baseBean.isStatusSuccess()) {
                SPTool.put(SPTool.getUserIdAppKey("auto_say_hi_agree_request"), true);
            }
            break;
        case TaskKey.USER_ATTENTION_ADD:
            getBaseActivity().dismissProgressDialog();
            // On success the in-layout toast is shown, the item and button are updated, and a
            // profile-change broadcast is sent.
            if (baseBean.isStatusSuccess()) {
                if (!TextUtils.isEmpty(baseBean.getMsg())) {
                    showToast(R.drawable.ic_toast_success, baseBean.getMsg());
                }
                refreshAttComplate(true);
                getActivity().sendBroadcast(new Intent("action_user_profile_change"));
            }
            // Non-VIP users see the VIP dialog after an attention add whether or not it succeeded,
            // at most twice in total: the stored count goes 0 to 1, then 1 to 2, and at 2 the
            // dialog is no longer shown. The key is not user-scoped.
            if (!FenteTix.loginAccount.isVipMember()) {
                int attCount = SPTool.getInt("key_attention_vip_show", 0);
                if (attCount < 2) {
                    showVipDialog(R.string.vip_dialog_title_txt1, R.string.vip_dialog_txt2);
                    attCount++;
                    SPTool.put("key_attention_vip_show", attCount);
                }
            }
            break;
        case TaskKey.USER_ATTENTION_DELETE:
            getBaseActivity().dismissProgressDialog();
            // Unlike the add path, the delete message uses the activity's toast.
            if (baseBean.isStatusSuccess()) {
                if (!TextUtils.isEmpty(baseBean.getMsg())) {
                    getBaseActivity().showToast(baseBean.getMsg());
                }
                refreshAttComplate(false);
                getActivity().sendBroadcast(new Intent("action_user_profile_change"));
            }
            break;
        case TaskKey.ACTIVITY_TIP:
            // The tip is cached even when the status is not success. refreshSaleTip then keeps the
            // banner hidden, and onResume does not refetch because tipBean is no longer null.
            tipBean = (ActivityTipBean) baseBean;
            if (baseBean.isStatusSuccess()) {
                refreshSaleTip();
                if (!TextUtils.isEmpty(tipBean.getContent())) {
                    MobclickAgent.onEvent(getActivity(), "v2RecommondSaleBannerShow");
                }
            }
            break;
        default:
            break;
        }
    }

    @SuppressWarnings("deprecation")
    private void refreshRecommendItem(RecommendBean.Recommended recommended) {
        if (recommended != null && mLoadNickname != null && mLoadDistance != null && mLoadVip != null) {
            mLoadNickname.setText(TextUtils.isEmpty(recommended.getNickname()) ? "" : recommended.getNickname());
            mLoadVip.setVisibility(recommended.getIsVipUser() != 0 ? View.VISIBLE : View.GONE);

            String distance = "";
            if (recommended.getLocationInfo() != null) {
                distance = LocationTools.getDistance(recommended.getLocationInfo().getLongitude(), recommended.getLocationInfo().getLatitude());
            }
            if (TextUtils.isEmpty(distance)) {
                mLoadDistance.setVisibility(View.GONE);
            } else {
                mLoadDistance.setText(distance);
                mLoadDistance.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests the next page number: the first call sends pageIndex 1 with a progress dialog, and
     * later calls send 2, 3 and so on without one.
     */
    private void queryRecommend() {
        mIndexPage++;
        // only the first page shows the progress dialog
        boolean isShowDialog = mIndexPage == 1;
        requestAsync(TaskKey.RECOMMEND_INDEX, "recommend/index.do", RecommendBean.class, isShowDialog,
            "pageIndex", String.valueOf(mIndexPage));
    }

    /**
     * Attaches the adapter and the page listener to the freshly found pager and registers the
     * click targets, so it must run after findViews.
     */
    private void setListeners() {
        mViewPager.setAdapter(mImagePagerAdapter);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mBtnSayHi.setOnClickListener(this);
        mBtnWriteEmail.setOnClickListener(this);
        imgClose.setOnClickListener(this);

        layoutSale.setOnClickListener(this);
        layoutAutoSayHiAd.setOnClickListener(this);
        imgCloseAutoSayHiAd.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void loadImageView(final ImageView imageView, final ProgressBar spinner, RecommendBean.Recommended recommended) {
        getBaseActivity().getImageLolder().displayImage(UrlTool.transformUrl(recommended.getAvatar(), FenteTix.avatarLargeType), imageView,
            getBaseActivity().getImageOptions(ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String uri, View view, FailReason reason) {
                    if (reason != null) {
                        switch (reason.getType()) {
                        case OUT_OF_MEMORY:
                            if (getBaseActivity() != null) {
                                getBaseActivity().getImageLolder().clearMemoryCache();
                            }
                            break;
                        case DECODING_ERROR:
                            break;
                        case IO_ERROR:
                            break;
                        case NETWORK_DENIED:
                            break;
                        case UNKNOWN:
                            break;
                        }
                        Print.e(TAG, uri);
                        if (spinner != null) {
                            spinner.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }
            });
    }

    /**
     * Builds one page per mData entry; notifyDataSetChanged in the recommend result tells it the
     * list has grown.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        /**
         * Uses getActivity, so the adapter must be created while the fragment is attached, as it
         * is in onCreateView.
         */
        ImagePagerAdapter() {
            inflater = getActivity().getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (DEBUG) {
                Print.d(TAG, "--->destroyItem hashCode=" + object.hashCode());
            }
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            RecommendBean.Recommended recommended = mData.get(position);
            View imageLayout = inflater.inflate(R.layout.recommon_image_pager_item, view, false);
            if (DEBUG) {
                Print.d(TAG, "--->instantiateItem position=" + position + ", hashCode=" + imageLayout.hashCode());
            }
            final ImageView imgPhoto = (ImageView) imageLayout.findViewById(R.id.imgPhoto);
            ImageView imgVip = (ImageView) imageLayout.findViewById(R.id.imgVip);
            TextView txtNickname = (TextView) imageLayout.findViewById(R.id.txtNickname);
            TextView txtDistance = (TextView) imageLayout.findViewById(R.id.txtDistance);
            txtNickname.setText(TextUtils.isEmpty(recommended.getNickname()) ? "" : recommended.getNickname());
            imgVip.setVisibility(recommended.getIsVipUser() != 0 ? View.VISIBLE : View.GONE);
            String distance = "";
            if (recommended.getLocationInfo() != null) {
                distance = LocationTools.getDistance(recommended.getLocationInfo().getLongitude(), recommended.getLocationInfo().getLatitude());
            }
            if (TextUtils.isEmpty(distance)) {
                txtDistance.setVisibility(View.GONE);
            } else {
                txtDistance.setText(distance);
                txtDistance.setVisibility(View.VISIBLE);
            }
            // A tap on the photo goes to onTouch, which opens the user's profile.
            imgPhoto.setOnTouchListener(RecommendFragment.this);
            ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.progressBarLoading);
            if (mLoadPageItem.equals(recommended)) {
                spinner.setVisibility(View.VISIBLE);
                view.addView(imageLayout, 0);
                mLoadImageView = imgPhoto;
                mLoadProgress = spinner;
                mLoadNickname = txtNickname;
                mLoadDistance = txtDistance;
                mLoadVip = imgVip;
            } else {
                loadImageView(imgPhoto, spinner, recommended);
                view.addView(imageLayout, 0);
            }
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    /**
     * Shows the success toast, then advances one page after 600 ms so the toast can be seen first.
     * If this fails, the activity's toast is shown instead.
     */
    private void sayHiSuccess() {
        try {
            showToast(R.drawable.ic_toast_success, getString(R.string.txt_sayhi_success));
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(mCurrentPosition + 1, true);
                }
            }, 600);
        } catch (Exception e) {
            getBaseActivity().showToast(R.drawable.ic_toast_success, getString(R.string.txt_sayhi_success));
        }
    }

    /**
     * Does nothing unless the icon id is positive and the message is non-empty. The fade-in runs
     * for 200 ms, and the 500 ms fade-out starts after 400 ms. Cancelling the animation first
     * restarts it when toasts come quickly one after another.
     */
    private void showToast(int iconResId, String message) {
        if (iconResId > 0 && !TextUtils.isEmpty(message)) {
            ((TextView) mToast.findViewById(R.id.toast_msg)).setText(message);
            ((ImageView) mToast.findViewById(R.id.toast_icon)).setImageResource(iconResId);
            mToast.setVisibility(View.VISIBLE);
            mToastAnimiationIn.cancel();
            mToast.startAnimation(mToastAnimiationIn);
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mToastAnimitionOut.cancel();
                    mToast.startAnimation(mToastAnimitionOut);
                }
            }, 400);
        }
    }

    /**
     * Touch-down coordinates, kept for comparison on ACTION_UP.
     */
    private float downX, downY;

    /**
     * Tap tolerance in pixels on each axis.
     */
    private int onClickSize = 5;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_UP:
            if (Math.abs(event.getX() - downX) > onClickSize || Math.abs(event.getY() - downY) > onClickSize) {
                return true;
            }
            invisibleAutoSayHiAd();
            if (!StringTool.isMale(FenteTix.loginAccount.getGender())) {
                Intent intent = new Intent(getActivity(), ThridDataActivity.class);
                intent.putExtra("extra_recommend_position", mCurrentPosition + 1);
                intent.putExtra("extra_is_nextenable", true);
                intent.putExtra("extra_user_id", mData.get(mCurrentPosition).getUserId());
                getBaseActivity().gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
            } else {
                Intent intent = new Intent(getActivity(), ThridDataActivity.class);
                intent.putExtra("extra_user_id", mData.get(mCurrentPosition).getUserId());
                getBaseActivity().gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
            }
            MobclickAgent.onEvent(getActivity(), "v2ShowThirdDataFromRecommend");
            if (StringTool.isMale(FenteTix.loginAccount.getGender())) {
                MobclickAgent.onEvent(getActivity(), "v2ShowThirdDataFromRecommendMale");
            } else {
                MobclickAgent.onEvent(getActivity(), "v2ShowThirdDataFromRecommendFemale");
            }
            return false;
        default:
            break;
        }
        return true;
    }

    /**
     * 根据MotionEvent对象的ACTION来判断当前是触摸屏幕还是离开屏幕的状态
     * 
     * @return String
     * @see <blockquote>
     *      
     *      <pre>
     *      int ACTION_CANCEL 一个非正常的事件取消
     *      int ACTION_DOWN 按下View（所有事件的开始）
     *      int ACTION_MOVE 滑动View
     *      int ACTION_OUTSIDE 超出View的边界
     *      int ACTION_UP 松开View
     *      int ACTION_POINTER_1_DOWN 有非主要的点按下
     *      int ACTION_POINTER_1_UP 有非主要的点松开
     *      
     *      int ACTION_POINTER_2_DOWN 有第二个点按下
     *      int ACTION_POINTER_2_UP 有第二个点松开
     *      int ACTION_POINTER_3_DOWN 有第三个点按下
     *      int ACTION_POINTER_3_UP 有第三个点松开
     *      
     *      int ACTION_MASK
     *      int ACTION_POINTER_INDEX_MASK
     *      int ACTION_HOVER_MOVE 鼠标光标移动且没有按键按下
     *      int ACTION_POINTER_ID_SHIFT
     *      int ACTION_HOVER_ENTER 鼠标光标进入View
     *      int ACTION_HOVER_EXIT 鼠标光标离开View
     * <pre>
     * </blockquote>
     */
    private String getActionString(int action) {
        // A value with no matching case gives "NONE:" followed by the raw number.
        String ac = "NONE:" + action;
        switch (action) {
        case MotionEvent.ACTION_CANCEL:
            ac = "ACTION_CANCEL";
            break;
        case MotionEvent.ACTION_DOWN:
            ac = "ACTION_DOWN";
            break;
        case MotionEvent.ACTION_MOVE:
            ac = "ACTION_MOVE";
            break;
        case MotionEvent.ACTION_OUTSIDE:
            ac = "ACTION_OUTSIDE";
            break;
        case MotionEvent.ACTION_UP:
            ac = "ACTION_UP";
            break;
        case MotionEvent.ACTION_POINTER_1_DOWN:
            ac = "ACTION_POINTER_1_DOWN";
            break;
        case MotionEvent.ACTION_POINTER_1_UP:
            ac = "ACTION_POINTER_1_UP";
            break;

        case MotionEvent.ACTION_POINTER_2_DOWN:
            ac = "ACTION_POINTER_2_DOWN";
            break;
        case MotionEvent.ACTION_POINTER_2_UP:
            ac = "ACTION_POINTER_2_UP";
            break;
        case MotionEvent.ACTION_POINTER_3_DOWN:
            ac = "ACTION_POINTER_3_DOWN";
            break;
        case MotionEvent.ACTION_POINTER_3_UP:
            ac = "ACTION_POINTER_3_UP";
            break;

        case MotionEvent.ACTION_MASK:
            ac = "ACTION_MASK";
            break;
        case MotionEvent.ACTION_POINTER_ID_MASK:
            ac = "ACTION_POINTER_INDEX_MASK";
            break;
        case 7:
            ac = "ACTION_HOVER_MOVE";
            break;
        case 8:
            ac = "ACTION_POINTER_ID_SHIFT";
            break;
        case 9:
            ac = "ACTION_HOVER_ENTER";
            break;
        case 10:
            ac = "ACTION_HOVER_EXIT";
            break;
        }

        return ac;
    }

    // ////////////////////vip//////////////
    private void goPayVipPage() {
        MobclickAgent.onEvent(getActivity(), "v2VipClickCount");
        Intent servicePriceIntent = new Intent(getActivity(), ServicePriceActivity.class);
        servicePriceIntent.putExtra("extra_service_type", 2);
        servicePriceIntent.putExtra("extra_service_from", 0);
        getBaseActivity().gotoActivity(servicePriceIntent, BaseActivity.ActivityAnim.ENTER_LEFT);
    }

    /**
     * Both buttons close the dialog; the positive button first opens the VIP purchase page.
     */
    private void showVipDialog(int titleResId, int msg) {
        MobclickAgent.onEvent(getActivity(), "v2VipDialogShowCount");
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
        customBuilder.setTitle(titleResId).setMessage(msg).setNegativeButton(R.string.vip_dialog_cancle_txt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setPositiveButton(R.string.vip_dialog_ok_txt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goPayVipPage();
                dialog.cancel();
            }
        });
        customBuilder.create().show();
    }

    // ////////////refresh atted////////

    private void refreshAttButton(boolean atted) {
        if (atted) {
            mBtnWriteEmail.setImageResource(R.drawable.bg_recommend_atted_selector);
        } else {
            mBtnWriteEmail.setImageResource(R.drawable.bg_recommend_att_selector);
        }
    }

    /**
     * Applies an attention result only for users who are not male. If the current page is no
     * longer the requested user, mData is searched for attUserId. The found item's isAttention is
     * set to 1 or 0 and the button image is updated to match.
     */
    private void refreshAttComplate(boolean atted) {
        if (!StringTool.isMale(FenteTix.loginAccount.getGender())) {
            RecommendBean.Recommended recommended = mData.get(mCurrentPosition);
            if (!TextUtils.isEmpty(attUserId) && recommended != null) {
                if (!attUserId.equals(recommended.getUserId())) {
                    for (RecommendBean.Recommended attedRecommended : mData) {
                        if (attUserId.equals(attedRecommended.getUserId())) {
                            recommended = attedRecommended;
                            break;
                        }
                    }
                }
                if (attUserId.equals(recommended.getUserId())) {
                    recommended.setIsAttention(atted ? 1 : 0);
                    refreshAttButton(atted);
                }
            }
        }
    }

    /**
     * After a merge, syncs the attention button only when the first new user is the one on the
     * current page.
     */
    private void refreshAttOnDataLoad(RecommendBean.Recommended isNewRecommended) {
        if (!StringTool.isMale(FenteTix.loginAccount.getGender())) {
            RecommendBean.Recommended currentRecommended = mData.get(mCurrentPosition);
            if (currentRecommended != null && isNewRecommended != null
                    && isNewRecommended.getUserId().equals(currentRecommended.getUserId())) {
                refreshAttButton(currentRecommended.getIsAttention() == 1);
            }
        }
    }

    /**
     * Used when a page is selected or the fragment resumes; male users keep their mail icon
     * unchanged.
     */
    private void refreshAttScroll(RecommendBean.Recommended recommended) {
        if (!StringTool.isMale(FenteTix.loginAccount.getGender())) {
            refreshAttButton(recommended.getIsAttention() == 1 ? true : false);
        }
    }

    /**
     * On its first call for a user, it marks the ad as shown, hides it and, unless agreement is
     * already stored, sends setting "1", then returns true. Later calls just hide the layout and
     * return false.
     */
    private boolean refreshAutoSayHiAd() {
        if (!SPTool.getBoolean(SPTool.getUserIdAppKey("auto_say_hi_showen"), false)) {
            SPTool.put(SPTool.getUserIdAppKey("auto_say_hi_showen"), true);
            layoutAutoSayHiAd.setVisibility(View.GONE);
            if (!SPTool.getBoolean(SPTool.getUserIdAppKey("auto_say_hi_agree_request"), false)) {
                requestAsync(TaskKey.CHANGE_USER_SETTING, "user/change-usersetting.do", BaseBean.class, "status", "1");
            }
            return true;
        } else {
            layoutAutoSayHiAd.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * The shown flag is set before the call, so refreshAutoSayHiAd always takes its later branch
     * here and only hides the ad.
     */
    private void invisibleAutoSayHiAd() {
        SPTool.put(SPTool.getUserIdAppKey("auto_say_hi_showen"), true);
        refreshAutoSayHiAd();
    }

    /**
     * Cached activity-tip response; null means none fetched yet or the banner was closed.
     */
    private ActivityTipBean tipBean;

    /**
     * The banner shows only for a successful tip with content. Types other than "1" hide the icon
     * and the action text, and the action text is also hidden when no button text is given.
     */
    private void refreshSaleTip() {
        if (tipBean == null || !tipBean.isStatusSuccess() || TextUtils.isEmpty(tipBean.getContent())) {
            layoutSale.setVisibility(View.GONE);
        } else {
            layoutSale.setVisibility(View.VISIBLE);

            if (!"1".equals(tipBean.getActivityType())) {
                imgIcon.setVisibility(View.GONE);
                txtProcess.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(tipBean.getBtnTxt())) {
                txtProcess.setText(tipBean.getBtnTxt());
            } else {
                txtProcess.setVisibility(View.GONE);
            }
            txtSaleDetail.setText(tipBean.getContent());
        }
    }
}
