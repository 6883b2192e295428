package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fentetix.activity.ServiceListActivity;
import com.fentetix.activity.ServicePayActivity;
import com.fentetix.activity.ServicePriceActivity;
import com.fentetix.quyuehui.R;
import com.fentetix.stub.PayApi;
import com.fentetix.system.FenteTix;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class PaymentTest extends AppTestBase {

	static final String PAID = "resultStatus={9000};memo={};result={}";

	@After
	public void unpaid() {
		PayTask.testResult = null;
	}

	private Map<String, Object> user;

	private Map<String, Object> login(int gender) {
		FenteTix.reloadSystemProperty();
		user = server.user(registerAndLogin(gender).getData().getUserId());
		return user;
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

	private static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_msg)).getText().toString();
	}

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
		assertEquals(2, it.getIntExtra("extra_service_type", 0));
	}

	@Test
	public void replyProductsCountDownTheSaleAndOpenThePayScreen() {
		login(1);
		Activity price = products(1);
		ViewGroup rows = price.findViewById(R.id.layoutPriceList);
		assertEquals(3, rows.getChildCount());
		View sale = rows.getChildAt(1);
		assertEquals(View.VISIBLE, sale.findViewById(R.id.gift_layout).getVisibility());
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
		Activity pay = pay(1, 0);
		pay.findViewById(R.id.layoutAlipayClient).performClick();
		waitFor(() -> "订单支付取消".equals(toast()));
		pay.findViewById(R.id.layoutAlipayBank).performClick();
		waitFor(() -> server.table("orders").size() == 2);
		assertEquals("alipay", server.table("orders").get(0).get("way"));
		assertEquals("bank", server.table("orders").get(1).get("way"));
		assertEquals(false, server.table("orders").get(1).get("paid"));
		assertEquals(",", user.get("memberType"));
		assertFalse(pay.isFinishing());
	}
}
