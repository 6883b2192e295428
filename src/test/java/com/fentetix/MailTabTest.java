/*
 * Tests the mail tab of the main screen: the inbox, contacts and system lists, their unread
 * badges, delete mode, and the banners and dialogs the inbox shows. Each test seeds server users
 * and mails, then calls mainOnMailTab(), which builds MainActivity with the extra a new-mail push
 * uses. It stores the controller in the main field, which every other helper reads, so it must run
 * first. Lists are reached through the fragment cached by class and the ListView inside its
 * PullToRefreshListView. Rows are found by their text, paging is driven by dragging, and
 * navigation is checked from the intent each click starts.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.activity.AnswerMailActivity;
import com.fentetix.activity.HandleEmailActivity;
import com.fentetix.activity.MailContentActivity;
import com.fentetix.activity.MailSystemDetailActivity;
import com.fentetix.activity.MainActivity;
import com.fentetix.activity.MostConcernedQuestionActivity;
import com.fentetix.activity.NsActivity;
import com.fentetix.activity.OrigamiEnterActivity;
import com.fentetix.activity.RecNewActivity;
import com.fentetix.activity.SayHiReplyNew2Activity;
import com.fentetix.activity.SecretaryContentActivity;
import com.fentetix.activity.ServicePriceActivity;
import com.fentetix.activity.ThridDataActivity;
import com.fentetix.fragment.MailContactFragment;
import com.fentetix.fragment.MailFragment;
import com.fentetix.fragment.MailInboxFragment;
import com.fentetix.fragment.MailSystemFragment;
import com.fentetix.quyuehui.R;
import com.fentetix.service.DaemonService;
import com.fentetix.stub.SysApi;
import com.fentetix.task.bean.QuicklyHandleEmailBean;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

public class MailTabTest extends AppTestBase {

	/**
	 * Set by mainOnMailTab(); the tests call pause().resume() on it to make the screen reload its
	 * counts.
	 */
	private ActivityController<MainActivity> main;

	private String user(int gender) {
		return registerAndLogin(gender).getData().getUserId();
	}

	/** the main screen on the mail tab, as a push for a new mail opens it */
	private MainActivity mainOnMailTab() {
		DaemonService.loadSystemProperty(true);
		// extra_activity_from 1 opens the mail tab, the same value the goddess screen's earn-charm
		// button sends.
		main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("extra_activity_from", 1)).setup();
		return main.get();
	}

	private ListView list(Class<?> fragment) {
		// Fragments are looked up by class in the main screen's cache; getView() stays null until
		// the fragment has created its view.
		View root = main.get().getBaseFragmentForCache(fragment).getView();
		return ((PullToRefreshListView) root.findViewById(R.id.list)).getRefreshableView();
	}

	/** the mail tab, its page tabs and their badges */
	private View mailTab() {
		return main.get().getBaseFragmentForCache(MailFragment.class).getView();
	}

	/**
	 * In the tests below, position 1 selects contacts and position 2 the system list; idling lets
	 * the page switch finish.
	 */
	private void tab(int position) {
		((ViewGroup) mailTab().findViewById(R.id.tabWidget)).getChildAt(position).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String shown(View v, int id) {
		TextView t = v.findViewById(id);
		// Hidden badges read as empty, so "" means no badge is shown, not a zero count.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	private void unreadBroadcast() {
		// Broadcasts the unread-count action so the badges refresh without the screen being
		// reopened.
		main.get().sendBroadcast(new Intent("action_request_unread_count"));
	}

	@Test
	public void inboxLoadsByStartIndexMoreAtTheEndAndNewMailOnPull() {
		String[] women = new String[21];
		for (int i = 0; i < women.length; i++) {
			women[i] = user(2);
		}
		String me = user(1);
		for (int i = 0; i < women.length; i++) {
			// There are 21 senders with one mail each, and sendTime rises with i. The first load
			// holds 第1封 but not 第0封, the oldest.
			mail(women[i], me, "mail", "第" + i + "封", "sendTime", 1000000L + i);
		}
		mainOnMailTab();
		ListView inbox = list(MailInboxFragment.class);
		waitFor(() -> adapterRow(inbox, "第1封") != null);
		assertNull(adapterRow(inbox, "第0封"));
		waitFor(() -> {
			// Upward drags scroll to the end and are repeated until the next page brings in the
			// oldest mail.
			drag(inbox, 240, -220);
			return adapterRow(inbox, "第0封") != null;
		});
		mail(women[3], me, "mail", "又写了一封");
		View pull = main.get().getBaseFragmentForCache(MailInboxFragment.class).getView().findViewById(R.id.list);
		waitFor(() -> {
			// The pull-down is dragged on both the inner list and its wrapper and repeated until
			// the refresh brings the new mail.
			drag(inbox, 10, 400);
			drag(pull, 10, 400);
			return adapterRow(inbox, "又写了一封") != null;
		});
		// The new mail replaces its sender's row, so each sender keeps a single row.
		assertNull(adapterRow(inbox, "第3封"));
	}

	@Test
	public void rowsOpenTheConversationTheAssistantAQuestionOrThePendingGreetings() throws Exception {
		String him = user(1), other = user(1);
		String me = user(2);
		// With newSayHi on, say-hi mails merge into one summary row instead of one row per sender.
		SysApi.config.put("newSayHi", true);
		mail(him, me, "mail", "你好呀");
		mail("530", me, "assistant", "欢迎来到去约会", "title", "欢迎");
		mail(other, me, "question", "你喜欢旅行吗？", "qid", "6", "question", "你喜欢旅行吗？");
		mail(other, me, "sayhi", "打个招呼");
		mail(him, me, "sayhi", "再打个招呼");
		MainActivity activity = mainOnMailTab();
		ListView inbox = list(MailInboxFragment.class);
		waitFor(() -> adapterRow(inbox, "位异性向你打招呼") != null);
		View letter = adapterRow(inbox, "你好呀");
		assertEquals("1", shown(letter, R.id.txtUnReadCount));
		assertNotNull(text(letter, "广东"));
		// All five seeded mails are unread.
		assertEquals("5", ((TextView) activity.findViewById(R.id.txtIconUnread)).getText().toString());
		Intent next = clicked(activity, letter.findViewById(R.id.layoutItem));
		assertEquals(MailContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(him, next.getStringExtra("extra_obj_member_id"));
		// Opening a letter asks for the unread counts to be fetched again.
		assertTrue(next.getBooleanExtra("extra_request_unread_count", false));
		next = clicked(activity, letter.findViewById(R.id.imgPhoto));
		assertEquals(ThridDataActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(him, next.getStringExtra("extra_user_id"));

		next = clicked(activity, adapterRow(inbox, "欢迎来到去约会").findViewById(R.id.layoutItem));
		assertEquals(SecretaryContentActivity.class.getName(), next.getComponent().getClassName());
		View question = adapterRow(inbox, "你喜欢旅行吗？");
		assertEquals("1" + activity.getString(R.string.txt_question_ask), shown(question, R.id.txtSayHi));
		next = clicked(activity, question.findViewById(R.id.layoutItem));
		assertEquals(AnswerMailActivity.class.getName(), next.getComponent().getClassName());
		View hi = adapterRow(inbox, "2位异性向你打招呼");
		// the greeters have no photo: their default avatars are served
		for (int id : new int[] {R.id.imgSayHiAvatarMerge1, R.id.imgSayHiAvatarMerge2}) {
			String avatar = (String) hi.findViewById(id).getTag();
			assertTrue(UrlTool.isDefaultAvatar(avatar));
			assertEquals(200, status(avatar));
		}
		next = clicked(activity, hi.findViewById(R.id.layoutItem));
		assertEquals(SayHiReplyNew2Activity.class.getName(), next.getComponent().getClassName());
		// extra_data carries the number of greeters, here the 2 users who sent say-hi mails.
		assertEquals(2, next.getIntExtra("extra_data", 0));
		next = clicked(activity, hi.findViewById(R.id.imgPhoto));
		assertEquals(SayHiReplyNew2Activity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void contactsOpenTheConversationOrTheProfileAndOfferNewUsersWhenEmpty() {
		String him = user(1), me = user(2);
		mainOnMailTab();
		tab(1);
		View root = main.get().getBaseFragmentForCache(MailContactFragment.class).getView();
		// With no contacts the empty layout shows, and its button offers new users.
		waitFor(() -> root.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
		Intent next = clicked(main.get(), root.findViewById(R.id.btnEmtpy));
		assertEquals(RecNewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("new_rec_type_normal", next.getStringExtra("extra_new_rec_type"));

		server.insert("contacts", "userId", me, "objMemberId", him, "time", System.currentTimeMillis());
		ListView contacts = list(MailContactFragment.class);
		String nickname = (String) server.users.get(him).get("nickname");
		waitFor(() -> {
			// The contact is inserted after the first load, so a pull-down refresh is needed
			// before it shows.
			drag(root.findViewById(R.id.list), 10, 400);
			return adapterRow(contacts, nickname) != null;
		});
		View row = adapterRow(contacts, nickname);
		assertNotNull(text(row, "广东"));
		next = clicked(main.get(), row.findViewById(R.id.layoutItem));
		assertEquals(MailContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(him, next.getStringExtra("extra_obj_member_id"));
		next = clicked(main.get(), row.findViewById(R.id.imgPhoto));
		assertEquals(ThridDataActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(him, next.getStringExtra("extra_user_id"));
	}

	@Test
	public void systemMailOpensItsDetailWhoseButtonOpensItsScreenOrItsWebPage() {
		String me = user(1);
		// A mail with actionId 12 and a button text opens a detail whose button goes to a screen,
		// while the second mail carries a URL and opens the web detail.
		Map<String, Object> vip = mail("0", me, "admin", "开通会员，畅享特权", "title", "会员特权", "actionId", 12, "buttonContent", "开通VIP");
		mail("0", me, "admin", "点击查看活动", "title", "周末活动", "actionUrl", server.url() + "notice.html");
		mainOnMailTab();
		tab(2);
		waitFor(() -> "2".equals(shown(mailTab(), R.id.txtUnread)));
		ListView system = list(MailSystemFragment.class);
		waitFor(() -> adapterRow(system, "会员特权") != null);
		Intent next = clicked(main.get(), adapterRow(system, "会员特权").findViewById(R.id.layoutItem));
		assertEquals(vip.get("emailId"), next.getStringExtra("email_id"));
		Activity detail = start(next);
		waitFor(() -> "开通会员，畅享特权".equals(((TextView) detail.findViewById(R.id.content)).getText().toString()));
		// The map returned by mail() is the server's row, and opening the detail has marked it
		// read.
		assertEquals(true, vip.get("isRead"));
		next = clicked(detail, detail.findViewById(R.id.btn));
		assertEquals(ServicePriceActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("extra_service_type", 0));
		// Pausing and resuming reloads the system badge, which drops from 2 to 1.
		main.pause().resume();
		waitFor(() -> "1".equals(shown(mailTab(), R.id.txtUnread)));

		next = clicked(main.get(), adapterRow(system, "周末活动").findViewById(R.id.layoutItem));
		assertEquals(MailSystemDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(server.url() + "notice.html", next.getStringExtra(MailSystemDetailActivity.EXTRA_MAIL_URL));
	}

	private void longPress(View row) {
		row.findViewById(R.id.layoutItem).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deleteModeRemovesTheChosenInboxRowsAndContacts() {
		String him = user(1), other = user(1), me = user(2);
		SysApi.config.put("newSayHi", true);
		Map<String, Object> hello = mail(him, me, "mail", "你好呀");
		mail(other, me, "mail", "周末有空吗");
		server.insert("contacts", "userId", me, "objMemberId", him, "time", System.currentTimeMillis());
		mainOnMailTab();
		ListView inbox = list(MailInboxFragment.class);
		waitFor(() -> adapterRow(inbox, "你好呀") != null && adapterRow(inbox, "周末有空吗") != null);
		longPress(adapterRow(inbox, "你好呀"));
		// A long press enters delete mode with that row chosen and shows the bottom bar.
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.layoutBottomButton).getVisibility());
		main.get().findViewById(R.id.btnDelete).performClick();
		press(dialog(), R.string.btn_delete);
		waitFor(() -> adapterRow(inbox, "你好呀") == null);
		assertNotNull(adapterRow(inbox, "周末有空吗"));
		// The deletion sets a flag keyed by my id on the mail itself; the other sender's row
		// stays.
		assertEquals(true, hello.get("del" + me));
		// The bottom bar hides once the deletion is done.
		assertEquals(View.GONE, main.get().findViewById(R.id.layoutBottomButton).getVisibility());

		tab(1);
		ListView contacts = list(MailContactFragment.class);
		String nickname = (String) server.users.get(him).get("nickname");
		waitFor(() -> adapterRow(contacts, nickname) != null);
		longPress(adapterRow(contacts, nickname));
		main.get().findViewById(R.id.btnDelete).performClick();
		press(dialog(), R.string.btn_delete);
		waitFor(() -> adapterRow(contacts, nickname) == null);
		// Deleting the contact removes its row from the server table.
		assertTrue(server.table("contacts").isEmpty());
	}

	@Test
	public void contactsAfterADeleteLoadTheWholeNextPage() {
		String[] them = new String[21];
		for (int i = 0; i < them.length; i++) {
			them[i] = user(1);
		}
		String me = user(2);
		for (String him : them) {
			server.insert("contacts", "userId", me, "objMemberId", him, "time", System.currentTimeMillis());
		}
		mainOnMailTab();
		tab(1);
		ListView contacts = list(MailContactFragment.class);
		String newest = (String) server.users.get(them[20]).get("nickname"), oldest = (String) server.users.get(them[0]).get("nickname");
		waitFor(() -> adapterRow(contacts, newest) != null);
		// With 21 contacts, the first page holds the newest but not the oldest.
		assertNull(adapterRow(contacts, oldest));
		longPress(adapterRow(contacts, newest));
		main.get().findViewById(R.id.btnDelete).performClick();
		press(dialog(), R.string.btn_delete);
		waitFor(() -> adapterRow(contacts, newest) == null);
		// After one row is deleted, scrolling must still reach the oldest, so the next page must
		// not skip a contact because the list is one shorter.
		waitFor(() -> {
			drag(contacts, 240, -220);
			return adapterRow(contacts, oldest) != null;
		});
	}

	@Test
	public void unchoosingTheOnlyChosenRowLeavesDeleteModeWithoutDeleting() {
		String him = user(1), me = user(2);
		Map<String, Object> hello = mail(him, me, "mail", "你好呀");
		mainOnMailTab();
		ListView inbox = list(MailInboxFragment.class);
		waitFor(() -> adapterRow(inbox, "你好呀") != null);
		longPress(adapterRow(inbox, "你好呀"));
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.layoutBottomButton).getVisibility());
		// Tapping the only chosen row in delete mode unchooses it and leaves the mode; nothing is
		// flagged and the row stays.
		adapterRow(inbox, "你好呀").findViewById(R.id.layoutItem).performClick();
		assertEquals(View.GONE, main.get().findViewById(R.id.layoutBottomButton).getVisibility());
		assertNull(hello.get("del" + me));
		assertNotNull(adapterRow(inbox, "你好呀"));
	}

	@Test
	public void badgesFollowNewAndReadMail() {
		String her = user(2), me = user(1);
		mainOnMailTab();
		View tabs = mailTab();
		assertEquals("", shown(main.get().getWindow().getDecorView(), R.id.txtIconUnread));
		mail(her, me, "mail", "在吗");
		mail("0", me, "admin", "欢迎", "title", "欢迎");
		unreadBroadcast();
		// One mail and one system notice give a total of 2, with 1 on the mail page badge and 1 on
		// the system badge.
		waitFor(() -> "2".equals(shown(main.get().getWindow().getDecorView(), R.id.txtIconUnread)));
		assertEquals("1", shown(tabs, R.id.txtUnReadMail));
		assertEquals("1", shown(tabs, R.id.txtUnread));
		// Opening the conversation with the refetch flag reads the mail, so the total drops to 1
		// and the mail badge hides.
		start(new Intent(main.get(), MailContentActivity.class).putExtra("extra_obj_member_id", her)
				.putExtra("extra_request_unread_count", true));
		waitFor(() -> "1".equals(shown(main.get().getWindow().getDecorView(), R.id.txtIconUnread)));
		assertEquals("", shown(tabs, R.id.txtUnReadMail));
	}

	@Test
	public void aWomanWithOverAHundredUnreadIsOfferedOneKeyHandlingAndTheVipService() {
		String rich = user(1), poor = user(1), me = user(2);
		// memberType ",4," marks rich as the single better user; rich sends mail 0 and poor sends
		// the other 100.
		server.users.get(rich).put("memberType", ",4,");
		for (int i = 0; i < 101; i++) {
			mail(i == 0 ? rich : poor, me, "mail", "第" + i + "封");
		}
		mainOnMailTab();
		// Over 100 unread mails bring up two dialogs. Index 0 is the VIP one, pressed last; the
		// latest dialog carries the handling button and is pressed first.
		waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
		Dialog vip = ShadowDialog.getShownDialogs().get(0);
		press(dialog(), R.string.btn_handle_email);
		Intent[] next = new Intent[1];
		waitFor(() -> {
			// Advances the main looper in 100 ms steps until the handling screen has been started.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return (next[0] = shadowOf(main.get()).getNextStartedActivity()) != null;
		});
		assertEquals(HandleEmailActivity.class.getName(), next[0].getComponent().getClassName());
		QuicklyHandleEmailBean.Data data = (QuicklyHandleEmailBean.Data) next[0].getSerializableExtra("extra_quickly_handle_email_data");
		// All 101 mails are counted for handling, and only rich is listed as a better user.
		assertEquals(101, data.getDowithEmailSize());
		assertEquals(rich, data.getBetterUserList().get(0).getUserId());
		assertEquals(1, data.getBetterUserList().size());
		// Handling clears the static unread mail count.
		waitFor(() -> MainActivity.unreadCountMail == 0);

		press(vip, R.string.vip_dialog_ok_txt1);
		Intent service = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(ServicePriceActivity.class.getName(), service.getComponent().getClassName());
		assertEquals(2, service.getIntExtra("extra_service_type", 0));
	}

	@Test
	public void bannersOfAUserWithoutAvatarOpenTheUploadAndTheCraneHeaderTheCranes() {
		String him = user(1), me = user(2);
		mail(him, me, "crane", "一只纸鹤飞来了");
		mainOnMailTab();
		View root = main.get().getBaseFragmentForCache(MailInboxFragment.class).getView();
		// me has no photo, so the upload banner shows.
		waitFor(() -> root.findViewById(R.id.uploadimglayout).getVisibility() == View.VISIBLE);
		root.findViewById(R.id.uploadimglayout).performClick();
		ListView items = find(dialog().getWindow().getDecorView(), ListView.class);
		// Item 1 of the photo dialog starts a chooser that wraps an ACTION_GET_CONTENT intent.
		Intent next = clicked(main.get(), items.getAdapter().getView(1, null, items).findViewById(R.id.layoutItemContent));
		assertEquals(Intent.ACTION_CHOOSER, next.getAction());
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		ListView inbox = list(MailInboxFragment.class);
		next = clicked(main.get(), adapterRow(inbox, "一只纸鹤飞来了").findViewById(R.id.layoutItem));
		// A crane mail opens the origami screen.
		assertEquals(OrigamiEnterActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void bannersOfAWomanWithAvatarOpenTheQuestionTheGuideAndTheCharm() {
		String him = user(1), me = user(2);
		// With an avatar photo and a say-hi mail, the inbox starts the question screen on its own,
		// with extra_from 2 and extra_say_hi_mail 1.
		server.insert("photos", "photoId", server.newId(), "userId", me, "url", server.url() + "a.jpg", "avatar", true, "time", 1L);
		mail(him, me, "sayhi", "你好");
		mainOnMailTab();
		View root = main.get().getBaseFragmentForCache(MailInboxFragment.class).getView();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
		assertEquals(MostConcernedQuestionActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(2, next[0].getIntExtra("extra_from", 0));
		assertEquals(1, next[0].getIntExtra("extra_say_hi_mail", 0));
		assertEquals(View.VISIBLE, root.findViewById(R.id.questionBanner).getVisibility());
		assertEquals(MostConcernedQuestionActivity.class.getName(),
				clicked(main.get(), root.findViewById(R.id.questionBanner)).getComponent().getClassName());
		// Returning RESULT_OK from that screen hides the question banner.
		shadowOf(main.get()).receiveResult(next[0], Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.GONE, root.findViewById(R.id.questionBanner).getVisibility());
		assertEquals(MailSystemDetailActivity.class.getName(),
				clicked(main.get(), root.findViewById(R.id.layoutBannerJymj)).getComponent().getClassName());
		assertEquals(View.VISIBLE, root.findViewById(R.id.layoutBanner1).getVisibility());
		assertEquals(NsActivity.class.getName(), clicked(main.get(), root.findViewById(R.id.layoutBanner1)).getComponent().getClassName());
	}

	@Test
	public void theInboxFooterOffersUsersToGreet() {
		for (int i = 0; i < 3; i++) {
			user(2);
		}
		String me = user(1);
		mainOnMailTab();
		ListView inbox = list(MailInboxFragment.class);
		String sayHi = main.get().getString(R.string.btn_sayHi);
		waitFor(() -> adapterRow(inbox, sayHi) != null);
		// three users to offer: the fourth slot greets nobody
		adapterRow(inbox, sayHi).findViewById(R.id.btn4).performClick();
		TextView first = adapterRow(inbox, sayHi).findViewById(R.id.btn1);
		first.performClick();
		waitFor(() -> main.get().getString(R.string.btn_already_sayhi).equals(first.getText().toString()));
		// The greeting is stored as a say-hi mail from me.
		assertTrue(server.table("mails").stream().anyMatch(m -> me.equals(m.get("fromId")) && "sayhi".equals(m.get("kind"))));
	}
}
