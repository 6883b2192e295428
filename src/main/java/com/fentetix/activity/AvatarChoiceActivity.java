/*
 * Lets a logged-in user choose a profile photo by camera or gallery, resolves the result to a file
 * path and hands it to AvatarUploadActivity, then finishes once that screen reports success.
 * onClick opens a chooser dialog whose two items start the camera or a content picker, and
 * onActivityResult routes each returned request code. A second set of request codes drives a crop
 * flow through the system crop intent: doTakePhoto or doCropPhoto set the shared photoUri field
 * first, the crop writes into it, and the cropped bitmap is sent through ImgUploadTool. When the
 * activity finishes, onActivityFinish may queue one greeting request per user on a background
 * thread.
 */
package com.fentetix.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.spinnerdata.CityDataSet;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.utility.DeviceTool;
import com.fentetix.utility.ImgUploadTool;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.dialog.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AvatarChoiceActivity extends BaseActivity implements
		View.OnClickListener, BaseActivity.ActivityFinishListener {
	private View btnTakePhoto;
	private View btnChoicePhoto;
	// 判断Nexus
	private static String NEXUS = "Nexus";
	// 头像大小
	public static final int SIZE = 640;
	// 文件存储位置
	private static final String DATA_FILE_DIR = "fentetix";
	// 拍照时保存存储卡文件位置
	public static final String FDIR = Environment
			.getExternalStorageDirectory() + "/fentetixTmp";
	// 拍照时保存存储的文件名称
	public static final String TEMP_FILE_NAME = "temp_fentetix_avatar.jpeg";
	// 进行裁剪的URI
	private Uri photoUri;
	// 图片上传工具类
	ImgUploadTool imgUploadTool;
	// 从本地上传和拍照
	public static final int REQUEST_CODE_CHOICE_PIC = 1;
	/**
	 * Picker request code used on API 19 and above; its result is resolved with getDocumentPicPath
	 * instead of getIntentDataFilePath.
	 */
	public static final int REQUEST_CODE_CHOICE_PIC_KITKA = 4;
	public static final int REQUEST_CODE_TAKE_PIC = 2;
	/**
	 * Result of AvatarUploadActivity; only RESULT_OK ends this screen.
	 */
	public static final int REQUEST_UPLOAD_FINISH = 3;
	// ----------------------------------------------------------------//
	// --------------------- for result constants ---------------------//
	// ----------------------- NexusBegin -----------------------------//
	public static final int NEXUS_CAMARA = 1008;
	/**
	 * Crop result on devices DeviceTool reports as Nexus; the crop is started without
	 * EXTRA_OUTPUT, so the handler reads the image from the returned URI and falls back to
	 * photoUri.
	 */
	public static final int NEXUS_CAMARA_CROP = 1009;
	// ----------------------- NexusEnd -------------------------------//
	public static final int ACTIVITY_RESULT_CAMARA_WITH_DATA = 1006;
	/**
	 * Crop whose output was written into photoUri; the handler decodes the image from that file.
	 */
	public static final int ACTIVITY_RESULT_CROPIMAGE_WITH_DATA = 1007;
	/**
	 * Picker started by doCropPhoto; its image is size-checked and then cropped.
	 */
	public static final int CHOICE_PIC = 1010;
	// ----------------------------------------------------------------//

	private ImageView imgIcon;
	private TextView txtName;
	private TextView txtAge;
	private TextView txtCity;
	private ImageView imgGender1;
	private ImageView imgGender2;
	private TextView txtTitle;
	private TextView txtContent;
	private View layoutBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout, views and listeners are set up only for a logged-in account; otherwise nothing
		// is inflated.
		boolean islogin = isAccountLogin();
		if (islogin) {
			// Chooses the layout by raw display height, e.g. 1280 px gives
			// avatar_choice_activity_l and 800 px gives avatar_choice_activity1.
			if (getWindowManager().getDefaultDisplay().getHeight() > 900) {
				setContentView(R.layout.avatar_choice_activity_l);
			} else {
				setContentView(R.layout.avatar_choice_activity1);
			}
			// The same tag is passed as "from" to AvatarUploadActivity in onActivityResult.
			imgUploadTool = new ImgUploadTool(this, "v2UploadAvatarReg");

			// 设置标题
			visibleTitleBar();
			setTitleText("上传照片");
			setLeftBackButton(true);

			// The right button skips the photo step by finishing with the exit-right animation.
			setRightButton(getString(R.string.btn_jump),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish(ActivityAnim.EXIT_RIGHT);
						}
					});

			findViews();
			refreshViews();
			setOnActivityFinishListener(this);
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

	private void findViews() {
		txtName = (TextView) findViewById(R.id.txtName);
		txtAge = (TextView) findViewById(R.id.txtAge);
		txtCity = (TextView) findViewById(R.id.txtCity);
		imgGender1 = (ImageView) findViewById(R.id.imgGender1);
		imgGender2 = (ImageView) findViewById(R.id.imgGender2);

		// The head image opens the source chooser; the three layout rows all open the profile
		// editor.
		View imgHead = findViewById(R.id.imgHead);
		imgHead.setOnClickListener(this);

		findViewById(R.id.layout1).setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);
		findViewById(R.id.layout3).setOnClickListener(this);

	}

	private void refreshViews() {
		// Non-male accounts get the girl image in the first slot and the boy image in the second;
		// male accounts get the reverse.
		if (!StringTool.isMale(FenteTix.loginAccount.getGender())) {
			imgGender1.setImageResource(R.drawable.avatar_girl);
			imgGender2.setImageResource(R.drawable.avatar_boy02);
		} else {
			imgGender1.setImageResource(R.drawable.avatar_boy);
			imgGender2.setImageResource(R.drawable.avatar_girl02);
		}

		txtName.setText(FenteTix.loginAccount.getNickname());
		txtAge.setText(FenteTix.loginAccount.getAge() + "岁");
		// Resolves the account's work city into a full display name through CityDataSet.
		txtCity.setText(new CityDataSet().getCompleteCitiName(
				FenteTix.loginAccount.getWorkCity(), ""));

	}

	/**
	 * Never called in this class (onCreate registers the finish listener); btnTakePhoto and
	 * btnChoicePhoto are not bound anywhere here, so calling it as written would throw.
	 */
	private void setListeners() {
		btnTakePhoto.setOnClickListener(this);
		btnChoicePhoto.setOnClickListener(this);
		setOnActivityFinishListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgHead:
			// Item 0 starts the camera and item 1 the picker; any other index does nothing.
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(R.string.txt_choice_mode);
			builder.setTitleIcon(0);
			builder.setItems(getResources().getStringArray(R.array.take_photo), -1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent;
							switch (which) {
							case 0:
								// Removes a leftover capture at the storage root; onActivityResult
								// rebuilds this same root path for REQUEST_CODE_TAKE_PIC, not the
								// FDIR folder.
								File file = new File(Environment.getExternalStorageDirectory(), "temp_fentetix_avatar.jpeg");
								if (file.exists()) {
									file.delete();
								}
								intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
								intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
								intent.putExtra("orientation", ExifInterface.ORIENTATION_NORMAL);
								startActivityForResult(intent, REQUEST_CODE_TAKE_PIC);
								break;
							case 1:
								intent = new Intent(Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
								intent.addCategory(Intent.CATEGORY_OPENABLE);
								// 调用图库
								if (Build.VERSION.SDK_INT < 19) {
									startActivityForResult(
											Intent.createChooser(intent,
													"请选择照片进行上传"),
											REQUEST_CODE_CHOICE_PIC);
								} else {
									startActivityForResult(
											Intent.createChooser(intent,
													"请选择照片进行上传"),
											REQUEST_CODE_CHOICE_PIC_KITKA);
								}
							}
						}
					});
			builder.create().show();
			break;
		case R.id.layout1:
		case R.id.layout2:
		case R.id.layout3:
			gotoActivity(new Intent(this, UserProfileActivity.class),
					ActivityAnim.ENTER_LEFT);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((REQUEST_CODE_CHOICE_PIC == requestCode)
				|| (REQUEST_CODE_TAKE_PIC == requestCode)
				|| (REQUEST_CODE_CHOICE_PIC_KITKA == requestCode)) {
			if (resultCode == RESULT_OK) {
				getImageLolder().clearMemoryCache();
				Uri uri = null;
				// Gallery results take the URI from the intent, and camera results use the fixed
				// file given as EXTRA_OUTPUT; the API 19+ code leaves uri null and reads data
				// directly below.
				if ((REQUEST_CODE_CHOICE_PIC == requestCode) && (data != null)) {
					uri = data.getData();
				} else if (REQUEST_CODE_TAKE_PIC == requestCode) {
					uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TEMP_FILE_NAME));
				}
				String intentDataFilePath;
				if(REQUEST_CODE_CHOICE_PIC_KITKA == requestCode){
					intentDataFilePath = UrlTool.getDocumentPicPath(this, data.getData());
				}else{
					intentDataFilePath = UrlTool.getIntentDataFilePath(this,uri);
				}
				// A null or empty path shows a toast instead of starting the upload screen.
				if (TextUtils.isEmpty(intentDataFilePath)) {
					showToast("文件或存储卡不存在");
				} else {
					Intent intent = new Intent(AvatarChoiceActivity.this,
							AvatarUploadActivity.class);
					intent.putExtra("path", intentDataFilePath);
					intent.putExtra("isAvatar", true);
					intent.putExtra("from", "v2UploadAvatarReg");
					startActivityForResult(intent, REQUEST_UPLOAD_FINISH);
				}
			}
		} else if (REQUEST_UPLOAD_FINISH == requestCode) {// 上传成功，结束掉当前的界面
			// A cancelled upload leaves this screen open so the user can pick again.
			if (resultCode == RESULT_OK) {
				finish(ActivityAnim.EXIT_RIGHT);
			}
		} else {
			// Request codes from the crop flow started by doTakePhoto and doCropPhoto.
			ByteArrayOutputStream baos = null;
			switch (requestCode) {
			// ----------------------------Nexus Begin
			case NEXUS_CAMARA:// 拍摄的照片
				// Uses the returned URI when a result intent exists, otherwise the FDIR temp file
				// that doTakePhoto set as the capture target.
				if (resultCode != RESULT_CANCELED) {
					
					Uri nexusUri =null; 
					if(data != null)
					{
						System.out.println("Data");
						nexusUri = data.getData();
					}else{
						System.out.println("File");
						nexusUri = Uri.fromFile(new File(FDIR, TEMP_FILE_NAME));
					}
					// Passing true omits EXTRA_OUTPUT, so the crop result is read back from the
					// returned intent under NEXUS_CAMARA_CROP.
					cropImage(nexusUri, SIZE, SIZE, NEXUS_CAMARA_CROP, true);
					MobclickAgent.onEvent(this, "v2CropImgNewIn");
				}
				break;
			case NEXUS_CAMARA_CROP:
				if (resultCode != RESULT_CANCELED) {
					Bitmap bmp = null;
					Uri uri = data.getData();
					// First tries the returned URI's path as a plain file; if that decodes
					// nothing, opens the URI, or photoUri when none was returned, through the
					// content resolver.
					if (uri != null) {
						uri.getPath();
						bmp = BitmapFactory.decodeFile(uri.getPath());
					}
					if (bmp == null) {
						if (uri == null) {
							uri = photoUri;
						}
						try {
							bmp = BitmapFactory
									.decodeStream(getContentResolver()
											.openInputStream(uri));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						baos = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					}
					System.out.println("w=" + bmp.getWidth() + ">>>_h="
							+ bmp.getHeight());
					imgUploadTool.uploadImg(bmp, true);
					MobclickAgent.onEvent(this, "v2CropImgNew");
				}
				break;
			// ---------------------------- Nexus End
			case ACTIVITY_RESULT_CAMARA_WITH_DATA:// 拍摄的照片
				try {
					// photoUri must have been set by doTakePhoto; the crop then writes into that
					// same file, replacing the capture.
					if (photoUri != null) {
						if (resultCode == RESULT_OK) {
							cropImageUriByTakePhoto(photoUri, SIZE, SIZE);
							MobclickAgent.onEvent(this, "v2CropImgNewIn");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case CHOICE_PIC:
				if (data != null) {
					String filePath = "";
					// Same API 19 split as the dialog's picker: document URIs need
					// getDocumentPicPath.
					if (Build.VERSION.SDK_INT < 19) {
						filePath = UrlTool.getIntentDataFilePath(this,
								data.getData());
					} else {
						filePath = UrlTool.getDocumentPicPath(this,
								data.getData());
					}

					BitmapFactory.Options options = new BitmapFactory.Options();
					// Bounds-only decode reads the dimensions without loading pixels, e.g. 200x300
					// fails the 222 check and shows a toast, while 640x480 goes on to the crop.
					options.inJustDecodeBounds = true;

					BitmapFactory.decodeFile(filePath, options);
					int width = options.outWidth;
					int height = options.outHeight;
					if (height < 222 || width < 222) {
						Toast.makeText(this, "您选的图片太小", 100).show();
					} else {
						// Crop output goes to photoUri, which doCropPhoto set before starting the
						// picker.
						cropImage(Uri.fromFile(new File(filePath)), SIZE, SIZE,
								ACTIVITY_RESULT_CROPIMAGE_WITH_DATA, false);
						MobclickAgent.onEvent(this, "v2CropImgNewIn");
					}
				}

				break;
			case ACTIVITY_RESULT_CROPIMAGE_WITH_DATA:// 裁剪完毕之后会保存在该文件中
				try {
					// Decodes the cropped file through the content resolver and uploads it.
					if (photoUri != null && resultCode == RESULT_OK) {
						Bitmap bmp = BitmapFactory
								.decodeStream(getContentResolver()
										.openInputStream(photoUri));
						System.out.println(bmp.getWidth() + "w-->>><<<--h"
								+ bmp.getHeight());
						imgUploadTool.uploadImg(bmp, true);
						MobclickAgent.onEvent(this, "v2CropImgNew");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * Requests a 1:1 crop scaled to outputX by outputY (640 by 640 here) with return-data false,
	 * so no bitmap comes back in the extras; only when isKitKat is false is the output written to
	 * photoUri.
	 */
	private void cropImage(Uri uri, int outputX, int outputY, int requestCode,
			boolean isKitKat) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		if (!isKitKat) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		}
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", false);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 裁剪拍摄的照片
	 * 
	 * @param uri
	 * @param outputX
	 * @param outputY
	 */
	private void cropImageUriByTakePhoto(Uri uri, int outputX, int outputY) {
		// Same crop request with fixed output to photoUri and a fixed request code;
		// Bitmap.CompressFormat.JPEG.toString() yields "JPEG", the same format value cropImage
		// passes.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, ACTIVITY_RESULT_CROPIMAGE_WITH_DATA);
	}

	// 裁剪图片
	protected void doCropPhoto() {
		try {
			// 创建保存文件夹
			File file = new File(FDIR);
			if (!file.exists()) {
				file.mkdirs();
			}
			File f = new File(file, TEMP_FILE_NAME);
			if (!f.exists()) {
				f.createNewFile();
			}
			photoUri = Uri.fromFile(f);
			// 打开系统的选择类型菜单
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, CHOICE_PIC);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both branches write the capture into the FDIR temp file; Nexus devices return under
	 * NEXUS_CAMARA and all others under ACTIVITY_RESULT_CAMARA_WITH_DATA.
	 */
	public void doTakePhoto() {
		try {
			// 启动系统摄像
			File fileGrid = new File(FDIR);
			Intent intentCamara = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			if (!fileGrid.exists()) {
				fileGrid.mkdirs();
			}
			File f = new File(fileGrid, TEMP_FILE_NAME);
			if (!f.exists()) {
				f.createNewFile();
			}
			photoUri = Uri.fromFile(f);
			intentCamara.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			if (DeviceTool.isNexus(this)) {
				startActivityForResult(intentCamara, NEXUS_CAMARA);
			} else {
				startActivityForResult(intentCamara,
						ACTIVITY_RESULT_CAMARA_WITH_DATA);
			}

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityFinish() {
		// Runs once per user: the "first_into_recommend"+userId flag defaults to true and is
		// cleared before the request, and only applies when auto-say-hi is enabled and the account
		// is not male.
		if (FenteTix.getSystemProperty().isAutoSayHi() && SPTool.getBoolean("first_into_recommend"+FenteTix.loginAccount.getUserId(), true) && !StringTool.isMale(FenteTix.loginAccount.getGender())){
			SPTool.put("first_into_recommend"+FenteTix.loginAccount.getUserId(), false);
			// requestSync runs on a new thread so the finishing activity does not wait on it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					requestSync("email/pushSayHiQueue.do", BaseBean.class);
				}
			}).start();
		}
	}
}
