/*
 * Universal Image Loader displayer that shows a bitmap as a circle cut from its top-left square,
 * with a white border. roundCorners first works out source and destination rectangles and an
 * output size for each ImageView scale type, but those results only feed the debug message in its
 * error handler. The bitmap it returns comes from toRoundBitmap, which takes neither the view nor
 * roundPixels. If building the circle throws, including OutOfMemoryError, the input bitmap is
 * returned unchanged, and display still sets it on the view.
 */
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
 * Displays bitmap in {@link ImageView} as a circle cut from its top-left
 * square, with a white border. This class doesn't do any complicated work of
 * decoding, scaling, caching etc. His uncomplicated duty is only <b>display a
 * bitmap</b>.<br />
 */
public class RoundedEquilateralAddRoundBitmapDisplayer implements BitmapDisplayer
{

	/**
	 * Stores corner roundingPixels.
	 */
	private final int		roundPixels;

	/** @param roundPixels Number of roundingPixels to bitmap corners */
	public RoundedEquilateralAddRoundBitmapDisplayer(int roundPixels)
	{
		// Passed on to roundCorners, where it appears only in the debug log.
		this.roundPixels = roundPixels;
	}

	/**
	 * Masks a round rectangle at dst with corner radius pixels and draws the src region into it
	 * via SRC_IN. It then strokes a 10px white circle centred at (pixels, pixels) with radius
	 * pixels, which matches the mask only when dst is a 2*pixels square at the origin.
	 */
	private static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels, Rect src, Rect dst, int width, int height)
	{
		Bitmap output;

		output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		final Paint paint = new Paint();
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, rectF, paint);

		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(10f);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle((float) pixels, (float) pixels, (float) pixels, paint);

		return output;
	}

	private static String printRect(Rect rect)
	{
		return "left=" + rect.left + ", top=" + rect.top + ", right=" + rect.right + ", bottom=" + rect.bottom;
	}

	/**
	 * Computes a layout from the view's scale type (used only in the error
	 * log) and returns the bitmap cut to a bordered circle, or the original
	 * bitmap if that fails.
	 * 
	 * @see android.widget.ImageView.ScaleType
	 */
	public static Bitmap roundCorners(Bitmap bitmap, ImageView imageView, int roundPixels)
	{
		final int bw = bitmap.getWidth();
		final int bh = bitmap.getHeight();

		int vw = imageView.getWidth();
		int vh = imageView.getHeight();

		System.out.println("roundCorners-->bw=" + bw + ", bh=" + bh + ", vw=" + vw + ", vh=" + vh);

		// A view not yet laid out reports 0, so its size falls back to the bitmap's; this also
		// keeps the ratio divisions below from dividing by zero.
		vw = vw <= 0 ? bw : vw;
		vh = vh <= 0 ? bh : vh;

		Rect srcRect = null;
		Rect destRect;
		int width, height;

		switch (imageView.getScaleType())
		{
			case CENTER_CROP:
			{
				// The crop region matches the view's aspect ratio: a 200×100 view and a 400×400
				// bitmap give a crop height of 100*400/200 = 200, covering rows 100 to 300.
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

				// The output size is the smaller of view and whole bitmap on each side, not of the
				// crop region.
				width = Math.min(vw, bw);
				height = Math.min(vh, bh);
				destRect = new Rect(0, 0, width, height);
				
				break;
			}
			case CENTER_INSIDE:
			{
				// Fits the whole bitmap inside the view without enlarging it, centred: a 200×100
				// view and a 400×400 bitmap give a 100×100 image at offsetX 50.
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
				// 取bitmap中间的正方形
				int minValue = Math.min(bw, bh);
				int offset = Math.abs((bw - bh)/2);
				if ( bw == minValue && bh == minValue ){
					srcRect = new Rect(0, 0, bw, bh);
					width = vh;
				}else if ( bw == minValue ){
					srcRect = new Rect(0, offset, bw, offset+minValue);
					width = vh;
				}else if ( bh == minValue ){
					srcRect = new Rect(offset, 0, offset+minValue, bh);
					width = vh;
				}else{
					width = 0;
				}
				
				if ( width <=0 ){
					srcRect = new Rect(0,0,bw,bh);
					width = bh;
				}
				destRect = new Rect(0, 0, vw, width);

				// Up to here width held the destination height, so the output becomes vw by that
				// value.
				height = width;
				width = vw;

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
				// No scaling; the centred part of the bitmap that fits the view is copied 1:1, so
				// a 400×300 bitmap in a 200×200 view copies x 100..300 and y 50..250.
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
				// Scales the whole bitmap, keeping its ratio, to fit the view from the top-left: a
				// 200×100 view and a 400×400 bitmap give 100×100.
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

		// A failure is logged and leaves the input bitmap as the result.
		try
		{
			// The circle is built from the bitmap alone; the rectangles above are used only in the
			// message below.
			bitmap = toRoundBitmap(bitmap);
		}
		catch (OutOfMemoryError e)
		{
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
		}
		catch (Exception e)
		{
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
			// The full layout dump is printed only when debug printing is enabled.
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
	
	/**
	 * Cuts the top-left square of the bitmap (side = shorter edge) to a circle
	 * with a white border.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap)  
    {  
        // r is the shorter side, so a 300×200 bitmap gives a 200×200 output.
        int width = bitmap.getWidth();  
        int height = bitmap.getHeight();  
        int r = height;
        if (width < height)
        {  
            r = width;  
        }  
        // 构造一个边长为短边的正方形  
        Bitmap output = Bitmap.createBitmap(r, r, Bitmap.Config.ARGB_8888);  
        // 构造一个画布  
        Canvas canvas = new Canvas(output);  
        final Paint paint = new Paint();  
      
        paint.setAntiAlias(true);
        // A round rect with corner radius r/2 over the whole square is a circle, used as the mask.
        // Drawing the bitmap with the same rect as source and destination copies its top-left r×r
        // square without scaling, and SRC_IN keeps only the pixels inside the circle.
        Rect rect = new Rect(0, 0, r, r);
        // 画一个圆  
        canvas.drawRoundRect(new RectF(rect), r/2, r/2, paint);  
        // 设置两张图片相交时的模式  
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        // canvas将矩形区域的bitmap画在相应位置  
        canvas.drawBitmap(bitmap, rect, rect, paint);  
        
        // 添加边框
        paint.setColor(Color.WHITE);  
        // The stroke is centred on the circle's edge, so half of the 6px falls outside the output.
        // SRC_IN is still set, so the white lands only on pixels already drawn, leaving about 3px
        // of border inside the circle.
        paint.setStrokeWidth(6);  
        paint.setStyle(Paint.Style.STROKE);  
        canvas.drawCircle(r/2, r/2, r/2, paint); 
        return output;  
    }  

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView)
	{
		// The result, rounded or the original on failure, is both shown in the view and returned
		// to the image loader.
		bitmap = roundCorners(bitmap, imageView, roundPixels);
		imageView.setImageBitmap(bitmap);

		return bitmap;
	}
}
