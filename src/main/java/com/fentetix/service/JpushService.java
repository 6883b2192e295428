/*
 * Registers the signed-in user's push alias and audience tags with JPush on a worker thread, and
 * retries failed alias calls through alarms. Each request is an intent whose EXTRA_ACTION selects
 * a branch. The set branch first saves the requested alias to shared preferences, and every branch
 * then compares that pending alias with the last alias the push service confirmed. Only when they
 * differ does setJpushAlias build tags from the login account and send both tags and alias. The
 * alias callback records success, or sends analytics events and schedules a delayed
 * ACTION_RESET_ALIAS intent with a higher attempt count.
 */
package com.fentetix.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.umeng.analytics.MobclickAgent;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.AccountLoginBean;
import com.fentetix.utility.Print;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class JpushService extends IntentService {

    private static final String TAG = "JpushService";

    public static final String ACTION_SET_ALIAS = "action.service.alias.set";
    public static final String ACTION_CHECK_ALIAS = "action.service.alias.check";
    public static final String ACTION_RESET_ALIAS = "action.service.alias.reset";
    public static final String EXTRA_ALIAS = "extra_alias";
    public static final String EXTRA_ACTION = "extra_action";
    public static final String EXTRA_LOGIN_ACCOUNT = "EXTRA_LOGIN_ACCOUNT";
    /**
     * Attempt counter carried by retry intents; a missing extra reads as 0 for the first attempt.
     */
    public static final String EXTRA_SET_COUNT = "extra_set_count";
    // 保存到SharedPerferences KEY是否已设置过
    public static final String KEY_SET_ALIAS = "KEY_SET_ALIAS";
    // 待设置的ALIAS
    public static final String KEY_TO_BE_SET_ALIAS = "KEY_TO_BE_SET_ALIAS";
    // 保存到SharedPerferences KEY是否已设置失败
    public static final String KEY_SET_ALIAS_FAILED = "KEY_SET_ALIAS_FAILED";
    private static final int RESET_COUNT = 3;
    /**
     * Delay in milliseconds between a failed alias call and the next attempt.
     */
    private static final int RESET_INTERVAL = 10 * 1000;// 10 seconds
    private static final boolean DEBUG = true;

    public JpushService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            Print.e(TAG, "intent is null");
            return;
        }

        // The action comes from an extra, not from Intent.getAction, so senders must put it under
        // EXTRA_ACTION; a missing or unknown action does nothing.
        String action = intent.getStringExtra(EXTRA_ACTION);
        if (DEBUG) {
            Print.d(TAG, "action=" + action);
        }
        if (ACTION_SET_ALIAS.equals(action)) {
            String alias = intent.getStringExtra(EXTRA_ALIAS);
            if (TextUtils.isEmpty(alias)) {
                Print.e(TAG, "[JPUSH]to be set alias is empty!!!");
            } else {
                // Saving the alias first lets later check and retry intents find it, since they
                // carry no alias. A newer set request overwrites the pending alias, so a queued
                // retry sends the newest one.
                SPTool.put(KEY_TO_BE_SET_ALIAS, alias);
                checkJpushAlias(intent);
            }
        } else if (ACTION_CHECK_ALIAS.equals(action)) {
            checkJpushAlias(intent);
        } else if (ACTION_RESET_ALIAS.equals(action)) {
            // Retries go through the same comparison, so a retry that arrives after another call
            // confirmed the alias does nothing.
            checkJpushAlias(intent);
        }
    }

    private void checkJpushAlias(Intent intent) {
        String aliasToBeSet = SPTool.getString(KEY_TO_BE_SET_ALIAS, "");
        String alias = SPTool.getString(KEY_SET_ALIAS, "");
        if (DEBUG) {
            Print.d(TAG, "checkJpushAlias aliasToBeSet=" + aliasToBeSet + ", alias=" + alias);
        }
        // No call is made when nothing is pending or when the pending alias equals the confirmed
        // one, so repeated set requests for the same user reach the push service once. The login
        // account and attempt count come from the current intent, so a check intent without them
        // sends no account tags and starts at count 0.
        if (!TextUtils.isEmpty(aliasToBeSet) && !aliasToBeSet.equals(alias)) {
            setJpushAlias(aliasToBeSet, (AccountLoginBean.Data) intent.getSerializableExtra(EXTRA_LOGIN_ACCOUNT), intent.getIntExtra(EXTRA_SET_COUNT, 0));
        }
    }

    /**
     * @param currentCount 当前设置次数
     * */
    private void retrySetJpushAlias(int currentCount, final AccountLoginBean.Data loginAccount) {
        Print.e(TAG, "retrySetJpushAlias currentCount=" + currentCount);
        AlarmManager am = (AlarmManager) FenteTix.appContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(FenteTix.appContext, JpushService.class);
        intent.putExtra(EXTRA_ACTION, ACTION_RESET_ALIAS);
        intent.putExtra(EXTRA_LOGIN_ACCOUNT, loginAccount);
        intent.putExtra(EXTRA_SET_COUNT, currentCount + 1);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any retry still waiting, so at most one
        // retry alarm is pending.
        PendingIntent pi = PendingIntent.getService(FenteTix.appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC_WAKEUP fires on wall-clock time and can wake the device, so the intent returns to
        // onHandleIntent after about ten seconds.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RESET_INTERVAL, pi);
    }

    private void setJpushAlias(final String alias, final AccountLoginBean.Data loginAccount, final int currentCount) {
        if (DEBUG) {
            Print.d(TAG, "setJpushAlias=[" + alias + "]  currentCount=" + currentCount + " loginAccount=" + loginAccount);
        }
        // Without a network the method returns without scheduling a retry; a later check or set
        // intent is needed to try again.
        if (!FenteTix.isNetworkAvaliable) {
            Print.e(TAG, "the network unavailable!");
            return;
        }
        Set<String> tagSet = new HashSet<String>();
        if (loginAccount != null) {
            // gender 性别分集合
            if (StringTool.isMale(loginAccount.getGender())) {
                tagSet.add("male");
            } else {
                tagSet.add("female");
            }
            // vip 用户集合
            if (loginAccount.isVipMember()) {
                tagSet.add("vip");
            }
            // 钻石用户集合
            if (loginAccount.isDiamondMember() || loginAccount.isReplyMember()) {
                tagSet.add("diamond");
            }
            // 后缀 用户集合
            try {
                String userId = loginAccount.getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    // Adds the last one, two and three characters of the user id as tags; for
                    // example, id "48213" gives suffix_3, suffix_13 and suffix_213. An id shorter
                    // than three characters makes a substring call throw. The exception is
                    // swallowed and tags added before it remain, so "7" yields only suffix_7.
                    tagSet.add("suffix_" + userId.substring(userId.length() - 1, userId.length()));
                    tagSet.add("suffix_" + userId.substring(userId.length() - 2, userId.length()));
                    tagSet.add("suffix_" + userId.substring(userId.length() - 3, userId.length()));
                }
            } catch (Exception e) {
            }
        }
        // Dots in the version become underscores; for example, "2.4.1" gives the tag 2_4_1.
        tagSet.add(FenteTix.versionName.replaceAll("\\.", "_"));
        // Month tag in year_month form, taken from the device clock at send time.
        tagSet.add(new SimpleDateFormat("yyyy_MM").format(new Date()));
        // Tags the push library rejects are filtered out. setTags runs only if some survive, and
        // its callback only logs, whatever the alias result.
        Set<String> regularTags = JPushInterface.filterValidTags(tagSet);
        if (regularTags != null && regularTags.size() > 0) {
            JPushInterface.setTags(FenteTix.appContext, regularTags, new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String arg1, Set<String> antiTags) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("tags set success status=[" + responseCode + "] anti-alias=[" + arg1 + "]\t");
                    if (antiTags != null && antiTags.size() > 0) {
                        sb.append("anti-tags=[");
                        for (String tag : antiTags) {
                            sb.append(tag + ", ");
                        }
                        sb.append("]\t");
                    }
                    if (DEBUG) {
                        Print.e(TAG, sb.toString());
                    }
                }
            });
        }
        // The callbacks use the application context because they run asynchronously, possibly
        // after onHandleIntent has returned.
        JPushInterface.setAlias(FenteTix.appContext, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String arg1, Set<String> arg2) {
                if (responseCode == 0) {
                    SPTool.put(KEY_SET_ALIAS, alias);
                    // The failure flag makes the success event fire only on the first success
                    // after a failure.
                    if (!TextUtils.isEmpty(SPTool.getString(KEY_SET_ALIAS_FAILED, ""))) {
                        SPTool.put(KEY_SET_ALIAS_FAILED, "");
                        MobclickAgent.onEvent(FenteTix.appContext, "v2SetJpushAliasSuccess");
                    }
                    if (DEBUG) {
                        Print.e(TAG, "set alias success alias=[" + alias + "]");
                    }
                } else {
                    if (DEBUG) {
                        Print.e(TAG, "set alias error alias=[" + alias + "]");
                    }
                    // Codes 6001 through 6008 each get their own analytics event name; every other
                    // nonzero code shares one event.
                    switch (responseCode) {
                    case 6001:
                    case 6002:
                    case 6003:
                    case 6004:
                    case 6005:
                    case 6006:
                    case 6007:
                    case 6008:
                        MobclickAgent.onEvent(FenteTix.appContext, "v2SetJpushAliasError_" + responseCode);
                        break;
                    default:
                        MobclickAgent.onEvent(FenteTix.appContext, "v2SetJpushAliasErrorOther");
                        break;
                    }
                    // The flag stores its own key as a non-empty marker, so the failed event is
                    // sent once per run of failures until a success clears it.
                    if (TextUtils.isEmpty(SPTool.getString(KEY_SET_ALIAS_FAILED, ""))) {
                        SPTool.put(KEY_SET_ALIAS_FAILED, KEY_SET_ALIAS_FAILED);
                        MobclickAgent.onEvent(FenteTix.appContext, "v2SetJpushAliasFailed");
                    }
                    // 设置alias失败，稍后重试
                    if (currentCount <= RESET_COUNT) {
                        // Counting from 0, failures at counts 0 through 3 each schedule another
                        // attempt, so retrying stops after the fifth attempt fails at count 4.
                        retrySetJpushAlias(currentCount, loginAccount);
                    }
                }
            }
        });
    }

}
