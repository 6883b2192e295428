/*
 * Drives avatar cropping for a CropImageView. crop stores the source bitmap and places a centred
 * square box, cropAndSave cuts out the box, and saveToLocal writes a JPEG. startRotate rotates the
 * image off the UI thread and then rebuilds the box. mBitmap is the shared current image, so crop
 * must run before cropAndSave.
 */
package com.fentetix.widget.image.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;

import com.fentetix.activity.AvatarUploadActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像裁剪：在 CropImageView 上放一个居中的正方形裁剪框，按框裁出位图，可旋转图片并保存为 JPEG。
 */
public class CropImage {

	private static final String FILE_NAME = "crop_avatar.jpeg";

	private final Activity mActivity;
	private final CropImageView mImageView;
	private final Handler mHandler;
	private Bitmap mBitmap;

	public CropImage(Activity activity, CropImageView imageView, Handler handler) {
		mActivity = activity;
		mImageView = imageView;
		mHandler = handler;
	}

	/**
	 * 裁剪框边长取图片短边的 4/5，居中放置
	 */
	public void crop(Bitmap bitmap) {
		mBitmap = bitmap;
		// Example: 1000x800 gives a 640 box at left 180, top 80.
		float size = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 4 / 5f;
		float left = (bitmap.getWidth() - size) / 2, top = (bitmap.getHeight() - size) / 2;
		mImageView.setCropRect(new RectF(left, top, left + size, top + size));
	}

	public Bitmap cropAndSave() {
		Rect r = new Rect();
		mImageView.getCropRect().round(r);
		// The rounded box is clipped to the bitmap, so createBitmap is asked for a region inside
		// it.
		r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
	}

	/**
	 * @return 保存的文件路径，失败时返回 ""
	 */
	public static String saveToLocal(Bitmap bitmap) {
		// Always the same file in the external storage root, overwritten each time, at JPEG
		// quality 90.
		File file = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
				return "";
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return "";
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 在后台线程旋转图片，期间显示进度条，完成后重新放置裁剪框
	 */
	public void startRotate(final float degrees) {
		if (mBitmap == null) {
			return;
		}
		// Kept so a result can be dropped if another crop or rotation replaced the bitmap in the
		// meantime.
		final Bitmap source = mBitmap;
		mHandler.sendEmptyMessage(AvatarUploadActivity.SHOW_PROGRESS);
		new Thread() {
			@Override
			public void run() {
				Matrix m = new Matrix();
				m.postRotate(degrees);
				Bitmap rotated = null;
				try {
					rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
				} catch (OutOfMemoryError e) {
				}
				final Bitmap result = rotated;
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// An OutOfMemoryError leaves result null and keeps the old image; the
						// progress indicator is removed in either case.
						if (result != null && mBitmap == source) {
							mImageView.setImageBitmapResetBase(result, true);
							crop(result);
						}
						mHandler.sendEmptyMessage(AvatarUploadActivity.REMOVE_PROGRESS);
					}
				});
			}
		}.start();
	}
}
