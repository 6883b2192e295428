/*
 * Shows the mail conversation between the logged-in account and one other member, loads it page by
 * page from the server, and lets the user reply with typed text, saved quick-reply templates or
 * face keywords. findData requests a page, and onTaskResult merges the rows into mDataEmailList,
 * records the other member's info in mUserInfo and may append one synthetic placeholder row typed
 * "9", "10" or "11". MailAdapter then picks a layout for each row from its show type, its email
 * type and the account's gender. The paging fields (mCurrentPageIndex, mStartIndex, isInitData)
 * are shared by onResume, the result handler, the delete path and the broadcast receiver, and each
 * of these resets them to reload from page 1. Sending needs mUserInfo, which only a successful
 * detail result sets.
 */
package com.fentetix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.db.dao.QuickReplayDao;
import com.fentetix.db.dao.QuickReplayDao.QuickReplay;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.receiver.NotificationReceiver;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.AutoSayHiBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.EmailReplyBean;
import com.fentetix.task.bean.EmailTemplateBean;
import com.fentetix.task.bean.MailDetailBean;
import com.fentetix.task.bean.MailDetailBean.MailDetail;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.FaceUtil;
import com.fentetix.utility.Print;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.FaceLayout;
import com.fentetix.widget.ReplyEmailIntercept;
import com.fentetix.widget.ResizeLayout;
import com.fentetix.widget.dialog.CustomDialog;
import com.fentetix.widget.dialog.IconDialog;
import com.fentetix.widget.listview.library.PullToRefreshBase;
import com.fentetix.widget.listview.library.PullToRefreshBase.Mode;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnPullEventListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnRefreshListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.State;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 信件内容
 * 
 */
