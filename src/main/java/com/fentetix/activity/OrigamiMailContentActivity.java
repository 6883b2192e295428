/*
 * Shows one mail conversation with another member, loaded page by page from the server, and lets
 * the user reply with typed text, emoji and quick-reply templates. onCreate reads the other
 * member's id and crane id from the Intent, binds the views and registers a broadcast receiver.
 * onResume starts the first page load through findData. onTaskResult then handles each async
 * response by its TaskKey, updating mUserInfo, the mail list and the paging flags. The send path,
 * the title handler and the mail adapter all read mUserInfo from the page response, and the
 * receiver resets the paging fields together to reload from page 1.
 */
package com.fentetix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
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
import com.fentetix.manager.ImageOptionsManager.ImageOptionsStyle;
import com.fentetix.quyuehui.R;
import com.fentetix.receiver.NotificationReceiver;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.EmailTemplateBean;
import com.fentetix.task.bean.OrigamiMailContentBean;
import com.fentetix.task.bean.OrigamiMailReplyBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.FaceUtil;
import com.fentetix.utility.Print;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.FaceLayout;
import com.fentetix.widget.ReplyEmailIntercept;
import com.fentetix.widget.ResizeLayout;
import com.fentetix.widget.dialog.CustomDialog;
import com.fentetix.widget.dialog.OrigamiCustomDialog;
import com.fentetix.widget.listview.library.PullToRefreshBase;
import com.fentetix.widget.listview.library.PullToRefreshBase.Mode;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnPullEventListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.OnRefreshListener;
import com.fentetix.widget.listview.library.PullToRefreshBase.State;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: Email详情
 */
