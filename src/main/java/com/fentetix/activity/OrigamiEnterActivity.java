/*
 * Runs an entry screen where shaking the phone or tapping a button asks the server for a paper
 * crane. The same screen has buttons to write a crane, open the mailbox or go to payment. On
 * creation it requests counts, and every server result reaches onTaskResult, which posts to the
 * Handler so that handleMessage updates counts, shows toasts or opens dialogs. A shake is accepted
 * only when no dialog is open, the screen is not paused and the previous shake is handled; it
 * starts an animation, a vibration and a request. stopAnim finishes the shake only after both the
 * request result and the animation end have arrived, in either order.
 */
package com.fentetix.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.listener.ShakeListener;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.OrigamiShakeBean;
import com.fentetix.task.bean.OrigamiShakeCountBean;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.StringTool;
import com.fentetix.widget.dialog.OrigamiCustomDialog;

/**
 * 纸鹤入口页面
 */
public class OrigamiEnterActivity extends OrigamiBaseActivity implements View.OnClickListener, Handler.Callback,
        ShakeListener.onShakeListener, DialogInterface.OnCancelListener {
    /**
     * Handler message codes read by handleMessage; SHOW_SHAKE_MSG is instead compared with the
     * server's action type in dialogController.
     */
    private static final int SHOW_MSG_EVENT = 1;
    private static final int UPDATE_UI_EVENT = 2;
    private static final int SHARE_EVENT = 3;
    private static final int SHOW_SHAKE_MSG = 5;
    private static final int REQUEST_CODE = 1;
    /**
     * Action types from a shake response, dispatched by dialogController.
     */
    private static final int NOT_ENTRY = 1;
    private static final int GET_MAIL = 2;
    private static final int NO_ACCORD = 3;
    private static final int NEVER_SEND = 4;
    private View mailBtn;
    private View writeBtn;
    private View shakeBtn;
    private View shake_Layout;
    private TextView shakeCount;
    private TextView vipEntryTextView;
    private TextView unreadCount;
    /**
     * Cleared when a shake starts; set again when the result is posted or when a dialog button is
     * pressed or the dialog cancelled, and while it is false further shakes are ignored.
     */
    private boolean isHandleComplete = true;
    private boolean isOnPause = false;
    private Handler handler;
    private Vibrator vibrator;
    private OrigamiCustomDialog customDialog;
    /**
     * Shown in the VIP line until updateShakeCount replaces it with the server's total count.
     */
    private String initVipCount = "20";
    private ShakeListener listener;
    private ImageView middleView;
    /**
     * Holds the shake response between onTaskResult and stopAnim, and is cleared once posted so it
     * is handled a single time.
     */
    private BaseBean bean;

    /**
     * Chooses the dialog from the action type: for example 2 shows the success dialog that opens
     * the crane page, 1 and 3 show the sad dialog with different texts, 4 shows the limit dialog,
     * and unknown values show nothing.
     */
    private void dialogController(OrigamiShakeBean message) {

        switch (message.getData().getActionType()) {
        case NOT_ENTRY:
            showEmptyDialog(R.string.origami_shake_empty, R.string.origami_shake_empty_btn);
            break;
        case GET_MAIL:
            showSucDialog(message);
            break;
        case NO_ACCORD:
            showEmptyDialog(R.string.origami_shake_accord, R.string.origami_shake_accord_btn);
            break;
        case NEVER_SEND:
            showLimitDialog();
            break;
        case SHOW_SHAKE_MSG:
            showToast(message.getData().getMsg());
            break;
        default:
            break;
        }

    }

    private void findView() {
        shakeBtn = findViewById(R.id.shake_btn);
        shake_Layout = findViewById(R.id.shake_layout);
        shakeCount = (TextView) findViewById(R.id.shake_count);// 收取次数
        unreadCount = (TextView) findViewById(R.id.unread_count);// 未读数
        writeBtn = findViewById(R.id.wirte_btn);
        mailBtn = findViewById(R.id.mail_btn);

        middleView = (ImageView) findViewById(R.id.middle_image);// 中间的按钮
        vipEntryTextView = (TextView) findViewById(R.id.vip_entry);// 这里加下划线

    }

    private void goOrigamiPage(OrigamiShakeBean message) {
        Intent intent = new Intent(this, OrigamiActivity.class);
        // The shake response goes to the crane page as the "SHAKE" extra, alongside a "mail_entry"
        // flag set to true.
        intent.putExtra("mail_entry", true);
        intent.putExtra("SHAKE", message);
        gotoActivity(intent, ActivityAnim.ENTER_TRASPARENT);
    }

    // 跳转到写信页面
    private void goOrigamiWritePage() {
        MobclickAgent.onEvent(this, "origami_write_click_count");
        Intent intent = new Intent(this, OrigamiWriteLetterActivity.class);
        gotoActivity(intent, ActivityAnim.ENTER_LEFT);
    }

    // 跳转到支付页面
    private void goPayPage() {
        Intent paySignUpIntent = new Intent(this, ServicePriceActivity.class);
        paySignUpIntent.putExtra("extra_service_type", 1);
        paySignUpIntent.putExtra("extra_service_from", 256);
        gotoActivity(paySignUpIntent, ActivityAnim.ENTER_LEFT);
        MobclickAgent.onEvent(this, "origami_pay_click_count");
    }

    private void init() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The Handler uses this activity as its callback, so every posted message is handled in
        // handleMessage on the thread that created it.
        handler = new Handler(this);
        // Registered here and unregistered in onDestroy; each detected shake calls onShake.
        listener = new ShakeListener(this);
        listener.registerSensor();
        listener.setListener(this);
        vipNoteController();
        // The remaining-count line stays hidden until the first count response makes it visible.
        shakeCount.setVisibility(View.GONE);
        vipEntryTextView.setText(StringTool.getCombineString(this, R.string.origami_shake_note3,
                initVipCount));
        requestInfo();
        MobclickAgent.onEvent(this, "origami_entry_count");
    }

    // 检查是否可以写纸鹤
    private void requestCheck() {
        requestAsync(TaskKey.ORIGAMI_WRITE_CHECK_KEY, "/crane/to-write.do",
                BaseBean.class);
    }

    private void requestInfo() {
        // The progress dialog is dismissed in onTaskResult, and only when a non-null result comes
        // back.
        showProgressDialog();
        requestAsync(TaskKey.ORIGAMI_MAIN_KEY, "/crane/to-shake.do",
                OrigamiShakeCountBean.class);
    }

    private void requestOrigami() {
        // A shake is ignored while a result dialog is showing, so the user must close it first.
        if (customDialog != null && customDialog.isShowing()) {
            return;
        }

        if (isOnPause) {// 界面暂停后，摇晃没有反应
            return;
        }

        if (!isHandleComplete) {
            return;
        }
        // Clearing this flag makes stopAnim wait for this request's result rather than reuse an
        // earlier one.
        if (isRequestOver) {
            isRequestOver = false;
        }
        isHandleComplete = false;
        // The animation-done flag is cleared here and set again by the animation's end callback.
        isAnimOver = false;
        startAnim();
        startVibrator();
        requestAsync(TaskKey.ORIGAMI_SHAKE_KEY, "/crane/shake.do",
                OrigamiShakeBean.class);
        MobclickAgent.onEvent(this, "origami_shake_count");

    }

    private void setListener() {
        shakeBtn.setOnClickListener(this);
        vipEntryTextView.setOnClickListener(this);
        mailBtn.setOnClickListener(this);
        writeBtn.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    private void showDialog(int iconId, int stringId, int textId,
            DialogInterface.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener,
            boolean clickOut) {

        // Every dialog built here gets the activity as its cancel listener, so cancelling it also
        // resets isHandleComplete.
        customDialog = DialogTool.buildOrigamiCustomDialog(this, iconId, this.getResources().getString(
                stringId), this.getResources().getString(textId), true, onClickListener,
                onCancelListener);
        // When clickOut is false the dialog cannot be cancelled, so the user can only leave it by
        // its button.
        customDialog.setCancelable(clickOut);

        // Showing a dialog on a finishing activity fails, so showing is skipped then.
        if (!customDialog.isShowing() && !isFinishing()) {
            customDialog.show();
        }
    }

    private void showEmptyDialog(int stringId, int textId) {
        showDialog(R.drawable.origami_sad_emoi, stringId, textId,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isHandleComplete = true;
                        // cancel() also triggers onCancel on this activity.
                        dialog.cancel();
                    }
                }, this, true);
    }

    private void showLimitDialog() {
        showDialog(R.drawable.origami_happy_emoi, R.string.origami_shake_limit,
                R.string.origami_shake_limit_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isHandleComplete = true;
                        goOrigamiWritePage();
                    }
                }, this, true);
    }

    private void showSucDialog(final OrigamiShakeBean shakeBean) {
        // Built as not cancellable, so pressing the button, which opens the crane page, is the
        // only way out.
        showDialog(R.drawable.origami_dialog_bird, R.string.origami_shake_suc,
                R.string.origami_shake_suc_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isHandleComplete = true;
                        goOrigamiPage(shakeBean);
                    }
                }, this, false);
    }

    private void startAnim() {
        // Write and mail buttons stay disabled during the animation and are re-enabled in
        // stopAnim.
        writeBtn.setClickable(false);
        mailBtn.setClickable(false);
        startAnimation(middleView, true, new OrigamiAnimationListener() {
            @Override
            public void startAnimation() {
            }

            @Override
            public void endAnimation() {
                // Marks the animation done; stopAnim then completes only if the request has
                // already returned.
                isAnimOver = true;
                stopAnim();
            }
        });
        shake_Layout.setVisibility(View.GONE);
    }

    private void startVibrator() {
        // Android pattern with no repeat (-1): wait 500 ms, vibrate 300 ms, then 1000 ms off.
        vibrator.vibrate(new long[] {
                500, 300, 1000 }, -1);
    }

    /**
     * Called from both the animation end and the shake result; whichever arrives second finds both
     * flags true. Example: result first sets isRequestOver, the call returns without acting; the
     * animation ends, isAnimOver is set, and the response is posted.
     */
    private void stopAnim() {
        if (isRequestOver && isAnimOver) {
            if (bean != null) {
                Message message = Message.obtain();
                // On success the whole response is posted for the dialog; on failure only its
                // message is posted as a toast.
                if (bean.isStatusSuccess()) {// 收纸鹤
                    message.what = SHARE_EVENT;
                    message.obj = bean;
                    isHandleComplete = true;
                } else {
                    // Clears the request-done flag so later calls do nothing until the next
                    // shake's result arrives.
                    isRequestOver = false;
                    isHandleComplete = true;
                    message.what = SHOW_MSG_EVENT;
                    message.obj = bean.getMsg();
                }
                handler.sendMessage(message);
                // Cleared so the same response is not posted twice.
                bean = null;
            }
            // Runs even when no response is stored, to restore the buttons and stop the animation.
            writeBtn.setClickable(true);
            mailBtn.setClickable(true);
            stopAnimation(middleView);
            shake_Layout.setVisibility(View.VISIBLE);
        }
    }

    private void updateShakeCount(OrigamiShakeCountBean.ShakeCountBean count) {
        if (count != null) {
            // A positive remaining count is shown in the note text; zero or negative shows the
            // other note instead.
            if (count.getReceiveLeftCount() > 0) {
                shakeCount
                        .setText(StringTool.getCombineString(this, R.string.origami_shake_note2,
                                count.getReceiveLeftCount()));
            } else {
                shakeCount.setText(R.string.origami_shake_note4);
            }
            shakeCount.setVisibility(View.VISIBLE);
            // The VIP line takes the server's total count, replacing the initial value.
            vipEntryTextView.setText(StringTool.getCombineString(this, R.string.origami_shake_note3,
                    count.getReceiveAllCount()));
        }
    }

    private void updateView(OrigamiShakeCountBean origamiShakeCountBean) {
        updateShakeCount(origamiShakeCountBean.getData());
        // The unread badge is capped at 99, so a count of 150 shows as 99, and a count of 0 or
        // less hides the badge.
        int count = origamiShakeCountBean.getData().getNoReadCount();
        if (count > 0) {
            if (count > 99) {
                count = 99;
            }
            if (unreadCount.getVisibility() == View.GONE) {
                unreadCount.setVisibility(View.VISIBLE);
            }
            unreadCount.setText(count + "");
        } else {
            unreadCount.setVisibility(View.GONE);
        }
    }

    private void vipNoteController() {
        // The underlined VIP line is shown only to male accounts that lack reply membership.
        if (StringTool.isMale(FenteTix.loginAccount.getGender())
                && !FenteTix.loginAccount.isReplyMember()) {
            vipEntryTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            vipEntryTextView.setVisibility(View.VISIBLE);
        } else {
            vipEntryTextView.setVisibility(View.GONE);
        }
    }

    public void goOrigamiMailPage() {
        Intent intent = new Intent(this, OrigamiMailActivity.class);
        // The mail page result comes back to onActivityResult with REQUEST_CODE.
        gotoActivityForResult(intent, REQUEST_CODE, ActivityAnim.ENTER_LEFT);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case SHOW_MSG_EVENT:
            showToast((String) msg.obj);
            break;
        case UPDATE_UI_EVENT:
            updateView((OrigamiShakeCountBean) msg.obj);
            break;
        case SHARE_EVENT:
            // The SHARE_EVENT object is the shake response, requested as OrigamiShakeBean, so this
            // cast matches it.
            final OrigamiShakeBean message = (OrigamiShakeBean) msg.obj;
            // The remaining counts inside the shake response refresh the count lines before the
            // dialog opens.
            updateShakeCount(message.getData().getReceiveShake());
            dialogController(message);
            break;
        default:
            break;
        }

        // Returning false lets the Handler also run its own handleMessage after this one.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the mail page returns OK, counts are reloaded, an unread-change broadcast is sent,
        // and OK is passed back to this screen's caller.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {// 刷新数量，并通知未读数变化
            requestInfo();
            sendBroadcast(new Intent("action_unread_count_change"));
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Any dismissal of a result dialog by cancel allows the next shake.
        isHandleComplete = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.shake_btn:
            requestOrigami();
            break;
        case R.id.vip_entry:// 开通vip或者充值
            goPayPage();
            break;
        case R.id.wirte_btn:
            requestCheck();
            break;
        case R.id.mail_btn:
            goOrigamiMailPage();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.origami_enter_activity);
        visibleTitleBar();
        setLeftBackButton(true);
        setTitleText("千纸鹤");

        findView();
        setListener();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only has an effect if both the request-done and animation-done flags are set.
        stopAnim();
        listener.unregisterSensor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes requestOrigami ignore shakes while the screen is not in the foreground.
        isOnPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnPause = false;
    }

    @Override
    public void onShake() {
        requestOrigami();
    }

    @Override
    public void onTaskResult(int taskId, BaseBean result) {
        switch (taskId) {
        case TaskKey.ORIGAMI_WRITE_CHECK_KEY:
            // A successful check opens the write page; otherwise the server message is shown as a
            // toast.
            if (result.isStatusSuccess()) {
                goOrigamiWritePage();
            } else {
                Message message = Message.obtain();
                message.what = SHOW_MSG_EVENT;
                message.obj = result.getMsg();
                handler.sendMessage(message);
            }
            super.onTaskResult(taskId, result);
            break;
        case TaskKey.ORIGAMI_MAIN_KEY:
            // Only a non-null result dismisses the progress dialog and posts a count update or a
            // message.
            if (result != null) {
                Message message = Message.obtain();
                if (result.isStatusSuccess()) {
                    message.what = UPDATE_UI_EVENT;
                    message.obj = result;
                } else {
                    message.what = SHOW_MSG_EVENT;
                    message.obj = result.getMsg();
                }
                dismissProgressDialog();
                handler.sendMessage(message);
            }
            super.onTaskResult(taskId, result);
            break;
        case TaskKey.ORIGAMI_SHAKE_KEY:
            taskQueue.remove(taskId);
            // The response is stored and stopAnim posts it only if the animation has already
            // ended.
            bean = result;
            isRequestOver = true;
            stopAnim();
            break;
        default:
            break;
        }
    }
}
