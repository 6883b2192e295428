/*
 * Shows one system mail fetched from the server by the id passed in the launching intent, and
 * turns the mail's numeric action id into a jump to a purchase, profile-edit, photo or
 * recommendation screen. onCreate binds the views and listeners, then init creates the handler and
 * sends the request. onTaskResult posts the returned item through the handler so handleMessage
 * fills the views via setData. The action id is stored as the tag of the button or the title view
 * and is read back on click by handleEvent. Avatar picks come back through onActivityResult, which
 * resolves a file path and forwards it to the avatar upload screen.
 */
package com.fentetix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.SystemNewEmail;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.dialog.CustomDialog;

import java.io.File;

/**
 * 系统信件的详情页
 */
public class SystemMailActivity extends BaseTaskActivity implements Handler.Callback {
	/**
	 * View references are filled by findView, so setListener and setData must run after it.
	 */
	private TextView titleTextView;
	private TextView timeTextView;
	private TextView contentTextView;
	private ImageView imageView;
	private Button button;
	
	/**
	 * Created in init and used by onTaskResult to hand the loaded item to handleMessage.
	 */
	private Handler handler;
	private final static int LOAD_COMPLETE = 1;
	private final static int SHOW_ERROR = 2;
	
	// 购买回信
	private void buyLetterReply(){
		// Sets a static funnel tag on ServicePriceActivity before starting it; the buy methods
		// differ only in this tag and in extra_service_type (1 here, 2 for vip, 3 for yuandian).
		ServicePriceActivity.UMengFunnel = "fMe2Diamond";
		Intent intent = new Intent(this, ServicePriceActivity.class);
		intent.putExtra("extra_service_type", 1);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}
	
	// 购买vip
	private void buyVip(){
		ServicePriceActivity.UMengFunnel = "fMe2Vip";
		Intent intent = new Intent(this, ServicePriceActivity.class);
		intent.putExtra("extra_service_type", 2);
		intent.putExtra("extra_service_from", 2);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}
	
	// 购买元点
	private void buyYuandian(){
		ServicePriceActivity.UMengFunnel = "fMe2YD";
		Intent intent = new Intent(this, ServicePriceActivity.class);
		intent.putExtra("extra_service_type", 3);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}
	
	// 去推荐页
	private void goRecommend(){
		gotoActivity(this, UserRecListActivity.class, ActivityAnim.ENTER_LEFT);
	}
	
	// 去测评页
	private void goCJPage(){
		showToast("版本不支持");
	}
	
	// 去脉匠页
	private void goMJPage(){
		showToast("版本不支持");
	}
	
