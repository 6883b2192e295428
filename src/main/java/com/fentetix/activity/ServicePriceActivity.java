/*
 * Shows the products a user can buy for one of three paid services (reply, VIP or yuandian): a
 * paging banner of feature images sits above a list of price rows, and picking a product opens
 * ServicePayActivity. onCreate reads the service type and entry-point flags from the Intent, picks
 * the banner images and starting page, and starts a self-rescheduling Handler that advances the
 * pager every three seconds until the user touches it. The first onResume requests the account's
 * payment state. Only when that succeeds does findData request the product list for the current
 * type; onTaskResult then fills mData and rebuilds the rows, choosing a row layout from the
 * template type the server returns. The content area stays hidden until a product list arrives,
 * and a service-change broadcast clears isInitData so the next onResume repeats both requests.
 */
package com.fentetix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.alipay.MinAlipayPaymentManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.PaymentAmount;
import com.fentetix.task.bean.ServiceProductBean;
import com.fentetix.task.bean.ServiceProductBean.Product;
import com.fentetix.utility.StringTool;
import com.fentetix.widget.TimerLayout;

import java.util.ArrayList;
import java.util.List;

public class ServicePriceActivity extends BaseTaskActivity {

	/**
	 * Service type read from the extra_service_type extra; any other value makes onCreate finish
	 * the activity.
	 */
	public static final int TYPE_REPLY_SERVICE = 1;
	public static final int TYPE_VIP_SERVICE = 2;
	public static final int TYPE_YUANDIAN_SERVICE = 3;

	/**
	 * Entry-point flags are distinct powers of two, so several can be combined into one
	 * extra_service_from value and tested with a bitwise AND; for example 4 | 64 = 68 carries both
	 * the third-data and reply-mail bits.
	 */
	public static final int FROM_VIP_REPLY_RATE = 1;
	public static final int FROM_VIP_PERMISSION = 2;
	public static final int FROM_THIRD_DATA = 4;
	public static final int FROM_VIP_LOOK_ME = 8;
	public static final int FROM_VIP_ATTENTION_ME = 16;
	public static final int FROM_REPLY_SHOW_PROFILE = 32;
	public static final int FROM_REPLY_REPLY_MAIL = 64;
	public static final int FROM_REPLY_WRITE_MAIL = 128;
	public static final int FROM_ORIGAMI = 256;

	private View layoutVp;
	private ViewGroup layoutPriceList;

	private TextView txtIntroduce;
	private TextView txtBanner;
	private TextView txtBL, txtBR;
	private View layoutBuyBanner;
	private ImageView imgBannerIcon;
	private TextView txtPermissionTitle, txtPermissionMsg;
	private LinearLayout bannerIndicator;
	private ImageView[] bannerTips;
	/**
	 * Banner image resources. The length is also the number of indicator dots and the modulus that
	 * maps a pager position back to a dot. It stays null for the yuandian service, which skips the
	 * banner setup.
	 */
	private int[] bannerImageIds;
	private ViewPager mPager;
	private TextView txtDeclaration;

	private int mServiceType;
	private int mServiceFrom;
	private boolean isGold;
	private boolean isVip;
	/**
	 * String resource used as the format for product names in buildItemView; set per service type
	 * in onCreate.
	 */
	private int productUnitId = 0;

	/**
	 * Products from the latest successful list response; cleared and refilled on each one, and
	 * read by position by every row builder.
	 */
	private ArrayList<Product> mData = new ArrayList<ServiceProductBean.Product>();

	/**
	 * False until the first onResume starts the account request; the service-change receiver sets
	 * it back to false to force a reload.
	 */
	private boolean isInitData = false;
	/**
	 * Set while handling the account response for a non-member VIP coming from a reply-rate or
	 * permission entry; read later, when the VIP product list arrives, to decide whether to show
	 * layoutBuyBanner.
	 */
	private boolean isLayoutBuyBannerVisible = false;

	/**
	 * Cleared by the first touch on the pager, which ends the auto-flip chain; nothing here sets
	 * it back to true.
	 */
	private boolean isAutoFlip = true;
	/**
	 * Next pager position the auto-flip handler will scroll to; incremented after each flip.
	 */
	private int currentPage;

	/**
	 * Analytics event name; when non-empty, onCreate logs it and copies it onto
	 * ServicePayActivity.UMengFunnel.
	 */
	public static String UMengFunnel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a logged-in account nothing below runs: no layout, banner or receiver, which is
		// why onDestroy tolerates a failed unregister.
		if(!isAccountLogin()){
			return;
		}
		setContentView(R.layout.service_price_activity);

		mServiceType = getIntent().getIntExtra("extra_service_type", 0);
		mServiceFrom = getIntent().getIntExtra("extra_service_from", 0);
		isGold = getIntent().getBooleanExtra("extra_is_gold", false);
		isVip = getIntent().getBooleanExtra("extra_is_vip", false);

		visibleTitleBar();
		setLeftBackButton(true);
		// Content stays hidden until a product list response arrives in onTaskResult.
		setContentViewVisible(false);

