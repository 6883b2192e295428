/*
 * Hosts a dialog in a transparent activity: either a prompt to install a downloaded package, or a
 * chooser that gets a square avatar image from the camera or the gallery, crops it to 640x640
 * through the platform crop action and hands the bitmap to ImgUploadTool. Each step is started
 * with startActivityForResult, and onActivityResult dispatches on the request code to the next
 * step: 1006 or 1008 after the camera, 1010 after the gallery pick, and 1007 or 1009 after
 * cropping. photoUri, the temp file these steps share, must be set before the camera or gallery is
 * launched. Cancelling any step finishes the activity.
 */
package com.fentetix.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.utility.DeviceTool;
import com.fentetix.utility.DialogTool;
import com.fentetix.utility.ImgUploadTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.dialog.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DialogActivity extends BaseActivity {

	/**
	 * Finishes this host activity when the chooser dialog closes without a choice, so no empty
	 * transparent screen is left behind.
	 */
	private DialogInterface.OnDismissListener cancelListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			finish();
		}
	};
	
	/**
	 * 
	 * @param uri
	 *            需要裁切的文件路径
	 * @param outputX
	 *            输出宽度
	 * @param outputY
	 *            输出高度
	 * @param requestCode
	 *            请求码
	 * @param scaleDown
	 *            为 true 时不指定裁切结果的输出文件
	 */
	private void cropImage(Uri uri, int outputX, int outputY, int requestCode,
			boolean scaleDown) {
		// Builds the platform crop intent for a 1:1 square scaled to outputX by outputY. With
		// scaleDown false the crop is written into photoUri and read back from there (the 1010
		// path reports at 1007). With scaleDown true no output is set, and the 1009 branch reads
		// the returned data or falls back to photoUri.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 宽高的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		if (!scaleDown) {
			intent.putExtra("output", photoUri);
		}
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Temp file URI shared across the flow: doTakePhoto and doCropPhoto set it to
	 * temp_fentetix_avatar.jpeg under AvatarChoiceActivity.FDIR, it serves as camera output and
	 * crop target, and result branches decode it.
	 */
	Uri photoUri;

	private void cropImageUriByTakePhoto(Uri uri, int outputX, int outputY) {
		// Same square crop as cropImage, but it always writes into photoUri and reports under
		// 1007, so the camera image is cropped over the same temp file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);

		intent.putExtra("output", photoUri);

		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		// 启动裁剪
		startActivityForResult(intent, 1007);
	}


	@Override
	protected boolean isActivityCheckLogin() {
		return false;
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Any cancellation, whatever the request, ends the activity, so the cases below only
		// handle completed steps.
		if (resultCode == RESULT_CANCELED) {
			finish();
			return;
		}
		switch (requestCode) {
		// Camera shot saved into photoUri (the non-Nexus path): chain into a 640x640 crop that
		// returns at 1007.
		case 1006:
			try {
				if (photoUri != null && resultCode == RESULT_OK) {
					cropImageUriByTakePhoto(photoUri, 640, 640);
					MobclickAgent.onEvent(this, "v2CropImgNewIn");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1007:// 拍照的裁切返回

			// Decodes the cropped image from photoUri and uploads it; any exception from opening,
			// decoding or uploading is only printed.
			try {
				if (photoUri != null && resultCode == RESULT_OK) {
					Bitmap bitmap = BitmapFactory
							.decodeStream(getContentResolver()
									.openInputStream(photoUri));
					System.out.println(bitmap.getWidth() + "w-->>><<<--h"
							+ bitmap.getHeight());

					// 上传头像
					imgUploadTool.uploadImg(bitmap,isAvatar);
					MobclickAgent.onEvent(this, "v2CropImgNew");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Camera result on devices that DeviceTool.isNexus matches: use the returned data URI if
		// an intent came back, otherwise the temp file path doTakePhoto wrote, then crop without
		// an output file into 1009.
		case 1008:
			if (resultCode != RESULT_CANCELED) {
				Uri uri;
				if (intent != null) {
					uri = intent.getData();
					System.out.println("Data");
				} else {
					System.out.println("File");
					String fileName = "temp_fentetix_avatar.jpeg";
					String dir = AvatarChoiceActivity.FDIR;
					uri = Uri.fromFile(new File(dir, fileName));
				}
				cropImage(uri, 640, 640, 1009, true);
				MobclickAgent.onEvent(this, "v2CropImgNewIn");
			}

			break;
		// Crop result without a set output: first try the returned URI as a plain file path, then
		// a content stream from that URI or, if none came back, from photoUri; if both decodes
		// fail the activity closes.
		case 1009:
			// 返回数据
			if (resultCode == RESULT_OK) {
				Bitmap bitmap = null;
				Uri uri = intent != null ? intent.getData() : null;
				if (uri != null) {
					uri.getPath();
					bitmap = BitmapFactory.decodeFile(uri.getPath());
				}

				if (bitmap == null) {
					try {
						Uri imageuri = uri == null ? photoUri : uri;
						bitmap = BitmapFactory
								.decodeStream(getContentResolver()
										.openInputStream(imageuri));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					if (bitmap == null) {
						finish();
						break;
					}
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				}

				System.out.println("w=" + bitmap.getWidth() + ">>>_h="
						+ bitmap.getHeight());

				// 上传头像
				imgUploadTool.uploadImg(bitmap,isAvatar);
				MobclickAgent.onEvent(this, "v2CropImgNew");
			}
			break;
		// Gallery pick from doCropPhoto: resolve a filesystem path from the returned URI, using
		// the document-aware helper from API 19 on.
		case 1010:
			if (intent != null) {
				String filePath = null;
				if (Build.VERSION.SDK_INT < 19) {
					filePath = UrlTool.getIntentDataFilePath(DialogActivity.this,
							intent.getData());
				} else {
					filePath = UrlTool.getDocumentPicPath(DialogActivity.this,
							intent.getData());
				}
				// Reads only the image header to get its size without allocating pixels. Either
				// side under 222 rejects the image, e.g. 300x200 fails because its height of 200
				// is below 222.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, options);
				int width = options.outWidth;
				int height = options.outHeight;
				if (height >= 222 && width >= 222) {
					cropImage(Uri.fromFile(new File(filePath)), 640, 640, 1007,
							false);
					MobclickAgent.onEvent(this, "v2CropImgNewIn");
				} else {
					showToast("您选的图片太小");
					finish();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Created in showPhotoDialog with the "from" extra; both crop result branches hand their
	 * bitmap to it together with isAvatar.
	 */
	ImgUploadTool imgUploadTool;

	/**
	 * Read from the "isAvatar" extra, which defaults to true when it is absent.
	 */
	boolean isAvatar;
	
	private void showApkDialog() {
		String resultPath = getIntent().getStringExtra("extra_download_filepath");
		CustomDialog dialog = DialogTool.buildAlertDialog(this, 0, getString(R.string.alert_alert), getString(R.string.UMDialog_InstallAPK), getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!TextUtils.isEmpty(resultPath)){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://" + resultPath), "application/vnd.android.package-archive");  
					startActivity(intent);  
				}
			}
		}, null, null);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();

	}
	
	private void showPhotoDialog(){
		String from = getIntent().getStringExtra("from");
		isAvatar = getIntent().getBooleanExtra("isAvatar", true);
		imgUploadTool = new ImgUploadTool(this, from);
		CustomDialog.Builder buider = new CustomDialog.Builder(this);
		buider.setTitle(R.string.txt_choice_mode);
		buider.setTitleIcon(0);
		// Items come from R.array.take_photo: index 0 starts the camera, index 1 the gallery pick,
		// and any other index does nothing.
		buider.setItems(getResources().getStringArray(R.array.take_photo), -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				((Dialog) dialog).setOnDismissListener(null);

				// The dismiss listener was cleared just above, so closing the dialog to start a
				// pick does not finish the activity before the result returns.
				switch (which) {
				case 0:// 拍照
					doTakePhoto();
					break;
				case 1:// 本地裁切
					doCropPhoto();
					break;
				default:
					break;
				}
			}
		});
		CustomDialog photoDialog = buider.create();
		// Cancel or Back on the chooser runs cancelListener and finishes.
		photoDialog.setOnDismissListener(cancelListener);
		photoDialog.show();
	}

	/**
	 * Prepares the temp file (creating the directory and an empty file if needed) and sets
	 * photoUri before the gallery pick, because the 1010 branch crops the picked image into
	 * photoUri.
	 */
	protected void doCropPhoto() {
		try {
			File fout = new File(AvatarChoiceActivity.FDIR);
			if (!fout.exists()) {
				fout.mkdirs();

			}
			File file = new File(fout, "temp_fentetix_avatar" + ".jpeg");
			if (!file.exists()) {
				file.createNewFile();
			}

			photoUri = Uri.fromFile(file);

			Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent2.setType("image/*");
			intent2.addCategory(Intent.CATEGORY_OPENABLE);

			startActivityForResult(intent2, 1010);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Tells the camera to save the full image into photoUri. Devices that DeviceTool.isNexus
	 * matches report under 1008, which crops without an output file; all others report under 1006,
	 * which crops back into photoUri.
	 */
	public void doTakePhoto() {

		// 启动camera程序
		try {

			File fout = new File(AvatarChoiceActivity.FDIR);
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (!fout.exists()) {
				fout.mkdirs();
			}
			File file = new File(fout, "temp_fentetix_avatar" + ".jpeg");
			if (!file.exists()) {
				file.createNewFile();
			}

			photoUri = Uri.fromFile(file);

			intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

			if (DeviceTool.isNexus(this)) {
				startActivityForResult(intent1, 1008);
			} else {
				startActivityForResult(intent1, 1006);
			}

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_activity);
		setRootViewBackgroundColor(0x00000000);
		setCornersVisibility(View.INVISIBLE);
		// extra_dialog_type defaults to 0, so an intent without it shows the install prompt.
		int type = getIntent().getIntExtra("extra_dialog_type", 0);
		// 1 为选择照片，其余为安装包提示
		if (type == 1) {
			showPhotoDialog();
		} else {
			showApkDialog();
		}
	}

}
