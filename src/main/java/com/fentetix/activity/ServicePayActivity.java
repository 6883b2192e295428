/*
 * Lets a logged-in user pay for one service product whose id, name, price, yuandian count, service
 * type and sale text arrive as intent extras, usually built by getServicePayIntent. The yuandian
 * option posts a subscribe request directly. The Alipay client and bank options first ask the
 * server for an order, then run the SDK PayTask on an AlipayThread whose result comes back through
 * mHandler. The WAP and prepaid-card options forward the same extras to other activities. Both
 * in-activity success paths record a date, send three broadcasts and then open a status page or
 * finish.
 */
package com.fentetix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.umeng.analytics.MobclickAgent;
import com.fentetix.alipay.MinAlipayPaymentManager;
import com.fentetix.alipay.Result;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.PaymentAlipayGenerateOrderBean;
import com.fentetix.task.bean.PhotoListBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.Print;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;

public class ServicePayActivity extends BaseTaskActivity implements View.OnClickListener {
	private static final String TAG = "ServicePayActivity";
	/**
	 * Sent by this activity on every success path and also received by its own mBroadcastReceiver,
	 * which turns it into an analytics funnel event.
	 */
	public static final String ACTION_UMENG_PAY_SUCCESS_BROADCAST = "action_umeng_pay_success_broadcast";
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private TextView txtBanner;
	private View layoutAlipayClient;// 支付宝客户端
	private View layoutAlipayBank;// 支付宝网银
	private View layoutAlipayNet;// 支付宝WAP
	private View layoutUnion; // 银联
	private View layoutMobileCard;
	private View layoutYuandian;
	private TextView txtYuandianHint;// 使用 X 元点

	/**
	 * The productId "1" is special throughout: its Alipay payInfo is built from yuandianCount, the
	 * yuandian option is hidden for it, and the funnel names it with a YD variant.
	 */
	private String productId;
	private String productName;
	private double productPrice;
	private int yuandianCount;
	private int serviceType;
	private String paySale;

	private String orderId;

	private double alipayAmount;
	private String alipayOrder;

	int from = 0;
	/**
	 * Static, so the value is shared by every instance; endOfTheFunnel logs only when it is
	 * non-empty.
	 */
	public static String UMengFunnel;

	/**
	 * Set after an order response so that the next onPause, such as when the payment page covers
	 * this activity, dismisses the progress dialog opened by requestAlipayClientOrder; onPause
	 * always clears it again.
	 */
	private boolean isCloseProgressWhenAlipa = false;

