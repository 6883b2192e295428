/*
 * Pays for a service product with a mobile prepaid card. The user picks an operator and a card
 * face value from two button groups, and the selection lives in each button's Boolean tag. A tap
 * clears its group's tags, marks the tapped button, then repaints and recomputes mOperator or
 * mMoney. Choosing an operator also resets the face value, and for TELECOM it hides layout300 and
 * the 30, 300 and 500 buttons. submit checks the inputs and posts card number, password, operator
 * and face value with the product id. onTaskResult records a success and either opens the status
 * screen or shows the server message before closing.
 */
package com.fentetix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;

/**
 * 这个类是 关于充值卡支付的Activity
 */
public class ServicePayPrepaidCardActivity extends BaseTaskActivity implements View.OnClickListener {

    //声明添加控件
    private TextView txtBanner;// 充值卡充值页面最顶部的提示
    private TextView txtPrepaidCard;// 充值卡充值页面的充值卡提示
    private TextView txtTelecomTxt;
    private TextView txtTip;//充值卡提示
    private Button btnWalkChina;//中国移动
    private Button btnUnicom;//中国联通
    private Button btnTelecom;//中国电信
    private Button btnPrepaidSubmit;//提交充值卡信息
    private Button btnThirtyYuan;
    private Button btnFiftyYuan;
    private Button btnHundredYuan;
    private Button btnTHundredYuan;
    private Button btnFHundredYuan;
    private EditText editPrepaidNum;//充值卡的卡号
    private EditText editPrepaidPwd;//充值卡的密码

    //声明变量
    private int serviceType;
    private int yuandianCount;
    private String productId;
    private String productName;
    private String paySale;
    private double productPrice;

    /**
     * Operator code sent as cardType: "SZX", "UNICOM" or "TELECOM", set in findViews and
     * operatorsChoice.
     */
    private String mOperator;
    /**
     * Chosen face value as a string such as "50". It is null after an operator change until an
     * amount is tapped, and submit refuses to send while it is empty.
     */
    private String mMoney;

    /**
     * Same analytics rule as the cash counter but with card keys: only names containing "vip"
     * count, and the price is truncated to int, so 100.0 picks the 100 key.
     */
    private void UMCardCount(String productName, double cash) {
        String key = "";
        if (productName.toLowerCase().contains("vip")) {
            switch ((int) cash) {
                case 30:
                    key = "v2VipOpenCard_30Count";
                    break;
                case 50:
                    key = "v2VipOpenCard_50Count";
                    break;
                case 100:
                    key = "v2VipOpenCard_100Count";
                    break;
            }
            MobclickAgent.onEvent(this, key);
        }

    }

    /**
     * Repaints the amount buttons, then takes mMoney from the first button whose tag is true,
     * checked from 30 up to 500. With no button selected, mMoney keeps its old value, so
     * operatorsChoice clears it first.
     */
    private void cardTypeChoice() {
        refreshCardTypeBackground();
        if ((Boolean) btnThirtyYuan.getTag()) {
            mMoney = "30";
        } else if ((Boolean) btnFiftyYuan.getTag()) {
            mMoney = "50";
        } else if ((Boolean) btnHundredYuan.getTag()) {
            mMoney = "100";
        } else if ((Boolean) btnTHundredYuan.getTag()) {
            mMoney = "300";
        } else if ((Boolean) btnFHundredYuan.getTag()) {
            mMoney = "500";
        }
    }

    /**
     * Besides binding views, gives every selection button a Boolean tag. The later (Boolean)
     * getTag casts would fail on a null tag, so this must run before refreshViews or any click.
     * The first operator button starts selected with code "SZX", and no amount is selected.
     */
    private void findViews() {
        txtBanner = (TextView) findViewById(R.id.txtBanner);
        txtPrepaidCard = (TextView) findViewById(R.id.txtPrepaidCard);
        txtTelecomTxt = (TextView) findViewById(R.id.txtTelecomTxt);
        txtTip = (TextView) findViewById(R.id.txtTip);
        btnWalkChina = (Button) findViewById(R.id.btnWalkChina);
        btnUnicom = (Button) findViewById(R.id.btnUnicom);
        btnTelecom = (Button) findViewById(R.id.btnTelecom);
        btnPrepaidSubmit = (Button) findViewById(R.id.btnPrepaidSubmit);
        btnThirtyYuan = (Button) findViewById(R.id.btnThirtyYuan);
        btnFiftyYuan = (Button) findViewById(R.id.btnFiftyYuan);
        btnHundredYuan = (Button) findViewById(R.id.btnHundredYuan);
        btnTHundredYuan = (Button) findViewById(R.id.btnTHundredYuan);
        btnFHundredYuan = (Button) findViewById(R.id.btnFHundredYuan);
        editPrepaidNum = (EditText) findViewById(R.id.editPrepaidNum);
        editPrepaidPwd = (EditText) findViewById(R.id.editPrepaidPwd);

        restoreOperatorsState();
        btnWalkChina.setTag(true);
        mOperator = "SZX";//获取充值的类型
        restoreCardTypeState();
    }

