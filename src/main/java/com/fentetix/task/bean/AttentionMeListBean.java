/*
 * Paged list of users with a rowCount from the server. LookMeListBean extends this class
 * unchanged, so any field added here is parsed for both replies.
 */
package com.fentetix.task.bean;

import java.util.ArrayList;

/**
 * 谁关注了我（LookMeListBean 谁看过我，同样的数据）
 */
public class AttentionMeListBean extends BaseBean {

	public static class Data {

		private ArrayList<Item> list;
		/**
		 * Sent by the server; nothing here ties it to the size of list.
		 */
		private int rowCount;

		public ArrayList<Item> getList() {
			return list;
		}

		public int getRowCount() {
			return rowCount;
		}
	}

	public static class Item {

		private String userId;
		private String nickname;
		private String avatar;
		private String gender;
		/**
		 * age and height are Strings, so Gson also accepts numeric JSON values here and keeps them
		 * as text.
		 */
		private String age;
		private String height;
		private String workCity;
		private int photoCount;
		/**
		 * The int flags are parsed as sent. Gson also reads a numeric string such as "1" into
		 * them.
		 */
		private int isVipUser;
		private int isDiamondUser;
		private int isVerifyMobile;
		private int verifiedMobile;
		private int locked;
		private String time;
		/**
		 * Reuses the location type nested in AttentionListBean.
		 */
		private AttentionListBean.Location locationInfo;

		public String getUserId() {
			return userId;
		}

		public String getNickname() {
			return nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getGender() {
			return gender;
		}

		public String getAge() {
			return age;
		}

		public String getHeight() {
			return height;
		}

		public String getWorkCity() {
			return workCity;
		}

		public int getPhotoCount() {
			return photoCount;
		}

		public int getIsVipUser() {
			return isVipUser;
		}

		public int getIsDiamondUser() {
			return isDiamondUser;
		}

		public int getIsVerifyMobile() {
			return isVerifyMobile;
		}

		public int getVerifiedMobile() {
			return verifiedMobile;
		}

		public int getLocked() {
			return locked;
		}

		public String getTime() {
			return time;
		}

		public AttentionListBean.Location getLocationInfo() {
			return locationInfo;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}
}
