/*
 * Builds the app's dialogs through static factory methods so callers don't repeat builder setup.
 * Alert dialogs go through CustomDialog.Builder, and each button is added only when its label is
 * non-empty; the short overloads fill in a fixed icon and pass null for the unused button. The
 * origami dialog overloads all funnel into one full overload, defaulting the top margin to true
 * and the cancel listener to none. Wheel pickers for city, work and date are handed to their own
 * dialog classes, while the DatePicker dialog keeps the chosen date as a formatted string in the
 * picker's tag and parses it back when OK is pressed.
 */
package com.fentetix.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.fentetix.quyuehui.R;
import com.fentetix.system.FenteTix;
import com.fentetix.widget.dialog.BaseWheelDialog;
import com.fentetix.widget.dialog.CityWheelDialog;
import com.fentetix.widget.dialog.CustomDialog;
import com.fentetix.widget.dialog.DatePickerWheelDialog;
import com.fentetix.widget.dialog.OrigamiCustomDialog;
import com.fentetix.widget.dialog.WorkWheelDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogTool {
   private static final String TAG = "DialogTool";
   
   /**
    * Resolves the title resource through StringTool and delegates to the String-title overload
    * that takes a content view.
    */
   public static CustomDialog buildAlertDialog(Context context, int iconId, int titleId, View contentView, String positiveString, DialogInterface.OnClickListener positiveListener, 
                                               String negativeString, DialogInterface.OnClickListener negativeListener) {
      return buildAlertDialog(context, iconId, StringTool.getString(titleId), contentView, positiveString, positiveListener, negativeString, negativeListener);
   }
   
   public static CustomDialog buildAlertDialog(Context context, int iconId, String title, View contentView, String positiveString, DialogInterface.OnClickListener positiveListener, 
                                               String negativeString, DialogInterface.OnClickListener negativeListener) {
      CustomDialog.Builder builder = new CustomDialog.Builder(context);
      builder.setTitle(title);
      builder.setContentView(contentView);
      // Unlike the message overload, the icon is set even when iconId is 0 or negative.
      builder.setTitleIcon(iconId);
      // An empty or null label leaves the dialog without that button, so null for both labels
      // gives a dialog with no buttons.
      if (!TextUtils.isEmpty(positiveString)) builder.setPositiveButton(positiveString, positiveListener);
      if (!TextUtils.isEmpty(negativeString)) builder.setNegativeButton(negativeString, negativeListener);
      CustomDialog customDialog = builder.create();
      return customDialog;
   }
   
   public static CustomDialog buildAlertDialog(Context context, int iconId, String title, String msg, String positiveString, DialogInterface.OnClickListener positiveListener, 
                                               String negativeString, DialogInterface.OnClickListener negativeListener) {
      CustomDialog.Builder builder = new CustomDialog.Builder(context);
      builder.setTitle(title).setMessage(msg);
      // Only a positive resource id sets an icon; 0 leaves the builder's default, which is what
      // buildNegativeAlertDialog relies on.
      if (iconId > 0) builder.setTitleIcon(iconId);
      if (!TextUtils.isEmpty(positiveString)) builder.setPositiveButton(positiveString, positiveListener);
      if (!TextUtils.isEmpty(negativeString)) builder.setNegativeButton(negativeString, negativeListener);
      CustomDialog customDialog = builder.create();
      return customDialog;
   }

   /**
    * Thin wrapper: all wheel setup and parsing of cityCode happen inside
    * CityWheelDialog.build().
    */
   public static CustomDialog buildCityDialog(Context context, String title,
                                               String cityCode, BaseWheelDialog.OnCitySettingListener listener, CityWheelDialog.CityDialogStyle...styles) {
      return new CityWheelDialog(context, title, cityCode, listener, styles).build();
   }
   
   /**
    * 构建带有DatePicker的日期选择对话框，点击确定时回调所选日期
    */
   public static CustomDialog buildDatePickerDialog(Context context, String title, int year, int monthOfYear, int dayOfMonth, final DatePicker.OnDateChangedListener onDateChangedListener) {
      final DatePicker picker = new DatePicker(context);
      // Converts 10 density-independent pixels to device pixels, e.g. density 2.0 gives 20 px of
      // padding above and below the picker.
      int padding10 = (int) (FenteTix.appContext.getResources().getDisplayMetrics().density * 10);
      picker.setPadding(0, padding10, 0, padding10);
      // monthOfYear is zero-based as in Calendar, so 0 is January; fields other than year, month
      // and day keep the current time.
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.YEAR, year);
      calendar.set(Calendar.MONTH, monthOfYear);
      calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
      // The tag holds the selected date as text in the app's date format; seeding it here means
      // pressing OK without touching the picker still reports the initial date.
      picker.setTag(new SimpleDateFormat(StringTool.getString(R.string.txt_date_format)).format(calendar.getTime()));
      // This listener only refreshes the tag; the caller's listener is not called on each change,
      // only once from the OK button.
      picker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
         @Override
         public void onDateChanged(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar newCalendar = Calendar.getInstance();
            newCalendar.set(Calendar.YEAR, year);
            newCalendar.set(Calendar.MONTH, monthOfYear);
            newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            picker.setTag(new SimpleDateFormat(StringTool.getString(R.string.txt_date_format)).format(newCalendar.getTime()));
         }
      });
      CustomDialog dialog = new CustomDialog.Builder(context)
         .setTitle(title)
         .setTitleIcon(0)
         .setContentView(picker)
         .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               if (onDateChangedListener != null) {
                  // Reads the string last written to the tag and parses it with the same format,
                  // so the year, month and day passed on match what the picker showed.
                  String dateString = (String)picker.getTag();
                  try {
                     Date newDate = new SimpleDateFormat(StringTool.getString(R.string.txt_date_format)).parse(dateString);
                     Calendar newCalendar = Calendar.getInstance();
                     newCalendar.setTime(newDate);
                     // The month passed on is zero-based, the same convention the caller used for
                     // monthOfYear.
                     onDateChangedListener.onDateChanged(picker, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                  } catch (ParseException e) {
                     // A parse failure is only logged at debug level, and the caller's listener is
                     // not called.
                     Print.d(TAG, "choice date error", e);
                  }
               }
            }
         })
        .create();
      return dialog;
   }
   
   public static CustomDialog buildDateWheelDialog(Context context, String title, int year, int month,
                                                   int day, BaseWheelDialog.OnWheelDateChangedListener onDateChangedListener) {
      return new DatePickerWheelDialog(context, title, year, month, day, onDateChangedListener).build();
   }

   
   public static CustomDialog buildNegativeAlertDialog(Context context, String title, String msg, String negativeString, DialogInterface.OnClickListener negativeListener) {
      // Icon 0 and a null positive label give a dialog with only the negative button and no title
      // icon.
      return buildAlertDialog(context, 0, title, msg, null, null, negativeString, negativeListener);
   }
   
   public static OrigamiCustomDialog buildOrigamiCustomDialog(Context context, int iconId, int msgRid, int btnConfirmRid, DialogInterface.OnClickListener onClickListener) {
      // Resource ids are resolved with the caller's context; the margin flag defaults to true and
      // no cancel listener is set.
      return buildOrigamiCustomDialog(context, iconId, context.getResources().getString(msgRid), context.getResources().getString(btnConfirmRid), true, onClickListener, null);
   }
   
   public static OrigamiCustomDialog buildOrigamiCustomDialog(Context context, int iconId, int msgRid, int btnConfirmRid, final DialogInterface.OnClickListener onClickListener, final DialogInterface.OnCancelListener onCancelListener) {
      return buildOrigamiCustomDialog(context, iconId, context.getResources().getString(msgRid), context.getResources().getString(btnConfirmRid), true, onClickListener, onCancelListener);
   }
   
   public static OrigamiCustomDialog buildOrigamiCustomDialog(Context context, int iconId, final String msg, String btnConfirmString, DialogInterface.OnClickListener onClickListener) {
      return buildOrigamiCustomDialog(context, iconId, msg, btnConfirmString, true, onClickListener);
   }
   
   public static OrigamiCustomDialog buildOrigamiCustomDialog(Context context, int iconId, String msg, String btnConfirmString, boolean isMarginTop, DialogInterface.OnClickListener onClickListener) {
      return buildOrigamiCustomDialog(context, iconId, msg, btnConfirmString, isMarginTop, onClickListener, null);
   }
   
   public static OrigamiCustomDialog buildOrigamiCustomDialog(Context context, int iconId, final String msg, String btnConfirmString, boolean isMarginTop, DialogInterface.OnClickListener onClickListener, final DialogInterface.OnCancelListener onCancelListener) {
      OrigamiCustomDialog.Builder builer = new OrigamiCustomDialog.Builder(context);
      builer.setMessage(msg)
              .setTitleIcon(iconId)
              .setPositiveButton(btnConfirmString, onClickListener);
      // The three-, five- and six-argument overloads always pass true here; only direct callers of
      // the longer overloads can turn it off.
      builer.setIsMarginTop(isMarginTop);
      OrigamiCustomDialog dialog = builer.create();
      // The cancel listener is attached after create(), and only when one is given.
      if (onCancelListener != null) {
         dialog.setOnCancelListener(onCancelListener);
      }
      return dialog;
   }
   
   public static CustomDialog buildPositiveAlertDialog(Context context, String title, String msg, String positiveString, DialogInterface.OnClickListener positiveListener) {
      // Always uses the info icon and shows only a positive button.
      return buildAlertDialog(context, R.drawable.ic_dialog_info, title, msg, positiveString, positiveListener, null, null);
   }
   
   public static CustomDialog buildWorkDialog(Context context, String title,
                                               String defaultCode, BaseWheelDialog.OnWorkSettingListener listener) {
      // Parsing of defaultCode, wheel setup and the callback wiring all happen inside
      // WorkWheelDialog.build().
      return new WorkWheelDialog(context, title, defaultCode, listener).build();
   }
}
