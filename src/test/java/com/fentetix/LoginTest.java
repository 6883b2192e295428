/*
 * Walks the login-related screens against the test server: password login, the saved-account
 * history popup, silent login from a stored session, logout, password recovery and change, and
 * mobile verification. Tests type into fields by id and click. They follow each started activity
 * with next(), which waits for the intent and consumes it, then launch that screen themselves with
 * start(). Results are checked in three places: the screen, the local account tables together with
 * FenteTix.loginAccount, and the server's user map.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.EnteryActivity;
import com.fentetix.activity.LoginActivity;
import com.fentetix.activity.MainActivity;
import com.fentetix.activity.PasswordModifyActivity;
import com.fentetix.activity.PasswordReconverActivity;
import com.fentetix.activity.SetttingsActivity;
import com.fentetix.activity.VerifyMobileActivity;
import com.fentetix.db.dao.AccountDao;
import com.fentetix.db.dao.QuickReplayDao;
import com.fentetix.http.Request;
import com.fentetix.manager.AccountManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.GetUserLoginInfoBean;
import com.fentetix.task.bean.RcodeBean;
import com.fentetix.task.bean.SimpleRegisterBean;
import com.fentetix.utility.RegTool;
import com.fentetix.utility.SPTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LoginTest extends AppTestBase {

	@Test
	public void passwordLogInLoadsTemplatesAndOpensMain() {
		// Uses an account made by the server but never saved locally, so the login screen has no
		// history for it.
		String[] account = newAccount(2);
		Activity entry = start(intent(EnteryActivity.class));
		entry.findViewById(R.id.btnLogin).performClick();
		Activity login = start(next(entry));
		type(login, R.id.editLoginAccount, account[0]);
		type(login, R.id.editPwd, account[1]);
		login.findViewById(R.id.btnLogin).performClick();
		runUntil(login, MainActivity.class);
		assertEquals(account[0], FenteTix.loginAccount.getUserId());
		// Logging in also fetches reply templates, and afterwards the local table reports two
		// server templates for this query.
		assertEquals(2, QuickReplayDao.getInstance().queryQuickReplayServerCount(2));
		// The password used to log in is saved with the account.
		assertEquals(account[1], AccountDao.getInstance().findAccounts(false).get(0).accountPwd);
	}

	@Test
	public void emptyOrWrongPasswordStaysOnTheScreen() {
		String[] account = newAccount(1);
		Activity login = start(intent(LoginActivity.class));
		type(login, R.id.editLoginAccount, account[0]);
		login.findViewById(R.id.btnLogin).performClick();
		// An empty password is rejected on the field itself, before any request is sent.
		assertNotNull(((EditText) login.findViewById(R.id.editPwd)).getError());
		type(login, R.id.editPwd, "wrong1");
		login.findViewById(R.id.btnLogin).performClick();
		waitToast("账号或密码错误");
		// A wrong password starts no activity and leaves no logged-in account.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(FenteTix.loginAccount);
	}

	@Test
	public void historyPopupPicksAndDeletesAccountsAndRemembersTheChoice() {
		// Two logins save two accounts locally; the logout below ends the second session but keeps
		// both saved.
		String first = registerAndLogin(1).getData().getUserId();
		String firstPwd = AccountDao.getInstance().findAccounts(false).get(0).accountPwd;
		String second = registerAndLogin(2).getData().getUserId();
		AccountManager.getInatance().logout();
		Activity login = start(intent(LoginActivity.class));
		// The most recently used account is prefilled.
		assertEquals(second, text(login, R.id.editLoginAccount));
		login.findViewById(R.id.ivShowHistory).performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Position 1 of the popup is the first, older account, and picking it fills both the
		// account and the password fields.
		list.performItemClick(null, 1, 1);
		assertEquals(first, text(login, R.id.editLoginAccount));
		assertEquals(firstPwd, text(login, R.id.editPwd));
		login.findViewById(R.id.ivShowHistory).performClick();
		// Deleting row 0 removes the second account, which leaves only the first.
		list.getAdapter().getView(0, null, list).findViewById(R.id.ivDelete).performClick();
		List<AccountDao.Account> saved = AccountDao.getInstance().findAccounts(false);
		assertEquals(1, saved.size());
		assertEquals(first, saved.get(0).accountId);

		// a password that is not the initial one is kept only when the box is ticked
		String[] account = newAccount(1);
		type(login, R.id.editLoginAccount, account[0]);
		type(login, R.id.editPwd, account[1]);
		// The box is clicked once before logging in; the reopened screen below shows the account
		// with an empty password and an unticked box.
		login.findViewById(R.id.checkRemeberpwd).performClick();
		login.findViewById(R.id.btnLogin).performClick();
		runUntil(login, MainActivity.class);
		AccountManager.getInatance().logout();
		login = start(intent(LoginActivity.class));
		assertEquals(account[0], text(login, R.id.editLoginAccount));
		assertEquals("", text(login, R.id.editPwd));
		assertFalse(((CheckBox) login.findViewById(R.id.checkRemeberpwd)).isChecked());
	}

	@Test
	public void storedSessionLogsInSilentlyUntilItExpires() {
		String userId = registerAndLogin(1).getData().getUserId();
		// Clearing the in-memory account mimics a fresh start, so the launcher has to restore the
		// login from the stored session.
		FenteTix.loginAccount = null;
		runUntil(startLauncher(), MainActivity.class);
		assertEquals(userId, FenteTix.loginAccount.getUserId());
		FenteTix.loginAccount = null;
		// After the server drops every session, the launcher ends on the entry screen and no
		// account is set.
		server.expireSessions();
		runUntil(startLauncher(), EnteryActivity.class);
		assertNull(FenteTix.loginAccount);
	}

	@Test
	public void logOutFromTheMeTabAndFromSettings() {
		registerAndLogin(1);
		Activity main = meTab();
		main.findViewById(R.id.item_me_logout).performClick();
		// Confirms the logout dialog.
		ok();
		assertEquals(EnteryActivity.class.getName(), next(main).getComponent().getClassName());
		assertNull(FenteTix.loginAccount);
		// The launcher no longer logs in silently, so the stored session was cleared along with
		// the in-memory account.
		runUntil(startLauncher(), EnteryActivity.class);

		registerAndLogin(2);
		Activity settings = start(intent(SetttingsActivity.class));
		waitFor(() -> settings.findViewById(R.id.layoutLogout).isShown());
		settings.findViewById(R.id.layoutLogout).performClick();
		ok();
		assertEquals(EnteryActivity.class.getName(), next(settings).getComponent().getClassName());
		assertNull(FenteTix.loginAccount);
		runUntil(startLauncher(), EnteryActivity.class);
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		registerAndLogin(1);
		String userId = FenteTix.loginAccount.getUserId();
		String mobile = "13912345678";
		// Verifies the mobile with direct requests, reading the code the server recorded for that
		// number.
		new Request(59, "profile/send-verify-code.do", "POST", BaseBean.class, false, "mobile", mobile).request();
		new Request(60, "profile/verify-mobile.do", "POST", BaseBean.class, false, "verifyCode",
				server.smsCodes.get(mobile), "mobile", mobile).request();
		AccountManager.getInatance().logout();
		Activity login = start(intent(LoginActivity.class));
		login.findViewById(R.id.txtRetrievePwd).performClick();
		Activity recover = start(next(login));
		assertTrue(recover instanceof PasswordReconverActivity);
		type(recover, R.id.editAccountId, mobile);
		recover.findViewById(R.id.btnNext).performClick();
		Intent reset = next(recover);
		assertEquals(PasswordModifyActivity.TYPE_RECONVER, reset.getStringExtra(PasswordModifyActivity.EXTRA_TYPE));
		Activity modify = start(reset);
		// A wrong code keeps the screen open; settle() waits for the request to finish before the
		// test checks that nothing was started.
		type(modify, R.id.editVerificationCode, "0");
		type(modify, R.id.editNewPassword, "newpass1");
		modify.findViewById(R.id.btnSetting).performClick();
		settle(modify);
		assertNull(shadowOf(modify).getNextStartedActivity());
		type(modify, R.id.editVerificationCode, server.smsCodes.get(mobile));
		modify.findViewById(R.id.btnSetting).performClick();
		assertEquals(LoginActivity.class.getName(), next(modify).getComponent().getClassName());
		// The correct code resets the server password and returns to the login screen.
		assertEquals("newpass1", server.users.get(userId).get("password"));

		// an account without a verified mobile gets the server's note
		String[] other = newAccount(2);
		// The same recovery screen is reused for an account without a verified mobile.
		type(recover, R.id.editAccountId, other[0]);
		recover.findViewById(R.id.btnNext).performClick();
		waitToast("该账号未验证手机，请联系客服找回密码");
	}

	@Test
	public void passwordChangeChecksTheOldOneAndUpdatesTheSavedAccount() {
		String userId = registerAndLogin(1).getData().getUserId();
		Activity main = meTab();
		main.findViewById(R.id.item_me_chpwd).performClick();
		// The me tab's item opens the modify type; the rest of the flow continues from settings.
		assertEquals(PasswordModifyActivity.TYPE_MODIFY, next(main).getStringExtra(PasswordModifyActivity.EXTRA_TYPE));
		Activity settings = start(intent(SetttingsActivity.class));
		settings.findViewById(R.id.layoutModifyPwd).performClick();
		Activity modify = start(next(settings));
		String initial = (String) server.users.get(userId).get("password");
		// In modify mode this field holds the old password, and it comes prefilled with the
		// initial one.
		assertEquals(initial, text(modify, R.id.editVerificationCode));
		type(modify, R.id.editNewPassword, "short");
		modify.findViewById(R.id.btnSetting).performClick();
		// A new password that is too short fails on the field, without a request.
		assertNotNull(((EditText) modify.findViewById(R.id.editNewPassword)).getError());
		type(modify, R.id.editVerificationCode, "wrong1");
		type(modify, R.id.editNewPassword, "newpass1");
		modify.findViewById(R.id.btnSetting).performClick();
		settle(modify);
		// A wrong old password leaves the server password unchanged.
		assertEquals(initial, server.users.get(userId).get("password"));
		type(modify, R.id.editVerificationCode, initial);
		modify.findViewById(R.id.btnSetting).performClick();
		waitFor(modify::isFinishing);
		assertEquals("newpass1", server.users.get(userId).get("password"));
		assertEquals("newpass1", AccountDao.getInstance().findAccounts(false).get(0).accountPwd);
		// After the change, the saved account holds the new password and no initial password is
		// kept for the user.
		assertNull(AccountDao.getInstance().findInitalPwd(userId));
		// The current session still works after the password change.
		assertTrue(new Request(7, "account/get-user-login-info.do", "POST", GetUserLoginInfoBean.class, false).request()
				.isStatusSuccess());
	}

	@Test
	public void verifyMobileThenReplaceTheInitialPassword() {
		String userId = registerAndLogin(2).getData().getUserId();
		Activity verify = start(intent(VerifyMobileActivity.class));
		waitFor(() -> verify.findViewById(R.id.layoutVerifyMobile).isShown());
		// Ten digits fail the local number check, while the eleven-digit number below passes.
		type(verify, R.id.editMobileNum, "1371234567");
		verify.findViewById(R.id.btnVerify).performClick();
		assertEquals(verify.getString(R.string.txt_verify_mobile_error_num), toast());
		type(verify, R.id.editMobileNum, "13712345678");
		verify.findViewById(R.id.btnVerify).performClick();
		Activity code = start(next(verify));
		type(code, R.id.editMobileVCode, "0");
		code.findViewById(R.id.btnVerify).performClick();
		// The server refuses code "0".
		waitToast("验证码错误");
		type(code, R.id.editMobileVCode, server.smsCodes.get("13712345678"));
		code.findViewById(R.id.btnVerify).performClick();
		Activity chpwd = start(next(code));
		assertTrue(chpwd.findViewById(R.id.layoutVerifyMobileChpwd).isShown());
		type(chpwd, R.id.editMobileChpwd, "newpass1");
		chpwd.findViewById(R.id.btnVerify).performClick();
		Activity done = start(next(chpwd));
		// The done screen masks the middle of the number, so 13712345678 shows as 137****5678.
		assertTrue(text(done, R.id.txtVerifyNumber).contains("137****5678"));
		assertEquals("13712345678", server.users.get(userId).get("mobile"));
		assertEquals("newpass1", server.users.get(userId).get("password"));
		Activity again = start(intent(VerifyMobileActivity.class));
		// Opening verification again goes straight to the completed layout.
		waitFor(() -> again.findViewById(R.id.layoutVerifyMobileComplate).isShown());
	}

	/** an account the server made that this install has never seen: {userId, password} */
	private String[] newAccount(int gender) {
		RcodeBean rcode = (RcodeBean) new Request(73, "account/rcode.do", "POST", RcodeBean.class, false).request();
		// The rcode session id is stored in preferences only for the register request and is reset
		// right after it.
		SPTool.put("cs_sp_session_id", rcode.getData().getS());
		// The gender is passed as its string, the remaining registration arguments are fixed, and
		// the rcode's code is passed along.
		SimpleRegisterBean bean = (SimpleRegisterBean) new Request(74, "account/nsimple-register.do", "POST",
				SimpleRegisterBean.class, false, RegTool.getRegisterParam(String.valueOf(gender), "1990", "03", "08",
						"10101002", rcode.getData().getCode())).request();
		SPTool.put("cs_sp_session_id", "");
		return new String[] {bean.getData().getUserId(), bean.getData().getPassword()};
	}

	/** the main screen on its me tab */
	private Activity meTab() {
		MainActivity main = (MainActivity) start(MainActivity.getGotoMainActivityIntent(RuntimeEnvironment.getApplication()));
		// Tab index 3 is the me tab; idling the main looper runs pending main-thread work so the
		// tab's items exist before they are clicked.
		main.onTabClick(3, null);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static Intent intent(Class<? extends Activity> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private Intent next(Activity a) {
		// Peeking first means that waiting does not consume the intent; getNextStartedActivity
		// then removes it, so each call returns the next new intent.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** the dialog's OK (from Ice Cream Sandwich on, in the negativeButton slot) */
	private static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitToast(String text) {
		// Waits for a toast with exactly this text; earlier toasts with other texts keep it
		// waiting.
		waitFor(() -> ShadowToast.getLatestToast() != null && text.equals(toast()));
	}

	/** lets the request that a click sent come back: its progress overlay shows, then goes */
	private void settle(Activity a) {
		// Idling first lets the click's request start before the test checks that the overlay is
		// gone.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !((BaseActivity) a).isProgressDialogShown());
	}
}
