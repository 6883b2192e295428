/*
 * Handles push broadcasts, doing nothing at all when the use_jpush resource is false. For a
 * custom-message broadcast it parses the extra JSON with Gson into a PushItemBean and keeps it
 * only for an accepted msgType. It then copies in the broadcast's title and message, hands a
 * one-item list to DaemonService for display, and records an analytics event for some types. After
 * handling, DaemonService is started with a plain intent. The early returns (no intent or action,
 * unparsable JSON, type not accepted) skip that final start.
 */
package com.fentetix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.fentetix.quyuehui.R;
import com.fentetix.service.DaemonService;
import com.fentetix.system.FenteTix;
import com.fentetix.utility.Print;

import java.util.ArrayList;

/**
 * 接收极光推送的消息
 */
public class JPushReceiver extends BroadcastReceiver {

	public static final String TAG = "JPushReceiver";

	private static final boolean DEBUG = true;

	
	@Override
	public void onReceive(Context context, Intent intent) {
		//如果禁止点推，则直接中断逻辑直接中断接收器
		if(!context.getResources().getBoolean(R.bool.use_jpush)) {
			return;
		}
		
		if (DEBUG) {
			Print.d(TAG, "JPushReceiver onReceive()");
		}
		if (intent == null) {
			return;
		}
		final String action = intent.getAction();
		if (DEBUG)
			Print.d(TAG, "JPushReceiver action=" + action);
		if (TextUtils.isEmpty(action)) {
			return;
		}
		// Only the custom-message action is parsed; any other non-empty action goes straight to
		// the final service start.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
			String message = intent
					.getStringExtra(JPushInterface.EXTRA_MESSAGE);
			String json = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
			Log.d(TAG, "title=" + title + ", message=" + message + ", json=" + json);
			Log.d(TAG, "json=" + json);
			try {
				ArrayList<PushItemBean> pushItemList = null;
				// An empty extra JSON skips parsing and analytics, but the service is still
				// started at the end.
				if (!TextUtils.isEmpty(json)) {
					PushItemBean pushItem = null;
					try {
						Gson gson = new Gson();
						pushItem = gson.fromJson(json, PushItemBean.class);
					} catch (Exception e) {
						Print.e(TAG, "push message parse error:", e);
					}
					// A parse failure leaves pushItem null, and this return also skips the final
					// DaemonService start.
					if (pushItem == null) {
						Log.d(TAG, "pushItem is null");
						return;
					}
					// 只处理以下类型的推送
					if (pushItem.getMsgType() == PushType.TYPE_NO_LOGIN
							|| PushType.TYPE_MAIL == pushItem.getMsgType()
							|| PushType.TYPE_RECOMMEND == pushItem
									.getMsgType()
							|| PushType.TYPE_SALES_ACTIVITY == pushItem
									.getMsgType()
							|| PushType.TYPE_MJ == pushItem.getMsgType()
							|| PushType.TYPE_MJ_SYSTEM_MAIL == pushItem
									.getMsgType()
							|| PushType.TYPE_ONLINE_NOTIFICATION == pushItem
									.getMsgType()
							|| (FenteTix.getSystemProperty().isNs() && PushType.TYPE_NvShen == pushItem.getMsgType())
							|| PushType.TYPE_PAY_SALE == pushItem.getMsgType()
							|| PushType.TYPE_CHEATS == pushItem.getMsgType()
							|| PushType.TYPE_GAME_AD == pushItem.getMsgType()
							|| PushType.TYPE_ORIGAMI == pushItem.getMsgType()) {
						// TYPE_NvShen is accepted only when getSystemProperty().isNs() is true;
						// TYPE_SEARCH, TYPE_MAIL_POPUP_WINDOW, TYPE_SIMPLE_REGISTER,
						// TYPE_DO_NOTHING and unknown codes leave the list null. Title and message
						// from the broadcast overwrite whatever the JSON held.
						pushItem.setTitle(title);
						pushItem.setMessage(message);
						pushItemList = new ArrayList<PushItemBean>();
						pushItemList.add(pushItem);
					}
					if (pushItemList == null || pushItemList.size() <= 0) {
						return;
					}
					Intent pushItemIntent = new Intent(context, DaemonService.class);
					pushItemIntent.putExtra("extra_action",
							"action_show_notification");
					// ArrayList and PushItemBean are both Serializable, which lets the list travel
					// as an Intent extra.
					pushItemIntent.putExtra("extra_push_data",
							pushItemList);
					context.startService(pushItemIntent);
					try {
						// Types without a case here (online notification, NvShen, game ad,
						// origami) send no event. The inner try keeps an analytics failure from
						// reaching the outer handler.
						switch (pushItemList.get(0).getMsgType()) {
						case PushType.TYPE_NO_LOGIN:
							MobclickAgent.onEvent(context,
									"v2ReceiveNullNotification");
							break;
						case PushType.TYPE_MAIL:
							MobclickAgent.onEvent(context,
									"v2ReceiveMailNotification");
							break;
						case PushType.TYPE_RECOMMEND:
							MobclickAgent.onEvent(context,
									"v2ReceiveRectNotification");
							break;
						case PushType.TYPE_MJ:
							MobclickAgent
									.onEvent(context, "v2ReceiveMjNotification");
							break;
						case PushType.TYPE_MJ_SYSTEM_MAIL:
							MobclickAgent.onEvent(context,
									"v2ReceiveMjSystemMailNotification");
							break;
						case PushType.TYPE_SALES_ACTIVITY:
							MobclickAgent.onEvent(context,
									"v2ReceiveSalesNotification");
							break;
						case PushType.TYPE_PAY_SALE:
							MobclickAgent.onEvent(context, "receive_pay_sale");
							break;
						case PushType.TYPE_CHEATS:
							MobclickAgent.onEvent(context, "receive_cheats");
							break;
						}
					} catch (Exception e) {
						// 统计失败不影响推送处理
					}
				}
			} catch (Exception e) {
				Print.e(TAG, "handle json error:", e);
			}
		}
		// DaemonService随着推送启动
		context.startService(new Intent(context,DaemonService.class));
	}
}
