/*
 * Decodes the image named by the "path" extra, scaled toward the screen size and turned upright
 * from its EXIF orientation, and hands it to a CropImage over a CropImageView so the user can crop
 * it or rotate it. On save the crop is written to a local file. When the "isAvatar" extra is true
 * (the default), that path goes to AvatarPreviewActivity. Otherwise an UploadPhotoThread sends it,
 * and mUIHandler shows a toast with the outcome, sets the result and finishes. mHandler is shared
 * with CropImage and shows or hides a centered progress bar laid over the layout.
 */
package com.fentetix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.fragment.MeFragmentNew;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.widget.image.crop.CropImage;
import com.fentetix.widget.image.crop.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 裁剪图片并上传
 */
public class AvatarUploadActivity extends BaseActivity implements View.OnClickListener {
    // 取消裁剪
    public static final int PRE_BACK = 3001;
    // 裁剪 完成
    public static final int PRE_SUCCESS = 3000;
    /**
     * Message codes handled by mHandler; CropImage gets that handler in resetImageView, so it can
     * post them too.
     */
    public final static int SHOW_PROGRESS = 2000;
    public final static int REMOVE_PROGRESS = 2001;
    private Button btnSaveButton = null;
    private Button btnBackButton = null;
    private Button btnRoundButton = null;
    private Button btnUpload = null;
    private ImageView avatarImg;
    private CropImageView mImageView = null;
    private ProgressBar mProgressBar;
    private String mPath = "CropImageActivity";
    /**
     * Read from the "isAvatar" extra; true sends the cropped file to the preview screen, and false
     * uploads it here with avatar=0.
     */
    private boolean needPreview = true;
    private Bitmap mBitmap;
    /**
     * Built only in resetImageView, which init reaches only after a bitmap decoded; all three
     * buttons use it.
     */
    private CropImage mCrop = null;
    private String fromActivity = "";
    private String TAG = "";

