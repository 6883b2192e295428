/*
 * Shows a purchase screen with two product lists, reply products and yuandian products, fetched
 * from the server one after the other. onCreate finds the views, builds a paged image strip with
 * indicator dots and starts the first request. onTaskResult fills the reply list, records the
 * template type and then starts the yuandian request, whose successful result finally makes the
 * content visible. Each row is built by a template-specific method and opens ServicePayActivity
 * through ItemClickListener. Template 4 adds checkbox selection that rebinds btnBuy or btnCharge.
 * A Handler turns the pager every 3000 ms until the user touches it.
 */
package com.fentetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.alipay.MinAlipayPaymentManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.ServiceProductBean;
import com.fentetix.utility.StringTool;
import com.fentetix.widget.TimerLayout;

import java.util.ArrayList;

public class ServiceOpenActivity extends BaseTaskActivity { 
	
	/**
	 * Static, so it keeps its value across instances until a caller reassigns it; onCreate
	 * forwards a non-empty value to ServicePayActivity.UMengFunnel and reports it as a
	 * MobclickAgent event.
	 */
	public static String UMengFunnel = null;
	
	private LinearLayout listReply;
	private LinearLayout listYuandian;
	private TextView txtWay01;
	private TextView txtWay02;
	private TextView txtDec1;
	private TextView txtDec2;
	private Button btnBuy;
	private Button btnCharge;
	/**
	 * Reply-row checkboxes, used only when template 4 builds rows with hasRadio; allocated on the
	 * first row built, sized to mDataReply at that moment, and indexed by row position.
	 */
	private CheckBox[] cbs;
	/**
	 * Same role as cbs but for yuandian rows built by buildPriceItem34 with hasRadio; sized from
	 * that list's length on its first row.
	 */
	private CheckBox[] cbs1;

	private TextView txtWay1;
	private TextView txtWay2;

	private ArrayList<ServiceProductBean.Product> mDataReply = new ArrayList<ServiceProductBean.Product>();
	private LinearLayout mLayout;
	private ViewPager mPager;
	/**
	 * One indicator dot per pager image, added to mLayout in findViews; exactly one shows the
	 * checked drawable at a time.
	 */
	private ImageView[] tips;
	/**
	 * Chosen by the logged-in account's gender in findViews: seven male images or three female
	 * images; its length drives the dot count and all pager index arithmetic.
	 */
	private int[] imgIds;
	/**
	 * Defaults to 1 and is overwritten from the reply response; buildYdPriceList reads it, which
	 * works because the yuandian request is only started after the reply response has set it.
	 */
	private int templateType = 1;

	private ArrayList<ServiceProductBean.Product> mDataYuandian = new ArrayList<ServiceProductBean.Product>();
	
	/**
	 * Virtual pager index that the auto-flip handler shows next and then increments; dots are
	 * matched by taking it modulo imgIds.length.
	 */
	private int currentPage;
	/**
	 * Cleared by the first touch on the pager and never set back to true here, so auto flipping
	 * stops for the rest of this activity's life.
	 */
	private boolean isAutoFlip = true;
	
