/*
 * Declares one callback that takes a key code and returns a boolean.
 */
package com.fentetix.widget;

public interface KyeDownListener {
	
	boolean onKeyDonw(int keyCode);
}
