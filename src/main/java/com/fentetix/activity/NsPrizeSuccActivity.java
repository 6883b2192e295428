/*
 * Shows the claim confirmation: reads the mobile and prize icon URL that NsPrizeActivity put into
 * the intent extras, then displays a contact message with the unmasked mobile and loads the prize
 * image.
 */
package com.fentetix.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetix.quyuehui.R;
import com.fentetix.utility.BitmapUtils;

public class NsPrizeSuccActivity extends BaseTaskActivity{
	String mobile;
	String imgUrl;
	TextView textView;
	ImageView img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ns_prize_succ);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText("我要做女神");
		findViews();
	}
	private void findViews(){
		// Keys match the extras NsPrizeActivity sets on a successful claim.
		mobile=getIntent().getStringExtra("ns_mobile");
		imgUrl=getIntent().getStringExtra("ns_prize_url");
		textView=(TextView) findViewById(R.id.textView2);
		img=(ImageView) findViewById(R.id.imageView1);
		textView.setText("我们将通过您认证的手机"+mobile+"尽快联系您,请耐心等候，谢谢。");
		BitmapUtils.loadImg(NsPrizeSuccActivity.this, imgUrl, img);
	}
}
