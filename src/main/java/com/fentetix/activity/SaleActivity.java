/*
 * Shows one promotion page for an activity detail ID and type taken from the launching intent. The
 * page starts a request for the sale detail and keeps the content hidden behind a progress dialog.
 * When the request succeeds, refresh fills the views from the returned bean. The dialog closes and
 * the content appears once the background image ends, or right away if there is no background
 * image. A failed request closes the page. The buy button appears only for type "1" with complete
 * product data, and it opens the payment screen. Umeng events record the page being shown and
 * clicked, and onPause/onResume report session timing.
 */
package com.fentetix.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.ActivityDetailBean;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.utility.Print;

/** 
 * 说明: 优惠促销活动页面
 */
public class SaleActivity extends BaseTaskActivity implements View.OnClickListener {
	
	/** 日志标识. */
	private static final String TAG = "SaleActivity";
	
	/** 活动明细ID. */
	private String activityDetailId;
	
	/** 活动类型. */
	private String activityType;
	
	/** 促销活动明细. */
	private ActivityDetailBean detailBean;
	
	/** 促销活动图片. */
	private ImageView imgBanner;
	
	/** 促销活动背景. */
	private ImageView imgSaleBg;
	
	/** 充值优惠包容器. */
	private View layoutSalePacks;
	
	/** 充值优惠包标题. */
	private TextView txtSaleTitle;
	
	/** 充值优惠包价格. */
	private TextView txtSalePrice;
	
	/** 时段. */
	private TextView txtDuration;
	
	/** 促销活动说明. */
	private TextView txtSaleExplanation;
	
	/** 原价金额. */
	private TextView txtSaleOldMoney;
	
	/** 优惠金额. */
	private TextView txtSaleNewMoney;
	
	/** 马上购买按钮. */
	private Button btnJoin;
	
	/** 促销活动明细容器. */
	private View layoutSaleDetail;
	
	/** 促销活动明细. */
	private TextView saleDetail;
	
	

	/**
	 * Reports false to the base activity's login-check hook for this page.
	 */
	@Override
	protected boolean isActivityCheckLogin() {

		return false;
	}

	/**
	 * 加载当前促销活动.
	 */
	private void findData() {
		// This dialog stays open until refresh deals with the background image, or until
		// onTaskResult sees a failed status.
		showProgressDialog();
		// The trailing arguments are name/value pairs. The reply comes back through onTaskResult
		// under TaskKey.ACTIVITY_GET_SALE and is cast there to ActivityDetailBean.
		requestAsync(TaskKey.ACTIVITY_GET_SALE,"activity/get-activity-sale.do", ActivityDetailBean.class,"activityDetailId", activityDetailId, "activityType", activityType);
	}

	/**
	 * 初始化组件.
	 */
	private void findViews() {
		// Must run before setListeners and before any refresh, because both use these fields
		// directly.
		imgBanner = (ImageView) findViewById(R.id.imgBanner);
		imgSaleBg = (ImageView) findViewById(R.id.imgSaleBg);
		layoutSalePacks = findViewById(R.id.layoutSalePacks);
		txtSaleTitle = (TextView) findViewById(R.id.txtSaleTitle);
		txtSalePrice = (TextView) findViewById(R.id.txtSalePrice);
		txtDuration = (TextView) findViewById(R.id.txtDuration);
		txtSaleExplanation = (TextView) findViewById(R.id.txtSaleExplanation);
		txtSaleOldMoney = (TextView) findViewById(R.id.txtSaleOldMoney);
		txtSaleNewMoney = (TextView) findViewById(R.id.txtSaleNewMoney);
		btnJoin = (Button) findViewById(R.id.btnJoin);
		layoutSaleDetail = findViewById(R.id.layoutSaleDetail);
		saleDetail = (TextView) findViewById(R.id.saleDetail);
	}

