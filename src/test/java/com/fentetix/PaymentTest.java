/*
 * Runs the service and payment screens against the test server, with the billing stub `PayApi` and
 * the Alipay `PayTask` stub answering in place of real payment. The helpers chain together:
 * `products` opens a price screen and waits for its rows, `pay` taps a row, and `next` starts
 * whatever intent the previous screen started. Tests then choose a payment way and check the
 * orders table, plus the server's own user map kept in `user` for membership, credits and dates.
 * Payments succeed only after `acceptPayments`. Credit spending is shown to work with the billing
 * stub switched off.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.SaleActivity;
import com.fentetix.activity.ServiceListActivity;
import com.fentetix.activity.ServiceOpenActivity;
import com.fentetix.activity.ServicePayActivity;
import com.fentetix.activity.ServicePayStatusActivity;
import com.fentetix.activity.ServicePriceActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.service.DaemonService;
import com.fentetix.stub.PayApi;
import com.fentetix.stub.SysApi;
import com.fentetix.system.FenteTix;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Map;

public class PaymentTest extends AppTestBase {

	/**
	 * Stored in `PayTask.testResult` by `acceptPayments`, as the result string the Alipay client
	 * stub returns.
	 */
	static final String PAID = "resultStatus={9000};memo={};result={}";

	/**
	 * The server's live map for the logged-in account, so reads made after a payment see the
	 * server's current values.
	 */
	private Map<String, Object> user;

	/** a new account, with the app's feature switches as a new install has them */
	private void login(int gender) {
		// Reloaded before registering, so switches a previous test changed do not carry into this
		// account's screens.
		FenteTix.reloadSystemProperty();
		user = server.user(registerAndLogin(gender).getData().getUserId());
	}

	/** the tests' own word that the billing side and the Alipay app report payments made */
	private void acceptPayments() {
		PayApi.acceptPayments = true;
		PayTask.testResult = PAID;
	}

	private static Intent intent(Class<? extends Activity> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the intent the activity started most recently and starts it for real, so the next
	 * screen can be driven too.
	 */
	private Activity next(Activity a) {
		Intent it = shadowOf(a).getNextStartedActivity();
		return start(it);
	}

	/** the product screen of a service type, loaded */
	private Activity products(int type) {
		Activity price = start(intent(ServicePriceActivity.class).putExtra("extra_service_type", type));
		ViewGroup rows = price.findViewById(R.id.layoutPriceList);
		waitFor(() -> rows.getChildCount() > 0);
		return price;
	}

	/** the pay screen of a product row, as a tap on the row opens it */
	private Activity pay(int type, int row) {
		// The product row's own `layoutItem` is tapped, as a user would, rather than building the
		// pay intent by hand.
		Activity price = products(type);
		((ViewGroup) price.findViewById(R.id.layoutPriceList)).getChildAt(row).findViewById(R.id.layoutItem).performClick();
		return next(price);
	}

	@Test
	public void serviceListShowsServicesAndOpensProducts() {
		login(1);
		Activity list = start(intent(ServiceListActivity.class));
		waitFor(() -> "写信服务".equals(text(list, R.id.txtReplyTitle)));
		assertEquals("VIP会员", text(list, R.id.txtVipTitle));
		assertEquals("我的缘点", text(list, R.id.txtYuandianTitle));
		list.findViewById(R.id.layoutVip).performClick();
		Intent it = shadowOf(list).getNextStartedActivity();
		assertEquals(ServicePriceActivity.class.getName(), it.getComponent().getClassName());
		// Tapping the VIP entry opens the price screen with service type 2, which `products(2)`
		// then loads.
		assertEquals(2, it.getIntExtra("extra_service_type", 0));
		// only the hot 3-month VIP product shows the hot mark
		ViewGroup rows = products(2).findViewById(R.id.layoutPriceList);
		for (int i = 0; i < 3; i++) {
			assertEquals(i == 1 ? View.VISIBLE : View.INVISIBLE, rows.getChildAt(i).findViewById(R.id.imgHot).getVisibility());
		}
	}

	@Test
	public void replyProductsCountDownTheSaleAndOpenThePayScreen() {
		login(1);
		Activity price = products(1);
		ViewGroup rows = price.findViewById(R.id.layoutPriceList);
		assertEquals(3, rows.getChildCount());
		// the banner pager: 7 pictures for a man, starting on the first
		assertEquals(7, ((ViewGroup) price.findViewById(R.id.viewGroup)).getChildCount());
		assertEquals(700, ((ViewPager) price.findViewById(R.id.viewPager)).getCurrentItem());
		View sale = rows.getChildAt(1);
		assertEquals(View.VISIBLE, sale.findViewById(R.id.gift_layout).getVisibility());
		// these rows' builder never shows the hot mark, the hot 3-month product's neither
		for (int i = 0; i < 3; i++) {
			assertEquals(View.INVISIBLE, rows.getChildAt(i).findViewById(R.id.imgHot).getVisibility());
		}
		// Read straight after loading: the sale row's countdown shows 01 hours and 59 minutes.
		assertEquals("01", ((TextView) sale.findViewById(R.id.hour_txt)).getText().toString());
		assertEquals("59", ((TextView) sale.findViewById(R.id.minute_txt)).getText().toString());
		sale.findViewById(R.id.layoutItem).performClick();
		Activity pay = next(price);
		assertTrue(pay instanceof ServicePayActivity);
		assertTrue(text(pay, R.id.txtBanner).contains("写信服务3个月"));
		assertTrue(text(pay, R.id.txtBanner).contains("60.00"));
	}

	@Test
	public void alipayUnpaidShowsItsFailureAndRecordsAnUnpaidOrder() {
		login(1);
		// Without `acceptPayments`, the Alipay client stub reports no payment, which the pay
		// screen shows as a cancel toast.
		Activity pay = pay(1, 0);
		pay.findViewById(R.id.layoutAlipayClient).performClick();
		waitFor(() -> "订单支付取消".equals(toast()));
		pay.findViewById(R.id.layoutAlipayBank).performClick();
		// Both attempts create orders: first `alipay`, then `bank`. The second stays unpaid and
		// membership stays `,`.
		waitFor(() -> server.table("orders").size() == 2);
		assertEquals("alipay", server.table("orders").get(0).get("way"));
		assertEquals("bank", server.table("orders").get(1).get("way"));
		assertEquals(false, server.table("orders").get(1).get("paid"));
		assertEquals(",", user.get("memberType"));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void creditsAreRefusedWhileShortThenBoughtAndSpent() {
		login(1);
		Activity pay = pay(1, 0);
		// The hint shows a new account's balance of 0 credits. Paying with credits then leaves
		// membership unchanged and keeps the screen open.
		waitFor(() -> text(pay, R.id.txtYuandianHint).contains("0缘点"));
		clickAndWait(pay, R.id.layoutYuandian);
		assertEquals(",", user.get("memberType"));
		assertFalse(pay.isFinishing());

		acceptPayments();
		Activity pack = pay(3, 1);
		// Row 1 of the credit packs (type 3) is product 1. Credits cannot pay for credits, so the
		// credits way is hidden on this screen.
		assertEquals("1", pack.getIntent().getStringExtra("extra_service_product_id"));
		assertEquals(View.GONE, pack.findViewById(R.id.layoutYuandian).getVisibility());
		pack.findViewById(R.id.layoutAlipayClient).performClick();
		waitFor(pack::isFinishing);
		// The paid pack raises the balance from 0 to 55.
		assertEquals(55.0, user.get("goldAmount"));

		// Billing now refuses payments, so the reply purchase below can succeed only by spending
		// credits.
		PayApi.acceptPayments = false;
		Activity reply = pay(1, 0);
		reply.findViewById(R.id.layoutYuandian).performClick();
		waitFor(reply::isFinishing);
		// 55 minus the 30 credits of reply product 0 leaves 25. Service `,4,` is granted and the
		// status screen is started.
		assertEquals(25.0, user.get("goldAmount"));
		assertEquals(",4,", user.get("memberType"));
		assertEquals(ServicePayStatusActivity.class.getName(), shadowOf(reply).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void alipayWebPageLoadsTheCashierAndReportsThePaidService() {
		login(2);
		// The Alipay web way opens a screen holding a WebView.
		Activity wap = clickThrough(pay(2, 0), R.id.layoutAlipayNet);
		WebView web = wap.findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		Map<String, Object> order = server.table("orders").get(0);
		// The cashier page is served by the test server for the order just created, which stays
		// unpaid until completed below.
		assertEquals(server.url() + "payment/wap-cashier.do?orderId=" + order.get("orderId"), shadowOf(web).getLastLoadedUrl());
		assertEquals(false, order.get("paid"));

		// the cashier takes the payment, Alipay tells the server, and the page returns to the app's callback
		PayApi.completeOrder(server, (String) order.get("orderId"));
		// Invoking the client's `onPageStarted` directly stands in for the page navigating to the
		// app's callback URL. That is what makes the screen finish.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://sp.payhost.example/wap/wapalipay-callback.do?out_trade_no=1", null);
		waitFor(wap::isFinishing);
		assertTrue(FenteTix.loginAccount.isVipMember());
		// The VIP product, type 2 row 0, is recorded as `,18,` in the server's membership field.
		assertEquals(",18,", user.get("memberType"));
	}

	@Test
	public void prepaidCardNeedsAFaceValueAndIsRefusedByTheGateway() {
		login(1);
		Activity card = clickThrough(pay(1, 0), R.id.layoutMobileCard);
		((TextView) card.findViewById(R.id.editPrepaidNum)).setText("1234567890");
		((TextView) card.findViewById(R.id.editPrepaidPwd)).setText("9876543210");
		card.findViewById(R.id.btnPrepaidSubmit).performClick();
		// Number and password alone are not enough: submitting without a face value only shows
		// this toast.
		assertEquals("请选择面额", toast());
		card.findViewById(R.id.btnUnicom).performClick();
		card.findViewById(R.id.btnFiftyYuan).performClick();
		// After choosing a carrier and 50 yuan, the order is created with way `card` but stays
		// unpaid, so the membership field is unchanged.
		clickAndWait(card, R.id.btnPrepaidSubmit);
		assertEquals("card", server.table("orders").get(0).get("way"));
		assertEquals(false, server.table("orders").get(0).get("paid"));
		assertEquals(",", user.get("memberType"));
		assertFalse(card.isFinishing());
	}

	@Test
	public void afterPaymentTheAccountIsAMemberAndTheStatusScreenOffersSayHiAndAvatar() {
		login(1);
		// Turns on the auto-greeting switch on the server, then loads it into the app so the
		// status screen offers the switch.
		SysApi.config.put("autoSayHi", true);
		DaemonService.loadSystemProperty(true);
		acceptPayments();
		Activity pay = pay(1, 0);
		pay.findViewById(R.id.layoutAlipayClient).performClick();
		waitFor(pay::isFinishing);
		Activity status = next(pay);
		assertEquals("支付成功！", text(status, R.id.txtServicePayStatus));
		assertEquals(View.VISIBLE, status.findViewById(R.id.layoutUploadAvatar).getVisibility());
		status.findViewById(R.id.btnUploadAvatar).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// the avatar upload reports its success
		status.sendBroadcast(new Intent("action_broadcast_avatar_upload_success"));
		// Lets the main looper deliver the broadcast before the status text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上传成功！", text(status, R.id.txtServicePayStatus));
		assertEquals(View.VISIBLE, status.findViewById(R.id.layoutServiceSwitch).getVisibility());
		// Toggling the checkbox sends a request. The server's setting `1` must become `0`,
		// matching the toast.
		clickAndWait(status, R.id.cbService);
		assertEquals("已关闭自动打招呼", toast());
		assertEquals("0", ((Map<?, ?>) user.get("settings")).get("1"));

		Activity list = start(intent(ServiceListActivity.class));
		String today = LocalDate.now().toString();
		// The reply period shown runs from today to one month later, so pay-screen row 0 of type 1
		// is the one-month product.
		waitFor(() -> text(list, R.id.txtReply).equals(today + "至" + LocalDate.now().plusMonths(1)));
		assertTrue(FenteTix.loginAccount.isReplyMember());
	}

	@Test
	public void mailFlowOpensTheReplyServiceWithCreditPacks() {
		login(1);
		Activity list = start(intent(ServiceListActivity.class));
		// The call starts ServiceOpenActivity from the list screen with `extra_service_from` set
		// to 128.
		ServiceOpenActivity.toOpenService((BaseActivity) list, true, false);
		Intent it = shadowOf(list).getNextStartedActivity();
		assertEquals(128, it.getIntExtra("extra_service_from", 0));
		Activity open = start(it);
		ViewGroup packs = open.findViewById(R.id.listYuandian);
		waitFor(() -> packs.getChildCount() == 3);
		assertEquals(3, ((ViewGroup) open.findViewById(R.id.listReply)).getChildCount());
		assertEquals("方式一：写信服务", text(open, R.id.txtWay1));
		// The third credit pack opens the pay screen for product 1 with a count of 120 credits.
		packs.getChildAt(2).performClick();
		Activity pay = next(open);
		assertEquals("1", pay.getIntent().getStringExtra("extra_service_product_id"));
		assertEquals(120, pay.getIntent().getIntExtra("EXTRA_SERVICE_YUANDIAN_COUNT", 0));
	}

	@Test
	public void promotionShowsItsPackAndSellsItThroughThePayScreen() {
		login(1);
		// Promotion type 1, detail 1. The join button is shown only once the promotion has loaded.
		Activity sale = start(intent(SaleActivity.class).putExtra("extra_activity_type", "1").putExtra("extra_activity_detail_id", "1"));
		waitFor(() -> sale.findViewById(R.id.btnJoin).isShown());
		assertEquals("写信服务3个月，加送30缘点", text(sale, R.id.txtSaleTitle));
		assertEquals("特惠￥45", text(sale, R.id.txtSaleNewMoney));
		acceptPayments();
		Activity pay = clickThrough(sale, R.id.btnJoin);
		pay.findViewById(R.id.layoutAlipayClient).performClick();
		waitFor(pay::isFinishing);
		assertEquals(",4,", user.get("memberType"));
		// The promotion grants reply service `,4,` for three months plus 30 credits. Those credits
		// are the whole balance of a new account.
		assertEquals(30.0, user.get("goldAmount"));
		assertEquals(LocalDate.now().plusMonths(3).toString(), user.get("replyEndDate"));
	}

	/** clicks a view that sends a request, and waits until the request's progress ends */
	private void clickAndWait(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // shows the progress; only the request's answer hides it
		// Without the idle above, the progress dialog might not be showing yet, and this wait
		// would end before the request answered.
		waitFor(() -> !((BaseActivity) a).isProgressDialogShown());
	}

	/**
	 * Clicks a view that opens another screen and returns that screen started.
	 */
	private Activity clickThrough(Activity a, int id) {
		a.findViewById(id).performClick();
		return next(a);
	}
}