	/** 广播接收器 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent == null) {
					return;
				}
				String action = intent.getAction();
				if (ACTION_UMENG_PAY_SUCCESS_BROADCAST.equals(action)) {
					endOfTheFunnel(context);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Created with the no-argument Handler on the thread that builds the activity, so messages
	 * posted from AlipayThread are handled there, where toasts, broadcasts and finish() are
	 * allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				// "9000" is the only status taken as paid; "8000" only shows a pending toast and
				// leaves the activity open, and every other status shows a failure toast.
				if (TextUtils.equals(resultStatus, "9000")) {
					if (ServicePayActivity.this.serviceType == 1 || ServicePayActivity.this.serviceType == 3) {
						SPTool.put(SPTool.getUserIdAppKey("key_pay_mail_service_date"), CommonTool.getCurrentDate());
					}
					sendBroadcast(new Intent(ACTION_UMENG_PAY_SUCCESS_BROADCAST));
					sendBroadcast(new Intent("action_user_profile_change"));
					sendBroadcast(new Intent("action_service_change"));

					// Java binds && tighter than ||, so this is (type 1 && auto-say-hi && male) ||
					// (no photos && male && type != 3). For example, type 1 with auto-say-hi on
					// and a male user goes to the status page with any photo count, while type 3,
					// male, with 0 photos gets the toast.
					if (ServicePayActivity.this.serviceType == 1 && FenteTix.getSystemProperty().isAutoSayHi()
							&& StringTool.isMale(FenteTix.loginAccount.getGender()) || (FenteTix.loginAccount.getPhotoCount() == 0 && StringTool.isMale(FenteTix.loginAccount
							.getGender()))
							&& ServicePayActivity.this.serviceType != 3) {
						Intent it = new Intent(ServicePayActivity.this, ServicePayStatusActivity.class);
						it.putExtra("extra_pay_type", 1);
						it.putExtra("extra_service_type", serviceType);
						gotoActivity(it, ActivityAnim.ENTER_LEFT);
						finish();
					} else {
						showToast(R.drawable.ic_toast_success, R.string.alert_open_service_success);
						finish(ActivityAnim.EXIT_RIGHT);
					}
				} else if (TextUtils.equals(resultStatus, "8000")) {
					showToast("支付结果确认中");
				} else {
					if (TextUtils.equals(resultStatus, "4000")) {
						showToast("订单支付失败");
					} else if (TextUtils.equals(resultStatus, "6001")) {
						showToast("订单支付取消");
					} else if (TextUtils.equals(resultStatus, "6002")) {
						showToast("网络连接出错");
					} else {
						showToast("支付未成功");
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(ServicePayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 用户漏斗的最后一层
	 */
	private void endOfTheFunnel(Context context) {
		// Example: a funnel of "fWSms2PList" with productId "1" logs "fWSms2YDBuy", any other id
		// gives "fWSms2DiamondBuy", and an unrelated funnel "x" logs "xBuy".
		if (!TextUtils.isEmpty(UMengFunnel)) {
			String str = "";
			// 相册入口单独处理
			if ("fWSms2PList".equals(UMengFunnel)) {
				if ("1".equals(productId)) {
					str = "fWSms2YDBuy";
				} else {
					str = "fWSms2DiamondBuy";
				}
			} else if ("fRSms2PList".equals(UMengFunnel)) {
				if ("1".equals(productId)) {
					str = "fRSms2YDBuy";
				} else {
					str = "fRSms2DiamondBuy";
				}
			} else {
				str = UMengFunnel + "Buy";
			}
			MobclickAgent.onEvent(context, str);
			System.out.println("--->" + str);
		}
	}

	private void findData() {
		// The photo count from this response feeds the no-photos test in both success branches.
		requestAsync(TaskKey.PHOTO_LIST, "photo/list.do", PhotoListBean.class);
	}

	private void findViews() {
		txtBanner = (TextView) findViewById(R.id.txtBanner);
		layoutAlipayClient = findViewById(R.id.layoutAlipayClient);
		layoutAlipayBank = findViewById(R.id.layoutAlipayBank);
		layoutAlipayNet = findViewById(R.id.layoutAlipayNet);
		layoutUnion = findViewById(R.id.layoutUnion);
		layoutMobileCard = findViewById(R.id.layoutMobileCard);
		layoutYuandian = findViewById(R.id.layoutYuandian);
		txtYuandianHint = (TextView) findViewById(R.id.txtYuandianHint);
		// Hides the bank option when the system property disables it, so onClick never sees that
		// id.
		layoutAlipayBank.setVisibility(FenteTix.getSystemProperty().isAlipayBankPayDisable() ? View.GONE : View.VISIBLE);
	}

	/**
	 * The keys must match the ones onCreate reads, including the upper-case yuandian key. The
	 * "extra_service_from" extra is not set here, so `from` stays 0 and the custom back handling
	 * is skipped.
	 */
	public static final Intent getServicePayIntent(Activity reference, String productId, String productName, double productPrice, int yuandian, int serviceType, String paySale) {
		Intent intent = new Intent(reference, ServicePayActivity.class);
		intent.putExtra("extra_service_product_id", productId);
		intent.putExtra("extra_service_product_name", productName);
		intent.putExtra("extra_service_product_price", productPrice);
		intent.putExtra("EXTRA_SERVICE_YUANDIAN_COUNT", yuandian);
		intent.putExtra("extra_service_type", serviceType);
		intent.putExtra("extra_service_pay_sale", paySale);
		return intent;
	}

