/*
 * Checks where the launcher lands: a fresh install reaches the entry screen with its register and
 * login buttons, and an app that has already registered reaches the main screen with its first tab
 * shown.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.EnteryActivity;
import com.fentetix.activity.MainActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void newInstallShowsTheEntryScreen() {
		Activity entry = runUntil(startLauncher(), EnteryActivity.class);
		assertEquals(View.VISIBLE, entry.findViewById(R.id.btnRegister).getVisibility());
		assertEquals(View.VISIBLE, entry.findViewById(R.id.btnLogin).getVisibility());
	}

	@Test
	public void storedSessionLogsInSilentlyToTheFirstTab() {
		String userId = registerAndLogin(1).getData().getUserId();
		// Only the in-memory account is cleared, so the matching userId checked below can only
		// come from the launcher restoring the session by itself.
		FenteTix.loginAccount = null;
		Activity main = runUntil(startLauncher(), MainActivity.class);
		assertEquals(userId, FenteTix.loginAccount.getUserId());
		assertNotNull(((BaseActivity) main).getCurrentFragment());
		assertTrue(((BaseActivity) main).getCurrentFragment().getClass().getSimpleName().startsWith("RecommendFragment"));
	}
}
