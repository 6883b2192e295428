/*
 * Shows one question mail, passed in the intent extra "question", and takes the user's answer to
 * it. For a normal question the answer is typed text, with an emoji popup and an auto-request
 * checkbox. For the image question (qid "54") the user uploads an avatar instead. init reads the
 * item and sets up the views, and onCreate tells the server the item was read if it is unread. The
 * asker avatars are sized and filled once, on the first window focus change. A text answer goes
 * through reply, and onTaskResult closes the screen on success. An image answer runs camera or
 * gallery results through onActivityResult into AvatarUploadActivity.
 */
package com.fentetix.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.fragment.MailInboxFragment;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.MailListBean;
import com.fentetix.utility.FaceUtil;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.dialog.CustomDialog;

import java.io.File;
import java.util.ArrayList;

public class AnswerMailActivity extends BaseTaskActivity implements View.OnClickListener{
	
	/**
	 * Compared with the item's qid to choose between image-upload mode and text-answer mode.
	 */
	private final String QID_IMG = "54";//图片问答的qid
	
	PopupWindow popupWindow;
	TextView txtQuestion,txtCount;
	Button btnUpload;
	EditText edtAnswer;
	CheckBox cb;
	MailListBean.MailItem item;
	ImageView img1,img2,img3,img4,img5;
	/**
	 * Number of unanswered askers, parsed from the item; sets the count label and how many avatar
	 * slots showImg fills.
	 */
	int count;
	/**
	 * Static, so it outlives the activity; onCreate resets it on every open and a successful reply
	 * sets it.
	 */
	public static boolean hasReply = false;//判断是否回答了问题,如果回答则邮件页面刷新
	
	/**
	 * True until the first onWindowFocusChanged has sized and filled the avatars, so that work
	 * runs only once.
	 */
	private boolean flag;
	/**
	 * Stays true unless the upload button routes to DialogActivity; onResume then closes the
	 * image-question screen when the user comes back.
	 */
	private boolean isFirstIn;
	
