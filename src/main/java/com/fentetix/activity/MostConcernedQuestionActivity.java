/*
 * Lets the user choose one question type and one question, then saves that pair to the server.
 * When opened from settings it also shows and toggles an on/off server setting; when opened from
 * the mailbox it shows unread and say-hi mail counts instead of that toggle. The launch mode read
 * in initData decides the layout in setViews, and any other mode closes the screen. In settings
 * mode the requests chain through onTaskResult: the setting loads first, then the saved question,
 * and each request's progress dialog is dismissed in its own result case. Choices come back from
 * QuestionListActivity through onActivityResult into the id fields, which the OK button checks
 * before saving.
 */
package com.fentetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.AutoSayHiBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.MostConcernedQuestionBean;
import com.fentetix.task.bean.QuestionBasebean;
import com.fentetix.utility.CommonTool;

public class MostConcernedQuestionActivity extends BaseTaskActivity implements OnClickListener {
	
	/**
	 * Launch mode read from extra_from: show the on/off switch and load the saved question.
	 */
	public static final int FROM_SETTING_TO_QUESTION = 1;
	
	/**
	 * Launch mode read from extra_from: show mail counts instead of the switch, taken from
	 * extra_unread_mail and extra_say_hi_mail.
	 */
	public static final int FROM_MAIL_IN_BOX_TO_QUESTION = 2;
	
	/**
	 * Request codes for QuestionListActivity, matched in onActivityResult to tell a type pick from
	 * a question pick.
	 */
	public static final int REQUEST_CODE_QUESTION_TYPE = 1001;
	
	public static final int REQUEST_CODE_QUESTION_CONTENT = 1002;
	
	private LinearLayout layoutMailcount;
	private FrameLayout layoutConcernedQuestion;
	private TextView txtMailCount;
	private CheckBox cbConcernedQuestion;
	private TextView txtQuestionSetting;
	private RelativeLayout layoutQuestionType;
	private TextView txtType;
	private TextView txtQuestionType;
	private RelativeLayout layoutQuestionContent;
	private TextView txtContent;
	private TextView txtQuestionContent;
	private Button btnOk;
	
	/**
	 * Counts shown in the mailbox header; they stay 0 unless the screen was launched in mailbox
	 * mode.
	 */
	private int unReadMail = 0;
	private int sayHiMail = 0;
	
	/**
	 * Selected ids, where 0 means nothing chosen yet; onClick relies on this to block opening the
	 * question list and saving.
	 */
	private int questionTypeId;
	private int questionId;
	/**
	 * Display texts for the ids; questionType is sent back to the list screen when the user opens
	 * the question row.
	 */
	private String questionType;
	private String question;
	
