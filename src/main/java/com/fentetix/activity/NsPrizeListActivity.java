/*
 * Shows the prize catalogue: one request in onCreate fetches the prize list and a tip text. The
 * result callback splits the first ten prizes into four grids holding three, three, three and one.
 * Each grid gets its own MyAdapter over its own list, and these adapters only display icons, with
 * the selection radio button hidden.
 */
package com.fentetix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentetix.quyuehui.R;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.NsPrizeListBean;
import com.fentetix.task.bean.NsReceivePrizeBean;
import com.fentetix.utility.BitmapUtils;
import com.fentetix.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class NsPrizeListActivity extends BaseTaskActivity{
	
	
	TextView txtTitle;
	
	NoScrollGridView gridView1;
	NoScrollGridView gridView2;
	NoScrollGridView gridView3;
	NoScrollGridView gridView4;
	
	List<NsReceivePrizeBean.PrizeIconItem> items1=new ArrayList<NsReceivePrizeBean.PrizeIconItem>();
	List<NsReceivePrizeBean.PrizeIconItem> items2=new ArrayList<NsReceivePrizeBean.PrizeIconItem>();
	List<NsReceivePrizeBean.PrizeIconItem> items3=new ArrayList<NsReceivePrizeBean.PrizeIconItem>();
	List<NsReceivePrizeBean.PrizeIconItem> items4=new ArrayList<NsReceivePrizeBean.PrizeIconItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ns_prize_list_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText("我要做女神");
		findViews();
		findData();
	}
	private void findData(){
		showProgressDialog(true);
		// Request code 0x132 is matched in onTaskResult; the request runs once per activity
		// instance, so the item lists are filled only once.
		requestAsync(0x132, "/app/nvshen/prize-list.do", NsPrizeListBean.class);
	}
	private void findViews(){
		txtTitle=(TextView) findViewById(R.id.txtTitle);
		gridView1=(NoScrollGridView) findViewById(R.id.gridView1);
		gridView2=(NoScrollGridView) findViewById(R.id.gridView2);
		gridView3=(NoScrollGridView) findViewById(R.id.gridView3);
		gridView4=(NoScrollGridView) findViewById(R.id.gridView4);
	}
	@Override
	public void onTaskResult(int requestCode, BaseBean baseTaskBean) {
		super.onTaskResult(requestCode, baseTaskBean);
		dismissProgressDialog();
		switch (requestCode) {
		case 0x132:
			if (baseTaskBean.isStatusSuccess() || baseTaskBean.isStatusEndPage()) {
				NsPrizeListBean task = (NsPrizeListBean) baseTaskBean;
				txtTitle.setText(task.getData().getFour2tenTip());
				// Indices 0 to 9 are read directly, so the response must hold at least ten prizes
				// or get throws IndexOutOfBoundsException; prizes after the tenth are not shown.
				items1.add(task.getData().getPrizeList().get(0));
				items1.add(task.getData().getPrizeList().get(1));
				items1.add(task.getData().getPrizeList().get(2));
				items2.add(task.getData().getPrizeList().get(3));
				items2.add(task.getData().getPrizeList().get(4));
				items2.add(task.getData().getPrizeList().get(5));
				items3.add(task.getData().getPrizeList().get(6));
				items3.add(task.getData().getPrizeList().get(7));
				items3.add(task.getData().getPrizeList().get(8));
				items4.add(task.getData().getPrizeList().get(9));
				// Adapters are attached only after the lists are filled, so the grids stay empty
				// until a successful response arrives.
				gridView1.setAdapter(new MyAdapter(items1));
				gridView2.setAdapter(new MyAdapter(items2));
				gridView3.setAdapter(new MyAdapter(items3));
				gridView4.setAdapter(new MyAdapter(items4));
			}
			break;
		default :
			break;
		}
	}
	
	

	
	
	/**
	 * Display-only adapter over one slice of the prize list; getItem returns null and getItemId
	 * returns 0, so rows are reached only by position in getView.
	 */
	class MyAdapter extends BaseAdapter{
		
		List<NsReceivePrizeBean.PrizeIconItem> items;
		
		
		public MyAdapter(List<NsReceivePrizeBean.PrizeIconItem> items) {
			super();
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused; it uses the same
			// ns_prize_item layout as the selection screen, with the radio button set to GONE.
			convertView=getLayoutInflater().inflate(R.layout.ns_prize_item, null);
			ImageView img=(ImageView) convertView.findViewById(R.id.imageView1);
			RadioButton rb=(RadioButton) convertView.findViewById(R.id.radioButton1);
			rb.setVisibility(View.GONE);
			NsReceivePrizeBean.PrizeIconItem item=items.get(position);
			BitmapUtils.loadImg(NsPrizeListActivity.this, item.getIcoUrl(), img);
			return convertView;
		}
	}
}
