package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.MailContentActivity;
import com.fentetix.activity.MainActivity;
import com.fentetix.fragment.MailInboxFragment;
import com.fentetix.quyuehui.R;
import com.fentetix.service.DaemonService;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MailTabTest extends AppTestBase {

	private String mail(String from, String to, String kind, String content) {
		String id = server.newId();
		server.insert("mails", "emailId", id, "fromId", from, "toId", to, "content", content, "sendTime", System.currentTimeMillis(), "isRead", false, "kind", kind);
		return id;
	}

	private Activity mainOnMailTab() {
		DaemonService.loadSystemProperty(true);
		return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("extra_activity_from", 1));
	}

	private ListView list(Activity a, Class<?> fragment) {
		View root = ((BaseActivity) a).getBaseFragmentForCache(fragment).getView();
		return ((PullToRefreshListView) root.findViewById(R.id.list)).getRefreshableView();
	}

	private static TextView text(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = text(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** the row of a list that shows the text, null when none */
	private View row(ListView list, String text) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View v = a.getView(i, null, list);
			if (text(v, text) != null) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void inboxRowOpensTheConversation() {
		String him = registerAndLogin(1).getData().getUserId();
		String me = registerAndLogin(2).getData().getUserId();
		mail(him, me, "mail", "你好呀");
		Activity main = mainOnMailTab();
		waitFor(() -> MainActivity.unreadCountMail == 1);
		ListView inbox = list(main, MailInboxFragment.class);
		waitFor(() -> row(inbox, "你好呀") != null);
		View row = row(inbox, "你好呀");
		assertEquals("1", ((TextView) row.findViewById(R.id.txtUnReadCount)).getText().toString());
		assertEquals("1", ((TextView) main.findViewById(R.id.txtIconUnread)).getText().toString());
		row.findViewById(R.id.layoutItem).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(him, next.getStringExtra("extra_obj_member_id"));
		Activity chat = start(next);
		waitFor(() -> MainActivity.unreadCountMail == 0);
	}
}
