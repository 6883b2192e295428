/*
 * Models a mail-detail response: Data holds an int isFilterNum, a UserInfo and a list of
 * MailDetail entries. String constants name values for the emailFrom and emailType fields. All
 * three nested classes are static and only hold fields; the one piece of logic is
 * MailDetail.equals, which matches entries by emailId, so ArrayList methods such as contains or
 * remove can locate an entry by its id. Getters return stored objects directly, so the list from
 * getEmailList is the live list.
 */
package com.fentetix.task.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class MailDetailBean extends BaseBean {

	/**
	 * A String, the same type as MailDetail.emailFrom; comparing the two needs equals, since ==
	 * tests identity.
	 */
	public static final String EMAIL_FROM_MOJING_INVITATION = "2040";

	/**
	 * The type constants are compile-time constant Strings of the same type as
	 * MailDetail.emailType, so they can serve as case labels in a switch on that field or be
	 * compared with equals.
	 */
	public static final String EMAIL_TYPE_OUTBOX = "1";
	public static final String EMAIL_TYPE_INBOX = "2";
	public static final String EMAIL_TYPE_QUESTION = "3";
	public static final String EMAIL_TYPE_NON_PAY = "9";
	public static final String EMAIL_TYPE_QUICK_REPLAY = "10";
	public static final String EMAIL_TYPE_WARNING = "11";

	/**
	 * Starts null; getData returns the stored Data itself.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Static nested holder; emailList and userInfo start null, so their getters can return null
	 * when nothing was set.
	 */
	public static class Data {
		private int isFilterNum;
		private UserInfo userInfo;
		private ArrayList<MailDetail> emailList;

		/**
		 * Returns the stored ArrayList itself, so adding or removing entries through it changes
		 * this Data.
		 */
		public ArrayList<MailDetail> getEmailList() {
			return emailList;
		}

		public int getIsFilterNum() {
			return isFilterNum;
		}

		public UserInfo getUserInfo() {
			return userInfo;
		}

		public void setEmailList(ArrayList<MailDetail> emailList) {
			this.emailList = emailList;
		}

		public void setIsFilterNum(int isFilterNum) {
			this.isFilterNum = isFilterNum;
		}

		public void setUserInfo(UserInfo userInfo) {
			this.userInfo = userInfo;
		}

	}

	/**
	 * One message entry; apart from equals it only stores values, and none of its setters validate
	 * or normalise their input.
	 */
	public static class MailDetail {
		private String answerContent;
		private String comeFrom;
		private String content;
		private String detailShowType;
		private String emailFrom;
		private String emailId;
		private String emailTemplateId;
		private String emailType;
		private int endIndex;
		private int isRead;
		private String mark;
		private String memberId;
		private String objMemberId;
		private String qid;
		private String questionContent;
		private String questionTitle;
		private String responseAutoSayHi;
		private String sendTime;
		/**
		 * Kept apart from the sendTime string; setting one never updates the other.
		 */
		private long sendTimeMil;
		private int startIndex;
		private String url;
		private String verifiedMobile;
		
		/**
		 * Starts at 1, while every other int field starts at 0, so an entry whose value is never
		 * set reports 1.
		 */
		private int hasNickName = 1;

		/**
		 * When both this entry and the other have a non-empty emailId, equality is string equality
		 * of the ids, so two entries with emailId "7" are equal even if their content differs.
		 * TextUtils.isEmpty treats null and "" alike; when either id is null or empty, the check
		 * falls back to Object.equals, so such an entry equals only itself.
		 */
		@Override
		public boolean equals(Object o) {
			if (TextUtils.isEmpty(emailId)
					|| TextUtils
							.isEmpty(((MailDetailBean.MailDetail) o)
									.getEmailId())) {
				return super.equals(o);
			}
			return emailId
					.equals(((MailDetailBean.MailDetail) o).getEmailId());
		}

		public String getAnswerContent() {
			return answerContent;
		}

		public String getComeFrom() {
			return comeFrom;
		}

		public String getContent() {
			return content;
		}

		public String getDetailShowType() {
			return detailShowType;
		}

		public String getEmailFrom() {
			return emailFrom;
		}

		public String getEmailId() {
			return emailId;
		}

		public String getEmailTemplateId() {
			return emailTemplateId;
		}

		public String getEmailType() {
			return emailType;
		}

		public int getEndIndex() {
			return endIndex;
		}

		public int getHasNickName() {
			return hasNickName;
		}

		public int getIsRead() {
			return isRead;
		}

		public String getMark() {
			return mark;
		}

		public String getMemberId() {
			return memberId;
		}

		public String getObjMemberId() {
			return objMemberId;
		}

		public String getQid() {
			return qid;
		}

		public String getQuestionContent() {
			return questionContent;
		}

		public String getQuestionTitle() {
			return questionTitle;
		}

		public String getResponseAutoSayHi() {
			return responseAutoSayHi;
		}

		public String getSendTime() {
			return sendTime;
		}

		public long getSendTimeMil() {
			return sendTimeMil;
		}

		public int getStartIndex() {
			return startIndex;
		}

		public String getUrl() {
			return url;
		}

		public String getVerifiedMobile() {
			return verifiedMobile;
		}

		public void setAnswerContent(String answerContent) {
			this.answerContent = answerContent;
		}

		public void setComeFrom(String comeFrom) {
			this.comeFrom = comeFrom;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setDetailShowType(String detailShowType) {
			this.detailShowType = detailShowType;
		}

		public void setEmailFrom(String emailFrom) {
			this.emailFrom = emailFrom;
		}

		public void setEmailId(String emailId) {
			this.emailId = emailId;
		}

		public void setEmailTemplateId(String emailTemplateId) {
			this.emailTemplateId = emailTemplateId;
		}

		public void setEmailType(String emailType) {
			this.emailType = emailType;
		}

		public void setEndIndex(int endIndex) {
			this.endIndex = endIndex;
		}

		public void setHasNickName(int hasNickName) {
			this.hasNickName = hasNickName;
		}

		public void setIsRead(int isRead) {
			this.isRead = isRead;
		}

		public void setMark(String mark) {
			this.mark = mark;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public void setObjMemberId(String objMemberId) {
			this.objMemberId = objMemberId;
		}

		public void setQid(String qid) {
			this.qid = qid;
		}

		public void setQuestionContent(String questionContent) {
			this.questionContent = questionContent;
		}

		public void setQuestionTitle(String questionTitle) {
			this.questionTitle = questionTitle;
		}

		public void setResponseAutoSayHi(String responseAutoSayHi) {
			this.responseAutoSayHi = responseAutoSayHi;
		}

		public void setSendTime(String sendTime) {
			this.sendTime = sendTime;
		}

		public void setSendTimeMil(long sendTimeMil) {
			this.sendTimeMil = sendTimeMil;
		}

		public void setStartIndex(int startIndex) {
			this.startIndex = startIndex;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVerifiedMobile(String verifiedMobile) {
			this.verifiedMobile = verifiedMobile;
		}

	}

	/**
	 * Member profile carried next to the mail list; its int fields start at 0, the boolean at
	 * false and the String fields at null until set.
	 */
	public static class UserInfo {
		private int age;
		private String avatar;
		private String education;
		private String favoriteContent;
		private int gender;
		private int height;
		private boolean isPerfectInfomatin;
		private int locked;
		private String marriage;
		private String nickname;
		private String objAvatar;
		private String objMemberId;
		private int photoCount;
		
		private String replayEmailAuthority;
		private String workCity;
		public int getAge() {
			return age;
		}
		public String getAvatar() {
			return avatar;
		}
		public String getEducation() {
			return education;
		}
		public String getFavoriteContent() {
			return favoriteContent;
		}
		public int getGender() {
			return gender;
		}
		public int getHeight() {
			return height;
		}
		public int getLocked() {
			return locked;
		}
		public String getMarriage() {
			return marriage;
		}
		public String getNickname() {
			return nickname;
		}
		public String getObjAvatar() {
			return objAvatar;
		}
		public String getObjMemberId() {
			return objMemberId;
		}
		public int getPhotoCount() {
			return photoCount;
		}
		
		public String getReplayEmailAuthority() {
			return replayEmailAuthority;
		}
		
		public String getWorkCity() {
			return workCity;
		}
		/**
		 * The getter keeps the is form while the setter is setPerfectInfomatin, so the bean-style
		 * property derived from this pair is perfectInfomatin, not the field name.
		 */
		public boolean isPerfectInfomatin() {
			return isPerfectInfomatin;
		}
		public void setAge(int age) {
			this.age = age;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public void setEducation(String education) {
			this.education = education;
		}
		public void setFavoriteContent(String favoriteContent) {
			this.favoriteContent = favoriteContent;
		}
		public void setGender(int gender) {
			this.gender = gender;
		}
		public void setHeight(int height) {
			this.height = height;
		}
		public void setLocked(int locked) {
			this.locked = locked;
		}
		public void setMarriage(String marriage) {
			this.marriage = marriage;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public void setObjAvatar(String objAvatar) {
			this.objAvatar = objAvatar;
		}
		public void setObjMemberId(String objMemberId) {
			this.objMemberId = objMemberId;
		}
		public void setPerfectInfomatin(boolean isPerfectInfomatin) {
			this.isPerfectInfomatin = isPerfectInfomatin;
		}
		public void setPhotoCount(int photoCount) {
			this.photoCount = photoCount;
		}
		public void setReplayEmailAuthority(String replayEmailAuthority) {
			this.replayEmailAuthority = replayEmailAuthority;
		}
		public void setWorkCity(String workCity) {
			this.workCity = workCity;
		}
		
	}
}
