package com.fentetix.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;
import com.fentetix.utility.Print;

/**
 * Displays bitmap in {@link ImageView} round-corner. Can make <b>custom corner
 * radius</b> of bitmap corners. This class doesn't do any complicated work of
 * decoding, scaling, caching etc. His uncomplicated duty is only <b>display a
 * bitmap</b>.<br />
 */
public class RoundedCustomBitmapDisplayer implements BitmapDisplayer
{

	/**
	 * Stores corner roundingPixels.
	 */
	private final int		roundPixels;

	/** @param roundPixels Number of roundingPixels to bitmap corners */
	public RoundedCustomBitmapDisplayer(int roundPixels)
	{
		this.roundPixels = roundPixels;
	}

	/**
	 * The output is width×height and transparent outside dst. A black rounded rect over dst acts
	 * as a mask, and drawing src into dst with SRC_IN keeps bitmap pixels only where the mask is
	 * opaque.
	 */
	private static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels, Rect src, Rect dst, int width, int height)
	{
		Bitmap output;

		output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);
		// Adds anti-aliasing and bitmap filtering to every draw on this canvas, smoothing both the
		// scaled image and the corners.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		final Paint paint = new Paint();
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);

		// SRC_IN needs the mask already on the canvas, so it is set only after drawRoundRect.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, rectF, paint);

		return output;
	}

	private static String printRect(Rect rect)
	{
		return "left=" + rect.left + ", top=" + rect.top + ", right=" + rect.right + ", bottom=" + rect.bottom;
	}

	/**
	 * Lays the bitmap out according to the view's scale type and rounds its
	 * corners. Returns the original bitmap if that fails.
	 * 
	 * @see android.widget.ImageView.ScaleType
	 */
	public static Bitmap roundCorners(Bitmap bitmap, ImageView imageView, int roundPixels)
	{
		final int bw = bitmap.getWidth();
		final int bh = bitmap.getHeight();

		int vw = imageView.getWidth();
		int vh = imageView.getHeight();
		// A view not yet laid out reports 0. Using the bitmap's size instead keeps the ratios
		// below from dividing by zero.
		vw = vw <= 0 ? bw : vw;
		vh = vh <= 0 ? bh : vh;

		Rect srcRect;
		Rect destRect;
		int width, height;

		switch (imageView.getScaleType())
		{
			case CENTER_CROP:
			{
				// CENTER_CROP cuts a centred region with the view's aspect ratio. For view 200×100
				// and bitmap 400×400, the crop height is 100*400/200 = 200, covering rows 100 to
				// 300. The output takes the smaller of view and crop region on each side, so the
				// image is never enlarged.
				if ((float) vw / vh > (float) bw / bh)
				{
					// view宽边,bitmap高边
					// 在view上显示,裁剪bitmap的高
					height = (int) (vh * ((float) bw / vw));
					srcRect = new Rect(0, (bh - height) / 2, bw, (bh - height) / 2 + height);
				}
				else
				{
					// view高边,bitmap宽边
					// 在view上显示,裁剪bitmap的宽
					width = (int) (vw * ((float) bh / vh));
					srcRect = new Rect((bw - width) / 2, 0, (bw - width) / 2 + width, bh);
				}

				width = Math.min(vw, srcRect.width());
				height = Math.min(vh, srcRect.height());
				destRect = new Rect(0, 0, width, height);
				break;
			}
			case CENTER_INSIDE:
			{
				// CENTER_INSIDE shows the whole bitmap, never enlarged, centred in a view-sized
				// output. View 200×100 with bitmap 100×100 gives 100×100 at offset (50, 0).
				if ((float) vw / vh > (float) bw / bh)
				{
					// view宽边,bitmap高边
					height = Math.min(vh, bh);
					width = (int) (bw / ((float) bh / height));
				}
				else
				{
					// view高边,bitmap宽边
					width = Math.min(vw, bw);
					height = (int) (bh / ((float) bw / width));
				}

				int offsetX = (vw - width) / 2;
				int offsetY = (vh - height) / 2;

				srcRect = new Rect(0, 0, bw, bh);
				destRect = new Rect(offsetX, offsetY, offsetX + width, offsetY + height);

				width = vw;
				height = vh;
				break;
			}
			case FIT_CENTER:
			{
				// FIT_CENTER scales the whole bitmap to fit and centres it along the spare axis in
				// a view-sized output.
				float vr = (float) vw / vh;
				float br = (float) bw / bh;

				if (vr == br)
				{
					// 缩放bitmap,完整显示在view上
					srcRect = new Rect(0, 0, bw, bh);
					destRect = new Rect(0, 0, vw, vh);
				}
				else if (vr > br)
				{
					// 在view上显示,缩放bitmap的宽,居中
					int scaledWidth = (int) (vh * ((float) bw / bh));
					srcRect = new Rect(0, 0, bw, bh);
					destRect = new Rect((vw - scaledWidth) / 2, 0, (vw - scaledWidth) / 2 + scaledWidth, vh);
				}
				else
				{
					// 在view上显示,缩放bitmap的高,居中
					int scaledHeight = (int) (vw / ((float) bw / bh));
					srcRect = new Rect(0, 0, bw, bh);
					destRect = new Rect(0, (vh - scaledHeight) / 2, vw, (vh - scaledHeight) / 2 + scaledHeight);
				}

				width = vw;
				height = vh;
				break;
			}
			case FIT_XY:
			{
				// 拉伸bitmap,铺满view
				srcRect = new Rect(0, 0, bw, bh);
				destRect = new Rect(0, 0, vw, vh);
				width = vw;
				height = vh;
				break;
			}
			case CENTER:
			case MATRIX:
			{
				// No scaling: the centred part of the bitmap that fits the view is copied 1:1.
				width = Math.min(vw, bw);
				height = Math.min(vh, bh);
				int offsetX = (bw - width) / 2;
				int offsetY = (bh - height) / 2;

				srcRect = new Rect(offsetX, offsetY, offsetX + width, offsetY + height);
				destRect = new Rect(0, 0, width, height);
				break;
			}
			default:
			{
				// Other scale types are scaled to fit and placed top-left. The output is only as
				// large as the scaled image.
				if ((float) vw / vh > (float) bw / bh)
				{
					// view宽边,bitmap高边
					// 在view上显示,缩放bitmap的高
					height = vh;
					width = (int) (bw / ((float) bh / height));
				}
				else
				{
					// view高边,bitmap宽边
					// 在view上显示,缩放bitmap的宽
					width = vw;
					height = (int) (bh / ((float) bw / width));
				}

				srcRect = new Rect(0, 0, bw, bh);
				destRect = new Rect(0, 0, width, height);
			}
		}

		try
		{
			// On any failure the unrounded input bitmap is returned.
			bitmap = getRoundedCornerBitmap(bitmap, roundPixels, srcRect, destRect, width, height);
		}
		catch (OutOfMemoryError e)
		{
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
		}
		catch (Exception e)
		{
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
			if (Print.ENABLE_D)
			{
				Print.d(
						"load_image",
						"error: roundPixels=" + roundPixels + ", ScaleType=" + imageView.getScaleType() + ", width=" + width + ", height=" + height
								+ ", vw=" + vw + ", vh=" + vh + ", srcRect=[" + printRect(srcRect) + "]" + ", destRect=[" + printRect(destRect) + "]");
			}
		}

		return bitmap;
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView)
	{
		bitmap = roundCorners(bitmap, imageView, roundPixels);
		imageView.setImageBitmap(bitmap);

		return bitmap;
	}
}