		findViews();
		// Each service type sets its name format, intro text and banner; yuandian leaves
		// bannerImageIds null, so the banner block below is skipped.
		switch (mServiceType) {
		case TYPE_REPLY_SERVICE:
			productUnitId = R.string.txt_product_reply_unit;

			// Male users get seven reply banner images, everyone else three; the start-page
			// arithmetic below depends on these counts.
			if (StringTool.isMale(FenteTix.loginAccount.getGender())) {
				bannerImageIds = new int[] { R.drawable.pay_reply_male_ic1, R.drawable.pay_reply_male_ic2, R.drawable.pay_reply_male_ic3, R.drawable.pay_reply_male_ic4,
						R.drawable.pay_reply_male_ic5, R.drawable.pay_reply_male_ic6, R.drawable.pay_reply_male_ic7 };
			} else {
				bannerImageIds = new int[] { R.drawable.pay_reply_female_ic1, R.drawable.pay_reply_female_ic2, R.drawable.pay_reply_female_ic3 };
			}
			// Starts at a multiple of the image count, so position % length is 0, the first dot;
			// with 7 images the default start is 700.
			currentPage = bannerImageIds.length * 100;
			// Entry flags are checked in this order and the first match wins. For third-data
			// entries: male, 7 images, n = 4 gives page 700 + 7 - 4 = 703, and 703 % 7 = 3 selects
			// the fourth image; female, 3 images, n = 1 gives page 302, index 2.
			if ((this.mServiceFrom & FROM_THIRD_DATA) == FROM_THIRD_DATA) {
				int n = (!StringTool.isMale(FenteTix.loginAccount.getGender())) ? 1 : 4;
				currentPage = bannerImageIds.length * 100 + bannerImageIds.length -n;
			}
			else if (StringTool.isMale(FenteTix.loginAccount.getGender()) && ((mServiceFrom & FROM_REPLY_SHOW_PROFILE) == FROM_REPLY_SHOW_PROFILE)) {
				// Only for male users from the profile entry: 700 + 7 - 2 = 705, and 705 % 7 = 5
				// selects the sixth image.
				currentPage = bannerImageIds.length * 100 + bannerImageIds.length - 2;
			} else if ((mServiceFrom & FROM_REPLY_REPLY_MAIL) == FROM_REPLY_REPLY_MAIL) {
				// Reply-mail entry lands on index 1 and write-mail entry on index 0, both offset
				// by length * 100.
				currentPage = bannerImageIds.length * 100 + 1;
			} else if ((mServiceFrom & FROM_REPLY_WRITE_MAIL) == FROM_REPLY_WRITE_MAIL) {
				currentPage = bannerImageIds.length * 100 + 0;
			} else if ((mServiceFrom & FROM_ORIGAMI) == FROM_ORIGAMI) {
				// Uses length - 1 without the *100 offset, for example page 6 with 7 images or
				// page 2 with 3, which still maps to the last image.
				currentPage = bannerImageIds.length - 1;
			}
			break;
		case TYPE_VIP_SERVICE:
			productUnitId = R.string.txt_product_vip_unit;
			txtIntroduce.setText(R.string.txt_service_vip_introduce);
			// Seven slots matching the seven layouts from getViewList; here the array only
			// supplies the count for the dots and the modulus, since the VIP adapter is built from
			// views.
			bannerImageIds = new int[7];
			// The raw entry flag value becomes the starting pager position, for example 2 for the
			// permission entry.
			currentPage = mServiceFrom;
			
			MobclickAgent.onEvent(this, "v2ShowVip");
			break;
		case TYPE_YUANDIAN_SERVICE:
			productUnitId = R.string.txt_product_yuandian_unit;
			txtIntroduce.setText(R.string.txt_service_yuandian_introduce);
			break;
		default:
			finish();
			return;
		}

