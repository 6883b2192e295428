/*
 * Universal Image Loader displayer that draws a square, optionally round-cornered copy of the
 * loaded bitmap and sets it on the ImageView. It falls back to the original bitmap when memory
 * runs out.
 */
package com.fentetix.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;

/**
 * 将图片裁成正方形显示：宽图取中间，长图取顶部（保留头部），可带圆角。
 */
public class EquilateralTopBitmapDisplayer implements BitmapDisplayer {

	private final int roundPixels;

	public EquilateralTopBitmapDisplayer(int roundPixels) {
		this.roundPixels = roundPixels;
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView) {
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		int min = Math.min(bw, bh);
		// 控件尚未测量时使用原图的边长
		int size = imageView.getWidth() > 0 ? imageView.getWidth() : min;
		// The source square is min by min, taken from the top: 400x300 gives left 50 and rows 0 to
		// 300, while 300x500 gives left 0 and the top 300 rows.
		int left = (bw - min) / 2;
		Bitmap output = bitmap;
		try {
			output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			RectF dst = new RectF(0, 0, size, size);
			paint.setColor(Color.BLACK);
			canvas.drawRoundRect(dst, roundPixels, roundPixels, paint);
			// SRC_IN keeps bitmap pixels only inside the black rounded rect drawn first, which
			// cuts the corners; roundPixels 0 gives square corners.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, new Rect(left, 0, left + min, min), dst, paint);
		} catch (OutOfMemoryError e) {
			L.e(e, "Can't create square bitmap. Not enough memory.");
			output = bitmap;
		}
		imageView.setImageBitmap(output);
		return output;
	}
}
