// Stand-in for the JPush push SDK (cn.jpush.android.api), no network: alias and tags are kept
// here and each callback is told the result on the main looper; a push is a broadcast a test sends.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** Result code of the next set calls; 0 is success, a test may set an error code such as 6002. */
	public static int nextResultCode = 0;
	public static String alias;
	public static Set<String> tags = new LinkedHashSet<String>();

	/**
	 * Empty in this stub, whereas the real SDK records usage statistics in onPause and onResume.
	 */
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static Set<String> filterValidTags(Set<String> tags) {
		Set<String> valid = new LinkedHashSet<String>();
		for (String tag : tags) {
			if (tag != null && tag.matches("[\\w\\u4e00-\\u9fa5@!#$&*+=.|]{1,40}")) {
				valid.add(tag);
			}
		}
		return valid;
	}

	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		final int code = nextResultCode;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (code == 0) {
					alias = newAlias;
				}
				callback.gotResult(code, newAlias, tags);
			}
		});
	}

	public static void setTags(Context context, final Set<String> newTags, final TagAliasCallback callback) {
		final int code = nextResultCode;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (code == 0) {
					tags = new LinkedHashSet<String>(newTags);
				}
				callback.gotResult(code, alias, tags);
			}
		});
	}
}