public class OrigamiMailContentActivity extends BaseTaskActivity implements
        OnClickListener, OnPullEventListener<ListView>,
        OnRefreshListener<ListView> {

    /**
     * Log tag passed to Print.d in the receiver and the pull callbacks.
     */
    private static final String TAG = "MailContentActivity";

    /**
     * Message code for MyHandler that sets the title from mUserInfo: the lock placeholder while
     * locked, otherwise the other member's nickname.
     */
    private static final int UPDATE_TITLE = 1;

    /**
     * Message code sent 2000 ms after firstReplyHandle; MyHandler then calls dismissOpenDialog.
     */
    private static final int DIALOG_CONTROLL = 2;

    public static final int MAIL2ME = 1058;

    /**
     * Root layout; findViews hands it mHandler so it can post messages to MyHandler.
     */
    private ResizeLayout layoutRoot;

    /**
     * Divider under the face panel; every branch that shows or hides faceLayout sets this view to
     * the same visibility.
     */
    private View line;

    /**
     * Reply input. Emoji from faceLayout and gridListener and quick-reply texts are inserted here,
     * and sendMailContent sends and clears it.
     */
    private EditText editMail;

    private Button btnFace, btnSend;

    private ImageView imgQuickReplay;

    /**
     * Conversation list; pulling down at the top requests the next page through onRefresh.
     */
    private PullToRefreshListView listMail;

    /**
     * Quick-reply overlay, hidden by back, by the title's left button, by tapping editMail or the
     * face button, and by picking a template.
     */
    private ListView listQuickReply;

    private FaceLayout faceLayout;

    private GridView gvFace;

    /**
     * Tip shown while the conversation is locked (unlock not 1) and hidden after a successful
     * send.
     */
    private TextView txtTip;

    /**
     * Backing list of QuickReplayAdapter, refilled from QuickReplayDao in initQuickReplayAdapter
     * and shortened in place when a template is deleted.
     */
    private ArrayList<QuickReplayDao.QuickReplay> mDataQuickReplay = new ArrayList<QuickReplayDao.QuickReplay>();
    /**
     * Conversation in display order with the oldest item at index 0: updateList puts page items at
     * the head and replies are appended, so setSelection(size) scrolls to the newest.
     */
    private ArrayList<OrigamiMailContentBean.MailItem> mDataEmailList = new ArrayList<OrigamiMailContentBean.MailItem>();

    /**
     * Stays null until templates are stored locally; onClick and the template response use the
     * null check to trigger loading.
     */
    private QuickReplayAdapter mAdapterQuickReplay;

    private MailAdapter mAdapterMail;

    /**
     * Caches the views of one quick-reply row; stored as the row's tag so a recycled row skips
     * findViewById.
     */
    static class QRHolder {
        View item;
        View line;
        TextView text;
    }

    /**
     * mStartIndex is set to the list size after each page and back to 0 whenever the conversation
     * is reloaded.
     */
    private int mStartIndex = 0, mIsFilterNum;

    /**
     * Next page to request; starts at 1 and is reset to 1 on every reload.
     */
    private int mCurrentPageIndex = 1;

    private boolean isWriterLetter = false;

    /**
     * isInitData stays false until a page response arrives, which lets onResume start exactly one
     * load. mIsRefreshComplate makes onResume close the refresh indicator again, and mIsEndPage
     * stops pulls from sending requests.
     */
    private boolean mIsPullRefresh, isInitData = false,
            mIsRefreshComplate = false, mIsEndPage = false,
            mIsGetUnReadCount = false;

    /**
     * deleteEmailId holds the record id of the delete request in flight; the delete response
     * removes the list item with this id, and a second delete overwrites it.
     */
    private String mObjMemberId, deleteEmailId, objEmailId;

    /**
     * Both values are sent with every reply; craneId comes from EXTRA_OBJ_CRANEID and is also sent
     * with each page request.
     */
    String memberId = "", craneId = "";

    /**
     * Kept in a field so dismissOpenDialog can close it when DIALOG_CONTROLL arrives.
     */
    private OrigamiCustomDialog origamiCustomDialog;

    /**
     * 显示公开公开回信弹出框
     */
    private void showOpenDialog() {
        // Builds and shows the dialog with the origami_mail_dialog message; only firstReplyHandle
        // calls this.
        OrigamiCustomDialog.Builder builder = new OrigamiCustomDialog.Builder(
                this);
        builder.setMessage(R.string.origami_mail_dialog);
        origamiCustomDialog = builder.create();
        origamiCustomDialog.show();
    }

    /**
     * Required extra: onCreate finishes the activity when it is empty, and findData sends it as
     * objMemberId.
     */
    public static final String EXTRA_OBJ_MEMBER_ID = "extra_obj_member_id";

    public static final String EXTRA_OBJ_CRANEID = "extra_obj_craneid";

    public static final String EXTRA_REQUEST_UNREAD_COUNT = "extra_request_unread_count";

    public static final String EXTRA_IS_WRITE_LETTER = "extra_is_write_letter";

    /**
     * Shows tip 0 when a send fails and the response reports verifiedMobile 0.
     */
    private ReplyEmailIntercept intercept;

    private MyHandler mHandler;
    private int widthPixels;


    /**
     * Static and holding the activity through a SoftReference, so a queued message such as the
     * delayed DIALOG_CONTROLL does not keep the activity strongly reachable.
     */
    private static class MyHandler extends Handler {
        private SoftReference<OrigamiMailContentActivity> softReference;

        private MyHandler(OrigamiMailContentActivity mContext) {
            softReference = new SoftReference<OrigamiMailContentActivity>(mContext);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                // Scrolls the mail list to its end; the reference checks and the catch mean a
                // cleared activity simply drops the message.
                case 115:
                    try {
                        if (softReference != null && softReference.get() != null) {
                            softReference.get().listMail.setSelection(softReference.get().mDataEmailList.size());
                        }
                    } catch (Exception e) {
                    }
                    break;
                // A locked conversation (unlock 0) shows the placeholder title; otherwise the
                // nickname is used when present.
                case UPDATE_TITLE: {
                    OrigamiMailContentActivity activity = softReference.get();
                    if (activity.mUserInfo.getUnlock() == 0) {
                        activity.setTitleText(activity.getResources().getString(R.string.origami_mail_unknow_person1));
                    } else if (activity.mUserInfo != null && activity.mUserInfo.getObjNickname() != null) {
                        activity.setTitleText(activity.mUserInfo.getObjNickname());
                    }
                    break;
                }
                case DIALOG_CONTROLL:
                    softReference.get().dismissOpenDialog();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a logged-in account, onCreate returns before the layout, views and receiver are
        // set up.
        super.onCreate(savedInstanceState);
        if (!isAccountLogin())
            return;
        widthPixels = getResources().getDisplayMetrics().widthPixels;
        setContentView(R.layout.origami_mail_content_activity);
        mObjMemberId = getIntent().getStringExtra(EXTRA_OBJ_MEMBER_ID);
        craneId = getIntent().getStringExtra(EXTRA_OBJ_CRANEID);
        mHandler = new MyHandler(this);
        visibleTitleBar();
        // Default title (third entry of main_tabs_titles) until the first page response posts
        // UPDATE_TITLE.
        setTitleText(getResources().getStringArray(R.array.main_tabs_titles)[2]);
        setLeftImageView(R.drawable.ic_back_btn_selector, this);
        // The receiver is registered only in the else branch, which is why onDestroy wraps
        // unregisterReceiver in a try.
        if (TextUtils.isEmpty(mObjMemberId)) {
            finish();
        } else {
            mAdapterMail = new MailAdapter();
            intercept = new ReplyEmailIntercept(this);
            findViews();
            setListeners();
            IntentFilter filter = new IntentFilter();
            // The first action reloads this conversation when it names the same member; the second
            // resets paging so the next onResume reloads.
            filter.addAction("action_request_unread_count");
            filter.addAction("action_service_change");
            registerReceiver(mUIBroadcastReceiver, filter);
            NotificationReceiver.hideNotification(1);
        }
    }

    private void findViews() {
        layoutRoot = (ResizeLayout) findViewById(R.id.layoutRoot);
        // Gives the root layout the handler before any other view is bound.
        layoutRoot.bindUiHandler(mHandler);
        imgQuickReplay = (ImageView) findViewById(R.id.imgQuickReplay);
        editMail = (EditText) findViewById(R.id.editMail);
        btnSend = (Button) findViewById(R.id.btnSend);
        listMail = (PullToRefreshListView) findViewById(R.id.listMail);
        listQuickReply = (ListView) findViewById(R.id.listQuickReply);
        btnFace = (Button) findViewById(R.id.btnFace);
        line = findViewById(R.id.line);
        faceLayout = (FaceLayout) findViewById(R.id.layout_face);
        txtTip = (TextView) findViewById(R.id.txtTip);
    }

    private void setListeners() {
        listMail.setAdapter(mAdapterMail);
        // Only pulls from the top trigger a refresh, and each refresh fetches the next page.
        listMail.setMode(Mode.PULL_FROM_START);
        listMail.setOnRefreshListener(this);
        listMail.setOnPullEventListener(this);

        // Lets the face panel write into the reply box.
        faceLayout.setEdt(editMail);
        imgQuickReplay.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnFace.setOnClickListener(this);
        editMail.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDownPrepared(int keyCode, KeyEvent event) {
        // Only the first ACTION_DOWN is handled. Back closes the quick-reply list first, then the
        // face panel, and only then finishes with the right-exit animation; that last case still
        // falls through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && listQuickReply.getVisibility() == View.VISIBLE) {
                listQuickReply.setVisibility(View.GONE);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK
                    && faceLayout.getVisibility() == View.VISIBLE) { // 表情
                faceLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish(ActivityAnim.EXIT_RIGHT);
            }
        }
        return super.onKeyDownPrepared(keyCode, event);
    }


    /**
     * With no server templates stored for the user's gender, this requests them and leaves the
     * adapter null; the EMAIL_EMAIL_TEMPLATE response stores them and calls this method again.
     * Otherwise it builds a new adapter over the user's and server templates from QuickReplayDao.
     */
    private void initQuickReplayAdapter() {
        int qrListSize = QuickReplayDao.getInstance().queryQuickReplayServerCount(FenteTix.loginAccount.getGender());

        if (qrListSize == 0) {
            showProgressDialog();
            requestAsync(TaskKey.EMAIL_EMAIL_TEMPLATE, "email/email-template.do",
                    EmailTemplateBean.class, "gender", String.valueOf(FenteTix.loginAccount.getGender()));
        } else {
            mAdapterQuickReplay = new QuickReplayAdapter();
            mDataQuickReplay.clear();
            mDataQuickReplay.addAll(QuickReplayDao.getInstance().queryQuickReplay(FenteTix.loginAccount.getUserId(),
                    FenteTix.loginAccount.getGender(), true));
            listQuickReply.setAdapter(mAdapterQuickReplay);
        }
    }

    /**
     * Returns true only for non-empty content. The text is stored under the current user id and
     * gender, the quick-reply list is rebuilt and an analytics event is logged.
     */
    private boolean saveTemplate(String content) {
        boolean result = false;
        if (!TextUtils.isEmpty(content)) {
            QuickReplayDao.getInstance().addQuickReplay(content,
                    FenteTix.loginAccount.getUserId(),
                    FenteTix.loginAccount.getGender());
            initQuickReplayAdapter();
            showToast(R.string.alert_save_success);
            result = true;
            MobclickAgent.onEvent(this,"v2ChatTemplateSaveCount");
        } else {
            showToast(R.string.alert_template_not_null);
        }
        return result;
    }

    // 快速编辑框
    class QuickReplayItemOnLongClickListener implements OnLongClickListener {
        long id;

        QuickReplayItemOnLongClickListener(long id) {
            this.id = id;
        }

        @Override
        public boolean onLongClick(View v) {
            CustomDialog.Builder builder = new CustomDialog.Builder(
                    OrigamiMailContentActivity.this);
            builder.setTitle(R.string.btn_edit_template);
            builder.setItems(new String[]{getString(R.string.btn_delete_template)},
                    -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    QuickReplayDao.getInstance().delQuickReplay(
                                            id);
                                    // The loop stops at the first match, so removing an item never
                                    // leads it to read past the shortened list with the captured
                                    // size.
                                    final int size = mDataQuickReplay.size();
                                    for (int i = 0; i < size; i++) {
                                        if (mDataQuickReplay.get(i).id == id) {
                                            mDataQuickReplay.remove(i);
                                            break;
                                        }
                                    }
                                    mAdapterQuickReplay.notifyDataSetChanged();
                                    break;
                            }
                        }
                    });
            builder.create().show();
            return true;
        }
    }

    /**
     * The button is disabled only while the request is queued, not until the response. Empty text
     * sends nothing, and the box is cleared right after queuing, before the server answers.
     */
    private void sendMailContent() {
        btnSend.setEnabled(false);
        if (!TextUtils.isEmpty(editMail.getText().toString())) {
            showProgressDialog();
            sendUnifiedEmail(editMail.getText().toString());
            editMail.setText("");
        }
        btnSend.setEnabled(true);
    }

    // 发送邮件
    private void sendMail() {
        // Does nothing until a page has set mUserInfo. A male account that is not a reply member
        // goes to the pay page unless the other member's replayEmailAuthority is 1; every other
        // case sends.
        if (mUserInfo != null) {
            if (!FenteTix.loginAccount.isReplyMember() && StringTool.isMale(FenteTix.loginAccount.getGender()) && mUserInfo.getReplayEmailAuthority() != 1) {
                goPayPage();
            } else {
                sendMailContent();
            }
        }
    }

    private OrigamiMailContentBean.UserInfo mUserInfo;

    /**
     * Runs after the first successful reply in a locked conversation; clearing isFirstReply makes
     * it run once per activity instance. After 2000 ms, DIALOG_CONTROLL closes the dialog and sets
     * unlock to 1.
     */
    private void firstReplyHandle() {
        mUserInfo.setUnlock(0);
        isFirstReply = false;
        setResult(RESULT_OK);
        showOpenDialog();
        mHandler.sendEmptyMessageDelayed(DIALOG_CONTROLL, 2000);

    }

    /**
     * Shown when the user taps the other member's avatar while locked; its button only dismisses
     * the dialog.
     */
    private void showReplyDialog() {
        OrigamiCustomDialog dialog = DialogTool.buildOrigamiCustomDialog(this, R.drawable.origami_happy_emoi, "想知道他是谁吗？回复后可以解锁他的资料啦！", "回复他",
                true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },null);
        if(!dialog.isShowing()){
           dialog.show();
        }
    }

    private boolean isFirstReply = true;

    /**
     * Opens the other member's data page; a male account that is not a paid user gets
     * is_hide_buttons set to true.
     */
    private void goThirdData() {
        Intent intent = new Intent(this, ThridDataActivity.class);
        if (StringTool.isMale(FenteTix.loginAccount.getGender()) && !CommonTool.isPayedUser()) {
            intent.putExtra("is_hide_buttons", true);
        }
        intent.putExtra("extra_user_id", mUserInfo.getObjMemberId());
        gotoActivity(intent, ActivityAnim.ENTER_LEFT);
    }

    /**
     * 跳转到付费页面
     */
    private void goPayPage() {
        // Opens the price page with service type 1; sendMail routes here when replying needs
        // payment.
        Intent intentServicePrice = new Intent(this, ServicePriceActivity.class);
        intentServicePrice.putExtra("extra_service_type", 1);
        intentServicePrice.putExtra("extra_service_from", 64);
        gotoActivity(intentServicePrice, ActivityAnim.ENTER_LEFT);
    }

    // 快速发件
    private void quickSendMail() {
        showProgressDialog();
        sendUnifiedEmail("");
    }

    /**
     * Reads mUserInfo.getObjMemberId(), so it needs a loaded page; the CRANE_SEND branch of
     * onTaskResult handles the answer.
     */
    private void sendUnifiedEmail(String content) {
        requestAsync(TaskKey.CRANE_SEND, "/crane/send.do", OrigamiMailReplyBean.class,
                "objMemberId", mUserInfo.getObjMemberId(), "content", content, "craneId", craneId, "memberId", memberId, "recordFrom","2030");
    }

    /**
     * Requests page mCurrentPageIndex of the conversation; the CRANE_REPLY branch of onTaskResult
     * handles the answer.
     */
    private void findData() {
        requestAsync(TaskKey.CRANE_REPLY, "/crane/to-reply.do", OrigamiMailContentBean.class,
                "pageIndex", String.valueOf(mCurrentPageIndex), "objMemberId", mObjMemberId, "craneId", craneId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page arrived before this resume, so the refresh indicator is closed again.
        if (mIsRefreshComplate) {
            mIsRefreshComplate = false;
            listMail.onRefreshComplete();
        }
        // Runs on the first resume and after any reset of isInitData, unless a refresh is already
        // running; the list is cleared so page 1 starts from empty.
        if (listMail.getState() != State.REFRESHING && isInitData == false) {
            listMail.startRefresh();
            mDataEmailList.clear();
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
    public void onClick(View v) {
        switch (v.getId()) {
            // The title's left button first closes an open quick-reply list and leaves the
            // activity only when the list is hidden.
            case R.id.imgTitleLeft:
                if (listQuickReply.getVisibility() == View.VISIBLE) {
                    listQuickReply.setVisibility(View.GONE);
                } else {
                    finish(ActivityAnim.EXIT_RIGHT);
                }
                break;
            case R.id.imgQuickReplay:// 快捷回复
                hideKeyboard();
                faceLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                // The first tap may only start the template request, which leaves the list empty
                // and hidden; a tap after the response shows it.
                if (mAdapterQuickReplay == null) {
                    initQuickReplayAdapter();
                }
                // Example: a visible list becomes GONE, and a hidden list with 0 templates stays
                // GONE; only a hidden list with templates opens.
                listQuickReply.setVisibility(listQuickReply.getVisibility() != View.VISIBLE && mDataQuickReplay.size() > 0
                        ? View.VISIBLE : View.GONE);
                break;
            case R.id.btnSend:
                sendMail();
                break;
            case R.id.editMail:
                listQuickReply.setVisibility(View.GONE);
                faceLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                break;
            case R.id.btnFace:
                // The face button toggles the panel; opening it also hides the keyboard and the
                // quick-reply list.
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
            default:
                break;
        }
    }

    private void updateList(List<OrigamiMailContentBean.MailItem> list) {
        // Every page is merged the same way. For example, a page [c, b, a] inserted item by item
        // at 0 leaves [a, b, c] at the head of the list. MailItem has no equals(), so contains()
        // skips only the same objects: a reload from page 1 clears the list first.
        for (int i = 0, size = list.size(); i < size; i++) {
            OrigamiMailContentBean.MailItem emailItem = list.get(i);
            if (emailItem != null && !mDataEmailList.contains(emailItem)) {
                mDataEmailList.add(0, emailItem);
            }
        }
    }

    @Override
    public void onTaskResult(int requestCode, BaseBean bean) {
        super.onTaskResult(requestCode, bean);
        // The progress dialog is dismissed for every response, whatever the request.
        dismissProgressDialog();
        switch (requestCode) {
            case TaskKey.CRANE_REPLY:
                listMail.onRefreshComplete();
                mIsRefreshComplate = true;
                // Once the end page or an empty page has arrived, mIsEndPage stays true until a
                // new-mail broadcast reloads the conversation. Until then, pulls only close the
                // refresh indicator through handler and send no request.
                if (bean.isStatusEndPage() || bean.isStatusEmpty()) {
                    mIsEndPage = true;
                }
                // An end-page response still carries records, so it is handled like a success.
                if (bean.isStatusSuccess() || bean.isStatusEndPage()) {
                    OrigamiMailContentBean mailPageBean = (OrigamiMailContentBean) bean;
                    // mUserInfo is read here only when getData() is present. The title
                    // update, the adapter and sending all depend on mUserInfo, and it is only set
                    // by this response.
                    if (mailPageBean.getData() != null) {
                        mUserInfo = mailPageBean.getData().getUserInfo();
                        // Only unlock 1 hides the tip; any other value shows it.
                        if (mUserInfo.getUnlock() == 1) {
                            txtTip.setVisibility(View.GONE);
                        } else {
                            txtTip.setVisibility(View.VISIBLE);
                        }
                        mHandler.sendEmptyMessage(UPDATE_TITLE);
                    }
                    if (mailPageBean != null && mailPageBean.getData() != null) {
                        updateList(mailPageBean.getData().getRecordlList());
                        mAdapterMail.notifyDataSetChanged();
                    }
                    // Only the first page scrolls to the newest item; later pages leave the scroll
                    // position to the list.
                    if (!isInitData) {
                        listMail.setSelection(mDataEmailList.size());
                    }
                    // The page index moves on only for a plain success, not for the end page.
                    if (bean.isStatusSuccess()) {
                        mCurrentPageIndex++;
                    }
                    mStartIndex = mDataEmailList.size();
                }
                isInitData = true;
                break;
            // Both send keys share this handling.
            case TaskKey.SEND_UNIFIED_EMAIL:
            case TaskKey.CRANE_SEND:
                OrigamiMailReplyBean replyBean = (OrigamiMailReplyBean) bean;
                if (bean.isStatusSuccess()) {
                    if (replyBean.getData() != null) {
                        if (mUserInfo.getUnlock() == 0 && isFirstReply) {
                            firstReplyHandle();
                        }
                        // Marking the reply with emailType 1 makes MailAdapter inflate the send
                        // layout for it.
                        if (!mDataEmailList.contains(replyBean.getData())) {
                            replyBean.getData().setEmailType(1);
                            mDataEmailList.add(replyBean.getData());
                            mAdapterMail.notifyDataSetChanged();
                            listMail.setSelection(mDataEmailList.size());
                        }
                    }
                    txtTip.setVisibility(View.GONE);
                } else {
                    // A failed send with verifiedMobile 0 shows tip 0 through the intercept.
                    if (replyBean != null && replyBean.getData() != null && replyBean.getData().getVerifiedMobile() == 0) {
                        intercept.showTips(0);
                    }
                }
                dismissProgressDialog();
                break;

            // After a successful send of this kind, the paging fields are reset and page 1 is
            // requested, and the service-change broadcast reaches this activity's receiver as
            // well.
            case TaskKey.EMAIL_SEND_V12:
                if (bean.isStatusSuccess()) {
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

            case TaskKey.EMAIL_DELETE_MAIL_BY_EMAILIDS_V12:// 删除记录
                // Only on success, the first item whose recordId equals deleteEmailId is removed.
                for (int i = 0; bean.isStatusSuccess() && i < mDataEmailList.size(); i++) {
                    if (mDataEmailList.get(i).getRecordId().equals(deleteEmailId)) {
                        mDataEmailList.remove(i);
                        mAdapterMail.notifyDataSetChanged();
                        break;
                    }
                }
                break;

            case TaskKey.EMAIL_EMAIL_TEMPLATE:
                if (bean.isStatusSuccess()) {
                    EmailTemplateBean emailTemplateBean = (EmailTemplateBean) bean;
                    // Server templates for the gender are replaced, not merged, before the adapter
                    // is built on first use.
                    QuickReplayDao.getInstance().delQuickReplayServer(FenteTix.loginAccount.getGender());
                    QuickReplayDao.getInstance().addQuickReplayServer(emailTemplateBean, FenteTix.loginAccount.getGender());
                    if (mAdapterQuickReplay == null) {
                        initQuickReplayAdapter();
                    }
                }
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that onCreate never registered throws an exception, and the
        // catch ignores it.
        try {
            unregisterReceiver(mUIBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Closing the open dialog also unlocks the conversation. The title switches to the nickname,
     * and the adapter redraws so the other member's avatar appears and tapping it opens the data
     * page.
     */
    private void dismissOpenDialog() {
        if (origamiCustomDialog != null && origamiCustomDialog.isShowing()) {
            origamiCustomDialog.dismiss();
        }
        mUserInfo.setUnlock(1);
        mHandler.sendEmptyMessage(UPDATE_TITLE);
        mAdapterMail.notifyDataSetChanged();
    }

    /**
     * A new-mail broadcast for this member reloads the conversation from page 1 and clears
     * mIsEndPage; broadcasts naming other members are ignored. A service change only resets
     * paging, and the next onResume sees isInitData false and reloads.
     */
    private BroadcastReceiver mUIBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Print.d(TAG, "mUIABroadcastReceiver action=" + intent.getAction());
                if ("action_request_unread_count".equals(intent.getAction())) {
                    String memberId = intent.getStringExtra("extra_data");
                    if (!TextUtils.isEmpty(memberId) && memberId.equals(
                            mObjMemberId)) {
                        isInitData = false;
                        mIsEndPage = false;
                        mIsRefreshComplate = false;
                        mCurrentPageIndex = 1;
                        mStartIndex = 0;
                        listMail.startRefresh();
                        mDataEmailList.clear();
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


    /**
     * Adapter over mDataQuickReplay; item ids are row positions, so deletion uses the template's
     * own id instead.
     */
    private class QuickReplayAdapter extends BaseAdapter {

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
            QRHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.quick_replay_list_item, null);
                holder = new QRHolder();
                holder.item = convertView.findViewById(R.id.item);
                holder.text = (TextView) convertView
                        .findViewById(R.id.text_content);
                holder.line = convertView.findViewById(R.id.devider);
                convertView.setTag(holder);
            } else {
                holder = (QRHolder) convertView.getTag();
            }

            final QuickReplay item = mDataQuickReplay.get(position);
            holder.text.setText(item.content);
            // The divider is hidden on the last row only.
            holder.line.setVisibility(position == getCount() - 1 ? View.INVISIBLE
                    : View.VISIBLE);
            // Tapping a template appends its text to the reply box, moves the cursor to the end
            // and closes the list.
            holder.item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    editMail.append(item.content);
                    editMail.setSelection(editMail.getText().toString()
                            .length());
                    listQuickReply.setVisibility(View.GONE);
                }
            });
            // A listener is set in both branches because rows are recycled: server templates
            // ("SERVER") get one that returns false, which brings no delete menu, and a reused row
            // never keeps another row's delete listener.
            if (item.userId.equals("SERVER")) {
                holder.item.setOnLongClickListener(new OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View v) {
                                return false;
                            }
                        });
            } else {
                holder.item
                        .setOnLongClickListener(new QuickReplayItemOnLongClickListener(
                                item.id));
            }
            // The first row takes the top background and the last the bottom one; a single row
            // gets the top background because position 0 is checked first.
            if (position == 0) {
                holder.item.setBackgroundResource(R.drawable.popup_up_selector);
            } else if (position == mDataQuickReplay.size() - 1) {
                holder.item
                        .setBackgroundResource(R.drawable.popup_down_selector);
            } else {
                holder.item
                        .setBackgroundResource(R.drawable.popup_center_selector);
            }
            // The row view itself takes no input; taps and long presses go only to the listeners
            // on holder.item.
            convertView.setEnabled(false);
            convertView.setFocusable(false);
            convertView.setClickable(false);
            convertView.setLongClickable(false);
            return convertView;
        }
    }

    /**
     * Long-press menu for a mail row built from mail_content_long_click: entry 0 copies the text,
     * entry 1 saves it as a template and entry 2 deletes the record by id. onLongClick returns
     * false.
     */
    class ItemLongClickListener implements OnLongClickListener {

        private String content, mailId;

        ItemLongClickListener(String mailID, String content) {
            this.mailId = mailID;
            this.content = content;
        }

        @Override
        public boolean onLongClick(View v) {
            CustomDialog.Builder builder = new CustomDialog.Builder(
                    OrigamiMailContentActivity.this);
            builder.setTitle(getResources().getStringArray(
                    R.array.main_tabs_titles)[2]);
            builder.setItems(getResources().getStringArray(
                    R.array.mail_content_long_click), -1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    copyToClipboard(content);
                                    break;
                                case 1:
                                    saveTemplate(content);
                                    break;
                                case 2:
                                    deleteEmailById(mailId);
                                    break;
                            }
                        }
                    });
            builder.create().show();

            return false;
        }
    }

    /**
     * Empty ids are ignored; the id is kept in deleteEmailId so the delete response can find the
     * row.
     */
    private void deleteEmailById(String emailId) {
        if (!TextUtils.isEmpty(emailId)) {
            showProgressDialog();
            deleteEmailId = emailId;
            requestAsync(TaskKey.EMAIL_DELETE_MAIL_BY_EMAILIDS_V12, "email/delete-by-email-id.do", BaseBean.class, "emailIds", emailId);
        }
    }

    class ViewHolder {
        ImageView imgPhoto;
        TextView txtContent, txtTime;
    }

    /**
     * Sets mIsPullRefresh once a pull from the top reaches the release state; onRefresh clears it
     * again.
     */
    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                            State state, Mode direction) {
        Print.d(TAG, "onPullEvent-->state =" + state + ", direction=" + direction);

        if (Mode.PULL_FROM_START == direction
                && State.RELEASE_TO_REFRESH == state) {
            mIsPullRefresh = true;
        }
    }

    /**
     * At the end page no request is sent; handler closes the indicator on a later pass of the
     * message loop, after onRefresh has returned.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Print.d(TAG, "onRefresh-->" + listMail.getState() + ", mIsPullRefresh="
                + mIsPullRefresh);
        if (!mIsEndPage) {
            findData();
        } else {
            handler.sendEmptyMessage(0);
        }
        mIsPullRefresh = false;
    }

    /**
     * Main-thread handler whose only job is to end the pull refresh, whatever message arrives.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listMail.onRefreshComplete();
        }
    };

    /**
     * getView inflates a fresh row on every call and ignores convertView, so a row never reuses
     * the other of the two layouts.
     */
    private class MailAdapter extends BaseAdapter {

        public MailAdapter() {

        }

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final OrigamiMailContentBean.MailItem item = mDataEmailList.get(position);
            ViewHolder holder = new ViewHolder();
            View view;
            // emailType 1 marks the user's own mail and uses the send layout; any other value uses
            // the receive layout.
            if (1 == item.getEmailType()) {
                view = getLayoutInflater().inflate(R.layout.mail_content_send,
                        null);
            } else {
                view = getLayoutInflater().inflate(
                        R.layout.mail_content_receive, null);
            }
            holder.imgPhoto = (ImageView) view.findViewById(R.id.imgAvatar);
            holder.txtContent = (TextView) view.findViewById(R.id.txtContent);
            holder.txtTime = (TextView) view.findViewById(R.id.txtTime);
            view.setTag(holder);
            view.setOnLongClickListener(new ItemLongClickListener(item.getRecordId(), item.getContent()));
            holder.txtTime.setText(item.getSendTime());
            holder.txtContent.setText(item.getContent());

            // Runs after setText, so FaceUtil works on the mail content already in the view.
            FaceUtil.getTextView(OrigamiMailContentActivity.this,
                    holder.txtContent, OrigamiMailContentActivity.this, 1.0F);

            // Example: a male account shows the other member with ROUND_AVATAR_FEMALE and its own
            // avatar with ROUND_AVATAR_MALE. While locked, a fixed icon replaces the other
            // member's avatar.
            if (1 != item.getEmailType()) {
                if (mUserInfo.getUnlock() == 0) {
                    holder.imgPhoto.setImageResource(R.drawable.origami_notify_icon);
                } else {
                    if (!TextUtils.isEmpty(mUserInfo.getObjAvatar())) {
                        getImageLolder().displayImage(
                                UrlTool.transformUrl(mUserInfo.getObjAvatar(),
                                        FenteTix.avatarSmallType),
                                holder.imgPhoto,
                                getImageOptions(StringTool.isMale(FenteTix.loginAccount.getGender()) ? ImageOptionsStyle.ROUND_AVATAR_FEMALE
                                        : ImageOptionsStyle.ROUND_AVATAR_MALE));
                    }
                }
                // Tapping the other member's avatar opens the data page when unlocked, otherwise
                // the reply dialog.
                holder.imgPhoto.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mUserInfo.getUnlock() == 1) {
                            goThirdData();
                        } else {
                            showReplyDialog();
                        }
                    }
                });
            } else {
                if (!TextUtils.isEmpty(mUserInfo.getAvatar())) {
                    getImageLolder().displayImage(
                            UrlTool.transformUrl(mUserInfo.getAvatar(),
                                    FenteTix.avatarSmallType),
                            holder.imgPhoto,
                            getImageOptions(StringTool.isMale(FenteTix.loginAccount.getGender()) ? ImageOptionsStyle.ROUND_AVATAR_MALE
                                    : ImageOptionsStyle.ROUND_AVATAR_FEMALE));
                }
                // Tapping the user's own avatar opens the profile editor with the source tag
                // v2UploadAvatarChat.
                holder.imgPhoto.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrigamiMailContentActivity.this, UserProfileEditActivity.class);
                        intent.putExtra("from", "v2UploadAvatarChat");
                        gotoActivity(intent, ActivityAnim.ENTER_LEFT);
                    }
                });
            }

            return view;
        }
    }

    /**
     * Empty content is ignored; otherwise the text goes to the system clipboard and a toast
     * confirms it.
     */
    private void copyToClipboard(String content) {
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clip.setText(content);
            showToast(R.string.txt_copy_to_clipboard);
        }
    }


    /**
     * Inserts the chosen face string at the cursor. Example: text of length 2 with the cursor at 1
     * and a face of length 3 gives length 5 and a cursor at 4. If that position is beyond the
     * text, the cursor goes to the end.
     */
    public AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String face = (String) parent.getAdapter().getItem(position);
            String strtmp = editMail.getText().toString();
            int index = editMail.getSelectionStart();
            System.err.println("index = " + index);
            StringBuilder strbuild = new StringBuilder(strtmp);
            strbuild.insert(index, face);
            strtmp = strbuild.toString();
            editMail.setText(strtmp);
            if (face.length() + index <= editMail.getText().length()) {
                editMail.setSelection(face.length() + index);
            } else {
                editMail.setSelection(editMail.getText().length());
            }
        }
    };
}