    /**
     * Runs on every operator change. It drops the chosen amount and all amount tags, so the user
     * must pick a face value again, then sets mOperator, the card hint and the visible amount set.
     * cardTypeChoice runs before mOperator is updated, and the 50 button background is then set
     * again by restoreCardTypeNormal or restoreCardTypeTelecom.
     */
    private void operatorsChoice() {
        mMoney = null;
        restoreCardTypeState();
        cardTypeChoice();
        refresOperatorsBackground();
        if ((Boolean) btnWalkChina.getTag()) {
            mOperator = "SZX";
            txtPrepaidCard.setText(R.string.txt_service_pay_type_mobile_card_walkChina_hint);
            restoreCardTypeNormal();
        } else if ((Boolean) btnUnicom.getTag()) {
            mOperator = "UNICOM";
            txtPrepaidCard.setText(R.string.txt_service_pay_type_mobile_card_unicom_hint);
            restoreCardTypeNormal();
        } else if ((Boolean) btnTelecom.getTag()) {
            mOperator = "TELECOM";
            txtPrepaidCard.setText(R.string.txt_service_pay_type_mobile_card_telecom_hint);
            restoreCardTypeTelecom();
        }
    }

    /**
     * Marks the selected operator with the _r1 drawable and white text and the others with the
     * plain drawable and black text, then shows that operator's tip. The last branch covers
     * TELECOM and also the case where no operator is selected.
     */
    private void refresOperatorsBackground() {
        btnWalkChina.setBackgroundResource((Boolean) btnWalkChina.getTag() ? R.drawable.thirty_yuan_r1
                : R.drawable.thirty_yuan);
        btnWalkChina.setTextColor(getResources().getColor(
                (Boolean) btnWalkChina.getTag() ? android.R.color.white : android.R.color.black));

        btnUnicom.setBackgroundResource((Boolean) btnUnicom.getTag() ? R.drawable.fifty_yuan_r1
                : R.drawable.fifty_yuan);
        btnUnicom.setTextColor(getResources().getColor((Boolean) btnUnicom.getTag() ? android.R.color.white
                : android.R.color.black));

        btnTelecom.setBackgroundResource((Boolean) btnTelecom.getTag() ? R.drawable.f_hundred_yuan_r1
                : R.drawable.f_hundred_yuan);
        btnTelecom
                .setTextColor(getResources().getColor(
                        (Boolean) btnTelecom.getTag() ? android.R.color.white : android.R.color.black));

        if ((Boolean) btnWalkChina.getTag()) {
            txtTip.setText(R.string.txt_service_pay_type_mobile_card_walkChina_tip);
        } else if ((Boolean) btnUnicom.getTag()) {
            txtTip.setText(R.string.txt_service_pay_type_mobile_card_unicom_tip);
        } else {
            txtTip.setText(R.string.txt_service_pay_type_mobile_card_telecom_tip);
        }
    }

