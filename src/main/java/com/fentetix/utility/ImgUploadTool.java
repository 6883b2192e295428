/*
 * Saves a bitmap as a JPEG on external storage, uploads it on a background thread and reports the
 * result through a Handler. uploadImg shows a progress dialog, stores the bitmap and avatar flag
 * in fields, writes the file and starts UploadPhotoThread. The thread always ends by sending one
 * message: what 1 with a success text, or what 0 with the server's msg or a default failure text.
 * The handler dismisses the dialog and shows the text; on success it also sets the upload flags,
 * broadcasts and records analytics. Then it finishes the activity and recycles the bitmap.
 */
package com.fentetix.utility;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.AvatarChoiceActivity;
import com.fentetix.activity.BaseActivity;
import com.fentetix.activity.PhotoGallaryActivity;
import com.fentetix.fragment.MeFragmentNew;
import com.fentetix.system.FenteTix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ImgUploadTool {
   /**
    * Broadcast after each successful upload, whether it was an avatar or an ordinary photo.
    */
   public static final String ACTION_BROADCAST_AVATAR_UPLOAD_SUCCESS = "action_broadcast_avatar_upload_success";
   private BaseActivity bActivity;
   /**
    * Used as the analytics event id sent after a successful avatar upload.
    */
   private String from;
   /**
    * Kept so the handler can recycle it once the upload has finished.
    */
   Bitmap bitmap;
   /**
    * Read by the handler to decide whether to send the avatar event; set before the upload thread
    * starts.
    */
   boolean isAvatar;
   
   public ImgUploadTool (BaseActivity bActivity, String showText) {
      this.bActivity = bActivity;
      this.from = showText;
      initHandler();
   }
   
   private boolean checkSDCardAvailable() {
      return android.os.Environment.getExternalStorageState()
              .equals(android.os.Environment.MEDIA_MOUNTED);
   }
   
   /**
    * Handler主要用于主线程发送或接受消息，更新UI的显示等工作。
    */
   private Handler mUIHandler;

   private void initHandler() {
      if (mUIHandler == null) {
         // A Handler built with no arguments binds to the looper of the thread that constructs it,
         // so the tool must be created on the main thread for handleMessage's UI calls to run
         // there.
         mUIHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
               super.handleMessage(msg);
               bActivity.dismissProgressDialog();
               bActivity.showToast((String) msg.obj);
               // what 1 is the success code set by the upload thread; any other value takes the
               // failure path.
               if (msg.what == 1) {
                  MeFragmentNew.isUploadAvatar = true;
                  PhotoGallaryActivity.isImgUpload = true;
                  if (isAvatar) {
                     MobclickAgent.onEvent(bActivity, from);
                  }
                  bActivity.sendBroadcast(new Intent(ACTION_BROADCAST_AVATAR_UPLOAD_SUCCESS));
                  // 包含自己设置头像和上传照片的时候都触发
                  MobclickAgent.onEvent(bActivity, "v2UploadAvatar");
               }
               // The activity is finished on success and failure alike; AvatarChoiceActivity
               // leaves with the right-exit animation.
               if (bActivity instanceof AvatarChoiceActivity) {
                  bActivity.finish(BaseActivity.ActivityAnim.EXIT_RIGHT);
               } else {
                  bActivity.finish();
               }
               // Recycled only after the thread reports back, by which time the file has already
               // been written from it.
               if (bitmap != null) {
                  bitmap.recycle();
                  bitmap = null;
               }
            }
         };
      }
   }
   
   /**
    * Returns an empty string when external storage isn't mounted; the thread then finds no such
    * file and reports failure.
    */
   private String savePhotoToSDCard(Bitmap photoBitmap) {
      String fullName = "";
      if (checkSDCardAvailable()) {
         String filePath = Environment.getExternalStorageDirectory()
                 .getAbsolutePath();
         File file = new File(filePath);
         if (!file.exists()) {
            file.mkdirs();
         }
         String fileName = "avatar";
         // Every call overwrites the same avatar.jpeg in the storage root.
         File img_file = new File(filePath, fileName + ".jpeg");
         FileOutputStream fileOutputStream = null;
         try {
            fileOutputStream = new FileOutputStream(img_file);
            if (photoBitmap != null) {
               // Writes at JPEG quality 70; the path is returned whether or not compression
               // succeeded.
               if (photoBitmap.compress(Bitmap.CompressFormat.JPEG, 70,
                       fileOutputStream)) {
                  fileOutputStream.flush();
               }
            }
         } catch (FileNotFoundException e) {
            // On a write error the file is deleted, so the thread's exists check fails and the
            // default failure text is shown.
            img_file.delete();
            e.printStackTrace();
         } catch (IOException e) {
            img_file.delete();
            e.printStackTrace();
         } finally {
            try {
               if (fileOutputStream != null) {
                  fileOutputStream.close();
               }
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
         fullName = img_file.getAbsolutePath();
      }
      return fullName;
   }
   
   private class UploadPhotoThread extends Thread {
      String filePath;
      /**
       * Shadows the outer field; this copy only sets the avatar request parameter.
       */
      boolean isAvatar;
      
      UploadPhotoThread(String filePath, boolean isAvatar){
         this.filePath = filePath;
         this.isAvatar = isAvatar;
      }
      @SuppressWarnings("deprecation")
      @Override
      public void run() {
         super.run();
         // The message starts as a failure with a default text, so every early return and the
         // catch can send it unchanged.
         Message msg = mUIHandler.obtainMessage();
         msg.obj = "图片上传失败，请重试";
         msg.what = 0;
         try {
            File file = new File(filePath);
            if (file == null){
               mUIHandler.sendMessage(msg);
               return;
            }

            if (!file.exists()) {
               mUIHandler.sendMessage(msg);
               return;
            }

            if (file == null) {
               mUIHandler.sendMessage(msg);
               return;
            }
            
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // Tells the server 1 for an avatar and 0 for an ordinary photo.
            params.add(new BasicNameValuePair("avatar", String.valueOf(isAvatar ? 1 : 0)));
            
            // 对返回结果进行解析
            JSONObject jsonObject = FenteTix.httpClient.upload("photo/upload.do", file, params).asJSONObject();
            int status = jsonObject.optInt("status");
            // status 1 means accepted; otherwise the server's msg replaces the default text only
            // when it is non-empty.
            if (status == 1) {
               msg.obj = "图片上传成功,请耐心等待审核";
               msg.what = 1;
            } else {
               String msg2 = jsonObject.optString("msg");
               if (!TextUtils.isEmpty(msg2)) {
                  msg.obj = msg2;
               }
            }
            mUIHandler.sendMessage(msg);
         } catch (Exception e) {
            e.printStackTrace();
            mUIHandler.sendMessage(msg);
         }
      }
   }
   
   public void uploadImg(Bitmap bitmap, boolean isAvatar){
      // Shown first; the handler dismisses it when the thread reports back.
      bActivity.showProgressDialog(true);
      // Both fields are written before the thread starts, so the handler sees this upload's bitmap
      // and flag.
      this.isAvatar = isAvatar;
      this.bitmap = bitmap;
      // The file is written on the calling thread before the upload thread starts.
      String filePath = savePhotoToSDCard(bitmap);
      UploadPhotoThread uploadPhotoThread = new UploadPhotoThread(filePath, isAvatar);
      uploadPhotoThread.start();
   }
}
