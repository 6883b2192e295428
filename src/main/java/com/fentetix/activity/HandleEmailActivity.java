/*
 * Shows the result of a quick email-handling step. The screen reads a serialized data object from
 * the launching intent, looks up its widgets, then shows either a plain message or a panel of up
 * to four user cards. setViewContent picks the branch from the size of the data's user list and
 * the handled-email count. setEmailCountAndManCount builds the two header lines, coloring their
 * numbers with spans whose offsets depend on how the string resources are laid out.
 */
package com.fentetix.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentetix.quyuehui.R;
import com.fentetix.task.bean.QuicklyHandleEmailBean;
import com.fentetix.widget.HighQualityManView;

public class HandleEmailActivity extends BaseActivity {
	
	/**
	 * Null when the intent carried no such extra, and setViewContent handles that the same way as
	 * nothing having been handled.
	 */
	private QuicklyHandleEmailBean.Data quicklyHandleEmailData;
	/**
	 * The four cards are filled in order from the start of the user list, so card N shows list
	 * entry N-1 and any card beyond the list size is hidden.
	 */
	private HighQualityManView highQualityManView1;
	private HighQualityManView highQualityManView2;
	private HighQualityManView highQualityManView3;
	private HighQualityManView highQualityManView4;
	private TextView txtNoHighQualityManTips;
	private LinearLayout layoutHighQualityMan;
	private TextView txtHighQualityManTips;
	private TextView txtHighQualityManCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handle_email_activity);
		
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText(R.string.txt_handle_email);
		
		// The data and the views must both be in place before setViewContent runs, because it
		// reads both sets of fields.
		initData();
		findView();
		setViewContent();
	}
	
	private void initData() {
		// getSerializableExtra returns null when the key is absent, which selects the
		// empty-message branch.
		quicklyHandleEmailData = (QuicklyHandleEmailBean.Data) getIntent().getSerializableExtra("extra_quickly_handle_email_data");
	}

	private void findView() {
		txtNoHighQualityManTips = (TextView) findViewById(R.id.txtNoHighQualityManTips);
		layoutHighQualityMan = (LinearLayout) findViewById(R.id.layoutHighQualityMan);
		txtHighQualityManTips = (TextView) findViewById(R.id.txtHighQualityManTips);
		txtHighQualityManCount = (TextView) findViewById(R.id.txtHighQualityManCount);
		highQualityManView1 = (HighQualityManView) findViewById(R.id.highQualityManView1);
		highQualityManView2 = (HighQualityManView) findViewById(R.id.highQualityManView2);
		highQualityManView3 = (HighQualityManView) findViewById(R.id.highQualityManView3);
		highQualityManView4 = (HighQualityManView) findViewById(R.id.highQualityManView4);
	}
	
	/**
	 * 已完成<font color='#CC0000'>6</font>封邮件 <br/>请领取以下<font color='#CC0000'>4</font>个优质男生的私信（男生微信）！后续有新的操作不进行提示
	 * 	帮忙领取<font color='#CC0000'>4</font>个优质男生的私信（男生微信），后续有新的操作将不再进行提示
	 */
	private void setEmailCountAndManCount(int emailCount, int manCount) {
		// The first span assumes the formatted text ends with the email count followed by exactly
		// three characters; e.g. with emailCount 12 in a 20-character string, characters 15 and 16
		// are colored. The second span assumes the user count starts at index 5. Editing the
		// string resources means updating these offsets.
		if(emailCount != 0) {
			String strTemp = this.getString(R.string.txt_secretary_handle_email_count, emailCount);
			SpannableStringBuilder style1=new SpannableStringBuilder(strTemp);  
			style1.setSpan(new ForegroundColorSpan(-1686191), strTemp.length()-3-String.valueOf(emailCount).length(), strTemp.length()-3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txtHighQualityManTips.setText(style1);  
			
			String strTemp2 = this.getString(R.string.txt_pick_up_man_count, manCount);
			SpannableStringBuilder style2=new SpannableStringBuilder(strTemp2);  
			style2.setSpan(new ForegroundColorSpan(-1686191), 5, 5+String.valueOf(manCount).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txtHighQualityManCount.setText(style2);
		} else {
			// With no emails the tips line is cleared, and the count in this resource is assumed
			// to start at index 8, so manCount 4 colors only character 8.
			String strTemp2 = this.getString(R.string.txt_pick_up_man_count_when_no_email, manCount);
			SpannableStringBuilder style2=new SpannableStringBuilder(strTemp2);  
			style2.setSpan(new ForegroundColorSpan(-1686191), 8, 8+String.valueOf(manCount).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			txtHighQualityManTips.setText("");
			txtHighQualityManCount.setText(style2);
		}
	}
	
	/**
	 * 显示高质量男生 
	 */
	private void setViewContent() {
		if(quicklyHandleEmailData == null) {
			txtNoHighQualityManTips.setText(this.getString(R.string.txt_no_handle_email));
			txtNoHighQualityManTips.setVisibility(View.VISIBLE);
			layoutHighQualityMan.setVisibility(View.GONE);
		} else {
			int emailCount = quicklyHandleEmailData.getDowithEmailSize();
			// A null list counts as zero users, which routes to case 0 without touching the list.
			int manCount = quicklyHandleEmailData.getBetterUserList() != null ? quicklyHandleEmailData.getBetterUserList().size() : 0;
			// A count outside 0 to 4 matches no case and leaves every view as the layout inflated
			// it.
			switch (manCount) {
			case 0: // 没有可领取的高质量推荐
				if(emailCount == 0) {
					txtNoHighQualityManTips.setText(this.getString(R.string.txt_no_handle_email));
				}else {
					String strTemp = this.getString(R.string.txt_handle_email_tips) + "\n" + this.getString(R.string.txt_handle_email_count, emailCount);
					SpannableStringBuilder style=new SpannableStringBuilder(strTemp);  
					// Here the count is assumed to be followed by four characters at the end of
					// the combined text, so emailCount 6 in a 30-character string colors character
					// 25.
					style.setSpan(new ForegroundColorSpan(-1686191), strTemp.length()-4-String.valueOf(emailCount).length(), strTemp.length()-4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					txtNoHighQualityManTips.setText(style);  
				}
				txtNoHighQualityManTips.setVisibility(View.VISIBLE);
				layoutHighQualityMan.setVisibility(View.GONE);
				break;
			case 1: // 只有1个可领取的高质量推荐
				// Each non-empty case writes the headers first, then fills the first manCount
				// cards and hides the rest; the cases differ only in how many cards they show.
				setEmailCountAndManCount(emailCount, manCount);
				highQualityManView1.setViewContent(quicklyHandleEmailData.getBetterUserList().get(0));
				highQualityManView1.setVisibility(View.VISIBLE);
				highQualityManView2.setVisibility(View.GONE);
				highQualityManView3.setVisibility(View.GONE);
				highQualityManView4.setVisibility(View.GONE);
				break;
			case 2: // 只有2个可领取的高质量推荐
				setEmailCountAndManCount(emailCount, manCount);
				highQualityManView1.setViewContent(quicklyHandleEmailData.getBetterUserList().get(0));
				highQualityManView2.setViewContent(quicklyHandleEmailData.getBetterUserList().get(1));
				highQualityManView1.setVisibility(View.VISIBLE);
				highQualityManView2.setVisibility(View.VISIBLE);
				highQualityManView3.setVisibility(View.GONE);
				highQualityManView4.setVisibility(View.GONE);
				break;
			case 3: // 只有3个可领取的高质量推荐
				setEmailCountAndManCount(emailCount, manCount);
				highQualityManView1.setViewContent(quicklyHandleEmailData.getBetterUserList().get(0));
				highQualityManView2.setViewContent(quicklyHandleEmailData.getBetterUserList().get(1));
				highQualityManView3.setViewContent(quicklyHandleEmailData.getBetterUserList().get(2));
				highQualityManView1.setVisibility(View.VISIBLE);
				highQualityManView2.setVisibility(View.VISIBLE);
				highQualityManView3.setVisibility(View.VISIBLE);
				highQualityManView4.setVisibility(View.GONE);
				break;
			case 4: // 有4个可领取的高质量推荐
				setEmailCountAndManCount(emailCount, manCount);
				highQualityManView1.setViewContent(quicklyHandleEmailData.getBetterUserList().get(0));
				highQualityManView2.setViewContent(quicklyHandleEmailData.getBetterUserList().get(1));
				highQualityManView3.setViewContent(quicklyHandleEmailData.getBetterUserList().get(2));
				highQualityManView4.setViewContent(quicklyHandleEmailData.getBetterUserList().get(3));
				highQualityManView1.setVisibility(View.VISIBLE);
				highQualityManView2.setVisibility(View.VISIBLE);
				highQualityManView3.setVisibility(View.VISIBLE);
				highQualityManView4.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	
}
