/*
 * Models a mail-list response: data is an ArrayList of MailItem rows and data2 an Attach of extra
 * counts and flags, both stored as handed in. The outer bean, MailItem, User and Attach all
 * implement Serializable. The serialVersionUID constants pin the stream format of the outer bean
 * and of MailItem. Each MailItem also carries a mutable isSelected flag and a nested list of User
 * entries beside its int sayHi.
 */
package com.fentetix.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邮件列表
 * 
 */
public class MailListBean extends BaseBean implements Serializable {

	/**
	 * Fixing the id lets a serialized MailListBean read back after compatible changes to the
	 * class; changing it makes previously written streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1052236706744140435L;

	/**
	 * Starts null; getData returns this same list, not a copy.
	 */
	private ArrayList<MailItem> data;
	
	/**
	 * Second payload, independent of data, so either may be set without the other.
	 */
	private Attach data2;

	public ArrayList<MailItem> getData() {
		return data;
	}
	
	public Attach getData2() {
		return data2;
	}

	public void setData(ArrayList<MailItem> data) {
		this.data = data;
	}
	
	public void setData2(Attach data2) {
		this.data2 = data2;
	}
	
	/**
	 * Static nested row type, so rows exist without an enclosing MailListBean; it declares its own
	 * serialVersionUID, separate from the outer one.
	 */
	public static class MailItem implements Serializable{
		
		private static final long serialVersionUID = -5055451144953350028L;
		
		private int age;
		private String answerContent;
		
		private int autoRequest;
		
		private String avatar;
		/**
		 * getAvatars returns this array itself, so writing into it changes the item.
		 */
		private String[] avatars;
		
		private String content;
		private int countPersion;
		private String createTime;
		private String education;
		/**
		 * emailCount and notAnswerCount are Strings while notReadCount and receiveEmailCount are
		 * ints, so the String counts must be parsed before any arithmetic and may be null.
		 */
		private String emailCount;
		private String emailId;
		private String emailTemplateContent;
		private String emailTemplateId;
		private int endIndex;
		private int gender;
		private int height;
		private int isRead;
		/**
		 * Starts false. The getter is isSelected and the setter is setSelected, so the bean
		 * property is named selected.
		 */
		private boolean isSelected;
		private int isVipUser;
		private int locked;
		private String marriage;
		
		private String memberId;
		
		private String nickname;
		private String notAnswerCount;
		private int notReadCount;
		private String objMemberId;
		
		private int photoCount;
		
		private String qid;
		
		private int receiveEmailCount;
		
		private String salary;
		
		/**
		 * The int sayHi and the sayHiUserInfo list are set separately; nothing here keeps one in
		 * step with the other.
		 */
		private int sayHi;
		/**
		 * Holds User entries, which are inner instances of a MailItem; getSayHiUserInfo returns
		 * this live list.
		 */
		private ArrayList<User> sayHiUserInfo;
		private String sendTime;
		private int startIndex;
		private String userId;
		private String userInfoRule;
		private String workCity;
		
		/**
		 * Static accessor exposing the class's serialVersionUID constant; it reads no instance
		 * state.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
		
		public int getAge() {
			return age;
		}
		public String getAnswerContent() {
			return answerContent;
		}
		
		public int getAutoRequest() {
			return autoRequest;
		}
		
		public String getAvatar() {
			return avatar;
		}
		
		public String[] getAvatars() {
			return avatars;
		}
		public String getContent() {
			return content;
		}
		
		public int getCountPersion() {
			return countPersion;
		}
		
		public String getCreateTime() {
			return createTime;
		}
		
		public String getEducation() {
			return education;
		}
		
		public String getEmailCount() {
			return emailCount;
		}
		public String getEmailId() {
			return emailId;
		}
		public String getEmailTemplateContent() {
			return emailTemplateContent;
		}
		public String getEmailTemplateId() {
			return emailTemplateId;
		}
		public int getEndIndex() {
			return endIndex;
		}
		public int getGender() {
			return gender;
		}
		public int getHeight() {
			return height;
		}
		public int getIsRead() {
			return isRead;
		}
		
		public int getIsVipUser() {
			return isVipUser;
		}
		
		public int getLocked() {
			return locked;
		}
		public String getMarriage() {
			return marriage;
		}
		public String getMemberId() {
			return memberId;
		}
		public String getNickname() {
			return nickname;
		}
		public String getNotAnswerCount() {
			return notAnswerCount;
		}
		
		public int getNotReadCount() {
			return notReadCount;
		}
		public String getObjMemberId() {
			return objMemberId;
		}
		public int getPhotoCount() {
			return photoCount;
		}
		public String getQid() {
			return qid;
		}
		
		public int getReceiveEmailCount() {
			return receiveEmailCount;
		}
		public String getSalary() {
			return salary;
		}
		
		public int getSayHi() {
			return sayHi;
		}
		
		public ArrayList<User> getSayHiUserInfo() {
			return sayHiUserInfo;
		}
		
		public String getSendTime() {
			return sendTime;
		}
		
		public int getStartIndex() {
			return startIndex;
		}
		
		public String getUserId() {
			return userId;
		}
		
		public String getUserInfoRule() {
			return userInfoRule;
		}
		
		public String getWorkCity() {
			return workCity;
		}
		
		public boolean isSelected() {
			return isSelected;
		}
		
		public void setAge(int age) {
			this.age = age;
		}
		
		public void setAnswerContent(String answerContent) {
			this.answerContent = answerContent;
		}
		
		public void setAutoRequest(int autoRequest) {
			this.autoRequest = autoRequest;
		}
		
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		
		public void setAvatars(String[] avatars) {
			this.avatars = avatars;
		}
		
		public void setContent(String content) {
			this.content = content;
		}
		
		public void setCountPersion(int countPersion) {
			this.countPersion = countPersion;
		}
		
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		
		public void setEducation(String education) {
			this.education = education;
		}
		
		public void setEmailCount(String emailCount) {
			this.emailCount = emailCount;
		}
		
		public void setEmailId(String emailId) {
			this.emailId = emailId;
		}
		
		public void setEmailTemplateContent(String emailTemplateContent) {
			this.emailTemplateContent = emailTemplateContent;
		}
		
		public void setEmailTemplateId(String emailTemplateId) {
			this.emailTemplateId = emailTemplateId;
		}
		
		public void setEndIndex(int endIndex) {
			this.endIndex = endIndex;
		}
		
		public void setGender(int gender) {
			this.gender = gender;
		}
		
		public void setHeight(int height) {
			this.height = height;
		}
		
		public void setIsRead(int isRead) {
			this.isRead = isRead;
		}
		
		public void setIsVipUser(int isVipUser) {
			this.isVipUser = isVipUser;
		}
		
		public void setLocked(int locked) {
			this.locked = locked;
		}
		
		public void setMarriage(String marriage) {
			this.marriage = marriage;
		}
		
		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public void setNotAnswerCount(String notAnswerCount) {
			this.notAnswerCount = notAnswerCount;
		}
		
		public void setNotReadCount(int notReadCount) {
			this.notReadCount = notReadCount;
		}
		public void setObjMemberId(String objMemberId) {
			this.objMemberId = objMemberId;
		}
		public void setPhotoCount(int photoCount) {
			this.photoCount = photoCount;
		}
		public void setQid(String qid) {
			this.qid = qid;
		}
		public void setReceiveEmailCount(int receiveEmailCount) {
			this.receiveEmailCount = receiveEmailCount;
		}
		public void setSalary(String salary) {
			this.salary = salary;
		}
		
		public void setSayHi(int sayHi) {
			this.sayHi = sayHi;
		}
		
		/**
		 * Stores the given list by reference, so later changes the caller makes to it show in this
		 * item.
		 */
		public void setSayHiUserInfo(ArrayList<User> sayHiUserInfo) {
			this.sayHiUserInfo = sayHiUserInfo;
		}
		
		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
		
