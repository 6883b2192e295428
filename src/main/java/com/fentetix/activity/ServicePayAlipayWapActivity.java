/*
 * Pays for a service product through a web payment page shown in an embedded WebView. onCreate
 * reads the product from the intent extras, and findData asks the server for an order. For product
 * id "1", a first request returns an order id and fee, which then feed a second request for the
 * page's redirect URL. loadWapPage opens that URL and checks every page start. Reaching the
 * success callback address records the purchase, sends broadcasts and requests the account
 * summary, whose result updates the shared login account and closes the screen. The progress
 * dialog shows while pages load and hides when loading reaches 100 percent.
 */
package com.fentetix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.PaymentAlipayGenerateOrderBean;
import com.fentetix.task.bean.PaymentAmount;
import com.fentetix.task.bean.PaymentWapAliBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;

/**
 * 这个类是 关于无卡支付的Activity
 */
public class ServicePayAlipayWapActivity extends BaseTaskActivity {
    private static final String TAG = ServicePayAlipayWapActivity.class.getSimpleName();
    private static final boolean DEBUG = false;
    /**
     * Each started URL, with its query string removed, is compared against this address; a match
     * is how the screen learns the payment went through.
     */
    private static final String SUCCESS_CALLBACK_URL = "http://sp.payhost.example/wap/wapalipay-callback.do";//成功页面返回路径
    private static final String FAILURE_CALLBACK_URL = "http://wap.payhost.example/personal/home.do";//失败

    //声明变量
    private int serviceType;//服务类型
    private int yuandianCount;
    private String productId;//产品id
    private String productName;//产品名字
    private String paySale;//产品折扣
    private double productPrice;//产品价格
    private WebView webView;
    /**
     * Redirect URL returned by the server for the current order; onTaskResult sets it just before
     * loadWapPage reads it.
     */
    private String wapPayUrl;

    //声明添加控件
    private TextView txtBanner;//支付宝充值页面顶部提示框

    /**
     * Sends a VIP analytics event only when the product name contains "vip" in any letter case.
     * The price is truncated to an int to pick the key, so 30.0 selects the 30 key and 50.0 the 50
     * key.
     */
    private void UMCashCount(String productName, double cash) {
        String key = "";
        if (productName.toLowerCase().contains("vip")) {
            switch ((int) cash) {
                case 30:
                    key = "v2VipOpenCash_30Count";
                    break;
                case 50:
                    key = "v2VipOpenCash_50Count";
                    break;
                case 100:
                    key = "v2VipOpenCash_100Count";
                    break;
            }
            MobclickAgent.onEvent(this, key);
        }

    }

    /**
     * Two-step order request. With productId "1" the server first generates an order; onTaskResult
     * then swaps productId for the returned order id and calls back in here, which then takes the
     * second branch (unless that id is also "1") and asks for the page URL. Nothing is sent when
     * productId is empty. Both branches send the price formatted by StringTool.
     */
    private void findData() {//查找订单 PaymentAlipayGenerateOrderBean 是返回数据的javabean！
        showProgressDialog();
        if ("1".equals(productId)) {
            requestAsync(TaskKey.PAYMENT_ALIPAY_GENERATE_ORDER, "payment/alipay-generate-order.do",
                    PaymentAlipayGenerateOrderBean.class, new String[]{"money", StringTool.formatDecimalNumber(
                    productPrice), "productId", productId});
        } else if (!TextUtils.isEmpty(productId)) {
            requestAsync(TaskKey.PAYMENT_WAP_URL, "payment/wapalipay-generate-order.do",
                    PaymentWapAliBean.class, new String[]{"productId", productId, "money",
                    StringTool.formatDecimalNumber(productPrice)});
        }
    }

    private void findViews() {
        txtBanner = (TextView) findViewById(R.id.txtBanner);
        webView = (WebView) findViewById(R.id.webView);
    }