public class MailContentActivity extends BaseTaskActivity implements
		OnClickListener, OnPullEventListener<ListView>, OnRefreshListener<ListView>,
		Callback {

	/**
	 * Log tag used by the pull-event, refresh and broadcast debug output.
	 */
	private static final String TAG = "MailContentActivity";

	/** 是否是写信, true: 写信, false: 回信, 默认：false */
	public static	final	String	EXTRA_IS_WRITE_LETTER	= "extra_is_write_letter";
	/** 聊天对象的用户ID */
	public static	final	String	EXTRA_OBJ_MEMBER_ID	    = "extra_obj_member_id";
	/** 是否需要更新未读信件数量 */
	public static	final	String	EXTRA_REQUEST_UNREAD_COUNT	= "extra_request_unread_count";
	public static final int MAIL2ME = 1058;

	/** 判断是否从招呼信列表的招呼信选项卡进入 */
	public static    final    String    EXTRA_IS_FROM_SAY_HAI_REPLY    = "extra_is_from_say_hi_reply";

	/**
	 * Created at the end of onCreate; sendUnifiedEmail asks it whether to add isFirst=1, and the
	 * send result handler calls it to show tips 0 or 1.
	 */
	private ReplyEmailIntercept intercept;

	/**
	 * Holds the id of the last delete request so the result handler can find that row; only one id
	 * is kept at a time.
	 */
	private String                          deleteEmailId;
	private MailAdapter                     mAdapterMail;
	private QuickReplayAdapter              mAdapterQuickReplay;
	/**
	 * Filled from QuickReplayDao by initQuickReplayAdapter and read directly by
	 * QuickReplayAdapter, so any change must be followed by notifyDataSetChanged.
	 */
	private ArrayList<QuickReplay>          mDataQuickReplay = new ArrayList<QuickReplay>();
	/**
	 * Conversation rows. Each incoming row is inserted at index 0 in turn, so a page's order is
	 * reversed and pages loaded later end up above earlier ones; at most one placeholder row of
	 * type 9, 10 or 11 sits at the end.
	 */
	private ArrayList<MailDetail>           mDataEmailList	 = new ArrayList<MailDetail>();

	/**
	 * Set to the list size after each detail result; 0 means nothing is loaded yet and, like page
	 * 1, makes the next result clear the list first.
	 */
	private int					mStartIndex		= 0;						// 列表位置
	/**
	 * Sent as pageIndex; advanced only on a plain success status, and reset to 1 by a send, by
	 * deleting the last row and by the broadcasts.
	 */
	private int					mCurrentPageIndex = 1;						// 列表当前页面
	private boolean				isWriterLetter	= false;					// 是否是写信,默认false
	/**
	 * While false, onResume starts a load and the next detail result scrolls to the bottom; every
	 * detail result sets it true, even a failed one.
	 */
	private boolean				isInitData		= false;					// 是否完成初始化
	private String				mObjMemberId;								// 第三方数据显示的用户ID
	/**
	 * Set after each detail result; the next onResume consumes it by calling onRefreshComplete
	 * once more and clearing it.
	 */
	private	boolean				mIsRefreshComplate	= false; 	// 刷新是否完成,如果顶部可见,onResume()调用刷新
	private int					mIsFilterNum;
	/**
	 * Set by an end-page or empty status; while set, deleting the last row does not trigger a
	 * reload.
	 */
	private boolean				mIsEndPage		= false;	          // 是否是最后一页
	private int					widthPixels;
	/**
	 * Id sent as objEmailId with replies; cleared when page 1 is reloaded and then filled by
	 * getLastEmailId from the first received row that has an id.
	 */
	private String                    objEmailId;
	/**
	 * When true, the detail request also carries isHi=1.
	 */
	private boolean                isFromSayHiReply = false;      // 是否是招呼信选项卡的招呼信回复

	// View
	private ResizeLayout			layoutRoot;
	private ImageView				imgQuickReplay;
	private EditText				editMail;

	private Button					btnSend;
	private PullToRefreshListView   listMail;
	private ListView				listQuickReply;

	private Button					btnFace;
	private	GridView				gvFace;
	private View				    line;

	private FaceLayout		faceLayout;

	/**
	 * Message codes for mUiHandler; each swaps the hint text of the input box.
	 */
	private static final int		ANSWER_QUESTION_TXT_UPDATE	= 1;

	private static final int		REPLAY_TXT_UPDATE	= 2;

	/**
	 * Uses this activity as its Callback, so handleMessage runs on the thread that built the
	 * activity; findViews also binds it to layoutRoot so the layout can post messages.
	 */
	private Handler mUiHandler = new Handler(this);

	/** 是否由下拉触发刷新 */
	private boolean                mIsPullRefresh;

	/** 信息用户信息记录 */
	private MailDetailBean.UserInfo mUserInfo;

	/** 是否主动请求未读数量 */
	private boolean mIsGetUnReadCount;

	/**
	 * A logged-out account leaves before any content view is set, and a missing member id finishes
	 * the activity right after the title bar is built, so views, listeners, the receiver and
	 * intercept exist only past both checks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 如果账号未登录就不初始化界面
		if (!isAccountLogin()) {
			return;
		}

		// 屏幕宽度
		widthPixels = getResources().getDisplayMetrics().widthPixels;

		setContentView(R.layout.mail_content_activity);
		this.isWriterLetter = getIntent().getBooleanExtra(EXTRA_IS_WRITE_LETTER, false);
		this.mObjMemberId = getIntent().getStringExtra(EXTRA_OBJ_MEMBER_ID);
		this.mIsGetUnReadCount = getIntent().getBooleanExtra(EXTRA_REQUEST_UNREAD_COUNT, false);
		this.isFromSayHiReply = getIntent().getBooleanExtra(EXTRA_IS_FROM_SAY_HAI_REPLY, false);

		// title
		visibleTitleBar();
		// Starts with the third tab title; a detail result replaces it with the other member's
		// nickname.
		setTitleText(getResources().getStringArray(R.array.main_tabs_titles)[2]);
		setLeftImageView(R.drawable.ic_back_btn_selector, this);
		// The report button is added only when the resource flag is on, and a tap does nothing
		// while the member id is empty.
		if (getResources().getBoolean(R.bool.report_enable)) {
			setRightImageView(R.drawable.ic_report_button_selector, new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(mObjMemberId)) {
						Intent gotoReportList = new Intent(MailContentActivity.this, ReportListActivtiy.class);
						gotoReportList.putExtra("extra_user_id", mObjMemberId);
						gotoActivity(gotoReportList, ActivityAnim.ENTER_LEFT);
					}
				}
			});
		}

		// Leaving here skips registerReceiver, which is why onDestroy wraps the unregister in try.
		if (TextUtils.isEmpty(mObjMemberId)) {
			finish();
			return;
		}

		mAdapterMail = new MailAdapter();

		// View
		findViews();
		setListeners();
		// 注册所需的广播
		final IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction("action_request_unread_count");
		actionFilter.addAction("action_service_change");
		// Both actions reset the paging state; see mUIBroadcastReceiver for what each does.
		registerReceiver(mUIBroadcastReceiver, actionFilter);

		// 清理掉通知栏聊天对应的通知
		NotificationReceiver.hideNotification(1);

		intercept = new ReplyEmailIntercept(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The try absorbs the exception thrown when onCreate returned before the receiver was
		// registered.
		try {
			unregisterReceiver(mUIBroadcastReceiver);
		} catch (Exception e) { }
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mIsRefreshComplate == true) {
			mIsRefreshComplate = false;
			listMail.onRefreshComplete();
		}

		// Serves both as the first load and as the reload after a broadcast or send has cleared
		// isInitData; an ongoing refresh is not duplicated.
		if (listMail.getState() != State.REFRESHING && !isInitData) {
			listMail.startRefresh();
			findData();
		}

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDownPrepared(int keyCode, KeyEvent event) {
		// Only the first down event of the back key is handled; it closes the quick-reply list
		// first, then the face panel, and only with neither shown finishes the activity.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			if (keyCode == KeyEvent.KEYCODE_BACK && listQuickReply.getVisibility() == View.VISIBLE) {
				listQuickReply.setVisibility(View.GONE);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK && faceLayout.getVisibility() == View.VISIBLE) {
				faceLayout.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				// No return here, so after finishing, the event still goes on to the superclass
				// handler.
				finish(ActivityAnim.EXIT_RIGHT);
			}
		}
		return super.onKeyDownPrepared(keyCode, event);
	}

	/**
	 * @Description 找View
	 */
	private void findViews() {
		layoutRoot	= (ResizeLayout) this.findViewById(R.id.layoutRoot);
		// Lets the resizing root layout post messages to mUiHandler, such as the scroll-to-end
		// case in handleMessage.
		layoutRoot.bindUiHandler(mUiHandler);
		imgQuickReplay = (ImageView)this.findViewById(R.id.imgQuickReplay);
		editMail = (EditText) this.findViewById(R.id.editMail);
		btnSend	 = (Button) this.findViewById(R.id.btnSend);
		listMail = (PullToRefreshListView) this.findViewById(R.id.listMail);
		listQuickReply = (ListView) this.findViewById(R.id.listQuickReply);
		btnFace = (Button) this.findViewById(R.id.btnFace);
		line = this.findViewById(R.id.line);

		faceLayout = (FaceLayout) this.findViewById(R.id.layout_face);
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		listMail.setAdapter(mAdapterMail);
		// Only a pull from the top can refresh; onPullEvent records such pulls so onRefresh knows
		// to load.
		listMail.setMode(Mode.PULL_FROM_START);
		listMail.setOnRefreshListener(this);
		listMail.setOnPullEventListener(this);

		// Ties the face panel to the input box it writes into.
		faceLayout.setEdt(editMail);

		imgQuickReplay.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnFace.setOnClickListener(this);

		editMail.setOnClickListener(this);
	}

	/**加载快捷回复数据*/
	private void initQuickReplayAdapter(boolean isFetch){
		// With no server templates cached for this gender, they are fetched first; the result
		// handler (33) builds the adapter afterwards without fetching again.
		if(isFetch && QuickReplayDao.getInstance().queryQuickReplayServerCount(FenteTix.loginAccount.getGender()) == 0){
			// The progress dialog is dismissed in the EMAIL_EMAIL_TEMPLATE result case.
			showProgressDialog();
			requestAsync(TaskKey.EMAIL_EMAIL_TEMPLATE, "email/email-template.do", EmailTemplateBean.class, 
					new String[]{"gender", String.valueOf(FenteTix.loginAccount.getGender())});
		}else{
			// A new adapter is built each time and the list is reloaded from the DAO, so a
			// just-saved template appears.
			mAdapterQuickReplay = new QuickReplayAdapter();
			mDataQuickReplay.clear();
			mDataQuickReplay.addAll(QuickReplayDao.getInstance().queryQuickReplay(FenteTix.loginAccount.getUserId(), FenteTix.loginAccount.getGender(), true));
			listQuickReply.setAdapter(mAdapterQuickReplay);
		}
	}

	/**
	 * @Description 查找数据
	 */
	private void findData() {
		// templateType is "question" only when the system property enables it, otherwise an empty
		// string is sent.
		String mTemplateType = "";
		if (FenteTix.getSystemProperty().isQuestion()) {
			mTemplateType = "question";
		}
		
		// The two requests differ only in the extra isHi=1 pair.
		if (!isFromSayHiReply) {
			requestAsync(TaskKey.MAIL_DETAIL_LIST_V12, "email/receive-email-detail.do", MailDetailBean.class, 
					new String[]{"pageIndex", String.valueOf(mCurrentPageIndex), 
							"objMemberId", mObjMemberId, 
							"isCareClient", "1",
							"templateType", mTemplateType});
		} else {
			requestAsync(TaskKey.MAIL_DETAIL_LIST_V12, "email/receive-email-detail.do", MailDetailBean.class, 
					new String[]{"pageIndex", String.valueOf(mCurrentPageIndex), 
							"objMemberId", mObjMemberId, 
							"isCareClient", "1",
							"templateType", mTemplateType,
							"isHi", "1"});
		}
	}

	/**
	 * 快捷回复item长按事件
	 * 
	 */
	class QuickReplayItemOnLongClickListener implements OnLongClickListener{
		/**
		 * DAO row id of a user-saved template; server templates never get this listener.
		 */
		long id;

		QuickReplayItemOnLongClickListener(long id){
			this.id = id;
		}

		/**
		 * Deletes the template from the DAO, then removes the first in-memory entry with the same
		 * id, so the list updates without a new query; returns true to consume the long press.
		 */
		@Override
		public boolean onLongClick(View v) {
			CustomDialog.Builder builder = new CustomDialog.Builder(MailContentActivity.this);
			builder.setTitle(R.string.btn_edit_template);
			String[] items = {getString(R.string.btn_delete_template)};

			builder.setItems(items, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:	// 删除模板
						QuickReplayDao.getInstance().delQuickReplay(id);
						// 从本地修改
						int size = mDataQuickReplay.size();
						for (int i = 0; i < size; i++) {
							if (mDataQuickReplay.get(i).id == id) {
								mDataQuickReplay.remove(i);
								break;
							}
						}
						// 刷新
						mAdapterQuickReplay.notifyDataSetChanged();
						break;
					default:
						break;
					}
				}
			});
			builder.create().show();
			return true;
		}
	}

	/**
	 * Long-press menu of a message bubble; the order of the mail_content_long_click array must
	 * match the cases: 0 copy, 1 save as template, 2 delete.
	 */
	class ItemLongClickListener implements OnLongClickListener{
		private String mailId;
		private String content;

		ItemLongClickListener(String mailId, String content){
			this.mailId = mailId;
			this.content = content;
		}

		@Override
		public boolean onLongClick(View v) {
			CustomDialog.Builder builder = new CustomDialog.Builder(MailContentActivity.this);
			builder.setTitle(getResources().getStringArray(R.array.main_tabs_titles)[2]);
			String[] items = getResources().getStringArray(R.array.mail_content_long_click);
			builder.setItems(items, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:	// 复制
						copyToClipboard(content);
						break;
					case 1:	// 收藏到模板
						saveTemplate(content);
						break;
					case 2:	// 删除
						deleteEmailById(mailId);
						break;
					default:
						break;
					}
				}
			});
			builder.create().show();
			// Returns false even though the dialog is shown, so the long press is not reported as
			// consumed.
			return false;
		}
	}

	/**
	 * 保存到模板
	 * @param content 回复内容
	 */
	private boolean saveTemplate(String content) {
		boolean result = false;
		// Empty content is refused with a toast and nothing is stored.
		if(!TextUtils.isEmpty(content)){
			QuickReplayDao.getInstance().addQuickReplay(content, FenteTix.loginAccount.getUserId(), FenteTix.loginAccount.getGender());
			// Passing true means a first fetch of server templates happens here when none are
			// cached for this gender; otherwise the adapter is rebuilt right away.
			initQuickReplayAdapter(true);
			showToast(R.string.alert_save_success);
			result = true;
			MobclickAgent.onEvent(MailContentActivity.this, "v2ChatTemplateSaveCount");
		}else{
			showToast(R.string.alert_template_not_null);
		}
		return result;
	}

	/**复制到剪切板*/
	private void copyToClipboard(String content){
		if (!TextUtils.isEmpty(content)) {
			// Uses the text-only clipboard API; empty content is ignored without a toast.
			ClipboardManager cmb = (ClipboardManager) MailContentActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content);
			showToast(R.string.txt_copy_to_clipboard);
		}
	}

	/**
	 * 删除消息
	 * @param emailId 信件ID
	 */
	private void deleteEmailById(String emailId){
		// An empty id does nothing; otherwise the id is stored before the request so the result
		// case can find the row.
		if (!TextUtils.isEmpty(emailId)) {
			showProgressDialog();
			deleteEmailId = emailId;
			requestAsync(TaskKey.EMAIL_DELETE_MAIL_BY_EMAILIDS_V12, "email/delete-by-email-id.do", 
					BaseBean.class, new String[]{"emailIds", emailId});
		}
	}

	/** 修改编辑框为输入问题 */
	private void editHintSet(){
		editMail.setHint(R.string.txt_answer_question);
	}

	/** 修改编辑框为正常内容 */
	private void resetEditHintSet(){
		editMail.setHint(R.string.txt_mail_input_hint);
	}
	
	/**
	 * Returning false lets the Handler's own handleMessage run after this callback.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case ANSWER_QUESTION_TXT_UPDATE:
			editHintSet();
			break;
		case REPLAY_TXT_UPDATE:
			resetEditHintSet();
			break;
		case 115:
			try {
	            // Scrolls to the end of the conversation; any exception from the list is ignored.
	            listMail.setSelection(mDataEmailList.size());
            } catch (Exception e) { }
			break;
		default:
			break;
		}

		return false;
	};

	/**
	 * list数据适配器
	 *
	 */
	private class MailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDataEmailList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataEmailList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are never recycled: each call inflates a fresh view because the layout changes per
		 * row. The checks run in order, so show type "26" and the gender rules win over the email
		 * type; for example, a row of type "1" with show type "26" shown to a male uses the say-hi
		 * layout and is drawn as received.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MailDetail detail = mDataEmailList.get(position);

			boolean isMessage = true;
			boolean isReceived = false;
			boolean isQuestionAnswer = false;
			boolean isAutoSayHiImage = false;
			boolean isAttentionQuestion = false;

			View view;
			if (StringTool.isMale(FenteTix.loginAccount.getGender()) && detail.getDetailShowType() != null && "26".equals(detail.getDetailShowType())) {
				view = getLayoutInflater().inflate(R.layout.mail_content_sayhi, null);
				isReceived = true;
			}else if (!StringTool.isMale(FenteTix.loginAccount.getGender()) && detail.getDetailShowType() != null && "26".equals(detail.getDetailShowType())) {
				view = getLayoutInflater().inflate(R.layout.mail_content_attention_question_view, null);
				isAttentionQuestion = true;
				isMessage = false;
			}else if (!StringTool.isMale(FenteTix.loginAccount.getGender()) && "3".equals(detail.getDetailShowType()) && FenteTix.getSystemProperty().isQuestion()) {
				view = getLayoutInflater().inflate(R.layout.mailcontent_question_view, null);
				isQuestionAnswer = true;
				isMessage = false;
			}else if (StringTool.isMale(FenteTix.loginAccount.getGender()) && "1".equals(detail.getResponseAutoSayHi())) {
				view = getLayoutInflater().inflate(R.layout.mail_content_img, null);
				isAutoSayHiImage = true;
				isMessage = false;
			}else if ("1".equals(detail.getEmailType())) {
				view = getLayoutInflater().inflate(R.layout.mail_content_send, null);
			}else if ("2".equals(detail.getEmailType())) {
				view = getLayoutInflater().inflate(R.layout.mail_content_receive, null);
				isReceived = true;
			}else if ("9".equals(detail.getEmailType())) {
				view = getLayoutInflater().inflate(R.layout.mail_content_ext, null);
				isMessage = false;
			}else if ("10".equals(detail.getEmailType())) {
				view = getLayoutInflater().inflate(R.layout.mail_content_ext, null);
				isMessage = false;
			}else if ("11".equals(detail.getEmailType())) {
				view = getLayoutInflater().inflate(R.layout.mail_content_warning, null);
				isMessage = false;
			}else {
				// Rows of any other email type get no new view of their own.
				return convertView;
			}
			
			// The row itself is neither enabled nor long-clickable; clicks and long presses go
			// through the inner views set up below.
			view.setEnabled(false);
			view.setLongClickable(false);

			if (isMessage) {
				TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
				TextView txtTime    = (TextView) view.findViewById(R.id.txtTime);
				ImageView imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
				View item = view.findViewById(R.id.item);

				// 处理带标志的邮件
				String content = detail.getContent();
				// Coloured text needs 0 <= start < end <= length. Example: length 10, start 2, end
				// 5 gives gray 0-2, red 2-5, gray 5-10; start 0 drops the leading gray span and
				// end 10 drops the trailing one.
				int startIndex = detail.getStartIndex();
				int endIndex = detail.getEndIndex();
				int contentLenght = content.length();
				boolean isRichText = true;
				if (! (endIndex > startIndex && endIndex <= contentLenght && startIndex >= 0)) {
					isRichText = false;
				}

				if (isRichText) {	// 特殊邮件-自动招呼等
					SpannableStringBuilder builder = new SpannableStringBuilder(content);
					ForegroundColorSpan red = new ForegroundColorSpan(0xfffa646f);
					ForegroundColorSpan gray = new ForegroundColorSpan(0xff666666);
					if (startIndex != 0) {
						builder.setSpan(gray, 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					builder.setSpan(red, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (endIndex != contentLenght) {
						builder.setSpan(gray, endIndex, contentLenght, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}

					txtContent.setText(builder);
				} else {
					// Face keywords are turned into images only on plain rows; coloured rows keep
					// their text as is.
					txtContent.setText(content);

					// 将字符串中关键字替换为表情
					FaceUtil.getTextView(MailContentActivity.this, txtContent, null, 1f);
				}

				txtTime.setText(detail.getSendTime());

				// Received rows show the other member's avatar, with a placeholder picked by
				// mUserInfo's gender when the avatar is empty or the default one.
				if (isReceived) {
					String avatar = mUserInfo.getObjAvatar();
					if (TextUtils.isEmpty(avatar) || UrlTool.isDefaultAvatar(avatar)) {
						imgAvatar.setImageResource(StringTool.isMale(mUserInfo.getGender()) ? R.drawable.ic_male_1 : R.drawable.ic_female_1);
					} else {
						getImageLolder().displayImage(UrlTool.transformUrl(avatar, FenteTix.avatarSmallType), imgAvatar, // 接收到的信头像是小的头像
								getImageOptions(StringTool.isMale(mUserInfo.getGender())
										? ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_MALE
										: ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_FEMALE));
					}

					imgAvatar.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							goThirdData(mUserInfo.getObjMemberId());
						}
					});
				} else { // 发送出去的消息
					// 如果是男性显示文字
					if (StringTool.isMale(FenteTix.loginAccount.getGender()) && !TextUtils.isEmpty(detail.getComeFrom())) {
						TextView txtAutoRequest = (TextView) view.findViewById(R.id.txtAutoRequest);
						txtAutoRequest.setText(detail.getComeFrom());
					}

					final boolean isAvotar;
					// Sent rows use mUserInfo's avatar, and both the placeholder and the image
					// style are picked for the gender opposite to mUserInfo's; isAvotar records
					// whether the placeholder is shown.
					if (TextUtils.isEmpty(mUserInfo.getAvatar()) || UrlTool.isDefaultAvatar(mUserInfo.getAvatar())) {
						imgAvatar.setImageResource(!StringTool.isMale(mUserInfo.getGender()) ? R.drawable.ic_male_1 : R.drawable.ic_female_1);
						isAvotar = true;
					} else {
						isAvotar = false;
						getImageLolder().displayImage(UrlTool.transformUrl(mUserInfo.getAvatar(), FenteTix.avatarSmallType), imgAvatar,
								getImageOptions(!StringTool.isMale(mUserInfo.getGender())
										? ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_MALE
										: ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_FEMALE));
					}

					imgAvatar.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MailContentActivity.this, UserProfileEditActivity.class);
							// The profile screen is told whether a placeholder was shown, and only
							// then is the analytics event sent.
							intent.putExtra("isAvatar", isAvotar);
							intent.putExtra("from", "v2UploadAvatarChat");
							gotoActivity(intent, ActivityAnim.ENTER_LEFT);

							if (isAvotar) {
								MobclickAgent.onEvent(MailContentActivity.this, "v2UploadAvatarChatIn");
							}
						}
					});
				}
				// Each bubble gets copy, save and delete actions bound to this row's id and
				// content.
				item.setOnLongClickListener(new ItemLongClickListener(detail.getEmailId(), detail.getContent()));

				// 自动回复事件
				if ("1".equals(detail.getEmailType()) && !TextUtils.isEmpty(detail.getMark())) {
					view.findViewById(R.id.txtContent).setBackgroundResource(R.drawable.ic_send_auto_say_hi_selector);
					item.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showProgressDialog();
							requestAsync(TaskKey.GET_USER_SETTINGS, "user/get-usersetting.do", AutoSayHiBean.class);
						}
					});
				} else {
					item.setOnClickListener(null);
				}
			} else if (isAttentionQuestion) {// 如果是七日信任发送的开场白问题
				// Tapping the whole row opens the help dialog whose text comes from
				// txt_question_content1.
				View item = view.findViewById(R.id.layout);
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 七日信任说明
						new IconDialog.Builder(MailContentActivity.this)
						.setTitle(R.string.txt_question_title)
						.setMessage(Html.fromHtml(getString(R.string.txt_question_content1)))
						.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
					}
				});
				ImageView imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
				TextView txtQuestion=(TextView) view.findViewById(R.id.txtQuestion);
				TextView txtAnswer=(TextView) view.findViewById(R.id.txtAnswer);
				TextView txtTime=(TextView) view.findViewById(R.id.txtTime);

				// 头像
				String avatar = mUserInfo.getObjAvatar();
				// This layout always uses the male placeholder and the male round style.
				if (TextUtils.isEmpty(avatar) || UrlTool.isDefaultAvatar(avatar)) {
					imgAvatar.setImageResource(R.drawable.ic_male_1);
				} else {
					System.out.println(mUserInfo.getObjAvatar()+" -------------");
					if (TextUtils.isEmpty(mUserInfo.getObjAvatar()) || UrlTool.isDefaultAvatar(mUserInfo.getObjAvatar())) {
						imgAvatar.setImageResource(R.drawable.ic_male_1);
					} else {
						getImageLolder().displayImage(UrlTool.transformUrl(mUserInfo.getObjAvatar(), FenteTix.avatarSmallType), imgAvatar,
								getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_MALE));
					}
				}

				txtQuestion.setText(detail.getQuestionContent());
				txtAnswer.setText(detail.getAnswerContent());

				// 将字符串中关键字替换为表情
				FaceUtil.getTextView(MailContentActivity.this, txtAnswer, null, 1f);

				txtTime.setText(detail.getSendTime());

				// 显示对方的信息
				if ("1".equals(mUserInfo.getReplayEmailAuthority())) {
					imgAvatar.setOnClickListener(new OnClickListener() {// 有权限，跳转到第三方数据
						@Override
						public void onClick(View v) {
							goThirdData(mUserInfo.getObjMemberId());
						}
					});
				} else {
					imgAvatar.setOnClickListener(new OnClickListener() {// 没有权限, 跳转到购买页面,或者完善资料页面
						@Override
						public void onClick(View v) {
							if (FenteTix.getSystemProperty().isReplyControl()) {
								ServiceOpenActivity.toOpenService(MailContentActivity.this, isWriterLetter, true);
							} else {
								gotoCompleteProfile(true);
							}
						}
					});
				}
			}else if (isQuestionAnswer) {
				TextView txtQuestion=(TextView) view.findViewById(R.id.txtQuestion);
				TextView txtAnswer=(TextView) view.findViewById(R.id.txtAnswer);
				
				txtQuestion.setText(detail.getQuestionContent());
				// The question layout shows the row's content as the answer.
				txtAnswer.setText(detail.getContent());
			}else if (isAutoSayHiImage) {
				TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
				TextView txtTime = (TextView) view.findViewById(R.id.txtTime);
				ImageView imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
				
				txtContent.setText(detail.getContent());
				txtTime.setText(detail.getSendTime());
				// The placeholder choice depends on mUserInfo's avatar, while the loaded image
				// comes from the row's own url.
				if(TextUtils.isEmpty(mUserInfo.getAvatar()) || UrlTool.isDefaultAvatar(mUserInfo.getAvatar())){
					imgAvatar.setImageResource(R.drawable.ic_female_1);
				}else{
					getImageLolder().displayImage(UrlTool.transformUrl(detail.getUrl(), FenteTix.avatarSmallType), imgAvatar,
							getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_FEMALE));
				}
				
				view.findViewById(R.id.layoutConver).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						goThirdData(mUserInfo.getObjMemberId());
					}
				});
			}else if ("9".equals(detail.getEmailType())) {
				view.findViewById(R.id.extLayout).setVisibility(View.GONE);
				final Button btnExtButton = (Button) view.findViewById(R.id.extButton);
				btnExtButton.setVisibility(View.VISIBLE);
				btnExtButton.setText("回复并要联系方式");
				btnExtButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (FenteTix.getSystemProperty().isReplyControl()) {
							ServiceOpenActivity.toOpenService(MailContentActivity.this, isWriterLetter, false);
						} else {
							gotoCompleteProfile(false);
						}
					}
				});
			}else if ("10".equals(detail.getEmailType())) {
				View	layoutExt   = view.findViewById(R.id.extLayout);
				Button 	btnExtButton= (Button)view.findViewById(R.id.extButton);
				Button 	btnExtButton2= (Button)view.findViewById(R.id.extButton2);
				TextView txtExtTitle= (TextView)view.findViewById(R.id.extTitle);
				// Placeholder type 10: with a favourite text from the other member, that text is
				// shown and the first button hidden; otherwise only the button shows. Both buttons
				// send an empty quick mail.
				if (!TextUtils.isEmpty(mUserInfo.getFavoriteContent())) {// 如果有喜好，显示喜好
					layoutExt.setVisibility(View.VISIBLE);
					btnExtButton.setVisibility(View.GONE);
					txtExtTitle.setText("悄悄地告诉你：\n    " + mUserInfo.getFavoriteContent());
					txtExtTitle.setVisibility(View.VISIBLE);
				} else {
					layoutExt.setVisibility(View.GONE);
					btnExtButton.setVisibility(View.VISIBLE);
				}

				btnExtButton.setText("快速回复");
				btnExtButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						quickSendMail();
					}
				});
				btnExtButton2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						quickSendMail();
					}
				});
			}else if ("11".equals(detail.getEmailType())) {
				Button btnExtButton = (Button)view.findViewById(R.id.extButton);
				TextView txtExtTitle= (TextView)view.findViewById(R.id.txtAlert);

				btnExtButton.setText(R.string.btn_quick_reply);
				// Placeholder type 11: the button label depends on mUserInfo's gender and replaces
				// the string-resource label set just above.
				if(StringTool.isMale(mUserInfo.getGender()))// 由信件内容中的性别来定
					btnExtButton.setText("快速回复他");
				else
					btnExtButton.setText("快速回复她");
				btnExtButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						quickSendMail();
					}
				});
				try {
					// The leading ">" is only a slot: the image span over [0, 1) draws the warning
					// icon in its place; if loading the drawable fails, the text is left unset.
					SpannableString warning = new SpannableString(">"+getResources().getString(R.string.txt_mail_warning_alert));
					Drawable drawable = getResources().getDrawable(R.drawable.ic_warnning);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
					warning.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					if(warning != null){
						txtExtTitle.setText(warning);
					}
				} catch (Exception e) {
				}
			}
			return view;
		}
	}

	/**
	 * 第三方信息
	 * 
	 */
	private void goThirdData(String objMemberId){
		// Male viewers who have not paid get the profile screen with its buttons hidden.
		Intent intent = new Intent(MailContentActivity.this, ThridDataActivity.class);
		if (StringTool.isMale(FenteTix.loginAccount.getGender()) && !CommonTool.isPayedUser()) {
			intent.putExtra("is_hide_buttons", true);
		}
		intent.putExtra("extra_user_id", objMemberId);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}
	/**
	 * 快速回复列表item
	 * 
	 */
	private class QuickReplayAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mDataQuickReplay.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataQuickReplay.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard view-holder reuse: views are inflated once, and the holder is kept in the
			// view tag.
			QRHolder holder;

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.quick_replay_list_item, null);
				
				holder = new QRHolder();
				holder.item = convertView.findViewById(R.id.item);
				holder.text = (TextView) convertView.findViewById(R.id.text_content);
				holder.line = convertView.findViewById(R.id.devider);
				
				convertView.setTag(holder);
			} else {
				holder = (QRHolder) convertView.getTag();
			}

			// 刷新item
			final QuickReplay item = mDataQuickReplay.get(position);
			holder.text.setText(item.content);
			// The divider is hidden on the last row only.
			holder.line.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
			holder.item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Appends the template at the end of the text, moves the cursor to the end and
					// closes the list.
					editMail.append(item.content);
					editMail.setSelection(editMail.getText().toString().length());
					listQuickReply.setVisibility(View.GONE);
				}
			});
			// Server templates (userId "SERVER") get a listener that returns false, so they offer
			// no delete menu; setting it each time also replaces a delete listener left on a
			// recycled view.
			if(item.userId.equals("SERVER")){
				holder.item.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return false;
					}
				});
			}else{
				holder.item.setOnLongClickListener(new QuickReplayItemOnLongClickListener(item.id));
			}
			// Position 0 is checked first, so a single row gets the top background, not the bottom
			// one.
			if(position == 0){
				holder.item.setBackgroundResource(R.drawable.popup_up_selector);
			}else if(position == mDataQuickReplay.size() - 1){
				holder.item.setBackgroundResource(R.drawable.popup_down_selector);
			}else{
				holder.item.setBackgroundResource(R.drawable.popup_center_selector);
			}

			// The row view is made inert so that clicks reach holder.item only.
			convertView.setEnabled(false);
			convertView.setFocusable(false);
			convertView.setClickable(false);
			convertView.setLongClickable(false);
			return convertView;
		}
	}

	/** 快捷回复列表项的ViewHolder */
	static class QRHolder {
		View item;
		TextView text;
		View line;
	}
	
    /**
     * Returns false only when the page's first row has show type "26"; a null or empty page
     * returns true.
     */
    private boolean isShowQuickReplay(ArrayList<MailDetail> data){
		if(data != null && data.size() > 0){
			MailDetail firstItem = data.get(0);
			if(firstItem != null && firstItem.getDetailShowType() != null && firstItem.getDetailShowType().equals("26")){
				return false;
			}
		}
		return true;
	}
	
    /**
     * Builds the three possible placeholders, removes any of them already in the list and appends
     * at most one, so the list never holds two. Without reply authority ("0") type 9 is used,
     * unless the hide property drops it; with filtering type 11; otherwise type 10. Removal
     * depends on MailDetail.equals matching these fresh objects with those already in the list.
     */
    private void addQuickReplayItem(boolean isFilterNum, int replayCount){
		MailDetail mailDetail3 = new MailDetail();
		mailDetail3.setEmailType("9");
		mailDetail3.setEmailId("9");

		MailDetail mailDetail4 = new MailDetail();
		mailDetail4.setEmailType("10");
		mailDetail4.setEmailId("10");

		MailDetail mailDetail5 = new MailDetail();
		mailDetail5.setEmailType("11");
		mailDetail5.setEmailId("11");

		if ("0".equals(mUserInfo.getReplayEmailAuthority())) {// 如果没有权限，显示提示
			mDataEmailList.remove(mailDetail3);
			mDataEmailList.remove(mailDetail4);
			mDataEmailList.remove(mailDetail5);
			mDataEmailList.add(mailDetail3);
			
			//隐藏回复并要联系方式
			if(FenteTix.getSystemProperty().isHideMailNoPerButton()){
				mDataEmailList.remove(mailDetail3);
			}
		} else if (isFilterNum) {
			mDataEmailList.remove(mailDetail3);
			mDataEmailList.remove(mailDetail4);
			mDataEmailList.remove(mailDetail5);
			mDataEmailList.add(mailDetail5);
		} else {
			mDataEmailList.remove(mailDetail3);
			mDataEmailList.remove(mailDetail4);
			mDataEmailList.remove(mailDetail5);
			mDataEmailList.add(mailDetail4);
		}

		// With authority "1", any sent row (type "1") removes placeholders 10 and 11. Example: one
		// received row gives a type 10 row; after the user has sent a mail the placeholder is
		// dropped.
		if ("1".equals(mUserInfo.getReplayEmailAuthority())) {
			for (MailDetail item : mDataEmailList) {
				if ("1".equals(item.getEmailType())) {
					mDataEmailList.remove(mailDetail4);
					mDataEmailList.remove(mailDetail5);
					break;
				}
			}
		}

		// replayCount is the size of the page just received; an empty page on page 1, or while the
		// list was empty, leaves no placeholder at all.
		if ((replayCount == 0 && mCurrentPageIndex == 1) || (replayCount == 0 && mStartIndex == 0)) {
			mDataEmailList.remove(mailDetail3);
			mDataEmailList.remove(mailDetail4);
			mDataEmailList.remove(mailDetail5);
		}
	}
	
    /**
     * Inserts each row not already present at the head of the list, and returns itemId unless it
     * is empty, in which case the first new received row (type "2") with an id wins. Example: null
     * id and page [A type 1, B type 2 id x, C type 2 id y] gives head C, B, A and returns x.
     */
    private String getLastEmailId(ArrayList<MailDetail> data, String itemId){
		String lastId = itemId;
		if(data != null){
			int size = data.size();
			// 将新信件依次插入列表头部
			for (int i = 0; i < size; i++) {
				if (!mDataEmailList.contains(data.get(i))) {
					mDataEmailList.add(0, data.get(i));

					try {
						String id = data.get(i).getEmailId();
						if (TextUtils.isEmpty(lastId) && !TextUtils.isEmpty(id) && "2".equals(data.get(i).getEmailType())) {
							lastId = id;
						}	
					} catch (Exception e) { }
				}
			}
		}
		return lastId;
	}
	
    /**
     * For a male account, a last row with show type "26" is switched to "0" so it renders by its
     * email type again, and an analytics event is sent.
     */
    private void maleSeedHint(ArrayList<MailDetail> data){
		// 如果是男性并且最后一封是7日信任信件，恢复为普通显示
		if (StringTool.isMale(FenteTix.loginAccount.getGender()) && data.size() > 0) {
			MailDetail one = data.get(data.size() - 1);
			if(one.getDetailShowType() != null && one.getDetailShowType().equals("26")){
				one.setDetailShowType("0");

				MobclickAgent.onEvent(this, "SeedQuestionReplyCount");
			}
		}
	}
	
	@Override
	public void onTaskResult(int taskId, BaseBean result) {
		super.onTaskResult(taskId, result);

		switch (taskId) {
		case TaskKey.MAIL_DETAIL_LIST_V12:{	// 信件详情
			// 下拉刷新完成
			listMail.onRefreshComplete();
			mIsRefreshComplate = true;

			if (result.isStatusEndPage() || result.isStatusEmpty()) {
				mIsEndPage = true;
			}

			// 成功
			if (result.isStatusSuccess() || result.isStatusEndPage()) {
				// Sent once per activity when the extra asked for it; the broadcast has no
				// extra_data, so this activity's own receiver does not reload on it.
				if (mIsGetUnReadCount) {
					mIsGetUnReadCount = false;
					sendBroadcast(new Intent("action_request_unread_count"));
				}

				MailDetailBean bean = (MailDetailBean) result;
				if (bean != null && bean.getData() != null) {
					if (bean.getData().getUserInfo() != null) {
						mUserInfo = bean.getData().getUserInfo();
						setTitleText(mUserInfo.getNickname());
					}

					// Page 1 or an empty list starts from scratch; the locked-account check needs
					// mUserInfo to be set already.
					if (mCurrentPageIndex == 1 || mStartIndex == 0) {	// 如果是第一页，清空列表
						mDataEmailList.clear();
						objEmailId = null;
						
						// 如果账号被举报，提示账号被禁用
						if (CommonTool.isLocked(mUserInfo.getLocked())) {
							DialogTool.buildAlertDialog(this, 0, getString(R.string.alert_alert), "该用户被多人举报，账号已被禁用", getString(R.string.btn_ok), null, null, null).show();
						}
					}
					
					ArrayList<MailDetail> data = bean.getData().getEmailList();
					objEmailId = getLastEmailId(data, objEmailId);
					// When quick reply applies, a placeholder may be added and the normal hint
					// shown; otherwise a male account gets the answer-question hint.
					if(isShowQuickReplay(data)){
						addQuickReplayItem(bean.getData().getIsFilterNum() == 1, data.size());
						mUiHandler.sendEmptyMessage(REPLAY_TXT_UPDATE); // 显示回复文案
					}else{
						if(StringTool.isMale(FenteTix.loginAccount.getGender()))
							mUiHandler.sendEmptyMessage(ANSWER_QUESTION_TXT_UPDATE); // 如果是七日信，显示男士回答问题文案
						else
							mUiHandler.sendEmptyMessage(REPLAY_TXT_UPDATE); // 如果是七日信，显示回复文案
					}
					
					mAdapterMail.notifyDataSetChanged();
				}

				// 第一次自动显示最后一条
				if (isInitData == false) {
					listMail.setSelection(mDataEmailList.size());
				}

				// 如果成功, 继续加载下一页
				if (result.isStatusSuccess()) {
					mCurrentPageIndex++;
				}

				// Counts all rows, including a placeholder.
				mStartIndex = mDataEmailList.size();	// 记录上页的总数
			}

			// Set even after a failure, so onResume will not retry on its own.
			isInitData = true;
		}
			break;

		case TaskKey.EMAIL_REPLAY_V12:
		case TaskKey.SEND_UNIFIED_EMAIL:{	// 发送信件
			dismissProgressDialog();
			if (result.isStatusSuccess()) {
				EmailReplyBean bean = (EmailReplyBean) result;
				if (bean.getData() != null) {
					// 如果是男性并且最后一封是7日信任信件，恢复为普通显示
					maleSeedHint(mDataEmailList);

					// A successful send removes placeholders 10 and 11, so their quick-reply
					// buttons disappear.
					MailDetail mailDetail4 = new MailDetail();
					mailDetail4.setEmailType("10");
					mailDetail4.setEmailId("10");
					mDataEmailList.remove(mailDetail4);
					
					MailDetail mailDetail5 = new MailDetail();
					mailDetail5.setEmailType("11");
					mailDetail5.setEmailId("11");
					mDataEmailList.remove(mailDetail5);
					
					MailDetail dataBean = bean.getData();
					
					// The returned mail is added as a sent row (type "1") only if no equal row
					// exists, then the list scrolls to it.
					if (!mDataEmailList.contains(dataBean)) {	// 没有相同的ID，添加到列表中
						dataBean.setEmailType("1");
						mDataEmailList.add(dataBean);
						mAdapterMail.notifyDataSetChanged();

						listMail.setSelection(mDataEmailList.size()); //滚动到最后一行
						
						if(dataBean.getDetailShowType() == null){
							mUiHandler.sendEmptyMessage(REPLAY_TXT_UPDATE); // 显示回复文案
						}
					}
					
					// A msg of "1" shows the intercept tips, and any other message is shown as a
					// toast.
					if (bean.getMsg() != null) {
						if ("1".equals(bean.getMsg())) {
							intercept.showTips(1);
						} else {
							showToast(result.getMsg());
						}
					}
				}

				// action_service_change makes the receiver clear isInitData, so the next onResume
				// reloads from page 1.
				if (!FenteTix.loginAccount.isReplyMember()) {
					sendBroadcast(new Intent("action_service_change"));
				}
				sendBroadcast(new Intent("action_request_unread_count"));
			} else {
				// 女性回信失败且手机未验证时，提示去验证手机
				if (result.isFailed() && !StringTool.isMale(FenteTix.loginAccount.getGender())
					&& "1".equals(mUserInfo.getReplayEmailAuthority())) {
					EmailReplyBean bean = (EmailReplyBean) result;
					if (bean.getData() != null && bean.getData().getVerifiedMobile() != null
							&& "0".equals(bean.getData().getVerifiedMobile())) {
						intercept.showTips(0);
					}
				}
			}
		}
			break;

		// Removes the first row whose id matches, then reloads from page 1 if the list is now
		// empty, no refresh is running and no end page was seen; the dialog is dismissed whatever
		// the result.
		case TaskKey.EMAIL_DELETE_MAIL_BY_EMAILIDS_V12:{	// 删除邮件
			if (result.isStatusSuccess()) {
				if(!TextUtils.isEmpty(deleteEmailId)){
					MailDetail cLongLickEmail = null;
					int size = mDataEmailList.size();
					for(int i = 0; i < size; i++){
						cLongLickEmail = mDataEmailList.get(i);
						if(deleteEmailId.equals(cLongLickEmail.getEmailId())){
							mDataEmailList.remove(i);
							break;
						}
					}
					mAdapterMail.notifyDataSetChanged();
					
					if (listMail.getState() != State.REFRESHING && mDataEmailList.size() == 0 && !mIsEndPage) { // 如果已经删除没有内容, 重新刷新
						mIsRefreshComplate	= false;
						mCurrentPageIndex	= 1;
						mStartIndex			= 0;
						listMail.startRefresh();
						findData();
					}
				}
				
				showToast(R.string.alert_delete_success);
			}
			dismissProgressDialog();
		}
			break;

		// The cached server templates for this gender are replaced. The adapter is built here only
		// when none exists, since the fetching branch of initQuickReplayAdapter skips building it.
		case TaskKey.EMAIL_EMAIL_TEMPLATE:{	// 获取快捷回复模板
			if (result.isStatusSuccess()) {
				EmailTemplateBean bean = (EmailTemplateBean) result;
				QuickReplayDao.getInstance().delQuickReplayServer(FenteTix.loginAccount.getGender()); //清除服务器数据
				QuickReplayDao.getInstance().addQuickReplayServer(bean, FenteTix.loginAccount.getGender()); //添加从服务器获得的数据
				if(mAdapterQuickReplay == null){
					initQuickReplayAdapter(false);
				}
			}
			dismissProgressDialog();
		}
			// 没有break，继续执行下一个分支
		case TaskKey.EMAIL_SEND_V12:
			if (result.isStatusSuccess()) {
				isWriterLetter = false;
				isInitData = false;
				mIsRefreshComplate = false;
				mCurrentPageIndex = 1;
				mStartIndex = 0;
				listMail.startRefresh();
				findData();
				sendBroadcast(new Intent("action_service_change"));
			}
			dismissProgressDialog();
			break;
		case TaskKey.GET_USER_SETTINGS:{
			dismissProgressDialog();
			if (result.isStatusSuccess()) {
				// Status 1 shows the "on" dialog and any other status the "off" dialog; the
				// content view is made visible in every case.
				if (((AutoSayHiBean)result).getData().getStatus() == 1) {
					new IconDialog.Builder(MailContentActivity.this)
					.setTitle(R.string.txt_vip_auto_sayhi_title_on)
					.setMessage(Html.fromHtml(getString(R.string.txt_vip_auto_sayhi_on)))
					.setPositiveButton(R.string.btn_ok, null)
					.create().show();
				} else {
					new IconDialog.Builder(MailContentActivity.this)
					.setTitle(R.string.txt_vip_auto_sayhi_title_off)
					.setMessage(Html.fromHtml(getString(R.string.txt_vip_auto_sayhi_off)))
					.setPositiveButton(R.string.btn_ok, null)
					.create().show();
				}
			}
			setContentViewVisible(true);
			break;
		}
		default:
			break;
		}
	}

	/** 快捷发信 */
    private void quickSendMail() {
		// Sends empty content through the same path as a typed reply.
		showProgressDialog();
		sendUnifiedEmail("");
    }

	/**
	 * 发送按钮监听
	 */
	private void sendMail() {
		// Nothing happens until a detail result has set mUserInfo.
		if (mUserInfo != null) {
			final String replayEmailAuthority = mUserInfo.getReplayEmailAuthority(); // 检测权限
			// With reply control on and authority "1": when the profile flag (default true) is
			// set, mUserInfo reports perfect information and the stored pay date is not today, the
			// profile-completion flow opens instead of sending; in every other case the mail is
			// sent. Without authority, service opening starts.
			if (FenteTix.getSystemProperty().isReplyControl()) {// 如果是有权限控制的
				if ("1".equals(replayEmailAuthority)) {	// 有权限发送
					if(SPTool.getBoolean("key_is_complate_user_profile"+FenteTix.loginAccount.getUserId(), true)){
						final String currentDate = CommonTool.getCurrentDate();
						final String time = SPTool.getString(SPTool.getUserIdAppKey("key_pay_mail_service_date"), "");
						final boolean perfectInfo = mUserInfo.isPerfectInfomatin();
						if (perfectInfo && !currentDate.equals(time)) {
							gotoCompleteProfile(false);
						} else {
							sendMailContent();
						}
					}else
						sendMailContent();
				} else {// 如果没有权限这里会跳转到购买页面
					ServiceOpenActivity.toOpenService(this, isWriterLetter, false);
				}
			} else {
				// With reply control off, authority "1" sends directly, and anything else goes to
				// the profile-completion flow.
				if ("1".equals(replayEmailAuthority)) {	// 有权限，直接发送
					sendMailContent();
				} else {
					gotoCompleteProfile(false);
				}
			}
			
			if(StringTool.isMale(FenteTix.loginAccount.getGender()) && (mDataEmailList != null || mDataEmailList.size() == 0
					|| !mDataEmailList.get(mDataEmailList.size() - 1).getDetailShowType().equals("26"))){
				MobclickAgent.onEvent(this, "UserReplyCount");
			}
		}
	}

	private void gotoCompleteProfile(boolean isQuestionView){
		// The funnel label records write versus reply mode before either screen opens.
		if (isWriterLetter) {
			ServiceOpenActivity.UMengFunnel = "fWSms2PList";	// 写信
		} else {
			ServiceOpenActivity.UMengFunnel = "fRSms2PList";	// 回信
		}
		
		final String KEY_COMPLATE_USER_PROFILE = "key_is_complate_user_profile"+FenteTix.loginAccount.getUserId();
		// 如果不需要完善资料或者已经完善过资料,跳转到第三方付费
		if(!SPTool.getBoolean(KEY_COMPLATE_USER_PROFILE, true)){
			ServiceOpenActivity.toOpenService(MailContentActivity.this, isWriterLetter, isQuestionView);
		}else{
			// -- 需要完善资料， 去完善资料 --
			final Intent intent2 = new Intent(this, UserProfileComplateActivtiy.class);
			intent2.putExtra("extra_complate_type", 2);
			intent2.putExtra("extra_is_write_letter", isWriterLetter);
			gotoActivity(intent2, ActivityAnim.ENTER_LEFT);
		}
	}
	
	/** 发送内容 */
	private void sendMailContent() {
		// The request is asynchronous, so the button is re-enabled within this same call; empty
		// text sends nothing, and the box is cleared as soon as the request is queued.
		btnSend.setEnabled(false);

		if (!TextUtils.isEmpty(editMail.getText().toString())) {
			showProgressDialog();
			sendUnifiedEmail(editMail.getText().toString());
			editMail.setText("");
		}

		btnSend.setEnabled(true);
	}

	/**
	 * 发送邮件
	 * 
	 * @param content
	 *            邮件内容
	 */
	private void sendUnifiedEmail(String content) {
		String type = null;
		String emailTemplateId = null;
		// When the last row has show type "26", templateType "250" and that row's template id are
		// sent; otherwise both are null.
		if(mDataEmailList.size() > 0){ // 存在七日信
			MailDetail item = mDataEmailList.get(mDataEmailList.size() - 1);
			if (item.getDetailShowType() != null && item.getDetailShowType().equals("26")) {
				type = "250";
				emailTemplateId = item.getEmailTemplateId();
			}	
		}

		// The only difference between the two requests is isFirst=1 for a woman's first reply;
		// objEmailId falls back to an empty string.
		if (intercept.isFemaleFirstWriteEmail()) { // 判断女士是否首次回信
			requestAsync(TaskKey.SEND_UNIFIED_EMAIL, 
					"email/send-unified-email.do", 
					EmailReplyBean.class,
							new String[] { "objMemberId",
							mUserInfo.getObjMemberId(), 
							"content", content,
							"objEmailId", TextUtils.isEmpty(objEmailId) ? "" : objEmailId, // 哪封
							"isFirst", "1",
							"newSendEmailLimit", "1",
							"templateType", type,
							"emailTemplateId", emailTemplateId});
		} else {
			// 发送逻辑
			requestAsync(TaskKey.SEND_UNIFIED_EMAIL, 
					"email/send-unified-email.do", 
					EmailReplyBean.class,
							new String[] { "objMemberId",
							mUserInfo.getObjMemberId(), 
							"content", content,
							"objEmailId", TextUtils.isEmpty(objEmailId) ? "" : objEmailId,
							"newSendEmailLimit", "1",
							"templateType", type,
							"emailTemplateId", emailTemplateId});
		}
	}

	/*
	 * PullToRefreshListView 代码
	 */

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			State state, Mode direction) {
		Print.d(TAG, "onPullEvent-->state =" + state + ", direction=" + direction);

		// Only a pull from the top that reaches release marks the refresh as user-driven.
		if (Mode.PULL_FROM_START == direction && State.RELEASE_TO_REFRESH == state) {
			mIsPullRefresh = true;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Print.d(TAG, "onRefresh-->" + listMail.getState() + ", mIsPullRefresh=" + mIsPullRefresh);
		// onRefresh loads only when that flag is set, so a refresh not started by a user pull does
		// not send its own request; code calling startRefresh calls findData itself.
		if (mIsPullRefresh == true) {
			findData();
		}
		mIsPullRefresh = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgTitleLeft:	// 返回按钮事件
			// 快捷回复显示时，点击返回按钮，收起该布局，否则退出Activity
			if (listQuickReply.getVisibility() == View.VISIBLE) {	// 快捷回复
				listQuickReply.setVisibility(View.GONE);
			} else {
				finish(ActivityAnim.EXIT_RIGHT);
			}
			break;
		// The adapter is built lazily. When a fetch is needed, the data list is still empty at
		// this point, so the panel stays hidden until a later tap.
		case R.id.imgQuickReplay	:/** 初始化快速回复 */
			hideKeyboard();
			faceLayout.setVisibility(View.GONE);
			if(mAdapterQuickReplay == null){
				initQuickReplayAdapter(true);
			}
			if(listQuickReply.getVisibility() == View.VISIBLE){
				listQuickReply.setVisibility(View.GONE);
			}else{
				if(mDataQuickReplay.size() == 0){
					listQuickReply.setVisibility(View.GONE);
				}else{
					listQuickReply.setVisibility(View.VISIBLE);
					// Scrolls the template list to its end.
					listQuickReply.setSelection(mDataQuickReplay.size());
	
					MobclickAgent.onEvent(this, "v2ChatTemplateUseCount");
				}
			}
			break;
		case R.id.btnSend:
			sendMail();
			break;
			
		case R.id.btnFace:	// 表情
			// Toggles the face panel; opening it hides the keyboard and the quick-reply list.
			if (faceLayout.getVisibility() == View.VISIBLE) {
				faceLayout.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			} else {
				hideKeyboard();
				listQuickReply.setVisibility(View.GONE);
				faceLayout.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}	
			break;
			
		case R.id.editMail:	
			// Tapping the input box closes both panels.
			listQuickReply.setVisibility(View.GONE);
			faceLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			break;
		}
	}

	
	/** 表情Item监听 */
	public AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {   
        @Override
        public void onItemClick(AdapterView<?> parentView, View itemView, int position, long itemId) {   
        	//把表情换成文字添加在EditText当前光标位置
        	String faceTag = (String) parentView.getAdapter().getItem(position);   		//获取文字
        	String str = editMail.getText().toString();
        	// Inserts the face tag at the cursor. Example: text "abcd", cursor 2 and tag "[x]"
        	// give "ab[x]cd" with the cursor at 5.
        	int index = editMail.getSelectionStart();
        	System.err.println("index = "+ index);
        	String begin = str.substring(0, index);
        	String end = str.substring(index);
        	String newMes = begin + faceTag + end;
        	editMail.setText(newMes);
        	// The cursor goes after the tag, clamped to the text length.
        	if (index+faceTag.length()<=editMail.getText().length()) {
        		editMail.setSelection(index + faceTag.length());
			}else {
				editMail.setSelection(editMail.getText().length());
			}
        }   
    };
	
	/** 广播对象 */
	private BroadcastReceiver mUIBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				Print.d(TAG, "mUIABroadcastReceiver action=" + intent.getAction());
				// Reloads from page 1 only when extra_data equals this conversation's member id,
				// and also clears that chat notification.
				if ("action_request_unread_count".equals(intent.getAction())) {
					String objMemberId = intent.getStringExtra("extra_data"); // 第三方的用户ID
					if (TextUtils.isEmpty(objMemberId) == false && objMemberId.equals(mObjMemberId)) {
						isInitData = false;
						mIsRefreshComplate = false;
						mCurrentPageIndex = 1;
						mStartIndex = 0;

						listMail.startRefresh();

						// 网络请求:获取聊天信息
						findData();
						
						NotificationReceiver.hideNotification(1);
					}
				} else if ("action_service_change".equals(intent.getAction())) {
					isInitData = false;
					mIsRefreshComplate = false;
					mCurrentPageIndex = 1;
					mStartIndex = 0;
				}

			}
		}

	};
	
}
