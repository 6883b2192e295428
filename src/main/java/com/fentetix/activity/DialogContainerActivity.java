/*
 * Activity with no behaviour beyond BaseActivity that declares one intent-extra key.
 */
package com.fentetix.activity;

public class DialogContainerActivity extends BaseActivity{
	public static final String EXTRA_TYPE="extra_type";
	
}
