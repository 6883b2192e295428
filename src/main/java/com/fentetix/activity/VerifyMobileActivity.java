/*
 * Runs each step of phone-number verification in one activity class, with mType choosing which
 * sub-layout and button action are shown. A caller can pass the step in EXTRA_TYPE; without one,
 * the server's verify info picks either the unverified or the completed step. Each button press
 * sends one request, and onTaskResult usually opens a new instance of this same class for the next
 * step, carrying the number in EXTRA_VERIFY_MOBILE. A successful verification broadcasts
 * ACTION_BROADCAST_CLOSE_ALL so the stacked step screens finish together.
 */
package com.fentetix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.db.dao.AccountDao;
import com.fentetix.manager.AccountManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.AccountLoginBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;

/**
 * 验证手机号
 */
public class VerifyMobileActivity extends BaseTaskActivity implements View.OnClickListener {

	/**
	 * Every instance that registered in onCreate finishes when this action arrives; it is sent
	 * only after the server accepts the verification code.
	 */
	private static final String ACTION_BROADCAST_CLOSE_ALL = "action_broadcast_close_all_vm";
	
	/**
	 * Values for EXTRA_TYPE, not numbered in step order; 0, the default when the extra is missing,
	 * matches none of them, so onCreate asks the server instead.
	 */
	public static final int TYPE_VERIFY_MOBILE_NO = 0x01;//未认证
	public static final int TYPE_VERIFY_MOBILE_VCODE = 0x04;//输入验证码
	public static final int TYPE_VERIFY_MOBILE_MODIFY = 0x03;// 修改手机号
	public static final int TYPE_VERIFY_MOBILE_COMPLATE = 0x02;// 完成页面
	public static final int TYPE_VERIFY_MOBILE_CHPWD = 0x05;// 修改密码
	
	public static final String EXTRA_TYPE = "EXTRA_TYPE";//int
	public static final String EXTRA_OBJ_IS_VERIFY = "EXTRA_OBJ_IS_VERIFY";//boolean
	public static final String EXTRA_OBJ_GENDER = "EXTRA_OBJ_GENDER";//int
	public static final String EXTRA_VERIFY_MOBILE = "EXTRA_VERIFY_MOBILE";//String
	
	private View layoutContent;
	private View layoutVerifyMobile;
	private View layoutUnVerify;
	private View layoutVerifyMobileComplate;
	private View layoutVerifyMobileVCode;
	private View layoutVerifyMobileChpwd;
	private EditText editMobileNum;
	private EditText editMobileChpwd;
	private EditText editMobileVCode;
	private TextView txtVerifyNumber;
	private TextView txtVerifyMobileVCode;
	private TextView txtVerifyMobileChpwd;
	private Button btnVerify;
	private TextView txtBanner;
	
	//外部传递参数
	private int mType;
	/**
	 * Gender and verified flag of the other party; they only change the banner text in the
	 * unverified step.
	 */
	private int mObjGender;
	private boolean mObjIsVerity;
	/**
	 * Initial password read from AccountDao in the password step and sent as the old password when
	 * the user sets a new one.
	 */
	private String defaultPwd;
	
	/**
	 * Number being verified, taken from the edit box, from EXTRA_VERIFY_MOBILE or from the
	 * server's msg, and passed on to the next step.
	 */
	private String verifyNumber;
	