		// Builds one indicator dot per banner image with the first marked as selected, then wires
		// the pager and starts auto-flipping.
		if (bannerImageIds != null && bannerImageIds.length > 0) {
			bannerTips = new ImageView[bannerImageIds.length];
			for (int i = 0; i < bannerTips.length; i++) {
				ImageView imageView = new ImageView(this);
				LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// 12 px left margin spaces the dots; setMargins takes pixels.
				mLayoutParams.setMargins(12, 0, 0, 0);
				imageView.setLayoutParams(mLayoutParams);
				bannerTips[i] = imageView;
				if (i == 0) {
					bannerTips[i].setBackgroundResource(R.drawable.pay_navi_check);
				} else {
					bannerTips[i].setBackgroundResource(R.drawable.pay_navi_normal);
				}
				// 同时需要添加到容器上
				bannerIndicator.addView(imageView);
			}

			// Keeps the dots in step with the pager; the modulo maps large positions such as 703
			// back to dot 3.
			mPager.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					setImageBackground(position % bannerImageIds.length);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			// Any touch on the pager stops auto-flip for the rest of this activity; returning
			// false leaves the event to the pager, so swiping still works.
			mPager.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					isAutoFlip = false;
					return false;
				}
			});

			if (mServiceType == TYPE_VIP_SERVICE) {
				mPager.setAdapter(new PayVipViewPageAdapter(getViewList()));
			} else {
				mPager.setAdapter(new PayViewPageAdapter(this, bannerImageIds));
			}

			// Jumps to the chosen start page before the first auto-flip, which then scrolls to
			// that same position and increments it.
			mPager.setCurrentItem(currentPage);
			startAutoFlip();
		}

		// Listens for service changes so that the next onResume reloads; unregistered in
		// onDestroy.
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("action_service_change");
		registerReceiver(mServiceChangeReceiver, mIntentFilter);

		if(!TextUtils.isEmpty(UMengFunnel)){
			ServicePayActivity.UMengFunnel = UMengFunnel;
			MobclickAgent.onEvent(this, UMengFunnel);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending auto-flip message so the handler does not touch the pager after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		// unregisterReceiver throws IllegalArgumentException when the receiver was never
		// registered, which happens when onCreate returned early for a missing login or an unknown
		// type.
		try {
			unregisterReceiver(mServiceChangeReceiver);
		} catch (Exception e) {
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
		// Runs the account request once per load; the broadcast receiver re-arms it.
		if (!isInitData) {
			isInitData = true;
			findPermission();
		}
		MobclickAgent.onResume(this);
	}

	/**
	 * Returns the seven VIP banner pages in display order; the count matches the seven-element
	 * bannerImageIds set in onCreate, so dots and pages line up.
	 */
	private List<View> getViewList() {
		List<View> viewList = new ArrayList<View>();
		View view1 = getLayoutInflater().inflate(R.layout.vip_item_1, null);
		View view2 = getLayoutInflater().inflate(R.layout.vip_item_2, null);
		View view4 = getLayoutInflater().inflate(R.layout.vip_item_4, null);
		View view5 = getLayoutInflater().inflate(R.layout.vip_item_5, null);
		View view6 = getLayoutInflater().inflate(R.layout.vip_item_6, null);
		View view7 = getLayoutInflater().inflate(R.layout.vip_item_7, null);
		View view8 = getLayoutInflater().inflate(R.layout.vip_item_8, null);
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view4);
		viewList.add(view5);
		viewList.add(view6);
		viewList.add(view7);
		viewList.add(view8);
		return viewList;
	}

	/**
	 * Marks only the dot at selectItems as checked and every other dot as normal; an index outside
	 * the range leaves all dots normal.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < bannerTips.length; i++) {
			if (i == selectItems) {
				bannerTips[i].setBackgroundResource(R.drawable.pay_navi_check);
			} else {
				bannerTips[i].setBackgroundResource(R.drawable.pay_navi_normal);
			}
		}
	}

	/**
	 * Posts the first flip with no delay; handleMessage keeps re-posting while isAutoFlip holds.
	 */
	private void startAutoFlip() {
		handler.sendEmptyMessageDelayed(0, 0);
	}

	/**
	 * Auto-flip loop: each message smooth-scrolls to currentPage, advances it and schedules the
	 * next message in 3000 ms. Once isAutoFlip is false no new message is queued, so the loop
	 * stops for good.
	 */
	Handler handler = new Handler() {
		/** 每当接收到消息就会执行此方法 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isAutoFlip) {
				mPager.setCurrentItem(currentPage, true);
				currentPage++;
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		}
	};

	/**
	 * Row builder for the yuandian list, which is not template based; every previous row is
	 * removed first so repeated loads do not stack.
	 */
	private void buildPriceList() {
		layoutPriceList.removeAllViews();

		for (int i = 0; i < mData.size(); i++) {
			View mView = buildItemView(i);
			layoutPriceList.addView(mView);
		}
	}

	/**
	 * Builds one price row from mData at position using the single older layout. Name and
	 * price-per-day text depend on the service type, a present logo switches to the alternate name
	 * block, and the row click opens payment for this product.
	 */
	private View buildItemView(int position) {
		View view = getLayoutInflater().inflate(R.layout.service_product_item, null);
		Holder holder = new Holder();
		holder.layoutItem = view.findViewById(R.id.layoutItem);
		holder.layoutProductName = view.findViewById(R.id.layoutProductName);
		holder.layoutProductName2 = view.findViewById(R.id.layoutProductName2);
		holder.layoutOldMoney = view.findViewById(R.id.layoutOldMoney);
		holder.txtProductName = (TextView) view.findViewById(R.id.txtProductName);
		holder.txtProductPpd = (TextView) view.findViewById(R.id.txtProductPpd);
		holder.txtProductName2 = (TextView) view.findViewById(R.id.txtProductName2);
		holder.txtProductPpd2 = (TextView) view.findViewById(R.id.txtProductPpd2);
		holder.imgPromotionsBanner = (TextView) view.findViewById(R.id.imgPromotionsBanner);
		holder.txtOldMoney = (TextView) view.findViewById(R.id.txtOldMoney);
		holder.txtMoney = (TextView) view.findViewById(R.id.txtMoney);
		holder.imgHot = (ImageView) view.findViewById(R.id.imgHot);

		Product mProduct = mData.get(position);

		String pName = null;
		String pPpd = null;
		switch (mServiceType) {
		case TYPE_REPLY_SERVICE:
		case TYPE_VIP_SERVICE:
			// Reply and VIP products are sold by month, and the month count fills the unit format.
			pName = getString(productUnitId, mProduct.getMonth());
			// Single-digit month counts get two trailing spaces, so 9 is padded and 10 is not.
			if (mProduct.getMonth() < 10) {
				pName += "  ";
			}
			// Price per day divides the total by 30-day months: 90 for 3 months gives 90 / (3 *
			// 30) = 1, formatted by StringTool.formatDecimalNumber.
			pPpd = getString(R.string.txt_product_ppd_unit, StringTool.formatDecimalNumber(mProduct.getMoney() / (mProduct.getMonth() * 30)));
			break;
		case TYPE_YUANDIAN_SERVICE:
			// Yuandian rows are named by their count and show a fixed price-per-day string.
			pName = getString(productUnitId, mProduct.getYuandianCount());
			pPpd = getString(R.string.txt_product_yuandian_ppd);
			break;
		}

		// With a present logo, the second name block carries name, logo and price-per-day; the
		// first is made INVISIBLE rather than GONE, so the row keeps its space.
		if (!TextUtils.isEmpty(mProduct.getPresentLogo())) {
			holder.layoutProductName.setVisibility(View.INVISIBLE);
			holder.layoutProductName2.setVisibility(View.VISIBLE);
			holder.txtProductName2.setText(pName);
			holder.imgPromotionsBanner.setText(mProduct.getPresentLogo());
			if (!TextUtils.isEmpty(pPpd)) {
				holder.txtProductPpd2.setText(pPpd);
				holder.txtProductPpd2.setVisibility(View.VISIBLE);
			} else {
				holder.txtProductPpd2.setVisibility(View.GONE);
			}
		} else {
			holder.layoutProductName.setVisibility(View.VISIBLE);
			holder.layoutProductName2.setVisibility(View.INVISIBLE);
			holder.txtProductName.setText(pName);
			if (!TextUtils.isEmpty(pPpd)) {
				holder.txtProductPpd.setText(pPpd);
				holder.txtProductPpd.setVisibility(View.VISIBLE);
			} else {
				holder.txtProductPpd.setVisibility(View.GONE);
			}
		}
		// The struck-out old price is hidden when the server says not to show it, when it is 0, or
		// when it equals the current price; otherwise it is shown as an int, so 128.0 becomes 128.
		if ("0".equals(mProduct.getShowOldMoney()) || mProduct.getOldmoney() == 0 || mProduct.getOldmoney() == mProduct.getMoney()) {
			holder.layoutOldMoney.setVisibility(View.INVISIBLE);
		} else {
			holder.layoutOldMoney.setVisibility(View.VISIBLE);
			holder.txtOldMoney.setText(getString(R.string.txt_old_money_unit, String.valueOf((int)mProduct.getOldmoney())));
		}
		holder.txtMoney.setText(getString(R.string.txt_money_unit, String.valueOf((int)mProduct.getMoney())));
		// Only the exact string "1" shows the hot marker.
		if ("1".equals(mProduct.getHot())) {
			holder.imgHot.setVisibility(View.VISIBLE);
		} else {
			holder.imgHot.setVisibility(View.INVISIBLE);
		}
		// Background depends on position: a single row gets its own selector, the last of several
		// gets the full selector, and first and middle rows share the no-full selector.
		if (mData.size() == 1) {
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_selector);
		} else {
			if (position == 0) {
				holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
			} else if (position == mData.size() - 1) {
				holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_full_selector);
			} else {
				holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
			}
		}

		// Captures this row's product fields so the click opens ServicePayActivity for it.
		ItemClickListener itemClickListener = new ItemClickListener(mProduct.getProdcutId(), pName, mProduct.getMoney(), mProduct.getYuandianCount(), mServiceType, mProduct.getPaySale());
		holder.layoutItem.setOnClickListener(itemClickListener);

		return view;
	}

	/**
	 * Template-driven rebuild: the bean's template type picks the builder for every row (2, 3, 4,
	 * and anything else falls back to type 1), then the declaration text is replaced.
	 */
	private void buildPriceList(ServiceProductBean mProductBean) {
		layoutPriceList.removeAllViews();
		for (int i = 0; i < mData.size(); i++) {
			View mView = null;
			if (mProductBean.getTemplateType() == 2) {
				mView = buildItemViewType2(i);
			} else if (mProductBean.getTemplateType() == 3) {
				mView = buildItemViewType34(false,i);
			} else if (mProductBean.getTemplateType() == 4) {
				mView = buildItemViewType34(true,i);
			} else {
				mView = buildItemViewType1(i);
			}
			layoutPriceList.addView(mView);
		}

		// Clearing first keeps an earlier declaration from surviving a reload whose bean has none.
		txtDeclaration.setText("");
		if (!TextUtils.isEmpty(mProductBean.getDeclaration())) {
			txtDeclaration.setText(mProductBean.getDeclaration());
		}
	}

	/**
	 * Row for template 1 and any unknown template: name, price per day and price text come
	 * preformatted from the server instead of being built here.
	 */
	private View buildItemViewType1(int position) {
		View view = getLayoutInflater().inflate(R.layout.service_product_item_type_1, null);
		Holder holder = new Holder();
		holder.layoutItem = view.findViewById(R.id.layoutItem);
		holder.layoutProductName = view.findViewById(R.id.layoutProductName);
		holder.layoutProductName2 = view.findViewById(R.id.layoutProductName2);
		holder.layoutOldMoney = view.findViewById(R.id.layoutOldMoney);
		holder.txtProductName = (TextView) view.findViewById(R.id.txtProductName);
		holder.txtProductPpd = (TextView) view.findViewById(R.id.txtProductPpd);
		holder.txtProductName2 = (TextView) view.findViewById(R.id.txtProductName2);
		holder.txtProductPpd2 = (TextView) view.findViewById(R.id.txtProductPpd2);
		holder.imgPromotionsBanner = (TextView) view.findViewById(R.id.imgPromotionsBanner);
		holder.txtOldMoney = (TextView) view.findViewById(R.id.txtOldMoney);
		holder.txtMoney = (TextView) view.findViewById(R.id.txtMoney);
		holder.imgHot = (ImageView) view.findViewById(R.id.imgHot);
		holder.txtEndDate = (TextView) view.findViewById(R.id.txtEndDate);

		Product mProduct = mData.get(position);

		// Empty when the server gives no parent name; this same value is the product name passed
		// on click.
		String pName = "";
		if (!TextUtils.isEmpty(mProduct.getParentName())) {
			pName = mProduct.getParentName();
		}
		String pPpd = mProduct.getMoneyPerDay();

		if (!TextUtils.isEmpty(mProduct.getPresentLogo())) {
			holder.layoutProductName.setVisibility(View.INVISIBLE);
			holder.layoutProductName2.setVisibility(View.VISIBLE);
			holder.txtProductName2.setText(pName);
			holder.imgPromotionsBanner.setText(mProduct.getPresentLogo());
			if (!TextUtils.isEmpty(pPpd)) {
				holder.txtProductPpd2.setText(pPpd);
				holder.txtProductPpd2.setVisibility(View.VISIBLE);
			} else {
				holder.txtProductPpd2.setVisibility(View.GONE);
			}
		} else {
			holder.layoutProductName.setVisibility(View.VISIBLE);
			holder.layoutProductName2.setVisibility(View.INVISIBLE);
			holder.txtProductName.setText(pName);
			if (!TextUtils.isEmpty(pPpd)) {
				holder.txtProductPpd.setText(pPpd);
				holder.txtProductPpd.setVisibility(View.VISIBLE);
			} else {
				holder.txtProductPpd.setVisibility(View.GONE);
			}
		}
		// Unlike buildItemView, an old price equal to the current one is still shown; only the
		// show flag "0" or an old price at or below 0 hides it.
		if ("0".equals(mProduct.getShowOldMoney()) || 0 >= mProduct.getOldmoney()) {
			holder.layoutOldMoney.setVisibility(View.INVISIBLE);
		} else {
			holder.layoutOldMoney.setVisibility(View.VISIBLE);
			holder.txtOldMoney.setText(getString(R.string.txt_old_money_unit, String.valueOf((int)mProduct.getOldmoney())));
		}

		// Displayed price is the server's text, empty when missing; the numeric money is still
		// what the click passes on.
		String moneyStr = TextUtils.isEmpty(mProduct.getShowMoney()) ? "" : mProduct.getShowMoney();
		holder.txtMoney.setText(moneyStr);

		if ("1".equals(mProduct.getHot())) {
			holder.imgHot.setVisibility(View.VISIBLE);
		} else {
			holder.imgHot.setVisibility(View.INVISIBLE);
		}

		// End date is set only when present, leaving the layout's default text otherwise.
		if (!TextUtils.isEmpty(mProduct.getEndDate())) {
			holder.txtEndDate.setText(mProduct.getEndDate());
		}

		if (mData.size() == 1) {
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_selector);
		} else {
			if (position == 0) {
				holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
			} else if (position == mData.size() - 1) {
				holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_full_selector);
			} else {
				holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
			}
		}

		ItemClickListener itemClickListener = new ItemClickListener(mProduct.getProdcutId(), pName, mProduct.getMoney(), mProduct.getYuandianCount(), mServiceType, mProduct.getPaySale());
		holder.layoutItem.setOnClickListener(itemClickListener);

		return view;
	}

	/**
	 * Row for template 2: one name block that is always visible, the present logo as a separate
	 * badge, and price-per-day hidden with INVISIBLE so the row layout keeps its space.
	 */
	private View buildItemViewType2(int position) {
		View view = getLayoutInflater().inflate(R.layout.service_product_item_type_2, null);
		Holder holder = new Holder();
		holder.layoutItem = view.findViewById(R.id.layoutItem);
		holder.layoutProductName = view.findViewById(R.id.layoutProductName);
		holder.imgPromotionsBanner = (TextView) view.findViewById(R.id.imgPromotionsBanner);
		holder.txtProductName = (TextView) view.findViewById(R.id.txtProductName);
		holder.txtProductPpd = (TextView) view.findViewById(R.id.txtProductPpd);
		holder.txtMoney = (TextView) view.findViewById(R.id.txtMoney);
		holder.imgHot = (ImageView) view.findViewById(R.id.imgHot);
		holder.txtEndDate = (TextView) view.findViewById(R.id.txtEndDate);

		Product mProduct = mData.get(position);

		String pName = "";
		if (!TextUtils.isEmpty(mProduct.getParentName())) {
			pName = mProduct.getParentName();
		}
		String pPpd = mProduct.getMoneyPerDay();

		holder.layoutProductName.setVisibility(View.VISIBLE);
		holder.txtProductName.setText(pName);
		if (!TextUtils.isEmpty(mProduct.getPresentLogo())) {
			holder.imgPromotionsBanner.setVisibility(View.VISIBLE);
			holder.imgPromotionsBanner.setText(mProduct.getPresentLogo());
		} else {
			holder.imgPromotionsBanner.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(pPpd)) {
			holder.txtProductPpd.setText(pPpd);
			holder.txtProductPpd.setVisibility(View.VISIBLE);
		} else {
			holder.txtProductPpd.setVisibility(View.INVISIBLE);
		}

		String monneyStr = TextUtils.isEmpty(mProduct.getShowMoney()) ? "" : mProduct.getShowMoney();
		holder.txtMoney.setText(monneyStr);

		if ("1".equals(mProduct.getHot())) {
			holder.imgHot.setVisibility(View.VISIBLE);
		} else {
			holder.imgHot.setVisibility(View.INVISIBLE);
		}

		if (!TextUtils.isEmpty(mProduct.getEndDate())) {
			holder.txtEndDate.setText(mProduct.getEndDate());
		}

		if (mData.size() == 1) {
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_selector);
		} else {
			if (position == 0) {
				holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
			} else if (position == mData.size() - 1) {
				holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_full_selector);
			} else {
				holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
			}
		}

		ItemClickListener itemClickListener = new ItemClickListener(mProduct.getProdcutId(), pName, mProduct.getMoney(), mProduct.getYuandianCount(), mServiceType, mProduct.getPaySale());
		holder.layoutItem.setOnClickListener(itemClickListener);

		return view;
	}

	private CheckBox[] template4CheckBox;
	/**
	 * Types 3 and 4 share one layout, and isMulti turns on the checkbox selection used by type 4.
	 * template4CheckBox is created with the size of mData and is created again whenever a rebuild
	 * has a different number of products.
	 */
	private View buildItemViewType34(boolean isMulti,final int position) {
		// Final so the timer callback below can hide this row's countdown area.
		final Holder holder = new Holder();
		View view = getLayoutInflater().inflate(R.layout.service_product_item_type_3, null);
		holder.layoutItem = view.findViewById(R.id.layoutItem);
		holder.layoutProductName = view.findViewById(R.id.layoutProductName);
		holder.imgPromotionsBanner = (TextView) view.findViewById(R.id.imgPromotionsBanner);
		holder.txtProductName = (TextView) view.findViewById(R.id.txtProductName);
		holder.txtDur = (TextView) view.findViewById(R.id.txtDur);
		holder.txtProductPpd = (TextView) view.findViewById(R.id.txtProductPpd);
		holder.txtMoney = (TextView) view.findViewById(R.id.txtMoney);
		holder.imgHot = (ImageView) view.findViewById(R.id.imgHot);
		holder.txtEndDate = (TextView) view.findViewById(R.id.txtEndDate);
		holder.txtSave = (TextView) view.findViewById(R.id.txtSave);
		holder.rb = (CheckBox) view.findViewById(R.id.radio);
		holder.giftTime = (TextView) view.findViewById(R.id.gift_time);
		holder.timerLayout = (TimerLayout) view.findViewById(R.id.timerLayout);
		holder.timerView=view.findViewById(R.id.gift_layout);

		// Final because the multi-select click listener reads it after this method returns.
		final Product mProduct = mData.get(position);

		String pName = "";
		if (!TextUtils.isEmpty(mProduct.getParentName())) {
			pName = mProduct.getParentName();
		}
		// Service amount text, empty when absent; appended to the name to form the product name
		// passed to payment.
		String pDur = "";
		if (!TextUtils.isEmpty(mProduct.getServiceAmount())) {
			pDur = mProduct.getServiceAmount();
		}
		String pPpd = mProduct.getMoneyPerDay();

		holder.layoutProductName.setVisibility(View.VISIBLE);
		holder.txtProductName.setText(pName);
		holder.txtDur.setText(pDur);
		if (!TextUtils.isEmpty(pPpd)) {
			holder.txtProductPpd.setText(pPpd);
			holder.txtProductPpd.setVisibility(View.VISIBLE);
		} else {
			holder.txtProductPpd.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(mProduct.getShowMoney())) {
			holder.txtMoney.setVisibility(View.GONE);
		}else {
			holder.txtMoney.setVisibility(View.VISIBLE);
			holder.txtMoney.setText(mProduct.getShowMoney());
		}
		if (!TextUtils.isEmpty(mProduct.getEndDate())) {
			holder.txtEndDate.setText(mProduct.getEndDate());
		}

		// Save text built from discount tip, save percentage, discount and present logo; shown
		// only when no countdown runs and the span is non-empty.
		SpannableString spanSaveS = StringTool.getPriceSaleSpanTemplate34(
				new String[]{  mProduct.getDiscountTip(),mProduct.getSavePercentage(),mProduct.getDiscount(),mProduct.getPresentLogo(),});

		// A positive remaining time shows the countdown labelled with the discount tip and hides
		// it when the timer reports timeOver; otherwise the countdown area is gone and the save
		// text may show instead.
		if(mProduct.getLeftSeconds()>0){
			holder.timerView.setVisibility(View.VISIBLE);
			holder.timerLayout.initStartTimer(mProduct.getLeftSeconds(),100);
			holder.timerLayout.setListener(new TimerLayout.TimerListener() {
				@Override
				public void timeOver() {
					holder.timerView.setVisibility(View.GONE);
				}
			});
			holder.giftTime.setText(mProduct.getDiscountTip());
		}else{
			holder.timerView.setVisibility(View.GONE);
			if (spanSaveS.length() > 0) {
				holder.txtSave.setVisibility(View.VISIBLE);
				holder.txtSave.setText(spanSaveS);
			}
		}

		if (mData.size() == 1) {
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_selector);
		} else {
			if (position == 0) {
				holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
			} else if (position == mData.size() - 1) {
				holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_full_selector);
			} else {
				holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
			}
		}

		// The name passed on is parent name plus service amount, using the empty-string fallbacks
		// above.
		ItemClickListener itemClickListener = new ItemClickListener(mProduct.getProdcutId(), pName + pDur, mProduct.getMoney(), mProduct.getYuandianCount(), mServiceType, mProduct.getPaySale());
		holder.layoutItem.setOnClickListener(itemClickListener);



		// Multi mode (template 4) makes the rows act like a radio group. The row click listener
		// set above is replaced, so tapping a row only moves the check and rebinds btnBuy, and
		// payment starts from btnBuy.
		if(isMulti){
			holder.rb.setVisibility(View.VISIBLE);
			// A product the server flags as checked is preselected and binds btnBuy; with several
			// flagged, the last one built owns the button.
			if(mProduct.getIsChecked()==1){
				holder.rb.setChecked(true);
				View buybutton= findViewById(R.id.btnBuy);
				buybutton.setOnClickListener(new ItemClickListener(mProduct.getProdcutId(), mProduct.getParentName() + mProduct.getServiceAmount(), mProduct.getMoney(), mProduct.getYuandianCount(), mServiceType, mProduct.getPaySale()));
			}

			// The array is reused when the product count is unchanged, and its slots are
			// overwritten during the rebuild; buildPriceList fills every position before any click
			// can read them.
			if(template4CheckBox==null || template4CheckBox.length!=mData.size()){
				template4CheckBox=new CheckBox[mData.size()];
			}
			template4CheckBox[position]=holder.rb;
			holder.layoutItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Checks only the tapped row's box and unchecks all others, then points btnBuy
					// at this row's product.
					for(int i=0;i<template4CheckBox.length;i++){
						if(i!=position){
							template4CheckBox[i].setChecked(false);
						}else{
							template4CheckBox[i].setChecked(true);
						}
						View buybutton= findViewById(R.id.btnBuy);
						buybutton.setOnClickListener(new ItemClickListener(mProduct.getProdcutId(), mProduct.getParentName() + mProduct.getServiceAmount(), mProduct.getMoney(), mProduct.getYuandianCount(), mServiceType, mProduct.getPaySale()));
					}
				}
			});

		}

		return view;
	}

	/**
	 * Caches the views used later; the pager area, member banner and buy banner start hidden, and
	 * only onTaskResult shows them, depending on membership and template.
	 */
	private void findViews() {
		layoutVp = findViewById(R.id.layoutVp);
		layoutPriceList = (ViewGroup) findViewById(R.id.layoutPriceList);
		txtIntroduce = (TextView) findViewById(R.id.txtIntroduce);
		txtBanner = (TextView) findViewById(R.id.txtBanner);
		txtBL = (TextView) findViewById(R.id.txtBL);
		txtBR = (TextView) findViewById(R.id.txtBR);
		layoutBuyBanner = findViewById(R.id.layoutBuyBanner);
		imgBannerIcon = (ImageView) findViewById(R.id.imgBannerIcon);
		txtPermissionTitle = (TextView) findViewById(R.id.txtPermissionTitle);
		txtPermissionMsg = (TextView) findViewById(R.id.txtPermissionMsg);
		txtDeclaration = (TextView) findViewById(R.id.txtDeclaration);
		bannerIndicator = (LinearLayout) findViewById(R.id.viewGroup);
		mPager = (ViewPager) findViewById(R.id.viewPager);

		layoutVp.setVisibility(View.GONE);
		txtBanner.setVisibility(View.GONE);
		layoutBuyBanner.setVisibility(View.GONE);

	}

	/**
	 * First step of loading: asks for the account's payment state and shows a progress dialog that
	 * the product-list response or a failed account response dismisses.
	 */
	private void findPermission() {
		requestAsync(TaskKey.SERVICE_LIST, "payment/payment-account.do", PaymentAmount.class);
		showProgressDialog();
	}

	/**
	 * Second step, called only after a successful account response: requests the product list for
	 * the current type, and each type answers under its own task key.
	 */
	private void findData() {
		switch (mServiceType) {
		case TYPE_REPLY_SERVICE:
			requestAsync(TaskKey.PAYMENT_TEMPLATE_PRODUCT_REPLY, "payment/get-product-reply.do", ServiceProductBean.class);
			break;
		case TYPE_VIP_SERVICE:
			requestAsync(TaskKey.SERVICE_VIP_LIST, "payment/product-vip.do", ServiceProductBean.class);
			break;
		case TYPE_YUANDIAN_SERVICE:
			requestAsync(TaskKey.SERVICE_YUANDIAN_LIST, "payment/product-yuandian.do", ServiceProductBean.class);
			break;
		}
	}
	@Override
	public void onTaskResult(int id, BaseBean obj) {
		super.onTaskResult(id, obj);
		switch (id) {
		case TaskKey.SERVICE_LIST:
			// On failure only the dialog is dismissed, leaving the content hidden and no product
			// request made.
			if (obj.isStatusSuccess()) {
				findData();

				PaymentAmount mObj = (PaymentAmount) obj;
				// Membership and gold are written to the shared login account before the
				// isReplyMember, isVipMember and getGoldAmount checks below read them.
				FenteTix.loginAccount.setMemberType(mObj.getData().getMemberType());
				FenteTix.loginAccount.setGoldAmount((int)mObj.getData().getAccount());

				switch (mServiceType) {
				case TYPE_REPLY_SERVICE:
					// replyTitle stays empty when the server sends no title, and the non-member
					// message below still uses it.
					String replyTitle = "";
					if (mObj.getData().getServiceTime() != null && mObj.getData().getServiceTime().getReply() != null && !TextUtils.isEmpty(mObj.getData().getServiceTime().getReply().getTitle())) {
						replyTitle = mObj.getData().getServiceTime().getReply().getTitle();
						setTitleText(replyTitle);
					}
					String replyStatus = null;
					if (FenteTix.loginAccount.isReplyMember()) {
						replyStatus = getString(R.string.txt_myService_duration_unit, mObj.getData().getServiceTime().getReply().getBeginDate(), mObj.getData().getServiceTime().getReply().getEndDate());
						txtBanner.setText(Html.fromHtml(getString(R.string.txt_open_diamond_unit, replyStatus)));
						txtBL.setText("您已开通");
						txtBR.setText(mObj.getData().getServiceTime().getReply().getTimeLong());
						txtBR.setVisibility(View.VISIBLE);
					} else {
						// A third-data entry with isGold set shows a gender-dependent message
						// naming the title; any other non-member sees the generic not-opened text.
						if ((mServiceFrom & FROM_THIRD_DATA) == FROM_THIRD_DATA && isGold) {
							if (StringTool.isMale(FenteTix.loginAccount.getGender())) {
								txtBL.setText("她是尊贵的" + replyTitle + "，但你还不是");
							} else {
								txtBL.setText("他是尊贵的" + replyTitle + "，但你还不是");
							}
						} else {
							txtBL.setText("您还没有开通");
						}
						txtBR.setVisibility(View.GONE);
					}
					txtBL.setVisibility(View.VISIBLE);
					break;
				case TYPE_VIP_SERVICE:
					if (mObj.getData().getServiceTime() != null && mObj.getData().getServiceTime().getVip() != null && !TextUtils.isEmpty(mObj.getData().getServiceTime().getVip().getTitle())) {
						setTitleText(mObj.getData().getServiceTime().getVip().getTitle());
					}
					String vipStatus = null;
					if (FenteTix.loginAccount.isVipMember()) {
						vipStatus = getString(R.string.txt_myService_duration_unit, mObj.getData().getServiceTime().getVip().getBeginDate(), mObj.getData().getServiceTime().getVip().getEndDate());
						txtBanner.setText(Html.fromHtml(getString(R.string.txt_open_vip_unit, vipStatus)));

						txtBL.setText("您已开通");
						txtBR.setText(mObj.getData().getServiceTime().getVip().getTimeLong());
						txtBR.setVisibility(View.VISIBLE);
					} else {
						// Reply-rate wins over permission when both bits are set; either one fills
						// the buy banner and sets isLayoutBuyBannerVisible for when the product
						// list arrives.
						if ((mServiceFrom & FROM_VIP_REPLY_RATE) == FROM_VIP_REPLY_RATE) {
							imgBannerIcon.setImageResource(R.drawable.avatar_vip);
							txtPermissionTitle.setText(R.string.txt_banner_vip_reply_rate);
							txtPermissionMsg.setText(R.string.txt_banner_vip_reply_rate_desc);
							isLayoutBuyBannerVisible = true;
						} else if ((mServiceFrom & FROM_VIP_PERMISSION) == FROM_VIP_PERMISSION) {
							imgBannerIcon.setImageResource(R.drawable.avatar_vip);
							txtPermissionTitle.setText(R.string.txt_banner_vip);
							txtPermissionMsg.setText(R.string.txt_banner_vip_desc);
							isLayoutBuyBannerVisible = true;
						}
						// Exact equality, not a bit test: only an entry carrying the reply-rate
						// flag alone, together with isVip, gets the gender-dependent message.
						if (mServiceFrom == FROM_VIP_REPLY_RATE && isVip) {
							if (StringTool.isMale(FenteTix.loginAccount.getGender())) {
								txtBL.setText("她是尊贵的VIP会员，但你还不是");
							} else {
								txtBL.setText("他是尊贵的VIP会员，但你还不是");
							}
						} else {
							txtBL.setText("您还未开通，开通后可享受以上七大特权");
						}
						txtBR.setVisibility(View.GONE);
					}
					txtBL.setVisibility(View.VISIBLE);
					break;
				case TYPE_YUANDIAN_SERVICE:
					if (mObj.getData().getServiceTime() != null && mObj.getData().getServiceTime().getYuandian() != null && !TextUtils.isEmpty(mObj.getData().getServiceTime().getYuandian().getTitle())) {
						setTitleText(mObj.getData().getServiceTime().getYuandian().getTitle());
					}
					// A gold amount above 0 shows the balance banner, with the amount truncated to
					// an int.
					if (FenteTix.loginAccount.getGoldAmount() > 0) {
						txtBanner.setVisibility(View.VISIBLE);
						String yuandian = getString(R.string.txt_yuandian_unit, String.valueOf((int)FenteTix.loginAccount.getGoldAmount()));
						txtBanner.setText(Html.fromHtml(getString(R.string.txt_open_yuandian_unit, yuandian)));
					}
					break;
				}

			} else {
				dismissProgressDialog();
			}
			break;
		// Yuandian products are sorted by MinAlipayPaymentManager and use the non-template row
		// builder; content is shown only when the data is non-null, and the dialog is dismissed
		// whatever the outcome.
		case TaskKey.SERVICE_YUANDIAN_LIST:
			if (obj.isStatusSuccess()) {
				ServiceProductBean b = (ServiceProductBean) obj;
				if (b.getData() != null) {
					mData.clear();
					mData.addAll(b.getData());
					if( 48 == id){
						for(int i=0;i<mData.size();i++){
							mData.get(i).setProdcutId("1");
						}
					}
					MinAlipayPaymentManager.getInatance().sortProduct(mData);
					buildPriceList();
					setContentViewVisible(true);
				}
			}
			dismissProgressDialog();
			break;
		case TaskKey.SERVICE_VIP_LIST:
		// VIP and reply lists share this handling; templates 3 and 4 show the pager area, while
		// other templates show the member banner or, for non-member VIP, the buy banner prepared
		// earlier.
		case TaskKey.PAYMENT_TEMPLATE_PRODUCT_REPLY:
			if (obj.isStatusSuccess()) {
				ServiceProductBean b = (ServiceProductBean) obj;
				if (b.getData() != null) {
					switch (mServiceType) {
					case TYPE_REPLY_SERVICE:
						if(3== b.getTemplateType() || 4== b.getTemplateType()){
							layoutVp.setVisibility(View.VISIBLE);
							if (StringTool.isMale(FenteTix.loginAccount.getGender())) {
								txtIntroduce.setText(R.string.txt_service_reply_introduce2_boy);
							} else {
								txtIntroduce.setText(R.string.txt_service_reply_introduce2_girl);
							}
						}else{
							if (FenteTix.loginAccount.isReplyMember()) {
								txtBanner.setVisibility(View.VISIBLE);
							}
							txtIntroduce.setText(R.string.txt_service_reply_introduce);
						}
						break;
					case TYPE_VIP_SERVICE:
						if(3== b.getTemplateType() || 4== b.getTemplateType()){
							layoutVp.setVisibility(View.VISIBLE);
						}else{
							if (FenteTix.loginAccount.isVipMember()) {
								txtBanner.setVisibility(View.VISIBLE);
							} else if (isLayoutBuyBannerVisible) {
								layoutBuyBanner.setVisibility(View.VISIBLE);
							}
						}
						break;

					}
					// Template 4 shows btnBuy, used by the multi-select rows, and hides the intro;
					// template 3 does the reverse; other templates leave both as they are.
					if(b.getTemplateType() == 4){
						findViewById(R.id.btnBuy).setVisibility(View.VISIBLE);
						txtIntroduce.setVisibility(View.GONE);
					}else if(b.getTemplateType() == 3){
						findViewById(R.id.btnBuy).setVisibility(View.GONE);
						txtIntroduce.setVisibility(View.VISIBLE);
					}
					// mData must be replaced before buildPriceList(b), which reads rows from it by
					// position.
					mData.clear();
					mData.addAll(b.getData());

					buildPriceList(b);
				}
				// Content becomes visible on any successful response, even when the bean has no
				// data.
				setContentViewVisible(true);
			}
			dismissProgressDialog();
			break;
		}
	}

	/**
	 * Only the action_service_change action resets isInitData; the reload happens on the next
	 * onResume, not immediately.
	 */
	private BroadcastReceiver mServiceChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null && "action_service_change".equals(intent.getAction())) {
				isInitData = false;
			}
		}
	};

	/**
	 * Click target that carries one product's id, display name, price, yuandian count, service
	 * type and sale flag into the ServicePayActivity intent; built for each row and for btnBuy.
	 */
	class ItemClickListener implements View.OnClickListener {

		String productName;
		String productId;
		String paySale;
		double productPrice;
		int yuandianCount;
		int serviceType;

		ItemClickListener(String productId, String productName, double productPrice, int yuandianCount, int serviceType, String paySale) {
			this.productName = productName;
			this.productId = productId;
			this.productPrice = productPrice;
			this.yuandianCount = yuandianCount;
			this.serviceType = serviceType;
			this.paySale = paySale;
		}

		@Override
		public void onClick(View v) {
			Intent mIntent = ServicePayActivity.getServicePayIntent(ServicePriceActivity.this, productId, productName, productPrice, yuandianCount, serviceType, paySale);
			gotoActivity(mIntent, ActivityAnim.ENTER_LEFT);
		}
	}

	/**
	 * View references for one price row; a new Holder is created per row and never reused, and
	 * each builder fills different fields, with txtDur, rb and the timer views only in template 3
	 * and 4 rows.
	 */
	static class Holder {
		View layoutItem;
		View layoutProductName, layoutProductName2, layoutOldMoney;
		TextView txtProductName, txtDur, txtProductName2, txtOldMoney, txtEndDate,txtSave;
		TextView giftTime;
		TextView txtProductPpd, txtProductPpd2, txtMoney;
		TextView imgPromotionsBanner;
		ImageView imgHot;
		CheckBox rb;
		TimerLayout timerLayout;
		View timerView;
	}
}