	private void refreshViews() {
		// A null or empty paySale is replaced by "" before it is put into the formatted banner
		// text.
		String txtDesc = getString(R.string.txt_service_pay_detail, productName, StringTool.formatDecimalNumber(productPrice), TextUtils.isEmpty(paySale) ? "" : paySale);
		txtBanner.setText(Html.fromHtml(txtDesc));
		layoutUnion.setVisibility(View.GONE); // 隐藏银联图标
		layoutYuandian.setVisibility("1".equals(productId) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Both variants call the same endpoint with the formatted price and product id. Only the bank
	 * variant adds isBankPay=1, and the two TaskKeys let onTaskResult pass the right flag back to
	 * responseAlipayClientOrder.
	 */
	private void requestAlipayClientOrder(boolean isBankPay) {
		showProgressDialog();
		if (isBankPay) {
			requestAsync(TaskKey.PAYMENT_MINIMAL_ALIPAY_BANK_GENERATE_ORDE, "/payment/mobile-alipay-base-generate-order.do",
					PaymentAlipayGenerateOrderBean.class, new String[] { "money", StringTool.formatDecimalNumber(productPrice), "productId", productId, "isBankPay", "1" });
		} else {
			requestAsync(TaskKey.PAYMENT_MINIMAL_ALIPAY_NOR_GENERATE_ORDE, "/payment/mobile-alipay-base-generate-order.do", PaymentAlipayGenerateOrderBean.class, new String[] { "money",
					StringTool.formatDecimalNumber(productPrice), "productId", productId });
		}
	}

	/**
	 * The server's totalFee overrides the local price only when it parses to a positive number.
	 * For example, "30.00" sets productPrice to 30.0, while "abc" or "0" leave the intent price in
	 * place, and that price is then used in the payInfo.
	 */
	private void responseAlipayClientOrder(boolean isBankPay, BaseBean bean) {
		if (bean.isStatusSuccess()) {
			PaymentAlipayGenerateOrderBean data = (PaymentAlipayGenerateOrderBean) bean;
			orderId = data.getData().getOrderId();
			String totalFee = data.getData().getTotalFee();
			double total = 0;
			try {
				total = Double.parseDouble(totalFee);
			} catch (Exception e) {
			}

			if (total > 0) {
				productPrice = total;
			}
			// 记录支付宝支付金额和订单
			alipayAmount = productPrice;
			alipayOrder = orderId;
			String alipayInfo = "1".equals(productId) ? MinAlipayPaymentManager.getInatance().getYuandianPayInfo(isBankPay, orderId, yuandianCount) : MinAlipayPaymentManager
					.getInatance().getProductPayInfo(isBankPay, orderId, productName, StringTool.formatDecimalNumber(productPrice));
			// PayTask.pay blocks until the payment page returns, so it runs off the main thread
			// and reports back through mHandler.
			new AlipayThread(alipayInfo).start();
		}
		isCloseProgressWhenAlipa = true;
	}

	private void setListeners() {
		layoutAlipayClient.setOnClickListener(this);
		layoutAlipayBank.setOnClickListener(this);
		layoutAlipayNet.setOnClickListener(this);
		layoutUnion.setOnClickListener(this);
		layoutMobileCard.setOnClickListener(this);
		layoutYuandian.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutYuandian:
			showProgressDialog();
			// Yuandian payment needs no SDK step: the server subscribes the product and the result
			// arrives as PAYMENT_SUBSCRIBE_SERVICE.
			requestAsync(TaskKey.PAYMENT_SUBSCRIBE_SERVICE, "payment/subscribe-service.do", BaseBean.class, new String[] { "productId", productId });
			break;
		case R.id.layoutAlipayClient:
			requestAlipayClientOrder(false);
			break;
		case R.id.layoutAlipayBank:
			requestAlipayClientOrder(true);
			break;
		case R.id.layoutMobileCard:
			// Forwards the same six extras unchanged, so the prepaid-card screen receives the
			// price from the intent, not one updated by an order response.
			Intent it2 = new Intent(ServicePayActivity.this, ServicePayPrepaidCardActivity.class);
			it2.putExtra("extra_service_product_id", productId);
			it2.putExtra("extra_service_product_name", productName);
			it2.putExtra("extra_service_product_price", productPrice);
			it2.putExtra("EXTRA_SERVICE_YUANDIAN_COUNT", yuandianCount);
			it2.putExtra("extra_service_type", serviceType);
			it2.putExtra("extra_service_pay_sale", paySale);
			gotoActivity(it2, ActivityAnim.ENTER_LEFT);
			break;
		case R.id.layoutAlipayNet:
			Intent it = new Intent(ServicePayActivity.this, ServicePayAlipayWapActivity.class);
			it.putExtra("extra_service_product_id", productId);
			it.putExtra("extra_service_product_name", productName);
			it.putExtra("extra_service_product_price", productPrice);
			it.putExtra("EXTRA_SERVICE_YUANDIAN_COUNT", yuandianCount);
			it.putExtra("extra_service_type", serviceType);
			it.putExtra("extra_service_pay_sale", paySale);
			gotoActivity(it, ActivityAnim.ENTER_LEFT);
			// Only this hand-off sends the service-change broadcast at launch time, before any
			// payment result exists.
			sendBroadcast(new Intent("action_service_change"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before any view lookup or receiver registration when no account is logged in.
		if (!isAccountLogin()) {
			return;
		}
		setContentView(R.layout.service_pay_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText(R.string.txt_service_pay);
		from = getIntent().getIntExtra("extra_service_from", 0);

		productId = getIntent().getStringExtra("extra_service_product_id");
		productName = getIntent().getStringExtra("extra_service_product_name");
		productPrice = getIntent().getDoubleExtra("extra_service_product_price", 0);
		yuandianCount = getIntent().getIntExtra("EXTRA_SERVICE_YUANDIAN_COUNT", 0);
		serviceType = getIntent().getIntExtra("extra_service_type", 0);
		paySale = getIntent().getStringExtra("extra_service_pay_sale");
		// A caller marked with from == 1 gets a back button that goes to the price list, keeping
		// the service type, instead of simply closing this screen.
		if (from == 1) {
			setLeftButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(ServicePayActivity.this, ServicePriceActivity.class);
					it.putExtra("extra_service_type", serviceType);
					gotoActivity(it, ActivityAnim.EXIT_RIGHT);
					finish();
				}
			});
		}
		if (Print.ENABLE_I) {
			Print.i(TAG, "bundle params[" + "productId=" + productId + ", productName=" + productName + ", productPrice=" + productPrice + ", yuandianCount=" + yuandianCount + ", serviceType="
                + serviceType + ", paySale=" + paySale + "]");
		}
		// Missing name or id, or a price of zero or below, closes the screen before views are
		// bound or the receiver is registered.
		if (TextUtils.isEmpty(productName) || productPrice <= 0 || TextUtils.isEmpty(productId)) {
			finish();
			return;
		}
		findViews();
		setListeners();
		refreshViews();

		IntentFilter intentFilter = new IntentFilter(ACTION_UMENG_PAY_SUCCESS_BROADCAST);
		// Registered only after validation passes, and it is paired with the unregister in
		// onDestroy.
		registerReceiver(mBroadcastReceiver, intentFilter);

		findData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The catch covers the early-return paths in onCreate, where the receiver was never
			// registered and unregisterReceiver would throw IllegalArgumentException.
			unregisterReceiver(this.mBroadcastReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDownFinish(int keyCode, KeyEvent event) {
		// Mirrors the custom left button: when from == 1, back opens the price list and the method
		// returns true to consume the key; otherwise the base class decides.
		if (keyCode == KeyEvent.KEYCODE_BACK && from == 1) {
			Intent it = new Intent(ServicePayActivity.this, ServicePriceActivity.class);
			it.putExtra("extra_service_type", serviceType);
			gotoActivity(it, ActivityAnim.EXIT_RIGHT);
			finish();
		} else {
			return super.onKeyDownFinish(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (isCloseProgressWhenAlipa) {
			dismissProgressDialog();
		}
		isCloseProgressWhenAlipa = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (layoutYuandian.getVisibility() == View.VISIBLE) {
			// Refreshed on every resume so the hint shows the current gold amount, truncated to an
			// int, for example 12.9 shows as 12.
			txtYuandianHint.setText(Html.fromHtml(getString(R.string.txt_service_pay_type_yuandian_hint, String.valueOf((int) FenteTix.loginAccount.getGoldAmount()))));
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onTaskResult(int state, BaseBean bean) {
		super.onTaskResult(state, bean);
		switch (state) {
		case TaskKey.PHOTO_LIST:
			if (bean.isStatusSuccess()) {
				PhotoListBean data = (PhotoListBean) bean;
				if (data.getData() != null) {
					FenteTix.loginAccount.setPhotoCount(data.getData().size());
				}
			}
			break;
		case TaskKey.PAYMENT_SUBSCRIBE_SERVICE:
			// The branch follows the same steps as the "9000" case in mHandler, but it prefers the
			// server's message for the success toast when one is present.
			if (bean.isStatusSuccess()) {
				if (this.serviceType == 1 || this.serviceType == 3) {
					SPTool.put(SPTool.getUserIdAppKey("key_pay_mail_service_date"), CommonTool.getCurrentDate());
				}
				sendBroadcast(new Intent(ACTION_UMENG_PAY_SUCCESS_BROADCAST));
				sendBroadcast(new Intent("action_user_profile_change"));
				sendBroadcast(new Intent("action_service_change"));
				if (this.serviceType == 1 && FenteTix.getSystemProperty().isAutoSayHi() && StringTool.isMale(FenteTix.loginAccount.getGender()) || (FenteTix.loginAccount.getPhotoCount() == 0 && StringTool
						.isMale(FenteTix.loginAccount.getGender()))
						&& this.serviceType != 3) {
					Intent it = new Intent(ServicePayActivity.this, ServicePayStatusActivity.class);
					it.putExtra("extra_pay_type", 1);
					it.putExtra("extra_service_type", this.serviceType);
					gotoActivity(it, ActivityAnim.ENTER_LEFT);
					finish();
				} else {
					if (!TextUtils.isEmpty(bean.getMsg())) {
						showToast(bean.getMsg());
					} else {
						showToast(R.drawable.ic_toast_success, R.string.alert_open_service_success);
					}
					finish(ActivityAnim.EXIT_RIGHT);
				}
			}
			// Runs whether or not the subscribe succeeded, so the dialog opened in onClick is
			// always closed.
			dismissProgressDialog();
			break;
		case TaskKey.PAYMENT_MINIMAL_ALIPAY_NOR_GENERATE_ORDE:
			responseAlipayClientOrder(false, bean);
			break;
		case TaskKey.PAYMENT_MINIMAL_ALIPAY_BANK_GENERATE_ORDE:
			responseAlipayClientOrder(true, bean);
			break;
		}
	}

	/**
	 * Each payment starts a new thread holding one payInfo string; its result string is wrapped in
	 * an SDK_PAY_FLAG message for mHandler to parse.
	 */
	class AlipayThread extends Thread {
		private String payInfo;

		AlipayThread(String payInfo) {
			this.payInfo = payInfo;
		}

		@Override
		public void run() {
			PayTask payTask = new PayTask(ServicePayActivity.this);
			// 调用pay方法，进入支付宝收银台页面，获取支付结果
			String result = payTask.pay(payInfo);

			Message msg = new Message();
			msg.what = SDK_PAY_FLAG;
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
	}

}
