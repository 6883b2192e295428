/*
 * Decodes, reshapes and serializes Android bitmaps, and hands avatar URLs to the activity's image
 * loader. getBitmap decodes a file in two passes, using getSimpleSize to pick a subsampling
 * factor, and can pass the result to getCornerBitmap, which rounds its corners in place.
 * multiBitmap and multiCircleBitmap compose two or three pictures into one square canvas, building
 * on toRoundBitmap (circular crop) and toSmallRoundBitmap (square rescale). The load methods only
 * choose display options and transform the URL; the loading itself is left to the activity's
 * loader.
 */
package com.fentetix.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fentetix.activity.BaseActivity;
import com.fentetix.manager.ImageOptionsManager;
import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class BitmapUtils {

	/**
	 * 
	 * @param bmp
	 *            要压缩的bitmap
	 * @param memleak
	 *            是否是用于处理内存泄漏
	 * @return byte[]
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean memleak) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality argument of 10 and the bytes hold
		// the full image.
		bmp.compress(Bitmap.CompressFormat.PNG, 10, baos);
		if (memleak) {
			// Recycling comes only after compress has read the pixels; when memleak is true the
			// caller must not draw or read bmp again.
			bmp.recycle();
		}
		byte[] result = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Bitmap getBitmap(String filePath, int scaleW, int scaleH) {
		return getBitmap(filePath, false, scaleW, scaleH);
	}

	public static Bitmap getBitmap(String filePath, boolean cornerCrop,
			int scaleW, int scaleH) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the image size into opts.outWidth and outHeight, without
		// allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		// The second decode uses the chosen factor; a factor of 3 yields roughly a third of each
		// side.
		opts.inSampleSize = getSimpleSize(opts, scaleW, scaleH);
		opts.inJustDecodeBounds = false;
		// getCornerBitmap draws onto the bitmap itself through a Canvas, which needs a mutable
		// bitmap, so mutability is requested only when corners will be cut.
		opts.inMutable = cornerCrop;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
		if (cornerCrop) {
			// Radius 12 matches the one-argument getCornerBitmap overload.
			bitmap = getCornerBitmap(bitmap, 12);
		}
		return bitmap;
	}

	private static int getCeilValue(double srcValue) {
		return (int) Math.ceil(srcValue);
	}

	public static Bitmap getCornerBitmap(Bitmap bitmap) {
		return getCornerBitmap(bitmap, 12);
	}

	public static Bitmap getCornerBitmap(Bitmap bitmap, int round) {
		if (bitmap == null) {
			return null;
		}
		// Works in place: the same bitmap is both the canvas target and the drawing source, and
		// the returned object is the argument.
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, round, round, paint);
		// SRC_IN keeps the source only where the destination already has alpha, so the round rect
		// must be drawn before this mode is set and the bitmap drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return bitmap;
	}

	private static int getSimpleSize(BitmapFactory.Options options, int scaleW,
			int scalH) {
		int simpleSize = 1;
		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;

		// Both operands are int, so the division truncates before widening to double: 1000 / 300
		// gives 3.0. A zero scaleW or scalH throws ArithmeticException.
		double widthScale = srcWidth / scaleW;
		double heightScale = srcHeight / scalH;

		// The larger ratio wins so that both sides fit the target: source 1000x600 to target
		// 300x300 gives ratios 3 and 2, so the sample size is 3. Ratios of 1 or less keep the size
		// at 1.
		if (widthScale > heightScale) {
			if (widthScale > 1) {
				simpleSize = getCeilValue(srcWidth / scaleW);
			}
		} else {
			if (heightScale > 1) {
				simpleSize = getCeilValue(srcHeight / scalH);
			}
		}
		return simpleSize;
	}

	public static void loadCicleImg(BaseActivity activity, String url,
			ImageView imageView, boolean isMale) {
		imageView.setBackgroundResource(R.drawable.cicle_avatar_bg);
		if (!TextUtils.isEmpty(url)) {

			DisplayImageOptions femaleOp = activity
					.getImageOptions(ImageOptionsManager.ImageOptionsStyle.CIRCLE_AVATAR_FEMALE);
			DisplayImageOptions options = isMale ? activity
					.getImageOptions(ImageOptionsManager.ImageOptionsStyle.CIRCLE_AVATAR_MALE)
					: femaleOp;
			activity.getImageLolder().displayImage(
					UrlTool.transformUrl(url, FenteTix.avatarGalleryType),
					imageView, options);
		}
	}

	public static void loadImg(BaseActivity activity, String url,
			ImageView imageView) {
		if (!TextUtils.isEmpty(url)) {

			DisplayImageOptions largeOp = activity
					.getImageOptions(ImageOptionsManager.ImageOptionsStyle.AVATAR_LARGE);

			activity.getImageLolder().displayImage(
					UrlTool.transformUrl(url, ""), imageView, largeOp);
		}
	}

	public static Bitmap multiBitmap(List<Bitmap> bitmapList) {
		// Only lists of exactly two or three bitmaps are composed; null, empty, single or longer
		// lists return null.
		if (bitmapList == null || bitmapList.size() == 0
				|| bitmapList.size() < 2 || bitmapList.size() > 3) {
			return null;
		}
		int bitW = 0;
		int bitH = 0;
		bitW = bitmapList.get(0).getWidth();
		bitH = bitmapList.get(0).getHeight();

		// The canvas side is the shorter side of the first bitmap alone; the other bitmaps' sizes
		// do not affect it.
		if (bitW >= bitH) {
			bitW = bitH;
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap bitmap = Bitmap.createBitmap(bitW, bitW, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// Each tile is two thirds of the side, so tiles overlap: with side 300 a tile is 200, and
		// the two-tile layout puts them at x 0 and x 100, both at y 50.
		int smalBitSize = bitW * 2 / 3;
		if (bitmapList.size() == 2) {
			// The white ring that toRoundBitmap adds when needBg is true is scaled down along with
			// the tile.
			Bitmap lBitmap = toRoundBitmap(bitmapList.get(0), true);
			Bitmap rBitmap = toRoundBitmap(bitmapList.get(1), true);
			lBitmap = toSmallRoundBitmap(lBitmap, smalBitSize);
			rBitmap = toSmallRoundBitmap(rBitmap, smalBitSize);
			canvas.drawBitmap(lBitmap, 0, (bitW - lBitmap.getHeight()) / 2,
					paint);
			canvas.drawBitmap(rBitmap, bitW - rBitmap.getWidth(),
					(bitW - rBitmap.getHeight()) / 2, paint);

		} else if (bitmapList.size() == 3) {
			Bitmap topBitmap = toRoundBitmap(bitmapList.get(0), true);
			Bitmap lBitmap = toRoundBitmap(bitmapList.get(1), true);
			Bitmap rBitmap = toRoundBitmap(bitmapList.get(2), true);

			topBitmap = toSmallRoundBitmap(topBitmap, smalBitSize);
			lBitmap = toSmallRoundBitmap(lBitmap, smalBitSize);
			rBitmap = toSmallRoundBitmap(rBitmap, smalBitSize);

			// Three-tile layout with side 300: the top tile goes at (50, 0), the lower tiles at
			// (0, 100) and (100, 100).
			canvas.drawBitmap(topBitmap, (bitW - topBitmap.getWidth()) / 2, 0,
					paint);
			canvas.drawBitmap(lBitmap, 0, bitW - lBitmap.getHeight(), paint);
			canvas.drawBitmap(rBitmap, bitW - rBitmap.getWidth(), bitW
					- rBitmap.getHeight(), paint);

		}

		return bitmap;

	}

	public static Bitmap multiCircleBitmap(List<Bitmap> bitmapList) {
		if (bitmapList == null || bitmapList.size() == 0
				|| bitmapList.size() < 2 || bitmapList.size() > 3) {
			return null;
		}
		int bitW = 0;
		int bitH = 0;
		bitW = bitmapList.get(0).getWidth();
		bitH = bitmapList.get(0).getHeight();

		if (bitW >= bitH) {
			bitW = bitH;
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap bitmap = Bitmap.createBitmap(bitW, bitW, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		int smalBitSize = bitW * 2 / 3;
		if (bitmapList.size() == 2) {
			// Unlike multiBitmap, the inputs are only rescaled, not cropped to a circle or ringed,
			// so circles appear only if the inputs already are circles.
			Bitmap lBitmap = toSmallRoundBitmap(bitmapList.get(0), smalBitSize);
			Bitmap rBitmap = toSmallRoundBitmap(bitmapList.get(1), smalBitSize);
			canvas.drawBitmap(lBitmap, 0, (bitW - lBitmap.getHeight()) / 2,
					paint);
			canvas.drawBitmap(rBitmap, bitW - rBitmap.getWidth(),
					(bitW - rBitmap.getHeight()) / 2, paint);

		} else if (bitmapList.size() == 3) {
			Bitmap topBitmap = toSmallRoundBitmap(bitmapList.get(0),
					smalBitSize);
			Bitmap lBitmap = toSmallRoundBitmap(bitmapList.get(1), smalBitSize);
			Bitmap rBitmap = toSmallRoundBitmap(bitmapList.get(2), smalBitSize);

			canvas.drawBitmap(topBitmap, (bitW - topBitmap.getWidth()) / 2, 0,
					paint);
			canvas.drawBitmap(lBitmap, 0, bitW - lBitmap.getHeight(), paint);
			canvas.drawBitmap(rBitmap, bitW - rBitmap.getWidth(), bitW
					- rBitmap.getHeight(), paint);

		}

		return bitmap;

	}

	public static void recyceImg(ImageView imageView) {
		if (imageView != null && imageView.getDrawable() != null) {
			// The cast assumes a BitmapDrawable; any other drawable type throws
			// ClassCastException. The view still references the recycled bitmap, so it needs a new
			// drawable before it draws again.
			Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable())
					.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	public static Bitmap toRoundBitmap(Bitmap bitmap, boolean needBg) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int roundPx;

		// use the shorter side as the square size
		if (width < height) {
			height = width;
		} else {
			width = height;
		}
		// The radius is half the square side, which turns the round rect into a full circle: a
		// 300x400 input gives a 300x300 output with radius 150.
		roundPx = width / 2;

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, width, height);
		RectF rectF = new RectF(rect);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The same rect is used as source and destination, so the top-left square of the source is
		// kept, not its center.
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if (needBg) {
			paint.setColor(Color.WHITE);
			// The 10-pixel stroke is centered on the circle's edge, so about half of it falls
			// outside the bitmap and is clipped.
			paint.setStrokeWidth(10);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(roundPx, roundPx, roundPx, paint);
		}
		return output;
	}

	public static Bitmap toSmallRoundBitmap(Bitmap bitmap, int reSize) {

		Bitmap result = null;

		// Scales to reSize by reSize with filtering; a non-square input is stretched, not cropped.
		result = Bitmap.createScaledBitmap(bitmap, reSize, reSize, true);

		return result;
	}
}
