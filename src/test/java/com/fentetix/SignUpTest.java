/*
 * Walks through sign-up and login under Robolectric against the test server. It covers the quick
 * register form reached from the entry screen, the refusals on that form, the terms pages, and
 * profile completion. It also covers QQ sign-in, both through its profile form and through the
 * quick register started with extras. Pickers are driven in the latest dialog, by setting wheel
 * positions or clicking list rows. Each activity a screen starts is taken with next() and then
 * started.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.activity.AgreeLawsActivity;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.EnteryActivity;
import com.fentetix.activity.LoginActivity;
import com.fentetix.activity.MainActivity;
import com.fentetix.activity.QQSaveAccountInfoActivity;
import com.fentetix.activity.QQSimpleRegisterActivity;
import com.fentetix.activity.SimpleRegisterActivity;
import com.fentetix.activity.UserProfileComplateActivtiy;
import com.fentetix.db.dao.DataDictionaryDao;
import com.fentetix.db.dao.QuickReplayDao;
import com.fentetix.http.Request;
import com.fentetix.manager.AccountManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.QQLoginBean;
import com.fentetix.utility.RegTool;
import com.fentetix.utility.SPTool;
import com.fentetix.widget.wheel.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class SignUpTest extends AppTestBase {

	@Test
	public void quickSignUpLogsInLoadsTemplatesAndOpensProfileCompletion() {
		Activity entry = start(new Intent(RuntimeEnvironment.getApplication(), EnteryActivity.class));
		entry.findViewById(R.id.btnRegister).performClick();
		// btnRegister starts the register activity. form() waits until the form can be submitted.
		Activity reg = form(next(entry));
		fill(reg, R.id.radioFemale, 0);
		// The location row keeps the chosen city code in its tag, and the server's workCity must
		// equal it.
		String city = (String) reg.findViewById(R.id.txtLocation).getTag();
		reg.findViewById(R.id.btnRegisterSubmit).performClick();
		Intent complete = next(reg);
		assertEquals(UserProfileComplateActivtiy.class.getName(), complete.getComponent().getClassName());
		// Quick sign-up leads to profile completion with extra_complate_type 1. The new user is
		// stored with gender 2 for radioFemale, server quick-reply templates are saved locally,
		// and no session id is kept.
		assertEquals(1, complete.getIntExtra("extra_complate_type", 0));
		Map<String, Object> u = server.users.get(FenteTix.loginAccount.getUserId());
		assertEquals(2, u.get("gender"));
		assertEquals(city, u.get("workCity"));
		assertEquals(2, QuickReplayDao.getInstance().queryQuickReplayServerCount(2));
		assertEquals("", SPTool.getString("cs_sp_session_id", ""));
	}

	@Test
	public void signUpRefusesMissingTermsMissingBirthdayAndUnder18() {
		Activity reg = form(start(new Intent(RuntimeEnvironment.getApplication(), SimpleRegisterActivity.class)));
		// Submits are refused in a fixed order: unchecked terms, then a missing birthday, then an
		// age under 18. None of them reaches the server.
		reg.findViewById(R.id.btnRegisterSubmit).performClick();
		assertEquals(reg.getString(R.string.err_agree_not_empty), toast());
		reg.findViewById(R.id.layoutAgree).performClick();
		reg.findViewById(R.id.radioMale).performClick();
		reg.findViewById(R.id.btnRegisterSubmit).performClick();
		assertEquals(reg.getString(R.string.err_birthday_not_empty), toast());
		// Fifteen years later than the default of 25 years ago makes the user about 10, which is
		// under 18.
		fill(reg, R.id.radioMale, 15);
		reg.findViewById(R.id.btnRegisterSubmit).performClick();
		assertEquals(reg.getString(R.string.txt_age_small), toast());
		assertTrue(server.users.isEmpty());
	}

	@Test
	public void termsAndPrivacyShowTheirPages() throws Exception {
		Activity reg = form(start(new Intent(RuntimeEnvironment.getApplication(), SimpleRegisterActivity.class)));
		String[] pages = {"using_item.html", "private_strategy.html"};
		int[] links = {R.id.txtClause, R.id.txtPrivacy};
		for (int i = 0; i < 2; i++) {
			reg.findViewById(links[i]).performClick();
			Activity laws = start(next(reg));
			assertTrue(laws instanceof AgreeLawsActivity);
			// Each link opens AgreeLawsActivity with its asset page in the WebView. A first byte
			// above 0 shows the asset is bundled and not empty.
			assertEquals("file:///android_asset/" + pages[i], shadowOf((WebView) laws.findViewById(R.id.webView)).getLastLoadedUrl());
			assertTrue(laws.getAssets().open(pages[i]).read() > 0);
		}
	}

	@Test
	public void profileCompletionSavesTheFieldsAndOpensMain() {
		registerAndLogin(2);
		// The dictionary is loaded as the welcome screen does, so the choice dialogs have rows to
		// pick.
		DataDictionaryDao.getInstance().initLocalDataDictionary();
		Activity a = start(new Intent(RuntimeEnvironment.getApplication(), UserProfileComplateActivtiy.class)
				.putExtra("extra_complate_type", 1));
		EditText nickname = (EditText) a.findViewById(R.id.editNickname);
		// The nickname hint is set only once the screen has loaded its data, so the test waits for
		// it before typing.
		waitFor(() -> nickname.getHint() != null);
		nickname.setText("小雨");
		a.findViewById(R.id.layoutHeight).performClick();
		choose(10);
		a.findViewById(R.id.layoutEducational).performClick();
		choose(3);
		a.findViewById(R.id.layoutMaritalHistory).performClick();
		// Rows are zero-based while stored codes run one higher. Education row 3 is saved as "4",
		// and marital row 0 as "1".
		choose(0);
		a.findViewById(R.id.layoutOccupation).performClick();
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel1)).setCurrentItem(1);
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel2)).setCurrentItem(2);
		// Occupation uses two wheels, and positions 1 and 2 produce code "102" with the label
		// asserted below.
		ok();
		assertEquals("销售经理", ((TextView) a.findViewById(R.id.txtOccupation)).getText().toString());
		// btnTitleRight saves. runUntil follows the started activities to MainActivity, after
		// which both the server and loginAccount hold the new nickname.
		a.findViewById(R.id.btnTitleRight).performClick();
		runUntil(a, MainActivity.class);
		Map<String, Object> u = server.users.get(FenteTix.loginAccount.getUserId());
		assertEquals("小雨", u.get("nickname"));
		assertEquals("小雨", FenteTix.loginAccount.getNickname());
		assertEquals("4", u.get("education"));
		assertEquals("1", u.get("marriage"));
		assertEquals("102", u.get("occupation"));
		assertNotNull(u.get("height"));
	}

	@Test
	public void qqSignInRegistersAFirstAccountThenLogsStraightIn() {
		Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		login.findViewById(R.id.txtQQLogin).performClick();
		// a refused submit keeps the form and tells why
		Activity refused = qqSave(new Intent(next(login)).putExtra(QQSaveAccountInfoActivity.EXTRA_CODE, "0"));
		waitFor(() -> "注册码无效".equals(toast()));
		assertTrue(!refused.isFinishing());

		login.findViewById(R.id.txtQQLogin).performClick();
		Intent intent = next(login);
		// This time the intent carries a real code from the login, which qqSave uses to register
		// the first account.
		assertNotNull(intent.getStringExtra(QQSaveAccountInfoActivity.EXTRA_CODE));
		Activity save = qqSave(intent);
		runUntil(save, MainActivity.class);
		String userId = FenteTix.loginAccount.getUserId();
		assertEquals("阿杰", server.users.get(userId).get("nickname"));
		assertEquals(intent.getStringExtra(QQSaveAccountInfoActivity.EXTRA_OPEN_ID), server.users.get(userId).get("openId"));
		// leaving the screen after a successful sign-up keeps the account
		save.findViewById(R.id.imgTitleLeft).performClick();
		assertNotNull(FenteTix.loginAccount);

		// After logout, the same QQ login finds the account and goes straight to MainActivity
		// without creating a second user.
		AccountManager.getInatance().logout();
		login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		login.findViewById(R.id.txtQQLogin).performClick();
		runUntil(login, MainActivity.class);
		assertEquals(userId, FenteTix.loginAccount.getUserId());
		assertEquals(1, server.users.size());
	}

	@Test
	public void qqQuickRegisterTakesTheEntryScreensExtras() {
		String openId = "QQ" + System.nanoTime();
		// A first-time open ID gets a code from the login request. The register screen is started
		// with it, the open ID, the token and a gender extra.
		QQLoginBean first = (QQLoginBean) new Request(3, "qq/nqq-login.do", "POST", QQLoginBean.class, false,
				RegTool.getQQCommonIdsParam(openId, "token")).request();
		assertTrue(first.getData().isFirst());
		Activity reg = form(start(new Intent(RuntimeEnvironment.getApplication(), QQSimpleRegisterActivity.class)
				.putExtra(QQSaveAccountInfoActivity.EXTRA_OPEN_ID, openId)
				.putExtra(QQSaveAccountInfoActivity.EXTRA_ACCESS_TOKEN, "token")
				.putExtra(QQSaveAccountInfoActivity.EXTRA_CODE, first.getData().getCode())
				.putExtra(QQSaveAccountInfoActivity.EXTRA_GENDER, "0")));
		fill(reg, R.id.radioFemale, 0);
		reg.findViewById(R.id.btnRegisterSubmit).performClick();
		assertEquals(UserProfileComplateActivtiy.class.getName(), next(reg).getComponent().getClassName());
		Map<String, Object> u = server.users.get(FenteTix.loginAccount.getUserId());
		assertEquals(openId, u.get("openId"));
		assertEquals(2, u.get("gender"));
		// the code is spent: a second register with it fails
		reg.findViewById(R.id.btnRegisterSubmit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Waiting for the progress dialog to close ensures the failed request has finished before
		// users are counted.
		waitFor(() -> !((BaseActivity) reg).isProgressDialogShown());
		assertEquals(1, server.users.size());
	}

	/** fills and submits the QQ profile form */
	private Activity qqSave(Intent intent) {
		// The birthday and location dialogs are confirmed at their default positions.
		Activity save = start(intent);
		((EditText) save.findViewById(R.id.editNickname)).setText("阿杰");
		save.findViewById(R.id.radioMale).performClick();
		save.findViewById(R.id.layoutBirthday).performClick();
		ok();
		save.findViewById(R.id.layoutLocation).performClick();
		ok();
		save.findViewById(R.id.btnTitleRight).performClick();
		return save;
	}

	/** waits for the register form, shown once its code has come */
	private Activity form(Intent intent) {
		return form(start(intent));
	}

	private Activity form(Activity a) {
		// isShown is true only when the button and all its ancestors are visible.
		waitFor(() -> a.findViewById(R.id.btnRegisterSubmit).isShown());
		return a;
	}

	/** gender, a birthday (yearsYounger than the wheel's 25 years ago), the wheel's city, the terms box */
	private void fill(Activity a, int gender, int yearsYounger) {
		a.findViewById(gender).performClick();
		a.findViewById(R.id.layoutBirthday).performClick();
		WheelView year = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelYear);
		// Moving the year wheel forward picks a later birth year. A value of 0 keeps the wheel's
		// default.
		year.setCurrentItem(year.getCurrentItem() + yearsYounger);
		ok();
		a.findViewById(R.id.layoutLocation).performClick();
		ok();
		// The terms row toggles the box, so it is clicked only when the box is unchecked, to avoid
		// unticking it.
		if (!((CheckBox) a.findViewById(R.id.checkAgree)).isChecked()) {
			a.findViewById(R.id.layoutAgree).performClick();
		}
	}

	private Intent next(Activity a) {
		// Peeking waits without consuming. getNextStartedActivity then removes the intent, so the
		// next call sees the following one.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** the dialog's OK (from Ice Cream Sandwich on, in the negativeButton slot) */
	private void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void choose(int position) {
		// The list is the first child of the dialog's content view. As in the row pick above, the
		// click goes to layoutItemContent.
		ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getChildAt(0);
		list.getAdapter().getView(position, null, list).findViewById(R.id.layoutItemContent).performClick();
	}
}
