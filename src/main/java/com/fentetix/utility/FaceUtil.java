/*
 * Turns bracketed emoticon tokens such as "[高兴]" in text into inline images, and offers a popup
 * for picking them. faceNames and faceIds are parallel arrays paired by index into faceMap, which
 * the span builder consults for each bracketed token it finds. getSpannable returns the styled
 * text, getTextView rewrites a TextView's own text in place, and getFacePopupWindow wraps the
 * picker layout bound to an EditText in a dismissible popup. A private helper renders the same
 * tokens as HTML img tags.
 */
package com.fentetix.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentetix.quyuehui.R;
import com.fentetix.widget.FaceLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceUtil {
   /**
    * Each name must sit at the same index as its drawable in faceIds, because the static block
    * pairs them by position.
    */
   public static final String[] faceNames = new String[]
           { "[大哭]", "[高兴]", "[害羞]", "[惊讶]", "[难过]",
        "[抛媚眼]", "[色色]", "[送花]", "[谢谢]", "[疑问]"};

   public static final int[] faceIds = new int[] { R.drawable.ic_mms_dk,
      R.drawable.ic_mms_gx, R.drawable.ic_mms_hx, R.drawable.ic_mms_jy, R.drawable.ic_mms_ng,
      R.drawable.ic_mms_pmy, R.drawable.ic_mms_ss, R.drawable.ic_mms_sh, R.drawable.ic_mms_xx,
      R.drawable.ic_mms_yw };

   /**
    * Public and mutable; getTextView rebuilds it if it has been set to null.
    */
   public static Map<String, Integer> faceMap;
   static {

      if (faceMap == null) {
         faceMap = new HashMap<String, Integer>();
         for (int i = 0; i < faceNames.length; i++) {
            faceMap.put(faceNames[i], faceIds[i]);
         }
      }
   }

   private static SpannableStringBuilder dealExpression(Context context, String str, int start, float displayScale) {
      SpannableStringBuilder builder = new SpannableStringBuilder(str);
      // The lazy .*? stops at the first closing bracket, so "a[高兴][谢谢]" yields two matches rather
      // than one spanning both.
      Pattern pattern = Pattern.compile("\\[(.*?)\\]", Pattern.CASE_INSENSITIVE);
      Matcher matcher = pattern.matcher(str);
      while (matcher.find()) {
         String key = matcher.group();
         // Bracketed text with no matching face name is left as plain text.
         if (faceMap.get(key) == null)
            continue;
         Drawable d = context.getResources().getDrawable(faceMap.get(key));
         // The image size is its intrinsic size times displayScale, e.g. a 48x48 drawable at 0.5
         // becomes 24x24.
         d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * displayScale), (int) (d.getIntrinsicHeight() * displayScale));
         ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
         // The span covers the whole token including both brackets, so in "hi[高兴]" the image
         // replaces characters 2 through 5.
         builder.setSpan(span, matcher.start(), matcher.start() + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         if (matcher.start() < start) {
            continue;
         }
      }
      return builder;
   }

   public static PopupWindow getFacePopupWindow(Activity activity, EditText edt) {
      LayoutInflater inflater = activity.getLayoutInflater();
      View view = inflater.inflate(R.layout.popu_face_view, null);
      FaceLayout layout = (FaceLayout) view.findViewById(R.id.layout_face);
      layout.setEdt(edt);

      PopupWindow popupWindow = new PopupWindow(view,
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // Focusable, outside-touchable and a non-null background together let the popup close on a
      // tap outside it.
      popupWindow.setFocusable(true);
      popupWindow.setOutsideTouchable(true);
      popupWindow.setAnimationStyle(R.style.YLPopupMenuAnimStyle);
      popupWindow.setBackgroundDrawable(new BitmapDrawable());
      return popupWindow;
   }

   /**
    * displayScale is unboxed when passed on, so a null value throws NullPointerException.
    */
   public static SpannableStringBuilder getSpannable(Context context, String str, Float displayScale) {
      return dealExpression(context, str, 0, displayScale);
   }

   public static void getTextView(Context context, TextView textView, Activity activity, Float displayScale) {
      if (faceMap == null) {
         faceMap = new HashMap<String, Integer>();
         for (int i = 0; i < faceNames.length; i++) {
            faceMap.put(faceNames[i], faceIds[i]);
         }
      }
      String string = textView.getText().toString();
      textView.setText(dealExpression(context, string, 0, displayScale));
   }
   
   private static String string2Html(String str) {
      if (str == null || str.length() < 1)
         return "";
      // 1,将输入文本形成html代码段，主要是将‘<’与‘>’符合的处理
      String htmlStr = str.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
      // 2,检查输入文本是否有表情
      for (int i = 0; i < faceNames.length; i++) {
         // The name's closing bracket is dropped and re-added escaped so the whole name matches
         // literally, e.g. "[大哭]" becomes the pattern \[大哭\].
         int s = faceNames[i].length();
         htmlStr = htmlStr.replaceAll("\\" + faceNames[i].substring(0, s - 1) + "\\]", toImg(faceNames[i]));
      }
      // 3,将'\n'转化为'<br>'以实现换行功能
      htmlStr = htmlStr.replaceAll("\n", "<br>");
      // 4,返回
      return htmlStr;
   }

   private static String toImg(String str) {
      // Null or empty input gives an empty string rather than an img tag with an empty source.
      if (str == null || str.equals("")) {
         return "";
      } else {
         String img = "<img src='" + str + "' />";
         return img;
      }
   }
}
