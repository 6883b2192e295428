/*
 * Shows a rounded-corner preview of the image file whose path arrives in the launching intent, and
 * uploads that file as an avatar on a background thread when the button is pressed. The worker
 * thread posts a Message to mUIHandler with what 1 on success or 0 on failure, plus the text to
 * toast. The handler dismisses the progress dialog and, on success, sets a flag on MeFragmentNew,
 * logs analytics and finishes with result 3000. Leaving by back without uploading returns 3001,
 * and both decoded bitmaps are recycled in onDestroy.
 */
package com.fentetix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.fragment.MeFragmentNew;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AvatarPreviewActivity extends BaseActivity
{

    private ImageView avatarImg;// 头像预览图
    private String path = "";// 图片路径
    private Bitmap bitmap;// 图片Bitmap
    private Button btnUpload;
    private String fromActivity = "";
    private Bitmap cBmp;

    // 改变图片为圆角样式
    private Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPx)
    {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // 创建新的图片
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Rect src = new Rect(0, 0, w, h); // 原图矩形
        Rect dest = new Rect(0, 0, w, h); // 目标矩形
        Canvas canvas = new Canvas(output);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));

        Paint paint = new Paint();
        RectF rectF = new RectF(dest);
        paint.setAntiAlias(true); // 抗锯齿

        // Starts fully transparent so everything outside the rounded rectangle keeps alpha 0 under
        // SRC_IN.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // The mode is switched only after the mask is drawn; the mask itself must be painted
        // normally.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, src, rectF, paint);
        return output;
    }

    private void initView()
    {
        visibleTitleBar();
        setTitleText("头像");
        setLeftImageView(R.drawable.ic_back_btn_selector,
                new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // 3001 tells the caller the user left without uploading.
                        setResult(3001, null);
                        finish();
                    }
                });
        avatarImg = (ImageView) findViewById(R.id.avatarImg);
        btnUpload = (Button) findViewById(R.id.btnUpload);
        btnUpload.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The dialog stays up until mUIHandler receives the thread's result message.
                showProgressDialog(false);
                new UploadPhotoThread(path, true).start();
            }
        });

        try
        {
            path = getIntent().getStringExtra("path");// 获取传入的图片路径
            fromActivity = getIntent().getStringExtra("from");
            // Decodes the full image; null for a missing or unreadable file gives a toast and an
            // empty preview, though the upload button still uses path.
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null)
            {
                Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
            }
            else
            {
                cBmp = getRoundedCornerBitmap(bitmap, 20);
                avatarImg.setImageBitmap(cBmp);// 显示头像预览
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            avatarImg.setImageBitmap(bitmap);
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            avatarImg.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avatar_preview_activity);
        initView();
    }

    @Override
    protected void onDestroy()
    {
        // Both bitmaps are recycled and cleared so nothing draws them after destruction.
        if (bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
        }
        if (cBmp != null)
        {
            cBmp.recycle();
            cBmp = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDownPrepared(int keyCode, KeyEvent event)
    {
        // While the progress dialog is up, back only dismisses it if it is cancelable and the
        // upload thread keeps running; otherwise it returns 3001. Every key code returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (isProgressDialogShown())
            {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (isProgressDialogCancelable()))
                {
                    dismissProgressDialog();
                }
            }
            else
            {
                setResult(3001, null);
                finish();
            }
        }
        return true;
    }

    private class UploadPhotoThread extends Thread
    {
        String filePath;
        boolean isAvatar;

        UploadPhotoThread(String path, boolean isAvatar)
        {
            this.filePath = path;
            this.isAvatar = isAvatar;
        }

        @Override
        public void run()
        {
            super.run();
            // Defaults to the failure text with what 0, so each early return and caught exception
            // reports failure.
            Message message = mUIHandler.obtainMessage();
            message.obj = "图片上传失败，请重试";
            message.what = 0;

            try
            {
                File picFile = new File(filePath);
                if (picFile == null)
                {
                    mUIHandler.sendMessage(message);
                    return;
                }
                if (!picFile.exists()) {
                    mUIHandler.sendMessage(message);
                    return;
                }

                if (picFile == null)
                {
                    mUIHandler.sendMessage(message);
                    return;
                }

                ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
                // Sends avatar=1 when isAvatar is true, as the upload button passes.
                pairs.add(new BasicNameValuePair("avatar", String
                        .valueOf(isAvatar ? 1 : 0)));

                JSONObject jSNS = FenteTix.httpClient.upload("photo/upload.do",
                        picFile, pairs).asJSONObject();
                // Only status 1 counts as success; any other status keeps the failure text unless
                // the server sent a non-empty msg.
                int status = jSNS.optInt("status");

                if (status == 1)
                {
                    message.obj = "图片上传成功,请耐心等待审核";
                    message.what = 1;
                }
                else
                {
                    String msg = jSNS.optString("msg");
                    if (!TextUtils.isEmpty(msg))
                    {
                        message.obj = msg;
                    }
                }

                mUIHandler.sendMessage(message);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                mUIHandler.sendMessage(message);
            }

        }

    }

    /**
     * Created with the no-argument Handler constructor during activity construction, so
     * handleMessage runs on the main thread's looper and may touch UI.
     */
    private Handler mUIHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            dismissProgressDialog();
            showToast((String) msg.obj);
            Intent intent = new Intent();
            if (msg.what == 1)
            {
                // On success, sets the static MeFragmentNew flag, logs the caller's "from" tag and
                // a fixed event, then returns 3000.
                MeFragmentNew.isUploadAvatar = true;
                MobclickAgent.onEvent(AvatarPreviewActivity.this, fromActivity);
                MobclickAgent.onEvent(AvatarPreviewActivity.this, "v2UploadAvatar");
                setResult(3000, intent);
                finish();
            }
        }

    };

}