    /**
     * Selected amount buttons get the _r1 drawable. Under TELECOM the 50 button uses the thirty
     * drawables, matching what restoreCardTypeTelecom sets.
     */
    private void refreshCardTypeBackground() {
        btnThirtyYuan.setBackgroundResource((Boolean) btnThirtyYuan.getTag() ? R.drawable.thirty_yuan_r1
                : R.drawable.thirty_yuan);
        if ("TELECOM".equals(mOperator)) {
            btnFiftyYuan.setBackgroundResource((Boolean) btnFiftyYuan.getTag() ? R.drawable.thirty_yuan_r1
                    : R.drawable.thirty_yuan);
        } else {
            btnFiftyYuan.setBackgroundResource((Boolean) btnFiftyYuan.getTag() ? R.drawable.fifty_yuan_r1
                    : R.drawable.fifty_yuan);
        }
        btnHundredYuan.setBackgroundResource((Boolean) btnHundredYuan.getTag() ? R.drawable.f_hundred_yuan_r1
                : R.drawable.f_hundred_yuan);
        btnTHundredYuan.setBackgroundResource((Boolean) btnTHundredYuan.getTag() ? R.drawable.t_hundred_yuan_r1
                : R.drawable.t_hundred_yuan);
        btnFHundredYuan.setBackgroundResource((Boolean) btnFHundredYuan.getTag() ? R.drawable.f_hundred_yuan_r1
                : R.drawable.f_hundred_yuan);
    }

    /**
     * Sets the banner the same way as the web payment screen, then applies the initial operator
     * selection made in findViews, which also leaves mMoney null.
     */
    private void refreshViews() {
        String desc = getString(R.string.txt_service_pay_detail, productName,
                StringTool.formatDecimalNumber(productPrice), TextUtils.isEmpty(paySale) ? ""
                        : paySale);
        txtBanner.setText(Html.fromHtml(desc));

        operatorsChoice();
        cardTypeChoice();
    }

    //恢复卡类型得正常
    private void restoreCardTypeNormal() {
        // Makes layout300 and the 30, 300 and 500 buttons visible again and puts the 50 button
        // back on its own drawable.
        findViewById(R.id.layout300).setVisibility(View.VISIBLE);
        btnThirtyYuan.setVisibility(View.VISIBLE);
        btnTHundredYuan.setVisibility(View.VISIBLE);
        btnFHundredYuan.setVisibility(View.VISIBLE);
        txtTelecomTxt.setVisibility(View.GONE);
        btnFiftyYuan.setBackgroundResource(R.drawable.fifty_yuan);
    }

    private void restoreCardTypeState() {
        btnThirtyYuan.setTag(false);
        btnFiftyYuan.setTag(false);
        btnHundredYuan.setTag(false);
        btnTHundredYuan.setTag(false);
        btnFHundredYuan.setTag(false);
    }

    /**
     * TELECOM layout: hides layout300 and the 30, 300 and 500 buttons and gives the 50 button the
     * thirty drawable.
     */
    private void restoreCardTypeTelecom() {
        findViewById(R.id.layout300).setVisibility(View.GONE);
        btnThirtyYuan.setVisibility(View.GONE);
        btnTHundredYuan.setVisibility(View.GONE);
        btnFHundredYuan.setVisibility(View.GONE);
        txtTelecomTxt.setVisibility(View.GONE);
        btnFiftyYuan.setBackgroundResource(R.drawable.thirty_yuan);
    }

    private void restoreOperatorsState() {
        btnWalkChina.setTag(false);
        btnUnicom.setTag(false);
        btnTelecom.setTag(false);
    }

    private void setListeners() {
        btnWalkChina.setOnClickListener(this);
        btnUnicom.setOnClickListener(this);
        btnTelecom.setOnClickListener(this);
        btnThirtyYuan.setOnClickListener(this);
        btnFiftyYuan.setOnClickListener(this);
        btnHundredYuan.setOnClickListener(this);
        btnTHundredYuan.setOnClickListener(this);
        btnFHundredYuan.setOnClickListener(this);
        btnPrepaidSubmit.setOnClickListener(this);
    }

    /**
     * Checks run in order (face value, card number, password), so only the first missing item is
     * reported. The money sent is the card face value from mMoney, not productPrice.
     */
    private void submit() {//提交充值卡信息
        hideKeyboard();
        if (TextUtils.isEmpty(mMoney)) {
            showToast("请选择面额");
            return;
        }
        if (TextUtils.isEmpty(editPrepaidNum.getText().toString())) {
            showToast("请输入充值卡序列号");
        } else if (TextUtils.isEmpty(editPrepaidPwd.getText().toString())) {
            showToast("请输入充值卡密码");
        } else if (!TextUtils.isEmpty(mOperator)) {
            showProgressDialog();
            requestAsync(TaskKey.PAYMENT_MOBILE_CARD_PAYMENT, "payment/payment.do", BaseBean.class,
                    new String[]{
                            "cardNo", editPrepaidNum.getText().toString(),
                            "cardPwd", editPrepaidPwd.getText().toString(),
                            "cardType", mOperator,
                            "money", mMoney,
                            "productId", productId
                    });
            hideKeyboard();
        }
    }

