/*
 * A card showing one recommended user: avatar, nickname, age and a single highlighted attribute
 * label. Each constructor inflates high_quality_man_view into this frame and wires the label
 * area's click handler. setViewContent binds the data and must run before the label is clicked.
 * Tapping the label opens MailContentActivity for that user in letter-writing mode and records an
 * analytics event.
 */
package com.fentetix.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.MailContentActivity;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.QuicklyHandleEmailBean;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;

public class HighQualityManView extends FrameLayout implements View.OnClickListener{
	
	private Context context;
	private BaseActivity baseActivity;
	
	private RelativeLayout layoutLabel;
	private ImageView imgLabelAvatar;
	private ImageView imgLabel;
	private TextView txtLabelName;
	private TextView txtLabelAge;
	private TextView txtLabelContent;
	
	private QuicklyHandleEmailBean.HighQualityMan highQualityMan;
	
	public HighQualityManView(Context context) {
		super(context);
		this.context = context;
		
		// The hosting context must be a BaseActivity. The cast fails otherwise, and the click
		// handler and avatar loading rely on it.
		baseActivity = (BaseActivity) getContext();
		
		findView(context);
		setListener();
	}
	
	public HighQualityManView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		
		baseActivity = (BaseActivity) getContext();
		
		findView(context);
		setListener();
	}
	
	public HighQualityManView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		baseActivity = (BaseActivity) getContext();
		
		findView(context);
		setListener();
	}
	
	private void findView(Context context){
		// Inflating with this frame as root attaches the layout as its child. The returned view is
		// therefore the frame itself, and the lookups below search inside it.
		View view = LayoutInflater.from(context).inflate(R.layout.high_quality_man_view, this);
		layoutLabel = ((RelativeLayout)view.findViewById(R.id.layoutLabel));
		imgLabelAvatar = ((ImageView)view.findViewById(R.id.imgLabelAvatar));
		imgLabel = ((ImageView)view.findViewById(R.id.imgLabel));
		txtLabelName = ((TextView)view.findViewById(R.id.txtLabelName));
		txtLabelAge = ((TextView)view.findViewById(R.id.txtLabelAge));
		txtLabelContent = ((TextView)view.findViewById(R.id.txtLabelContent));
	}
	
	private void setListener(){
		layoutLabel.setOnClickListener(this);
	}
	
	 
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.layoutLabel://点击收信标签
			// Reads highQualityMan, so setViewContent must have been called first. A user with an
			// empty id opens nothing and logs no event.
			if(!StringTool.isEmpty(highQualityMan.getUserId())){
				Intent intentLabel = new Intent(baseActivity, MailContentActivity.class);
				intentLabel.putExtra("extra_obj_member_id", highQualityMan.getUserId());
				// Passes the target member id and a flag asking the mail screen to open in
				// write-letter mode.
				intentLabel.putExtra("extra_is_write_letter", true);
				baseActivity.gotoActivity(intentLabel, BaseActivity.ActivityAnim.ENTER_LEFT);
				MobclickAgent.onEvent(context, "high_quality_man_avatar_click_count");
			}
			break;

		default:
			break;
		}
	}
	
	public void setViewContent(QuicklyHandleEmailBean.HighQualityMan highQualityMan){
		this.highQualityMan = highQualityMan;
		//加载标签
		if(this.highQualityMan!=null){
			// Only one label is shown, chosen in this order: salary, education, height,
			// constellation. Example: with salary and education empty and height set, the height
			// icon is shown with the height text.
			if(!StringTool.isEmpty(this.highQualityMan.getSalary())){
				
				imgLabel.setBackgroundResource(R.drawable.ic_label_income);
				txtLabelContent.setText(this.highQualityMan.getSalary());
				
			} else if(!StringTool.isEmpty(this.highQualityMan.getEducation())){
				
				imgLabel.setBackgroundResource(R.drawable.ic_label_education);
				txtLabelContent.setText(this.highQualityMan.getEducation());
				
			} else if(!StringTool.isEmpty(this.highQualityMan.getHeight())){
				
				imgLabel.setBackgroundResource(R.drawable.ic_label_height);
				txtLabelContent.setText(this.highQualityMan.getHeight());
				
			} else if(!StringTool.isEmpty(this.highQualityMan.getConstellation())){
				
				imgLabel.setBackgroundResource(R.drawable.ic_label_constellation);
				txtLabelContent.setText(this.highQualityMan.getConstellation());
				
			} else {
				
				// With no attribute available, the label icon is hidden.
				imgLabel.setVisibility(View.GONE);
				
			}
			
			//加载头像
			if(!StringTool.isEmpty(this.highQualityMan.getAvatar())){
				// Converts the avatar URL to the normal avatar size type, then loads it in the
				// round male-avatar style.
				baseActivity.getImageLolder().displayImage(
						UrlTool.transformUrl(this.highQualityMan.getAvatar(), FenteTix.avatarNormalType),
						imgLabelAvatar,
						baseActivity.getImageOptions(ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_MALE));
			}
			
			//加载昵称
			if(this.highQualityMan.getNickName()!=null){
				// A null nickname leaves the current text unchanged.
				txtLabelName.setText(this.highQualityMan.getNickName());
			}
			
			//加载年龄单位
			if(highQualityMan.getAge()>0){
				// Ages of 0 or less are skipped. Otherwise the number is formatted through the
				// txt_age_unit string.
				txtLabelAge.setText(context.getString(R.string.txt_age_unit, highQualityMan.getAge()));
			}
		}
	}

}
