/*
 * Displays one received paper crane, passed in as an OrigamiShakeBean under the "SHAKE" extra,
 * with its content and the sender's name and avatar. Sender details appear only when unlocked or
 * when the logged-in user is male; otherwise a default nickname and avatar are shown. Give-up
 * sends a throw request and finishes on success. Reply sends a to-reply request and, on success,
 * opens OrigamiMailContentActivity for the crane and its sender. Report opens a reason dialog
 * whose choice is sent as a report request, and all responses return through onTaskResult keyed by
 * TaskKey codes.
 */
package com.fentetix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.OrigamiMailContentBean;
import com.fentetix.task.bean.OrigamiShakeBean;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.dialog.CustomDialog;

public class OrigamiActivity extends BaseTaskActivity implements View.OnClickListener{

	TextView txtContent,txtName;
	ImageView imgPhoto;
	private String [] reportList;//举报列表
	private String [] reportTagList;//举报标记列表
	
	private TextView noteTextView;
	
	private boolean isEntry = false;//判断是否从邮箱进入的此页面，默认为否；
	
	OrigamiShakeBean shakeBean;
	private String craneId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.origami_activity);
		setRootViewBackgroundColor(Color.TRANSPARENT);
		setCornersVisibility(View.INVISIBLE);
		// reportList holds the labels shown in the dialog and reportTagList the values sent to the
		// server; they are parallel arrays read with the same index.
		reportList = getResources().getStringArray(R.array.origami_reportlist);
		reportTagList=getResources().getStringArray(R.array.origami_reportlist_tag);
		
		isEntry = getIntent().getBooleanExtra("mail_entry", false);
		findViews();
	}

	private void findViews() {
		// The SHAKE extra must be present, since craneId and every displayed field are read from
		// it immediately.
		shakeBean=(OrigamiShakeBean) getIntent().getSerializableExtra("SHAKE");
		craneId=shakeBean.getData().getCrane().getCraneId();
		txtContent=(TextView) findViewById(R.id.content);
		txtName=(TextView) findViewById(R.id.name);
		imgPhoto=(ImageView) findViewById(R.id.headimage);
		
		noteTextView = (TextView)findViewById(R.id.note);
		
		findViewById(R.id.content).setOnClickListener(this);
		findViewById(R.id.name).setOnClickListener(this);
		findViewById(R.id.headimage).setOnClickListener(this);
		findViewById(R.id.giveup_btn).setOnClickListener(this);
		findViewById(R.id.replay_btn).setOnClickListener(this);
		findViewById(R.id.report).setOnClickListener(this);
		
		txtContent.setText(shakeBean.getData().getCrane().getContent());
		userInfoHandle();
		
	}
	
	private void reportInfo(String reportReson){
		requestAsync(TaskKey.ORIGAMI_USER_REPORT, "/crane/crane-report.do", BaseBean.class, new String[]{"craneId",craneId,"reason",reportReson});
	}
	
	/**
	 * Index of the checked report reason, shared by the dialog's three listeners; it starts at 0
	 * to match the dialog's initially checked item and is reset to 0 after cancel or confirm, so
	 * the next dialog starts the same way.
	 */
	private int position = 0;
	private void showReportDialog(){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("举报该用户");
		builder.setSingleChoiceItems(reportList, 0, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				position=which;
			}
		})
		.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				position=0;
				dialog.dismiss();
			}
		}).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//开始举报请求
				reportInfo(reportTagList[position]);
				position=0;
			}
		}).setIsItemClickDismiss(false);
		builder.create().show();
	}

	private void userInfoHandle() {
		String imgUrl=null;
		String nickname="神秘的他";
		
		// The sender is revealed if getUnlock() returns 1 or the viewer is male; otherwise imgUrl
		// stays null and the default avatar drawable is used.
		if(shakeBean.getData().getObjUserInfo().getUnlock() == 1
				|| StringTool.isMale(FenteTix.loginAccount.getGender())){
			imgUrl=shakeBean.getData().getObjUserInfo().getAvatar();
			nickname=shakeBean.getData().getObjUserInfo().getNickname();
		}
		txtName.setText("from:"+nickname);
		if (imgUrl == null) {
			imgPhoto.setBackgroundResource(R.drawable.default_avatar_small);
		} else {

			ImageOptionsManager.ImageOptionsStyle ios;
			if (StringTool.isMale(FenteTix.loginAccount.getGender())) {// 当前用户为男性时显示女性圆形头像并隐藏提示
				ios = ImageOptionsManager.ImageOptionsStyle.CIRCLE_AVATAR_FEMALE;
				noteTextView.setVisibility(View.GONE);
			}else{
				ios = ImageOptionsManager.ImageOptionsStyle.CIRCLE_AVATAR_MALE;
			}
			// The URL is rewritten to the small avatar type before loading.
			getImageLolder().displayImage(UrlTool.transformUrl(imgUrl, FenteTix.avatarSmallType), imgPhoto, getImageOptions(ios));
		}
	}

	@Override
	public void onTaskResult(int requestCode, BaseBean baseTaskBean) {
		super.onTaskResult(requestCode, baseTaskBean);
		dismissProgressDialog();
		switch (requestCode) {
		// On success a toast is shown and activities are cleared back to ReportListActivtiy; on
		// failure the server message is shown only when non-empty.
		case TaskKey.USER_REPORT:
			if (baseTaskBean.isStatusSuccess()) {
				showToast(R.drawable.ic_toast_success, R.string.txt_report_success);
				finishActivityClearTop(ReportListActivtiy.class);
			} else if (!TextUtils.isEmpty(baseTaskBean.getMsg())) {
				showToast(baseTaskBean.getMsg());
			}
			dismissProgressDialog();
			break;
		case TaskKey.CRANE_REPLY:
			if (baseTaskBean.isStatusSuccess() || baseTaskBean.isStatusEndPage()) {
				Intent intent	= new Intent(OrigamiActivity.this,OrigamiMailContentActivity.class);
				// The sender's user id and the crane id identify the conversation to open.
				intent.putExtra("extra_obj_member_id", shakeBean.getData().getCrane().getUserId());
				intent.putExtra("extra_obj_craneid", shakeBean.getData().getCrane().getCraneId());
				gotoActivity(intent, ActivityAnim.ENTER_LEFT);
				finish();
			}
			break;
		case TaskKey.CRANE_THROW://扔了纸鹤
			if (baseTaskBean.isStatusSuccess() || baseTaskBean.isStatusEndPage()) {
				finish();
			}
			break;
		case TaskKey.ORIGAMI_USER_REPORT:
			if(baseTaskBean.isStatusSuccess()){
				showToast("举报成功");
			}
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.giveup_btn:
			showProgressDialog();
			// The crane id is sent with a fixed workCityCode of "1".
			requestAsync(TaskKey.CRANE_THROW, "/crane/crane-throw.do", BaseBean.class, new String[]{"craneId",shakeBean.getData().getCrane().getCraneId(),"workCityCode","1"});
			break;
		case R.id.replay_btn:
			showProgressDialog();
			if(isEntry){//从邮箱进入时附带 reply 参数
				requestAsync(TaskKey.CRANE_REPLY, "/crane/to-reply.do", OrigamiMailContentBean.class, new String[]{"pageIndex","1","reply","1","objMemberId",
						shakeBean.getData().getCrane().getUserId(),"craneId",shakeBean.getData().getCrane().getCraneId()});						
			}else{
				requestAsync(TaskKey.CRANE_REPLY, "/crane/to-reply.do", OrigamiMailContentBean.class, new String[]{"pageIndex","1","objMemberId",
						shakeBean.getData().getCrane().getUserId(),"craneId",shakeBean.getData().getCrane().getCraneId()});	
				
			}
			break;
		case R.id.report:
			showReportDialog();
			break;

		default:
			break;
		}
	}

}