	/**
	 * 刷新数据.
	 */
	private void refresh() {

		if (detailBean != null) {
			// Only the background image controls when the content is revealed; the banner below
			// does not.
			if (!TextUtils.isEmpty(detailBean.getData().getActivityDetailBgImg())) {
				DisplayImageOptions niu = getImageOptions(ImageOptionsManager.ImageOptionsStyle.COMMON_IMAGE);
				getImageLolder().displayImage(detailBean.getData().getActivityDetailBgImg(), imgSaleBg, niu, new ImageLoadingListener() {
	
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
	
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// Failure still reveals the content, so a broken background URL cannot
						// leave the page hidden with the dialog up.
						dismissProgressDialog();
						setContentViewVisible(true);
					}
	
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						// The page content is shown and the progress dialog closed once the
						// background image has loaded, failed or been cancelled, or when the
						// response has no background image.
						dismissProgressDialog();
						setContentViewVisible(true);
					}
	
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						dismissProgressDialog();
						setContentViewVisible(true);
					}
				});
			} else {
				// With no background URL there is nothing to wait for, so the content is revealed
				// at once.
				dismissProgressDialog();
				setContentViewVisible(true);
			}
			
			// The banner loads on its own and does not affect the dialog or when the content
			// appears.
			if (!TextUtils.isEmpty(detailBean.getData().getActivityDetailImg())) {
				DisplayImageOptions opt = getImageOptions(ImageOptionsManager.ImageOptionsStyle.COMMON_IMAGE);
				getImageLolder().displayImage(detailBean.getData().getActivityDetailImg(), imgBanner, opt, new ImageLoadingListener() {
	
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
	
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
	
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						// The banner is made visible only on successful load. On failure or
						// cancel, its visibility stays as the layout defined it.
						view.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
			
			setTitleText(detailBean.getData().getActivityTitle());
			
			// An empty value is written as "" so the view is cleared instead of keeping text from
			// the layout.
			txtSaleTitle.setText(!TextUtils.isEmpty(detailBean.getData().getDescription()) ? detailBean.getData().getDescription() : "");
			// The price view is hidden entirely when the amount is empty, rather than showing
			// blank text.
			txtSalePrice.setVisibility(!TextUtils.isEmpty(detailBean.getData().getHongbaoMoney()) ? View.VISIBLE : View.GONE);
			txtSalePrice.setText(!TextUtils.isEmpty(detailBean.getData().getHongbaoMoney()) ? detailBean.getData().getHongbaoMoney() : "");
			txtDuration.setText(!TextUtils.isEmpty(detailBean.getData().getEndDate()) ? detailBean.getData().getEndDate() : "");
			txtSaleExplanation.setVisibility(!TextUtils.isEmpty(detailBean.getData().getFunction()) ? View.VISIBLE : View.GONE);
			txtSaleExplanation.setText(!TextUtils.isEmpty(detailBean.getData().getFunction()) ? detailBean.getData().getFunction() : "");
			txtSaleOldMoney.setText(!TextUtils.isEmpty(detailBean.getData().getOldMoneyTxt()) ? detailBean.getData().getOldMoneyTxt() : "");
			txtSaleNewMoney.setText(!TextUtils.isEmpty(detailBean.getData().getMoneyTxt()) ? detailBean.getData().getMoneyTxt() : "");
			
			// The button is reset to GONE on every refresh, so only the condition below can show
			// it.
			btnJoin.setVisibility(View.GONE);
			// All four checks must pass. For example, type "1" with a product ID and name but
			// money 0 keeps the button hidden.
			if ("1".equals(activityType) && !TextUtils.isEmpty(detailBean.getData().getProductId()) && !TextUtils.isEmpty(detailBean.getData().getProductName()) && detailBean.getData().getMoney() > 0) {
				btnJoin.setVisibility(View.VISIBLE);
			}
			//促销活动明细
			if(!TextUtils.isEmpty(detailBean.getData().getSaleDetail())){
				saleDetail.setVisibility(View.VISIBLE);
				saleDetail.setText(detailBean.getData().getSaleDetail());
			}
		}
	}

	/**
	 * 设置组件监听器.
	 */
	private void setListeners() {
		btnJoin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnJoin :
				// This repeats the type check from refresh. The click event below is logged
				// whatever the type is.
				if ("1".equals(activityType)) {
					gotoActivity(ServicePayActivity.getServicePayIntent(this, detailBean.getData().getProductId(), detailBean.getData().getProductName(), detailBean.getData().getMoney(),
							detailBean.getData().getYuandianCount(), detailBean.getData().getServiceType(), detailBean.getData().getPaySale()), ActivityAnim.ENTER_LEFT);
				}
				
				MobclickAgent.onEvent(SaleActivity.this, "v2SalePageClick");
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText("");
		// Both extras are required; a caller must supply these exact keys.
		activityDetailId = getIntent().getStringExtra("extra_activity_detail_id");
		activityType = getIntent().getStringExtra("extra_activity_type");

		// If either extra is missing, the error is logged and the page closes before any views are
		// bound or any request is made.
		if (TextUtils.isEmpty(activityDetailId) || TextUtils.isEmpty(activityType)) {
			Print.e(TAG, "activityDetailId=" + activityDetailId + ", activityType=" + activityType);
			finish(ActivityAnim.EXIT_RIGHT);
		} else {
			findViews();
			setListeners();
			// Keep the content hidden until the background image from the response has finished loading or is absent.
			setContentViewVisible(false);
			findData();
			
			// The show event is logged only when a load has actually started.
			MobclickAgent.onEvent(SaleActivity.this, "v2SalePageShow");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so Umeng can time how long the page is in the
		// foreground.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onTaskResult(int taskId, BaseBean result) {
		// The base class handles the result first, then this page dispatches on the task key.
		super.onTaskResult(taskId, result);
		switch (taskId) {
			case TaskKey.ACTIVITY_GET_SALE :
				if (result.isStatusSuccess()) {
					// The cast matches the bean class passed to requestAsync in findData.
					detailBean = (ActivityDetailBean) result;
					refresh();
				} else {
					// On a failed status the page shows nothing; it closes the dialog and finishes
					// with the exit animation.
					dismissProgressDialog();
					finish(ActivityAnim.EXIT_RIGHT);
				}
				break;
		}
	}
}
