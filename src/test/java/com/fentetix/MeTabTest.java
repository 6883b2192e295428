/*
 * Drives the me tab of MainActivity against the test server. One test builds an account with
 * uploaded photos, a visit and a follower, then checks the tab's profile fields, photo count,
 * completeness, credits, new-version mark and the visitor and follower counts. Another test taps
 * each me-tab item in turn and checks the activity intent it starts and that intent's extras. The
 * `@After` method clears the cached `systemProperty` so the next test fetches switches again.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.fentetix.activity.FbActivity;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.MainActivity;
import com.fentetix.activity.NsActivity;
import com.fentetix.activity.OrigamiEnterActivity;
import com.fentetix.activity.PhotoGallaryActivity;
import com.fentetix.activity.ServiceListActivity;
import com.fentetix.activity.SetttingsActivity;
import com.fentetix.activity.UserDataListActivity;
import com.fentetix.activity.UserProfileActivity;
import com.fentetix.activity.UserProfileEditActivity;
import com.fentetix.activity.VerifyMobileActivity;
import com.fentetix.http.Request;
import com.fentetix.manager.AccountManager;
import com.fentetix.quyuehui.R;
import com.fentetix.stub.SysApi;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.SimpleRegisterBean;
import com.fentetix.task.bean.UserProfileBean;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.UrlTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

public class MeTabTest extends AppTestBase {

	/** the main screen on the me tab, once my profile has loaded */
	private Activity meTab() {
		// Clicking the me button makes the me fragment current, which `text` relies on. The
		// nickname wait means the profile request has answered.
		Activity main = start(MainActivity.getGotoMainActivityIntent(RuntimeEnvironment.getApplication()));
		main.findViewById(R.id.btnMe).performClick();
		waitFor(() -> text(main, R.id.txtNickname).length() > 0);
		return main;
	}

	private static String text(Activity a, int id) {
		// the recommend tab's rows hold ids of the same names: read the me tab's own view
		return ((TextView) ((BaseActivity) a).getCurrentFragment().getView().findViewById(id)).getText().toString();
	}

	/**
	 * Writes a blank 300x300 JPEG to the cache directory and posts it to `photo/upload.do` through
	 * the app's own HTTP client. The avatar flag is sent as 1 or 0, and the server's status must
	 * come back as 1.
	 */
	private static void upload(boolean avatar) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ArrayList<BasicNameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("avatar", avatar ? "1" : "0"));
		assertEquals(1, FenteTix.httpClient.upload("photo/upload.do", file, params).asJSONObject().getInt("status"));
	}

	@Test
	public void meTabShowsMyProfileCreditsAndNewVisitorsAndFollowers() throws Exception {
		SimpleRegisterBean me = registerAndLogin(2);
		String myId = me.getData().getUserId();
		// Only the first of the 12 uploads is flagged as the avatar. The tab is expected to show
		// 12 photos and no camera prompt.
		for (int i = 0; i < 12; i++) {
			upload(i == 0);
		}
		String otherId = registerAndLogin(1).getData().getUserId();
		// Sent while account 1 is logged in, naming account 2, so it should be the visit behind
		// the look-me count of 1.
		new Request(704, "user/new-profile.do", "POST", UserProfileBean.class, false, "userId", myId).request();
		// Together with the visit, this follow row accounts for the follower count of 1.
		server.insert("follows", "fromId", otherId, "toId", myId, "time", System.currentTimeMillis());
		// Switches the app back to the first account without registering again, so the tab shows
		// that account's data.
		AccountManager.getInatance().login(me);
		Map<String, Object> u = server.users.get(myId);
		// The credit balance is set directly in the server's user map. The tab must pass it on to
		// `loginAccount`, which is checked as 30.0 below.
		u.put("goldAmount", 30.0);
		// With this stored version value, the new-version mark `txtNew` is expected to be visible.
		SPTool.put("key_new_version", "99.0");

		Activity main = meTab();
		assertEquals(u.get("nickname"), text(main, R.id.txtNickname));
		assertEquals(u.get("age") + "岁", text(main, R.id.txtAge));
		assertEquals("ID:" + myId, text(main, R.id.txtId));
		assertEquals("12张", text(main, R.id.txtPhotoCount));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.imgCamera).getVisibility());
		assertEquals("30%", text(main, R.id.txtMeInfoComplate));
		assertEquals(30.0, FenteTix.loginAccount.getGoldAmount(), 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.txtNew).getVisibility());
		waitFor(() -> main.findViewById(R.id.txtLookMeCount).getVisibility() == View.VISIBLE);
		assertEquals("1", text(main, R.id.txtLookMeCount));
		assertEquals("1", text(main, R.id.txtAttentionMeCount));
		// The avatar is cached under the URL the app derives for the normal avatar size. Its
		// presence in the disc cache shows the tab loaded it.
		String avatar = UrlTool.transformUrl((String) u.get("avatar"), FenteTix.avatarNormalType);
		waitFor(() -> ImageLoader.getInstance().getDiscCache().get(avatar).exists());
	}

	/** the app's switches (sys/config.do) outlive a test in this JVM: the next test reads its own */
	@After
	public void forgetSwitches() throws Exception {
		// The field is private and static, so reflection is the only way to null it from here.
		java.lang.reflect.Field f = FenteTix.class.getDeclaredField("systemProperty");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void eachItemOfTheMeTabOpensItsScreen() {
		// This switch, read through the app's config, is what makes the `ns` item visible for the
		// check further down.
		SysApi.config.put("ns", true);
		String myId = registerAndLogin(2).getData().getUserId();
		// The cached account is dropped so that starting from the launcher loads the logged-in
		// account again before MainActivity opens.
		FenteTix.loginAccount = null;
		Activity main = runUntil(startLauncher(), MainActivity.class);
		main.findViewById(R.id.btnMe).performClick();
		waitFor(() -> text(main, R.id.txtNickname).length() > 0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutNsItem).getVisibility());
		Object[][] items = {{R.id.btnInfo, UserProfileEditActivity.class}, {R.id.layoutMateItem, UserProfileActivity.class},
				{R.id.btnGallary, PhotoGallaryActivity.class}, {R.id.btnPrivilege, ServiceListActivity.class},
				{R.id.layoutLookMeItem, UserDataListActivity.class}, {R.id.layoutAttentionMeItem, UserDataListActivity.class},
				{R.id.btnYuanDian, UserDataListActivity.class}, {R.id.layoutOrigamiLayout, OrigamiEnterActivity.class},
				{R.id.layoutFeedback, FbActivity.class}, {R.id.layoutSettingsItem, SetttingsActivity.class},
				{R.id.layoutVerifyMobile, VerifyMobileActivity.class}, {R.id.layoutNsItem, NsActivity.class}};
		// These values are consumed in order by the three UserDataListActivity rows: look-me,
		// attention-me, then btnYuanDian, which is expected to carry `type_attention`.
		String[] dataTypes = {"type_look_me", "type_attention_me", "type_attention"};
		int list = 0;
		for (Object[] item : items) {
			main.findViewById((Integer) item[0]).performClick();
			// Each click queues one started intent, and this takes them off in click order.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) item[1]).getName(), next.getComponent().getClassName());
			if (item[1] == UserDataListActivity.class) {
				assertEquals(dataTypes[list++], next.getStringExtra("EXTRA_DATA_TYPE"));
			}
			if (item[1] == UserProfileEditActivity.class) {
				assertEquals("v2UploadAvatarInfo", next.getStringExtra("from"));
			}
			if (item[1] == PhotoGallaryActivity.class) {
				assertEquals(myId, next.getStringExtra("extra_user_id"));
			}
		}
	}
}
