/*
 * Makes a rounded-corner copy of a loaded bitmap, sized and cropped to imitate the target
 * ImageView's scale type, and puts it on the view. display passes the stored radius to
 * roundCorners. roundCorners chooses a source rectangle, a destination rectangle and an output
 * size from the scale type and the view and bitmap sizes. getRoundedCornerBitmap then paints a
 * rounded mask and composites the bitmap into it. If that drawing fails, the original bitmap is
 * used instead.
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

public class RoundedEquilateralBitmapDisplayer implements BitmapDisplayer {
	
	/**
	 * Corner radius in pixels, fixed at construction and passed to roundCorners on every display
	 * call.
	 */
	private final int roundPixels;

	/**
	 * @param roundPixels
	 *            rounded corner radius in pixels
	 */
	public RoundedEquilateralBitmapDisplayer(int roundPixels) {
		this.roundPixels = roundPixels;
	}
	/**
	 * 得到一个圆角的图片
	 * @param bitmap
	 * @param pixels
	 * @param src
	 * @param dst
	 * @return Bitmap
	 */
	private static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels,
			Rect src, Rect dst, int dw, int dh) {
		// 得到一个空位图
		Bitmap output = Bitmap.createBitmap(dw,
				dh, Bitmap.Config.ARGB_8888);
		// 得到一个画布
		Canvas canvas = new Canvas(output);

		// Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas, which
		// smooths the curved corners and any scaled pixels.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		final Paint paint = new Paint();

		// The mask and the image are both drawn into dst, so the corners round the image's own
		// area; any part of the output outside dst stays transparent.
		final RectF rectF = new RectF(dst);

		// 抗锯齿
		paint.setAntiAlias(true);
		// 透明色填充
		canvas.drawARGB(0, 0, 0, 0);
		// 画笔颜色为黑色
		paint.setColor(Color.BLACK);
		// 在目标矩形上画圆角矩形，x，y轴方向上的圆角半径分别为pixels
		canvas.drawRoundRect(rectF, pixels, pixels, paint);

		// SRC_IN keeps bitmap pixels only where the black rounded rectangle already set alpha, so
		// the black never shows; the mask must be drawn before the bitmap for this to work.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// 画将原图画上去
		canvas.drawBitmap(bitmap, src, rectF, paint);

		return output;
	}
	/**
	 * 输出矩形
	 * @param rect
	 * @return String
	 */
	private static String printRect(Rect rect) {
		// Used only when building the debug log in the failure path of roundCorners.
		return "left="+rect.left+", top="+rect.top+", right="+rect.right+", bottom="+rect.bottom;
	}
	/**
	 * 将一张图片裁剪成圆角矩形
	 * @param bitmap
	 * @param imageView
	 * @param roundPixels
	 * @return Bitmap
	 */
	public static Bitmap roundCorners(Bitmap bitmap, ImageView imageView, int roundPixels) {
		Bitmap roundedBitmap = null;
		
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		
		int vw = imageView.getWidth();
		int vh = imageView.getHeight();
		
		System.out.println("roundCorners-->bw="+bw+", bh="+bh+", vw="+vw+", vh="+vh);
		
		// 控件尚未测量时使用原图尺寸
		if (vw <= 0) {
			vw = bw;
		}
		if (vh <= 0) {
			vh = bh;
		}
		int dw, dh;
		Rect dst = null;
		Rect src = null;
		
		// Each case sets src, dst, dw and dh; dst is drawn inside a dw by dh output.
		switch (imageView.getScaleType()) {
		// Example: bitmap 200x100 in a 300x300 view gives dRatio 1 and sRatio 2, so the else
		// branch runs: width min(300,200)=200, scale 1, height 100, dst (50,100,250,200) in a
		// 300x300 output.
		case CENTER_INSIDE:
			float dRatio = (float) vw/vh, sRatio = (float) bw/bh;
			// The view is relatively wider than the bitmap, so height limits the image. Example:
			// bitmap 100x200 in 300x300 gives height 200, width 100 and dst (100,50,200,250).
			if (dRatio>sRatio) {
				int imageHeight = Math.min(vh, bh);
				float scale = (float) bh / imageHeight;
				int imageWidth = (int) (bw / scale);
				int dw0 = (vw - imageWidth) / 2;
				int dh0 = (vh - imageHeight) / 2;
				int left = dw0;
				int top = dh0;
				int right = left+imageWidth;
				int bottom = top+imageHeight;
				src = new Rect(0, 0, bw, bh);
				dst = new Rect(left, top, right, bottom);
				dw = vw;
				dh = vh;
			} else {
				int imageWidth = Math.min(vw, bw);
				float scale = (float) bw / imageWidth;
				int imageHeight = (int) (bh / scale);
				int dw0 = (vw - imageWidth) / 2;
				int dh0 = (vh - imageHeight) / 2;
				int left = dw0;
				int top = dh0;
				int right = left + imageWidth;
				int bottom = top + imageHeight;
				src = new Rect(0, 0, bw, bh);
				dst = new Rect(left, top, right, bottom);
				dw = vw;
				dh = vh;
			}
			break;

		case FIT_CENTER:
			// Crops the source to a centred square with side equal to the shorter edge. Example:
			// 100x160 gives min 100 and subtract 30, so src is (0,30,100,130); that square is then
			// stretched over vw by fitHeight.
			int min = Math.min(bw, bh);
			int subtract = Math.abs(bw-bh)/2;
			int fitHeight = 0;
			boolean isLevel = (bw==min && bh==min);
			boolean isH = (bw==min);
			boolean isV = (bh==min);
			if (isLevel) {
				src = new Rect(0, 0, bw, bh);
				fitHeight = vh;
			} else if (isH) {
				src = new Rect(0, subtract, bw, min+subtract);
				fitHeight = vh;
			} else if (isV) {
				src = new Rect(subtract, 0, min+subtract, bh);
				fitHeight = vh;
			}
			
			// 目标高度无效时使用整张原图
			if (fitHeight<=0) {
				src = new Rect(0, 0, bw, bh);
				fitHeight = bh;
			}
			dst = new Rect(0, 0, vw, fitHeight);
			dw = vw;
			dh = fitHeight;
			break;

		case MATRIX:
		case CENTER:
			// No scaling: the output is the overlap of view and bitmap, cut from the bitmap's
			// centre. Example: bitmap 400x300 in a 200x200 view gives src (100,50,300,250).
			dw = Math.min(vw, bw);
			dh = Math.min(vh, bh);
		
			int sl = 0;
			int sr = 0;
			int st = 0;
			int sb = 0;
			
			int sw = bw-dw;
			int sh = bh-dh;
			
			sl = sw/2;
			st = sh/2;
			sr = sl+dw;
			sb = st+dh;
			
			src = new Rect(sl, st, sr, sb);
			dst = new Rect(0, 0, dw, dh);
			break;

		case CENTER_CROP:
			// Reuses dRatio and sRatio, which are declared in the CENTER_INSIDE case and share the
			// switch's scope. Example: bitmap 400x200 in a 100x100 view takes the else branch:
			// scale 2, nw 200, dx 100, src (100,0,300,200), output 100x100.
			dRatio = (float) vw/vh;
			sRatio = (float) bw/bh;
			
			int nw = 0;
			int nh = bh;
			if (dRatio>sRatio) {
				float scale = (float) bw / vw;
				nh = (int) (vh * scale);
				int dy = (bh - nh) / 2;
				int dx = 0;
				nw = bw;
				src = new Rect(dx, dy, dx+nw, dy+nh);
			} else {
				float scale = (float) bh / vh;
				nw = (int) (vw * scale);
				int dx = (bw - nw) / 2;
				int dy = 0;
				nh = bh;
				src = new Rect(dx, dy, dx+nw, dy+nh);
			}
			
			dw = Math.min(vw, nw);
			dh = Math.min(vh, nh);
			dst = new Rect(0, 0, dw, dh);
			break;
		// Stretches the whole bitmap to the view size, ignoring aspect ratio.
		case FIT_XY:
			src = new Rect(0, 0, bw, bh);
			dst = new Rect(0, 0, vw, vh);
			dw = vw;
			dh = vh;
			break;
		default:
			// Fits the whole bitmap with its aspect ratio kept, and the output shrinks to the
			// image with no padding. Example: 400x200 in 100x100 gives scale 4 and a 100x50
			// output.
			float scaleVertical = (float) bw/bh;
			float scaleHorizontal = (float) vw/vh;
			
			if (scaleHorizontal>scaleVertical) {
				float scale = (float) bh / vh;
				int imageWidth = (int) (bw / scale);
				int imageHeight = vh;
				dw = imageWidth;
				dh = imageHeight;
			} else {
				float scale = (float) bw / vw;
				int imageHeight = (int) (bh / scale);
				int imageWidth = vw;
				dw = imageWidth;
				dh = imageHeight;
			}
			src = new Rect(0, 0, bw, bh);
			dst = new Rect(0, 0, dw, dh);
			break;
		}
		
		// OutOfMemoryError is an Error, not an Exception, so it needs its own catch. Either
		// failure leaves roundedBitmap null, and the original bitmap is then returned.
		try {
			roundedBitmap = getRoundedCornerBitmap(bitmap, roundPixels, src, dst, dw, dh);
		} catch (OutOfMemoryError e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
		} catch (Exception e) {
			L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
			if(Print.ENABLE_D) Print.d("load_image", "error: roundPixels="+roundPixels+", ScaleType="+imageView.getScaleType()+", width="+dw+", height="+dh+", vw="+vw+", vh="+vh+", srcRect=["+printRect(src)+"], destRect=["+printRect(dst)+"]");
		}
		if (roundedBitmap==null) {
			roundedBitmap = bitmap;
		}
		return roundedBitmap;
	}
	

	/**
	 * Sets the same bitmap it returns, rounded or, on failure, the original.
	 */
	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView) {
		Bitmap roundedBitmap = roundCorners(bitmap, imageView, roundPixels);
		
		imageView.setImageBitmap(roundedBitmap);
		return roundedBitmap;
	}
	
}
