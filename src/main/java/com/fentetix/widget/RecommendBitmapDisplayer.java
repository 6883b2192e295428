/*
 * Image-loader displayer that shows each bitmap with rounded corners on a canvas the size of its
 * ImageView. roundCorners picks a destination rectangle. An image whose longer side is at most 60%
 * of the matching view side is fitted into a centered box 60% of the view, while a larger image is
 * scaled down to fit the view, never up, and centered. getRoundedCornerBitmap then draws a rounded
 * mask and the image into a new bitmap, and the chosen rectangle is kept as the view's tag.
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
 * 图片圆角显示
 */
@SuppressWarnings({ "unused", "deprecation" })
public class RecommendBitmapDisplayer implements BitmapDisplayer {

    private static final float SCREEN_RATION = 0.6f;

    // Returns a new width x height bitmap that is transparent outside destRect; if drawing throws,
    // the input bitmap is returned instead.
    private static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPixels, Rect srcRect, Rect destRect, int width, int height) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(output);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            final Paint paint = new Paint();
            final RectF dest = new RectF(destRect);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(dest, roundPixels, roundPixels, paint);
            // SRC_IN keeps the image's pixels only where the black rounded rectangle was drawn,
            // which cuts the corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, srcRect, dest, paint);
            bitmap = output;
        }catch (Exception e) {
        }
        return bitmap;
    }
    
    private static String printRect(Rect rect){
        return "left="+rect.left+", top="+rect.top+", right="+rect.right+", bottom="+rect.bottom;
    }
    public static Bitmap roundCorners(Bitmap bitmap, ImageView imageView, int roundPixels) {
        int width = bitmap.getWidth();
        Bitmap source = bitmap;
        int height = bitmap.getHeight();
        int vw = imageView.getWidth();
        int vh = imageView.getHeight();
        // A view not yet laid out reports 0, so the bitmap's own size is used.
        if(vw<=0){
            vw = width;
        }
        if(vh<=0){
            vh = height;
        }
        float vratio = (float)vw/(float)vh;
        float bratio = (float)width/(float)height;
        Rect srcRect = new Rect(0,0,width,height);
        Rect destRect;
        boolean defaultDraw;
        // Example: a 100x80 bitmap in a 300x300 view has 100 <= 180, so it is drawn small.
        if(width > height) {
            defaultDraw = width<=(vw*SCREEN_RATION);
        }else {
            defaultDraw = height<=(vh*SCREEN_RATION);
        }
        // area the image is drawn into, smaller than the view for small images
        int scaledWidth;
        int scaledHeight;
        if(defaultDraw) {
            scaledWidth = (int) (vw*SCREEN_RATION);
            scaledHeight = (int) (vh*SCREEN_RATION);
            final int vleft = (vw-scaledWidth)/2;
            final int vtop = (vh-scaledHeight)/2;
            // With equal ratios the image fills the whole view rather than the 60% box.
            if(vratio==bratio){
                srcRect = new Rect(0,0,width,height);
                destRect = new Rect(0, 0, vw, vh);
            }else if(vratio>bratio){
                int vw_2 = (int)(scaledHeight*bratio);
                destRect = new Rect((scaledWidth-vw_2)/2+vleft, vtop, (scaledWidth-vw_2)/2+vw_2+vleft, scaledHeight+vtop);
            }else {
                // Continuing the example: the box is 180x180 at offset 60, and ratio 1.25 gives
                // height 144, so destRect is (60, 78, 240, 222).
                int vh_2 = (int)(scaledWidth/bratio);
                destRect = new Rect(vleft, (scaledHeight-vh_2)/2+vtop, scaledWidth+vleft, vh_2+(scaledHeight-vh_2)/2+vtop);
            }
        }else{
            int destw,desth;
            // Example: a 600x400 bitmap in a 300x300 view has view ratio 1, below 1.5, so width
            // becomes 300 and height 200, centered as (0, 50, 300, 250).
            if(vratio>bratio){
                desth = Math.min(vh, height);
                destw = (int)(width/((float)height/(float)desth));
            }else{
                destw = Math.min(vw, width);
                desth = (int)(height/((float)width/(float)destw));
            }
            // 保证显示到中间
            final int left = (vw-destw)/2;
            final int top = (vh-desth)/2;
            destRect = new Rect(left,top,destw+left,desth+top);
            // These values are only read by the debug log below.
            scaledWidth = vw;
            scaledHeight = vh;
        }
        
        try {
            bitmap = getRoundedCornerBitmap(source, roundPixels, srcRect, destRect, vw, vh);
            imageView.setTag(destRect);
        } catch (OutOfMemoryError e) {
            // If the output bitmap cannot be created, such as on OutOfMemoryError, the source
            // bitmap is returned and the tag is not set.
            L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
        } catch (Exception e) {
            L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
            if(Print.ENABLE_D){
                Print.d("load_image", "error: roundPixels="+roundPixels
                        +", ScaleType="+imageView.getScaleType()+", width="+vw+", height="+vh
                        +", vw="+scaledWidth+", vh="+scaledHeight
                        +", srcRect=["+printRect(srcRect)+"], destRect=["+printRect(destRect)+"]");
            }
        }
        return bitmap;
    }

    @Override
    public Bitmap display(Bitmap bitmap, ImageView imageView) {
        // Corner radius is 8 pixels.
        Bitmap roundCornerBitmap = roundCorners(bitmap, imageView, 8);
        imageView.setImageBitmap(roundCornerBitmap);
        return roundCornerBitmap;
    }

}