	// 静态启动方法
	public static void toOpenService(BaseActivity activity, boolean isWriteLetter , boolean fromMe) {
		if (FenteTix.getSystemProperty().isNotUseOpenService()) {
			ServicePriceActivity.UMengFunnel = "fMe2Diamond";
			Intent intent = new Intent(activity, ServicePriceActivity.class);
			intent.putExtra("extra_service_type", 1);
			if(fromMe){
				intent.putExtra("extra_service_from", 32);
			}else{
				if(isWriteLetter) {
					intent.putExtra("extra_service_from", 128);
				}else{
					intent.putExtra("extra_service_from", 64);
				}
			}
			activity.gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
		} else {
			Intent intent = new Intent(activity, ServiceOpenActivity.class);
			if(fromMe){
				intent.putExtra("extra_service_from", 32);
			}else{
				if(isWriteLetter) {
					intent.putExtra("extra_service_from", 128);
				}else{
					intent.putExtra("extra_service_from", 64);
				}
			}
			intent.putExtra("extra_is_write_letter", isWriteLetter);
			activity.gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nothing is set up unless an account is logged in, so findViews, the pager, the auto-flip
		// loop and the requests all run only for a logged-in user; findViews relies on this
		// because it reads loginAccount's gender.
		if (isAccountLogin()) {
			setContentView(R.layout.service_open_activity);
			// 标题
			visibleTitleBar();
			setLeftBackButton(true);
			setTitleText(R.string.txt_service_open);
			// UI
			findViews();
			// Content stays hidden until the yuandian response arrives with data; that is the only
			// place it is made visible again.
			setContentViewVisible(false);
			// 后台加载
			findDiamond();
			if (!TextUtils.isEmpty(UMengFunnel)) {
				ServicePayActivity.UMengFunnel = UMengFunnel;
				MobclickAgent.onEvent(this, UMengFunnel);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so MobclickAgent sees matching session start and end calls.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	} 
	
	private void findViews(){ //UI 
		listReply = (LinearLayout) findViewById(R.id.listReply);
		listYuandian = (LinearLayout) findViewById(R.id.listYuandian);
		txtWay01 = (TextView) findViewById(R.id.txtWay01);
		txtWay02 = (TextView) findViewById(R.id.txtWay02);
		
		txtWay1 = (TextView) findViewById(R.id.txtWay1);
		txtWay2 = (TextView) findViewById(R.id.txtWay2);
		
		txtDec1 = (TextView) findViewById(R.id.txtDec1);
		txtDec2 = (TextView) findViewById(R.id.txtDec2);
		btnBuy = (Button)findViewById(R.id.btnBuy);
		btnCharge = (Button)findViewById(R.id.btnCharge);
		
		findViewById(R.id.txtBL).setVisibility(View.GONE);
		findViewById(R.id.txtBR).setVisibility(View.GONE);
		
		mLayout = (LinearLayout) this.findViewById(R.id.viewGroup); 		
		mPager = (ViewPager) this.findViewById(R.id.viewPager);
		
		// Gender decides both the image set and, in the start-page choice below, whether the "from
		// me" bit is honoured.
		if(StringTool.isMale(FenteTix.loginAccount.getGender())){
			 imgIds = new int[]{
					R.drawable.pay_reply_male_ic1, 
					R.drawable.pay_reply_male_ic2, 
					R.drawable.pay_reply_male_ic3, 
					R.drawable.pay_reply_male_ic4, 
					R.drawable.pay_reply_male_ic5, 
					R.drawable.pay_reply_male_ic6, 
					R.drawable.pay_reply_male_ic7
			};
		}else{
			imgIds = new int[]{
					R.drawable.pay_reply_female_ic1,
					R.drawable.pay_reply_female_ic2,
					R.drawable.pay_reply_female_ic3
			};
		}
		
		// Builds the dots in the same order as imgIds; dot 0 starts checked to match the initial
		// page, whose index is a multiple of the image count.
		tips = new ImageView[imgIds.length];
		for(int i=0; i<tips.length; i++){
			ImageView img = new ImageView(this); 
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
					, ViewGroup.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so the 12 px gap between dots does not scale with screen
			// density.
			params.setMargins(12, 0, 0, 0);
			img.setLayoutParams(params);
			tips[i] = img;
			// 设置图片
			if(i == 0){
				tips[i].setBackgroundResource(R.drawable.pay_navi_check);
			}else{
				tips[i].setBackgroundResource(R.drawable.pay_navi_normal);
			}
			mLayout.addView(img);
		}
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Maps the virtual page to a dot: with three images, position 301 gives 301 % 3 =
				// 1, so the second dot is checked.
				setImageBackground(position % imgIds.length);
			}
			/**
			 * 当滚动状态改变时调用
			 */
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			/**
			 * 当正在滚动时调用
			 * 参数说明：
			 * position：当前页面，及你点击滑动的页面 
			 * positionOffset：当前页面偏移的百分比
			 * positionOffsetPixels：当前页面偏移的像素位置
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
		
		// Any touch turns auto flipping off; returning false leaves the event to the pager so
		// manual swiping still works.
		mPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {  
				isAutoFlip = false;
				return false; 
			}
		});
		
		mPager.setAdapter(new PayViewPageAdapter(ServiceOpenActivity.this, imgIds));
		//设置默认位置，方便左右滑动
		int from = getIntent().getIntExtra("extra_service_from", 0);
		
		// Base index is imgIds.length * 100, a multiple of the image count, so it maps to image 0;
		// the offsets below choose which image shows first.
		currentPage = imgIds.length * 100;
		
		// The bit 32 case is checked first and only for male accounts: with seven images, 700 + 7
		// + 4 = 711 and 711 % 7 = 4, so the fifth image shows. Bit 64 adds 1 (second image), and
		// bit 128 adds 0 (first image). A female account with bit 32 falls through to the other
		// checks and keeps the base index.
		if(StringTool.isMale(FenteTix.loginAccount.getGender()) && (from & 32) == 32){
			currentPage = imgIds.length * 100 + imgIds.length + 4;
		}else if((from & 64) == 64){
			currentPage = imgIds.length * 100 + 1;
		}else if((from & 128) == 128){
			currentPage = imgIds.length * 100 + 0;
		}
		
		mPager.setCurrentItem(currentPage);

		
		// The first message is handled at once and shows currentPage, which is already current,
		// then increments it, so the first visible flip happens 3000 ms later.
		startAutoFlip();
	}
	
	/**
	 * Created as a field while the activity is constructed, so it is bound to that thread's
	 * Looper. Each message scrolls smoothly to currentPage, advances it, and reposts itself after
	 * 3000 ms. Once isAutoFlip is false, no message is reposted and the chain ends.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(isAutoFlip){
				mPager.setCurrentItem(currentPage,true);
				currentPage++;
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		}
	};
	
	private void startAutoFlip(){
		handler.sendEmptyMessageDelayed(0, 0);//开始轮播
	}
	
	@Override
	protected void onDestroy() {
		// Drops any pending flip message so the loop cannot touch the pager after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * Expects an index in [0, tips.length); onPageSelected guarantees this by taking the position
	 * modulo imgIds.length.
	 */
	private void setImageBackground(int selectItems){
		for(int i=0; i<tips.length; i++){
			if(i == selectItems){
				tips[i].setBackgroundResource(R.drawable.pay_navi_check);
			}else{
				tips[i].setBackgroundResource(R.drawable.pay_navi_normal);
			}
		}
	}

	/**
	 * Starts the first request of the chain; onTaskResult starts the second one from the reply
	 * result.
	 */
	private void findDiamond(){ // 后台加载 
		showProgressDialog();
		requestAsync(TaskKey.PAYMENT_TEMPLATE_PRODUCT_REPLY, "payment/get-product-reply.do", ServiceProductBean.class);
	}
	
	private void findYuandian(){ // 后台加载 
		// Called only after a successful reply response with non-null data, so templateType is
		// already set when this result is handled.
		requestAsync(TaskKey.SERVICE_YUANDIAN_LIST, "payment/product-yuandian.do", ServiceProductBean.class);
	}
	
	@Override
	public void onTaskResult(int id, BaseBean bean) {
		super.onTaskResult(id, bean);
		switch (id) {
		case TaskKey.PAYMENT_TEMPLATE_PRODUCT_REPLY:
			if (bean.isStatusSuccess()) { // 数据成功返回
				ServiceProductBean rBean = (ServiceProductBean) bean;
				// 模板类型
				templateType =  rBean.getTemplateType();
				String wayName = "";
				// get(0) throws when the data list is null or empty, so the catch falls back to
				// the same prefix plus a fixed literal; both title views receive the same text.
				try{
					wayName = getString(R.string.txt_service_open_reply)+ rBean.getData().get(0).getParentName();
				}catch(Exception ex){
					wayName = getString(R.string.txt_service_open_reply)+ "开通服务";
				}
				txtWay1.setText(wayName);
				txtWay01.setText(wayName);
				// Templates 3 and 4 show the pager block and the txtWay1/txtWay2 titles; template
				// 4 also shows imgWay2, btnBuy and btnCharge. Every other template uses
				// txtWay01/txtWay02 and both description views.
				if(3 == rBean.getTemplateType()){
					findViewById(R.id.layoutVp).setVisibility(View.VISIBLE);
					txtWay01.setVisibility(View.GONE);
					txtWay02.setVisibility(View.GONE);
					txtWay1.setVisibility(View.VISIBLE);
					txtWay2.setVisibility(View.VISIBLE);
					findViewById(R.id.imgWay2).setVisibility(View.GONE);
					txtDec1.setVisibility(View.GONE);
					txtDec2.setText(getString(R.string.txt_service_yuandian_introduce2));
					
				}else if(4 == rBean.getTemplateType()){
					findViewById(R.id.layoutVp).setVisibility(View.VISIBLE);
					txtWay01.setVisibility(View.GONE);
					txtWay02.setVisibility(View.GONE);
					txtWay1.setVisibility(View.VISIBLE);
					txtWay2.setVisibility(View.VISIBLE);
					findViewById(R.id.imgWay2).setVisibility(View.VISIBLE);
					txtDec1.setVisibility(View.GONE);
					txtDec2.setText(getString(R.string.txt_service_yuandian_introduce2));
					btnBuy.setVisibility(View.VISIBLE);
					btnCharge.setVisibility(View.VISIBLE);
					
				}else{
					txtWay01.setVisibility(View.VISIBLE);
					txtWay02.setVisibility(View.VISIBLE);
					txtWay1.setVisibility(View.GONE);
					txtWay2.setVisibility(View.GONE);
					findViewById(R.id.imgWay2).setVisibility(View.GONE);
					txtDec1.setVisibility(View.VISIBLE);
					txtDec2.setVisibility(View.VISIBLE);
				}
				
				// With null data the second request is not started and the progress dialog is
				// dismissed here.
				if (rBean.getData() != null) {
					// Clearing before adding keeps a repeated response from duplicating rows;
					// buildReplyPriceList then removes the old views and rebuilds every row.
					mDataReply.clear();
					mDataReply.addAll(rBean.getData()); // 数据更新 
					buildReplyPriceList(rBean);

					findYuandian();
				} else {
					dismissProgressDialog();
				}
			} else { 
				// A failed reply response ends the chain here: the dialog closes and the content
				// stays hidden.
				dismissProgressDialog();
			}
			break;
		case TaskKey.SERVICE_YUANDIAN_LIST:  
			if (bean.isStatusSuccess()) { // 数据成功返回
				ServiceProductBean rBean = (ServiceProductBean) bean;
				if (rBean.getData() != null) {
					mDataYuandian.clear();
					mDataYuandian.addAll(rBean.getData()); // 数据更新 
					// Every yuandian product's id is overwritten with "1" before sorting, so each
					// ItemClickListener built for these rows passes that id to the pay screen.
					for (int i = 0; i < mDataYuandian.size(); i++) {
						mDataYuandian.get(i).setProdcutId("1");
					}
					// The row order is whatever the payment manager's sort leaves in
					// mDataYuandian, because buildYdPriceList walks the list by index.
					MinAlipayPaymentManager.getInatance().sortProduct(mDataYuandian);
					buildYdPriceList();
					
					
					setContentViewVisible(true);
				}
			} 
			// Runs on success, failure and null data alike, so the dialog from findDiamond always
			// closes once the second response arrives.
			dismissProgressDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a plain row for the reply list (serviceType 1) or the yuandian list (serviceType 3).
	 * Only those two values set product; the callers shown pass nothing else. Tapping the row goes
	 * straight to the pay screen.
	 */
	private View buildPriceItem(int index, int serviceType){ // 构造布局 
		View view = null;
		view = getLayoutInflater().inflate(R.layout.service_product_item, null);
		Holder holder = new Holder();
		holder.layoutItem = view.findViewById(R.id.layoutItem);
		holder.layoutProductName = view.findViewById(R.id.layoutProductName);
		holder.layoutProductName2 = view.findViewById(R.id.layoutProductName2);
		holder.layoutOldMoney  = view.findViewById(R.id.layoutOldMoney);
		holder.txtProductName = (TextView) view.findViewById(R.id.txtProductName);
		holder.txtProductPpd = (TextView) view.findViewById(R.id.txtProductPpd);
		holder.txtProductName2 = (TextView) view.findViewById(R.id.txtProductName2);
		holder.txtProductPpd2 = (TextView) view.findViewById(R.id.txtProductPpd2);
		holder.imgPromotionsBanner = (TextView) view.findViewById(R.id.imgPromotionsBanner);
		holder.txtOldMoney = (TextView) view.findViewById(R.id.txtOldMoney);
		holder.txtMoney = (TextView) view.findViewById(R.id.txtMoney);
		holder.imgHot = (ImageView) view.findViewById(R.id.imgHot); 
		String name = null;
		String desc = null;
		int listSize = 0;
		ServiceProductBean.Product product = null;
		switch (serviceType) {
		case 1:
			product = mDataReply.get(index);
			listSize = mDataReply.size();
			name = getString(R.string.txt_product_reply_unit, product.getMonth());
			// Months below 10 get two trailing spaces, so a one-digit month takes up roughly the
			// width of a two-digit one.
			if(product.getMonth() < 10){
				name += "  ";//填充不足
			}
			desc = getString(R.string.txt_product_ppd_unit
							, StringTool.formatDecimalNumber((product.getMoney() / ((product.getMonth() * 30)))));
			break;
		case 3: 
			product = mDataYuandian.get(index);
			listSize = mDataYuandian.size();
			name = getString(R.string.txt_product_yuandian_unit, product.getYuandianCount());
			desc = getString(R.string.txt_product_yuandian_ppd);
			break;
		default:
			break;
		}
		// A non-empty present logo switches to the second name layout, which also holds the banner
		// text; otherwise the first layout is used and the second stays INVISIBLE, keeping its
		// space.
		boolean bannerIsEmpty = TextUtils.isEmpty(product.getPresentLogo());
		if(!bannerIsEmpty){
			holder.layoutProductName.setVisibility(View.INVISIBLE);
			holder.layoutProductName2.setVisibility(View.VISIBLE);
			holder.txtProductName2.setText(name);
			holder.imgPromotionsBanner.setText(product.getPresentLogo());
			if(!TextUtils.isEmpty(desc)){
				holder.txtProductPpd2.setText(desc);
				holder.txtProductPpd2.setVisibility(View.VISIBLE);
			}else{
				holder.txtProductPpd2.setVisibility(View.GONE);
			}
		}else{
			holder.layoutProductName.setVisibility(View.VISIBLE);
			holder.layoutProductName2.setVisibility(View.INVISIBLE);
			holder.txtProductName.setText(name);
			if(!TextUtils.isEmpty(desc)){
				holder.txtProductPpd.setText(desc);
				holder.txtProductPpd.setVisibility(View.VISIBLE);
			}else{
				holder.txtProductPpd.setVisibility(View.GONE);
			}
		}
		// The old price is hidden when showOldMoney is "0", when it is 0, or when it equals the
		// current price. Example: old 120 and current 90 shows 120. The int casts drop decimals,
		// so 99.9 displays as 99.
		if("0".equals(product.getShowOldMoney()) || product.getOldmoney() == 0 || product.getOldmoney() == product.getMoney()){
			holder.layoutOldMoney.setVisibility(View.INVISIBLE);
		}else{
			holder.layoutOldMoney.setVisibility(View.VISIBLE);
			holder.txtOldMoney.setText(getString(R.string.txt_old_money_unit, (int)product.getOldmoney() + ""));
		}
		holder.txtMoney.setText(getString(R.string.txt_money_unit, (int)product.getMoney() + ""));
		
		if("1".equals(product.getHot())){
			holder.imgHot.setVisibility(View.VISIBLE);
		}else{
			holder.imgHot.setVisibility(View.INVISIBLE);
		}
		// A single row gets the fully rounded background; in longer lists the last row gets the
		// "full" drawable, and the first and middle rows share the "no_full" one.
		if(listSize==1){
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_selector);
		}else if(index == 0){
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
		}else if(index == listSize-1){
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_full_selector);
		}else {
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
		}
		
		// 点击事件
		holder.layoutItem.setOnClickListener(new ItemClickListener(product.getProdcutId(), name, product.getMoney(), product.getYuandianCount(), serviceType, product.getPaySale()));
		return view;

		
	}

	/**
	 * Yuandian row for templates 3 and 4; buildYdPriceList passes hasRadio true only for template
	 * 4. It uses the type-3 layout, puts desc in txtDur and hides txtMoney.
	 */
	private View buildPriceItem34(boolean hasRadio, final int index, final int serviceType){ // 构造布局 
		View view = null;
		view = getLayoutInflater().inflate(R.layout.service_product_item_type_3, null);
		final Holder holder = new Holder();
		holder.layoutItem = view.findViewById(R.id.layoutItem);
		holder.layoutProductName = view.findViewById(R.id.layoutProductName);
		holder.layoutProductName2 = view.findViewById(R.id.layoutProductName2);
		holder.layoutOldMoney  = view.findViewById(R.id.layoutOldMoney);
		holder.txtProductName = (TextView) view.findViewById(R.id.txtProductName);
		holder.txtProductPpd = (TextView) view.findViewById(R.id.txtProductPpd);
		holder.txtProductName2 = (TextView) view.findViewById(R.id.txtProductName2);
		holder.txtProductPpd2 = (TextView) view.findViewById(R.id.txtProductPpd2);
		holder.imgPromotionsBanner = (TextView) view.findViewById(R.id.imgPromotionsBanner);
		holder.txtOldMoney = (TextView) view.findViewById(R.id.txtOldMoney);
		holder.txtMoney = (TextView) view.findViewById(R.id.txtMoney);
		holder.txtDur = (TextView) view.findViewById(R.id.txtDur);
		holder.imgHot = (ImageView) view.findViewById(R.id.imgHot); 
		holder.rb = (CheckBox)view.findViewById(R.id.radio); 
		String name = null;
		String desc = null;
		int listSize = 0;
		ServiceProductBean.Product product = null;
		switch (serviceType) {
		case 1:
			product = mDataReply.get(index);
			listSize = mDataReply.size();  
			name = getString(R.string.txt_product_reply_unit, product.getMonth());
			if(product.getMonth() < 10){
				name += "  ";//填充不足
			}

			desc = getString(R.string.txt_product_ppd_unit
					, StringTool.formatDecimalNumber((product.getMoney() / ((product.getMonth() * 30)))));
			

			break;
		case 3: 
			product = mDataYuandian.get(index);
			listSize = mDataYuandian.size();
			name = getString(R.string.txt_product_yuandian_unit, product.getYuandianCount());

			desc = getString(R.string.txt_product_yuandian_ppd);
		
			break;
		default:
			break;
		}
		
		holder.txtDur.setText(desc);

		holder.txtMoney.setVisibility(View.GONE);

		boolean bannerIsEmpty = TextUtils.isEmpty(product.getPresentLogo());
		if(!bannerIsEmpty){
			holder.layoutProductName.setVisibility(View.INVISIBLE);
			holder.txtProductName2.setText(name);
			holder.imgPromotionsBanner.setText(product.getPresentLogo());
			if(!TextUtils.isEmpty(desc)){
				holder.txtProductPpd2.setText(desc);
				holder.txtProductPpd2.setVisibility(View.VISIBLE);
			}else{
				holder.txtProductPpd2.setVisibility(View.GONE);
			}
		}else{
			holder.layoutProductName.setVisibility(View.VISIBLE);
			holder.txtProductName.setText(name);
			if(!TextUtils.isEmpty(desc)){
				holder.txtProductPpd.setText(desc);
				holder.txtProductPpd.setVisibility(View.VISIBLE);
			}else{
				holder.txtProductPpd.setVisibility(View.GONE);
			}
		}
		// Only sets the old-price text; the visibility of its container is left as the layout
		// defines it.
		if(!"0".equals(product.getShowOldMoney()) && product.getOldmoney() != 0 && product.getOldmoney() != product.getMoney()){
			holder.txtOldMoney.setText(getString(R.string.txt_old_money_unit, (int)product.getOldmoney() + ""));
		}
		// Runs after the branches above, so in the no-banner case the price replaces any desc just
		// written to txtProductPpd; desc still shows in txtDur.
		holder.txtProductPpd.setText(getString(R.string.txt_money_unit, (int)product.getMoney() + ""));
		
		if(listSize==1){
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_selector);
		}else if(index == 0){
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
		}else if(index == listSize-1){
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_full_selector);
		}else {
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
		}
		// 点击事件
		holder.layoutItem.setOnClickListener(new ItemClickListener(product.getProdcutId(), name, product.getMoney(), product.getYuandianCount(), serviceType, product.getPaySale()));
		// With radio mode, tapping a row no longer opens the pay screen directly. It checks that
		// row's box and unchecks the others, and it points btnCharge at that product. Until the
		// first tap, the listener set on row 0 makes btnCharge show a toast asking for a choice.
		if(hasRadio){
			holder.rb.setVisibility(View.VISIBLE);
			if(index == 0){
				findViewById(R.id.btnCharge).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showToast("请选择充值缘点的个数");
					}
				});
				
			}
			// Sized by the first row's listSize. Every slot is filled before the user can tap,
			// because buildYdPriceList builds all rows in one pass.
			if(cbs1 == null){
				cbs1 = new CheckBox[listSize];
			}
			
