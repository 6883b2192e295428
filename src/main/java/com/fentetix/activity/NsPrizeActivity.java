/*
 * Runs the prize-claim screen: each resume requests the claim data and shows last week's rank and
 * score, a masked verified mobile and a grid of prize icons, each with its own radio button. The
 * chosen index, the prize list and the raw mobile are shared by the grid adapter, the click
 * handler and the result callback. Confirming needs a verified mobile first, then a selection. The
 * claim request sends the chosen prizeId; on success it opens NsPrizeSuccActivity with the mobile
 * and the prize icon URL, broadcasts "ns_action_rank" and finishes.
 */
package com.fentetix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentetix.quyuehui.R;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.NsReceivePrizeBean;
import com.fentetix.utility.BitmapUtils;
import com.fentetix.utility.DialogTool;
import com.fentetix.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class NsPrizeActivity extends BaseTaskActivity implements View.OnClickListener{
	
	String imgUrl;
	String mobile;
	NoScrollGridView gridView;
	TextView txtRank;
	TextView txtMobile;
	
	/**
	 * Index into items of the chosen prize; -1 means nothing is chosen, which receivePrize checks
	 * before sending.
	 */
	int select=-1;
	
	List<NsReceivePrizeBean.PrizeIconItem> items=new ArrayList<NsReceivePrizeBean.PrizeIconItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ns_prize_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText("我要做女神");
		findViews();
	}
	
	
	@Override
	protected void onResume() {
		// Reloading on every resume, not only in onCreate, lets the mobile and prize list refresh
		// after returning from VerifyMobileActivity.
		super.onResume();
		findData();
	}
	private void findData(){
		showProgressDialog(true);
		requestAsync(0x130, "/app/nvshen/receive-init.do", NsReceivePrizeBean.class);
		
	}
	private void findViews(){
		txtRank=(TextView) findViewById(R.id.textView2);
		txtMobile=(TextView) findViewById(R.id.textView3);
		gridView=(NoScrollGridView) findViewById(R.id.gridView1);
		gridView.setAdapter(adapter);
		findViewById(R.id.btnPhone).setOnClickListener(this);
		findViewById(R.id.btnSure).setOnClickListener(this);
	}
	@Override
	public void onTaskResult(int requestCode, BaseBean baseTaskBean) {
		super.onTaskResult(requestCode, baseTaskBean);
		// The dialog is dismissed for every request code, covering both the init load and the
		// claim request.
		dismissProgressDialog();
		switch (requestCode) {
		case 0x130:
			if (baseTaskBean.isStatusSuccess() || baseTaskBean.isStatusEndPage()) {
				NsReceivePrizeBean task = (NsReceivePrizeBean) baseTaskBean;
				// The raw number is kept for the success screen; only the masked form from
				// getMobile is displayed.
				mobile=task.getData().getMobile();
				txtRank.setText("您上周的排名是：第"+task.getData().getRank()+"名    魅力值："+task.getData().getScore());
				txtMobile.setText("我们将通过认证的手机号"+getMobile()+"联系您");
				// Clearing before adding keeps the list from growing with each resume reload.
				items.clear();
				items.addAll(task.getData().getPrizeList());
				adapter.notifyDataSetChanged();
			}
			break;
		case 0x12F:
			if (baseTaskBean.isStatusSuccess() || baseTaskBean.isStatusEndPage()) {
				Intent intent=new Intent(this,NsPrizeSuccActivity.class);
				intent.putExtra("ns_mobile", mobile);
				// The icon URL is read from the current selection, the same index receivePrize
				// used to pick the prizeId.
				intent.putExtra("ns_prize_url", items.get(select).getIcoUrl());
				gotoActivity(intent, ActivityAnim.ENTER_LEFT);
				sendBroadcast(new Intent("ns_action_rank"));//提交数据后刷新排行
				finish();
				
			}
			break;
		default :
			break;
		}
	}
	/**
	 * Keeps the first three and last two characters, so 13812345678 becomes 138******78; null or
	 * empty gives an empty string.
	 */
	private String getMobile(){
		return TextUtils.isEmpty(mobile)?"":mobile.substring(0, 3)+"******"+mobile.substring(mobile.length()-2);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPhone:
			gotoActivity(new Intent(this, VerifyMobileActivity.class), ActivityAnim.ENTER_LEFT);
			break;

		case R.id.btnSure://确定
			// Without a verified mobile, the dialog offers a jump to VerifyMobileActivity instead
			// of claiming.
			if(TextUtils.isEmpty(mobile)){
				DialogTool.buildNegativeAlertDialog(this, "提示", "请先认证手机号码，方便我们联系您哦。", "确定",  new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(NsPrizeActivity.this, VerifyMobileActivity.class);
						gotoActivity(intent, ActivityAnim.ENTER_LEFT);
					}
				}).show();
				
			}else{
				receivePrize();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 领奖
	 */
	private void receivePrize(){
		if(select==-1){
			showToast("请选择奖品");
			return;
		}
		
		showProgressDialog(true);
		requestAsync(0x12F, "/app/nvshen/receive-prize.do",BaseBean.class,
				new String[]{"prizeId", items.get(select).getPrizeId()});
	}
	
	
	
	
	class ViewHolder{
		
		ImageView img;
		RadioButton rb;
	}
	
	
	
	BaseAdapter adapter=new BaseAdapter() {
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled through a ViewHolder stored as the view tag, so the checked state
			// must be set on every bind, not only on inflate.
			ViewHolder vh=null;
			if(convertView==null){
				vh=new ViewHolder();
				convertView=getLayoutInflater().inflate(R.layout.ns_prize_item, null);
				vh.img=(ImageView) convertView.findViewById(R.id.imageView1);
				vh.rb=(RadioButton) convertView.findViewById(R.id.radioButton1);
				convertView.setTag(vh);
			}else{
				vh=(ViewHolder) convertView.getTag();
			}
			if(select==position){
				vh.rb.setChecked(true);
			}else{
				vh.rb.setChecked(false);
			}
			NsReceivePrizeBean.PrizeIconItem item=items.get(position);
			
			BitmapUtils.loadImg(NsPrizeActivity.this, item.getIcoUrl(), vh.img);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Recording the tapped position and refreshing the whole grid unchecks every
					// other row, which gives single selection.
					select=position;
					adapter.notifyDataSetChanged();
				}
			});
			
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public int getCount() {
			return items.size();
		}
	};
	
}