		public void setSendTime(String sendTime) {
			this.sendTime = sendTime;
		}
		
		public void setStartIndex(int startIndex) {
			this.startIndex = startIndex;
		}
		
		public void setUserId(String userId) {
			this.userId = userId;
		}
		
		public void setUserInfoRule(String userInfoRule) {
			this.userInfoRule = userInfoRule;
		}
		
		public void setWorkCity(String workCity) {
			this.workCity = workCity;
		}
		
		/**
		 * Non-static inner class: each User holds a hidden reference to its enclosing MailItem, so
		 * it can only be created through one, and serializing a User also writes that MailItem.
		 */
		public class User implements Serializable {
			/**
			 * Package-private fields, so classes in this package can read them without the
			 * accessors.
			 */
			String userId;
			String url;
			
			public String getUrl() {
				return url;
			}
			
			public String getUserId() {
				return userId;
			}
			
			public void setUrl(String url) {
				this.url = url;
			}
			
			public void setUserId(String userId) {
				this.userId = userId;
			}
		}
	}
	
	/**
	 * Static nested holder for the data2 payload; its booleans start false and its ints start at 0
	 * until set, and the boolean accessors use the is prefix.
	 */
	public static class Attach implements Serializable{
		
		private boolean hasCareQuestion;
		
		private String newGameAppId;
		
		private int noReadHiCount;
		
		private boolean hasAvatar;
		
		private int nvshenScore;
		
		private int receiveCount;
		
		private int showFooter;
		
		/**
		 * A boolean here, while GameAdShowableBean.Data keeps its showGame as an int.
		 */
		private boolean showGame;

		public String getNewGameAppId() {
			return newGameAppId;
		}
		
		public int getNoReadHiCount() {
			return noReadHiCount;
		}
		
		public int getNvshenScore() {
			return nvshenScore;
		}
		
		public int getReceiveCount() {
			return receiveCount;
		}
		
		public int getShowFooter() {
			return showFooter;
		}
		
		public boolean isHasAvatar() {
			return hasAvatar;
		}
		
		public boolean isHasCareQuestion() {
			return hasCareQuestion;
		}
		
		public boolean isShowGame() {
			return showGame;
		}
		
		public void setHasAvatar(boolean hasAvatar) {
			this.hasAvatar = hasAvatar;
		}
		
		public void setHasCareQuestion(boolean hasCareQuestion) {
			this.hasCareQuestion = hasCareQuestion;
		}
		
		public void setNewGameAppId(String newGameAppId) {
			this.newGameAppId = newGameAppId;
		}
		
		public void setNoReadHiCount(int noReadHiCount) {
			this.noReadHiCount = noReadHiCount;
		}
		
		public void setNvshenScore(int nvshenScore) {
			this.nvshenScore = nvshenScore;
		}
		
		public void setReceiveCount(int receiveCount) {
			this.receiveCount = receiveCount;
		}
		
		public void setShowFooter(int showFooter) {
			this.showFooter = showFooter;
		}
		
		public void setShowGame(boolean showGame) {
			this.showGame = showGame;
		}
	}
}