			cbs1[index] = holder.rb;
			
			final ServiceProductBean.Product mProduct = product;
			
			final String pname = name;
			holder.layoutItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					for(int i=0; i<cbs1.length; i++){
						if(i != index){
							cbs1[i].setChecked(false);
						}else{
							cbs1[i].setChecked(true);
						}
						
						// Reinstalled on every loop pass with the same product, so the listener
						// left on btnCharge is always the tapped row's.
						findViewById(R.id.btnCharge).setOnClickListener(new ItemClickListener(mProduct.getProdcutId(), pname, mProduct.getMoney(), mProduct.getYuandianCount(), serviceType, mProduct.getPaySale()));
					}
				}
			});
		}
		
		return view;

		
	}
	
	/**
	 * Reply row for templates other than 2, 3 and 4. Unlike buildPriceItem, it shows
	 * server-provided strings (parentName, moneyPerDay, showMoney, endDate) instead of computing
	 * them, and it always passes serviceType 1.
	 */
	private View buildItemViewType1(int index){
		View view = getLayoutInflater().inflate(R.layout.service_product_item_type_1, null);
		Holder holder = new Holder();
		holder.layoutItem = view.findViewById(R.id.layoutItem);
		holder.layoutProductName = view.findViewById(R.id.layoutProductName);
		holder.layoutProductName2 = view.findViewById(R.id.layoutProductName2);
		holder.layoutOldMoney  = view.findViewById(R.id.layoutOldMoney);
		holder.txtProductName = (TextView) view.findViewById(R.id.txtProductName);
		holder.txtProductPpd = (TextView) view.findViewById(R.id.txtProductPpd);
		holder.txtProductName2 = (TextView) view.findViewById(R.id.txtProductName2);
		holder.txtProductPpd2 = (TextView) view.findViewById(R.id.txtProductPpd2);
		holder.imgPromotionsBanner = (TextView) view.findViewById(R.id.imgPromotionsBanner);
		holder.txtOldMoney = (TextView) view.findViewById(R.id.txtOldMoney);
		holder.txtMoney = (TextView) view.findViewById(R.id.txtMoney);
		holder.imgHot = (ImageView) view.findViewById(R.id.imgHot); 
		holder.txtEndDate = (TextView) view.findViewById(R.id.txtEndDate); 
		String name = "";
		ServiceProductBean.Product product = mDataReply.get(index);
		
		if(!TextUtils.isEmpty(product.getParentName())){
			name = product.getParentName();	
		}
		
		String desc = product.getMoneyPerDay();
		
		boolean bannerIsEmpty = TextUtils.isEmpty(product.getPresentLogo());
		if(!bannerIsEmpty){
			holder.layoutProductName.setVisibility(View.INVISIBLE);
			holder.layoutProductName2.setVisibility(View.VISIBLE);
			holder.txtProductName2.setText(name);
			holder.imgPromotionsBanner.setText(product.getPresentLogo());
			if(!TextUtils.isEmpty(desc)){
				holder.txtProductPpd2.setText(desc);
				holder.txtProductPpd2.setVisibility(View.VISIBLE);
			}else{
				holder.txtProductPpd2.setVisibility(View.GONE);
			}
		}else{
			holder.layoutProductName.setVisibility(View.VISIBLE);
			holder.layoutProductName2.setVisibility(View.INVISIBLE);
			holder.txtProductName.setText(name);
			if(!TextUtils.isEmpty(desc)){
				holder.txtProductPpd.setText(desc);
				holder.txtProductPpd.setVisibility(View.VISIBLE);
			}else{
				holder.txtProductPpd.setVisibility(View.GONE);
			}
		}
		// Here the old price shows whenever it is above zero, with no check against the current
		// price or the showOldMoney flag.
		if( product.getOldmoney() > 0){
			holder.layoutOldMoney.setVisibility(View.VISIBLE);
			holder.txtOldMoney.setText(getString(R.string.txt_old_money_unit, (int)product.getOldmoney() + ""));
		}else{
			holder.layoutOldMoney.setVisibility(View.INVISIBLE);
		}
		holder.txtMoney.setText(TextUtils.isEmpty(product.getShowMoney()) ? "":product.getShowMoney());

		if("1".equals(product.getHot())){
			holder.imgHot.setVisibility(View.VISIBLE);
		}else{
			holder.imgHot.setVisibility(View.INVISIBLE);
		}
		// Left untouched when the end date is empty, so the view keeps whatever text the layout
		// gives it.
		if(!TextUtils.isEmpty(product.getEndDate())){
			holder.txtEndDate.setText(product.getEndDate());
		}

		if(mDataReply.size()==1){
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_selector);
		}else if(index == 0){
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
		}else if(index == mDataReply.size()-1){
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_full_selector);
		}else {
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
		}
		
		// 点击事件
		holder.layoutItem.setOnClickListener(new ItemClickListener(product.getProdcutId(), name, product.getMoney(), product.getYuandianCount(), 1, product.getPaySale()));
		return view;
	}
	/**
	 * Reply row for template 2. It has one name layout, and the banner is toggled by its own
	 * visibility instead of swapping layouts. An empty per-day text is made INVISIBLE, so row
	 * heights stay aligned.
	 */
	private View buildItemViewType2(int index){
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
		String name = "";
		ServiceProductBean.Product product = mDataReply.get(index);
		
		if(TextUtils.isEmpty(product.getParentName())){
			name = ""; 
		}else { 	 
			name = product.getParentName();
		}
		
		String desc = product.getMoneyPerDay();
		holder.layoutProductName.setVisibility(View.VISIBLE);
		holder.txtProductName.setText(name);
		if(!TextUtils.isEmpty(product.getPresentLogo())){
			holder.imgPromotionsBanner.setVisibility(View.VISIBLE);
			holder.imgPromotionsBanner.setText(product.getPresentLogo());
		}else{
			holder.imgPromotionsBanner.setVisibility(View.INVISIBLE);
		}
		if(!TextUtils.isEmpty(desc)){
			holder.txtProductPpd.setText(desc);
			holder.txtProductPpd.setVisibility(View.VISIBLE);
		}else{
			holder.txtProductPpd.setVisibility(View.INVISIBLE);
		}
		
		holder.txtMoney.setText(TextUtils.isEmpty(product.getShowMoney()) ? "":product.getShowMoney());
		if("1".equals(product.getHot())){
			holder.imgHot.setVisibility(View.VISIBLE);
		}else{
			holder.imgHot.setVisibility(View.INVISIBLE);
		}
		if(!TextUtils.isEmpty(product.getEndDate())){
			holder.txtEndDate.setText(product.getEndDate());
		}

		if(mDataReply.size()==1){
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_selector);
		}else if(index == 0){
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
		}else if(index == mDataReply.size()-1){
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_full_selector);
		}else {
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
		}
		
		// 点击事件
		holder.layoutItem.setOnClickListener(new ItemClickListener(product.getProdcutId(), name, product.getMoney(), product.getYuandianCount(), 1, product.getPaySale()));
		return view;
	}
	/**
	 * Reply row for templates 3 (hasRadio false) and 4 (hasRadio true). The name sent to the pay
	 * screen is name plus serviceAmount, and the holder is final because the countdown listener
	 * and the click listener capture it.
	 */
	private View buildItemViewType34(boolean hasRadio, final int index,final int serviceType){
		final Holder holder = new Holder();
		View view = getLayoutInflater().inflate(R.layout.service_product_item_type_3, null);
		holder.layoutItem = view.findViewById(R.id.layoutItem);
		holder.layoutProductName = view.findViewById(R.id.layoutProductName);
		holder.imgPromotionsBanner = (TextView) view.findViewById(R.id.imgPromotionsBanner);
		holder.txtProductName = (TextView) view.findViewById(R.id.txtProductName);
		holder.txtProductPpd = (TextView) view.findViewById(R.id.txtProductPpd);
		holder.txtMoney = (TextView) view.findViewById(R.id.txtMoney);
		holder.imgHot = (ImageView) view.findViewById(R.id.imgHot); 
		holder.txtEndDate = (TextView) view.findViewById(R.id.txtEndDate);
		holder.txtDur = (TextView) view.findViewById(R.id.txtDur);
		holder.txtSave = (TextView) view.findViewById(R.id.txtSave);
		  
		holder.rb = (CheckBox)view.findViewById(R.id.radio);

		String name = "";
		ServiceProductBean.Product product = mDataReply.get(index);
		
		if(TextUtils.isEmpty(product.getParentName())){
			name = ""; 
		}else {
			name = product.getParentName();
		}
		
		String desc = product.getMoneyPerDay();
		holder.txtDur.setText(product.getServiceAmount());
		
		holder.giftTime =  (TextView) view.findViewById(R.id.gift_time);
		holder.timerLayout = (TimerLayout)view.findViewById(R.id.timerLayout);
		holder.timerView =  view.findViewById(R.id.gift_layout);
		holder.layoutProductName.setVisibility(View.VISIBLE);
		holder.txtProductName.setText(name);
		
		if(!TextUtils.isEmpty(desc)){
			holder.txtProductPpd.setText(desc);
			holder.txtProductPpd.setVisibility(View.VISIBLE);
		}else{
			holder.txtProductPpd.setVisibility(View.INVISIBLE);
		}
		
		if(TextUtils.isEmpty(product.getShowMoney())){
			holder.txtMoney.setVisibility(View.GONE);
		}else{
			holder.txtMoney.setVisibility(View.VISIBLE);
			holder.txtMoney.setText(product.getShowMoney());
		}
		
		if(!TextUtils.isEmpty(product.getEndDate())){
			holder.txtEndDate.setText(product.getEndDate());
		}
		String srtSale = product.getSavePercentage();
		String priceSale = product.getDiscount();
		String discountTip = product.getDiscountTip();
		String presentLogo = product.getPresentLogo();
		// The span is built from discount tip, save percentage, discount and present logo, and it
		// is shown only when no countdown is running and the span has content.
		SpannableString priceSaleSpan = StringTool.getPriceSaleSpanTemplate34(new String[]{discountTip,srtSale,priceSale,presentLogo});
		
		// A positive leftSeconds shows the gift countdown, which hides itself when timeOver fires,
		// and puts the discount tip in giftTime. In that case txtSave is left in its layout state.
		if(product.getLeftSeconds() > 0){
			holder.timerView.setVisibility(View.VISIBLE);
			holder.timerLayout.initStartTimer(product.getLeftSeconds(), 100);
			holder.timerLayout.setListener(new TimerLayout.TimerListener() {
				@Override
				public void timeOver() {
					holder.timerView.setVisibility(View.GONE);
				}
			});
			holder.giftTime.setText(product.getDiscountTip());
		}else{
			holder.timerView.setVisibility(View.GONE);
			if(priceSaleSpan.length() > 0){
				holder.txtSave.setVisibility(View.VISIBLE);
				holder.txtSave.setText(priceSaleSpan);
			}
		}
		
		if(mDataReply.size()==1){
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_selector);
		}else if(index == 0){
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
		}else if(index == mDataReply.size()-1){
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_full_selector);
		}else {
			holder.layoutItem.setBackgroundResource(R.drawable.background_list_right_angle_no_full_selector);
		}
		
		// 点击事件
		holder.layoutItem.setOnClickListener(new ItemClickListener(product.getProdcutId(), name+product.getServiceAmount(), product.getMoney(), product.getYuandianCount(), serviceType, product.getPaySale()));
		final ServiceProductBean.Product mProduct = product;
		if(hasRadio){
			holder.rb.setVisibility(View.VISIBLE);
			// A product flagged isChecked == 1 starts checked, and btnBuy is bound to it at once,
			// so buying works without a tap. If several rows carry the flag, each shows checked
			// and btnBuy keeps the last one built.
			if(product.getIsChecked() == 1){
				holder.rb.setChecked(true);
				findViewById(R.id.btnBuy).setOnClickListener(new ItemClickListener(mProduct.getProdcutId(), mProduct.getParentName()+mProduct.getServiceAmount(), mProduct.getMoney(), mProduct.getYuandianCount(), serviceType, mProduct.getPaySale()));
			}
			// Sized to mDataReply once. buildReplyPriceList fills every index in one pass, so the
			// click loop below finds no empty slot.
			if(cbs == null){
				cbs = new CheckBox[mDataReply.size()];
			}
			
			cbs[index] = holder.rb;
			
			holder.layoutItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Leaves only the tapped row checked, and rebinds btnBuy to that row's product
					// on each pass with an equivalent listener.
					for(int i=0; i<cbs.length; i++){
						if(i != index){
							cbs[i].setChecked(false);
						}else{
							cbs[i].setChecked(true);
						}
						
						findViewById(R.id.btnBuy).setOnClickListener(new ItemClickListener(mProduct.getProdcutId(), mProduct.getParentName()+mProduct.getServiceAmount(), mProduct.getMoney(), mProduct.getYuandianCount(), serviceType, mProduct.getPaySale()));
					}
				}
			});
		}
		
		return view;
	}
	
	
	/**
	 * Builds every reply row with buildPriceItem and its computed per-day price, whatever the
	 * template type.
	 */
	private void buildReplyPriceList(){ // 构造布局 
		listReply.removeAllViews(); 
		for (int i = 0; i < mDataReply.size(); i++) {
			listReply.addView(buildPriceItem(i, 1));
		}
	}
	/**
	 * Chooses the row builder from the response's template type: 2 uses type 2, 3 uses the
	 * checkbox layout without radio, 4 uses it with radio, and anything else uses type 1. Old rows
	 * are removed first, so a rebuild replaces them.
	 */
	private void buildReplyPriceList(ServiceProductBean bean){ // 构造布局 
		listReply.removeAllViews(); 
		for (int i = 0; i < mDataReply.size(); i++) { 
			if(bean.getTemplateType() == 2){
				listReply.addView(buildItemViewType2(i));
			}else if(bean.getTemplateType() == 3){
				listReply.addView(buildItemViewType34(false, i, 1));
			}else if( bean.getTemplateType() == 4){
				listReply.addView(buildItemViewType34(true, i, 1));
			}else{
				listReply.addView(buildItemViewType1(i));
			}
		
		}
	}
	/**
	 * Reads the templateType field saved from the reply response: 3 and 4 use buildPriceItem34
	 * (radio only for 4), and other values use the plain buildPriceItem.
	 */
	private void buildYdPriceList(){ // 构造布局 
		listYuandian.removeAllViews(); 
		for (int i = 0; i < mDataYuandian.size(); i++) { 
			if(templateType == 3){
				listYuandian.addView(buildPriceItem34(false, i, 3));
			}else if(templateType == 4){
				listYuandian.addView(buildPriceItem34(true, i, 3));
			}else{
				listYuandian.addView(buildPriceItem(i, 3));
			}
		}
	}
	
	
	/**
	 * Plain view bundle used only while one row is built. Each builder fills just the fields its
	 * layout has, and the holder is never attached to the view, so it is not reused later.
	 */
	static  class Holder{
		View layoutItem;
		
		View layoutProductName;
		View layoutProductName2;
		TextView txtProductName;
		TextView txtProductPpd;
		TextView txtProductName2;
		TextView txtProductPpd2;
		//money
		View layoutOldMoney;
		TextView txtOldMoney;
		TextView txtMoney;
		ImageView imgHot;
		TextView imgPromotionsBanner;
		TextView txtEndDate;
		TextView txtDur;
		TextView txtSave;
		CheckBox rb;
		TextView giftTime;
		TimerLayout timerLayout;
		View timerView;
		
	}
	
	/**
	 * Captures product id, display name, price, yuandian count, service type and pay-sale value
	 * when it is created. A click passes those values to ServicePayActivity.getServicePayIntent
	 * and opens the result with the ENTER_LEFT animation.
	 */
	class ItemClickListener implements View.OnClickListener{
		String productId;
		String productName;
		double productPrice;
		int yuandianCount;
		int serviceType;
		String paySale;
		ItemClickListener(String productId, String productName, double productPrice
						, int yuandianCount, int serviceType, String paySale){
			this.productId = productId;
			this.productName = productName;
			this.productPrice = productPrice;
			this.yuandianCount = yuandianCount;
			this.serviceType = serviceType;
			this.paySale = paySale;
		}
		@Override
		public void onClick(View v) { 
			Intent intent = ServicePayActivity.getServicePayIntent(ServiceOpenActivity.this
					, productId, productName, productPrice, yuandianCount, serviceType, paySale);
			gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
		}
	}
}