    /**
     * Filled by getWindowWH at the start of init; createBitmap uses them as the bounds for
     * shrinking large photos.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;

    /**
     * A no-argument Handler binds to the looper of the thread creating the activity, so these
     * progress-bar changes run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case REMOVE_PROGRESS:
                    // Drops any queued SHOW_PROGRESS first, so a show posted earlier cannot make
                    // the bar reappear after this hide.
                    mHandler.removeMessages(SHOW_PROGRESS);
                    mProgressBar.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    /**
     * 获取图像角度
     *
     * @param path 文件路径
     * @return 返回角度值
     */
    private int getDegrees(String path) {
        // Returns 0 when the EXIF data can't be read, when the tag is missing, or for any
        // orientation other than the three plain rotations.
        int degrees = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        }
        return degrees;
    }

    /**
     * 获取屏幕宽高
     */
    private void getWindowWH() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    private void init() {
        getWindowWH();
        // "from" is forwarded to the preview screen and, after a successful upload here, used as
        // an analytics event id.
        mPath = getIntent().getStringExtra("path");
        needPreview = getIntent().getBooleanExtra("isAvatar", true);
        fromActivity = getIntent().getStringExtra("from");
        Log.i(TAG, "得到的图片的路径是 = " + mPath + ", screenWidth=" + screenWidth + ", screenHeight=" + screenHeight);
        mImageView = (CropImageView) findViewById(R.id.gl_modify_avatar_image);
        btnSaveButton = (Button) findViewById(R.id.btnSaveButton);
        btnBackButton = (Button) findViewById(R.id.btnBackButton);
        btnRoundButton = (Button) findViewById(R.id.btnRoundButton);
        btnSaveButton.setText(getResources().getString(R.string.btn_upload));
        btnSaveButton.setOnClickListener(this);
        btnBackButton.setOnClickListener(this);
        btnRoundButton.setOnClickListener(this);
        // A null bitmap or a thrown exception both show the toast and call finish(), which only
        // schedules closing, so addProgressbar still runs afterward.
        try {
            mBitmap = createBitmap(mPath, screenWidth, screenHeight);
            if (mBitmap == null) {
                Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                resetImageView(mBitmap);
            }
        } catch (Exception e) {
            Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
            finish();
        }
        addProgressbar();
    }

    private void resetImageView(Bitmap b) {
        // The view is cleared and re-based on each call, and a new CropImage is tied to this view
        // and mHandler for the given bitmap.
        mImageView.clear();
        mImageView.setImageBitmap(b);
        mImageView.setImageBitmapResetBase(b, true);
        mCrop = new CropImage(this, mImageView, mHandler);
        mCrop.crop(b);
    }

    protected void addProgressbar() {
        // Added with addContentView so it floats centered over the inflated layout; it starts
        // hidden until mHandler gets SHOW_PROGRESS.
        mProgressBar = new ProgressBar(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addContentView(mProgressBar, params);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 直接整出来按照屏幕分辨率 进行缩放后的内容
     *
     * @param path         手机中照片的存放路径
     * @return Bitmap      返回解析好的图片
     */
    public Bitmap createBitmap(String path, int screenWidth, int screenHeight) {
        // Example with a 1080x1920 screen and a 3000x4000 photo: both sides are at least the
        // screen's, height wins, yScale is about 2.08 and inSampleSize is 3. A photo smaller than
        // the screen on either side keeps both scales at 0, so inSampleSize is 1.
        Bitmap result = null;
        try {
            int degress = getDegrees(path);// 获取图像角度
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;//只是获取大小
            // This first pass only fills opts.outWidth and outHeight; with inJustDecodeBounds set,
            // no pixels are allocated.
            BitmapFactory.decodeFile(path, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;

            double xScale = 0;//大图以宽为准/缩放比
            double yScale = 0;//大图以高为准/缩放比
            if (width >= screenWidth && height >= screenHeight) {

                if (width > height) {
                    xScale = (double) width / screenWidth;
                    width = screenWidth;
                    height = (int) (height / xScale);
                } else {
                    yScale = (double) height / screenHeight;
                    width = (int) (width / yScale);
                    height = screenHeight;
                }
            }
            double scale = xScale > yScale ? xScale : yScale;
            BitmapFactory.Options opts2 = new BitmapFactory.Options();
            // Integer part plus one: a scale of 0 decodes at full size, and 3.70 (a 4000x3000
            // photo on a 1080-wide screen) gives 4. The decoder may round this down to a power of
            // two.
            opts2.inSampleSize = (int) scale + 1;
            opts2.inJustDecodeBounds = false;
            opts2.outHeight = height;
            opts2.outWidth = width;
            result = BitmapFactory.decodeFile(path, opts2);

            // The rotated copy replaces the decoded bitmap, which is recycled. Any exception is
            // swallowed, and whatever result holds at that point is returned, which is null if
            // decoding failed.
            if (degress != 0) {
                Matrix m = new Matrix();
                m.postRotate(degress);
                // 最终旋转完成的图像
                Bitmap result_Rotate = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), m, true);
                result.recycle();
                result = result_Rotate;
            }

        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent();
        // Acts on resultCode, not requestCode. Success passes RESULT_OK to this screen's caller;
        // any other code leaves the crop screen open.
        switch (resultCode) {
            case PRE_SUCCESS:
                // 裁剪 完成
                setResult(RESULT_OK, intent);
                finish();
                break;
            case PRE_BACK:
                // 取消裁剪
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSaveButton:
                // An empty path from saving the crop means failure and leads to the toast in the
                // last branch.
                String path = CropImage.saveToLocal(mCrop.cropAndSave());
                if (!TextUtils.isEmpty(path) && needPreview) {
                    // 头像先预览，由预览页上传，返回 PRE_SUCCESS 或 PRE_BACK
                    Intent intent = new Intent(this, AvatarPreviewActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("from", fromActivity);
                    startActivityForResult(intent, 1);
                } else if (!TextUtils.isEmpty(path)) {
                    // The save button stays disabled until mUIHandler finishes the activity, so
                    // repeat taps can't start a second upload. The re-read "isAvatar" equals
                    // needPreview, which is false here, so avatar=0 is sent.
                    v.setEnabled(false);
                    showProgressDialog(false);
                    new UploadPhotoThread(path, getIntent().getBooleanExtra("isAvatar", true)).start();
                    MobclickAgent.onEvent(this, "v2CropImgOld");
                } else {
                    showToast("裁剪图片失败");
                }
                break;
            case R.id.btnBackButton:
                finish(ActivityAnim.EXIT_RIGHT);
                break;
            case R.id.btnRoundButton:
                // Each tap rotates the crop by another 90 degrees.
                mCrop.startRotate(90);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, whose findViewById calls depend on it.
        setContentView(R.layout.avatar_uoload_activity);
        MobclickAgent.onEvent(this, "v2CropImgOldIn");
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    /**
     * Created on the UI thread, so the upload thread's result is handled there. what==1 flags
     * MeFragmentNew, logs two analytics events and returns RESULT_OK; any other value returns
     * RESULT_CANCELED. Both paths toast msg.obj and finish.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            showToast((String) msg.obj);
            Intent intent = new Intent();
            if (msg.what == 1) {
                MeFragmentNew.isUploadAvatar = true;
                MobclickAgent.onEvent(AvatarUploadActivity.this, fromActivity);
                MobclickAgent.onEvent(AvatarUploadActivity.this, "v2UploadAvatar");
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_CANCELED, intent);
            }
            finish();
        }
    };

    private class UploadPhotoThread extends Thread {
        String filePath;
        boolean isAvatar;

        UploadPhotoThread(String filePath, boolean isAvatar) {
            this.filePath = filePath;
            this.isAvatar = isAvatar;
        }

        public void run() {
            super.run();

            // The message starts as a failure (what 0 with the retry text), so each early return
            // and any exception reports failure without setting it up again.
            Message msg = mUIHandler.obtainMessage();
            msg.obj = "图片上传失败，请重试";
            msg.what = 0;

            try {
                File file = new File(this.filePath);
                if (file == null) {
                    mUIHandler.sendMessage(msg);
                    return;
                }
                // A missing file reports failure without touching the network.
                if (!file.exists()) {
                    mUIHandler.sendMessage(msg);
                    return;
                }

                if (file == null) {
                    mUIHandler.sendMessage(msg);
                    return;
                }

                ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();

                paramsList.add(new BasicNameValuePair("avatar", String.valueOf(isAvatar ? 1 : 0)));
                // Posts the file to "photo/upload.do" through the shared FenteTix.httpClient and
                // reads the reply as JSON.
                JSONObject json = FenteTix.httpClient.upload("photo/upload.do", file, paramsList).asJSONObject();
                // optInt yields 0 for a missing status, so only an explicit 1 counts as success;
                // on failure, a non-empty server "msg" replaces the default text.
                int status = json.optInt("status");
                String message;
                if (status == 1) {
                    msg.obj = "图片上传成功,请耐心等待审核";
                    msg.what = 1;
                } else {
                    message = json.optString("msg");
                    if (!TextUtils.isEmpty(message)) {
                        msg.obj = message;
                    }
                }
                mUIHandler.sendMessage(msg);
            } catch (Exception ex) {
                mUIHandler.sendMessage(msg);
            }
        }
    }
}