    /**
     * A tap on an already selected button changes nothing. Otherwise the tapped button's group is
     * cleared, the button is marked and the choice recomputed, so after a tap exactly one button
     * in that group is selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrepaidSubmit:
                submit();
                break;
            case R.id.btnThirtyYuan:
            case R.id.btnFiftyYuan:
            case R.id.btnHundredYuan:
            case R.id.btnTHundredYuan:
            case R.id.btnFHundredYuan:
                if (!(Boolean) v.getTag()) {
                    restoreCardTypeState();
                    v.setTag(true);
                    cardTypeChoice();
                }
                break;
            case R.id.btnWalkChina:
            case R.id.btnUnicom:
            case R.id.btnTelecom:
                if (!(Boolean) v.getTag()) {
                    restoreOperatorsState();
                    v.setTag(true);
                    operatorsChoice();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same entry checks as the web payment screen: finish when name or id is empty or the
        // price is not positive.
        if (isAccountLogin()) {
            setContentView(R.layout.service_pay_prepaid_card_activity);
            visibleTitleBar();
            setLeftBackButton(true);
            setTitleText(R.string.txt_service_pay_type_mobile_card);
            productId = getIntent().getStringExtra("extra_service_product_id");
            productName = getIntent().getStringExtra("extra_service_product_name");
            productPrice = getIntent().getDoubleExtra("extra_service_product_price", 0);
            yuandianCount = getIntent().getIntExtra("EXTRA_SERVICE_YUANDIAN_COUNT", 0);
            serviceType = getIntent().getIntExtra("extra_service_type", 0);
            paySale = getIntent().getStringExtra("extra_service_pay_sale");
            if (TextUtils.isEmpty(productName) || productPrice <= 0 || TextUtils.isEmpty(productId)) {
                finish();
            } else {
                // findViews must come first because it sets the tags that refreshViews reads.
                findViews();
                setListeners();
                refreshViews();
            }
        }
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
            case TaskKey.PAYMENT_MOBILE_CARD_PAYMENT:
                // On success, service types 1 and 3 store today's date under a per-user key, and
                // the analytics event and pay-success broadcast go out.
                if (result.isStatusSuccess()) {
                    if (serviceType == 1
                            || serviceType == 3) {
                        SPTool.put(SPTool.getUserIdAppKey("key_pay_mail_service_date"),
                                CommonTool.getCurrentDate());
                    }
                    UMCardCount(productName, productPrice);
                    sendBroadcast(new Intent("action_umeng_pay_success_broadcast"));
                    // The follow-up screen or dialog appears only when the server sent a message;
                    // with an empty message the activity stays open after the progress dialog is
                    // dismissed.
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        // Same rule as the web payment screen: the buyer is male and either this
                        // is type 1 with auto say-hi on, or the account has no photos and the type
                        // is not 3. Here the status screen gets pay type 2.
                        if ((serviceType == 1 && FenteTix.getSystemProperty()
                                .isAutoSayHi() && StringTool.isMale(FenteTix.loginAccount.getGender()))
                                || (FenteTix.loginAccount.getPhotoCount() == 0 && StringTool.isMale(FenteTix.loginAccount
                                .getGender()) &&
                                serviceType != 3)) {
                            Intent intent = new Intent(this, ServicePayStatusActivity.class);
                            intent.putExtra("extra_pay_type", 2);
                            intent.putExtra("extra_service_type", serviceType);
                            gotoActivity(intent, ActivityAnim.ENTER_LEFT);
                            finish();
                        } else {
                            // Shows the server's message, and pressing OK closes the screen with
                            // the exit animation.
                            DialogTool.buildAlertDialog(this, 0,
                                    getString(R.string.alert_alert),
                                    result.getMsg(),
                                    getString(R.string.btn_ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish(ActivityAnim.EXIT_RIGHT);
                                        }
                                    }, null, null).show();
                        }
                    }
                }
                // Closes the dialog shown in submit whether or not the payment succeeded.
                dismissProgressDialog();
                break;
        }
    }
}
