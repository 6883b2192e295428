/*
 * Carries one push message. JPushReceiver fills it from the push extra JSON with Gson, sets title
 * and message from the broadcast, and passes it to DaemonService inside an Intent. Gson matches
 * JSON keys to field names, so a missing key leaves null, 0 or 0.0. The class is Serializable for
 * that Intent transfer and implements PushType so the type constants can be used unqualified.
 */
package com.fentetix.receiver;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PushItemBean implements PushType,Serializable {
	/**
	 * An explicit id keeps the serialized form compatible without relying on the computed default,
	 * which changes with the class structure.
	 */
	private static final long serialVersionUID = 5768524534020838428L;
	private String objUserId;// 用户ID
	/**
	 * Compared against PushType constants; it decides whether JPushReceiver accepts the item and
	 * which analytics event it sends.
	 */
	private int msgType;// 消息类型
	/* 返回码说明： 0: 未登录，1:邮件,2: 推荐,3:搜索,4:营销,5:米聚私信,6:米聚系统邮件 */
	private String title;
	/**
	 * title and message are overwritten from the broadcast extras in JPushReceiver, not kept from
	 * the JSON.
	 */
	private String message;
	private String msgTitle;//游戏推广标题,推荐用户的昵称
	private String msgContent;//游戏推广内容,邮件内容
	private String icon;//推广游戏图标
	private String avatar;//头像，邮件没有头像
	private String emailNickname;//邮箱昵称
	private String emailSendTime;
	private String activityType;
	private String activityDetailId;
	private int yuandianCount;
	private String productName;
	private String productId;
	private double productPrice;
	private String gameTitle;
	private String gameUrl;
	private String paySale;
	private String systemEmailId;

	/**
	 * 返回数据类型 0:空白消息 1：邮件 2：推荐 3：搜索 4：营销
	 */
	private int serviceType;

	private String emailContent;

	private String emailIcon;

	/**
	 * Static accessor for the serialization id; it is not a bean property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getMessage() {
		return message;
	}

	public String getTitle() {
		return title;
	}

	public String getObjUserId() {
		return objUserId;
	}

	public void setObjUserId(String objUserId) {
		this.objUserId = objUserId;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * tag is not transient, so when the bean is serialized, as when it is put into an Intent, it
	 * must be null or Serializable or serialization throws NotSerializableException.
	 */
	private Object tag;
	public void setTag(Object o) {
		this.tag = o;
	}
	public Object getTag() {
		return this.tag;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getIcon() {
		return icon;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	// 本地加载的头像，不在推送的 JSON 里，也不随 Intent 序列化
	private transient Bitmap avatarBitmap;
	/**
	 * Gson and Java serialization both skip transient fields, so after crossing an Intent this is
	 * null until it is set again.
	 */
	public Bitmap getAvatarBitmap() {
		return avatarBitmap;
	}

	public void setAvatarBitmap(Bitmap avatarBitmap) {
		this.avatarBitmap = avatarBitmap;
	}

	public String getEmailNickname() {
		return emailNickname;
	}

	public String getEmailSendTime() {
		return emailSendTime;
	}

	public void setEmailNickname(String emailNickname) {
		this.emailNickname = emailNickname;
	}

	public void setEmailSendTime(String emailSendTime) {
		this.emailSendTime = emailSendTime;
	}

	public String getActivityType() {
		return activityType;
	}

	public String getActivityDetailId() {
		return activityDetailId;
	}

	public int getYuandianCount() {
		return yuandianCount;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public void setActivityDetailId(String activityDetailId) {
		this.activityDetailId = activityDetailId;
	}

	public void setYuandianCount(int yuandianCount) {
		this.yuandianCount = yuandianCount;
	}
	
	public String getProductName() {
		return productName;
	}

	public String getProductId() {
		return productId;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductPrice(double productPrice) {
		this.productPrice = productPrice;
	}
	
	public String getGameTitle() {
		return gameTitle;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameTitle(String gameTitle) {
		this.gameTitle = gameTitle;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}
	
	public String getPaySale() {
		return paySale;
	}

	public void setPaySale(String paySale) {
		this.paySale = paySale;
	}
	
	public String getSystemEmailId() {
		return systemEmailId;
	}

	public void setSystemEmailId(String systemEmailId) {
		this.systemEmailId = systemEmailId;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public String getEmailContent() {
		return emailContent;
	}

	public void setEmailContent(String emailContent) {
		this.emailContent = emailContent;
	}

	public String getEmailIcon() {
		return emailIcon;
	}

	public void setEmailIcon(String emailIcon) {
		this.emailIcon = emailIcon;
	}

	@Override
	public String toString() {
		// Only eight fields are printed: objUserId, msgType, title, message, msgTitle, msgContent,
		// icon and avatar; email, activity, product, game and other fields are left out. For
		// msgType 1 with everything else null, the text starts "[, objUserId=null, msgType=1,
		// title=null".
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append(", objUserId=");
		builder.append(objUserId);
		builder.append(", msgType=");
		builder.append(msgType);
		builder.append(", title=");
		builder.append(title);
		builder.append(", message=");
		builder.append(message);
		builder.append(", msgTitle=");
		builder.append(msgTitle);
		builder.append(", msgContent=");
		builder.append(msgContent);
		builder.append(", icon=");
		builder.append(icon);
		builder.append(", avatar=");
		builder.append(avatar);
		builder.append("]");
		return builder.toString();
	}

}
