/*
 * Runs the mail screens under Robolectric against the test server that AppTestBase starts. Each
 * test registers its users with user(), seeds rows in the server's mails table with mail(), opens
 * an activity, drives its views and then waits through waitFor until the list adapter or a server
 * table shows the result. Registering also logs the account in, so the user created last is the
 * one the app acts as; in every test me is registered after the others. The helpers read server
 * state back and wrap common steps: opening a thread, finding its list, picking a dialog entry and
 * sending text.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentetix.activity.AnswerMailActivity;
import com.fentetix.activity.MailContentActivity;
import com.fentetix.activity.MostConcernedQuestionActivity;
import com.fentetix.activity.MyReplyRateActivity;
import com.fentetix.activity.QuestionListActivity;
import com.fentetix.activity.ReportDetailActivtiy;
import com.fentetix.activity.ReportListActivtiy;
import com.fentetix.activity.SayHiReplyNew2Activity;
import com.fentetix.activity.SecretaryContentActivity;
import com.fentetix.activity.ServiceOpenActivity;
import com.fentetix.activity.SingleEditInputActivity;
import com.fentetix.activity.ThridDataActivity;
import com.fentetix.activity.UserProfileComplateActivtiy;
import com.fentetix.activity.VerifyMobileActivity;
import com.fentetix.db.dao.QuickReplayDao;
import com.fentetix.http.Request;
import com.fentetix.quyuehui.R;
import com.fentetix.service.DaemonService;
import com.fentetix.stub.StubServer;
import com.fentetix.stub.SysApi;
import com.fentetix.task.bean.MailListBean;
import com.fentetix.utility.FaceUtil;
import com.fentetix.widget.AskQuestionType;
import com.fentetix.widget.listview.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class ConversationTest extends AppTestBase {

	private String user(int gender) {
		// Returns the server's id for the new account; the app is left logged in as it.
		return registerAndLogin(gender).getData().getUserId();
	}

	private List<Map<String, Object>> mails(String from, String to) {
		List<Map<String, Object>> found = new ArrayList<>();
		// Iterates a copy of the table, in table order, so server writes made meanwhile cannot
		// disturb the loop.
		for (Map<String, Object> m : new ArrayList<>(server.table("mails"))) {
			if (from.equals(m.get("fromId")) && to.equals(m.get("toId"))) {
				found.add(m);
			}
		}
		return found;
	}

	private String nickname(String id) {
		// Reads the name the server stores, which the screens display.
		return (String) server.users.get(id).get("nickname");
	}

	/** the conversation with a user, as the inbox opens it */
	private MailContentActivity chat(String with) {
		// Loads system properties afresh for every opening, and opens the thread in reading mode
		// rather than write-letter mode.
		DaemonService.loadSystemProperty(true);
		return (MailContentActivity) start(new Intent(RuntimeEnvironment.getApplication(), MailContentActivity.class)
				.putExtra("extra_obj_member_id", with).putExtra("extra_is_write_letter", false));
	}

	private static ListView list(Activity a) {
		// Unwraps the pull-to-refresh view to the ListView whose adapter the tests search.
		return ((PullToRefreshListView) a.findViewById(R.id.listMail)).getRefreshableView();
	}

	/** clicks the n-th entry of a list dialog */
	private void choose(int n) {
		ListView items = find(dialog().getWindow().getDecorView(), ListView.class);
		// Builds row n anew from the adapter and clicks its layoutItemContent view, so n is an
		// adapter position, not a laid-out child.
		items.getAdapter().getView(n, null, items).findViewById(R.id.layoutItemContent).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void send(MailContentActivity chat, String content) {
		((EditText) chat.findViewById(R.id.editMail)).setText(content);
		chat.findViewById(R.id.btnSend).performClick();
		// One idle runs the click's main-thread work; server answers still need waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aConversationLoadsByPagesOlderOnesOnPullAndTheAvatarOpensTheProfile() {
		String her = user(2), me = user(1);
		for (int i = 1; i <= 12; i++) {
			// The extra pair overrides the default sendTime of mail(), giving each mail a distinct
			// time, mail 12 newest.
			mail(her, me, "mail", "第" + i + "封信", "sendTime", 1000000L + i);
		}
		MailContentActivity chat = chat(her);
		ListView list = list(chat);
		waitFor(() -> adapterRow(list, "第12封信") != null);
		// The first page holds ten mails, 12 down to 3.
		assertNotNull(adapterRow(list, "第3封信"));
		assertNull(adapterRow(list, "第2封信"));
		assertNotNull(text(chat.getWindow().getDecorView(), nickname(her)));
		// Opening the thread marks every mail from her to me read on the server.
		assertTrue(mails(her, me).stream().allMatch(m -> Boolean.TRUE.equals(m.get("isRead"))));
		waitFor(() -> {
			// Drags the wrapper from y = 10 by 400 pixels on each pass, so the pull repeats until
			// the older page has arrived.
			drag(chat.findViewById(R.id.listMail), 10, 400);
			return adapterRow(list, "第1封信") != null;
		});
		Intent next = clicked(chat, adapterRow(list, "第12封信").findViewById(R.id.imgAvatar));
		assertEquals(ThridDataActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(her, next.getStringExtra("extra_user_id"));
		assertTrue(next.getBooleanExtra("is_hide_buttons", false));
	}

	@Test
	public void aReplyShowsInTheThreadReachesTheOtherInboxAndAsksForANickname() {
		String him = user(1), me = user(2);
		mail(him, me, "mail", "在吗");
		MailContentActivity chat = chat(him);
		waitFor(() -> adapterRow(list(chat), "在吗") != null);
		send(chat, "在的，你好");
		waitFor(() -> adapterRow(list(chat), "在的，你好") != null);
		// The reply is stored on the server as a mail from me to him, and the input box is
		// emptied.
		assertEquals("在的，你好", mails(me, him).get(0).get("content"));
		assertEquals("", ((EditText) chat.findViewById(R.id.editMail)).getText().toString());
		// A dialog follows the send; its go-setting button leads to the single-field editor.
		press(dialog(), R.string.btn_go_setting);
		assertEquals(SingleEditInputActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWomanWithoutAVerifiedMobileIsAskedToVerifyItPastHerDailyLetters() {
		String him = user(1), me = user(2);
		for (int i = 0; i < 3; i++) {
			// Three letters from me to him exist before the thread opens.
			mail(me, him, "mail", "第" + i + "封");
		}
		MailContentActivity chat = chat(him);
		waitFor(() -> adapterRow(list(chat), "第2封") != null);
		send(chat, "再写一封");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		press(dialog(), R.string.btn_go_finish);
		// The fourth send raises a dialog instead of a mail; its finish button leads to mobile
		// verification and the server still holds three.
		assertEquals(VerifyMobileActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, mails(me, him).size());
	}

	@Test
	public void theReplyGateSendsAnUnpaidManToCompleteHisProfileOrToTheReplyService() {
		// her and other are registered before me, so the app acts as me; other has no thread yet.
		String her = user(2), other = user(2), me = user(1);
		mail(her, me, "mail", "你好");
		MailContentActivity chat = chat(her);
		waitFor(() -> adapterRow(list(chat), "你好") != null);
		send(chat, "你好呀");
		// Without replyControl set by this test, the send opens profile completion with
		// extra_complate_type 2.
		Intent next = shadowOf(chat).getNextStartedActivity();
		assertEquals(UserProfileComplateActivtiy.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("extra_complate_type", 0));

		// The next screen is opened through chat(), which reloads system properties, so the
		// setting is in force there.
		SysApi.config.put("replyControl", true);
		MailContentActivity gated = chat(her);
		waitFor(() -> adapterRow(list(gated), "你好") != null);
		send(gated, "你好呀");
		next = shadowOf(gated).getNextStartedActivity();
		assertEquals(ServiceOpenActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(64, next.getIntExtra("extra_service_from", 0));
		// Neither gated send stored a mail to her.
		assertTrue(mails(me, her).isEmpty());

		// With this memberType and a height on the server record of me, the third send goes
		// through.
		server.users.get(me).put("memberType", ",4,");
		server.users.get(me).put("height", "175");
		MailContentActivity paid = (MailContentActivity) start(new Intent(RuntimeEnvironment.getApplication(), MailContentActivity.class)
				.putExtra("extra_obj_member_id", other).putExtra("extra_is_write_letter", true));
		// No rows exist in this new thread, so the wait is on the displayed nickname of other.
		waitFor(() -> text(paid.getWindow().getDecorView(), nickname(other)) != null);
		send(paid, "第一次写信");
		waitFor(() -> adapterRow(list(paid), "第一次写信") != null);
		assertEquals(1, mails(me, other).size());
	}

	@Test
	public void quickRepliesOfferTheServerTemplatesAndTheUsersOwnToUseSaveAndDelete() {
		String her = user(2), me = user(1);
		// Seeds one server template under the same type 1 that the count at the end queries.
		QuickReplayDao.getInstance().addQuickReplayServer("很高兴认识你", 1);
		mail(her, me, "mail", "周末一起看电影吧");
		MailContentActivity chat = chat(her);
		ListView list = list(chat), quick = chat.findViewById(R.id.listQuickReply);
		waitFor(() -> adapterRow(list, "周末一起看电影吧") != null);
		adapterRow(list, "周末一起看电影吧").findViewById(R.id.item).performLongClick();
		// Entry 1 of the message menu saves the message as my own quick reply, which the panel
		// lists below.
		choose(1);
		chat.findViewById(R.id.imgQuickReplay).performClick();
		assertEquals(View.VISIBLE, quick.getVisibility());
		assertNotNull(adapterRow(quick, "很高兴认识你"));
		adapterRow(quick, "很高兴认识你").findViewById(R.id.item).performClick();
		assertEquals("很高兴认识你", ((EditText) chat.findViewById(R.id.editMail)).getText().toString());
		assertEquals(View.GONE, quick.getVisibility());

		chat.findViewById(R.id.imgQuickReplay).performClick();
		adapterRow(quick, "周末一起看电影吧").findViewById(R.id.item).performLongClick();
		// Entry 0 of a quick reply's menu deletes it, leaving only the server template.
		choose(0);
		assertNull(adapterRow(quick, "周末一起看电影吧"));
		assertEquals(1, QuickReplayDao.getInstance().queryQuickReplay(me, 1, true).size());
	}

	@Test
	public void withNoServerTemplatesTheQuickRepliesAreFetchedOnce() {
		String her = user(2), me = user(1);
		// An array, so the route's lambda can count the fetches.
		int[] fetches = new int[1];
		// the server holds no templates for the user's gender
		server.route("email/email-template.do", c -> {
			fetches[0]++;
			return StubServer.ok(new ArrayList<>());
		});
		mail(her, me, "mail", "你好");
		MailContentActivity chat = chat(her);
		waitFor(() -> adapterRow(list(chat), "你好") != null);
		chat.findViewById(R.id.imgQuickReplay).performClick();
		waitFor(() -> fetches[0] == 1 && !chat.isProgressDialogShown());
		// About 200 ms more of idling, in which a repeated fetch after the empty answer would show
		// up.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(10);
		}
		assertEquals(1, fetches[0]);
	}

	@Test
	public void emoticonsCopyAndDeleteAMessage() {
		String her = user(2), me = user(1);
		Map<String, Object> hello = mail(her, me, "mail", "你好");
		MailContentActivity chat = chat(her);
		ListView list = list(chat);
		waitFor(() -> adapterRow(list, "你好") != null);
		chat.findViewById(R.id.btnFace).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_face).getVisibility());
		GridView faces = find(chat.findViewById(R.id.layout_face), GridView.class);
		// Clicks the first face cell by position without a view; its name is inserted into the
		// input box.
		faces.performItemClick(null, 0, 0);
		assertEquals(FaceUtil.faceNames[0], ((EditText) chat.findViewById(R.id.editMail)).getText().toString());

		adapterRow(list, "你好").findViewById(R.id.item).performLongClick();
		// Entry 0 of the message menu copies the text to the clipboard; entry 2 deletes the
		// message.
		choose(0);
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("你好", clipboard.getText().toString());
		adapterRow(list, "你好").findViewById(R.id.item).performLongClick();
		choose(2);
		waitFor(() -> adapterRow(list, "你好") == null);
		// hello is the live server row: deletion marks it with a del key for my id instead of
		// removing it.
		assertEquals(true, hello.get("del" + me));
	}

	@Test
	public void theReportButtonLeadsThroughTheReasonsToTheDetailAndSendsTheReport() {
		String her = user(2);
		String me = user(1);
		MailContentActivity chat = chat(her);
		Intent next = clicked(chat, chat.findViewById(R.id.imgTitleRight));
		assertEquals(ReportListActivtiy.class.getName(), next.getComponent().getClassName());
		assertEquals(her, next.getStringExtra("extra_user_id"));
		// Each started intent is launched by hand with start(), as Robolectric only records it.
		Activity reasons = start(next);
		// Child 1 of the reasons layout is the second reason; its intent carries the matching
		// report_values entry.
		next = clicked(reasons, ((ViewGroup) reasons.findViewById(R.id.layoutItems)).getChildAt(1));
		assertEquals(ReportDetailActivtiy.class.getName(), next.getComponent().getClassName());
		assertEquals(her, next.getStringExtra("extra_user_id"));
		assertEquals(reasons.getResources().getStringArray(R.array.report_values)[1], next.getStringExtra("extra_data"));
		Activity detail = start(next);
		((EditText) detail.findViewById(R.id.editReportDetail)).setText("聊天时一直发广告");
		detail.findViewById(R.id.btnReport).performClick();
		// The report is sent asynchronously, so the test waits for the server's reports table to
		// fill.
		waitFor(() -> !server.table("reports").isEmpty());
		Map<String, Object> report = server.table("reports").get(0);
		assertEquals(Arrays.asList(me, her, next.getStringExtra("extra_data"), "聊天时一直发广告"),
				Arrays.asList(report.get("fromId"), report.get("toId"), report.get("reason"), report.get("detail")));
	}

	@Test
	public void pendingGreetingsAreAcceptedRejectedAskedOrAnsweredThenTheReplyRateShows() {
		// Four senders registered before me; their greetings are ordered in array order by rising
		// sendTime values.
		String[] men = {user(1), user(1), user(1), user(1)};
		String me = user(2);
		for (int i = 0; i < men.length; i++) {
			mail(men[i], me, "sayhi", "你好", "sendTime", 1000000L + i);
		}
		SayHiReplyNew2Activity hi = (SayHiReplyNew2Activity) start(new Intent(RuntimeEnvironment.getApplication(),
				SayHiReplyNew2Activity.class).putExtra("extra_data", 4));
		// Cards alternate between viewUp and viewDown: men[0] up, men[1] down, men[2] up, men[3]
		// down.
		waitFor(() -> text(hi.findViewById(R.id.viewUp), nickname(men[0])) != null);
		assertNotNull(text(hi.findViewById(R.id.viewUp), "广东"));
		hi.findViewById(R.id.txtAccept).performClick();
		// Accepting sets replyState "1" on his greeting and sends a mail back to him.
		waitFor(() -> "1".equals(mails(men[0], me).get(0).get("replyState")));
		assertEquals(1, mails(me, men[0]).size());
		waitFor(() -> text(hi.findViewById(R.id.viewDown), nickname(men[1])) != null);
		hi.findViewById(R.id.txtReject).performClick();
		waitFor(() -> text(hi.findViewById(R.id.viewUp), nickname(men[2])) != null);
		assertEquals("0", mails(men[1], me).get(0).get("replyState"));

		hi.findViewById(R.id.txtAskQuestion).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		AskQuestionType types = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				AskQuestionType.class);
		// Keeps the first question's text to compare with the mail it sends.
		String question = ((TextView) types.getChildAt(0)).getText().toString();
		types.getChildAt(0).performClick();
		waitFor(() -> mails(me, men[2]).size() == 1);
		assertEquals("question", mails(me, men[2]).get(0).get("kind"));
		assertEquals(question, mails(me, men[2]).get(0).get("question"));
		waitFor(() -> text(hi.findViewById(R.id.viewDown), nickname(men[3])) != null);

		hi.findViewById(R.id.txtSendMessage).performClick();
		// The send-message button opens a popup with its own input and send button.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.edtSendMailContent)).setText("很高兴认识你");
		popup.findViewById(R.id.btnSendMail).performClick();
		Intent[] next = new Intent[1];
		// An array, so the lambda can keep the intent it finds.
		waitFor(() -> (next[0] = shadowOf(hi).getNextStartedActivity()) != null);
		assertEquals("很高兴认识你", mails(me, men[3]).get(0).get("content"));
		assertEquals(MyReplyRateActivity.class.getName(), next[0].getComponent().getClassName());
		// After the last pending greeting the screen finishes and opens the reply-rate screen.
		assertTrue(hi.isFinishing());
		Activity rate = start(next[0]);
		// After all four greetings are handled, the rate screen shows its high-rate tip.
		waitFor(() -> rate.getString(R.string.txt_reply_rate_tips_high)
				.equals(((TextView) rate.findViewById(R.id.txtReplyRateTips)).getText().toString()));
	}

	@Test
	public void aQuestionMailIsMarkedReadAnsweredToItsAskersAndItsAskerOpens() {
		String her = user(2), me = user(1);
		// A question mail carries its question id and text alongside the content.
		Map<String, Object> asked = mail(her, me, "question", "你喜欢旅行吗？", "qid", "6", "question", "你喜欢旅行吗？");
		// Fetches the received list as the app does, to give AnswerMailActivity an entry for this
		// mail.
		MailListBean inbox = (MailListBean) new Request(31, "email/receive-email-list.do", "POST", MailListBean.class, false,
				"startIndex", "0").request();
		AnswerMailActivity answer = (AnswerMailActivity) start(new Intent(RuntimeEnvironment.getApplication(), AnswerMailActivity.class)
				.putExtra("question", inbox.getData().get(0)));
		waitFor(() -> Boolean.TRUE.equals(asked.get("isRead")));
		// The question is shown wrapped in double quotes.
		assertEquals("\"你喜欢旅行吗？\"", ((TextView) answer.findViewById(R.id.txtQuestion)).getText().toString());
		answer.onWindowFocusChanged(true);
		Intent next = clicked(answer, answer.findViewById(R.id.imageView1));
		assertEquals(ThridDataActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(her, next.getStringExtra("extra_user_id"));

		answer.findViewById(R.id.btnReply).performClick();
		// An empty answer is refused with a toast and nothing is sent.
		assertEquals("回答不能为空", toast());
		assertTrue(mails(me, her).isEmpty());
		((EditText) answer.findViewById(R.id.edtReply)).setText("喜欢，最想去云南");
		answer.findViewById(R.id.btnReply).performClick();
		// A sent answer finishes the screen, stores the reply and marks the question row answered.
		waitFor(answer::isFinishing);
		assertEquals("喜欢，最想去云南", mails(me, her).get(0).get("content"));
		assertEquals(true, asked.get("answered"));
	}

	@Test
	public void theAssistantsMessagesShowAndTheirLinksOpenTheirScreens() {
		String me = user(1);
		// An assistant mail with one item whose link spans positions 0 to 4 of its content, the
		// word 验证手机.
		Map<String, Object> tip = mail("530", me, "assistant", "", "title", "小秘书提醒", "items",
				List.of(Map.of("eventId", 4, "startPosition", 0, "endPosistion", 4, "content", "验证手机，让更多人信任你")));
		Activity secretary = start(new Intent(RuntimeEnvironment.getApplication(), SecretaryContentActivity.class)
				.putExtra("extra_request_unread_count", true));
		ListView list = list(secretary);
		waitFor(() -> adapterRow(list, "验证手机") != null);
		// Opening the assistant screen marks the mail read.
		assertEquals(true, tip.get("isRead"));
		TextView text = text(adapterRow(list, "验证手机"), "验证手机");
		Spanned spanned = (Spanned) text.getText();
		// Calls the first clickable span's onClick directly, as a tap on the link would.
		spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
		assertEquals(VerifyMobileActivity.class.getName(), shadowOf(secretary).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMostConcernedQuestionIsPickedFromTheQuestionListsAndSaved() {
		String me = user(2);
		MostConcernedQuestionActivity screen = (MostConcernedQuestionActivity) start(new Intent(RuntimeEnvironment.getApplication(),
				MostConcernedQuestionActivity.class).putExtra("extra_from", 1));
		// the screen's requests (switch state, saved question) have all answered
		BooleanSupplier answered = () -> ((SparseArray<?>) ReflectionHelpers.getField(screen, "taskQueue")).size() == 0;
		waitFor(answered);
		// The switch starts on, but OK without a chosen question only shows a toast.
		assertTrue(((CheckBox) screen.findViewById(R.id.cbConcernedQuestion)).isChecked());
		screen.findViewById(R.id.btnOk).performClick();
		assertEquals(screen.getString(R.string.alert_no_finish_set_question), toast());
		// The server's live settings map, read again after each toggle.
		Map<?, ?> settings = (Map<?, ?>) server.users.get(me).get("settings");
		screen.findViewById(R.id.cbConcernedQuestion).performClick();
		waitFor(answered);
		// Turning the switch off stores "0" under key "4" and makes the type picker unclickable;
		// turning it on again stores "1".
		assertEquals("0", settings.get("4"));
		assertFalse(screen.findViewById(R.id.layoutQuestionType).isClickable());
		screen.findViewById(R.id.cbConcernedQuestion).performClick();
		waitFor(answered);
		assertEquals("1", settings.get("4"));

		Intent types = clicked(screen, screen.findViewById(R.id.layoutQuestionType));
		Activity typeList = start(types);
		Intent questions = clicked(typeList, adapterRow(typeList.findViewById(R.id.list), "兴趣爱好"));
		Activity questionList = start(questions);
		assertEquals(QuestionListActivity.class.getName(), questions.getComponent().getClassName());
		adapterRow(questionList.findViewById(R.id.list), "你喜欢旅行吗").performClick();
		// Hands the question list's result to the type list by hand, so the type list sets its own
		// result, read below.
		shadowOf(typeList).receiveResult(questions, Activity.RESULT_OK, shadowOf(questionList).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		// both list screens' intents look alike to Robolectric's result lookup: the result goes in by its code
		ReflectionHelpers.callInstanceMethod(screen, "onActivityResult", ClassParameter.from(int.class, 1001),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, shadowOf(typeList).getResultIntent()));
		assertEquals("兴趣爱好", ((TextView) screen.findViewById(R.id.txtQuestionType)).getText().toString());
		screen.findViewById(R.id.btnOk).performClick();
		waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Saving stores the picked type and question as ids on my server record and finishes with
		// RESULT_OK.
		assertEquals(1, server.users.get(me).get("careQuestionTypeId"));
		assertEquals(4, server.users.get(me).get("careQuestionId"));
	}
}
