/*
 * Represents one mail conversation: Data ties together a UserInfo, a list of MailItem records and
 * a craneId. MailItem is also the payload of OrigamiMailReplyBean, so its fields serve both the
 * full record list and a single reply. Every class is a plain holder with no logic beyond get and
 * set.
 */
package com.fentetix.task.bean;

import java.util.List;

public class OrigamiMailContentBean extends BaseBean {
	
	private Data data;
	
	public Data getData() {
		return this.data;
	}
	
	public void setData(Data data) {
		this.data = data;
	}
	
	/**
	 * Data declares no constructor, so Java supplies a no-arg one; like the other nested classes
	 * it is non-static and needs an enclosing instance.
	 */
	public class Data {
		
		UserInfo userInfo;
		/**
		 * Returned by reference; null until setRecordlList is called.
		 */
		List<MailItem> recordlList;
		String craneId;
		
		public UserInfo getUserInfo() {
			return this.userInfo;
		}
		
		public List<MailItem> getRecordlList() {
			return this.recordlList;
		}
		
		public String getCraneId() {
			return this.craneId;
		}
		
		public void setUserInfo(UserInfo userInfo) {
			this.userInfo = userInfo;
		}
		
		public void setRecordlList(List<MailItem> recordlList) {
			this.recordlList = recordlList;
		}
		
		public void setCraneId(String craneId) {
			this.craneId = craneId;
		}
		
	}
	
	public class UserInfo {
		
		String objAvatar;
		String objNickname;
		String avatar;
		String objMemberId;
		/**
		 * replayEmailAuthority and unlock are plain ints defaulting to 0; no method here checks or
		 * restricts their values.
		 */
		int replayEmailAuthority;
		int unlock;
		
		public UserInfo() {
		}
		
		public String getObjAvatar() {
			return this.objAvatar;
		}
		
		public String getObjNickname() {
			return this.objNickname;
		}
		
		public String getAvatar() {
			return this.avatar;
		}
		
		public String getObjMemberId() {
			return this.objMemberId;
		}
		
		public int getReplayEmailAuthority() {
			return this.replayEmailAuthority;
		}
		
		public int getUnlock() {
			return this.unlock;
		}
		
		public void setObjAvatar(String objAvatar) {
			this.objAvatar = objAvatar;
		}
		
		public void setObjNickname(String objNickname) {
			this.objNickname = objNickname;
		}
		
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		
		public void setObjMemberId(String objMemberId) {
			this.objMemberId = objMemberId;
		}
		
		public void setReplayEmailAuthority(int replayEmailAuthority) {
			this.replayEmailAuthority = replayEmailAuthority;
		}
		
		public void setUnlock(int unlock) {
			this.unlock = unlock;
		}
		
	}
	
	public class MailItem {
		
        int emailType;
        String content;
        /**
         * sendTime is held as an unparsed String, so any date ordering must parse it first.
         */
        String sendTime;
        String recordId;
        int verifiedMobile;
		
		public MailItem() {
		}
		
		public int getEmailType() {
			return this.emailType;
		}
		
		public String getContent() {
			return this.content;
		}
		
		public String getSendTime() {
			return this.sendTime;
		}
		
		public String getRecordId() {
			return this.recordId;
		}
		
		public int getVerifiedMobile() {
			return this.verifiedMobile;
		}
		
		public void setEmailType(int emailType) {
			this.emailType = emailType;
		}
		
		public void setContent(String content) {
			this.content = content;
		}
		
		public void setSendTime(String sendTime) {
			this.sendTime = sendTime;
		}
		
		public void setRecordId(String recordId) {
			this.recordId = recordId;
		}
		
		public void setVerifiedMobile(int verifiedMobile) {
			this.verifiedMobile = verifiedMobile;
		}
		
	}
	

}
