/*
 * Shows a grid of recommended user avatars, fetched page by page from
 * "recommend/home-recommend.do". It lets the user send one batch greeting to them through
 * "email/send-cupid-arrow.do". If the checkbox is checked, it also turns on an account setting
 * through "user/change-usersetting.do". Requests go out through requestAsync, and their answers
 * arrive in onTaskResult keyed by TaskKey, which updates the shared `list`, the page index, the
 * checkbox and the progress dialog. `mIsNormal` chooses between loading another page after a send
 * and closing the screen; onCreate sets it to false before any request, so the after-registration
 * parameters are sent and a successful send finishes the activity. MobclickAgent records resume,
 * pause and events.
 */
package com.fentetix.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.RectNewBean;
import com.fentetix.utility.BitmapUtils;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;

import java.util.ArrayList;
import java.util.List;

public class RecNewActivity extends BaseTaskActivity implements View.OnClickListener{
	public static final String NEW_REC_TYPE_REIGSTER = "new_rec_type_reigster";
	public static final String NEW_REC_TYPE_NORMAL ="new_rec_type_normal";
	public static final String EXTRA_NEW_REC_TYPE = "extra_new_rec_type";
	private GridView gridView;
	private CheckBox cbQbt;
	private Button btnSayHi;
	private TextView txtHello;
	private boolean mIsNormal = true;
	private UserRecListAdapter adapter;
	/**
	 * One-based page number sent as "pageIndex"; it advances only when a response carries at least
	 * one item.
	 */
	private int mCurrentPageIndex = 1;
	private boolean isLastPage = false;
	private String thirdPerson;
	private List<RectNewBean.Item> list = new ArrayList<RectNewBean.Item>();
	private View rootView;
	private static final String TAG = "RecNewActivity";
	private static final boolean DEBUG = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning before setContentView leaves no views, so nothing else in onCreate may run for
		// a logged-out user.
		if (!isAccountLogin())
			return;
		setContentView(R.layout.rec_new_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText(R.string.txt_rec_new);
		mIsNormal = false;
		// The right button skips the screen without sending anything.
		setRightButton(R.string.btn_jump, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish(ActivityAnim.EXIT_RIGHT);
			}
		});
		// The adapter must exist before findViews hands it to the grid.
		adapter = new UserRecListAdapter();
		findViews();
		findData();
		// Gender 1 becomes 2 and any other value becomes 1 before StringTool picks the
		// third-person word.
		int gender = FenteTix.loginAccount.getGender() == 1 ? 2:1;
		thirdPerson = StringTool.getThirdPerson(gender);

	}


	private void findData()
	{
		showProgressDialog();
		String[] strs = null;
		// Parameters are alternating name/value pairs; the after-registration variant adds
		// "isAfterReg" = "1".
		if(mIsNormal)
		{
			strs = new String[]{"pageIndex",String.valueOf(mCurrentPageIndex),"isCupid","1"};
		}else
		{
			strs = new String[]{"pageIndex",String.valueOf(mCurrentPageIndex),"isAfterReg",String.valueOf(1),"isCupid","1"};	
		}
		requestAsync(TaskKey.NEW_RECT, "recommend/home-recommend.do", RectNewBean.class, strs);
	}
	private void findViews()
	{
		rootView = findViewById(R.id.rootView);
		txtHello = (TextView) findViewById(R.id.txtHello);
		btnSayHi = (Button) findViewById(R.id.btnSayHi);
		gridView = (GridView) findViewById(R.id.gridView);
		cbQbt = (CheckBox) findViewById(R.id.checkBox1);
		gridView.setAdapter(adapter);
		btnSayHi.setOnClickListener(this);
	    setCbText(); 
	}

	private void setAutoSayhiEnable(boolean enable)
	{
		showProgressDialog();
		// Maps the flag to the "1"/"0" status string the request sends.
		String status = enable ? "1":"0";
		requestAsync(TaskKey.CHANGE_USER_SETTING,"user/change-usersetting.do",BaseBean.class,"status",status);
	}
	private void setCbText()
	{
		String text = getString(R.string.txt_rec_new_cb);

		SpannableString spannableString2 = new SpannableString(text);
		// Spans use fixed character ranges 3..4 and 8..10, which enlarge those characters 1.3
		// times and recolor them. The resource text must be at least 10 characters long or setSpan
		// throws, and changing the text means moving these offsets.
		spannableString2.setSpan(new RelativeSizeSpan(1.3f), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString2.setSpan(new RelativeSizeSpan(1.3f),8,10,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString2.setSpan(new ForegroundColorSpan(0xffe64551), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString2.setSpan(new ForegroundColorSpan(0xffe64551), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		cbQbt.setText(spannableString2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSayHi:
		{
			// Collects the ids of users whose isQuality is 0 as a comma list with a trailing
			// comma, e.g. ids 11 and 12 give "11,12,".
			StringBuilder in = new StringBuilder();
			// Any exception while reading items is swallowed, and the ids appended up to that
			// point are still used.
			try {
				for(int i=0;i<list.size();i++)
				{
					RectNewBean.Item item = list.get(i);
					if(item.getIsQuality() ==0)
					{
						in.append(item.getUserId()).append(",");
					}
				}
			} catch (Exception e) {
			}
			
			// No eligible user: the success toast is still shown and the screen moves on without a
			// request.
			if(TextUtils.isEmpty(in.toString()))
			{
				showToast(R.string.txt_cupid_success);
				if(mIsNormal)
				{
					findData();
				}else
				{
					finish(ActivityAnim.EXIT_RIGHT);
				}
				
			}else
			{
				showProgressDialog();
				requestAsync(TaskKey.CUPID_SHOOT, "email/send-cupid-arrow.do", BaseBean.class, "objMemberIds",in.toString());
				// A checked box also sends the setting request, so two requests are in flight and
				// each dismisses the dialog when it answers.
				if(cbQbt.isChecked())
				{
					setAutoSayhiEnable(true);
				}
			}
						
		}
			break;
		case R.id.checkBox1:
			setAutoSayhiEnable(!cbQbt.isChecked());
			break;
		default:
			break;
		}
	}
	
	private class UserRecListAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView ==null)
			{
				convertView = getLayoutInflater().inflate(R.layout.rec_new_list_item, null);
				holder = new ViewHolder();
				holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
				convertView.setTag(holder);
			}else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			RectNewBean.Item item = list.get(position);
			// Real avatars load as circles, with the last argument false when the viewer's gender
			// is 1 and true otherwise. Empty or default-avatar URLs use a local drawable:
			// cicle_female for gender 1 and cicle_male for any other value.
			if(!TextUtils.isEmpty(item.getAvatar()) && !UrlTool.isDefaultAvatar(item.getAvatar()))
			{
				if (FenteTix.loginAccount.getGender() == 1)
				{
					BitmapUtils.loadCicleImg(RecNewActivity.this, item.getAvatar(), holder.imgAvatar,false);
				}else
				{
					BitmapUtils.loadCicleImg(RecNewActivity.this, item.getAvatar(), holder.imgAvatar,true);
				}
			}else
			{//设置默认头像
				int res = FenteTix.loginAccount.getGender() == 1 ? R.drawable.cicle_female : R.drawable.cicle_male;
				holder.imgAvatar.setImageResource(res);
			}
			return convertView;
		}
		
	}
	static class ViewHolder
	{
		ImageView imgAvatar;
	}
	@Override
	public void onTaskResult(int type, BaseBean bean)
	{
		super.onTaskResult(type, bean);
		switch(type)
		{
		case TaskKey.NEW_RECT:
		{
			// End-page and empty statuses mark the last page. An end-page status still falls into
			// the data branch below.
			if(bean.isStatusEndPage() ||bean.isStatusEmpty())
			{
				showToast(R.string.alert_no_data_more);
				isLastPage = true;
			}
			if(bean.isStatusSuccess() ||bean.isStatusEndPage())
			{
				RectNewBean bean2 = (RectNewBean) bean;
				if(bean2.getData() !=null)
				{
					if(bean2.getData().isLastPage())
					{
						isLastPage = true;
					}
					// An empty page closes the screen. The break leaves the switch, so rootView
					// stays hidden and the dismiss call below is not reached.
					if(bean2.getData().getList() == null||bean2.getData().getList().size() ==0)
					{
					    finish();
					    break;
					}else
					if(bean2.getData().getList()!=null && bean2.getData().getList().size()>0)
					{
						mCurrentPageIndex ++;	
						// The list is replaced, not appended, so the grid shows only the newest
						// page.
						list.clear();
						list.addAll(bean2.getData().getList());
						adapter.notifyDataSetChanged();
					}
				}
				// The content root becomes visible only after a successful or end-page response.
				rootView.setVisibility(View.VISIBLE);
			}
			dismissProgressDialog();
		}
			break;
		case TaskKey.CUPID_SHOOT:
		{
			dismissProgressDialog();
			// A failed send only closes the dialog, with no toast and no navigation.
			if(bean.isStatusSuccess())
			{
				showToast(R.string.txt_cupid_success);
				//发送成功友盟跟踪
				MobclickAgent.onEvent(this, (StringTool.isMale(FenteTix.loginAccount.getGender())?"v2BatSayHiMale":"v2BatSayHiFemale"));
				if(mIsNormal)
				{
					findData();
				}else
				{
					finish(ActivityAnim.EXIT_RIGHT);
				}
	           // Gender 2 logs the female event; any other value logs the male one.
	           if(FenteTix.loginAccount.getGender() ==2)
               {
	        	   MobclickAgent.onEvent(this, "cupid_shoot_female");
               }else
               {
            	   MobclickAgent.onEvent(this, "cupid_shoot_male");
               }
			}
		}
		break;
		case TaskKey.CHANGE_USER_SETTING:
		{
			dismissProgressDialog();
			if(bean.isStatusSuccess())
			{
				if(cbQbt.isChecked())
				{
					if(FenteTix.loginAccount.getGender() ==2)
					{
						MobclickAgent.onEvent(this, "cupid_on_female");
					}else
					{			
						MobclickAgent.onEvent(this, "cupid_on_male");
					}
				}
			}else
			{
				// A failed update flips the checkbox, so it stops showing a state the server
				// rejected.
				cbQbt.setChecked(!cbQbt.isChecked());
			}
		}
		break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	   MobclickAgent.onResume(this);

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
