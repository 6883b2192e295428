// Stand-in for the Alipay payment SDK (com.alipay.sdk.app), no network: every payment answers
// unpaid (user cancelled) unless a test sets testResult.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";
	/** Set only by tests, e.g. "resultStatus={9000};memo={};result={}"; null answers UNPAID. */
	public static String testResult;

	public PayTask(Activity activity) {
	}

	/**
	 * This stub ignores orderInfo and shows no payment page, unlike the real SDK.
	 */
	public String pay(String orderInfo) {
		return testResult != null ? testResult : UNPAID;
	}
}