    /**
     * Attaches the chrome client that drives the progress dialog and enables JavaScript before
     * loading the order's page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWapPage() {

        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(wapPayUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (FAILURE_CALLBACK_URL.equals(url)) {
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                String baseUrl = url.split("\\?")[0];
                if (SUCCESS_CALLBACK_URL.equals(baseUrl)) {
                    // Service types 1 and 3 also store today's date under a per-user preference
                    // key.
                    if (serviceType == 1
                            || serviceType == 3) {
                        SPTool.put(SPTool.getUserIdAppKey("key_pay_mail_service_date"),
                                CommonTool.getCurrentDate());
                    }
                    UMCashCount(productName, productPrice);
                    sendBroadcast(new Intent("action_umeng_pay_success_broadcast"));
                    sendBroadcast(new Intent("action_service_change"));

                    // The account summary reports back under SERVICE_LIST, where member type and
                    // gold amount are refreshed and the screen closes.
                    showProgressDialog();
                    requestAsync(TaskKey.SERVICE_LIST, "payment/payment-account.do",
                            PaymentAmount.class);

                } else {
                    // Any other page start shows the dialog; WebChromeClient hides it again when
                    // progress reaches 100.
                    showProgressDialog();
                }
            }

            // Loads every link in this same WebView instead of handing it to another app, so
            // redirects still pass through onPageStarted and the callback check.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    /**
     * Fills the top banner from a formatted string resource with the product name, price and
     * discount, using an empty string when there is no discount, and renders it as HTML.
     */
    private void refreshViews() {//刷新控件
        String desc = getString(R.string.txt_service_pay_detail, productName,
                String.valueOf(StringTool.formatDecimalNumber(productPrice)),
                TextUtils.isEmpty(paySale) ? "" : paySale);
        txtBanner.setText(Html.fromHtml(desc));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no logged-in account nothing is set up here.
        if (isAccountLogin()) {
            setContentView(R.layout.service_pay_alipay_wap_activity);
            visibleTitleBar();
            setLeftBackButton(true);
            setTitleText(R.string.txt_service_pay_alpay_wap);
            productId = getIntent().getStringExtra("extra_service_product_id");
            productName = getIntent().getStringExtra("extra_service_product_name");
            productPrice = getIntent().getDoubleExtra("extra_service_product_price", 0);
            yuandianCount = getIntent().getIntExtra("EXTRA_SERVICE_YUANDIAN_COUNT", 0);
            serviceType = getIntent().getIntExtra("extra_service_type", 0);
            paySale = getIntent().getStringExtra("extra_service_pay_sale");
            // Leaves at once if the intent lacks a name or id, or carries a price of zero or less,
            // as the order requests send both id and price.
            if (TextUtils.isEmpty(productName) || productPrice <= 0 || TextUtils.isEmpty(productId)) {
                finish();
            } else {
                findViews();
                findData();
                refreshViews();
                // Clears the WebView cache before any payment page loads; a failure here is
                // ignored so the order flow continues.
                if (webView != null) {
                    try {
                        webView.clearCache(true);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Back first steps through the WebView's history and only leaves the screen through the base
     * handler once there is no page to return to.
     */
    @Override
    public boolean onKeyDownFinish(int keyCode, KeyEvent event) {//监听退出动作
        boolean result = false;
        if (webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDownFinish(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onTaskResult(int taskTag, BaseBean result) {
        super.onTaskResult(taskTag, result);
        switch (taskTag) {
            // Result of the account summary requested after a successful payment.
            case TaskKey.SERVICE_LIST:
                dismissProgressDialog();
                if (result.isStatusSuccess()) {
                    PaymentAmount resultBean = (PaymentAmount) result;
                    FenteTix.loginAccount.setMemberType(resultBean.getData().getMemberType());
                    FenteTix.loginAccount
                            .setGoldAmount((int) resultBean.getData().getAccount());
                    // Opens the payment status screen when the buyer is male and either this is
                    // service type 1 with auto say-hi on, or the account has no photos and the
                    // type is not 3. Example: type 2, male, zero photos opens it; type 3, male,
                    // zero photos gets the success toast instead.
                    if ((serviceType == 1 && FenteTix.getSystemProperty()
                            .isAutoSayHi() && StringTool.isMale(FenteTix.loginAccount.getGender()))
                            || (FenteTix.loginAccount.getPhotoCount() == 0 && StringTool.isMale(FenteTix.loginAccount
                            .getGender()) &&
                            serviceType != 3)) {
                        Intent intent = new Intent(ServicePayAlipayWapActivity.this, ServicePayStatusActivity.class);
                        intent.putExtra("extra_service_type", serviceType);
                        intent.putExtra("extra_pay_type", 1);
                        gotoActivity(intent, ActivityAnim.ENTER_LEFT);
                        finish();
                        // Breaking here skips the exit-animation finish below, which serves the
                        // toast path and failed results.
                        break;
                    } else {
                        showToast(R.drawable.ic_toast_success, R.string.alert_open_service_success);
                    }
                }
                finish(ActivityAnim.EXIT_RIGHT);
                break;
            case TaskKey.PAYMENT_ALIPAY_GENERATE_ORDER:
                if (result.isStatusSuccess()) {
                    PaymentAlipayGenerateOrderBean resultBean = (PaymentAlipayGenerateOrderBean) result;
                    // From here productId holds the order id, which the next findData call sends.
                    productId = resultBean.getData().getOrderId();
                    String fee = resultBean.getData().getTotalFee();
                    double price = 0;
                    try {
                        // A missing or unparsable fee leaves price at 0 and the intent price is
                        // kept; a fee of "29.90" replaces it with 29.9.
                        price = Double.parseDouble(fee);
                    } catch (Exception e) {
                    }
                    if (price > 0) {
                        productPrice = price;
                    }
                    findData();
                } else {
                    dismissProgressDialog();
                    finish(ActivityAnim.EXIT_RIGHT);
                }
                break;
            case TaskKey.PAYMENT_WAP_URL:
                if (result.isStatusSuccess()) {
                    PaymentWapAliBean resultBean = (PaymentWapAliBean) result;
                    wapPayUrl = resultBean.getData().getRedirectURL();
                    // An empty redirect URL leaves no page to load, so the user is told the order
                    // failed and the screen closes.
                    if (TextUtils.isEmpty(wapPayUrl)) {
                        dismissProgressDialog();
                        showToast(R.string.alert_payment_order_gen_failed);
                        finish(ActivityAnim.EXIT_RIGHT);
                        return;
                    }
                    loadWapPage();
                } else {
                    dismissProgressDialog();
                    finish(ActivityAnim.EXIT_RIGHT);
                }
                break;
        }
    }

    /**
     * Ties the progress dialog to page loading: any progress below 100 shows it, and 100 hides it.
     */
    class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (progress == 100) {
                dismissProgressDialog();
            } else {
                showProgressDialog();
            }
            super.onProgressChanged(view, progress);
        }
    }
}
