/*
 * Runs as a background worker that turns push payloads and locally scheduled recommendation
 * reminders into custom notifications, and keeps server-provided recommendation texts and feature
 * switches in shared preferences. Each start intent names its work in the EXTRA_ACTION extra: show
 * notifications, check the recommendation schedule, or reload system properties. The work runs one
 * intent at a time in onHandleIntent. A bean with a remote icon takes a detour: it is posted to
 * mUiHandler, the image loader fetches the avatar, and the loader callbacks find the bean again in
 * mAvatarLoadCache by URL, crop and round the bitmap, and then call notify. The recommendation
 * schedule lives in preferences as a start time, a comma-separated list of hour offsets and an
 * index into that list; next() advances the index by one per reminder.
 */
package com.fentetix.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.IntentService;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.L;
import com.umeng.analytics.MobclickAgent;
import com.fentetix.activity.PopupWindowActivity;
import com.fentetix.activity.WelcomeActivity;
import com.fentetix.manager.RequestManager;
import com.fentetix.quyuehui.R;
import com.fentetix.receiver.PushItemBean;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.SysRecommendBean;
import com.fentetix.task.bean.SystemPropertyBean;
import com.fentetix.utility.CommonTool;
import com.fentetix.utility.Print;
import com.fentetix.utility.SPTool;
import com.fentetix.utility.StringTool;
import com.fentetix.utility.UrlTool;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The service is also the image loading listener, so the loadImage call in mUiHandler sends its
 * result back to the callbacks at the end of this class.
 */
