/*
 * Horizontal bar view whose filled length is progress / progressMax of the width left over after
 * the count text, followed by that count with a "人" suffix. Colours, text size, maximum and a
 * display flag come from the RectangleProgressBar styleable attributes. setProgress validates and
 * stores the value and requests a redraw, and onDraw recomputes all geometry from the current size
 * on every pass.
 */
package com.fentetix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fentetix.quyuehui.R;

public class RectangleProgressBar extends View {

    private Paint paint;
    private int rectangleColor;
    private int rectangleProgressColor;
    private int progressMax;
    private float progress;
    private boolean numberTextIsDisplayable;
    private int numberTextColor;
    private float numberTextSize;

    public RectangleProgressBar(Context context) {
        this(context, null);
    }

    public RectangleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        // Attributes are read by index 0 to 5, so their order in the styleable declaration must
        // match: bar colour, progress colour, text colour, text size, maximum, display flag.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RectangleProgressBar);
        rectangleColor = typedArray.getColor(0, 0xFFFF0000);
        rectangleProgressColor = typedArray.getColor(1, 0xFF00FF00);
        numberTextColor = typedArray.getColor(2, 0xFF000000);
        // getDimension returns pixels, so the fallback is 15 pixels, unscaled.
        numberTextSize = typedArray.getDimension(3, 15);
        progressMax = typedArray.getInteger(4, 100);
        numberTextIsDisplayable = typedArray.getBoolean(5, true);
        typedArray.recycle();
    }

    public int getNumberTextColor() {
        return numberTextColor;
    }

    public float getNumberTextSize() {
        return numberTextSize;
    }

    public synchronized float getProgress() {
        return progress;
    }

    public synchronized int getProgressMax() {
        return progressMax;
    }

    public int getRectangleColor() {
        return rectangleColor;
    }

    public int getRectangleProgressColor() {
        return rectangleProgressColor;
    }

    public boolean isNumberTextIsDisplayable() {
        return numberTextIsDisplayable;
    }
    
    /**
     * Integer copy of progress used for the text; the float fields below are recomputed in each
     * onDraw.
     */
    private int progressInt;
    float rectangleWidth;
    float width;
    float height;
    float textWidth;
    float fontBottom;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        paint.setTextSize(numberTextSize);
        // Reserves room for the text, so at full progress the text ends at the right edge.
        textWidth = paint.measureText(" "+progressInt+"人");
        rectangleWidth = width - textWidth;
        paint.setAntiAlias(true);
        paint.setColor(rectangleProgressColor);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Baseline that centres the text vertically. Example: height 40, font top -12, bottom 4:
        // (40-4-12)/2+12 = 24, so the bar spans y 16 to 24, centred on 20.
        fontBottom = (height-fm.bottom+fm.top)/2f-fm.top;
        // The bar is split in two with a 2 pixel gap before its end. Example: width 200, text
        // width 40, progress 50 of 100: the end is at 80, the pieces are 0-70 and 72-80, and the
        // text is drawn from x 80.
        canvas.drawRect(0, height - fontBottom, (progress / progressMax) * rectangleWidth - 10, fontBottom, paint);
        canvas.drawRect((progress / progressMax) * rectangleWidth - 8,height - fontBottom, (progress / progressMax) * rectangleWidth, fontBottom, paint);
        paint.setColor(numberTextColor);
        canvas.drawText(" "+progressInt+"人" , (progress / progressMax) * rectangleWidth, fontBottom, paint);
    }

    public void setNumberTextColor(int numberTextColor) {
        this.numberTextColor = numberTextColor;
    }

    public void setNumberTextIsDisplayable(boolean numberTextIsDisplayable) {
        this.numberTextIsDisplayable = numberTextIsDisplayable;
    }

    public void setNumberTextSize(float numberTextSize) {
        this.numberTextSize = numberTextSize;
    }

    /**
     * Negative values throw, and values above progressMax are stored as progressMax.
     * postInvalidate can be called from any thread, and synchronized pairs with the synchronized
     * getters.
     */
    public synchronized void setProgress(float progress) {
        if (progress < 0)
            throw new IllegalArgumentException("progress not less than 0");
        if (progress > progressMax) {
            this.progress = progressMax;
            progressInt = progressMax;
        }
        if (progress <= progressMax) {
            this.progress = progress;
            progressInt = (int) progress;
            postInvalidate();
        }
    }

    public synchronized void setProgressMax(int progressMax) {
        if (progressMax < 0)
            throw new IllegalArgumentException("progressMax less than 0");
        this.progressMax = progressMax;
    }

    public void setRectangleColor(int rectangleColor) {
        this.rectangleColor = rectangleColor;
    }

    public void setRectangleProgressColor(int rectangleProgressColor) {
        this.rectangleProgressColor = rectangleProgressColor;
    }
}
