/*
 * Integer codes for push message types, matched against PushItemBean.msgType; PushItemBean
 * implements this interface, so the codes are inherited constants there. Fields without modifiers
 * are still public static final because they sit in an interface.
 */
package com.fentetix.receiver;

/**
 * 推送类型
 */
public interface PushType {
	/** 未登录 */
	public final static int TYPE_NO_LOGIN = 0;
	/** 邮件 */
	public final static int TYPE_MAIL = 1;
	/** 推荐 */
	public final static int TYPE_RECOMMEND = 2;
	/** 搜索 */
	public final static int TYPE_SEARCH = 3;
	/** 营销 */
	public final static int TYPE_SALES_ACTIVITY = 4;
	/** 米聚私信 */
	public final static int TYPE_MJ = 5;
	/** 米聚系统邮件 */
	public final static int TYPE_MJ_SYSTEM_MAIL = 6;
	/** 弹出邮件 */
	public final static int TYPE_MAIL_POPUP_WINDOW = 8;
	/** 在线推送*/
	public final static int TYPE_ONLINE_NOTIFICATION = 7;
	/**在线推荐用户*/
	public final static int TYPE_SIMPLE_REGISTER = 315001;
	/**女神推荐*/
	static final int TYPE_NvShen = 9;
	/**充值营销*/
	static final int TYPE_PAY_SALE = 10;
	/**欺诈*/
	static final int TYPE_CHEATS = 11;
	/**游戏推广*/
	static final int TYPE_GAME_AD = 12;
	
	/** 什么都不做，不可以服务端值对应 */
    static final int TYPE_DO_NOTHING = 999999;
	
	/**
	 * Accepted by JPushReceiver, but it has no analytics case there.
	 */
	static final int TYPE_ORIGAMI = 20;// 纸信
}
