/*
 * Walks the signed-in user through pending greetings one at a time. findData loads a batch,
 * onTaskResult appends it to sayHiList, and refresh/nextItem put the head item into whichever of
 * viewUp or viewDown is not showing before animation slides it in. Each reply action (reject,
 * accept, ask a question, send mail) posts for sayHiList.get(0). On a successful response
 * gotoNextMan drops that head and advances, fetching another batch when the list runs dry and
 * opening the reply-rate screen once the server has reported the last page. The question and mail
 * popups and the keyboard are opened from onClick and closed again from onTaskResult.
 */
package com.fentetix.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.fragment.MailInboxFragment;
import com.fentetix.quyuehui.R;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.AskQuestionTypeBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.EmailReceiveSayhiDetailBean;
import com.fentetix.task.bean.EmailReplyBean;
import com.fentetix.widget.AskQuestionType;
import com.fentetix.widget.ReplyEmailIntercept;
import com.fentetix.widget.SayHiReplyCustomView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * @Description: 新回招呼页面(无左右滑动)
 */
public class SayHiReplyNew2Activity extends BaseTaskActivity implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult; when a screen started with it returns RESULT_OK,
     * the question layout of the card now showing is refreshed.
     */
    public static final int REQUEST_CODE_FROM_SAYHI_REPLY = 1003;
    private RelativeLayout rootView;
    private SayHiReplyCustomView viewUp, viewDown;
    /**
     * Tells nextItem which card to fill next and flips on every call. After nextItem, false means
     * viewUp holds the current greeting and true means viewDown does; animation and
     * onActivityResult both rely on this.
     */
    private boolean isUp = true;
    /**
     * Position shown in the title. It is raised by one for every loaded batch and for every
     * advance that shows another greeting.
     */
    private int currentPosition = 0;
    //是否是最后一页
    private boolean isEndpage = false;
    //首次请求
    private boolean isFirstTime = true;
    //所有待回复的招呼
    private ArrayList<EmailReceiveSayhiDetailBean.SayHiDetailItem> sayHiList =
            new ArrayList<EmailReceiveSayhiDetailBean.SayHiDetailItem>();
    /**
     * Expected total passed in by the caller as extra_data, default 0; refreshTitle shows the
     * larger of this and currentPosition as the denominator.
     */
    private int countPersion;
    public static int answerWidth = 0;
    //是否设置问题
    private boolean isSetQuestion = false;

    /**
     * Shared by both cards: animCurrent slides out the card being left and animNext slides in the
     * new one, and animation swaps which card gets which.
     */
    private Animation animCurrent;
    private Animation animNext;

    //不想回复
    private TextView layoutReject;
    //同意回复
    private TextView layoutAccept;
    //出题目回复
    private TextView layoutAskQuestion;
    //发邮件
    private TextView layoutSendMessage;
    private PopupWindow popupWindowAskQuestion;
    //关闭出题目回复弹窗
    private ImageView imgCloseAskQuestion;
    //换一组题目
    private TextView txtChangeAnotherGroup;
    //出题目回复问题选择区域
    private AskQuestionType layoutQuestionType;
    //问题接口返回参数
    private AskQuestionTypeBean mAskQuestionType;
    //问题组别，从0开始
    private int groupIndex;
    /**
     * Receives question-type picks from layoutQuestionType and forwards them to askQuestion.
     */
    private Handler mHandler;
    //发邮件弹窗
    private PopupWindow popupWindowSendMail;
    //关闭发邮件弹窗
    private ImageView imgCloseSendMail;
    //发送
    private Button btnSendMail;
    //发邮件编辑区域
    private EditText edtSendMailContent;
    //输入键盘控制
    private InputMethodManager inputMethodManager;
    //底部按钮区域
    private RelativeLayout btnLayout;
    //下部半透明半黑色区域
    private View viewBg;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is set up when isAccountLogin is false, so every field stays null. In the
        // logged-in path initData must run before findViews, because findViews hands mHandler to
        // layoutQuestionType.
        if (isAccountLogin()) {
            setContentView(R.layout.sayhi_reply_activity_new_2);
            // Content stays hidden until the first greeting response arrives in onTaskResult.
            setContentViewVisible(false);
            visibleTitleBar();
            setLeftBackButton(true);
            //初始化界面头“x位招呼”文字
            setTitleText(getString(R.string.txt_sayhi_reply_title_unit_new, ""));
            // The right title icon opens the reply-rate screen and records an analytics event.
            setRightImageView(R.drawable.bg_sayhi_percent_selector, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(SayHiReplyNew2Activity.this, MyReplyRateActivity.class);
                    gotoActivity(intent, ActivityAnim.ENTER_LEFT);
                    MobclickAgent.onEvent(SayHiReplyNew2Activity.this, "v2MyReplyRateFromBtn");
                }
            });
            //初始化数据
            initData();
            //寻找界面元素
            findViews();
            //设置监听
            setListeners();
            //初始化加载数据
            findData();
        }
    }

    /**
     * @Title: initData
     * @Description: 初始化数据
     * @return void
     */
    private void initData() {
        //获取需要回复信的数量
        countPersion = getIntent().getIntExtra("extra_data", 0);
        //输入键盘控制
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //初始化问题组别
        groupIndex = 0;
        //问题handler
        mHandler = new MyHandler(this);
        //发邮件拦截器
        intercept = new ReplyEmailIntercept(this);
    }

    /**
     * Created in initData. It decides whether sendEmail adds the first-letter flag, and it shows
     * the nickname or phone prompts after a send.
     */
    private ReplyEmailIntercept intercept;

    /**
     * Holds the activity only weakly, so a pending message does not keep a finished activity
     * alive; messages whose activity has been collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<SayHiReplyNew2Activity> mActivity;

        MyHandler(SayHiReplyNew2Activity activity) {
            mActivity = new WeakReference<SayHiReplyNew2Activity>(activity);
        }

        /**
         * Only what == 998 is handled; arg1 is passed unchanged to askQuestion as the question
         * type.
         */
        @Override
        public void handleMessage(final Message msg) {
            //选中问题，出题目回复
            if (msg.what == 998) {
                SayHiReplyNew2Activity activity = mActivity.get();
                if (activity != null) {
                    activity.askQuestion(msg.arg1);
                }
            }
        }
    }

    /**
     * @Title: findViews
     * @Description: 寻找界面元素
     * @return void
     */
    @TargetApi(11)
    private void findViews() {
        // All views here come from sayhi_reply_activity_new_2, so setContentView must already have
        // run.
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        viewUp = (SayHiReplyCustomView) findViewById(R.id.viewUp);
        viewDown = (SayHiReplyCustomView) findViewById(R.id.viewDown);
        //动画
        animCurrent = AnimationUtils.loadAnimation(this, R.anim.move_out_current);
        animNext = AnimationUtils.loadAnimation(this, R.anim.move_in_next);

        //不想回复
        layoutReject = (TextView) findViewById(R.id.txtReject);
        //同意回复
        layoutAccept = (TextView) findViewById(R.id.txtAccept);
        //问题回复
        layoutAskQuestion = (TextView) findViewById(R.id.txtAskQuestion);
        //发邮件
        layoutSendMessage = (TextView) findViewById(R.id.txtSendMessage);
        //底部按钮区域
        btnLayout = (RelativeLayout) findViewById(R.id.btnLayout);
        //按钮下半透明区域
        viewBg = findViewById(R.id.viewBg);

        //出题目回复弹窗
        View questionView = LayoutInflater.from(this).inflate(R.layout.sayhi_new_ask_question_popup_window, null);
        // Focusable, with a transparent background drawable so that a touch outside the popup
        // dismisses it; the mail popup below repeats the same setup.
        popupWindowAskQuestion = new PopupWindow(questionView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowAskQuestion.setFocusable(true);
        popupWindowAskQuestion.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindowAskQuestion.setOutsideTouchable(true);
        popupWindowAskQuestion.setAnimationStyle(R.style.popwin_anim_style);
        popupWindowAskQuestion.update();
        imgCloseAskQuestion = (ImageView) questionView.findViewById(R.id.imgCloseAskQuestion);
        //换一组
        txtChangeAnotherGroup = (TextView) questionView.findViewById(R.id.txtChangeAnotherGroup);
        //出题目回复问题选择区域
        layoutQuestionType = (AskQuestionType) questionView.findViewById(R.id.layoutQuestionType);
        // Padding values are read as plain integers from resources and are not converted to pixels
        // here.
        layoutQuestionType.setPadding(getResources().getInteger(R.integer.say_hi_ask_question_type_width_padding),
                getResources().getInteger(R.integer.say_hi_ask_question_type_height_padding));
        layoutQuestionType.setTextPadding(getResources().getInteger(R.integer.say_hi_ask_question_type_text_padding));
        // Question picks in this area arrive on mHandler, which initData created before this call.
        layoutQuestionType.setHandler(mHandler);

        //发邮件弹窗
        View sendMailView = LayoutInflater.from(this).inflate(R.layout.sayhi_new_send_mail_popup_window, null);
        popupWindowSendMail = new PopupWindow(sendMailView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowSendMail.setFocusable(true);
        popupWindowSendMail.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindowSendMail.setOutsideTouchable(true);
        popupWindowSendMail.setAnimationStyle(R.style.popwin_anim_style);
        // The window resizes around the soft keyboard, and the keyboard is asked to show whenever
        // the popup gains focus.
        popupWindowSendMail.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //监听弹窗关闭
        popupWindowSendMail.setOnDismissListener(new PopupWindow.OnDismissListener() {
           @Override
           public void onDismiss() {
               // onClick hides the bottom buttons and the shaded area while the mail popup is
               // open; this restores them however the popup is closed.
               if (btnLayout.getVisibility() != View.VISIBLE) {
                   btnLayout.setVisibility(View.VISIBLE);
                   viewBg.setVisibility(View.VISIBLE);
               }
           }
       });
        popupWindowSendMail.update();
        //关闭
        imgCloseSendMail = (ImageView) sendMailView.findViewById(R.id.imgCloseSendMail);
        //发送
        btnSendMail = (Button) sendMailView.findViewById(R.id.btnSendMail);
        //编辑框
        edtSendMailContent = (EditText) sendMailView.findViewById(R.id.edtSendMailContent);
        edtSendMailContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send stays disabled for empty or whitespace-only text, matching the trim applied
                // in sendEmail.
                if (s.toString().trim().length() > 0) {
                    btnSendMail.setEnabled(true);
                } else {
                    btnSendMail.setEnabled(false);
                }
            }
        });
    }

    /**
     * @Title: setListeners
     * @Description: 设置监听
     * @return void
     */
    private void setListeners() {
        layoutReject.setOnClickListener(this);
        layoutAccept.setOnClickListener(this);
        layoutAskQuestion.setOnClickListener(this);
        layoutSendMessage.setOnClickListener(this);
        imgCloseAskQuestion.setOnClickListener(this);
        txtChangeAnotherGroup.setOnClickListener(this);
        imgCloseSendMail.setOnClickListener(this);
        btnSendMail.setOnClickListener(this);
        // Starts disabled because the edit box starts empty and the watcher only reacts to
        // changes.
        btnSendMail.setEnabled(false);
    }

    /**
     * @Title: refreshTitle
     * @Description: 更新title
     * @return void
     */
    private void refreshTitle() {
        // The denominator is the larger of the two counts, so the position never exceeds its
        // total. Position 2 with 3 expected gives 2/3; position 5 with 3 expected gives 5/5.
        int baseCount = (currentPosition >= countPersion) ? currentPosition : countPersion;
        setTitleText(getString(R.string.txt_sayhi_reply_title_unit_new,
                "  " + currentPosition + "/" + baseCount + ""));
    }

    /**
     * @Title: findData
     * @Description: 请求接口，获取数据
     * @return void
     */
    private void findData() {
        // The result arrives in onTaskResult under EMAIL_RECEIVE_SAYHI_DETAIL_NEW, which dismisses
        // this dialog.
        showProgressDialog();
        requestAsync(TaskKey.EMAIL_RECEIVE_SAYHI_DETAIL_NEW, "email/receive-sayhi-detail-new.do", EmailReceiveSayhiDetailBean.class,
                new String[]{"sayHiRule", "3"});
    }

    /**
     * @Title: reply
     * @Description: 回复
     * @param content 1:同意，0:不同意，3:做题回复 4:直接发邮件
     * @return void
     */
    private void reply(String objectMemberId, String content) {
        // Used for accept and reject. The SAY_HI_REPLY_NEW branch of onTaskResult advances on
        // success and only dismisses the dialog on failure.
        showProgressDialog();
        requestAsync(TaskKey.SAY_HI_REPLY_NEW, "email/reply-new-sayhi.do", BaseBean.class, new String[]{"objMemberId", objectMemberId,
                "content", content});
    }

    /**
     * @Title: refresh
     * @Description: 1.有数据增加  2.无数据进入回复率页面  3.请求数据
     * @return boolean 是否显示了下一条
     */
    private boolean refresh() {
        // Returns true only when a greeting was put on a card, so callers know whether to animate.
        boolean ret = false;
        if (sayHiList.size() == 0) {
            //无数据进入回复率页面
            if (isEndpage) {
                // finish removes this screen, so going back does not return to an empty list.
                Intent intent = new Intent(this, MyReplyRateActivity.class);
                gotoActivity(intent, ActivityAnim.ENTER_LEFT);
                MobclickAgent.onEvent(this, "v2MyReplyRateFromDealMsg");
                finish();
            } else {
                //请求数据
                findData();
            }
        } else {
            //有数据增加
            nextItem();
            ret = true;
        }
        return ret;
    }

    /**
     * @Title: nextItem
     * @Description: 显示下一条招呼，上下两个视图交替使用
     * @return void
     */
    private void nextItem() {
        // Always shows the head of the list; the head is removed only by gotoNextMan after a
        // successful reply.
        EmailReceiveSayhiDetailBean.SayHiDetailItem reply = sayHiList.get(0);
        if (isUp) {
            // isSetQuestion is copied onto the card before its content, so the content is drawn
            // with the current setting.
            viewUp.setIsSetQuestion(isSetQuestion);
            viewUp.setViewContent(reply);
            isUp = false;
        } else {
            viewDown.setIsSetQuestion(isSetQuestion);
            viewDown.setViewContent(reply);
            isUp = true;
        }
    }


    /**
     * Called after each successful reply. It drops the replied greeting, then refresh shows the
     * next one, triggers a reload or opens the reply-rate screen. The card is animated only when
     * refresh filled it.
     */
    private void gotoNextMan() {
        if (sayHiList.size() > 0) {
            sayHiList.remove(0);
            if (refresh()) {
                animation();
                if (sayHiList.size() > 0) {
                    currentPosition += 1;
                    refreshTitle();
                }
                // Brings back the bottom buttons if the mail popup hid them.
                if (btnLayout.getVisibility() != View.VISIBLE) {
                    btnLayout.setVisibility(View.VISIBLE);
                    viewBg.setVisibility(View.VISIBLE);
                }
            }
        }
        //重置收件箱回复招呼标识位
        MailInboxFragment.mIsInitQuery = false;
        // Both inbox flags are cleared on every call, even when the list was already empty.
        MailInboxFragment.isBannerShown = false;
    }

    /**
     * @Title: askQuestion
     * @Description: 出题目回复
     * @param type 出题类型
     * @return void
     */
    private void askQuestion(int type) {
        // The progress dialog is shown before the list is checked; with an empty list the activity
        // finishes instead of sending.
        showProgressDialog();
        if (sayHiList.size() > 0) {
            // Per the reply docs, content 3 marks a question reply; the chosen type is sent
            // alongside it.
            requestAsync(TaskKey.SAY_HI_NEW_REPLY_ASK_QUESTION, "email/reply-new-sayhi.do", BaseBean.class, new String[]{"objMemberId",
                    sayHiList.get(0).getObjMemberId(), "content", "3", "type", String.valueOf(type)});
        } else {
            finish();
        }
    }

    /**
     * @Title: animation
     * @Description: 动画
     * @return void
     */
    private void animation() {
        // Reads isUp after nextItem has flipped it. When true, viewDown has just received content
        // and slides in while viewUp slides out; when false, the reverse. Visibility is swapped
        // only when animCurrent ends.
        if (isUp) {
            // The listener is replaced on every call, so only the latest swap runs when the shared
            // animation ends.
            animCurrent.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    viewUp.setVisibility(View.INVISIBLE);
                    viewDown.setVisibility(View.VISIBLE);
                }
            });
            viewUp.startAnimation(animCurrent);
            viewDown.startAnimation(animNext);
        } else {
            animCurrent.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    viewUp.setVisibility(View.VISIBLE);
                    viewDown.setVisibility(View.INVISIBLE);
                }
            });
            viewUp.startAnimation(animNext);
            viewDown.startAnimation(animCurrent);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FROM_SAYHI_REPLY:
                if (resultCode == RESULT_OK) {
                    // Remembered so that cards filled later by nextItem also show the question as
                    // set.
                    isSetQuestion = true;
                    // isUp true means viewDown holds the current greeting (see nextItem), so that
                    // card is the one updated.
                    if (isUp) {
                        viewDown.setIsSetQuestion(isSetQuestion);
                        viewDown.setQuestionLayout();
                    } else {
                        viewUp.setIsSetQuestion(isSetQuestion);
                        viewUp.setQuestionLayout();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause so that analytics session time is tracked for this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onTaskResult(final int requestID, final BaseBean result) {
        super.onTaskResult(requestID, result);
        switch (requestID) {
            //回复
            case TaskKey.SAY_HI_REPLY_NEW:
                dismissProgressDialog();
                // On failure only the dialog is dismissed and the same greeting stays on screen.
                if (result.isStatusSuccess()) {
                    gotoNextMan();
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            //招呼数据
            case TaskKey.EMAIL_RECEIVE_SAYHI_DETAIL_NEW:
                //加载完成，显示views
                dismissProgressDialog();
                setContentViewVisible(true);
                // An end-page status still carries data. It is handled like success and also sets
                // isEndpage, so refresh opens the reply-rate screen once the list empties.
                if (result.isStatusSuccess() || result.isStatusEndPage()) {
                    if (result.isStatusEndPage()) {
                        isEndpage = true;
                    }
                    EmailReceiveSayhiDetailBean sayHi = (EmailReceiveSayhiDetailBean) result;
                    // isSetQuestion is taken from the response only when it brings greetings, so
                    // an empty batch keeps the old value.
                    if (sayHi.getData() != null && sayHi.getData().getSayHiList().size() > 0) {
                        sayHiList.addAll(sayHi.getData().getSayHiList());
                        isSetQuestion = sayHi.getData().isSetQuestion();
                    }
                    //首次加载不播放切换动画
                    if (isFirstTime) {
                        // The first load fills a card without animating. Later loads come from
                        // gotoNextMan draining the list, so their new card slides in.
                        refresh();
                        isFirstTime = false;
                    } else {
                        if (refresh()) {
                            animation();
                        }
                    }
                    // Every batch load moves the position on by one, including the first, so the
                    // title starts at 1.
                    currentPosition += 1;
                    refreshTitle();
                    //请求刷新未读数
                    sendBroadcast(new Intent("action_request_unread_count"));
                } else {
                    // Any other status closes the screen.
                    finish();
                }
                break;
            //问题接口
            case TaskKey.SAYHI_NEW_ASK_QUESTION_TYPE_INFO:
                dismissProgressDialog();
                if (result.isStatusSuccess()) {
                    mAskQuestionType = (AskQuestionTypeBean) result;
                    // The popup is shown and groupIndex is adopted only for a non-empty list.
                    // mAskQuestionType is stored before this check, so later taps on
                    // txtAskQuestion open the popup without fetching again.
                    if (mAskQuestionType.getData() != null && mAskQuestionType.getData().getList() != null &&
                            mAskQuestionType.getData().getList().size() > 0) {
                        layoutQuestionType.init(mAskQuestionType.getData().getList());
                        popupWindowAskQuestion.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        // The server's group replaces the locally incremented index, so the next
                        // change-group tap counts from it.
                        groupIndex = mAskQuestionType.getData().getGroup();
                    }
                }
                break;
            //出题目回复接口
            case TaskKey.SAY_HI_NEW_REPLY_ASK_QUESTION:
                dismissProgressDialog();
                if (result.isStatusSuccess()) {
                    // Advances before closing the popup; gotoNextMan may finish the activity once
                    // the last page is done.
                    gotoNextMan();
                    popupWindowAskQuestion.dismiss();
                    //出题目回复成功统计
                    MobclickAgent.onEvent(this, "v2NewSayHiAskQuestionSuccessfullyCount");
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            //发邮件回复接口
            case TaskKey.SAY_HI_NEW_REPLY_SEND_MAIL:
                dismissProgressDialog();
                if (result.isStatusSuccess()) {
                    // Dismissing the popup runs its dismiss listener, which brings back the bottom
                    // buttons.
                    popupWindowSendMail.dismiss();
                    closeInputMethod();
                    // Cleared so the next greeting starts with an empty box and a disabled send
                    // button.
                    edtSendMailContent.setText("");
                    gotoNextMan();
                    //发邮件回复成功统计
                    MobclickAgent.onEvent(this, "v2NewSayHiSendMailSuccessfullyCount");
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    EmailReplyBean emailReplyBean = (EmailReplyBean)result;
                    //拦截器
                    if (emailReplyBean.getData() != null) {
                        // hasNickName 0 shows the intercept tip with argument 1.
                        if (emailReplyBean.getData().getHasNickName() == 0) {
                            //未设置昵称的弹窗
                            intercept.showTips(1);
                        }
                    }
                } else if (result.isFailed())  {
                    EmailReplyBean emailReplyBean = (EmailReplyBean)result;
                    //拦截器
                    if (emailReplyBean.getData() != null && emailReplyBean.getData().getVerifiedMobile() != null) {
                        //未绑定手机的弹窗
                        if ("0".equals(emailReplyBean.getData().getVerifiedMobile())) {
                            intercept.showTips(0);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            //不想回复
            case R.id.txtReject:
                // With no greeting left, a tap closes the screen instead of replying; accept and
                // send mail do the same.
                if (sayHiList.size() > 0) {
                    reply(sayHiList.get(0).getObjMemberId(), "0");
                } else {
                    finish();
                }
                break;
            //同意回复
            case R.id.txtAccept:
                if (sayHiList.size() > 0) {
                    reply(sayHiList.get(0).getObjMemberId(), "1");
                } else {
                    finish();
                }
                break;
            //出题目回复关闭按钮
            case R.id.imgCloseAskQuestion:
                popupWindowAskQuestion.dismiss();
                break;
            //出题目回复换一组
            case R.id.txtChangeAnotherGroup:
                // Requests the next group; the server response may replace this index.
                groupIndex += 1;
                getAskQuestionType();
                break;
            //出题目回复
            case R.id.txtAskQuestion:
                MobclickAgent.onEvent(this, "v2NewSayHiClickAskQuestionCount");
                // Question types are fetched once; later taps reuse the cached popup content.
                if (mAskQuestionType == null) {
                    getAskQuestionType();
                } else {
                    popupWindowAskQuestion.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
                break;
            //发邮件回复
            case R.id.txtSendMessage:
                //发邮件统计
                MobclickAgent.onEvent(this, "v2NewSayHiClickSendMailCount");
                //发邮件弹窗弹出
                popupWindowSendMail.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                // Bottom buttons and shading are hidden while writing; the popup's dismiss
                // listener restores them.
                btnLayout.setVisibility(View.GONE);
                viewBg.setVisibility(View.GONE);
                // Focus comes first so that showInputMethod targets the edit box.
                edtSendMailContent.requestFocus();
                //键盘弹出
                showInputMethod();
                break;
            //发邮件弹窗关闭按钮
            case R.id.imgCloseSendMail:
                // The dismiss listener restores the buttons; the keyboard is closed separately.
                popupWindowSendMail.dismiss();
                //关闭输入键盘
                closeInputMethod();
                break;
            //发邮件弹窗，发送邮件
            case R.id.btnSendMail:
                // btnSendMail is enabled only while the box holds non-blank text, so sendEmail
                // receives non-empty content here.
                if (sayHiList.size() > 0) {
                    sendEmail(sayHiList.get(0).getObjMemberId());
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * @Title: showInputMethod
     * @Description: 弹出键盘
     * @return void
     */
    private void showInputMethod() {
        // Flags 0 makes a plain show request for the edit box.
        inputMethodManager.showSoftInput(edtSendMailContent, 0);
    }

    /**
     * @Title: closeInputMethod
     * @Description: 关闭键盘
     * @return void
     */
    private void closeInputMethod() {
        // HIDE_NOT_ALWAYS leaves in place a keyboard that the user forced open.
        inputMethodManager.hideSoftInputFromWindow(edtSendMailContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * @Title: getAskQuestionType
     * @Description: 获取问题信息接口
     * @return void
     */
    private void getAskQuestionType() {
        showProgressDialog();
        // The result is handled under SAYHI_NEW_ASK_QUESTION_TYPE_INFO in onTaskResult, which
        // opens the popup.
        requestAsync(TaskKey.SAYHI_NEW_ASK_QUESTION_TYPE_INFO, "email/replyhi-asktype-list.do", AskQuestionTypeBean.class, new String[]{"group", String.valueOf(groupIndex)});
    }

    /**
     * @Title: sendEmail
     * @Description: 发送邮件
     * @param objectMemberId 被回复用户id
     * @return void
     */
    private void sendEmail(String objectMemberId) {
        showProgressDialog();
        // Trimmed, so leading and trailing spaces are not sent.
        String sendContent = edtSendMailContent.getText().toString().trim();
        //女生首次写信
        if (intercept.isFemaleFirstWriteEmail()) {
            // Both branches send content 4 (mail reply) with the same fields; the first-letter
            // case only adds isFirst=1.
            requestAsync(TaskKey.SAY_HI_NEW_REPLY_SEND_MAIL, "email/reply-new-sayhi.do", EmailReplyBean.class, new String[]{"objMemberId",
                    objectMemberId, "content", "4", "emailContent", sendContent, "isFirst", "1", "newSendEmailLimit", "1"});
        } else {
            requestAsync(TaskKey.SAY_HI_NEW_REPLY_SEND_MAIL, "email/reply-new-sayhi.do", EmailReplyBean.class, new String[]{"objMemberId",
                    objectMemberId, "content", "4", "emailContent", sendContent, "newSendEmailLimit", "1"});
        }
    }
}
