/*
 * Calls optional SmartBar methods by reflection. hasSmartBar invokes a static Build.hasSmartBar,
 * and invoke looks up a public one-boolean method on the action bar's runtime class. Any lookup or
 * call failure is swallowed, giving false or no effect.
 */
package com.fentetix.smartbar;

import android.app.ActionBar;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 魅族 SmartBar 适配，通过反射调用，其他设备上什么也不做。
 */
public class SmartBarUtils {

	public static boolean hasSmartBar() {
		try {
			Method method = Build.class.getMethod("hasSmartBar");
			return ((Boolean) method.invoke(null)).booleanValue();
		} catch (Exception e) {
			return false;
		}
	}

	public static void setActionBarTabsShowAtBottom(ActionBar actionbar, boolean showAtBottom) {
		invoke(actionbar, "setTabsShowAtBottom", showAtBottom);
	}

	public static void setActionBarViewCollapsable(ActionBar actionbar, boolean collapsable) {
		invoke(actionbar, "setActionBarViewCollapsable", collapsable);
	}

	private static void invoke(ActionBar actionbar, String name, boolean value) {
		try {
			Method method = actionbar.getClass().getMethod(name, boolean.class);
			method.invoke(actionbar, value);
		} catch (Exception e) {
		}
	}
}
