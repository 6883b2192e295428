/*
 * Carries a shake response whose ShakeBean payload groups a UserInfo, a Crane, a ShakeCountBean
 * from OrigamiShakeCountBean, an int actionType and a msg string. All of these types implement
 * Serializable, so the whole payload can pass through Java serialization. The three nested classes
 * are non-static, so each instance also holds and serializes a reference to its enclosing
 * OrigamiShakeBean.
 */
package com.fentetix.task.bean;

import java.io.Serializable;

/**
 * 纸鹤
 */
public class OrigamiShakeBean extends BaseBean implements Serializable{

	private ShakeBean data;

	public ShakeBean getData() {
		return data;
	}

	public void setData(ShakeBean data) {
		this.data = data;
	}

	public class ShakeBean implements Serializable{
		/**
		 * Fixed at 1L so recompiling does not change the stream version; changing it makes
		 * previously serialized ShakeBean data fail to read.
		 */
		private static final long serialVersionUID = 1L;
		private UserInfo objUserInfo;
		private Crane crane;
		/**
		 * ShakeCountBean is a static nested class, so it can be built without an
		 * OrigamiShakeCountBean and stored here directly.
		 */
		private OrigamiShakeCountBean.ShakeCountBean receiveShake;
		private int actionType;
		private String msg;
		
		public int getActionType() {
			return actionType;
		}
		public Crane getCrane() {
			return crane;
		}
		public String getMsg() {
			return msg;
		}
		public UserInfo getObjUserInfo() {
			return objUserInfo;
		}
		public OrigamiShakeCountBean.ShakeCountBean getReceiveShake() {
			return receiveShake;
		}
		public void setActionType(int actionType) {
			this.actionType = actionType;
		}
		public void setCrane(Crane crane) {
			this.crane = crane;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		public void setObjUserInfo(UserInfo objUserInfo) {
			this.objUserInfo = objUserInfo;
		}
		public void setReceiveShake(OrigamiShakeCountBean.ShakeCountBean receiveShake) {
			this.receiveShake = receiveShake;
		}
		
	}
	

	/**
	 * Unlike ShakeBean, UserInfo and Crane declare no serialVersionUID, so Java derives one from
	 * the class shape, and adding or removing a member changes it.
	 */
	public class UserInfo implements Serializable{
		private String nickname;
		private String avatar;
		private int unlock;
		public String getAvatar() {
			return avatar;
		}
		public String getNickname() {
			return nickname;
		}
		public int getUnlock() {
			return unlock;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public void setUnlock(int unlock) {
			this.unlock = unlock;
		}
		

	}
	
	public class Crane implements Serializable{
		private String craneId;
		private String userId;
		private String content;
		private String workCityCode;
		public String getContent() {
			return content;
		}
		public String getCraneId() {
			return craneId;
		}
		public String getUserId() {
			return userId;
		}
		public String getWorkCityCode() {
			return workCityCode;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setCraneId(String craneId) {
			this.craneId = craneId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public void setWorkCityCode(String workCityCode) {
			this.workCityCode = workCityCode;
		}
		
	}
	
}
