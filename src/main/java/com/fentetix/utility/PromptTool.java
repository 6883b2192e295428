/*
 * Shows short centred toasts with custom layouts, either text only or an icon beside text. One
 * Toast per kind is created lazily and reused with its view replaced on each call, so a new
 * message takes over the existing toast rather than queueing another. Calls with an empty message,
 * a non-positive message id or a non-positive icon id show nothing.
 */
package com.fentetix.utility;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;

public class PromptTool {
   /**
    * Kept in static fields and reused across calls, each created with the application context.
    */
   private static Toast msgToast, iconToast;
   
   public static void showToast(int msgRid){
      // 0 or a negative id is ignored instead of being resolved.
      if(msgRid > 0){
         showToast(StringTool.getString(msgRid));
      }
   }
   
   public static void showToast(int iconId, int msgRid){
      // msgRid isn't checked here; an empty resolved string is still caught by the overload it
      // calls.
      showToast(iconId, StringTool.getString(msgRid));
   }
   
   public static void showToast(int iconId, String msgStr){
      if (iconId > 0 && !TextUtils.isEmpty(msgStr)){
         // The layout is 200 by 200 pixels, not scaled for screen density.
         int width = 200;
         LayoutInflater inflater = LayoutInflater.from(FenteTix.appContext);
         View layout = inflater.inflate(R.layout.toast_icon_layout, null);
         TextView textView = (TextView) layout.findViewById(R.id.toast_msg);
         textView.setText(msgStr);
         ImageView imageView = (ImageView) layout.findViewById(R.id.toast_icon);
         imageView.setImageResource(iconId);
         ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width);
         layout.setLayoutParams(params);
         // makeText only supplies the instance; its default view is replaced on the next line.
         if(iconToast == null)
            iconToast = Toast.makeText(FenteTix.appContext, msgStr, Toast.LENGTH_SHORT);
         iconToast.setView(layout);
         iconToast.setGravity(Gravity.CENTER, 0, 0);
         iconToast.show();
      }
   }
   
   public static void showToast(String msgStr){
      if (!TextUtils.isEmpty(msgStr)){
         LayoutInflater inflater = LayoutInflater.from(FenteTix.appContext);
         View layout = inflater.inflate(R.layout.toast_layout, null);
         TextView textView = (TextView) layout.findViewById(R.id.toast_msg);
         textView.setText(msgStr);
         if(msgToast == null)
            msgToast = Toast.makeText(FenteTix.appContext, msgStr, Toast.LENGTH_SHORT);
         msgToast.setView(layout);
         msgToast.setGravity(Gravity.CENTER, 0, 0);
         msgToast.show();
      }
   }
}
