/*
 * Holds the string keys for values kept in Android SharedPreferences, grouped by feature.
 * Interface fields are implicitly public static final, so each entry is a compile-time constant.
 * SPTool implements this interface, which lets it and its callers use these names without
 * qualification. PREF_FILE_COMMON is the file name SPTool opens for all of its getters and
 * setters. The other constants are keys inside a preferences file, and the code here does not say
 * what type of value each one holds.
 */
package com.fentetix.utility;

public interface SPKeys {
	
	//********************************************* 公共字段 **************************************************
	String PREF_FILE_COMMON = "fentetix_common";
	
	//********************************************* 系统及其他常用字段 **************************************************
	String KEY_INSTALL_DATE = "key_install_date";
	/**
	 * The stored key is this exact literal. Here it is upper case, unlike most of its lower-case
	 * neighbours. Saved data is found only by the string value, so the Java name can be renamed
	 * freely. Changing the value orphans anything already stored under the old one.
	 */
	String KEY_PREVIOUS_ALIAS = "KEY_PREVIOUS_ALIAS";
	String KEY_MJ_GET_AWARD_DATE = "key_mj_get_award_date";//发送邮币领取奖励日期
	String KEY_PAY_MAIL_SERVICE_DATE = "key_pay_mail_service_date";//发送邮件购买服务日期
	String KEY_MAIL_LESS_CLOSE_COUNT = "key_mail_less_close_count";//发送邮件币数量不够的提示框关闭的次数(男性版)
	String KEY_MAIL_DIALOG_SHOW = "key_mail_dialog_show";//发送邮件前的提示框(女性版)
	String KEY_MAIL_CONTENT_NO_REPLY = "key_mail_content_no_reply";//发信框提示晒单框
	String KEY_MALE_SAY_HI_DATE = "key_male_say_hi_date";//发送微聊日期
	String KEY_IS_REMEBER_PWD = "key_is_remeber_pwd";//是否记住密码
	String KEY_PRIVIOUS_UPGRADE_ALERT_DATE = "key_privious_upgrade_alert_date";//上一次弹出新版本更新提示框的时间
	String KEY_PRIVIOUS_NEWRECT_ALERT_DATE = "key_privious_newrect_alert_date";//上一次弹出新收信提示框的时间
	String KEY_FIRST_LOGIN_DATE = "key_first_login_date";//第一次登陆日期
	String KEY_IS_COMPLATE_USER_PROFILE = "key_is_complate_user_profile";
	String KEY_NEW_VERSION = "key_new_version";//新版本标志（女性版）
	String KEY_IS_ADDED_SHORTCUT = "key_is_added_shortcut";//初次加入桌面快捷方式
	String KEY_SHOW_MJ_POPUP_LAYER_MALE = "key_show_mj_popup_layer_male";//第一次弹出 领取每日奖励框
	String KEY_SHOW_MJ_POPUP_LAYER_FEMALE = "key_show_mj_popup_layer_female";//开启时候，第一次弹出 免费体验7天10张照片、3个邮件邮币提示框
	String KEY_SHOW_MJ_POPUP_LAYER_FEMALE_SLIDE = "key_show_mj_popup_layer_female_slide";//滑动切换页面时，第一次弹出 免费体验7天10张照片、3个邮件邮币提示框
	String KEY_JYMJ_SHOW = "key_jymj_show";//引导认证界面显示标志（女性版）
	String KEY_JYMJ_DIALOG_SHOW = "key_jymj_dialog_show";//引导认证对话框显示标志（女性版）
	String KEY_FEMALE_SHOW_HANDLE_EMAIL_DIALOG_DATE = "key_female_show_handle_email_dialog_date";//弹出女士首页处理邮件信息框的日期
	String KEY_NON_WIFI_PIC_ALERT = "key_non_wifi_pic_alert";//非WIFI环境某人显示照片的标志位
	String KEY_ME_VERIFY_MOBILE_GUIDE = "key_me_verify_mobile_guide";//手机认证引导标志
	String KEY_SHOW_MJ_TIP = "key_show_mj_tip";//快速引导标志
	/**
	 * Unlike most keys here, this one has no key_ prefix. Its value must still differ from every
	 * other key that shares a preferences file, or the two entries overwrite each other.
	 */
	String ORIGAMI_IS_NOTIFICAITON = "origami_is_notificaiton";//推送信息是否提示
	
