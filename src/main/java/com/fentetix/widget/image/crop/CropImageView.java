/*
 * ImageView that overlays a movable, resizable square crop box kept in bitmap pixel coordinates.
 * toView maps the box through the image matrix for drawing and hit tests. Touches are mapped back
 * with the inverse matrix, so moves and resizes stay in bitmap space and are clamped to the image.
 */
package com.fentetix.widget.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fentetix.quyuehui.R;

/**
 * 显示待裁剪的图片和正方形裁剪框。裁剪框以图片坐标保存；拖动框内移动，拖动右下角的指示图标缩放。
 */
public class CropImageView extends ImageView {

	/**
	 * Null means there is no box: nothing is drawn and touches are not consumed.
	 */
	private RectF mCrop;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Drawable mIndicator;
	private boolean mResize;
	private float mLastX, mLastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		mIndicator = getResources().getDrawable(R.drawable.ic_crop_img_indicator);
	}

	public void clear() {
		setImageDrawable(null);
		mCrop = null;
	}

	/**
	 * @param resetCrop 为 true 时去掉原来的裁剪框，由 CropImage 重新设置
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetCrop) {
		// 不按密度缩放，使裁剪框的图片坐标就是位图的像素坐标
		bitmap.setDensity(Bitmap.DENSITY_NONE);
		setImageBitmap(bitmap);
		if (resetCrop) {
			mCrop = null;
		}
	}

	void setCropRect(RectF rect) {
		mCrop = rect;
		invalidate();
	}

	RectF getCropRect() {
		return mCrop;
	}

	/**
	 * Padding is added because the image matrix maps into the content area, not the whole view.
	 */
	private RectF toView(RectF r) {
		RectF out = new RectF();
		getImageMatrix().mapRect(out, r);
		out.offset(getPaddingLeft(), getPaddingTop());
		return out;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCrop == null || getDrawable() == null) {
			return;
		}
		RectF r = toView(mCrop);
		Path path = new Path();
		// EVEN_ODD makes the inner rect a hole, so the dim fill covers only the area outside the
		// box.
		path.setFillType(Path.FillType.EVEN_ODD);
		path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		path.addRect(r, Path.Direction.CW);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0x99000000);
		canvas.drawPath(path, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		mPaint.setColor(Color.WHITE);
		canvas.drawRect(r, mPaint);
		int w = mIndicator.getIntrinsicWidth() / 2, h = mIndicator.getIntrinsicHeight() / 2;
		// The indicator is centred on the box's bottom-right corner.
		mIndicator.setBounds((int) r.right - w, (int) r.bottom - h, (int) r.right + w, (int) r.bottom + h);
		mIndicator.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mCrop == null || getDrawable() == null) {
			return false;
		}
		Matrix inverse = new Matrix();
		getImageMatrix().invert(inverse);
		// This is the touch point in bitmap coordinates; the raw view point is still used for the
		// hit tests.
		float[] p = { event.getX() - getPaddingLeft(), event.getY() - getPaddingTop() };
		inverse.mapPoints(p);
		float bw = getDrawable().getIntrinsicWidth(), bh = getDrawable().getIntrinsicHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			RectF r = toView(mCrop);
			float slop = Math.max(mIndicator.getIntrinsicWidth(), 24 * getResources().getDisplayMetrics().density);
			// A touch near the bottom-right corner, within the larger of the indicator width or
			// 24dp, resizes the box. Any other touch must start inside the box, or the gesture is
			// not consumed.
			mResize = Math.abs(event.getX() - r.right) < slop && Math.abs(event.getY() - r.bottom) < slop;
			if (!mResize && !r.contains(event.getX(), event.getY())) {
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mResize) {
				// Example on a 1000x800 bitmap with the box at (100,100): a touch at (700,500)
				// gives max(600,400) = 600, which is above the 160 minimum and within
				// min(900,700), so the box becomes 600 square.
				float size = Math.max(p[0] - mCrop.left, p[1] - mCrop.top);
				size = Math.max(size, Math.min(bw, bh) / 5);
				size = Math.min(Math.min(size, bw - mCrop.left), bh - mCrop.top);
				mCrop.right = mCrop.left + size;
				mCrop.bottom = mCrop.top + size;
			} else {
				// Shifts are clamped so the box never leaves the bitmap and keeps its size.
				float dx = Math.max(-mCrop.left, Math.min(p[0] - mLastX, bw - mCrop.right));
				float dy = Math.max(-mCrop.top, Math.min(p[1] - mLastY, bh - mCrop.bottom));
				mCrop.offset(dx, dy);
			}
			invalidate();
			break;
		}
		// Stored on every event, including down, so the first move is measured from the touch-down
		// point.
		mLastX = p[0];
		mLastY = p[1];
		return true;
	}
}