	private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null && ACTION_BROADCAST_CLOSE_ALL.equals(intent.getAction())){
				finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in account no layout is set and no receiver is registered; onDestroy's
		// unregister then fails, which its catch absorbs.
		if(isAccountLogin()){
			setContentView(R.layout.verify_mobile_activity);
			visibleTitleBar();setLeftBackButton(true);setTitleText(R.string.txt_verify_mobile);
			// Content stays hidden until refresh runs, so nothing shows while the server lookup is
			// pending.
			layoutContent = findViewById(R.id.layoutContent);layoutContent.setVisibility(View.INVISIBLE);
			findViews();
			setListener();
			
			mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
			mObjGender = getIntent().getIntExtra(EXTRA_OBJ_GENDER, 0);
			mObjIsVerity = getIntent().getBooleanExtra(EXTRA_OBJ_IS_VERIFY, false);
			// A positive type means the caller chose the step, so no server lookup is needed.
			if(mType > 0){
				verifyNumber = getIntent().getStringExtra(EXTRA_VERIFY_MOBILE);
				refresh();
			}else{
				findData();
			}
			
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_BROADCAST_CLOSE_ALL);
			registerReceiver(receiver, intentFilter);
		}
	}
	
	/**
	 * 获取验证信息
	 */
	private void findData(){
		showProgressDialog();
		
		requestAsync(TaskKey.PROFILE_GET_VERIFY_INFO, "profile/get-verify-info.do",BaseBean.class, 
				"verifyType","mobile");
	}
	
	private void findViews(){
		layoutContent = findViewById(R.id.layoutContent);
		layoutVerifyMobile = findViewById(R.id.layoutVerifyMobile);
		layoutUnVerify = findViewById(R.id.layoutUnVerify);
		layoutVerifyMobileComplate = findViewById(R.id.layoutVerifyMobileComplate);
		editMobileNum = (EditText)findViewById(R.id.editMobileNum);
		txtVerifyNumber = (TextView)findViewById(R.id.txtVerifyNumber);
		btnVerify = (Button)findViewById(R.id.btnVerify);
		
		layoutVerifyMobileVCode = findViewById(R.id.layoutVerifyMobileVCode);
		txtVerifyMobileVCode = (TextView)findViewById(R.id.txtVerifyMobileVCode);
		editMobileVCode = (EditText)findViewById(R.id.editMobileVCode);
		
		txtBanner = (TextView)findViewById(R.id.txtBanner);
		
		layoutVerifyMobileChpwd = findViewById(R.id.layoutVerifyMobileChpwd);
		txtVerifyMobileChpwd = (TextView)findViewById(R.id.txtVerifyMobileChpwd);
		editMobileChpwd = (EditText)findViewById(R.id.editMobileChpwd);
	}
	
	private void setListener(){
		btnVerify.setOnClickListener(this);
	}
	
	/**
	 * Masks the field verifyNumber, which every caller passes in; strings of 10 characters or
	 * fewer, empty or null come back unchanged. Example: "12345678901" has substring(3,7) =
	 * "4567", giving "123****8901".
	 */
	private String getHidePhoneNumber(String phoneNumber){
		String result = verifyNumber;
		if(!TextUtils.isEmpty(result) && result.length() > 10){
			result = result.replace(result.substring(3, 7), "****");
		}
		return result;
	}
	
	/**
	 * 刷新显示内容
	 */
	private void refresh(){
		layoutContent.setVisibility(View.VISIBLE);
		switch(mType){
		case TYPE_VERIFY_MOBILE_NO:
			layoutVerifyMobileChpwd.setVisibility(View.GONE);
			layoutVerifyMobileVCode.setVisibility(View.GONE);
			layoutVerifyMobile.setVisibility(View.VISIBLE);
			layoutUnVerify.setVisibility(View.VISIBLE);
			layoutVerifyMobileComplate.setVisibility(View.GONE);
			btnVerify.setText(R.string.btn_verify_mobile);
			txtBanner.setVisibility(View.VISIBLE);
			// The generic banner is shown unless the other party is verified and has a positive
			// gender value.
			if(!mObjIsVerity || mObjGender <= 0){
				txtBanner.setText(R.string.txt_verify_mobile_banner_un_verify);
			}else{
				txtBanner.setText(getString(R.string.txt_verify_mobile_banner_obj_verify_unit,StringTool.getThirdPerson(mObjGender)));
			}
			break;
		case TYPE_VERIFY_MOBILE_VCODE:
			layoutVerifyMobileChpwd.setVisibility(View.GONE);
			layoutVerifyMobileVCode.setVisibility(View.VISIBLE);
			layoutVerifyMobile.setVisibility(View.GONE);
			layoutUnVerify.setVisibility(View.VISIBLE);
			layoutVerifyMobileComplate.setVisibility(View.GONE);
			btnVerify.setText(R.string.btn_confirm);
			txtVerifyMobileVCode.setText(getHidePhoneNumber(verifyNumber));
			txtBanner.setVisibility(View.VISIBLE);
			txtBanner.setText(R.string.txt_verify_mobile_vcode);
			break;
		case TYPE_VERIFY_MOBILE_COMPLATE:
			layoutVerifyMobileChpwd.setVisibility(View.GONE);
			layoutVerifyMobileVCode.setVisibility(View.GONE);
			layoutVerifyMobile.setVisibility(View.GONE);
			layoutUnVerify.setVisibility(View.VISIBLE);
			layoutVerifyMobileComplate.setVisibility(View.VISIBLE);
			btnVerify.setText(R.string.btn_verify_mobile_modify);
			txtVerifyNumber.setText(Html.fromHtml(getString(R.string.txt_verify_mobile_num_unit, getHidePhoneNumber(verifyNumber))));
			txtBanner.setVisibility(View.VISIBLE);
			txtBanner.setText(R.string.txt_verify_mobile_banner_verify);
			break;
		case TYPE_VERIFY_MOBILE_MODIFY:
			layoutVerifyMobileChpwd.setVisibility(View.GONE);
			layoutVerifyMobileVCode.setVisibility(View.GONE);
			layoutVerifyMobile.setVisibility(View.VISIBLE);
			layoutUnVerify.setVisibility(View.VISIBLE);
			layoutVerifyMobileComplate.setVisibility(View.GONE);
			btnVerify.setText(R.string.btn_verify_mobile);
			txtBanner.setVisibility(View.VISIBLE);
			txtBanner.setText(R.string.btn_verify_mobile_modify);
			break;
		case TYPE_VERIFY_MOBILE_CHPWD:
			// Re-read on each refresh so onClick sends the currently stored initial password.
			defaultPwd = AccountDao.getInstance().findInitalPwd(FenteTix.loginAccount.getUserId());
			layoutVerifyMobileChpwd.setVisibility(View.VISIBLE);
			layoutVerifyMobileVCode.setVisibility(View.GONE);
			layoutVerifyMobile.setVisibility(View.GONE);
			layoutUnVerify.setVisibility(View.VISIBLE);
			layoutVerifyMobileComplate.setVisibility(View.GONE);
			txtBanner.setVisibility(View.GONE);
			btnVerify.setText(R.string.btn_complete);
			txtVerifyMobileChpwd.setText(getHidePhoneNumber(verifyNumber));
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == btnVerify){
			switch(mType){
			// Opens a new instance in the modify step without a number; the user types the new one
			// there.
			case TYPE_VERIFY_MOBILE_COMPLATE:
				
				Intent intent = new Intent(this, VerifyMobileActivity.class);
				intent.putExtra(EXTRA_TYPE, TYPE_VERIFY_MOBILE_MODIFY);
				gotoActivity(intent, ActivityAnim.ENTER_LEFT);
				
				break;
			case TYPE_VERIFY_MOBILE_NO:
			case TYPE_VERIFY_MOBILE_MODIFY:
				
				// Only the length is checked here: exactly 11 characters, digits or not.
				verifyNumber = editMobileNum.getText().toString();
				if(verifyNumber.length() != 11){
					showToast(R.string.txt_verify_mobile_error_num);
					return;
				}
				
				showProgressDialog();
				// The reply arrives in onTaskResult, which opens the code-entry step on success.
				requestAsync(TaskKey.PROFILE_SEND_VERIFY_CODE,"profile/send-verify-code.do",BaseBean.class,
						"mobile",verifyNumber);
				break;
			case TYPE_VERIFY_MOBILE_VCODE:
				final String verifyCode = editMobileVCode.getText().toString();
				if(TextUtils.isEmpty(verifyCode)){
					showToast(R.string.txt_verify_mobile_error_vcode);
					return;
				}
				
				showProgressDialog();
				requestAsync(TaskKey.PROFILE_VERIFY_MOBILE,"profile/verify-mobile.do",BaseBean.class,
						"verifyCode",verifyCode,"mobile",verifyNumber);
				break;
			case TYPE_VERIFY_MOBILE_CHPWD:
				String newPwd = editMobileChpwd.getText().toString();
				String oldPwd = defaultPwd;
				// Accepted lengths run from 6 to 20 inclusive; 5 or 21 characters show the length
				// error and send nothing.
				if(TextUtils.isEmpty(newPwd)) {
					showToast(getString(R.string.err_can_not_empty));
				}else if(newPwd.length() < 6 || newPwd.length() > 20) {
					showToast(getString(R.string.err_password_len));
				} else {
					showProgressDialog(R.string.alert_opering);
					requestAsync(TaskKey.ACCOUNT_PASSWORD_MODIFY,"account/password-modify.do",AccountLoginBean.class, 
							"oldPassword",oldPwd,
							"newPassword",newPwd);
				}
				
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering throws if the receiver was never registered, which happens when onCreate
		// skipped setup for a logged-out user.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onTaskResult(int taskId, BaseBean result) {
		super.onTaskResult(taskId, result);
		
		switch(taskId){
		// On success the next step is pushed while this instance stays open, so back returns to
		// number entry.
		case TaskKey.PROFILE_SEND_VERIFY_CODE:
			if(result.isStatusSuccess()){
				Intent intent = new Intent(this, VerifyMobileActivity.class);
				intent.putExtra(EXTRA_TYPE, TYPE_VERIFY_MOBILE_VCODE);
				intent.putExtra(EXTRA_VERIFY_MOBILE, verifyNumber);
				gotoActivity(intent, ActivityAnim.ENTER_LEFT);
			}else{
				if(!TextUtils.isEmpty(result.getMsg())){
					showToast(result.getMsg());
				}
			}
			// The progress dialog is dismissed on both success and failure.
			dismissProgressDialog();
			break;
		case TaskKey.PROFILE_VERIFY_MOBILE:
			dismissProgressDialog();
			if(result.isStatusSuccess()){
				// Closes the earlier step screens and this one, and tells other listeners the
				// profile changed.
				sendBroadcast(new Intent(ACTION_BROADCAST_CLOSE_ALL));
				sendBroadcast(new Intent("action_user_profile_change"));
				showToast(R.drawable.ic_toast_success, R.string.txt_verify_mobile_success);
				// A stored initial password sends the user to the password step; otherwise
				// straight to the completed step.
				defaultPwd = AccountDao.getInstance().findInitalPwd(FenteTix.loginAccount.getUserId());
				if(!TextUtils.isEmpty(defaultPwd)){
					Intent intent = new Intent(this, VerifyMobileActivity.class);
					intent.putExtra(EXTRA_TYPE, TYPE_VERIFY_MOBILE_CHPWD);
					intent.putExtra(EXTRA_VERIFY_MOBILE, verifyNumber);
					gotoActivity(intent, ActivityAnim.ENTER_LEFT);
				}else{
					Intent intent = new Intent(this, VerifyMobileActivity.class);
					intent.putExtra(EXTRA_TYPE, TYPE_VERIFY_MOBILE_COMPLATE);
					intent.putExtra(EXTRA_VERIFY_MOBILE, verifyNumber);
					gotoActivity(intent, ActivityAnim.ENTER_LEFT);
				}
			}else{
				if(!TextUtils.isEmpty(result.getMsg())){
					showToast(result.getMsg());
				}
			}
			break;
			
		case TaskKey.ACCOUNT_PASSWORD_MODIFY:
			if(result.isStatusSuccess()){
				final AccountLoginBean accountBean = (AccountLoginBean)result;
				// The returned password is stored only when the remember-password flag is set
				// (default true); otherwise an empty string is stored.
				String newPwd = SPTool.getBoolean("key_is_remeber_pwd", true) ? accountBean.getData().getPassword() : "";
				AccountDao.getInstance().modifyOnlinePwd(newPwd,false);
				getImageLolder().clearMemoryCache();
				// Logs out and logs back in with the returned account data so the session uses the
				// new password.
				AccountManager.getInatance().logout();
				AccountManager.getInatance().relogin(accountBean);
				showToast(R.drawable.ic_toast_success, R.string.alert_password_set_success);
				Intent intent = new Intent(this, VerifyMobileActivity.class);
				intent.putExtra(EXTRA_TYPE, TYPE_VERIFY_MOBILE_COMPLATE);
				intent.putExtra(EXTRA_VERIFY_MOBILE, verifyNumber);
				// Unlike the other transitions, this one also finishes the password step.
				gotoActivityAndFinish(intent, ActivityAnim.ENTER_LEFT);
			}
			dismissProgressDialog();
			break;
			
		// msg "0" means unverified, any other non-empty msg is the verified number, and an empty
		// msg closes the screen; on failure the content stays hidden.
		case TaskKey.PROFILE_GET_VERIFY_INFO:
			if(result.isStatusSuccess()){
				if("0".equals(result.getMsg())){
					mType = TYPE_VERIFY_MOBILE_NO;
					refresh();
				}else if(!TextUtils.isEmpty(result.getMsg())){
					verifyNumber = result.getMsg();
					mType = TYPE_VERIFY_MOBILE_COMPLATE;
					refresh();
				}else{
					finish();
				}
			}
			dismissProgressDialog();
			break;
		}
	}
}