	//********************************************* 首次登录 **************************************************
	String KEY_FEMALE_WIRTE_EMAIL_DATE = "key_female_wirte_email_date";//女性首次发送邮件日期
	String KEY_RECOMMEND_NONE_TITLE = "key_recommend_none_title";//推荐没有匹配的情况下的显示标题
	/**
	 * Another upper-case literal value; as with KEY_PREVIOUS_ALIAS, the string itself is what is
	 * persisted, so leave it unchanged.
	 */
	String KEY_RECOMMEND_NONE_CONTENT = "KEY_RECOMMEND_NONE_CONTENT";//推荐没有匹配的情况下的显示内容
	String KEY_RECOMMEND_MALE_TITLE = "key_recommend_male_title";//推荐男 标题
	String KEY_RECOMMEND_FEMALE_TITLE = "key_recommend_female_title";//推荐女 标题
	String KEY_RECOMMEND_MALE_CONTENT = "key_recommend_male_content";//推荐男 内容
	String KEY_RECOMMEND_FEMALE_CONTENT = "key_recommend_female_content";//推荐女 内容
	String KEY_RECOMMEND_CHECKING_CURRENT_STEP = "key_recommend_checking_current_step";//推荐钻石认证完善流程的当前步骤
	String KEY_RECOMMEND_CHECKING_STEP = "key_recommend_checking_step";//推荐钻石认证完善流程的步骤
	/**
	 * The trailing comment says this marks the first login of the current day. How the day is
	 * compared is left to the caller.
	 */
	String EVERYDAY_FIRST_LOGIN_TIME = "everyday_first_login_time"; //当天首次登录
	String LOCATE_TIME = "locate_time";
	/**
	 * Upper-case value equal to its name. Like the other keys here, it only names a stored entry
	 * and has no explanatory comment of its own.
	 */
	String KEY_RECOMMEND_GUIDE_1 = "KEY_RECOMMEND_GUIDE_1";
	String FIRST_INTO_RECOMMEND = "first_into_recommend";
	
	//********************************************* 续费专区   **************************************************
	String KEY_SALE_CLOSE_DATE = "key_sale_close_date";
	String KEY_RUNNING_TIME = "key_running_time";
	String KEY_LAST_TIME_LOGIN_USER_ID = "key_last_time_login_user_id";//上次登录用户id
	String KEY_ME_GUIDE_SHOW = "key_me_guide_show";//我的页面提示标志
	String KEY_GALLARY_GUIDE_SHOW = "key_gallary_guide_show";//相册页面提示标志
	String KEY_IS_UPGRADE_200 = "key_is_upgrade_200";//用户是2.0.0之前的用户标志
	
	//********************************************* 系统设置 **************************************************
	String KEY_IS_NOTIFICAITON = "key_is_notificaiton";//是否接收通知消息
	String KEY_IS_ONLINE_NOTIFICAITON = "key_is_online_notificaiton";//在线时是否接收通知消息
	String KEY_IS_NOTIFICAITON_SOUND = "key_is_notificaiton_sound";//是否设置声音通知
	String KEY_IS_NOTIFICAITON_VIBRATOR = "key_is_notificaiton_vibrator";//是否设置震动通知
	String KEY_IS_NOTIFICAITON_POPUP_WINDOW = "key_is_notificaiton_popup_window";//是否设置弹窗通知
	String KEY_NOTIFICAITON_POPUP_WINDOW_DATE = "key_notificaiton_popup_window_date";//发送弹窗通知日期
	String KEY_NOTIFICAITON_POPUP_WINDOW_COUNT = "key_notificaiton_popup_window_count";//发送弹窗通知次数
	String KEY_NON_WIFI_PIC = "key_non_wifi_pic";//非WIFI环境下接收图片
	String KEY_ATTENTION_VIP_SHOW = "key_attention_vip_show";//关注会员标志
	
	
	//********************************************* VIP **************************************************
	String KEY_WORK_CITY = "key_work_city_code";//打招呼的工作城市代号
	String TEST_SERVER_URL = "test_server_url";//录制接口
	
	
	//********************************************* 手机信息 **************************************************
	String KES_DEVICE_ID = "KES_DEVICE_ID";
	
	
	//********************************************* 登录 **************************************************
	String KEY_PRIVIOUS_LOGIN_ACCOUNT = "key_privious_login_account";//上一次登陆的用户名
	String KEY_LOGIN_GENDER = "key_login_gender";//登陆性别
	/**
	 * Only the key name is defined here; SPTool.getCookie does not read this constant. That method
	 * uses its own keyString entry in a separate USER_INFO file.
	 */
	String COOKIE_KEYS = "cookie_keys";
	String LOCAL_DATA_DICTIONARY_VERSION = "local_data_dictionary_version";//本地配置数据字典的版本
	String SAYHI_UPDATE = "sayhi_update";//打招呼用户
	String KEY_DEBUG = "key_debug";
	/**
	 * The trailing underscore marks this as a prefix rather than a full key. Appending an
	 * identifier, for example 3, gives key_sayhi_quick_prefix_3, which yields one stored entry per
	 * suffix.
	 */
	String KEY_SAYHI_QUICK_PREFIX = "key_sayhi_quick_prefix_";//   微聊快速回复
}
