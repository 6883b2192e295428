/*
 * Wraps android.util.Log with per-level switches and one shared logcat tag. Debug, info, verbose
 * and warning output follows FenteTix.IS_DEBUG, while error output is always written. Every
 * message is logged under "FenteTix" with the caller's tag kept as a prefix, so tag "Net" and
 * message "ok" appear as "Net-ok".
 */
package com.fentetix.utility;

import android.util.Log;

import com.fentetix.system.FenteTix;

public class Print {
   /**
    * When false, each call logs under the caller's own tag instead.
    */
   private static final boolean IS_SINGLE_TAG = true;
   private static final String SINGLE_TAG = "FenteTix";

   /**
    * Fixed when the class is initialised, so each level's switch can't change while the app runs.
    */
   public static final boolean ENABLE_D = FenteTix.IS_DEBUG;
   public static final boolean ENABLE_I = FenteTix.IS_DEBUG;
   public static final boolean ENABLE_V = FenteTix.IS_DEBUG;
   public static final boolean ENABLE_W = FenteTix.IS_DEBUG;
   /**
    * Errors are never filtered, so e() logs in every build.
    */
   public static final boolean ENABLE_E = true;

   /**
    * Debug level.
    */
   public static void d(String tag, Object msg) {
      if (!ENABLE_D)
         return;
      String tag2 = tag;
      // IS_SINGLE_TAG is constant true, so the logcat tag is always "FenteTix" and the original tag
      // appears as a "tag-" prefix.
      if (IS_SINGLE_TAG) {
         tag2 = SINGLE_TAG;
      }
      Log.d(tag2, tag + "-" + msg);
   }

   public static void d(String tag, Object msg, Throwable obj) {
      if (!ENABLE_D)
         return;
      String tag2 = tag;
      if (IS_SINGLE_TAG) {
         tag2 = SINGLE_TAG;
      }
      // Log.d writes the throwable's stack trace after the message.
      Log.d(tag2, tag + "-" + msg, obj);
   }

   /**
    * Error level.
    */
   public static void e(String tag, Object msg) {
      // No enable check: error logging cannot be turned off.
      String tag2 = tag;
      if (IS_SINGLE_TAG) {
         tag2 = SINGLE_TAG;
      }
      Log.e(tag2, tag + "-" + msg);
   }

   public static void e(String tag, Object msg, Throwable obj) {
      String tag2 = tag;
      if (IS_SINGLE_TAG) {
         tag2 = SINGLE_TAG;
      }
      Log.e(tag2, tag + "-" + msg, obj);
   }

   /**
    * Informative level.
    */
   public static void i(String tag, Object msg) {
      if (!ENABLE_I)
         return;
      String tag2 = tag;
      if (IS_SINGLE_TAG) {
         tag2 = SINGLE_TAG;
      }
      Log.i(tag2, tag + "-" + msg);
   }

   public static void i(String tag, Object msg, Throwable obj) {
      if (!ENABLE_I)
         return;
      String tag2 = tag;
      if (IS_SINGLE_TAG) {
         tag2 = SINGLE_TAG;
      }
      Log.i(tag2, tag + "-" + msg, obj);
   }

   /**
    * Verbose level.
    */
   public static void v(String tag, Object msg) {
      if (!ENABLE_V)
         return;
      String tag2 = tag;
      if (IS_SINGLE_TAG) {
         tag2 = SINGLE_TAG;
      }
      Log.v(tag2, tag + "-" + msg);
   }

   public static void v(String tag, Object msg, Throwable obj) {
      if (!ENABLE_V)
         return;
      String tag2 = tag;
      if (IS_SINGLE_TAG) {
         tag2 = SINGLE_TAG;
      }
      Log.v(tag2, tag + "-" + msg, obj);
   }

   /**
    * Warning level.
    */
   public static void w(String tag, Object msg) {
      if (!ENABLE_W)
         return;
      String tag2 = tag;
      if (IS_SINGLE_TAG) {
         tag2 = SINGLE_TAG;
      }
      Log.w(tag2, tag + "-" + msg);
   }

   public static void w(String tag, Object msg, Throwable obj) {
      if (!ENABLE_W)
         return;
      String tag2 = tag;
      if (IS_SINGLE_TAG) {
         tag2 = SINGLE_TAG;
      }
      Log.w(tag2, tag + "-" + msg, obj);
   }
}
