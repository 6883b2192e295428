/*
 * Shows the inbox as a paged pull-to-refresh list, with a header row, a greeting footer, one
 * promotional banner and a delete mode. findData sends the list request, and onTaskResult handles
 * each async result by task code. For list results, removeHeadViewData moves a leading kind 5 item
 * into the header, and convertListRule turns each remaining MailItem into a ViewRuleSet in
 * mItemRules, which BaseSimpleAdapter renders. Paging depends on mStartIndex, which always equals
 * the number of rule sets shown. Every full reload sets mCurrentPageIndex to 1, mStartIndex to 0
 * and mIsLastPage to false before calling findData. UI actions that must wait for a result are
 * posted to mHandler; headTitleController picks the banner from the last result's data2 (attach).
 */
package com.fentetix.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.AnswerMailActivity;
import com.fentetix.activity.BaseActivity.ActivityAnim;
import com.fentetix.activity.HandleEmailActivity;
import com.fentetix.activity.Html5Activity;
import com.fentetix.activity.MailContentActivity;
import com.fentetix.activity.MainActivity;
import com.fentetix.activity.MostConcernedQuestionActivity;
import com.fentetix.activity.NsActivity;
import com.fentetix.activity.OrigamiEnterActivity;
import com.fentetix.activity.RecNewActivity;
import com.fentetix.activity.SayHiReplyNew2Activity;
import com.fentetix.activity.SecretaryContentActivity;
import com.fentetix.activity.ServicePriceActivity;
import com.fentetix.activity.ThridDataActivity;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.EmailUnReadCount;
import com.fentetix.task.bean.GameAdShowableBean;
import com.fentetix.task.bean.MailListBean;
import com.fentetix.task.bean.MailListBean.Attach;
import com.fentetix.task.bean.MailListBean.MailItem;
import com.fentetix.task.bean.MailSayhiListBean;
import com.fentetix.task.bean.MailSayhiListBean.SayhiItem;
import com.fentetix.task.bean.NsTsCharmBean;
import com.fentetix.task.bean.QuicklyHandleEmailBean;
import com.fentetix.task.bean.SayhiBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DateUtil;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.Print;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.dialog.CustomDialog;
import com.fentetix.widget.dialog.IconDialog;
import com.fentetix.widget.listview.BaseSimpleAdapter;
import com.fentetix.widget.listview.BaseSimpleAdapter.LoadItemStyle;
import com.fentetix.widget.listview.ViewRule;
import com.fentetix.widget.listview.ViewRule.ImageLoadOption;
import com.fentetix.widget.listview.ViewRuleSet;
import com.fentetix.widget.listview.library.PullToRefreshBase;
import com.fentetix.widget.listview.library.PullToRefreshBase.Mode;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnPullEventListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnRefreshListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.State;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as its own click, pull-event, refresh and last-item listener; setListeners registers it on
 * the list and on the banner views, and initFooterView registers it on the footer slots.
 */
