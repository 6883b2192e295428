/*
 * Signs the user in either with an account and password posted to the server, or through QQ
 * authorization whose open id and token are then posted to the server. Both successful paths hand
 * the result bean to AccountManager.login and then request email templates; only that template
 * result stores quick replies and opens the main screen. Saved accounts from AccountDao fill one
 * shared list, mAccounts, which both pre-fills the fields and backs the history popup. A progress
 * dialog is shown when a login request starts and is dismissed on each terminal outcome: a
 * failure, the template result, or the first-QQ-login redirect.
 */
package com.fentetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.fentetix.db.dao.AccountDao;
import com.fentetix.db.dao.QuickReplayDao;
import com.fentetix.manager.AccountManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.AccountLoginBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.EmailTemplateBean;
import com.fentetix.task.bean.QQLoginBean;
import com.fentetix.task.bean.TencentLoginBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.Print;
import com.fentetix.utility.RegTool;
import com.fentetix.utility.SPTool;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginActivity extends BaseTaskActivity implements View.OnClickListener {
	
	private static final String TAG = "LoginActivity";
	private static final boolean DEBUG = false;
	
	private Button mBtnRegister;
	private Button mBtnLogin;
	
	private EditText mEditAccount;
	private EditText mEditPwd;
	private CheckBox mCbRememberPwd;
	private TextView mTxtRetrievePwd;
	private TextView mTxtQQLogin;
	private ImageView mIvShowHistory;
	private ImageView mIvClearPwd;
	
	/**
	 * Shared by onCreate's pre-fill, AccountAdapter and the popup item listener; findData refills
	 * this same instance in place, so the adapter never needs a new list reference.
	 */
	private ArrayList<AccountDao.Account> mAccounts = new ArrayList<AccountDao.Account>();
	private com.fentetix.activity.LoginActivity.AccountAdapter mAccountAdapter = new AccountAdapter();
	private PopupWindow mPopupWindow;
	private Tencent mTencent;
	/**
	 * Set together with mAccessToken in BaseUiListener.onComplete before the QQ_LOGIN request is
	 * sent, and read later when that request returns and when the registration screen is opened.
	 */
	private String mOpenId;
	private String mAccessToken;
	public static Activity mEntryActivity;
	
	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		
		visibleTitleBar();
		setLeftBackButton();
		setTitleText("登录");
		
		// Must exist before loginQQ and onActivityResult, which both call into it.
		mTencent = Tencent.createInstance("100262995", getApplicationContext());
		
		
		findViews();
		setListeners();
		
		// Runs before the pre-fill below so mAccounts is populated; with no saved accounts both
		// fields stay empty.
		findData();
		
		if (mAccounts.size() > 0) {
			// The first account in the order AccountDao returns fills both fields, and the cursor
			// is placed after its id, e.g. length 6 puts it at index 6.
			mEditAccount.setText(mAccounts.get(0).accountId);
			mEditAccount.setSelection(mAccounts.get(0).accountId.length());
			mEditPwd.setText(mAccounts.get(0).accountPwd);
		}
	}
	
	private void findViews() {
		mBtnRegister = (Button) findViewById(R.id.btnRegister);
		mBtnLogin = (Button) findViewById(R.id.btnLogin);
		
		mEditAccount = (EditText) findViewById(R.id.editLoginAccount);
		mEditPwd = (EditText) findViewById(R.id.editPwd);
		mCbRememberPwd = (CheckBox) findViewById(R.id.checkRemeberpwd);
		mTxtRetrievePwd = (TextView) findViewById(R.id.txtRetrievePwd);
		mTxtQQLogin =(TextView) findViewById(R.id.txtQQLogin);
		mIvShowHistory = (ImageView) findViewById(R.id.ivShowHistory);
		mIvClearPwd = (ImageView) findViewById(R.id.ivClearPwd);
		
		SpannableString content = new SpannableString(mTxtRetrievePwd.getText().toString());
		mTxtRetrievePwd.setText(content);
		
		// When the QQ login option is enabled, the register button is hidden.
		if(FenteTix.getIsShowQQLogin()){
			mBtnRegister.setVisibility(View.GONE);
		}
	}
	
	private void setListeners() {
		mBtnRegister.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mCbRememberPwd.setOnClickListener(this);
		mTxtRetrievePwd.setOnClickListener(this);
		mTxtQQLogin.setOnClickListener(this);
		mIvShowHistory.setOnClickListener(this);
		mIvClearPwd.setOnClickListener(this);
		
		// Enter or D-pad center moves focus to the password only on ACTION_UP, but the key is
		// consumed on both DOWN and UP so the field's default handling never runs.
		mEditAccount.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) { // PDA进行下一个操作
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER
						|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						mEditPwd.requestFocus();
					}
				    result = true;
		        }
				return result;
			}
		});
		
		mEditPwd.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) { // PDA进行登录操作
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER
						|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						login();
					}
					result = true;
		        }
				return result;
			}
		});
		
		mEditAccount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the account also empties the password, so a password left over from
				// another account is not submitted.
				if (s.toString().length() == 0) {
					mEditPwd.setText("");
				}
			}
		});
		
		mEditPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon is shown only while the password has text.
				mIvClearPwd.setVisibility(s.toString().length() == 0 ? View.INVISIBLE : View.VISIBLE);
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRegister:
			gotoActivity(this, SimpleRegisterActivity.class, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.btnLogin:
			login();
			break;
		case R.id.ivShowHistory:
			showPopupWindow();
			break;
		case R.id.ivClearPwd:
			mEditPwd.setText("");
			break;
		case R.id.checkRemeberpwd:
			// Persisted on every click; refreshViews reads this value back, defaulting to checked.
			SPTool.put("key_is_remeber_pwd", mCbRememberPwd.isChecked());
			break;
			case R.id.txtRetrievePwd:
				gotoActivity(this, PasswordReconverActivity.class, ActivityAnim.ENTER_LEFT);
				break;
			case R.id.txtQQLogin:
				loginQQ();	
				break;
		default:
			break;
		}
	}
	
	private void login() {
		// The first empty field gets focus and the error and no request is sent; with both fields
		// filled the login request goes out and its result arrives in onTaskResult under
		// ACCOUNT_LOGIN.
		if (TextUtils.isEmpty(mEditAccount.getText().toString())) {
			mEditAccount.requestFocus();
			mEditAccount.setError(getString(R.string.err_can_not_empty));
		} else if (TextUtils.isEmpty(mEditPwd.getText().toString())) {
			mEditPwd.requestFocus();
			mEditPwd.setError(getString(R.string.err_can_not_empty));
		} else {
			requestAsync(TaskKey.ACCOUNT_LOGIN, "account/login.do", AccountLoginBean.class, new String[] {
					"account", mEditAccount.getText().toString(),
					"password", mEditPwd.getText().toString(),
					"app", CommonTool.getPackageName()});
			showProgressDialog(R.string.alert_logining, true);
		}
	}
	
	private void findData() {
		// Clear then addAll keeps the list object the adapter reads, and notifyDataSetChanged
		// makes an open popup redraw.
		mAccounts.clear();
		mAccounts.addAll(AccountDao.getInstance().findAccounts(false));
		mAccountAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Runs on each resume and after an account is deleted; the history arrow hides once no saved
	 * accounts remain, and an open popup is closed.
	 */
	private void refreshViews() {
		mCbRememberPwd.setChecked(SPTool.getBoolean("key_is_remeber_pwd", true));
		mIvShowHistory.setVisibility(mAccounts.size() > 0 ? View.VISIBLE : View.INVISIBLE);
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshViews();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onTaskResult(int what, BaseBean base) {
		
		switch (what) {
		case TaskKey.ACCOUNT_LOGIN: {
			if (base.isStatusSuccess()) {
				AccountLoginBean accountLogin = (AccountLoginBean) base;
				// Credentials are read from the fields at result time, not captured when the
				// request was sent.
				accountLogin.setAccountId(mEditAccount.getText().toString());
				accountLogin.setAccountPwd(mEditPwd.getText().toString());
				accountLogin.setRememberPassword(mCbRememberPwd.isChecked());
				
				// When the account's stored initial password equals the entered one, the password
				// is remembered even if the checkbox is unchecked.
				String validityAccountPwd = AccountDao.getInstance().findInitalPwd(accountLogin.getAccountId());
				if (!TextUtils.isEmpty(validityAccountPwd)) {
					if (validityAccountPwd.equals(accountLogin.getAccountPwd())) {
						accountLogin.setRememberPassword(true);
					}
				}
				
				// The template request reads the gender from FenteTix.loginAccount, so it is sent
				// only after login has run; if either throws, a toast is shown, the dialog is
				// dismissed and the method returns before super.onTaskResult.
				try {
					AccountManager.getInatance().login(accountLogin);
					requestAsync(TaskKey.EMAIL_EMAIL_TEMPLATE, "email/email-template.do", EmailTemplateBean.class,
							new String[] {"gender", String.valueOf(FenteTix.loginAccount.getGender())});
					
				} catch (Exception e) {
					Print.e(TAG, "init login data error:", e);
					showToast(R.string.err_internal);
					dismissProgressDialog();
					return;
				}
				
			} else {
				showToast(base.getMsg());
				dismissProgressDialog();
			}
			}break;
		//第三方QQ登录
		case TaskKey.QQ_LOGIN:{
			
				// Only status 1 proceeds with login. Any other status shows the server message and
				// dismisses the progress dialog shown in onComplete.
				switch (base.getStatus()) {
				case 1:
					AccountLoginBean accountLogin = (AccountLoginBean) base;
					accountLogin.setOpenId(mOpenId);
					// The account id comes from the server's user id, since the fields hold no
					// account for a QQ login.
					accountLogin.setAccountId(accountLogin.getData().getUserId());
					AccountManager.getInatance().login(accountLogin);
					//跳转注册
					if (accountLogin.getData().isFirst()) {
						SPTool.put("cs_sp_session_id", accountLogin.getData().getS());
						gotoQQRegisterActivity(accountLogin.getData().getNickname(),
												accountLogin.getData().getGender(),accountLogin.getData().getCode());
						return;
					} else {
						requestAsync(TaskKey.EMAIL_EMAIL_TEMPLATE, "email/email-template.do", EmailTemplateBean.class,
								new String[] {"gender", String.valueOf(FenteTix.loginAccount.getGender())});
						
					}					
					break;
				default:
					showToast(base.getMsg());
					dismissProgressDialog();
					break;
				}
			}
			break;
		case TaskKey.EMAIL_EMAIL_TEMPLATE:
			if (base.isStatusSuccess()) {
				EmailTemplateBean emailTemplate = (EmailTemplateBean) base;
				
				// Delete then add replaces any stored server replies for this gender instead of
				// appending duplicates.
				QuickReplayDao.getInstance().delQuickReplayServer(FenteTix.loginAccount.getGender());
				QuickReplayDao.getInstance().addQuickReplayServer(emailTemplate, FenteTix.loginAccount.getGender());
				
				EnteryActivity.gotoMainActivity(this);
				
			} else {
				// A template failure undoes the login done earlier in the ACCOUNT_LOGIN or
				// QQ_LOGIN branch, leaving the user signed out.
				AccountManager.getInatance().logout();
				showToast(R.string.err_internet);
			}
			// Dismissed in both outcomes, ending the dialog started in login or onComplete.
			dismissProgressDialog();
			break;
		default:
			break;
		}
		// Reached for every key except the early returns in the login-exception and first-QQ-login
		// paths.
		super.onTaskResult(what, base);
	}
	
	private void showPopupWindow() {
		final View anchorView = findViewById(R.id.layoutAccount);
		// Built lazily on the first click, so the popup's width is the anchor's width at that
		// moment and is reused afterwards.
		if (mPopupWindow == null) {
			ListView listView = new ListView(this);
			listView.setAdapter(mAccountAdapter);
			listView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
			listView.setDividerHeight(0);
			listView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Fills both fields from the chosen account; the dismiss then fires the
					// listener that resets the arrow icon.
					AccountDao.Account account = mAccounts.get(position);
					mEditAccount.setText(account.accountId);
					mEditAccount.setSelection(account.accountId.length());
					mEditPwd.setText(account.accountPwd);
					mPopupWindow.dismiss();
				}
			});
			mPopupWindow = new PopupWindow(listView, anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Runs on any dismissal (item pick, outside touch, delete, refreshViews), so
					// the arrow always returns to its collapsed image.
					mIvShowHistory.setImageResource(R.drawable.login_more);
				}
			});
		}
		mAccountAdapter.notifyDataSetChanged();
		mPopupWindow.showAsDropDown(anchorView);
		mIvShowHistory.setImageResource(R.drawable.login_more_up);
	}
	
	/**
	 * Reads mAccounts directly, so it reflects whatever findData last loaded.
	 */
	private class AccountAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAccounts.size();
		}

		@Override
		public Object getItem(int position) {
			return mAccounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			AccountDao.Account account = mAccounts.get(position);
			// Captured as finals for the delete listener, which is re-created on each bind so a
			// recycled row deletes the account it currently shows.
			final long id = account.id;
			final String accountId = account.accountId;
			
			Holder holder;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.show_history_account_item, null);
				holder = new Holder();
				holder.txtAccount = (TextView) view.findViewById(R.id.txtAccount);
				holder.ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			
			view.setLongClickable(false);
			view.setEnabled(false);
			
			holder.txtAccount.setText(account.accountId);
			
			// Closes the popup, clears the fields if the deleted account is the one shown, removes
			// it from the DAO, then reloads the list and refreshes the arrow's visibility.
			holder.ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					
					if (mEditAccount.getText().toString().equals(accountId)) {
						mEditAccount.setText("");
						mEditPwd.setText("");
					}
					AccountDao.getInstance().deleteAccount(id);
					findData();
					refreshViews();
				}
			});
			
			int count = getCount();
			// Only the last row gets the bottom background; with 3 accounts, position 2 gets it
			// and positions 0 and 1 get the center one.
			if (position == count - 1) {
				view.setBackgroundResource(R.drawable.background_list_down_selector);
			} else {
				view.setBackgroundResource(R.drawable.background_list_center_selector);
			}
			
			return view;
		}
	}
	
	public static class Holder {
		TextView txtAccount;
		ImageView ivDelete;
		View item;
	}
	
	
	//QQ登录
	private void loginQQ() {
		
		// The authorization result reaches BaseUiListener through the Tencent instance, fed by
		// onActivityResult.
		mTencent.login(this, "get_simple_userinfo", new BaseUiListener());
		
	}
	
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(JSONObject values) {
			TencentLoginBean qqLogin=null;
			Gson gson = new Gson();
			try {
				// A parse failure is only logged and leaves qqLogin null, which takes the error
				// branch below.
				qqLogin = gson.fromJson(values.toString(),
						TencentLoginBean.class);
			} catch (Exception e) {
				Print.e(TAG, "qq_login_jason_conver_error:", e);
			}
			// A ret of 0 is the only case treated as success; the open id and token are kept for
			// the server request and for a possible registration screen.
			if (qqLogin != null && qqLogin.getRet() == 0) {
				//login
				mOpenId = qqLogin.getOpenid();
				mAccessToken = qqLogin.getAccess_token();
				showProgressDialog(R.string.alert_logining, true);
				String[] qqCommonIdsParam=RegTool.getQQCommonIdsParam(mOpenId, mAccessToken);
				requestAsync(TaskKey.QQ_LOGIN, "qq/nqq-login.do", QQLoginBean.class, qqCommonIdsParam);
			} else {					
				Print.e(TAG, "QQLoginError-->BaseUiListener:onComplete:"+values.toString());
				showToast(R.string.err_login_failed);
				
			}

		}
		@Override
		public void onError(UiError e) {
			Print.e(TAG, "qq_login_onError:"+e.toString());
			showToast(R.string.err_login_failed);
		
			
		}
		@Override
		public void onCancel() {}
    }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the activity result to the Tencent instance so the QQ login can complete and call
		// BaseUiListener.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}
	
	private void gotoQQRegisterActivity(String nickname ,int gender,String code){
		// Closes the dialog opened in onComplete, since no template request follows on this path.
		dismissProgressDialog();
		Intent intent = new Intent(this, QQSaveAccountInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The gender is passed as a string, alongside the open id and token kept from onComplete
		// and the server's code.
		intent.putExtra(QQSaveAccountInfoActivity.EXTRA_GENDER, String.valueOf(gender));
		intent.putExtra(QQSaveAccountInfoActivity.EXTRA_NICKNAME, nickname);
		intent.putExtra(QQSaveAccountInfoActivity.EXTRA_OPEN_ID, mOpenId);
		intent.putExtra(QQSaveAccountInfoActivity.EXTRA_ACCESS_TOKEN, mAccessToken);
		intent.putExtra(QQSaveAccountInfoActivity.EXTRA_CODE, code);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}
	
}