	/**
	 * Launch mode, 0 when the extra is missing, which makes setViews close the screen.
	 */
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.most_concerned_question_activity);
		visibleTitleBar();
		setLeftBackButton();
		setTitleText(R.string.txt_most_concerned_question);
		// initData must run before setViews, which branches on from, and findViews must run before
		// setListeners and setViews, which use the looked-up views.
		initData();
		findViews();
		setListeners();
		setViews();
	}
	
	private void initData() {
		from = getIntent().getIntExtra("extra_from", 0);
		if (from == FROM_MAIL_IN_BOX_TO_QUESTION) {
			unReadMail = getIntent().getIntExtra("extra_unread_mail", 0);
			sayHiMail = getIntent().getIntExtra("extra_say_hi_mail", 0);
		}
	}

	private void findViews() {
		layoutMailcount = (LinearLayout) findViewById(R.id.layoutMailcount);
		txtMailCount = (TextView) findViewById(R.id.txtMailCount);
		layoutConcernedQuestion = (FrameLayout) findViewById(R.id.layoutConcernedQuestion);
		cbConcernedQuestion = (CheckBox) findViewById(R.id.cbConcernedQuestion);
		txtQuestionSetting = (TextView) findViewById(R.id.txtQuestionSetting);
		layoutQuestionType = (RelativeLayout) findViewById(R.id.layoutQuestionType);
		txtQuestionType = (TextView) findViewById(R.id.txtQuestionType);
		txtType = (TextView) findViewById(R.id.txtType);
		layoutQuestionContent = (RelativeLayout) findViewById(R.id.layoutQuestionContent);
		txtQuestionContent = (TextView) findViewById(R.id.txtQuestionContent);
		txtContent = (TextView) findViewById(R.id.txtContent);
		btnOk = (Button) findViewById(R.id.btnOk);
	}
	
	private void setListeners() {
		layoutQuestionType.setOnClickListener(this);
		layoutQuestionContent.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		cbConcernedQuestion.setOnClickListener(this);
	}

	private void setViews() {
		// Content stays hidden until its data is ready: in settings mode it is shown in the
		// GET_USER_SETTINGS result, and in mailbox mode further down this method.
		setContentViewVisible(false);
		if (from == FROM_SETTING_TO_QUESTION ) {
			layoutMailcount.setVisibility(View.GONE);
			layoutConcernedQuestion.setVisibility(View.VISIBLE);
			findState();
		} else if (from == FROM_MAIL_IN_BOX_TO_QUESTION) {
			layoutMailcount.setVisibility(View.VISIBLE);
			layoutConcernedQuestion.setVisibility(View.GONE);
			String mailNumbers = getString(R.string.unit_concerned_question_unread_and_sayhi_mail,unReadMail,sayHiMail);
			SpannableStringBuilder ssb = new SpannableStringBuilder(mailNumbers);
			// Colours the two numbers inside the formatted text by fixed offsets: the unread count
			// is taken to start at character 6, and the say-hi count 7 characters after the unread
			// count ends. With 12 unread and 3 say-hi the spans cover offsets 6 to 8 and 15 to 16,
			// so changing the wording of the string resource before either number means changing
			// these offsets too.
			ssb.setSpan(new ForegroundColorSpan(0xFFFE75A1), 6,
					6 + String.valueOf(unReadMail).length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			ssb.setSpan(new ForegroundColorSpan(0xFFFE75A1), 13 + String.valueOf(unReadMail).length(),
					13 + String.valueOf(unReadMail).length()
							+ String.valueOf(sayHiMail).length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txtMailCount.setText(ssb);
			// setListeners has already run, and setOnClickListener makes a view clickable, so this
			// line keeps the question row inert until a type is chosen; onActivityResult turns it
			// back on.
			layoutQuestionContent.setClickable(false);
			setContentViewVisible(true);
		} else {
			// An unknown or missing launch mode closes the screen.
			finish();
		}
	}
	
	/**
	 * Enables or greys out the question rows and the OK button to match the switch; only
	 * clickability and colours change, and the listeners stay attached.
	 */
	private void setViewBySwitch(boolean b) {
		if (b == true) {
			layoutQuestionType.setClickable(true);
			layoutQuestionContent.setClickable(true);
			btnOk.setClickable(true);
			txtQuestionSetting.setTextColor(0xFF666666);
			txtType.setTextColor(0xFF000000);
			txtQuestionType.setTextColor(0xFF666666);
			txtContent.setTextColor(0xFF000000);
			txtQuestionContent.setTextColor(0xFF666666);
			btnOk.setBackgroundResource(R.drawable.common_large_light_button_selector);
			btnOk.setTextColor(getResources().getColorStateList(R.drawable.text_click_color_selector));
		} else {
			layoutQuestionType.setClickable(false);
			layoutQuestionContent.setClickable(false);
			btnOk.setClickable(false);
			txtQuestionSetting.setTextColor(0xFFCCCCCC);
			txtType.setTextColor(0xFFCCCCCC);
			txtQuestionType.setTextColor(0xFFCCCCCC);
			txtContent.setTextColor(0xFFCCCCCC);
			txtQuestionContent.setTextColor(0xFFCCCCCC);
			btnOk.setBackgroundResource(R.drawable.bg_btn_unclickable);
			btnOk.setTextColor(0xFFFFFFFF);
		}
	}
	
	/**
	 * Loads the on/off setting; changeState sends the same type value, so both calls read and
	 * write the same setting. The result arrives in onTaskResult under GET_USER_SETTINGS.
	 */
	private void findState() {
		showProgressDialog();
		requestAsync(TaskKey.GET_USER_SETTINGS, "user/get-usersetting.do", AutoSayHiBean.class,
				"type",
				"4"
				);
	}
	
	/**
	 * Sends the new switch state as "1" or "0"; if the server reports failure, onTaskResult flips
	 * the checkbox back.
	 */
	private void changeState(boolean status) {
		showProgressDialog();
		requestAsync(TaskKey.CHANGE_USER_SETTING, "user/change-usersetting.do", BaseBean.class,
				"type",
				"4",
				"status",
				(status==true)?"1":"0"
				);
	}
	
	/**
	 * Fetches the saved type and question ids; it is called only after the setting has loaded
	 * successfully.
	 */
	private void findQuestion() {
		showProgressDialog();
		requestAsync(TaskKey.GET_USER_CARE_QUESTION, "email/get-user-carequestion.do", MostConcernedQuestionBean.class
				);
	}
	
	/**
	 * Ids are sent as strings; on success the result handler closes the screen with RESULT_OK.
	 */
	private void saveQuestion(int questionTypeId,int questionId) {
		showProgressDialog();
		requestAsync(TaskKey.SAVE_USER_CARE_QUESTION, "email/save-carequestion.do", BaseBean.class,
				"questionId",questionId+"",
				"questionTypeId",questionTypeId+""
				);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutQuestionType:
			Intent intentToSelectQuestionType = new Intent(this,QuestionListActivity.class);
			// extra_from 1 asks the list screen for question types; its result may also carry a
			// question, which onActivityResult handles.
			intentToSelectQuestionType.putExtra("extra_from", 1);
			gotoActivityForResult(intentToSelectQuestionType, REQUEST_CODE_QUESTION_TYPE, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutQuestionContent:
			// A type id of 0 means no type has been chosen, so there is no question list to open.
			if (questionTypeId == 0) {
				showToast(getString(R.string.alert_select_question_type_first));
			} else {
				// The current type's id and text go to the list screen so it can show that type's
				// questions.
				QuestionBasebean.QuestionIdAndContent idAndContent = new QuestionBasebean.QuestionIdAndContent();
				idAndContent.setKey(questionTypeId);
				idAndContent.setValue(questionType);
				Intent intentToSelectQuestionContent = new Intent(MostConcernedQuestionActivity.this, QuestionListActivity.class);
				intentToSelectQuestionContent.putExtra("extra_from", 2);
				intentToSelectQuestionContent.putExtra("extra_type_id_and_content", idAndContent);
				gotoActivityForResult(intentToSelectQuestionContent, REQUEST_CODE_QUESTION_CONTENT, ActivityAnim.ENTER_LEFT);
			}
			break;
		case R.id.btnOk:
			// Saving needs both ids to be non-zero.
			if (questionTypeId == 0 || questionId == 0) {
				showToast(getString(R.string.alert_no_finish_set_question));
			} else {
				saveQuestion(questionTypeId, questionId);
			}
			break;
		case R.id.cbConcernedQuestion:
			// The UI changes at once, before the server answers; a failed change reverts only the
			// checkbox.
			setViewBySwitch(cbConcernedQuestion.isChecked());
			changeState(cbConcernedQuestion.isChecked());
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onTaskResult(int action, BaseBean bb) {
		super.onTaskResult(action, bb);
		switch (action) {
		// A status of 1 means on. Calling findQuestion only here makes the requests run one after
		// another. On failure the content stays hidden.
		case TaskKey.GET_USER_SETTINGS:
			dismissProgressDialog();
			if (bb.isStatusSuccess()) {
				AutoSayHiBean sssb = (AutoSayHiBean) bb;
				int icb = sssb.getData().getStatus();
				cbConcernedQuestion.setChecked(icb==1?true:false);
				setViewBySwitch(cbConcernedQuestion.isChecked());
				setContentViewVisible(true);
				findQuestion();
			}
			break;
		case TaskKey.CHANGE_USER_SETTING:
			dismissProgressDialog();
			if (!bb.isStatusSuccess()) {
				// The server rejected the change, so the checkbox goes back to its previous state.
				cbConcernedQuestion.setChecked(cbConcernedQuestion.isChecked()?false:true);
			}
			break;
		case TaskKey.GET_USER_CARE_QUESTION:
			dismissProgressDialog();
			if (bb.isStatusSuccess()) {
				MostConcernedQuestionBean mcqBean = (MostConcernedQuestionBean) bb;
				// With null data the ids stay 0, so the user has to choose both before saving.
				if (mcqBean.getData() != null) {
					questionId = mcqBean.getData().getQuestionId();
					questionTypeId = mcqBean.getData().getQuestionTypeId();
					// Texts are looked up locally by CommonTool from the ids that the server
					// returns.
					questionType = CommonTool.getQuestionTypeById(questionTypeId);
					question = CommonTool.getQuestionContentByIdAndType(questionTypeId, questionId);
					txtQuestionType.setText(questionType);
					txtQuestionContent.setText(question);
				}
			}
			break;
			
		case TaskKey.SAVE_USER_CARE_QUESTION:
			dismissProgressDialog();
			if (bb.isStatusSuccess()) {
				showToast(getString(R.string.alert_setting_success));
				MobclickAgent.onEvent(this, "SeedQuestionSettingCount");
				// RESULT_OK tells the calling screen that a question was saved.
				setResult(RESULT_OK);
				finish(ActivityAnim.EXIT_RIGHT);
			} else {
				showToast(getString(R.string.alert_setting_failed));
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_QUESTION_TYPE:
			if (resultCode == RESULT_OK && data != null) {
				QuestionBasebean.QuestionIdAndContent typeIdAndContent_fromOnActResult = (QuestionBasebean.QuestionIdAndContent) data
						.getSerializableExtra("extra_type_id_and_content");
				QuestionBasebean.QuestionIdAndContent contentIdAndContetn_fromOnActResult = (QuestionBasebean.QuestionIdAndContent) data
						.getSerializableExtra("extra_content_id_and_content");
				if (typeIdAndContent_fromOnActResult != null) {
					// Choosing a different type clears the previous question because its id
					// belonged to the old type; choosing the same type keeps it.
					if (questionTypeId != typeIdAndContent_fromOnActResult.getKey()) {
						questionTypeId = typeIdAndContent_fromOnActResult.getKey();
						questionType = typeIdAndContent_fromOnActResult.getValue();
						txtQuestionType.setText(questionType);
						questionId = 0;
						question = "";
						txtQuestionContent.setText(question);
					}
					// The type screen may also return a question, and if so it fills in the
					// question row.
					if (contentIdAndContetn_fromOnActResult != null) {
						questionId = contentIdAndContetn_fromOnActResult.getKey();
						question = contentIdAndContetn_fromOnActResult.getValue();
						txtQuestionContent.setText(question);
					}
					// Turns the question row on; this is needed in mailbox mode, where setViews
					// disabled it.
					if (questionTypeId != 0) {
						layoutQuestionContent.setClickable(true);
					}
				}
			}
			break;
		case REQUEST_CODE_QUESTION_CONTENT:
			if (resultCode == RESULT_OK && data != null) {
				// A pick from the question list changes only the question and leaves the type as
				// it was.
				QuestionBasebean.QuestionIdAndContent contentIdAndContetn_fromOnActResult = (QuestionBasebean.QuestionIdAndContent) data
						.getSerializableExtra("extra_content_id_and_content");
				txtQuestionContent.setText(contentIdAndContetn_fromOnActResult.getValue());
				questionId = contentIdAndContetn_fromOnActResult.getKey();
			}
			break;
		default:
			break;
		}
	}
}