public class MailInboxFragment extends BaseTaskFragment implements OnClickListener, OnPullEventListener<ListView>, OnRefreshListener<ListView>,
		OnLastItemVisibleListener {
	/** TAG */
	private static final String TAG = "MailInboxFragment";
	private static final boolean DEBUG = false;

	/** 进入折纸页面的请求码 */
	private static final int REQUEST_CODE = 11;

	/** 马上处理邮件 */
	public final static int HANDLER_GO_TO_HANDLE_EAMIL_ACTIVITY = 998;
	/**
	 * These codes share one switch in mHandler with HANDLER_GO_TO_HANDLE_EAMIL_ACTIVITY (998), so
	 * every value must stay distinct.
	 */
	private static final int UPDATE_SAYHI_VIEW = 0x6;
	private static final int HIDE_SAYHI_VIEW = 0x7;
	private static final int HIDE_UPLOAD_TITLE = 0x8;
	private static final int SKIP_TO_QUESTION = 0x9;
	private static final int SKIP_TO_QUICKLY_HANDLE = 0xA;
	private static final int SKIP_TO_BUY_VIP = 0xB;

	/**
	 * 初始化
	 */
	public static boolean mIsInitQuery = false;
	/**
	 * Kept across onCreateView calls, so the list, header, footer and WebView are built only once
	 * per fragment instance.
	 */
	View rootView;
	/**
	 * Both flags are static, so they are shared by every instance in the process. The unread-count
	 * result checks isShowHelpBanner once and then clears it. It may set isBannerShown, which
	 * opening an unread item clears again.
	 */
	public static boolean isShowHelpBanner = true;
	public static boolean isBannerShown = false;

	/** 列表组件 */
	private PullToRefreshListView list;
	/** 列表适配器 */
	private BaseSimpleAdapter mAdapter;
	/** 列表元素View规则集合 */
	private ArrayList<ViewRuleSet> mItemRules = new ArrayList<ViewRuleSet>();

	/**
	 * 刷新完成
	 */
	private boolean mIsRefreshComplate = false;
	/** 加载下页下标 */
	private int mCurrentPageIndex = 1;
	/** 起始记录下标 */
	private int mStartIndex = 0;
	/** 是否下拉刷新 */
	private boolean mIsPullRefresh = false;
	/** 是否最后一页 */
	private boolean mIsLastPage = false;
	/** 是否删除模式 */
	private boolean mIsDeleteMode = false;
	/** 未读消息汇总 */
	private int mUnreadCount = 0;
	/** 要删除的元素集合 */
	private HashSet<String> mDeleteSet = new HashSet<String>();
	/**
	 * Marks template and question ids in mDeleteSet so they can be told apart from member ids. For
	 * example, template id "12" is stored as "sayhi_12". deleteData and the delete result strip
	 * the prefix again.
	 */
	private final String mSayhiDeletePrefix = "sayhi_";
	/** 组件View */
	private View layoutEmpty;
	private ImageView imgEmtpyLogo;
	private TextView txtEmtpyTitle;
	private TextView txtEmtpyMsg;
	private Button btnEmtpy;
	private View btnNs;
	private TextView txtCharm;
	private View layoutBanner;
	private View viewNs;
	private TextView txtJymj;
	private View imgClose;
	private View layoutBannerJymj;
	private TextView headViewUnreadCount;
	private TextView headViewContent;
	private TextView headViewTime;
	private View headViewLayout;
	private View headView;
	private View footerView;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView imageView11;
	private ImageView imageView22;
	private ImageView imageView33;
	private ImageView imageView44;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private View uploadImgLayout;
	private View layoutQuestion;
	private View layoutBannerGame;
	private WebView webviewGame;
	private ProgressBar loadingGame;
	private View interceptGame;
	/**
	 * data2 of the latest successful list result, and null until one arrives. headTitleController
	 * checks it for null. goSettingQuestion, hideUploadTitle and hideSetQuestionLayout read it
	 * directly, so they must run only after a list result.
	 */
	private MailListBean.Attach attach;

	/**
	 * Member ids greeted successfully from the footer since the last reset. sayhiRequest refuses
	 * ids already here, and a non-empty list makes isNeedRefreshFooter return true.
	 */
	private List<String> users;
	/**
	 * Current footer suggestions: index 0 to 3 map to slots 1 to 4 in onClick, sayhiSucHandler and
	 * loadFooterViewImage.
	 */
	private List<SayhiItem> items;
	/**
	 * Time the last footer list request was sent, compared with timeInterval in
	 * isNeedRefreshFooter. It starts at 0, so the first check always passes.
	 */
	private long refreshTime;
	/**
	 * Set in onCreate, and true only for a non-male account whose system property enables the
	 * feature. Either flag switches findData to the templateType request.
	 */
	private boolean isSayHiEnable = false;
	private boolean isQuestionEnable = false;
	/**
	 * Created on first use by requestQuicklyHandleEmail and reused later. dialogStart and
	 * dialogMinDuration keep it on screen for at least 1000 ms.
	 */
	private IconDialog handlingEmailDialog;
	private long dialogStart;
	private long dialogMinDuration = 1000l;
	/**
	 * Chosen by setSearchType. Values 1 and 2 are sent as emailFilter, and any other value sends
	 * no filter. It has no effect while either template flag is set.
	 */
	private int searchType = 0;
	/**
	 * Set from the quick-handle result. When true, the handler reloads the list from the first
	 * page after opening HandleEmailActivity.
	 */
	private boolean isRefreshAfterHandleEmail = false;
	/**
	 * True while one footer greeting request is in flight, so only one greeting runs at a time.
	 * The SAY_HI_V12 result and resetSayhiData clear it.
	 */
	private boolean isLoading = false;
	/**
	 * 3 * 60 * 1000 = 180000 ms: the footer list is requested again only when more than this has
	 * passed, unless someone was greeted.
	 */
	private long timeInterval = 3 * 60 * 1000;
	/**
	 * True only when the last list result's data2 had showFooter == 1. initFragment refreshes only
	 * while it is true.
	 */
	private boolean isAllowSeed = false;
	/**
	 * Set while the question settings page is open, so onResume does not reload the list when it
	 * returns. hideSetQuestionLayout clears it.
	 */
	private boolean isGoSetting = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Resets the static init flag so onResume runs a first load for this instance. The adapter
		// is given mItemRules itself, so changing that list and calling notifyDataSetChanged
		// redraws the rows.
		super.onCreate(savedInstanceState);
		mIsInitQuery = false;
		isSayHiEnable = FenteTix.getSystemProperty().isNewSayHi() && !StringTool.isMale(FenteTix.loginAccount.getGender());
		isQuestionEnable = FenteTix.getSystemProperty().isQuestion() && !StringTool.isMale(FenteTix.loginAccount.getGender());
		// 构建Adapter
		mAdapter = new BaseSimpleAdapter(getActivity(), R.layout.mail_list_item_inbox, mItemRules);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters: the header and footer views must exist before findViews adds the
		// header and checks the footer. setListeners needs the list and the header's layoutItem
		// that findViews and initHeadView set up.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.mail_list_fragment, null);
			initHeadView();
			initFooterView();
			findViews(rootView);
			setListeners();
			invisibleEmptyLayout();
		} else {
			// 缓存的rootView需要判断是否已经被加过parent，
			// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
			ViewGroup parent = (ViewGroup) rootView.getParent();
			// A cached view still attached to its old parent would throw when added again. A view
			// that is already detached needs no removal.
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	/**
	 * 初始化列表头部View
	 */
	private void initHeadView() {
		// The header becomes a list child, so it needs AbsListView.LayoutParams. Its height comes
		// from the search_item_height_new dimension.
		headView = getBaseActivity().getLayoutInflater().inflate(R.layout.origami_mail_header, null);
		headViewUnreadCount = (TextView) headView.findViewById(R.id.txtUnReadCount);
		headViewContent = (TextView) headView.findViewById(R.id.txtContent);
		headViewLayout = headView.findViewById(R.id.layoutItem);
		headViewTime = (TextView) headView.findViewById(R.id.txtTime);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(
				R.dimen.search_item_height_new));
		headView.setLayoutParams(param);
	}

	private void initFooterView() {
		// Builds the four greeting slots. imageView1 to 4 show avatars and take clicks together
		// with button1 to 4. imageView11 to 44 are overlay images that viewClicked and viewReset
		// switch.
		initSayhiDate();
		footerView = getBaseActivity().getLayoutInflater().inflate(R.layout.mail_footer_item, null);
		imageView1 = (ImageView) footerView.findViewById(R.id.image1);
		imageView2 = (ImageView) footerView.findViewById(R.id.image2);
		imageView3 = (ImageView) footerView.findViewById(R.id.image3);
		imageView4 = (ImageView) footerView.findViewById(R.id.image4);
		imageView11 = (ImageView) footerView.findViewById(R.id.image11);
		imageView22 = (ImageView) footerView.findViewById(R.id.image22);
		imageView33 = (ImageView) footerView.findViewById(R.id.image33);
		imageView44 = (ImageView) footerView.findViewById(R.id.image44);
		button1 = (Button) footerView.findViewById(R.id.btn1);
		button2 = (Button) footerView.findViewById(R.id.btn2);
		button3 = (Button) footerView.findViewById(R.id.btn3);
		button4 = (Button) footerView.findViewById(R.id.btn4);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		imageView4.setOnClickListener(this);
	}

	private void initSayhiDate() {
		// Fresh lists, filled later by greeting results and the footer list result.
		users = new ArrayList<String>();
		items = new ArrayList<MailSayhiListBean.SayhiItem>();
	}

	private void findViews(View rootView) {
		list = (PullToRefreshListView) rootView.findViewById(R.id.list);
		// The header is added only once because rootView is cached. The greeting footer is added
		// later by showFooterView only when there are suggestions.
		list.addHeaderView(headView);
		hideFooterView();
		layoutEmpty = rootView.findViewById(R.id.layoutEmpty);
		imgEmtpyLogo = (ImageView) rootView.findViewById(R.id.imgEmtpyLogo);
		txtEmtpyTitle = (TextView) rootView.findViewById(R.id.txtEmtpyTitle);
		txtEmtpyMsg = (TextView) rootView.findViewById(R.id.txtEmtpyMsg);
		btnEmtpy = (Button) rootView.findViewById(R.id.btnEmtpy);
		btnNs = (Button) rootView.findViewById(R.id.btnMsg);
		txtCharm = (TextView) rootView.findViewById(R.id.txtCharm);
		layoutBanner = rootView.findViewById(R.id.layoutBanner2);
		imgClose = rootView.findViewById(R.id.imgClose);
		viewNs = rootView.findViewById(R.id.layoutBanner1);
		layoutBannerJymj = rootView.findViewById(R.id.layoutBannerJymj);
		txtJymj = (TextView) rootView.findViewById(R.id.txtJymj);
		uploadImgLayout = rootView.findViewById(R.id.uploadimglayout);
		uploadImgLayout.setOnClickListener(this);
		layoutQuestion = rootView.findViewById(R.id.questionBanner);
		layoutQuestion.setOnClickListener(this);
		layoutBannerGame = rootView.findViewById(R.id.layoutBannerGame);
		webviewGame = (WebView) rootView.findViewById(R.id.webviewGame);
		loadingGame = (ProgressBar) rootView.findViewById(R.id.loadingGame);
		interceptGame = rootView.findViewById(R.id.interceptGame);

		// Hides the loading spinner once the game ad page reports 100 % progress.
		webviewGame.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					loadingGame.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// Settings for the game ad WebView: JavaScript, DOM storage, file access, wide viewport
		// and zoom, so the ad URL loads like a normal web page.
		WebSettings webSettings = webviewGame.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDomStorageEnabled(true);
	}

	private void putGameAdShowTime() {
		// Stored under a key scoped to the user, and used as the start of the 10-minute window in
		// checkGameAdShowable.
		SPTool.put(SPTool.getUserIdAppKey("game_inbox_ad_showtime"), System.currentTimeMillis());
	}

	public void initFragment() {
		// Public entry called from outside. While the selfie banner or the question banner is
		// visible, each call counts as one showing. Counts 0, 1 and 2 are raised to 3. A call that
		// finds the count at 3 re-runs headTitleController, whose "< 3" checks then pass over that
		// banner.
		if (isVisibility(layoutBannerJymj)) {
			int clickCount = SPTool.getInt(SPTool.getUserIdAppKey("selfie_banner_show_click"), 0);
			if (clickCount < 3) {
				SPTool.put(SPTool.getUserIdAppKey("selfie_banner_show_click"), (clickCount + 1));
			} else {
				headTitleController();
			}

		}
		if (isVisibility(layoutQuestion)) {
			int clickCount = SPTool.getInt(SPTool.getUserIdAppKey("seed_banner_show_click"), 0);
			if (clickCount < 3) {
				SPTool.put(SPTool.getUserIdAppKey("seed_banner_show_click"), (clickCount + 1));
			} else {
				headTitleController();
			}
		}

		// Refreshes the footer suggestions only when data2 allowed the footer and
		// isNeedRefreshFooter reports a greeting or a stale list.
		if (isAllowSeed && isNeedRefreshFooter()) {
			list.startRefresh();
			findData();
		}
	}

	private void headTitleController() {
		// Hides every banner first, then shows at most one, chosen in order: avatar upload,
		// question banner, game ad, selfie banner, charm banner. Nothing is shown while attach is
		// null.
		initTitleView();
		if (attach != null) {
			if (!attach.isHasAvatar()) {// 加载头像,
				uploadImgLayout.setVisibility(View.VISIBLE);
			} else if (!StringTool.isMale(FenteTix.loginAccount.getGender()) && !attach.isHasCareQuestion() && attach.getNoReadHiCount() > 0
					&& SPTool.getInt(SPTool.getUserIdAppKey("seed_banner_show_click"), 0) < 3) {// 加载种子用户提问banner
				layoutQuestion.setVisibility(View.VISIBLE);
			} else if (attach.isShowGame() && isShowGame()) {// 加载游戏
				SPTool.put(SPTool.getUserIdAppKey("game_banner_show"), attach.getNewGameAppId());
				gameRequest();
				layoutBannerGame.setVisibility(View.VISIBLE);
			} else if (!SPTool.getBoolean(SPTool.getUserIdAppKey("selfie_banner_show"), false)
					&& SPTool.getInt(SPTool.getUserIdAppKey("selfie_banner_show_click"), 0) < 3) {
				layoutBannerJymj.setVisibility(View.VISIBLE);
			} else if (!StringTool.isMale(FenteTix.loginAccount.getGender())) {// 普通邮件banner
				viewNs.setVisibility(View.VISIBLE);
				// Non-male accounts with no other banner see the weekly charm score from data2.
				txtCharm.setText("本周魅力值：" + attach.getNvshenScore());
			}
		}
	}

	private boolean isVisibility(View v) {
		// Only VISIBLE counts. INVISIBLE and GONE both give false.
		if (v.getVisibility() == View.VISIBLE)
			return true;
		else
			return false;
	}

	private void initTitleView() {
		// Hides all five banner views so headTitleController can show a single one afterwards.
		if (isVisibility(layoutBannerJymj)) {
			layoutBannerJymj.setVisibility(View.GONE);
		}
		if (isVisibility(layoutQuestion)) {
			layoutQuestion.setVisibility(View.GONE);
		}
		if (isVisibility(layoutBannerGame)) {
			layoutBannerGame.setVisibility(View.GONE);
		}
		if (isVisibility(viewNs)) {
			viewNs.setVisibility(View.GONE);
		}
		if (isVisibility(uploadImgLayout)) {
			uploadImgLayout.setVisibility(View.GONE);
		}
	}

	private boolean isNeedRefreshFooter() {
		// True if anyone was greeted since the last reset, or if more than timeInterval has passed
		// since sayhiListRequest. For example, a request at 10:00:00 makes a check at 10:02:00
		// false and one at 10:03:01 true.
		long time = System.currentTimeMillis();
		if (users.size() > 0 || time - refreshTime > timeInterval)
			return true;
		else
			return false;

	}

	private boolean isNeedSkipQuestion() {
		boolean result = false;
		// Returns true at most once per calendar day. The first call on a new day stores the
		// current time and returns true, so calling it uses up that day's chance.
		long timeLast = SPTool.getLong(SPTool.getUserIdAppKey("everyday_first_login_time"), 0l);
		long timeCurrent = System.currentTimeMillis();
		if (!DateUtil.isSameDay(timeLast, timeCurrent)) {
			result = true;
			SPTool.put(SPTool.getUserIdAppKey("everyday_first_login_time"), timeCurrent);
		} else {
			result = false;
		}

		return result;
	}

	private boolean isSayhiToAll() {
		return users.size() > 3;
	}

	private boolean isShowGame() {
		// If the game id is new, it restarts the show window and returns true. Otherwise it
		// returns false once the ad was tapped, and the time window decides in every other case.
		boolean result = false;
		if (isUpdateNewGame(attach.getNewGameAppId())) {
			putGameAdShowTime();
			result = true;
		} else {
			if (SPTool.getBoolean(SPTool.getUserIdAppKey("is_click_game"), false)) {
				result = false;
			} else {
				if (checkGameAdShowable()) {
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	private boolean checkGameAdShowable() {
		// Starts with no stored time: true, and nothing is stored. Time stored on another date:
		// re-stamped now, true. Same date: true only within 10 minutes after the stored time. For
		// example, stored 10:00 gives true at 10:09 and false at 10:11. The time must also be
		// strictly later than the stored one.
		boolean result = false;
		long systemTime = System.currentTimeMillis();
		long startTime = SPTool.getLong((SPTool.getUserIdAppKey("game_inbox_ad_showtime")), 0l);
		if (startTime == 0) {
			result = true;
		} else if (!CommonTool.getCurrentDate().equals(CommonTool.formatDate(startTime))) {
			// 新的一天重新计时
			putGameAdShowTime();
			result = true;
		} else {
			if (systemTime > startTime && systemTime <= startTime + 10 * 60 * 1000) {
				result = true;
			}
		}
		return result;
	}

	private boolean isUpdateNewGame(String newGameAppId) {
		// An empty new id always gives false. A new id that differs from the stored one, or any
		// new id when none is stored, is saved, the click flag is reset, and the result is true.
		String currentAppId = SPTool.getString((SPTool.getUserIdAppKey("game_banner_show")), null);
		boolean isUpdate = false;
		if (!StringTool.isEmpty(newGameAppId)) {
			if (StringTool.isEmpty(currentAppId)) {
				initGameState(newGameAppId);
				isUpdate = true;
			} else {
				if (!currentAppId.equals(newGameAppId)) {
					initGameState(newGameAppId);
					isUpdate = true;
				}
			}
		}
		return isUpdate;
	}

	private void initGameState(String newGameAppId) {
		SPTool.put(SPTool.getUserIdAppKey("game_banner_show"), newGameAppId);
		SPTool.put(SPTool.getUserIdAppKey("is_click_game"), false);
	}

	private void gameRequest() {
		// The GAME_AD_SHOWABLE case in onTaskResult handles the result and calls loadGameAd only
		// when the server allows it.
		requestAsync(TaskKey.GAME_AD_SHOWABLE, "game/show-guanggao.do", GameAdShowableBean.class, "page", "2");
	}

	private void loadGameAd(String adUrl) {
		if (layoutBannerGame.getVisibility() != View.VISIBLE) {
			layoutBannerGame.setVisibility(View.VISIBLE);
		}
		webviewGame.loadUrl(adUrl);
	}

	private void hideFooterView() {
		// Treats one footer as the list without the greeting footer and two as the list with it.
		// The count checks stop it from adding or removing footerView twice.
		if (list.getFooterViewCount() > 1) {
			list.removeFooterView(footerView);
			list.setFooterDividersEnabled(true);
		}
	}

	private void showFooterView() {
		if (list.getFooterViewCount() < 2) {
			list.addFooterView(footerView);
			list.setFooterDividersEnabled(true);
		}
	}

	private void convertListRule(ArrayList<MailItem> data) {
		// Appends one ViewRuleSet per item to mItemRules and adds each item's unread count to
		// mUnreadCount. An item whose built set is already contained in mItemRules (by ViewRuleSet
		// equality) is skipped, so it is shown once across pages. A null list adds nothing.
		if (data == null) {
			return;
		}
		int size = data.size();
		for (int i = 0; i < size; i++) {
			MailItem mMailItem = data.get(i);
			ViewRuleSet viewRuleSet;
			// The list key depends on the mail kind. Kind 3 uses the question id, kinds 1 and 4 use
			// the template id, and other rows use the member id, the key getID and the delete
			// handling for code 39 build.
			if (3 == mMailItem.getSayHi()) {
				viewRuleSet = ViewRuleSet.buildViewRuleSet(mMailItem.getQid());
			} else if (4 == mMailItem.getSayHi()) {
				viewRuleSet = ViewRuleSet.buildViewRuleSet(mMailItem.getEmailTemplateId());
			} else if (1 == mMailItem.getSayHi()) {
				viewRuleSet = ViewRuleSet.buildViewRuleSet(mMailItem.getEmailTemplateId());

			} else {
				viewRuleSet = ViewRuleSet.buildViewRuleSet(mMailItem.getObjMemberId());
			}
			if (mItemRules.contains(viewRuleSet)) {
				continue;
			}

			ViewRule viewRule;
			viewRule = ViewRule.instance();
			viewRuleSet.addRule(R.id.txtContent, viewRule);
			// Message
			viewRule.setTextSmallFace(TextUtils.isEmpty(mMailItem.getContent()) ? "" : mMailItem.getContent());

			// Six avatar slots: H1 shows the default greeting icon alone, G1 is the merged-avatar
			// container, and F1, E1, D1 and C1 are its four cells.
			final ViewRule viewRuleH1 = ViewRule.instance();

			viewRuleSet.addRule(R.id.imgSayHiAvatar, viewRuleH1);
			final ViewRule viewRuleG1 = ViewRule.instance();
			;
			viewRuleSet.addRule(R.id.layoutSayHiAvatar, viewRuleG1);
			final ViewRule viewRuleF1 = ViewRule.instance();
			;
			viewRuleSet.addRule(R.id.imgSayHiAvatarMerge1, viewRuleF1);
			final ViewRule viewRuleE1 = ViewRule.instance();
			;
			viewRuleSet.addRule(R.id.imgSayHiAvatarMerge2, viewRuleE1);
			final ViewRule viewRuleD1 = ViewRule.instance();
			;
			viewRuleSet.addRule(R.id.imgSayHiAvatarMerge3, viewRuleD1);
			final ViewRule viewRuleC1 = ViewRule.instance();
			;
			viewRuleSet.addRule(R.id.imgSayHiAvatarMerge4, viewRuleC1);

			if (mMailItem.getUserId().equals("35")) {
				System.out.println("in");
			}
			// Only kind 4 items use the merged avatars. One avatar hides every slot and becomes
			// the item's main photo. Two fill F1 and E1. Three fill F1, D1 and C1. Four fill all
			// four cells. None, or more than four, shows the default icon in H1.
			if (mMailItem.getSayHi() == 4) {
				String[] avatars = mMailItem.getAvatars();
				if (avatars != null && avatars.length > 0) {
					switch (avatars.length) {
					case 1:
						// Setting the avatar here is what the main photo code further down reads,
						// through getAvatar.
						mMailItem.setAvatar(avatars[0]);
						viewRuleH1.setVisible(View.GONE);
						viewRuleG1.setVisible(View.GONE);
						viewRuleF1.setVisible(View.GONE);
						viewRuleE1.setVisible(View.GONE);
						viewRuleD1.setVisible(View.GONE);
						viewRuleC1.setVisible(View.GONE);
						break;
					case 2:
						viewRuleH1.setVisible(View.GONE);
						viewRuleG1.setVisible(View.VISIBLE);
						viewRuleF1.setVisible(View.VISIBLE);
						viewRuleF1.setAvatar(new ImageLoadOption(getBaseActivity().getImageLolder(), UrlTool.transformUrl(avatars[0],
								FenteTix.avatarSmallType), getBaseActivity().getImageOptions(
								ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND_NEW_SAY_HI)));
						viewRuleE1.setVisible(View.VISIBLE);
						viewRuleE1.setAvatar(new ImageLoadOption(getBaseActivity().getImageLolder(), UrlTool.transformUrl(avatars[1],
								FenteTix.avatarSmallType), getBaseActivity().getImageOptions(
								ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND_NEW_SAY_HI)));
						viewRuleD1.setVisible(View.GONE);
						viewRuleC1.setVisible(View.GONE);
						break;
					case 3:
						viewRuleH1.setVisible(View.GONE);
						viewRuleG1.setVisible(View.VISIBLE);
						viewRuleF1.setVisible(View.VISIBLE);
						viewRuleF1.setAvatar(new ImageLoadOption(getBaseActivity().getImageLolder(), UrlTool.transformUrl(avatars[0],
								FenteTix.avatarSmallType), getBaseActivity().getImageOptions(
								ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND_NEW_SAY_HI)));
						viewRuleE1.setVisible(View.GONE);
						viewRuleD1.setVisible(View.VISIBLE);
						viewRuleD1.setAvatar(new ImageLoadOption(getBaseActivity().getImageLolder(), UrlTool.transformUrl(avatars[1],
								FenteTix.avatarSmallType), getBaseActivity().getImageOptions(
								ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND_NEW_SAY_HI)));
						viewRuleC1.setVisible(View.VISIBLE);
						viewRuleC1.setAvatar(new ImageLoadOption(getBaseActivity().getImageLolder(), UrlTool.transformUrl(avatars[2],
								FenteTix.avatarSmallType), getBaseActivity().getImageOptions(
								ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND_NEW_SAY_HI)));
						break;
					case 4:
						viewRuleH1.setVisible(View.GONE);
						viewRuleG1.setVisible(View.VISIBLE);
						viewRuleF1.setVisible(View.VISIBLE);
						viewRuleF1.setAvatar(new ImageLoadOption(getBaseActivity().getImageLolder(), UrlTool.transformUrl(avatars[0],
								FenteTix.avatarSmallType), getBaseActivity().getImageOptions(
								ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND_NEW_SAY_HI)));
						viewRuleE1.setVisible(View.VISIBLE);
						viewRuleE1.setAvatar(new ImageLoadOption(getBaseActivity().getImageLolder(), UrlTool.transformUrl(avatars[1],
								FenteTix.avatarSmallType), getBaseActivity().getImageOptions(
								ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND_NEW_SAY_HI)));
						viewRuleD1.setVisible(View.VISIBLE);
						viewRuleD1.setAvatar(new ImageLoadOption(getBaseActivity().getImageLolder(), UrlTool.transformUrl(avatars[2],
								FenteTix.avatarSmallType), getBaseActivity().getImageOptions(
								ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND_NEW_SAY_HI)));
						viewRuleC1.setVisible(View.VISIBLE);
						viewRuleC1.setAvatar(new ImageLoadOption(getBaseActivity().getImageLolder(), UrlTool.transformUrl(avatars[3],
								FenteTix.avatarSmallType), getBaseActivity().getImageOptions(
								ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND_NEW_SAY_HI)));
						break;
					default:
						viewRuleH1.setAvatar(R.drawable.ic_say_hi_avatar);
						viewRuleH1.setVisible(View.VISIBLE);
						viewRuleG1.setVisible(View.GONE);
						viewRuleF1.setVisible(View.GONE);
						viewRuleE1.setVisible(View.GONE);
						viewRuleD1.setVisible(View.GONE);
						viewRuleC1.setVisible(View.GONE);
						break;
					}
				} else {
					viewRuleH1.setAvatar(R.drawable.ic_say_hi_avatar);
					viewRuleH1.setVisible(View.VISIBLE);
					viewRuleG1.setVisible(View.GONE);
					viewRuleF1.setVisible(View.GONE);
					viewRuleE1.setVisible(View.GONE);
					viewRuleD1.setVisible(View.GONE);
					viewRuleC1.setVisible(View.GONE);
				}
			} else {
				viewRuleH1.setVisible(View.GONE);
				viewRuleG1.setVisible(View.GONE);
				viewRuleF1.setVisible(View.GONE);
				viewRuleE1.setVisible(View.GONE);
				viewRuleD1.setVisible(View.GONE);
				viewRuleC1.setVisible(View.GONE);
			}

			// 头像
			viewRule = ViewRule.instance();
			// The avatar image opens the profile, or the greeting replies page for user id "0",
			// through ImageClick.
			viewRuleSet.addRule(R.id.imgPhoto, viewRule);
			viewRule.setOnClickListener(new ImageClick(mMailItem.getUserId()));
			// Kind 5 uses the default avatar, and member "530" uses the secretary icon. Everything
			// else loads the first comma-separated entry of getAvatar, so "a.jpg,b.jpg" loads
			// a.jpg. Its round style depends on gender.
			if (mMailItem.getSayHi() == 5) {
				viewRule.setAvatar(R.drawable.default_avatar_list);
			} else if (mMailItem.getUserId().equals("530")) {
				viewRule.setAvatar(R.drawable.secretary_icon);
			} else {
				String avatarUrl = UrlTool.transformUrl(mMailItem.getAvatar().split(",")[0], FenteTix.avatarSmallType);
				if (StringTool.isMale(mMailItem.getGender())) {
					viewRule.setAvatar(new ImageLoadOption(getBaseActivity().getImageLolder(), avatarUrl, getBaseActivity().getImageOptions(
							ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_MALE)));
				} else {
					viewRule.setAvatar(new ImageLoadOption(getBaseActivity().getImageLolder(), avatarUrl, getBaseActivity().getImageOptions(
							ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_FEMALE)));
				}
			}
			// 昵称
			viewRule = ViewRule.instance();
			viewRuleSet.addRule(R.id.txtNickname, viewRule);
			// A right-hand drawable id of 0 removes the VIP icon on reused rows.
			if (mMailItem.getIsVipUser() == 0) {// 非会员
				viewRule.setRightCompoundDrawableResId(0);
			} else {
				viewRule.setRightCompoundDrawableResId(R.drawable.vip_small_icon);
			}
			viewRule.setText(TextUtils.isEmpty(mMailItem.getNickname()) ? "" : mMailItem.getNickname());
			// 打招呼
			viewRule = ViewRule.instance();
			viewRuleSet.addRule(R.id.txtSayHi, viewRule);
			// 年龄
			viewRule = ViewRule.instance();
			viewRuleSet.addRule(R.id.txtAge, viewRule);
			// 身高
			viewRule = ViewRule.instance();
			viewRuleSet.addRule(R.id.txtHeight, viewRule);
			// 工作城市
			viewRule = ViewRule.instance();
			viewRuleSet.addRule(R.id.txtCity, viewRule);
			// 普通邮件
			if (mMailItem.getSayHi() == 0) {
				// 是否会员
				if (mMailItem.getIsVipUser() == 0) {
					// Ordinary mail (kind 0) colors the nickname by VIP state and shows the age,
					// height and city fields. The greeting line is hidden.
					ViewRule viewRule1 = viewRuleSet.get(R.id.txtNickname);
					viewRule1.setTextColor(getResources().getColor(R.color.item_firstTextColor));
				} else {
					ViewRule viewRule2 = viewRuleSet.get(R.id.txtNickname);
					viewRule2.setTextColor(getResources().getColor(R.color.item_firstTextColor_vip));
				}
				viewRule = viewRuleSet.get(R.id.txtAge);
				viewRule.setVisible(View.VISIBLE);
				viewRule = viewRuleSet.get(R.id.txtHeight);
				viewRule.setVisible(View.VISIBLE);
				viewRule = viewRuleSet.get(R.id.txtCity);
				viewRule.setVisible(View.VISIBLE);
				viewRule = viewRuleSet.get(R.id.txtSayHi);
				viewRule.setVisible(View.GONE);
				viewRule = viewRuleSet.get(R.id.txtAge);
				// Age and height of 0 or less show an empty field, not "0" with a unit.
				viewRule.setText(mMailItem.getAge() > 0 ? getResources().getString(R.string.txt_age_unit, mMailItem.getAge()) : "");
				viewRule = viewRuleSet.get(R.id.txtHeight);
				viewRule.setText(mMailItem.getHeight() > 0 ? getResources().getString(R.string.txt_height_unit, mMailItem.getHeight()) : "");
				viewRule = viewRuleSet.get(R.id.txtCity);
				viewRule.setText(TextUtils.isEmpty(mMailItem.getWorkCity()) ? "" : mMailItem.getWorkCity());
			}
			// 打招呼、问答等模版邮件
			else {
				// Template mail hides the profile fields and shows a summary line in txtSayHi
				// instead. The nickname uses the plain color.
				ViewRule viewRule1 = viewRuleSet.get(R.id.txtNickname);
				viewRule1.setTextColor(getResources().getColor(R.color.item_firstTextColor));
				viewRule = viewRuleSet.get(R.id.txtAge);
				viewRule.setVisible(View.GONE);
				viewRule = viewRuleSet.get(R.id.txtHeight);
				viewRule.setVisible(View.GONE);
				viewRule = viewRuleSet.get(R.id.txtCity);
				viewRule.setVisible(View.GONE);
				viewRule = viewRuleSet.get(R.id.txtSayHi);
				viewRule.setVisible(View.VISIBLE);
				// Kind 3 shows the number of unanswered questions followed by the question suffix
				// string.
				if (3 == mMailItem.getSayHi()) {
					viewRule.setText(mMailItem.getNotAnswerCount() + getString(R.string.txt_question_ask));
				} else if (mMailItem.getSayHi() == 1 || mMailItem.getSayHi() == 4) {
					String content = mMailItem.getEmailTemplateContent();
					if (content != null) {
						int startIndex = mMailItem.getStartIndex();
						int endIndex = mMailItem.getEndIndex();
						int contentLength = content.length();
						// tempSpan colors characters from startIndex up to endIndex, exclusive,
						// only when 0 <= startIndex < endIndex <= length. For example, length 10
						// with start 2 and end 5 colors characters 2, 3 and 4. An end of 11 fails
						// the check and shows plain text. Null content leaves the text unset.
						if (endIndex > startIndex && endIndex <= contentLength && startIndex >= 0) {
							SpannableStringBuilder builder = new SpannableStringBuilder(content);
							ForegroundColorSpan tempSpan = new ForegroundColorSpan(0xFFE64652);
							ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(0xFF666666);
							if (startIndex != 0) {
								builder.setSpan(grayColorSpan, 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 开始变色
							}
							builder.setSpan(tempSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							if (endIndex != contentLength) {
								builder.setSpan(grayColorSpan, endIndex, contentLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							viewRule.setText(builder);
						} else {
							viewRule.setText(content);
						}
					}
				}
			}

			// 泡泡次数
			viewRule = ViewRule.instance();
			viewRuleSet.addRule(R.id.txtPhopoCount, viewRule);
			// The bubble count is hidden on every row.
			viewRule.setVisible(View.GONE);
			// 时间
			viewRule = ViewRule.instance();
			viewRuleSet.addRule(R.id.txtTime, viewRule);
			viewRule.setText(TextUtils.isEmpty(mMailItem.getSendTime()) ? "" : mMailItem.getSendTime());
			// 未读(重后处理)
			viewRule = ViewRule.instance();
			viewRuleSet.addRule(R.id.txtUnReadCount, viewRule);
			// A positive unread count is shown as StringTool.getUnReadCount formats it. A count of
			// 0 makes the badge INVISIBLE, so it keeps its space in the row.
			if (mMailItem.getNotReadCount() > 0) {
				viewRule.setVisible(View.VISIBLE);
				viewRule.setText(StringTool.getUnReadCount(mMailItem.getNotReadCount()));
			} else {
				viewRule.setVisible(View.INVISIBLE);
			}
			// 未读数量汇总
			mUnreadCount = mUnreadCount + mMailItem.getNotReadCount();

			// Item删除临时处理
			viewRule = ViewRule.instance();
			// Row click wiring depends on delete mode, in the same way as convertDeleteModeData.
			// In delete mode, long clicks are consumed and do nothing. The tag must be the
			// MailItem, because convertDeleteModeData casts it back.
			viewRuleSet.addRule(R.id.layoutItem, viewRule);
			if (mIsDeleteMode) {
				viewRule.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
				viewRule.setOnClickListener(new ItemChoiceOnClickListener(mMailItem));
				viewRule.setBackground(mMailItem.isSelected() ? R.drawable.bg_list_right_angle_press : R.drawable.drawable_transparent);
				viewRuleSet.setTag(mMailItem);
			} else {
				viewRule.setOnClickListener(new ItemOnClickListener(mMailItem));
				viewRule.setBackground(R.drawable.background_list_right_angle_selector);
				viewRule.setOnLongClickListener(new ItemOnLongClickListener(mMailItem));
				viewRuleSet.setTag(mMailItem);
			}
			// add to collection
			mItemRules.add(viewRuleSet);

			// Publishes the unread count of a kind 4 item to the static field in MailFragment.
			if (mMailItem.getSayHi() == 4 && mMailItem.getNotReadCount() > 0) {
				MailFragment.sayHiUnRead = mMailItem.getNotReadCount();
			}
		}
	}

	private ArrayList<MailItem> removeHeadViewData(ArrayList<MailItem> data) {
		// Only index 0 is checked. A kind 5 item there is shown in the header and removed from the
		// bean's own list, so it never becomes a row and does not count toward mStartIndex.
		if (data.size() > 0) {
			MailItem itemHead = data.get(0);
			if (itemHead.getSayHi() == 5) {
				updateHeadView(itemHead);
				data.remove(0);
			}
		}
		return data;
	}

	private void updateHeadView(MailItem itemHead) {
		// Hides the header badge when nothing is unread, and otherwise shows the plain count.
		if (itemHead.getNotReadCount() > 0) {
			headViewUnreadCount.setVisibility(View.VISIBLE);
			headViewUnreadCount.setText(String.valueOf(itemHead.getNotReadCount()));
		} else {
			headViewUnreadCount.setVisibility(View.GONE);
		}
		headViewTime.setText(itemHead.getSendTime());
		headViewContent.setText(itemHead.getContent());
	}

	private void setListeners() {
		list.setAdapter(mAdapter);
		// PULL_FROM_START allows only pulling down from the top. onLastItemVisible loads the next
		// pages instead.
		list.setMode(Mode.PULL_FROM_START);
		list.setOnRefreshListener(this);
		list.setOnPullEventListener(this);
		list.setOnLastItemVisibleListener(this);
		imgClose.setOnClickListener(this);
		btnNs.setOnClickListener(this);
		viewNs.setOnClickListener(this);
		layoutBannerJymj.setOnClickListener(this);
		headViewLayout.setOnClickListener(this);
		interceptGame.setOnClickListener(this);
	}

	private void invisibleEmptyLayout() {
		layoutEmpty.setVisibility(View.GONE);
	}

	private void visibleEmptyLayout() {
		layoutEmpty.setVisibility(View.VISIBLE);
		imgEmtpyLogo.setImageResource(R.drawable.ic_content_empty_vip);
		txtEmtpyTitle.setText(R.string.txt_mail_inbox_empty);
		txtEmtpyMsg.setText(R.string.txt_say_hi_reception_more);
		btnEmtpy.setVisibility(View.GONE);
		btnEmtpy.setText(R.string.txt_find_fate);
		btnEmtpy.setOnClickListener(this);
	}

	// ########## Task Controler ##########
	private void findData() {
		// A first-page request also fetches the unread counts. onTaskResult skips the base
		// handling for that result.
		if (mCurrentPageIndex == 1 || mStartIndex == 0) {
			getUnReadCount();
		}
		// Builds the template list with a leading comma, which substring(1) removes. Both flags
		// give "sayhi,question", sayhi alone gives "sayhi,", and question alone gives "question".
		if (isSayHiEnable || isQuestionEnable) {
			String templateType = ",";
			if (isSayHiEnable) {
				templateType = templateType + "sayhi" + ",";
			}
			if (isQuestionEnable) {
				templateType = templateType + "question";
			}

			// The flag passed to requestAsync is true only for a first-page request (mStartIndex
			// == 0).
			boolean isErrorTakss = (mStartIndex == 0) ? true : false;
			requestAsync(TaskKey.MAIL_INBOX_LIST_V12, "email/receive-email-list.do", MailListBean.class, isErrorTakss, "startIndex", String
					.valueOf(mStartIndex), "templateType", templateType.substring(1));
		} else {
			// Without template flags, searchType picks the emailFilter value. Both filtered and
			// unfiltered requests send the same isCrane and isCareClient pairs.
			if (searchType == 1) {
				boolean isErrorTakss = (mStartIndex == 0) ? true : false;
				requestAsync(TaskKey.MAIL_INBOX_LIST_V12, "email/receive-email-list.do", MailListBean.class, isErrorTakss, "startIndex", String
						.valueOf(mStartIndex), "emailFilter", "1", "isCrane", "crane", "isCareClient", "1");
			} else if (searchType == 2) {
				boolean isErrorTakss = (mStartIndex == 0) ? true : false;
				requestAsync(TaskKey.MAIL_INBOX_LIST_V12, "email/receive-email-list.do", MailListBean.class, isErrorTakss, "startIndex", String
						.valueOf(mStartIndex), "emailFilter", "2", "isCrane", "crane", "isCareClient", "1");
			} else {
				boolean isErrorTakss = (mStartIndex == 0) ? true : false;
				requestAsync(TaskKey.MAIL_INBOX_LIST_V12, "email/receive-email-list.do", MailListBean.class, isErrorTakss, "startIndex", String
						.valueOf(mStartIndex), "isCrane", "crane", "isCareClient", "1");
			}

		}
	}

	private void getUnReadCount() {
		// The EMAIL_UNREAD_COUNT case handles the result and updates the shared counts in
		// MainActivity and MailFragment.
		requestAsync(TaskKey.EMAIL_UNREAD_COUNT, "email/unread-count.do", EmailUnReadCount.class, "isCrane", "crane", "isCareClient", "1");
	}

	public void onTaskResult(int taskCode, BaseBean result) {
		// Base handling runs for every result except SAY_HI_V12, and except unread counts that
		// arrive while mStartIndex is 0. For example, an unread-count result at start 0 is
		// skipped, and one at start 20 is passed on.
		if (TaskKey.EMAIL_UNREAD_COUNT != taskCode || mStartIndex != 0) {
			if (taskCode != TaskKey.SAY_HI_V12) {
				super.onTaskResult(taskCode, result);
			}
		}
		switch (taskCode) {
		case TaskKey.MAIL_INBOX_LIST_V12:
			MailListBean mMailListBean;

			// Refresh is marked complete before the result is checked, so the spinner stops on
			// failure too. onResume completes it again if the view was paused.
			list.onRefreshComplete();
			mIsRefreshComplate = true;
			if (result.isFailed()) {
				mAdapter.setLoadItemStyle(LoadItemStyle.Failed, false);
			}
			// 成功&&翻页错误
			if (result.isStatusSuccess() || result.isStatusEndPage()) {
				// A first-page result clears the rows and the unread total before converting, so a
				// reload replaces the list instead of appending to it.
				if (mCurrentPageIndex == 1 || mStartIndex == 0) {
					mItemRules.clear();
					mUnreadCount = 0;
				}
				mIsInitQuery = true;
				mMailListBean = (MailListBean) result;
				if (mMailListBean.getData() != null) {
					ArrayList<MailItem> data = removeHeadViewData(mMailListBean.getData());
					convertListRule(data);
					mCurrentPageIndex++;
					// The next request starts after the rows actually shown. For example, 20 items
					// with a kind 5 first item leave 19 rules, so the next startIndex is 19.
					mStartIndex = mItemRules.size();

					// The footer suggestions are requested only when data2 enables them and
					// isNeedRefreshFooter agrees. Otherwise the footer is hidden through the
					// handler.
					if (mMailListBean.getData2() != null && mMailListBean.getData2().getShowFooter() == 1) {
						isAllowSeed = true;
						if (isNeedRefreshFooter()) {
							sayhiListRequest();
						}
					} else {
						isAllowSeed = false;
						mHandler.sendEmptyMessage(HIDE_SAYHI_VIEW);
						if (result.isStatusEndPage()) {
							list.setFooterDividersEnabled(true);
						} else {
							list.setFooterDividersEnabled(false);
						}
					}
					// The end-page status stops further paging and hides the loading row. Any
					// other success keeps the loading row for the next page.
					if (result.isStatusEndPage()) {
						mIsLastPage = true;
						mAdapter.invisibleRefreshItem();
					} else {
						mAdapter.visibleRefreshItem();
						mAdapter.setLoadItemStyle(LoadItemStyle.Loading, false);
					}
				}
				// attach is updated even when the item list is null. Banners and prompts are
				// chosen only when it is present.
				attach = mMailListBean.getData2();
				if (attach != null) {
					headTitleController();
					skipQuestionHandler(attach);
				}
			}
			// 数据刷新
			mAdapter.notifyDataSetChanged();
			invisibleEmptyLayout();
			break;
		// A success, or a failure that reports hasSayHi == 1, counts as greeted. A bean with no
		// data clears the greeted list and the in-flight flag.
		case TaskKey.SAY_HI_V12:
			isLoading = false;
			if (result != null && result instanceof SayhiBean) {
				SayhiBean bean = (SayhiBean) result;
				if (bean.getData() != null) {
					String objMemberId = bean.getData().getObjMemberId();
					if (bean.isStatusSuccess() || (bean.isFailed() && bean.getData().getHasSayHi() == 1)) {
						sayhiSucHandler(objMemberId);
					}
				} else {
					resetSayhiData();
				}
			}

			break;
		case TaskKey.EMAIL_DELETE_INBOX_BY_ID_V12:
			if (result.isStatusSuccess()) {
				String objMomId;
				// Rebuilds each row key by removing the prefix and removes the matching rule set.
				// If every row is gone and more pages exist, it reloads from the start. Unread
				// counts are fetched again because deleted mail may have been unread.
				for (String objMemId : mDeleteSet) {
					if (objMemId.startsWith(mSayhiDeletePrefix)) {
						objMomId = objMemId.substring(mSayhiDeletePrefix.length());
					} else {
						objMomId = objMemId;
					}
					ViewRuleSet mmRuleSet = ViewRuleSet.buildViewRuleSet(objMomId);
					mItemRules.remove(mmRuleSet);
				}
				// 在删除未读后 总数等变化，需要重新拉取未读数量
				mAdapter.notifyDataSetChanged();
				mDeleteSet.clear();
				mStartIndex = mItemRules.size();
				if (!mIsLastPage && mItemRules.size() == 0) {
					resetState();
					findData();
				}
				getUnReadCount();
			}
			// Delete mode ends and the progress dialog closes whether or not the request
			// succeeded.
			convertDeleteMode(false);
			getBaseActivity().dismissProgressDialog();
			break;
		case TaskKey.EMAIL_UNREAD_COUNT:
			if (result.isStatusSuccess()) {
				EmailUnReadCount data = (EmailUnReadCount) result;
				// Copies the counts into static fields, then asks the host activity and the parent
				// fragment to redraw their badges.
				MainActivity.unreadCountAdmin = data.getData().getAdminCount();
				MainActivity.unreadCountMail = data.getData().getReceiveCount();
				MailFragment.sayHiListSize = data.getData().getSayHiListSize();

				if (getBaseActivity() != null && getBaseActivity() instanceof MainActivity) {
					MainActivity activity = (MainActivity) getBaseActivity();
					activity.refreshUnReadCount();
				}
				if (getBaseFragment() != null && getBaseFragment() instanceof MailFragment) {
					MailFragment fragment = (MailFragment) getBaseFragment();
					fragment.refreshUnReadCount();
				}

				// The help banner is flagged only on the first unread-count result, when it was
				// closed fewer than 3 times and there is no unread mail.
				if (isShowHelpBanner && SPTool.getInt("key_mail_less_close_count_" + FenteTix.loginAccount.getUserId(), 0) < 3
						&& MainActivity.unreadCountMail == 0) {
					isBannerShown = true;
				}
				isShowHelpBanner = false;
			}
			break;
		case TaskKey.QUICKLY_HANDLE_EMAIL:
			if (result.isStatusSuccess()) {
				QuicklyHandleEmailBean mQuicklyHandleEmailBean = (QuicklyHandleEmailBean) result;
				// A later list reload is needed only if the server reports handled mail. The
				// message is delayed by getDelayTime so the handling dialog stays up for at least
				// dialogMinDuration.
				if (mQuicklyHandleEmailBean.getData() != null && mQuicklyHandleEmailBean.getData().getDowithEmailSize() != 0) {
					isRefreshAfterHandleEmail = true;
				} else {
					isRefreshAfterHandleEmail = false;
				}
				Message msg = Message.obtain();
				msg.what = HANDLER_GO_TO_HANDLE_EAMIL_ACTIVITY;
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("extra_quickly_handle_email_data", mQuicklyHandleEmailBean.getData());
				msg.setData(mBundle);
				long endDiaLog = System.currentTimeMillis();
				mHandler.sendMessageDelayed(msg, getDelayTime(endDiaLog));
			} else {
				if (handlingEmailDialog != null) {
					handlingEmailDialog.dismiss();
				}
			}
			break;
		case TaskKey.NS_TSWK_CHARM:
			if (result.isStatusSuccess() || result.isStatusEndPage()) {
				NsTsCharmBean charmBean = (NsTsCharmBean) result;
				txtCharm.setText("本周魅力值：" + charmBean.getData().getScoreTswk());
				viewNs.setVisibility(View.VISIBLE);
			}
			break;
		case TaskKey.GAME_AD_SHOWABLE:
			if (result.isStatusSuccess()) {
				GameAdShowableBean bean = (GameAdShowableBean) result;
				// The banner loads only when showGame is 1 and both URLs are present. The game URL
				// is kept for a tap on interceptGame.
				if (bean.getData().getShowGame() == 1 && !TextUtils.isEmpty(bean.getData().getGameUrl()) && !TextUtils.isEmpty(bean.getData().getAdUrl())) { // 可以展示
					showGameUrl = bean.getData().getGameUrl();
					loadGameAd(bean.getData().getAdUrl());
				}
			}
			break;

		case TaskKey.MAIL_SAY_HI_LIST:
			if (result.isStatusSuccess()) {
				MailSayhiListBean bean = (MailSayhiListBean) result;
				// A non-empty result replaces the suggestions. An empty one hides the footer only
				// if nothing was loaded before.
				if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
					items.clear();
					items.addAll(bean.getData());
					mHandler.sendEmptyMessage(UPDATE_SAYHI_VIEW);
					MobclickAgent.onEvent(getActivity(), "maybeYouLikeChangeCount");
				} else {
					if (items == null || items.size() == 0) {
						mHandler.sendEmptyMessage(HIDE_SAYHI_VIEW);
					}
				}
			}

			break;

		default:
			break;
		}
	}

	private void skipQuestionHandler(Attach attach) {
		// Three separate checks, each of which may post a message. A non-male account with an
		// avatar, no care question, unread greetings, at most 3 banner showings, and the first
		// check of the day opens question settings.
		if (!StringTool.isMale(FenteTix.loginAccount.getGender()) && attach.isHasAvatar() && !attach.isHasCareQuestion()
				&& attach.getNoReadHiCount() > 0) {
			int clickCount = SPTool.getInt(SPTool.getUserIdAppKey("seed_banner_show_click"), 0);

			if (clickCount <= 3 && isNeedSkipQuestion()) {
				mHandler.sendEmptyMessage(SKIP_TO_QUESTION);
			}
		}

		// The VIP prompt is shown once, tracked by a key not scoped to the user, to non-VIP
		// accounts with at least 30 unread mails (male) or 50 (other).
		if ((!FenteTix.loginAccount.isVipMember()) && (!SPTool.getBoolean("key_mail_dialog_show", false))) {
			int unreadLimit = StringTool.isMale(FenteTix.loginAccount.getGender()) ? 30 : 50;
			if (MainActivity.unreadCountMail >= unreadLimit) {
				SPTool.put("key_mail_dialog_show", true);
				mHandler.sendEmptyMessage(SKIP_TO_BUY_VIP);
			}
		}
		// Non-male accounts with more than 100 unread mails get the quick-handle dialog once per
		// date. The handler stores the date when it shows the dialog.
		if (!StringTool.isMale(FenteTix.loginAccount.getGender()) && MainActivity.unreadCountMail > 100) {
			String key = SPTool.getUserIdAppKey("key_female_show_handle_email_dialog_date");
			if (StringTool.isEmpty(SPTool.getString(key, "")) || !SPTool.getString(key, "").equals(CommonTool.getCurrentDate()))
				mHandler.sendEmptyMessage(SKIP_TO_QUICKLY_HANDLE);
		}
	}

	/**
	 * Handles the posted messages. UPDATE_SAYHI_VIEW resets the four slots and the greeted list
	 * before it shows the footer and loads the new avatars.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_SAYHI_VIEW:
				resetAllViews();
				resetSayhiData();
				showFooterView();
				loadFooterViewImage(items);
				break;
			case HIDE_SAYHI_VIEW:
				hideFooterView();
				break;
			case HANDLER_GO_TO_HANDLE_EAMIL_ACTIVITY:
				Intent mIntentTabHome = new Intent(getBaseActivity(), HandleEmailActivity.class);
				mIntentTabHome.putExtras(msg.getData());
				// Opens the quick-handle results page with the result bundle, closes the handling
				// dialog, and reloads from the first page if mail was handled.
				getBaseActivity().gotoActivity(mIntentTabHome, ActivityAnim.ENTER_LEFT);
				if (handlingEmailDialog != null) {
					handlingEmailDialog.dismiss();
				}
				if (isRefreshAfterHandleEmail) {
					mCurrentPageIndex = 1;
					mStartIndex = 0;
					mIsLastPage = false;
					list.startRefresh();
					findData();
				}
				break;
			case SKIP_TO_QUESTION:
				goSettingQuestion();
				break;
			case SKIP_TO_BUY_VIP:
				showVipDialog();
				break;
			case SKIP_TO_QUICKLY_HANDLE:
				SPTool.put(SPTool.getUserIdAppKey("key_female_show_handle_email_dialog_date"), CommonTool.getCurrentDate());
				showHandleEmaliDialog();
				break;
			default:
				break;
			}

		};
	};

	// ########## ListView Controler ##########
	private void resetState() {
		// Full reset of paging. With mIsInitQuery false, the next onResume starts a first load.
		mIsInitQuery = false;
		mIsLastPage = false;
		mIsRefreshComplate = false;
		mCurrentPageIndex = 1;
		mStartIndex = 0;
	}

	private String getID(MailItem mMailItem) {
		// Kind 0 uses the member id. Kinds 1 and 4 use prefix + template id, and any other kind
		// uses prefix + qid. For example, kind 3 with qid "7" gives "sayhi_7".
		return mMailItem.getSayHi() == 0 ? mMailItem.getObjMemberId()
				: ((1 == mMailItem.getSayHi() || 4 == mMailItem.getSayHi()) ? mSayhiDeletePrefix + mMailItem.getEmailTemplateId()
						: mSayhiDeletePrefix + mMailItem.getQid());
	}

	private void convertDeleteMode(boolean isDelete) {
		// The listener is told first, then every row is rewired. Entering the mode shows the
		// second title bar and the bottom delete button: tapping the bar exits, and tapping delete
		// asks for confirmation.
		if (mDeleteModeChangeListener != null) {
			mDeleteModeChangeListener.onDeleteModeChange(isDelete);
		}
		mIsDeleteMode = isDelete;
		convertDeleteModeData();
		if (isDelete) {
			getBaseActivity().visibleSecondTitleBar();
			getBaseActivity().visibleBottomButton();
			getBaseActivity().setSecondTitleBarOnClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mIsDeleteMode) {
						convertDeleteMode(false);
					}
				}
			});
			getBaseActivity().setDeleteButtonOnClick(new OnClickListener() {
				public void onClick(View v) {
					delete();
				}
			});
			refreshSecondTitleBar();
		} else {
			getBaseActivity().invisibleBottomButton();
			getBaseActivity().invisibleSecondTitleBar();
		}
	}

	/** 按删除模式更新所有元素的点击、长按和背景 */
	private void convertDeleteModeData() {
		// Rewires every row for the current mode. Leaving the mode clears each item's selected
		// flag, so no row stays highlighted.
		for (int i = 0; i < mItemRules.size(); i++) {
			ViewRuleSet viewRuleSet = mItemRules.get(i);
			MailItem mMailItem = (MailItem) viewRuleSet.getTag();
			ViewRule viewRule = viewRuleSet.get(R.id.layoutItem);
			if (mIsDeleteMode) {
				viewRule.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
				viewRule.setOnClickListener(new ItemChoiceOnClickListener(mMailItem));
				viewRule.setBackground(mMailItem.isSelected() ? R.drawable.bg_list_right_angle_press : R.drawable.drawable_transparent);
			} else {
				mMailItem.setSelected(false);
				viewRule.setOnLongClickListener(new ItemOnLongClickListener(mMailItem));
				viewRule.setOnClickListener(new ItemOnClickListener(mMailItem));
				viewRule.setBackground(R.drawable.background_list_right_angle_selector);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Toggles one row in delete mode. The background changes at once on the clicked view, and
	 * mDeleteSet follows the selection. refreshSecondTitleBar ends delete mode when nothing is
	 * left selected.
	 */
	private class ItemChoiceOnClickListener implements OnClickListener {

		MailItem mMailItem;

		ItemChoiceOnClickListener(MailItem mailItem) {
			mMailItem = mailItem;
		}

		@Override
		public void onClick(View v) {
			mMailItem.setSelected(!mMailItem.isSelected());
			v.setBackgroundResource(mMailItem.isSelected() ? R.drawable.bg_list_right_angle_press : R.drawable.drawable_transparent);
			if (mMailItem.isSelected()) {
				mDeleteSet.add(getID(mMailItem));
			} else {
				mDeleteSet.remove(getID(mMailItem));
			}
			refreshSecondTitleBar();
			convertDeleteModeData();
		}
	}

	/**
	 * A long click outside delete mode selects only this row, resets mDeleteSet to it, and enters
	 * delete mode.
	 */
	private class ItemOnLongClickListener implements OnLongClickListener {

		MailItem mMailItem;

		ItemOnLongClickListener(MailItem mailItem) {
			mMailItem = mailItem;
		}

		@Override
		public boolean onLongClick(View v) {
			mMailItem.setSelected(true);
			mDeleteSet.clear();
			mDeleteSet.add(getID(mMailItem));
			convertDeleteMode(true);
			return true;
		}
	}

	/**
	 * An ImageView click opens the profile. Other clicks open the page for the mail kind: kind 0
	 * opens the conversation or the secretary page, kind 3 the answer page, and kind 4 the group
	 * greeting replies. Other kinds do nothing.
	 */
	private class ItemOnClickListener implements OnClickListener {
		MailItem mMailItem;

		ItemOnClickListener(MailItem mailItem) {
			mMailItem = mailItem;
		}

		@Override
		public void onClick(View v) {
			if (v instanceof ImageView) {
				Intent mIntent = new Intent(getActivity(), ThridDataActivity.class);
				mIntent.putExtra("extra_user_id", mMailItem.getObjMemberId());
				getBaseActivity().gotoActivity(mIntent, ActivityAnim.ENTER_LEFT);
			} else {
				boolean isRequestUnreadCount = false;
				// Opening unread mail resets paging, so the next onResume reloads the list with
				// updated counts.
				if (mMailItem.getNotReadCount() > 0) {
					resetState();
					isRequestUnreadCount = true;
					isBannerShown = false;
					MobclickAgent.onEvent(getActivity(), "v2ShowUnreadMail");
				}
				if (mMailItem.getSayHi() == 0) {
					if (mMailItem.getObjMemberId() != null && mMailItem.getObjMemberId().equals("530")) {
						goSecretaryPage(mMailItem);
					} else {
						Intent mIntent = new Intent(getActivity(), MailContentActivity.class);
						mIntent.putExtra("extra_obj_member_id", mMailItem.getObjMemberId());
						mIntent.putExtra("extra_request_unread_count", isRequestUnreadCount);
						mIntent.putExtra("extra_is_write_letter", false);
						getBaseActivity().gotoActivity(mIntent, ActivityAnim.ENTER_LEFT);
					}
				} else if (mMailItem.getSayHi() == 3) {
					// 问答模版
					Intent mIntent = new Intent(getActivity(), AnswerMailActivity.class);
					mIntent.putExtra("question", mMailItem);
					getBaseActivity().gotoActivity(mIntent, ActivityAnim.ENTER_LEFT);
				} else if (mMailItem.getSayHi() == 4) {
					// 群发邮件
					Intent mIntent = new Intent(getActivity(), SayHiReplyNew2Activity.class);
					mIntent.putExtra("extra_data", mMailItem.getCountPersion());
					getBaseActivity().gotoActivity(mIntent, ActivityAnim.ENTER_LEFT);
				}
			}
		}
	}

	private void resetSayhiData() {
		// Clears the in-flight flag and the greeted ids, so every slot can greet again.
		isLoading = false;
		users.clear();
	}

	private void loadFooterViewImage(List<SayhiItem> items2) {
		// Avatars load only when at least four suggestions exist. With fewer, no image is loaded.
		if (items2 != null && items2.size() >= 4) {
			loadImage(items2.get(0).getAvatar(), imageView1);
			loadImage(items2.get(1).getAvatar(), imageView2);
			loadImage(items2.get(2).getAvatar(), imageView3);
			loadImage(items2.get(3).getAvatar(), imageView4);
		}

	}

	private void loadImage(String url, ImageView v) {
		// Uses the small avatar size and the mail greeting image style.
		String avatarUrl = UrlTool.transformUrl(url, FenteTix.avatarSmallType);
		getBaseActivity().getImageLolder().displayImage(avatarUrl, v,
				getBaseActivity().getImageOptions(ImageOptionsManager.ImageOptionsStyle.AVATAR_RECOMMEND_MAIL_NEW_SAY_HI));
	}

	/** 刷新列表 */
	public void autoRefresh() {
		// The old rows stay until the first-page result arrives, which clears them.
		mCurrentPageIndex = 1;
		mStartIndex = 0;
		mIsLastPage = false;
		findData();
	}

	public void refreshData() {
		// Public alias of autoRefresh.
		autoRefresh();
	}

	public void setSearchType(int type) {
		// Changing the filter restarts paging and shows the refresh indicator before requesting.
		searchType = type;
		mCurrentPageIndex = 1;
		mStartIndex = 0;
		mIsLastPage = false;
		list.startRefresh();
		findData();
	}

	private void refreshSecondTitleBar() {
		// The title shows the selected count. Reaching zero leaves delete mode.
		int choiceCount = mDeleteSet.size();
		getBaseActivity().setSecondTitleText(getString(R.string.txt_choice_count_unit, String.valueOf(choiceCount)));
		if (choiceCount == 0) {
			convertDeleteMode(false);
		}
	}

	private void delete() {
		// Asks for confirmation showing the selected count. Only the delete button calls
		// deleteData.
		DialogTool.buildAlertDialog(getActivity(), R.drawable.ic_dialog_info, getString(R.string.alert_alert), getString(R.string.txt_delete_count_unit,
				String.valueOf(mDeleteSet.size())), getString(R.string.btn_delete), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				deleteData();
			}
		}, getString(R.string.btn_cancel), null).show();
	}

	private void deleteData() {
		// Splits mDeleteSet into two comma lists without a trailing comma.
		// {"101","sayhi_12","sayhi_13"} gives objMemberIds "101" and templateIds "12,13" or
		// "13,12", because HashSet order is unspecified. No request is sent when both are empty.
		StringBuilder objMemberId = new StringBuilder();
		StringBuilder sayHiId = new StringBuilder();
		for (String objMemId : mDeleteSet) {
			if (!TextUtils.isEmpty(objMemId)) {
				if (objMemId.startsWith(mSayhiDeletePrefix)) {
					sayHiId.append(objMemId.substring(mSayhiDeletePrefix.length()) + ",");
				} else {
					objMemberId.append(objMemId + ",");
				}
			}
		}
		if (!TextUtils.isEmpty(objMemberId.toString()) || !TextUtils.isEmpty(sayHiId.toString())) {

			String requestObjMemberID = objMemberId.toString().length() > 0 ? objMemberId.toString().substring(0, objMemberId.length() - 1) : "";
			String requestsayHiId = sayHiId.toString().length() > 0 ? sayHiId.toString().substring(0, sayHiId.length() - 1) : "";
			getBaseActivity().showProgressDialog();
			requestAsync(TaskKey.EMAIL_DELETE_INBOX_BY_ID_V12, "email/delete-email-by-id.do", BaseBean.class, "objMemberIds", requestObjMemberID, "templateIds",
					requestsayHiId);
		}
	}

	private void sayhiRequest(String objMemberId) {
		// Only one greeting may be in flight, and a member already in users is refused with a
		// toast instead of a request.
		if (isLoading) {
			getBaseActivity().showToast("正在处理打招呼");
			return;
		}
		if (!users.contains(objMemberId)) {
			isLoading = true;
			requestAsync(TaskKey.SAY_HI_V12, "email/say-user-hi.do", SayhiBean.class, "objMemberId", objMemberId, "templateType", "250");
		} else {
			getBaseActivity().showToast("已打过招呼");
		}
	}

	private void sayhiSucHandler(String objMemberId) {
		// Records the member as greeted and marks the matching footer slot. An index of -1 or
		// above 3 changes no slot.
		MobclickAgent.onEvent(getActivity(), "maybeYouLikeSayHiCount");
		users.add(objMemberId);
		getBaseActivity().showToast("打招呼成功");
		int index = items.indexOf(new SayhiItem(objMemberId));

		switch (index) {
		case 0:
			viewClicked(imageView11, button1);
			break;
		case 1:
			viewClicked(imageView22, button2);
			break;
		case 2:
			viewClicked(imageView33, button3);
			break;
		case 3:
			viewClicked(imageView44, button4);
			break;
		}
	}

	private void viewClicked(ImageView imageHeader, Button button) {
		// Turns the slot into its greeted state: the overlay changes, and the button is disabled
		// and marked selected.
		imageHeader.setImageResource(R.drawable.mail_sayhi_selected_bg);
		button.setClickable(false);
		button.setText(R.string.btn_already_sayhi);
		button.setSelected(true);
	}

	private void viewReset(ImageView imageHeader, ImageView imageTips, Button button) {
		// Restores a slot to the default avatar, the greeting overlay, and an active greeting
		// button.
		imageHeader.setImageResource(R.drawable.ic_female_1);
		imageTips.setImageResource(R.drawable.mail_say_hi_bg);
		button.setClickable(true);
		button.setText(R.string.btn_sayHi);
		button.setSelected(false);
	}

	private void resetAllViews() {
		viewReset(imageView1, imageView11, button1);
		viewReset(imageView2, imageView22, button2);
		viewReset(imageView3, imageView33, button3);
		viewReset(imageView4, imageView44, button4);
	}

	@Override
	public void onClick(View view) {
		// Also receives clicks from the header row (layoutItem), the banners and the footer slots.
		// Rows have their own listeners, set through ViewRule.
		int resourseId = view.getId();
		switch (resourseId) {
		case R.id.btnEmtpy:
			Intent mRecIntent = new Intent(getActivity(), RecNewActivity.class);
			mRecIntent.putExtra("extra_new_rec_type", "new_rec_type_normal");
			getBaseActivity().gotoActivity(mRecIntent, ActivityAnim.ENTER_LEFT);
			break;

		case R.id.btn1:
		case R.id.image1:
			// Each footer button or image greets the member at the same index in items. A slot
			// with no loaded item does nothing.
			if (items.size() > 0) {
				sayhiRequest((items.get(0)).getObjectUserId());
			}
			break;

		case R.id.btn2:
		case R.id.image2:
			if (items.size() > 1) {
				sayhiRequest((items.get(1)).getObjectUserId());
			}
			break;

		case R.id.btn3:
		case R.id.image3:
			if (items.size() > 2) {
				sayhiRequest((items.get(2)).getObjectUserId());
			}
			break;
		case R.id.btn4:
		case R.id.image4:
			if (items.size() > 3) {
				sayhiRequest((items.get(3)).getObjectUserId());
			}
			break;

		// Here layoutItem is only the header row, because rows get their click listeners from
		// ViewRule, not from this fragment.
		case R.id.layoutItem:// VIP情书
			goOrigamiPage();
			break;

		case R.id.layoutBanner1:
		case R.id.btnMsg:
			Intent in = new Intent(getActivity(), NsActivity.class);
			getBaseActivity().gotoActivity(in, ActivityAnim.ENTER_LEFT);
			MobclickAgent.onEvent(getActivity(), "ns_inbox");
			break;


		case R.id.layoutBannerJymj:// 进入自拍预览页
			// Storing the flag makes headTitleController skip the selfie banner from now on and
			// pick the next banner.
			SPTool.put(SPTool.getUserIdAppKey("selfie_banner_show"), true);
			layoutBannerJymj.setVisibility(View.GONE);
			if (StringTool.isMale(FenteTix.loginAccount.getGender())) {
				MailSystemFragment.gotoJymjMale(getBaseActivity());
			} else {
				MailSystemFragment.gotoJymjFemale(getBaseActivity());
			}
			headTitleController();
			break;
		case R.id.questionBanner:// 引导去设置问题
			goSettingQuestion();
			break;
		case R.id.uploadimglayout:
			goUploadImage();
			break;
		// The view over the WebView opens the stored game URL, if any. It then records the click
		// so the game banner is not chosen again until the game id changes.
		case R.id.interceptGame:
			if (!TextUtils.isEmpty(showGameUrl)) {
				Intent in2 = new Intent(getActivity(), Html5Activity.class);
				in2.putExtra("extra_data2", getString(R.string.txt_me_game));
				in2.putExtra("extra_data", showGameUrl);
				getBaseActivity().gotoActivity(in2, ActivityAnim.ENTER_LEFT);
			}
			hideGameAd();
			break;

		default:
			break;
		}

	}

	private void hideGameAd() {
		// Records that the ad was clicked, so isShowGame returns false until a new game id
		// arrives, then picks the banner again.
		SPTool.put(SPTool.getUserIdAppKey("is_click_game"), true);
		headTitleController();
	}

	/**
	 * Game page URL from the last allowed ad result, and null until one arrives.
	 */
	private String showGameUrl = null;

	/**
	 * 去设置问题
	 */
	private void goSettingQuestion() {

		// Starts the settings page from the parent fragment with request code 100, so that
		// fragment receives the result. isGoSetting stops onResume from reloading in the meantime.
		isGoSetting = true;
		Intent in2 = new Intent(getActivity(), MostConcernedQuestionActivity.class);
		in2.putExtra("extra_from", 2);
		in2.putExtra("extra_unread_mail", (attach.getNoReadHiCount() + attach.getReceiveCount()));
		in2.putExtra("extra_say_hi_mail", attach.getNoReadHiCount());
		getBaseFragment().startActivityForResult(in2, 100);
		getBaseActivity().overridePendingTransition(R.anim.activity_enter_left, R.anim.activity_persistent);

		MobclickAgent.onEvent(getActivity(), "SeedQuestionMailEntryCount");
	}

	private void goThridData(String userId) {
		Intent mIntent = new Intent(getBaseActivity(), ThridDataActivity.class);
		// Male accounts that have not paid see the profile with its buttons hidden.
		if (StringTool.isMale(FenteTix.loginAccount.getGender()) && !CommonTool.isPayedUser()) {
			mIntent.putExtra("is_hide_buttons", true);
		}
		mIntent.putExtra("extra_user_id", userId);
		getBaseActivity().gotoActivity(mIntent, ActivityAnim.ENTER_LEFT);
	}

	private void goSecretaryPage(MailItem mailItem) {
		Intent mIntent = new Intent(getBaseActivity(), SecretaryContentActivity.class);
		// The unread flag asks the secretary page to refresh the counts.
		if (mailItem.getNotReadCount() > 0) {
			mIntent.putExtra("extra_request_unread_count", true);
		}
		getBaseActivity().gotoActivity(mIntent, ActivityAnim.ENTER_LEFT);
		MobclickAgent.onEvent(getActivity(), "assistant_enter_count");
	}

	private void goOrigamiPage() {
		Intent mIntent = new Intent(getBaseActivity(), OrigamiEnterActivity.class);
		// Started through the activity with REQUEST_CODE 11.
		getBaseActivity().gotoActivityForResult(mIntent, REQUEST_CODE, ActivityAnim.ENTER_LEFT);
	}

	private void goUploadImage() {
		uploadImage();
	}

	private void uploadImage() {

		// Option 0 takes a photo into a fixed file on external storage, deleted first, with
		// request code 2. Option 1 picks an image with code 1 below KITKAT and 4 from KITKAT on.
		// The parent fragment receives these results.
		CustomDialog.Builder builder = new CustomDialog.Builder(this.getActivity());
		builder.setTitle(R.string.txt_choice_mode);
		builder.setTitleIcon(0);
		builder.setItems(getResources().getStringArray(R.array.take_photo), -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:// 拍照
					File file = new File(Environment.getExternalStorageDirectory(), "temp_fentetix_avatar.jpeg");
					if (file.exists()) {
						file.delete();
					}
					Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					in.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
					in.putExtra("orientation", 1);
					getBaseFragment().startActivityForResult(in, 2);

					break;
				case 1:
					// 从相册选择图片
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						getBaseFragment().startActivityForResult(Intent.createChooser(intent, "请选择照片进行上传"), 1);
					} else {
						getBaseFragment().startActivityForResult(Intent.createChooser(intent, "请选择照片进行上传"), 4);
					}

					break;
				default:
					break;
				}
			}
		});
		builder.create().show();
		MobclickAgent.onEvent(getActivity(), "v2UploadAvatarMeIn");
	}

	public void hideUploadTitle() {
		// Public, for use after an avatar is uploaded. Marking the avatar as present lets
		// headTitleController move on to the next banner.
		attach.setHasAvatar(true);
		headTitleController();
	}

	public void hideSetQuestionLayout() {
		// Also clears isGoSetting, so onResume may reload again.
		isGoSetting = false;
		attach.setHasCareQuestion(true);
		headTitleController();
	}

	private void showHandleEmaliDialog() {
		View quickHandEmailDialogView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.quickly_handle_email_dialog, null);
		new IconDialog.Builder(getBaseActivity()).setContentView(quickHandEmailDialogView)
				.setPositiveButton(R.string.btn_handle_email, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestQuicklyHandleEmail();
						MobclickAgent.onEvent(getBaseActivity(), "one_key_handle_email_click_count");
					}
				}).create().show();

	}

	public void requestQuicklyHandleEmail() {
		// The start time is taken before the request so getDelayTime measures from when the dialog
		// appears. The back key is consumed, so only the result can close the dialog.
		dialogStart = System.currentTimeMillis();
		requestAsync(TaskKey.QUICKLY_HANDLE_EMAIL, "email/fast-dowith-email.do", QuicklyHandleEmailBean.class);
		if (handlingEmailDialog == null) {

			View handlingEmailDialogView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.handling_email_dialog, null);
			handlingEmailDialog = new IconDialog.Builder(getBaseActivity()).setContentView(handlingEmailDialogView).create();
			handlingEmailDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});
		}
		handlingEmailDialog.show();
	}

	private long getDelayTime(long endTime) {
		// Remaining time until dialogMinDuration has passed, never negative. For example, start
		// 1000 and end 1300 give a 700 ms delay, and end 2500 gives 0.
		long result = (dialogMinDuration - (endTime - dialogStart)) <= 0 ? 0 : (dialogMinDuration - (endTime - dialogStart));
		return result;
	}

	private void sayhiListRequest() {
		// refreshTime is set when the request is sent, not when its result arrives.
		refreshTime = System.currentTimeMillis();
		requestAsync(TaskKey.MAIL_SAY_HI_LIST, "/email/getHiUser.do", MailSayhiListBean.class);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first load runs only when the list is not already refreshing and this instance has
		// no result yet. Otherwise, a summed unread count that differs from the global one
		// triggers a reload, unless the question settings page is open.
		if (mIsRefreshComplate) {
			mIsRefreshComplate = false;
			list.onRefreshComplete();
		}
		if (list.getState() != State.REFRESHING && !mIsInitQuery) {// 第一次加载
			list.startRefresh();
			resetState();
			findData();
		} else if (mUnreadCount != MainActivity.unreadCountMail && !isGoSetting) {
			autoRefresh();
		}
		MobclickAgent.onPageStart(TAG);
	}

	public void loadData(){
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
		Print.d(TAG, "onPullEvent-->state =" + state + ", direction=" + direction);
		// Only a pull from the top that reaches release-to-refresh sets the flag. onRefresh
		// fetches only when the flag is set.
		if (Mode.PULL_FROM_START == direction && State.RELEASE_TO_REFRESH == state) {
			mIsPullRefresh = true;
		}
	}

	@Override
	public void onLastItemVisible() {
		// Requests the next page at the end of the list and shows the loading row, unless the last
		// page was reached.
		if (!mIsLastPage) {
			findData();
			mAdapter.setLoadItemStyle(LoadItemStyle.Loading, true);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Print.d(TAG, "onRefresh-->" + list.getState() + ", mIsPullRefresh=" + mIsPullRefresh);
		// The flag is cleared after every refresh callback, so the next one needs a new pull.
		if (mIsPullRefresh) { // 下拉刷新
			autoRefresh();
		}
		mIsPullRefresh = false;
	}

	public boolean onKeyDonw(int keyCode) {
		// Back in delete mode only leaves delete mode and is consumed. Otherwise the base class
		// decides.
		if (keyCode == KeyEvent.KEYCODE_BACK && mIsDeleteMode) {
			convertDeleteMode(false);
			return true;
		}
		return super.onKeyDonw(keyCode);
	}

	private void showVipDialog() {
		// The positive button opens the VIP purchase page. Both buttons close the dialog.
		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				goPayVipPage();
				dialog.cancel();
			}
		};
		DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
			// 取消
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		};
		MobclickAgent.onEvent(getActivity(), "v2VipDialogShowCount");
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle(R.string.vip_dialog_title_txt2).setMessage(R.string.vip_dialog_txt4).setNegativeButton(R.string.vip_dialog_cancle_txt,
				negativeListener).setPositiveButton(R.string.vip_dialog_ok_txt1, positiveListener);
		builder.create().show();

	}

	private void goPayVipPage() {
		// Opens the price page with service type 2 and source 2.
		MobclickAgent.onEvent(getActivity(), "v2VipClickCount");
		Intent in = new Intent(getActivity(), ServicePriceActivity.class);
		in.putExtra("extra_service_type", 2);
		in.putExtra("extra_service_from", 2);
		getBaseActivity().gotoActivity(in, ActivityAnim.ENTER_LEFT);
	}

	/**
	 * Click on a row avatar: user id "0" opens the greeting replies page, and any other id opens
	 * that profile.
	 */
	class ImageClick implements OnClickListener {

		private String userId;

		public ImageClick(String userId) {
			this.userId = userId;
		}

		@Override
		public void onClick(View v) {
			// 打招呼个为用户
			if (userId.equals("0")) {
				Intent in = new Intent(getActivity(), SayHiReplyNew2Activity.class);
				getBaseActivity().gotoActivity(in, ActivityAnim.ENTER_LEFT);
			} else {
				goThridData(userId);
			}
		}

	}
}
