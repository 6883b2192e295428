/*
 * An ImageView that measures itself to the full screen width and to a height that keeps the aspect
 * ratio of the last non-null bitmap set, stretching the image with FIT_XY. Until a bitmap arrives,
 * the ratio is 457 to 480.
 */
package com.fentetix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fentetix.utility.Print;

public class FixWidthImageView extends ImageView {
    private static final String TAG = "FixWidthImageView";
    private static final boolean DEBUG = false;
    private Context mContext;
    private int mDisplayXPixcel;
    private float mOutWidth=480f;
    private float mOutHeight=457f;
    
    
    public FixWidthImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FixWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FixWidthImageView(Context context) {
        super(context);
        init(context);
    }
    
    private void init(Context context){
        mContext = context;
        // The width is read once here from the display metrics, not from the parent's measure
        // specs.
        mDisplayXPixcel = mContext.getResources().getDisplayMetrics().widthPixels;
        setScaleType(ScaleType.FIT_XY);
    }
    

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a screen width of 1080 with the default 480x457 gives 1080*457/480 = 1028.25,
        // which truncates to 1028.
        int h = (int)(mDisplayXPixcel*mOutHeight/mOutWidth);
        if (h==0) Print.w(TAG, "execute imageview height=0");
        setMeasuredDimension(mDisplayXPixcel, h);  
    }
    
    @Deprecated
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        // Only this setter updates the ratio; setImageDrawable and setImageResource keep the
        // earlier dimensions.
        if (bm != null) {
            mOutWidth = bm.getWidth();
            mOutHeight = bm.getHeight();
        }
        super.setImageBitmap(bm);
    }
    
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }
}
