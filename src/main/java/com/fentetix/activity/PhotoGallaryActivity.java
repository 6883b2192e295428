/*
 * Shows a user's photo album as a three-column grid and lets the owner upload photos, delete them
 * or set one as avatar. findData reads the intent extras and either starts the photo/list.do
 * request or fills mAvatarDatas straight from a passed-in photo list. onTaskResult fills the list
 * when the reply arrives, convertMySelftData appends a null placeholder that becomes the owner's
 * upload cell, and refreshViews binds a fresh GallaryAdapter. An upload goes through a choice
 * dialog to the camera or a content chooser; onActivityResult then resolves a file path and starts
 * AvatarUploadActivity with request code 3, and its success reloads the list. When opened with the
 * publish flag, tapping a photo returns its URL and id as the result instead of opening
 * PhotoViewActivity.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.task.base.TaskKey;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.PhotoListBean;
import com.fentetix.task.bean.UserProfileBean.PhotoInfo;
import com.fentetix.utility.ImgUploadTool;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;
import com.fentetix.widget.dialog.CustomDialog;

import java.io.File;
import java.util.ArrayList;

public class PhotoGallaryActivity extends BaseTaskActivity implements View.OnClickListener {
	public final static String EXTRA_USER_ID = "extra_user_id";
	public final static String EXTRA_IS_MALE = "extra_is_male";
	public final static String EXTRA_AVATAR_SET = "extra_avatar_set";
	/**
	 * Static, so it is shared by every instance. onCreate and the cropping upload path clear it,
	 * and onResume reloads the album while it is true.
	 */
	public static boolean isImgUpload = false;
	
	private String mUserId;
	private boolean mIsMale;
	/**
	 * True when the logged-in account's id equals the requested user id. This switches on the
	 * upload placeholder, the guide overlay and the long-press menu.
	 */
	private boolean mIsSelf;
	
	private GridView gvGallary;
	private View guide;
	private GallaryAdapter mGallaryAdapter;
	/**
	 * For the owner's own album (not in publish mode), the last entry is a null placeholder for
	 * the upload cell. Any count or index taken from this list must allow for it.
	 */
	private ArrayList<PhotoInfo> mAvatarDatas = new ArrayList<PhotoInfo>();
	
	/**
	 * Side length in pixels of each square grid cell, worked out once in onCreate and applied to
	 * every inflated cell.
	 */
	private int mAvatarSize = 0;
	private String from = "";
	
	private Uri photoUri;
	
	ImgUploadTool imgUploadTool;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every step below is skipped when no account is logged in, so the views and data stay
		// unset.
		if (isAccountLogin()) {
			getImageLolder().clearMemoryCache();
			setContentView(R.layout.photo_gallary_activity);
			visibleTitleBar();
			setLeftBackButton(true);
			// Three columns leave four gaps. For example, a 1080px-wide screen with a 10px gap
			// gives padding 40, so each cell is (1080 - 40) / 3 = 346px.
			int padding = getResources().getDimensionPixelSize(R.dimen.avatar_gallary_space)*4;
			mAvatarSize = (getResources().getDisplayMetrics().widthPixels - padding)/3;
			isImgUpload=false;
			findViews();
			findData(getIntent());
			setListeners();
			initViews();
		}
	}
	/**
	 * Set from the "publish" extra. In this mode a tap returns the chosen photo to the caller, and
	 * there is no upload cell, verified badge or guide.
	 */
	private boolean isFromPublish = false;
	
	/**
	 * Also rerun after an upload, a delete, a set-avatar or a resume with isImgUpload set, so it
	 * must be safe to call repeatedly. A non-empty user id always triggers a fresh server request,
	 * even when a photo list was also passed in. Any exception thrown here is swallowed.
	 */
	private void findData(Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
	    	isFromPublish = bundle.getBoolean("publish",false);
	    	mUserId = bundle.getString(EXTRA_USER_ID);
			mIsMale = bundle.getBoolean(EXTRA_IS_MALE);
			from=bundle.getString("from");
			imgUploadTool=new ImgUploadTool(this,from);
			@SuppressWarnings("unchecked")
			ArrayList<PhotoInfo> photoInfos = (ArrayList<PhotoInfo>) bundle.getSerializable(EXTRA_AVATAR_SET);
			mIsSelf = FenteTix.loginAccount.getUserId().equals(mUserId);
			if (!TextUtils.isEmpty(mUserId)) {
				if (mIsSelf) {
					// The owner's own album is requested without a userId parameter; anyone else's
					// is requested with one.
					this.requestAsync(TaskKey.PHOTO_LIST, "photo/list.do", PhotoListBean.class);
				} else {
					this.requestAsync(TaskKey.PHOTO_LIST, "photo/list.do", PhotoListBean.class,"userId",mUserId);
				}
				showProgressDialog();
			} else if (photoInfos != null && photoInfos.size() > 0){
				this.mAvatarDatas.clear();
				this.mAvatarDatas.addAll(photoInfos);
				convertMySelftData();
				refreshViews();
			}else {
				finish();
			}
		} catch (Exception e) {
		}
	}
	
	private void findViews() {
		guide = findViewById(R.id.guide);
		gvGallary = (GridView)findViewById(R.id.gvGallary);
	}
	
	/**
	 * The position always points at a real photo, because publish mode never adds the null
	 * placeholder.
	 */
	private void goBackPublish(int position){
		Intent intent = new Intent();
		PhotoInfo photoInfo = this.mAvatarDatas.get(position);
		intent.putExtra("photoUrl", photoInfo.getPhoto());
		intent.putExtra("id",photoInfo.getPhotoId());
        setResult(RESULT_OK,intent);  
        finish();
	}
	
	private void initViews() {
		String title = mIsSelf?getString(R.string.txt_gallary_unit, getString(R.string.txt_me)):getString(R.string.txt_gallary_unit, StringTool.getThridPerson(mIsMale));
		setTitleText(title);
	}
	
	private void setListeners() {
		guide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				// The key includes the user id, so dismissing the guide on one account does not
				// hide it on another.
				SPTool.put("key_gallary_guide_show_"+FenteTix.loginAccount.getUserId(), true);
			}
		});
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1 == requestCode || 2 == requestCode || 4 == requestCode) {
			if (resultCode == RESULT_OK) {
				getImageLolder().clearMemoryCache();
				Uri originalUri = null;
				if (1 == requestCode && data != null) {
					originalUri = data.getData();
				}else if (2 == requestCode) {
					// The camera was told to write to this fixed file, so the result intent's data
					// is not read.
					originalUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),  "temp_fentetix_avatar.jpeg"));
				}
				String filePath = null;
				if (4 == requestCode) {
					// Code 4 is only used on SDK 19 and up, where the chooser may return a
					// document URI that needs its own path lookup.
					filePath = UrlTool.getDocumentPicPath(this, data.getData());
				}else {
					filePath = UrlTool.getIntentDataFilePath(this, originalUri);
				}
		    	if(TextUtils.isEmpty(filePath)) {
		    		showToast("文件或存储卡不存在");
		    	}else {
		    		Intent intent = new Intent(this, AvatarUploadActivity.class);
		    		intent.putExtra("path", filePath);
		    		// This is only reached from the upload cell, so the list holds the null
		    		// placeholder. A size of 1 therefore means no real photos yet, and the upload
		    		// is flagged as the avatar.
		    		intent.putExtra("isAvatar", mAvatarDatas.size() > 1?false:true);
		    		intent.putExtra("from", from);
		    		startActivityForResult(intent, 3);
		    		
		    	}
			}
		}else if (3 == requestCode) {
			if (resultCode == RESULT_OK) {
		        findData(getIntent());
			}
		}
	}
	
	/**
	 * An empty list closes the screen; in publish mode a toast explains why first. A new adapter
	 * is created on each refresh.
	 */
	private void refreshViews() {
		if (mAvatarDatas.size() == 0) {
			if (isFromPublish) {
				showToast("去约会相册为空...");
			}
			finish();
		}else {
			mGallaryAdapter = new GallaryAdapter();
			gvGallary.setAdapter(mGallaryAdapter);
		}
	}
	
	// 自己的相册末尾追加一个空项，作为上传按钮
	private void convertMySelftData() {
		if (mIsSelf && !isFromPublish) {
			mAvatarDatas.add(null);
		}
	}
	
	private void showPhoto(int position) {
		ArrayList<PhotoInfo> datas = mAvatarDatas;
		if (mIsSelf && !isFromPublish) {
			// Drops the trailing null placeholder so the viewer gets only real photos. For
			// example, 4 entries (3 photos plus the placeholder) copy indices 0 to 2.
			int length = mAvatarDatas.size() - 1;
			datas = new ArrayList<PhotoInfo>(length);
			for(int i = 0;i < length;i++) {
				datas.add(mAvatarDatas.get(i));
			}
		}
		Intent intent = new Intent(PhotoGallaryActivity.this, PhotoViewActivity.class);
		intent.putExtra(PhotoViewActivity.EXTRA_AVATAR_SET, datas);
		intent.putExtra(PhotoViewActivity.EXTRA_DEFAULT_POSITION, position);
		gotoActivity(intent, ActivityAnim.ENTER_UP);
	}
	
	@Override
	public void onTaskResult(int taskid, BaseBean result) {
		super.onTaskResult(taskid, result);
		switch (taskid) {
		case TaskKey.PHOTO_LIST://相册列表
			dismissProgressDialog();
			// An empty-status reply still refreshes, so the owner sees just the upload cell, while
			// another user's empty album closes the screen.
			if (result.isStatusSuccess() || result.isStatusEmpty()) {
				PhotoListBean bean = (PhotoListBean)result;
				mAvatarDatas.clear();
				if (bean.getData() != null) {
					mAvatarDatas.addAll((bean.getData()));
				}
				
				if (mIsSelf && !isFromPublish) {
					// The guide appears only once the owner has at least one real photo and has
					// not yet tapped it away for this account. It is checked before the
					// placeholder is appended.
					if (mAvatarDatas.size() > 0 && !SPTool.getBoolean("key_gallary_guide_show_"+FenteTix.loginAccount.getUserId(), false)) {
						guide.setVisibility(View.VISIBLE);
					}
				}
				
				convertMySelftData();
				refreshViews();
			}
			break;
		case TaskKey.PHOTO_DELETE://删除图片
			if (result.isStatusSuccess()) {
				this.showToast(R.drawable.ic_toast_success,R.string.alert_delete_success);
				findData(getIntent());
				Intent intent = new Intent("action_user_profile_change");
				sendBroadcast(intent);
			}else {
				dismissProgressDialog();
			}
			break;
		case TaskKey.PHOTO_SET_AVATAR://设置头像
			if (result.isStatusSuccess()) {
				this.showToast(R.drawable.ic_toast_success, R.string.alert_setting_success);
				// The caller gets RESULT_OK so it can pick up the new avatar, and the broadcast
				// lets other screens refresh the profile.
				setResult(RESULT_OK);
				findData(getIntent());
				Intent intent = new Intent("action_user_profile_change");
				sendBroadcast(intent);
			}else {
				dismissProgressDialog();
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getImageLolder().clearMemoryCache();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets an upload finished through another screen show up when the user returns.
		if(isImgUpload)
			findData(getIntent());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		// The size includes the null placeholder, so 16 entries means 15 real photos and further
		// uploads are refused.
		if(mAvatarDatas.size()> 15){
			this.showToast("相册已满，不能继续上传");
			return;
		}
		// When the system cropping option is on, the upload is handed to DialogActivity instead of
		// the choice dialog below, and the flag is cleared first.
		if(FenteTix.getSystemProperty().isSystemCorpImage()){
			isImgUpload=false;
			Intent i = new Intent(this,DialogActivity.class);
			i.putExtra("extra_dialog_type", 1);
			i.putExtra("from", from);
			i.putExtra("isAvatar", mAvatarDatas.size() > 1?false:true);
			startActivity(i);
			return;
		}
		
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.txt_choice_mode);
		builder.setTitleIcon(0);
		builder.setItems(getResources().getStringArray(R.array.take_photo),-1, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Checked again when an option is picked, using the same limit as above.
				if(mAvatarDatas.size()> 15){
					showToast("相册已满，不能继续上传");
					return;
				}
				switch (which) {
				case 0:
					// Deletes any old temp file so the camera's output is the only thing
					// onActivityResult finds at this path.
					File photo = new File(Environment.getExternalStorageDirectory(),  "temp_fentetix_avatar.jpeg");
					if (photo.exists()) {
						photo.delete();
					}
					Intent iPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					iPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
					iPhoto.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
					iPhoto.putExtra("orientation", 1);
					startActivityForResult(iPhoto, 2);
					break;
				case 1:
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					// The same chooser intent gets a different request code on SDK 19 and up, so
					// onActivityResult can pick the matching path resolver.
					if(Build.VERSION.SDK_INT<19){

						startActivityForResult(Intent.createChooser(intent,"请选择照片进行上传"), 1);
					}else{
						
						startActivityForResult(Intent.createChooser(intent,"请选择照片进行上传"), 4);
					}
					break;
				default :
					break;
				}
			}
		});
		
		builder.create().show();
		MobclickAgent.onEvent(this,"v2UploadAvatarGalleryIn");
		
		
	}

	/**
	 * Caches a cell's three image views in the view's tag so recycled cells skip findViewById.
	 */
	private static class Holder {
		ImageView avatar;
		ImageView imgAvatarIcon;
		ImageView imgAvatarVerifiedIcon;
	}
	
	/**
	 * Cells are recycled, so every bind sets the image, badge visibility and click listeners again
	 * rather than trusting what the view held before.
	 */
	private class GallaryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAvatarDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mAvatarDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.photo_gallary_item, null);
				holder = new Holder();
				holder.avatar = (ImageView)convertView.findViewById(R.id.imgAvatar);
				holder.imgAvatarIcon = (ImageView)convertView.findViewById(R.id.imgAvatarIcon);
				holder.imgAvatarVerifiedIcon = (ImageView)convertView.findViewById(R.id.imgAvatarVerifiedIcon);
				convertView.setTag(holder);
				// Applied only when a cell is first inflated; recycled cells keep this square
				// size.
				convertView.setLayoutParams(new AbsListView.LayoutParams(mAvatarSize, mAvatarSize));
			}else {
				holder = (Holder)convertView.getTag();
			}
			
			// The last cell of the owner's album (outside publish mode) is the null placeholder,
			// drawn as the upload button. Tapping it goes to the activity's onClick.
			if (mIsSelf && !isFromPublish && position == getCount() - 1) {//添加图片按钮
				holder.avatar.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.avatar.setImageResource(R.drawable.upload_photo_icon);
				holder.imgAvatarIcon.setVisibility(View.GONE);
				holder.imgAvatarVerifiedIcon.setVisibility(View.GONE);
				convertView.setOnClickListener(PhotoGallaryActivity.this);
			}else {
				// The verified badge is shown when the photo's verified value is 0, but never in
				// publish mode.
				if (mAvatarDatas.get(position).getVerified() == 0 && !isFromPublish) {
					holder.imgAvatarVerifiedIcon.setVisibility(View.VISIBLE);
				}else {
					holder.imgAvatarVerifiedIcon.setVisibility(View.GONE);
				}
				if (mAvatarDatas.get(position).getAvatar() == 1) {
					holder.imgAvatarIcon.setVisibility(View.VISIBLE);
				}else {
					holder.imgAvatarIcon.setVisibility(View.GONE);
				}
				
				holder.avatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// A gender-based default image is shown while the loader fetches the gallery-sized
				// URL into the same view.
				holder.avatar.setImageResource(mIsMale?R.drawable.ic_male_1:R.drawable.ic_female_1);
				getImageLolder().displayImage(UrlTool.transformUrl(mAvatarDatas.get(position).getPhoto(), FenteTix.avatarGalleryType), holder.avatar, getImageOptions(mIsMale?ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_MALE:ImageOptionsManager.ImageOptionsStyle.ROUND_AVATAR_FEMALE));
				
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(isFromPublish){
							goBackPublish(position);
							return;
						}
						showPhoto(position);
					}
				});
				
				// Only the owner gets the long-press menu. Its two items send set-avatar or delete
				// for this cell's photo id, and the result comes back through onTaskResult.
				if (mIsSelf) {
					convertView.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							CustomDialog.Builder builder = new CustomDialog.Builder(PhotoGallaryActivity.this);
				    		builder.setTitle(R.string.txt_choice_oper);
				    		builder.setTitleIcon(0);
				    		builder.setItems(getResources().getStringArray(R.array.long_click_photo_oper),-1, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case 0:{//设为头像
										showProgressDialog();
										requestAsync(TaskKey.PHOTO_SET_AVATAR, "photo/set-avatar.do", BaseBean.class, "photoId", mAvatarDatas.get(position).getPhotoId());
										
									}
										break;
									case 1:{//删除
										showProgressDialog();
										requestAsync(TaskKey.PHOTO_DELETE, "photo/delete.do", BaseBean.class, "photoId", mAvatarDatas.get(position).getPhotoId());
									}
										break;
										default :
											break;
									}
								}
							});
				    		
				    		builder.create().show();
							return true;
						}
					});
				}else {
					// Another user's photos get a listener that consumes nothing, replacing any
					// owner listener left on a recycled view.
					convertView.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							return false;
						}
					});
				}
			}
			return convertView;
		}
	}
}
