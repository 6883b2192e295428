/*
 * Models a list of system-message rows: data is an ArrayList of SystemItem. Both the outer bean
 * and SystemItem are Serializable, each with its own fixed serialVersionUID. SystemItem only
 * stores values; besides the message fields it carries an adminAction flag with its URL and a
 * selected flag, none of which the code checks or links.
 */
package com.fentetix.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 系统消息列表
 * 
 */
public class MailSystemListBean extends BaseBean implements Serializable {

	/**
	 * Fixing the id keeps earlier serialized MailSystemListBean streams readable after compatible
	 * edits; changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -4877308914788283851L;
	/**
	 * Starts null; getData returns this same list.
	 */
	private ArrayList<SystemItem> data;

	public ArrayList<SystemItem> getData() {
		return data;
	}

	public void setData(ArrayList<SystemItem> data) {
		this.data = data;
	}

	public static class SystemItem implements Serializable {

		private static final long serialVersionUID = -6918328443098816965L;
		/**
		 * adminAction and adminActionUrl are set separately, so a true flag may come with a null
		 * URL.
		 */
		private boolean adminAction;
		private String adminActionUrl;
		private String content;
		private String contentId;
		private String emailId;
		private String emailTitle;
		private String emailType;
		private int isFree;
		private int isRead;
		private String nickname;

		private String sendTime;
		/**
		 * Starts false; isSelected and setSelected read and write it, and no other member of this
		 * class touches it.
		 */
		private boolean selected;

		public String getAdminActionUrl() {
			return adminActionUrl;
		}

		public String getContent() {
			return content;
		}

		public String getContentId() {
			return contentId;
		}

		public String getEmailId() {
			return emailId;
		}

		public String getEmailTitle() {
			return emailTitle;
		}

		public String getEmailType() {
			return emailType;
		}

		public int getIsFree() {
			return isFree;
		}

		public int getIsRead() {
			return isRead;
		}

		public String getNickname() {
			return nickname;
		}

		public String getSendTime() {
			return sendTime;
		}

		public boolean isAdminAction() {
			return adminAction;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setAdminAction(boolean adminAction) {
			this.adminAction = adminAction;
		}

		public void setAdminActionUrl(String adminActionUrl) {
			this.adminActionUrl = adminActionUrl;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setContentId(String contentId) {
			this.contentId = contentId;
		}

		public void setEmailId(String emailId) {
			this.emailId = emailId;
		}

		public void setEmailTitle(String emailTitle) {
			this.emailTitle = emailTitle;
		}

		public void setEmailType(String emailType) {
			this.emailType = emailType;
		}

		public void setIsFree(int isFree) {
			this.isFree = isFree;
		}

		public void setIsRead(int isRead) {
			this.isRead = isRead;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public void setSendTime(String sendTime) {
			this.sendTime = sendTime;
		}

	}
}