	private void init() {
		visibleTitleBar();
		setTitleText(getString(R.string.txt_question));//问答
		setLeftBackButton(true);
		findViewById(R.id.btnReply).setOnClickListener(this);
		findViewById(R.id.btnFace).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showFacePopwindow(edtAnswer);
					}
				});
		// Returns false so the touch still reaches the views below; it only hides the keyboard.
		findViewById(R.id.layoutReply).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}});
		
		txtQuestion = (TextView) findViewById(R.id.txtQuestion);
		txtCount = (TextView) findViewById(R.id.txtCount);
		edtAnswer = (EditText) findViewById(R.id.edtReply);
		cb = (CheckBox) findViewById(R.id.cb);
		
		// Every later method dereferences item, so the screen needs this extra to be present.
		item = (MailListBean.MailItem) getIntent().getSerializableExtra("question");
		
		img1=(ImageView)findViewById(R.id.imageView1);
		img2=(ImageView)findViewById(R.id.imageView2);
		img3=(ImageView)findViewById(R.id.imageView3);
		img4=(ImageView)findViewById(R.id.imageView4);
		
		btnUpload=(Button)findViewById(R.id.btnUpload);
		
		findViewById(R.id.layoutCb).setOnClickListener(this);
		
		txtQuestion.setText("\""+item.getNickname()+"\"");
		// Integer.valueOf throws NumberFormatException if the count string is not numeric.
		count=Integer.valueOf(item.getNotAnswerCount());
		// Only four avatar slots exist, so larger counts get the "等" prefix: for example, 7 shows
		// "等7…:". At four or fewer, textView1 is hidden to keep the text aligned.
		if(count>4){
			txtCount.setText("等"+count+getString(R.string.txt_question_ask)+":");
		}else{
			txtCount.setText(count+getString(R.string.txt_question_ask)+":");
			this.findViewById(R.id.textView1).setVisibility(View.INVISIBLE);//这行代码对齐问答的内容
			}
		// Image mode hides the checkbox row and the answer area and shows only the upload button.
		if(QID_IMG.equals(item.getQid())){
			btnUpload.setVisibility(View.VISIBLE);
			findViewById(R.id.layoutCb).setVisibility(View.GONE);
			findViewById(R.id.relativeLayout1).setVisibility(View.GONE);
			btnUpload.setOnClickListener(this);
			
			MobclickAgent.onEvent(this, "v2UploadAvatarQuestionIn");
			
			
		}else{
			btnUpload.setVisibility(View.GONE);
			findViewById(R.id.layoutCb).setVisibility(View.VISIBLE);
			findViewById(R.id.relativeLayout1).setVisibility(View.VISIBLE);
			edtAnswer.setText(item.getAnswerContent());
			// Restores any earlier answer and places the cursor after it.
			edtAnswer.setSelection(edtAnswer.getText().toString().length());
			cb.setChecked(1 == item.getAutoRequest());
		}
	}
	
	/**
	 * Default-avatar URLs map to a local drawable. Locked-user URLs get the default avatar for
	 * gender 2 when the logged-in gender is 1, otherwise gender 1. Any other URL loads a small
	 * transformed image with a round style of the opposite sex to the logged-in user. A click
	 * listener is added only when the URL matches a known asker.
	 */
	private void loadImg(final String url,ImageView img){
		if(UrlTool.isDefaultAvatar(url)){
			img.setImageResource(UrlTool.getDefaultAvatar1FormDefaultUrl(url));
		}else if(UrlTool.isLockUserAvatar(url)){
			img.setImageResource(UrlTool.getDefaultAvatar1FormGender((1==FenteTix.loginAccount.getGender())?2:1));
		}else{
			getImageLolder().displayImage(
					UrlTool.transformUrl(url,FenteTix.avatarSmallType), img, this
							.getImageOptions(StringTool.isMale(FenteTix.loginAccount.getGender()) ? ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_FEMALE : ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_MALE));
		}
		
		//点击头像打开个人详情页
		final String userId = getUserIdByUrl(url);
		if(!TextUtils.isEmpty(userId)){
			img.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(AnswerMailActivity.this,ThridDataActivity.class);
					intent.putExtra("extra_user_id", userId);
					gotoActivity(intent, BaseActivity.ActivityAnim.ENTER_LEFT);
				}
			});
		}
	}
	
	/**
	 * 根据头像的地址匹配对应的用户id
	 */
	private String getUserIdByUrl(String url){
		// Linear scan in which the first matching URL wins; "" comes back when the list is null or
		// empty or has no match, and that leaves the avatar unclickable.
		ArrayList<MailListBean.MailItem.User> sayHiUserInfo = item.getSayHiUserInfo();
		if(sayHiUserInfo == null || sayHiUserInfo.size() == 0){
			return "";
		}
		
		for(int i = 0 ; i < sayHiUserInfo.size() ; i++){
			if(url.equals(sayHiUserInfo.get(i).getUrl())){
				return sayHiUserInfo.get(i).getUserId();
			}
		}
		
		return "";
	}
	
	private void read() {
		// Uses task code 0, which onTaskResult passes to super without its own handling.
		requestAsync(0, "email/readQuestion.do",
				 BaseBean.class,"qid", item.getQid());
	}
	
	private void reply() {
		String qid = item.getQid();
		// Trimmed, so an answer of only spaces counts as empty and is rejected.
		String content = edtAnswer.getText().toString().trim();
		int isAutoRequest = cb.isChecked() ? 1 : 0;
		if (TextUtils.isEmpty(content)) {
			showToast("回答不能为空");
		} else {
			hideKeyboard();
			showProgressDialog();
			// The checkbox state is sent as "1" or "0"; "from" is always "1".
			requestAsync(TaskKey.EMAIL_QUESTION_REPLY, "email/answer-update.do",
					 BaseBean.class,"qid", qid,"content", content, "autoRequest", 
					 isAutoRequest+"", "from", "1");
		}	
	}

	private void showFacePopwindow(View anchorView) {
		// The popup is built on first use and then reused.
		if (null == popupWindow) {
			popupWindow = FaceUtil.getFacePopupWindow(this, edtAnswer);
		}
		hideKeyboard();
		
		int[] location = new int[2];   
		edtAnswer.getLocationOnScreen(location);
		// The x offset equals the edit box's on-screen x position and the y offset is 5 px.
		popupWindow.showAsDropDown(anchorView, location[0], 5);
	}
	
	/**
	 * The parameter hides the count field. The avatar string is split on commas and needs at least
	 * min(count, 4) entries. For example, count 2 hides img3 and img4 and loads the first two
	 * avatars. Counts above 4 show the first four, and 0 does nothing.
	 */
	private void showImg(int count){
		if(count>=1){
			String[] avatars=item.getAvatar().split(",");
			if(1==count){
				img4.setVisibility(View.INVISIBLE);
				img3.setVisibility(View.INVISIBLE);
				img2.setVisibility(View.INVISIBLE);
				loadImg(avatars[0],img1);
			}else if(2==count){
				img4.setVisibility(View.INVISIBLE);
				img3.setVisibility(View.INVISIBLE);
				loadImg(avatars[0],img1);
				loadImg(avatars[1],img2);
			}else if(3==count){
				img4.setVisibility(View.INVISIBLE);
				loadImg(avatars[0],img1);
				loadImg(avatars[1],img2);
				loadImg(avatars[2],img3);
			}else{
				loadImg(avatars[0],img1);
				loadImg(avatars[1],img2);
				loadImg(avatars[2],img3);
				loadImg(avatars[3],img4);
			}
		}
		
	}
	
	// 1: 相册, 2: 拍照, 4: 4.4及以上相册, 3: 头像上传页
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 1, 2 and 4 come from the picker dialog in onClick; 3 comes from
		// AvatarUploadActivity.
		if (1 == requestCode || 2 == requestCode || 4 == requestCode) {
			if (resultCode == RESULT_OK) {
				getImageLolder().clearMemoryCache();
				Uri u = null;
				if (1 == requestCode && data != null) {
					u = data.getData();
				} else if (2 == requestCode) {
					// The camera wrote to this fixed file through EXTRA_OUTPUT, so the file is
					// read and the returned data is ignored.
					File f = new File(Environment.getExternalStorageDirectory(), "temp_fentetix_avatar.jpeg");
					u = Uri.fromFile(f);
				}
				String filePath = null;
				// Code 4 (gallery on API 19+) resolves a document URI; the other codes resolve u,
				// which stays null for code 1 with no data.
				if(4 == requestCode) {
					filePath = UrlTool.getDocumentPicPath(this, data.getData());
				}else {
					filePath = UrlTool .getIntentDataFilePath(this,u);
				}
				// An empty path stops here with a toast, and no upload screen opens.
				if (TextUtils.isEmpty(filePath)) {
					showToast("文件或存储卡不存在");
					return;
				}
				Intent intent = new Intent(this, AvatarUploadActivity.class);
				intent.putExtra("path", filePath);
				intent.putExtra("isAvatar", true);
				intent.putExtra("from", "v2UploadAvatarQuestion");
				startActivityForResult(intent, 3);
			}
		} else if (3 == requestCode) {
			// A successful upload closes this screen; a cancel leaves it open.
			if (resultCode == RESULT_OK) {
				finish();
			} else {
				return;
			}
		} 
		
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btnUpload:
			// When this system property is set, DialogActivity handles the upload, and clearing
			// isFirstIn makes onResume close this screen on return.
			if (FenteTix.getSystemProperty().isSystemCorpImage()) {
				Intent intent = new Intent(this, DialogActivity.class);
				intent.putExtra("extra_dialog_type", 1);
				intent.putExtra("from", "v2UploadAvatarQuestion");
				intent.putExtra("isAvatar", true);
				startActivity(intent);
				isFirstIn = false;
				return;
			}
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(R.string.txt_choice_mode);
			builder.setTitleIcon(0);
			builder.setItems(getResources().getStringArray(R.array.take_photo),-1, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						// Removes any earlier capture before the camera writes to the same path
						// that onActivityResult reads.
						File file = new File(Environment.getExternalStorageDirectory(), "temp_fentetix_avatar.jpeg");
						if (file.exists()) {
							file.delete();
						}
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
						intent.putExtra("orientation", 1);
						startActivityForResult(intent, 2);
						break;
					case 1:
						Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
						intent2.setType("image/*");
						intent2.addCategory(Intent.CATEGORY_OPENABLE);
						// From API 19 the picker returns document URIs, so those results use code
						// 4 and the document path lookup.
						if(Build.VERSION.SDK_INT < 19)
							startActivityForResult(Intent.createChooser(intent2, "请选择照片进行上传"), 1);
						else
							startActivityForResult(Intent.createChooser(intent2, "请选择照片进行上传"), 4);
						break;
					default:
						break;
					}
				}
			});
			builder.create().show();
			MobclickAgent.onEvent(this, "v2UploadAvatarQuestionIn");
			break;
		case R.id.btnReply:
			reply();
			break;
		
		// Tapping anywhere on the row toggles the checkbox.
		case R.id.layoutCb:
			cb.setChecked(!cb.isChecked());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_mail_activity);
		flag = true;
		isFirstIn = true;
		hasReply = false;
		init();
		// The read request goes out only when the item has unread entries.
		if (item.getNotReadCount() > 0) {
			read();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, while isFirstIn is still true, so only a later
		// resume closes the screen.
		if(QID_IMG.equals(item.getQid()) && !isFirstIn){
			finish();
		}
	}
	
	@Override
	public void onTaskResult(int taskCode, BaseBean bean) {
		super.onTaskResult(taskCode, bean);
		switch (taskCode) {
		case TaskKey.EMAIL_QUESTION_REPLY:
			dismissProgressDialog();
			// On failure only the progress dialog is dismissed and the user can try again.
			if (bean.isStatusSuccess()) {
				MailInboxFragment.mIsInitQuery = false;
				MailInboxFragment.isBannerShown = false;
				hasReply = true;
				showToast("回复成功！");
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(img1 != null){
			if(flag){
				// Widths are known only after layout. One square LayoutParams of img1's width is
				// shared by all four slots.
				int iconWidth = img1.getWidth();
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(iconWidth, iconWidth);
				Display display = getWindowManager().getDefaultDisplay();
				int screenWidth = display.getWidth();
				// Margins are 5 px when the display is narrower than 550 px and 10 px otherwise.
				if(screenWidth <550){
					layout.setMargins(5, 5, 5, 5);
				} else {
					layout.setMargins(10, 10, 10, 10);
				}
				img1.setLayoutParams(layout);
				img2.setLayoutParams(layout);
				img3.setLayoutParams(layout);
				img4.setLayoutParams(layout);
				// Avatars are filled after the slots have their final size.
				showImg(count);
				flag = false;
			}
		}
	}
}
