/*
 * Edits the answer to one question, passed in the intent as a serializable QuestionBean, along
 * with its auto-request checkbox, and offers a face-symbol popup for the answer field. The confirm
 * button calls reply, which rejects a blank answer, closes without a request when nothing changed
 * and otherwise sends the update. A successful reply in onTaskResult marks
 * UserProfileEditQuestionFragment as changed and closes the screen.
 */
package com.fentetix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentetix.fragment.UserProfileEditQuestionFragment;
import com.fentetix.quyuehui.R;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.QuestionListBean;
import com.fentetix.utility.FaceUtil;
import com.fentetix.widget.FaceLayout;

/**
 * 问题回答
 */
public class AnswerActivity extends BaseTaskActivity implements View.OnClickListener {

    TextView txtQuestion;
    EditText edtAnswer;
    CheckBox cb;
    QuestionListBean.QuestionBean bean;
    FaceLayout faceLayout;
    PopupWindow popupWindow;

    private void init() {
        visibleTitleBar();
        setTitleText(getString(R.string.txt_question));
        setLeftBackButton(true);
        setRightButton(getString(R.string.btn_ok), this);
        txtQuestion = (TextView) findViewById(R.id.txtQuestion);
        edtAnswer = (EditText) findViewById(R.id.edtAnswer);
        cb = (CheckBox) findViewById(R.id.cb);
        findViewById(R.id.btnFace).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFacePopwindow(edtAnswer);
            }
        });
        findViewById(R.id.layoutRoot).setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        // The intent must carry a QuestionBean under "question"; without one, the next line
        // throws.
        bean = (QuestionListBean.QuestionBean) getIntent().getSerializableExtra("question");
        
        txtQuestion.setText(bean.getQuestionContent());
        edtAnswer.setText(bean.getAnswerContent());
        // Places the cursor after the existing answer text.
        edtAnswer.setSelection(edtAnswer.getText().toString().length());
        // Any non-zero stored value counts as checked.
        cb.setChecked(bean.getAutoRequest() != 0);
    }
    
    /**
     * 回复问题
     */
    private void reply() {
        String qid = bean.getQid();
        // Trimmed, so an answer of only spaces counts as empty and is rejected below.
        String reply = edtAnswer.getText().toString().trim();
        int isAuto = cb.isChecked() ? 1 : 0;
        if (TextUtils.isEmpty(reply)) {
            showToast("答案不能为空");
            return;
        }
        
        // Compares the trimmed text with the stored answer. A stored answer of "hi " against a
        // typed "hi" counts as a change and sends a request.
        if(isAuto == bean.getAutoRequest() && reply.equals(bean.getAnswerContent())){
            finish();
        }else{
            hideKeyboard();
            showProgressDialog();
            // The result arrives in onTaskResult under TaskKey.EMAIL_QUESTION_REPLY; autoRequest
            // is sent as "1" or "0".
            this.requestAsync(TaskKey.EMAIL_QUESTION_REPLY, "email/answer-update.do", BaseBean.class, 
                    new String[] { 
                    "qid",qid,
                    "content", reply,
                    "autoRequest", String.valueOf(isAuto),
                    "from", "0"
            });
        }
    }
    
    private void showFacePopwindow(View v) {
        // Built on first use and reused, so it stays bound to edtAnswer for the life of the
        // activity.
        if (popupWindow == null) {
            popupWindow = FaceUtil.getFacePopupWindow(AnswerActivity.this, edtAnswer);
        }
        hideKeyboard();
        int[] location = new int[2];
        edtAnswer.getLocationOnScreen(location);
        // Horizontal offset is the answer field's screen x and vertical offset is 5 pixels, both
        // relative to the anchor view v.
        popupWindow.showAsDropDown(v, location[0], 5);
    }
    
    @Override
    public void onClick(View v) {
        // Only the title bar's right button registers this listener, so every call is a confirm.
        reply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_activity);
        init();
    }

    @Override
    public void onTaskResult(int task, BaseBean baseBean) {
        super.onTaskResult(task, baseBean);
        switch (task) {
        case TaskKey.EMAIL_QUESTION_REPLY:
        {
            dismissProgressDialog();
            // On failure the progress dialog closes and the screen stays open with the typed text.
            if (baseBean.isStatusSuccess()) {
                showToast("回答成功！");
                UserProfileEditQuestionFragment.hasChanged = true;
                finish();
            }
        }
            break;
        default:
            break;
        }
    }
}