public class DaemonService extends IntentService implements
        ImageLoadingListener {

    private static final String TAG = "DaemonService";

    private static final boolean DEBUG = true;

    public static boolean appRunInBackground = true;

    public static final String EXTRA_ACTION = "extra_action";

    public static final String ACTION_SHOW_NOTIFICATION = "action_show_notification";

    public static final String ACTION_RECOMMEND_CHECK = "action_recommend_check";

    public static final String ACTION_GET_SYS_PROPERTY = "action_get_sys_property";

    private ImageLoader mImageLoader;

    private int mAvatarSize = 0;

    private int mAvatarRadius = 0;

    /**
     * Refreshed from the "key_is_notificaiton" preference on every show action before notify runs,
     * and it gates only type 1 notifications. It is static, so other classes can read or set it.
     */
    public static boolean isReceiveMessage = true;

    private static NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        mImageLoader = ImageLoader.getInstance();
        // These are pixel sizes from dimension resources: mAvatarSize is the square edge used both
        // for the image request and for the final crop, and mAvatarRadius is the corner radius for
        // non-game avatars.
        mAvatarSize = getResources().getDimensionPixelSize(R.dimen.notification_avatar_size);
        mAvatarRadius = getResources().getDimensionPixelSize(R.dimen.avatar_radius);

        // This assigns the static field declared near the callbacks, so clearMsgs can cancel
        // anything only after some instance of this service has been created in the process.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public DaemonService() {
        super("DaemonService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // IntentService's onStart queues the intent for its worker thread, so this super call is
        // what leads to onHandleIntent; dropping it would stop all actions.
        super.onStart(intent, startId);

        if (DEBUG) {
            Print.d(TAG, "onStart");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // ImageLoader.getInstance returns a process-wide singleton, so this empties the memory
        // cache for every user of the loader, not only for avatars loaded here.
        mImageLoader.clearMemoryCache();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started with intents, never bound.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService calls this on a single worker thread, one queued intent at a time. A null
        // intent is ignored.
        if (null != intent) {
            // get action
            String action = intent.getStringExtra(EXTRA_ACTION);
            if (DEBUG) {
                Print.d(TAG, "onHandleIntent action=" + action);
            }

            if (ACTION_SHOW_NOTIFICATION.equals(action)) {
                // The unchecked cast expects a serializable list of PushItemBean, such as the
                // ArrayList that next() puts under the same key. A missing or empty list produces
                // no notification.
                List<PushItemBean> result = (List<PushItemBean>) intent.getSerializableExtra("extra_push_data");
                if (result != null && result.size() > 0) {
                    if (DEBUG) {
                        Print.d(TAG, "onHandleIntent result size=" + result.size());
                    }

                    // The preference is read again for each batch, so a change to the user's
                    // setting applies to the next push without restarting the service.
                    isReceiveMessage = SPTool.getBoolean("key_is_notificaiton", true);

                    showMessage(result);

                }
            } else if (ACTION_RECOMMEND_CHECK.equals(action)) {
                // Any exception is dropped here, including a NumberFormatException from a
                // malformed step list in next(), so the worker moves on to the next queued intent.
                try {
                    checkRecommond();
                } catch (Exception e) {
                }
            } else if (ACTION_GET_SYS_PROPERTY.equals(action)) {
                try {
                    loadSystemProperty(false);
                } catch (Exception e) {
                }
            }

        }

    }

    /**
     * Uses the cached recommendation data when it is complete. Otherwise it forces one network
     * fetch and checks again, so next() runs only when all six texts and the step list are stored.
     * With no network, initRecommondInfo returns false and nothing happens.
     */
    private void checkRecommond() {
        // 推荐
        if (isRecommendInfoAvailable()) {
            next();
        } else if (initRecommondInfo(true)) {
            if (isRecommendInfoAvailable()) {
                next();
            }
        }
    }

    /**
     * On the first run this only stamps the start time. Each later run compares the hours passed
     * since that start with the offset at the current index and, when due, queues one reminder and
     * moves the index forward. Example with steps "24,72": a check at 30 hours sends reminder 0
     * and sets the index to 1; a check at 50 hours sends nothing; a check at 80 hours sends
     * reminder 1; after that the index is 2, which equals the length, so checking stops.
     */
    private void next() {
        // 首次时，初始化运行时间
        if (isRunningTimeEmpty()) {
            setRunningTime();

            if (DEBUG) {
                Print.d(TAG, "checkRecommond-isRunningTimeEmpty [true]");
            }
        } else {
            // 检测运行间隔时间
            long running_time = SPTool.getLong("key_running_time", 0);
            long currentTime = System.currentTimeMillis();
            // A stored start in the future, for example after the device clock was set back,
            // cannot give a sensible interval, so the schedule restarts from now at step 0.
            boolean reset = running_time > currentTime ? true : false;

            // 重置运行时间
            if (reset) {
                setRunningTime();
                if (DEBUG) {
                    Print.d(TAG, "checkRecommond-running time error reset success");
                }
            } else {
                int current_step = SPTool.getInt("key_recommend_checking_current_step", 0);
                String checking_step = SPTool.getString("key_recommend_checking_step", "");
                // The step list comes from the server through initRecommondInfo. Each entry must
                // be a plain integer, or parseInt below throws.
                String[] c_steps = checking_step.split(",");
                int length = c_steps.length;
                if (current_step >= length) {
                    if (DEBUG) {
                        Print.d(TAG, "checkRecommond-recommond finish!!!");
                    }
                    return;
                }

                int step = Integer.parseInt(c_steps[current_step]);
                // 检测运行时间（小时）
                long currentInterval = (currentTime - running_time) / (1000 * 60 * 60);
                // Offsets are measured from running_time, not from the previous reminder, so steps
                // must be in ascending order to fire one by one. A smaller later value is due as
                // soon as it is reached.
                if (currentInterval >= step) {
                    // 推送
                    int gender = SPTool.getInt("key_login_gender", 0);
                    String title = "";
                    String content = "";
                    // Gender 0 selects the "none" texts. Any other value is split into male or
                    // female by StringTool.isMale.
                    if (gender == 0) {
                        title = SPTool.getString("key_recommend_none_title", "");
                        content = SPTool.getString("KEY_RECOMMEND_NONE_CONTENT", "");
                    } else if (StringTool.isMale(gender)) {
                        title = SPTool.getString("key_recommend_male_title", "");
                        content = SPTool.getString("key_recommend_male_content", "");
                    } else {
                        title = SPTool.getString("key_recommend_female_title", "");
                        content = SPTool.getString("key_recommend_female_content", "");
                    }

                    PushItemBean bean = new PushItemBean();
                    bean.setMsgTitle(title);
                    bean.setMsgContent(content);
                    // Type 2 selects the recommendation branch in getPendingIntent, and the tag
                    // holds the step value, which becomes the suffix of the analytics event names
                    // there, for example "v2RecommendShow_24".
                    bean.setMsgType(2);
                    bean.setTag(String.valueOf(step));

                    ArrayList<PushItemBean> list = new ArrayList<PushItemBean>();
                    list.add(bean);

                    // The reminder is queued as a new show action on this same service instead of
                    // calling showMessage directly. It runs after the current intent and goes
                    // through the same preference read and icon pipeline as server pushes.
                    Intent intent = new Intent(FenteTix.appContext, DaemonService.class);
                    intent.putExtra(DaemonService.EXTRA_ACTION,
                            DaemonService.ACTION_SHOW_NOTIFICATION);
                    intent.putExtra("extra_push_data", list);
                    FenteTix.appContext.startService(intent);

                    // 增加当前执行步数
                    SPTool.put("key_recommend_checking_current_step", current_step + 1);
                }

            }
        }

    }

    /**
     * Chooses the icon URL for each bean, then either posts the notification at once or hands the
     * bean to the avatar loading path. For type 1, a non-empty email icon overrides the avatar.
     */
    private void showMessage(List<PushItemBean> list) {
        if (list != null) {
            for (PushItemBean bean : list) {
                // 有头像时作为通知图标
                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    bean.setIcon(bean.getAvatar());
                }

                // 邮件头像
                if (bean.getMsgType() == 1 && !TextUtils.isEmpty(bean.getEmailIcon())) {
                    bean.setIcon(bean.getEmailIcon());
                }

                // With no icon, or with the server's default avatar, no download is needed: notify
                // runs on this worker thread and uses a drawable resource as the image.
                if (TextUtils.isEmpty(bean.getIcon()) || UrlTool.isDefaultAvatar(bean.getIcon())) {
                    notify(bean);
                } else {
                    Message msg = mUiHandler.obtainMessage();
                    msg.obj = bean;
                    mUiHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Maps the exact URL passed to loadImage to the bean waiting for it. A second bean with the
     * same URL replaces the first entry, and the callbacks remove the entry after one use.
     */
    private ConcurrentHashMap<String, PushItemBean> mAvatarLoadCache = new ConcurrentHashMap<String, PushItemBean>();

    /**
     * The handler is created when the service object is constructed and is bound to that thread's
     * looper. handleMessage therefore runs there, not on the IntentService worker thread.
     */
    private Handler mUiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.obj != null && msg.obj instanceof PushItemBean) {
                PushItemBean bean = (PushItemBean) msg.obj;

                // Avatar URLs are rewritten to the app's normal avatar size. Type 12 (game)
                // notifications keep the original URL.
                String avatar = UrlTool.transformUrl(bean.getIcon(), FenteTix.avatarNormalType);
                // 游戏通知使用原图地址
                if (bean.getMsgType() == 12) {
                    avatar = bean.getIcon();
                }

                // The key must be the same string given to loadImage, because onLoadingComplete
                // and onLoadingFailed look up the bean by the imageUri they receive.
                mAvatarLoadCache.put(avatar, bean);

                ImageSize imageSize = new ImageSize(mAvatarSize, mAvatarSize);
                mImageLoader.loadImage(avatar, imageSize, DaemonService.this);

            }
        }

    };

    /**
     * Static counter used as the request code for every PendingIntent, so each notification in the
     * process gets a distinct intent with its own extras.
     */
    private static int pend_times = 0;

    /**
     * Applies the user's switches, builds a RemoteViews notification with the avatar bitmap or a
     * fallback icon, and posts it. For type 1 it may also open the email popup and broadcast a
     * request for the unread count. Exceptions while building are logged. The early returns skip
     * the unread broadcast, but a caught exception does not.
     */
    private void notify(PushItemBean bean) {
        try {
            // 是否播放提示音
            boolean is_sound = false;

            // 是否允许声音
            if (isPushTime() && SPTool.getBoolean("key_is_notificaiton_sound", true)) {
                is_sound = true;
            }

            // 是否允许接收通知
            if (bean.getMsgType() == 1) {
                if (!isReceiveMessage) {
                    return;
                }
            }

            // 折纸消息通知开关
            if (bean.getMsgType() == 20) {
                if (!SPTool.getBoolean("origami_is_notificaiton", true))
                    return;
            }

            int iconId = R.drawable.ic_notification;
            if (bean.getMsgType() == 4) {
                iconId = R.drawable.notify_view_sale;
            } else if (bean.getMsgType() == 20) {
                iconId = R.drawable.default_avatar_list;
            }

            // vip用户在线提醒开关
            if (bean.getMsgType() == 7) {
                // The online reminder switch is honored only for VIP accounts; other accounts
                // always get type 7 notifications. A null loginAccount throws here, and the catch
                // below logs it.
                if (FenteTix.loginAccount.isVipMember()) {
                    if (!SPTool.getBoolean("key_is_online_notificaiton", true)) {
                        return;
                    }
                }
            }

            // Type 7 and type 12 use their own layouts. Type 12 also replaces the icon chosen
            // above with the game icon.
            int layout = R.layout.notify_view_default;
            if (bean.getMsgType() == 7) {
                layout = R.layout.notify_view_online_notification;
            } else if (bean.getMsgType() == 12) {
                layout = R.layout.notify_view_game_ad;
                iconId = R.drawable.ic_n_game;
            }
            // The title doubles as ticker text. The images and texts shown in the expanded view
            // come from the RemoteViews below.
            Notification notification = new Notification(iconId, bean.getMsgTitle(),
                    System.currentTimeMillis());

            RemoteViews views = new RemoteViews(getPackageName(), layout);
            // The fallback to iconId covers no icon URL, a failed download and a failed crop,
            // since only a successful crop sets the avatar bitmap.
            if (bean.getAvatarBitmap() == null) {
                views.setImageViewResource(R.id.ivRecUserPhoto, iconId);
            } else {
                views.setImageViewBitmap(R.id.ivRecUserPhoto, bean.getAvatarBitmap());
            }
            views.setTextViewText(R.id.tvTitle, bean.getMsgTitle());
            views.setTextViewText(R.id.tvContent, bean.getMsgContent());

            int defaults = 0;
            if (is_sound) {
                defaults = Notification.FLAG_AUTO_CANCEL | Notification.DEFAULT_SOUND;
            } else {
                defaults = Notification.FLAG_AUTO_CANCEL;
            }

            notification.contentView = views;
            notification.contentIntent = getPendingIntent(bean);
            notification.defaults = defaults;
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            // The notification id is the message type, so a new notification of the same type
            // replaces the previous one; two mails in a row leave one entry in the bar.
            mNotificationManager.notify(bean.getMsgType(), notification);

            // 显示弹出窗口
            if (!StringTool.isEmpty(bean.getEmailContent()) && bean.getMsgType() == 1
                    && isShowPopupWindow()) {
                popupWindow(bean);
            }
        } catch (Exception e) {
            Print.e(TAG, "notify error:", e);
        }

        // 请求未读消息数
        requestUnreadMms(bean);
    }

    /**
     * Builds the launch intent for WelcomeActivity. "extra_activity_from" carries the message
     * type, plus type-specific extras for activities (4), system mail (6), online users (7),
     * service products (10) and games (12). Only type 2 uses FLAG_UPDATE_CURRENT; the other cases
     * use FLAG_CANCEL_CURRENT.
     */
    private PendingIntent getPendingIntent(PushItemBean bean) {
        Intent intent = new Intent(this, WelcomeActivity.class);
        PendingIntent contentIntent = null;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        switch (bean.getMsgType()) {
            case 0:
                intent.putExtra("extra_activity_from", 0);
                // Pre-incrementing pend_times gives a new request code each time, so earlier
                // notifications keep their own extras.
                contentIntent = PendingIntent.getActivity(this, ++pend_times, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 1:
                // 邮件
                intent.putExtra("extra_activity_from", 1);
                contentIntent = PendingIntent.getActivity(this, ++pend_times, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 2:
                // 推荐
                intent.putExtra("extra_activity_from", 2);
                // 统计(投放推荐数)
                MobclickAgent.onEvent(FenteTix.appContext, "v2ReceiveRectNotification");
                if (bean.getTag() != null) {
                    MobclickAgent.onEvent(FenteTix.appContext, "v2RecommendShow_" + (String) bean.getTag());
                    intent.putExtra("extra_umeng_event", "v2RecommendClick_" + (String) bean.getTag());
                }
                contentIntent = PendingIntent.getActivity(this, ++pend_times, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 4:
                // 活动详情
                intent.putExtra("extra_activity_from", 4);
                intent.putExtra("extra_activity_type", bean.getActivityType());
                intent.putExtra("extra_activity_detail_id", bean.getActivityDetailId());
                contentIntent = PendingIntent.getActivity(this, ++pend_times, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 5:
                intent.putExtra("extra_activity_from", 5);
                contentIntent = PendingIntent.getActivity(this, ++pend_times, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 6:
                // 系统邮件
                intent.putExtra("extra_activity_from", 6);
                intent.putExtra("extra_data", TextUtils.isEmpty(bean.getSystemEmailId()) ? ""
                        : bean.getSystemEmailId());
                contentIntent = PendingIntent.getActivity(this, ++pend_times, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 7:
                // 在线提醒
                intent.putExtra("extra_user_id", bean.getObjUserId());
                intent.putExtra("extra_activity_from", 7);
                contentIntent = PendingIntent.getActivity(this, ++pend_times, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 9:
                intent.putExtra("extra_activity_from", 9);
                contentIntent = PendingIntent.getActivity(this, ++pend_times, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 10:
                // 服务商品
                intent.putExtra("extra_activity_from", 10);
                intent.putExtra("extra_service_product_id", bean.getProductId());
                intent.putExtra("extra_service_product_name", bean.getProductName());
                intent.putExtra("extra_service_product_price", bean.getProductPrice());
                intent.putExtra("EXTRA_SERVICE_YUANDIAN_COUNT", bean.getYuandianCount());
                intent.putExtra("extra_service_type", bean.getServiceType());
                intent.putExtra("extra_service_pay_sale", bean.getPaySale());
                contentIntent = PendingIntent.getActivity(this, ++pend_times, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 11:
                intent.putExtra("extra_activity_from", 11);
                contentIntent = PendingIntent.getActivity(this, ++pend_times, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 12:
                // 游戏
                intent.putExtra("extra_activity_from", 12);
                intent.putExtra("extra_data", bean.getGameUrl());
                intent.putExtra("extra_data2", bean.getGameTitle());
                contentIntent = PendingIntent.getActivity(this, ++pend_times, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 20:
                // 折纸消息
                intent.putExtra("extra_activity_from", 20);
                contentIntent = PendingIntent.getActivity(this, ++pend_times, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
        }

        // Types without a case, for example 3 or 8, return null, and their notification gets no
        // content intent.
        return contentIntent;
    }

    /**
     * Opens the email popup as a new task with the sender's icon, nickname, send time, content and
     * user id. It is called from notify only after isShowPopupWindow approves.
     */
    private void popupWindow(PushItemBean bean) {
        Intent intent = new Intent(this, PopupWindowActivity.class);
        intent.putExtra("extra_push_pw_email_icon", bean.getEmailIcon());
        intent.putExtra("extra_push_pw_email_nickname", bean.getEmailNickname());
        intent.putExtra("extra_push_pw_email_time", bean.getEmailSendTime());
        intent.putExtra("extra_push_pw_email_content", bean.getEmailContent());
        intent.putExtra("extra_user_id", bean.getObjUserId());

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private boolean isPushTime() {
        boolean flag = true;

        // 凌晨1点到7点不提示声音
        Calendar calendar = Calendar.getInstance();
        int currentTime = calendar.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY is 0 to 23, so 00:30 and 08:00 allow sound, while 01:00 through 07:59 (hour
        // 7) are silent.
        if (currentTime >= 1 && currentTime <= 7) {
            flag = false;
        }

        return flag;
    }

    private void requestUnreadMms(PushItemBean bean) {
        if (bean.getMsgType() == 1) {
            Intent intent = new Intent("action_request_unread_count");
            intent.putExtra("extra_data", bean.getObjUserId());
            sendBroadcast(intent);
        }
    }

    /**
     * Finds this app's process by package name and reports whether its importance is
     * IMPORTANCE_BACKGROUND. It returns false when no process with that name is listed.
     */
    private static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }

    /**
     * Allows the email popup only if the preference is on and fewer than two popups were recorded
     * for today, and then only when the screen is locked, the launcher is in front, or the popup
     * activity itself is on top. Any other foreground app, or any failure, gives false.
     */
    private boolean isShowPopupWindow() {
        boolean flag = false;
        if (SPTool.getBoolean("key_is_notificaiton_popup_window", true)) {
            // 检测显示次数
            String old_date = SPTool.getString("key_notificaiton_popup_window_date", "");
            String current_date = CommonTool.getCurrentDate();

            // Example: stored date equals today and count is 2 gives false; stored date is
            // yesterday gives true whatever the count, since only today's count is compared.
            if ((old_date.equals(current_date) && SPTool.getInt("key_notificaiton_popup_window_count", 0) < 2)
                    || !old_date.equals(current_date)) {
                flag = true;
            }
        } else {
            return flag;
        }

        if (!flag) {
            return flag;
        }

        // 检测是否在显示键盘锁
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // While the keyguard is up, the popup is allowed without checking the foreground app.
        if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
            return true;
        }

        // 检测是否在当前包下
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);

            // 获取桌面包名
            PackageManager packageManager = getPackageManager();
            // Resolving the HOME intent gives the package of the default launcher, which is
            // compared with the top activity's package below.
            ResolveInfo resolveinfo = packageManager.resolveActivity(intent, 0);
            String currentHomePackage = resolveinfo.activityInfo.packageName;

            // 获取当前前台界面包名
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) returns at most the most recent task. An empty list or a null
            // resolve result throws into the catch below, which leads to false.
            List<RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
            RunningTaskInfo runningtaskinfo = taskInfos.get(0);
            ComponentName component = runningtaskinfo.topActivity;

            String currentPackageName = component.getPackageName();
            String currentClassName = component.getClassName();

            if (StringTool.isEmpty(currentPackageName)) {
                return false;
            }

            if (currentPackageName.equals(currentHomePackage)) {
                return true;
            } else if (!StringTool.isEmpty(currentClassName)) {
                if (currentPackageName.equals(CommonTool.getPackageName())
                        && currentClassName.equals("com.fentetix.activity.PopupWindowActivity")) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Fetches the recommendation texts and step list from the server and stores them. It returns
     * true only when the response succeeded and carried data. Without force, it contacts the
     * server at most once per calendar day, because "params_recommond" holds the date of the last
     * success.
     */
    public static boolean initRecommondInfo(boolean force) {
        if (!FenteTix.isNetworkAvaliable) {
            Print.e(TAG, "initRecommondInfo The network unavailable");
            return false;
        }

        if (!force) {
            String date = SPTool.getString("params_recommond", null);
            if (!TextUtils.isEmpty(date)) {
                String current = CommonTool.getCurrentDate();
                if (current.equals(date)) {
                    return false;
                }
            }
        }

        boolean isOk = false;
        if (isRecommendInfoAvailable()) {
            if (!force) {
                String date = SPTool.getString("params_recommond", null);
                if (!TextUtils.isEmpty(date)) {
                    String current = CommonTool.getCurrentDate();
                    if (current.equals(date)) {
                        return false;
                    }
                }
            }
        }

        // A null bean or any request failure throws into the empty catch, so the method returns
        // false and the stored values stay as they were.
        try {
            // bean
            SysRecommendBean bean = (SysRecommendBean) RequestManager.getInstance().requestSync(
                    "sys/sys-recommend.do", "POST", SysRecommendBean.class);

            if (bean.isStatusSuccess() && bean.getData() != null) {
                // Each value is written only when non-empty, so a field the server leaves blank
                // keeps its previously stored value.
                if (!TextUtils.isEmpty(bean.getData().getRecommendCheckingStep())) {
                    SPTool.put("key_recommend_checking_step", bean.getData().getRecommendCheckingStep());
                }
                if (!TextUtils.isEmpty(bean.getData().getRecommendNoneTitle())) {
                    SPTool.put("key_recommend_none_title", bean.getData().getRecommendNoneTitle());
                }
                if (!TextUtils.isEmpty(bean.getData().getRecommendNoneContent())) {
                    SPTool.put("KEY_RECOMMEND_NONE_CONTENT", bean.getData().getRecommendNoneContent());
                }
                if (!TextUtils.isEmpty(bean.getData().getRecommendMaleTitle())) {
                    SPTool.put("key_recommend_male_title", bean.getData().getRecommendMaleTitle());
                }
                if (!TextUtils.isEmpty(bean.getData().getRecommendMaleContent())) {
                    SPTool.put("key_recommend_male_content", bean.getData().getRecommendMaleContent());
                }
                if (!TextUtils.isEmpty(bean.getData().getRecommendFemaleTitle())) {
                    SPTool.put("key_recommend_female_title", bean.getData().getRecommendFemaleTitle());
                }
                if (!TextUtils.isEmpty(bean.getData().getRecommendFemaleContent())) {
                    SPTool.put("key_recommend_female_content", bean.getData().getRecommendFemaleContent());
                }

                // The date is stamped only after a successful response, so a failed attempt can be
                // retried the same day even without force.
                SPTool.put("params_recommond", CommonTool.getCurrentDate());
                Print.d(TAG, "initRecommondInfo The network [success]");

                isOk = true;
            }
        } catch (Exception e) {
        }

        return isOk;
    }

    /**
     * Fetches the server feature switches, stores them and reloads them into FenteTix. It returns
     * false only when the network is unavailable; request or parse failures still return true. The
     * force parameter is not read.
     */
    public static boolean loadSystemProperty(boolean force) {
        if (!FenteTix.isNetworkAvaliable) {
            Print.e(TAG, "loadSystemProperty The network unavailable");
            return false;
        }

        try {
            // workCityCode
            String workCityCode = CommonTool.getWorkCity();

            // bean
            SystemPropertyBean bean = (SystemPropertyBean) RequestManager.getInstance().requestSync(
                    "sys/config.do", "POST", SystemPropertyBean.class, "workCityCode", workCityCode);

            Print.e(TAG, "loadSystemProperty=" + bean);

            // A successful status with null data throws on the first getData call. The catch drops
            // it, so no flags are written and the method still returns true.
            if (bean != null && bean.isStatusSuccess()) {
                // 是否为新打招呼
                SPTool.put("sp_isNewSayHi", bean.getData().isNewSayHi());
                // 系统头像裁剪
                SPTool.put("sp_isSystemCorpImage", bean.getData().isSystemCorpImage());
                // 邮件自动回复
                SPTool.put("sp_isQuestion", bean.getData().isQuestion());
                // 自动打招呼
                SPTool.put("sp_isAutoSayHi", bean.getData().isAutoSayHi());
                // 短信收发控制
                SPTool.put("sp_isReplyControl", bean.getData().isReplyControl());
                // 隐藏联系TA按钮
                SPTool.put("sp_isHideMailNoPerButton", bean.getData().isHideMailNoPerButton());
                // 不使用开放服务
                SPTool.put("sp_isNotUseOpenService", bean.getData().isNotUseOpenService());
                // 隐藏QQ登录
                SPTool.put("sp_isHideQQLogin", bean.getData().isHideQQLogin());
                // 魔镜活体检测开关
                SPTool.put("sp_isMoJingEnable", bean.getData().isMoJingEnable());
                // 关注列表
                SPTool.put("sp_isAttentionList", bean.getData().isAttentionList());
                // 银联支付开关
                SPTool.put("sp_isUnionPayEnable", bean.getData().isUnionPayEnable());
                // 魔镜广告开关
                SPTool.put("sp_isMoJingAd", bean.getData().isMoJingAd());
                // 支付宝银行卡支付禁用
                SPTool.put("sp_isAlipayBankPayDisable", bean.getData().isAlipayBankPayDisable());
                // 女神
                SPTool.put("sp_isNs", bean.getData().isNs());

                // The reload runs after all fourteen preference writes, so FenteTix never sees a
                // mix of old and new switches from this response.
                FenteTix.reloadSystemProperty();
            }

        } catch (Exception e) {

        }

        return true;
    }

    /**
     * Rebuilds the switch set from the same fourteen preference keys that loadSystemProperty
     * writes, with false as the default. Before the first successful load, every switch therefore
     * reads as false.
     */
    public static SystemPropertyBean.Data initSystemProperty() {
        SystemPropertyBean.Data data = new SystemPropertyBean.Data();
        // 是否为新打招呼
        data.setNewSayHi(SPTool.getBoolean("sp_isNewSayHi", false));
        // 系统头像裁剪
        data.setSystemCorpImage(SPTool.getBoolean("sp_isSystemCorpImage", false));
        // 邮件自动回复
        data.setQuestion(SPTool.getBoolean("sp_isQuestion", false));
        // 自动打招呼
        data.setAutoSayHi(SPTool.getBoolean("sp_isAutoSayHi", false));
        // 短信收发控制
        data.setReplyControl(SPTool.getBoolean("sp_isReplyControl", false));
        // 隐藏联系TA按钮
        data.setHideMailNoPerButton(SPTool.getBoolean("sp_isHideMailNoPerButton", false));
        // 不使用开放服务
        data.setNotUseOpenService(SPTool.getBoolean("sp_isNotUseOpenService", false));
        // 隐藏QQ登录
        data.setHideQQLogin(SPTool.getBoolean("sp_isHideQQLogin", false));
        // 魔镜活体检测开关
        data.setMoJingEnable(SPTool.getBoolean("sp_isMoJingEnable", false));
        // 关注列表
        data.setAttentionList(SPTool.getBoolean("sp_isAttentionList", false));
        // 银联支付开关
        data.setUnionPayEnable(SPTool.getBoolean("sp_isUnionPayEnable", false));
        // 魔镜广告开关
        data.setMoJingAd(SPTool.getBoolean("sp_isMoJingAd", false));
        // 支付宝银行卡支付禁用
        data.setAlipayBankPayDisable(SPTool.getBoolean("sp_isAlipayBankPayDisable", false));
        // 女神
        data.setNs(SPTool.getBoolean("sp_isNs", false));
        return data;
    }

    /**
     * A stored value of 0 means no start time yet. next() then stamps one instead of checking
     * steps.
     */
    public static boolean isRunningTimeEmpty() {
        boolean flag = false;

        if (SPTool.getLong("key_running_time", 0) == 0) {
            flag = true;
        }

        if (DEBUG) {
            Print.d(TAG, "isRunningTimeEmpty empty=" + flag);
        }

        return flag;
    }

    /**
     * The start time and the step index are always written together, so the schedule restarts from
     * step 0 whenever the clock is reset.
     */
    public static void setRunningTime() {
        if (DEBUG) {
            Print.d(TAG, "setRunningTime ");
        }

        // 保存运行时间
        SPTool.put("key_running_time", System.currentTimeMillis());
        // 保存当前执行步数
        SPTool.put("key_recommend_checking_current_step", 0);
    }

    /**
     * True only when the step list is non-empty and all six title and content texts (none, male,
     * female) are stored. A single missing text blocks all reminders.
     */
    public static boolean isRecommendInfoAvailable() {
        boolean isOkFlag = false;

        if (DEBUG) {
            Print.d(TAG, "isRecommendInfoAvailable start");
        }

        String checking_step = SPTool.getString("key_recommend_checking_step", "");
        if (!TextUtils.isEmpty(checking_step)) {
            // A string of only commas, for example ",", splits to an empty array and is rejected
            // here, even though it passed the emptiness check above.
            String[] c_steps = checking_step.split(",");
            if (c_steps != null && c_steps.length != 0) {
                if (!TextUtils.isEmpty(SPTool.getString("key_recommend_none_title", ""))
                        && !TextUtils.isEmpty(SPTool.getString("KEY_RECOMMEND_NONE_CONTENT", ""))
                        && !TextUtils.isEmpty(SPTool.getString("key_recommend_male_title", ""))
                        && !TextUtils.isEmpty(SPTool.getString("key_recommend_male_content", ""))
                        && !TextUtils.isEmpty(SPTool.getString("key_recommend_female_title", ""))
                        && !TextUtils.isEmpty(SPTool.getString("key_recommend_female_content", ""))) {
                    if (DEBUG) {
                        Print.d(TAG, "isRecommendInfoAvailable [enable]");
                    }
                    isOkFlag = true;
                }
            }
        }

        return isOkFlag;
    }

    /**
     * Cancels every notification posted through this manager. It does nothing until onCreate has
     * assigned the static field.
     */
    public static void clearMsgs() {
        if (null != mNotificationManager) {
            mNotificationManager.cancelAll();
        }
    }

    // ////////////////////// Callback
    // ////////////////////////////////////////////////////////////////
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (DEBUG) {
            Print.d(TAG, "onLoadingCancelled");
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
        if (DEBUG) {
            Print.d(TAG, "onLoadingComplete");
        }

        // The entry is removed before the work, so a later callback for the same URL finds nothing
        // and posts nothing.
        PushItemBean bean = mAvatarLoadCache.get(imageUri);
        mAvatarLoadCache.remove(imageUri);

        if (null != bean) {
            try {
                int point = 0;
                // Game avatars get a fixed 30 dp corner radius converted to pixels, for example 60
                // px at density 2.0. Other avatars use the dimension resource.
                if (bean.getMsgType() == 12) {
                    point = (int) (30 * FenteTix.appContext.getResources().getDisplayMetrics().density);
                } else {
                    point = mAvatarRadius;
                }
                // If cropping throws, the bean keeps no bitmap, and notify falls back to the icon
                // resource.
                loadedBitmap = cutSquareRound(mAvatarSize, point, loadedBitmap);
                bean.setAvatarBitmap(loadedBitmap);
            } catch (Exception e) {
            }

            notify(bean);
        }

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (DEBUG) {
            Print.d(TAG, "onLoadingFailed");
        }

        // A failed download still posts the notification, using the icon resource in place of the
        // avatar.
        PushItemBean bean = mAvatarLoadCache.get(imageUri);
        mAvatarLoadCache.remove(imageUri);

        if (null != bean) {
            notify(bean);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (DEBUG) {
            Print.d(TAG, "onLoadingStarted");
        }
    }

    /**
     * Static so the static clearMsgs can reach it without a service instance.
     */
    private static NotificationManager mNotificationManager = null;

    /**
     * 切成正方形，且设置成圆角
     */
    private Bitmap cutSquareRound(int finalWidth, int radius, Bitmap temp) {
        // Takes the centered square of the source image and scales it to a finalWidth by
        // finalWidth square with rounded corners. Example: 100x150 gives cutTop 25 and source
        // (0,25,100,125); 150x100 gives cutLeft 25 and source (25,0,125,100).
        int finalHeight = 0;

        int tWidth = temp.getWidth();
        int tHeight = temp.getHeight();
        int min = Math.min(tWidth, tHeight);

        Rect src = null;
        Rect desc = null;

        if (tWidth == tHeight) {
            src = new Rect(0, 0, tWidth, tHeight);

            finalHeight = finalWidth;
        } else {
            if (tWidth == min) {
                int cutTop = Math.abs(tWidth - tHeight) / 2;
                src = new Rect(0, cutTop, tWidth, cutTop + min);

                finalHeight = finalWidth;
            } else if (tHeight == min) {
                int cutLeft = Math.abs(tWidth - tHeight) / 2;
                src = new Rect(cutLeft, 0, cutLeft + min, tHeight);

                finalHeight = finalWidth;
            }
        }

        // /////////////////////////
        if (finalHeight <= 0) {
            src = new Rect(0, 0, tWidth, tHeight);
        }
        desc = new Rect(0, 0, finalWidth, finalHeight);

        // On OutOfMemoryError the uncropped input bitmap is returned unchanged.
        try {
            temp = getRoundedCornerBitmap(temp, radius, src, desc, finalWidth, finalHeight);
        } catch (OutOfMemoryError e) {
            L.e(e, "Can't create bitmap with rounded corners. Not enough memory.");
        }

        return temp;
    }

    /**
     * Draws an opaque rounded rectangle over the target area, then draws the source region with
     * SRC_IN, so image pixels are kept only inside the rounded shape and the corners stay
     * transparent.
     */
    private static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius, Rect src, Rect des, int width, int height) {
        Bitmap roundedCornerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(roundedCornerBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Paint paint = new Paint();
        RectF rectF = new RectF(des);

        paint.setAntiAlias(true);
        // Clears the new ARGB_8888 bitmap to fully transparent, so the areas outside the rounded
        // rectangle have alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps the bitmap's colors only where the destination is already opaque, which is
        // the rounded rectangle drawn just before.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, rectF, paint);

        return roundedCornerBitmap;
    }

    /**
     * Downloads and decodes an image with a blocking HTTP request, so it must not run on the main
     * thread. It returns null on a malformed URL, an I/O error, or data BitmapFactory cannot
     * decode.
     */
    public final static Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