	/**
	 * When the corp-image system property is on, picking is handed to DialogActivity; otherwise a
	 * dialog offers the camera (item 0) or the gallery (item 1). The analytics event is logged in
	 * both branches.
	 */
	private void uploadImage(){
		if(FenteTix.getSystemProperty().isSystemCorpImage()){
			Intent intent = new Intent(this, DialogActivity.class);
			intent.putExtra("extra_dialog_type",
					1);
			intent.putExtra("from", "v2UploadAvatarMe");
			intent.putExtra("isAvatar", true);
			startActivity(intent);
		}else{
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(R.string.txt_choice_mode);
			builder.setTitleIcon(0);
		builder.setItems(getResources()
					.getStringArray(R.array.take_photo),
					-1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:// 拍照
							// The camera writes to a fixed file in external storage, deleted first
							// so an old picture is not read back; onActivityResult rebuilds the
							// same path for request code 2.
							File avatar = new File(Environment
									.getExternalStorageDirectory(),
									"temp_fentetix_avatar.jpeg");
							if (avatar.exists()) {
								avatar.delete();
							}
							Intent cameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							cameraIntent.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(avatar));
							cameraIntent
									.putExtra(
											MediaStore.EXTRA_VIDEO_QUALITY,
											1);
							cameraIntent.putExtra("orientation", 1);
							startActivityForResult(cameraIntent,
									2);
						break;
					case 1:// 相册选择
							Intent intent = new Intent(
									Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							// Below KitKat the pick uses request code 1, otherwise 4, and
							// onActivityResult resolves the returned URI with a different UrlTool
							// method for each code.
							if(android.os.Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
								startActivityForResult(
										Intent.createChooser(intent,
											"请选择照片进行上传"),
										1);
							}else{
								startActivityForResult(
										Intent.createChooser(intent,
												"请选择照片进行上传"),
										4);
							}
						break;
					default:
						break;
					}
				}
			});
			builder.create().show();
		}
		MobclickAgent.onEvent(this, "v2UploadAvatarMeIn");
	}
	
	/**
	 * Opens the gallery for the logged-in account, passing its gender as a male flag and its user
	 * id.
	 */
	private void uploadPhoto(){
		Intent intent = new Intent(this, PhotoGallaryActivity.class);
		intent.putExtra("extra_is_male",
				StringTool.isMale(FenteTix.loginAccount
						.getGender()));
		intent.putExtra("extra_user_id",
				FenteTix.loginAccount.getUserId());
		intent.putExtra("from",
				"v2UploadAvatarGallery");
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}
	
	/**
	 * Opens the single-field editor for the nickname: one line, at most 16 characters, submit type
	 * 1. modifyIntroduce uses the same editor with 1500 characters, 5 lines and submit type 2.
	 */
	private void modifyNickName(){
		Intent intent = new Intent(this, SingleEditInputActivity.class);
		intent.putExtra("extra_title",
				getString(R.string.txt_userProfile_nickName));
		intent.putExtra(
				"extra_is_item_text_empty", true);
		intent.putExtra(
				"extra_item_hint",
				getString(R.string.txt_please_input_unit,
						getString(R.string.txt_userProfile_nickName)));
		intent.putExtra(
				"extra_item_title",
				getString(R.string.txt_userProfile_nickName));
		intent.putExtra(
				"extra_item_text", "");
		intent.putExtra(
				"extra_item_max_length",
				16);
		intent.putExtra("extra_item_line",
				0);
		intent.putExtra("EXTRA_SUBMIT_TYPE",
				1);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}
	
	private void modifyIntroduce(){
		Intent intent = new Intent(this, SingleEditInputActivity.class);
		intent.putExtra("extra_title",
				getString(R.string.txt_userProfile_introduce));
		intent.putExtra(
				"extra_is_item_text_empty", true);
		intent.putExtra(
				"extra_item_hint",
				getString(R.string.txt_please_input_unit,
						getString(R.string.txt_userProfile_introduce)));
		intent.putExtra(
				"extra_item_title",
				getString(R.string.txt_userProfile_introduce));
		intent.putExtra(
				"extra_item_text", "");
		intent.putExtra(
				"extra_item_max_length",
				1500);
		intent.putExtra("extra_item_line",
				5);
		intent.putExtra("EXTRA_SUBMIT_TYPE",
				2);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}
	
	private void modifyUserProfile(){
		Intent intent = new Intent(this, UserProfileEditActivity.class);
		intent.putExtra("from",
				"v2UploadAvatarInfo");
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}
	
	private void modifyPassword(){
		Intent intent = new Intent(this, PasswordModifyActivity.class);
		intent.putExtra("extra_type",
				"type_modify");
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}
	
	private void modifyMate(){
		Intent intent = new Intent(this, UserProfileEditActivity.class);
		intent.putExtra("extra_default_position", 0);
		gotoActivity(intent, ActivityAnim.ENTER_LEFT);
	}
	
	/**
	 * The progress dialog shown here is dismissed in onTaskResult; the result arrives there under
	 * TaskKey.SYS_NEW_MAIL.
	 */
	private void requestData(String emailId){
		showProgressDialog();
		 requestAsync(TaskKey.SYS_NEW_MAIL,
		 		"email/find-admin-email-detail-mobile-json.do", SystemNewEmail.class, new String[]{
		 				"emailId", emailId, 
		 				"memberId", FenteTix.loginAccount.getUserId(),
		 				"app", CommonTool.getPackageName()});
		
	}
	
	private void setListener(){
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
			}
		});
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Reads the action id that setData stored as the button's tag; the unboxing cast
				// needs that tag to be an Integer.
				int type = (Integer)view.getTag();
				handleEvent(type);
			}
		});
	}
	
	/**
	 * Image mode: the picture replaces the button, and the action link goes into the title text
	 * instead (see setData).
	 */
	private void loadImage(String url){
		imageView.setVisibility(View.VISIBLE);
		button.setVisibility(View.GONE);
		getImageLolder().displayImage(url, imageView);
		button.setVisibility(View.GONE);
		
	}
	
	/**
	 * Button mode: an empty or null text leaves both views' visibility as it was.
	 */
	private void setBtnContent(String buttonContent){
		// 没有图片链接有按钮，显示按钮内容
		if(!StringTool.isEmpty(buttonContent)){
			button.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			button.setText(buttonContent);
		}
		
	}
	
	/**
	 * Expects text to end with the button text and styles that tail. Example: title "Hi" plus "
	 * " plus "Go" gives "Hi   Go", length 7, so start = 7 - 2 = 5 and end = 7, covering "Go". The
	 * tail gets an underline, a click handler and opaque color 0xffe64551. With no button text,
	 * the plain text comes back unstyled.
	 */
	public SpannableStringBuilder getSpannableStringBuilder(final SystemNewEmail.SystemNewItem item,String text){
		SpannableStringBuilder sp = new SpannableStringBuilder(text);
		if(!StringTool.isEmpty(item.getButtonContent())){
			int start = text.length() - item.getButtonContent().length();
			int end = text.length();
			UnderlineSpan underlineSpan = new UnderlineSpan();
			sp.setSpan(underlineSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sp.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View view) {
					// The view passed to the span is the TextView holding it, so this reads the id
					// that setData put on titleTextView.
					int type = (Integer) view.getTag();
					handleEvent(type);
				}
			}, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffe64551);
			sp.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return sp;
	}
	
	
	/**
	 * Without an image URL the standalone button carries the action id; with one, the image is
	 * loaded and the action becomes a link at the end of the title, tagged on the title view. Time
	 * and content are set in both cases.
	 */
	private void setData(SystemNewEmail.SystemNewItem item){
		if(StringTool.isEmpty(item.getUrl())){
			setBtnContent(item.getButtonContent());
			button.setTag(item.getId());
			titleTextView.setText(item.getTitle());
		}else{
			loadImage(item.getUrl());
			StringBuilder builder = new StringBuilder(item.getTitle());
			// A null button text is appended as "", so the span offsets stay inside the text and
			// no link is made.
			builder.append("   ").append(item.getButtonContent() == null ? "" : item.getButtonContent());
			titleTextView.setTag(item.getId());
			SpannableStringBuilder sp = getSpannableStringBuilder(item, builder.toString());
			// LinkMovementMethod is what delivers taps to the ClickableSpan; the transparent
			// highlight hides the selection color on tap.
			titleTextView.setHighlightColor(Color.TRANSPARENT);
			titleTextView.setText(sp);
			titleTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
		timeTextView.setText(item.getTime());
		contentTextView.setText(item.getContent());
	}
	
	/**
	 * Maps the server action id to a screen: 1–2 pick an avatar, 3–4 open the gallery, 5–9 edit
	 * profile fields, 10 only shows a toast, and 11–14 buy or browse. Any other id does nothing.
	 */
	public void handleEvent(int id){
		switch (id) {
		case 1:// 上传大头像
		case 2:// 上传封面大头像
			uploadImage();
			break;
		case 3:// 去相册上传
		case 4:// 去相册上传
			uploadPhoto();
			break;
		case 5:// 去完善昵称
			modifyNickName();
			break;
		case 6:// 去完善自我介绍
			modifyIntroduce();
			break;
		case 7://完善资料
			modifyUserProfile();
			break;
		case 8://修改密码
			modifyPassword();
			break;
		case 9:
			modifyMate();
			break;
		case 10:// 去测试页
			goCJPage();
			break;
		case 11:// 购买回信
			buyLetterReply();
			break;
		case 12:// 购买vip
			buyVip();
			break;
		case 13:// 购买元点
			buyYuandian();
			break;
		case 14:// 去推荐页
			goRecommend();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * The handler must exist before the request is sent, because its result is posted through it.
	 */
	private void init(){
		handler = new Handler(this);
		Intent intent = getIntent();
		String emailId  = intent.getStringExtra("email_id");
		requestData(emailId);
	}
	
	
	/**
	 * Views are found before listeners are attached, and init runs last so the request's result
	 * finds both the views and the handler.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_mail_activity);
		visibleTitleBar();
		setLeftBackButton(true);
		setTitleText(R.string.system_mail_title);
		findView();
		setListener();
		init();
	}
	
	
	private void findView(){
		titleTextView = (TextView)findViewById(R.id.title);
		timeTextView = (TextView)findViewById(R.id.time);
		contentTextView = (TextView)findViewById(R.id.content);
		imageView = (ImageView)findViewById(R.id.image);
		button = (Button)findViewById(R.id.btn);
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case LOAD_COMPLETE:
			SystemNewEmail.SystemNewItem item = (SystemNewEmail.SystemNewItem)msg.obj;
			setData(item);
			break;
		case SHOW_ERROR:
			String text = (String) msg.obj;
			showToast(text);
			break;
		default:
			break;
		}
		return false;
	}
	
	@Override
	public void onTaskResult(int taskCode, BaseBean data) {
		super.onTaskResult(taskCode, data);
		if(data.isStatusSuccess()){
			SystemNewEmail email = (SystemNewEmail) data;
			if(email!=null&&email.getData()!=null){
				SystemNewEmail.SystemNewItem item = email.getData();
				Message msg = Message.obtain();
				msg.obj = item;
				msg.what = LOAD_COMPLETE;
				handler.sendMessage(msg);
			}
		}else{
			Message msg = Message.obtain();
			msg.obj = data.getMsg();
			msg.what = SHOW_ERROR;
			handleMessage(msg);
		}
		dismissProgressDialog();
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        if ((1 == requestCode
                || 2 == requestCode || 4 == requestCode)
                && resultCode == RESULT_OK) {
            // Drops the image loader's in-memory cache before the new picture is handled.
            getImageLolder().clearMemoryCache();
            Uri data = null;
            if (1 == requestCode && intent != null) {
                data = intent.getData();
            } else if (2 == requestCode) {
                data = Uri
                        .fromFile(new File(Environment
                                .getExternalStorageDirectory(),
                                "temp_fentetix_avatar.jpeg"));
            }
            
            String path;
            if(4 == requestCode){
            	path = UrlTool.getDocumentPicPath(this,intent.getData());
            }else {
            	path = UrlTool.getIntentDataFilePath(this, data);
            }
            
            if (TextUtils.isEmpty(path)) {
                showToast("文件或存储卡不存在");
            } else {
                Intent intent2 = new Intent(this, AvatarUploadActivity.class);
                intent2.putExtra("path", path);
                intent2.putExtra("isAvatar", true);
                intent2.putExtra("from", "v2UploadAvatarMe");
                startActivityForResult(intent2, 3);
            }
        }
	}
}
