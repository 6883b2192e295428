/*
 * Holds a list of search result profiles. Each has age, avatar, education, gender name, height,
 * nickname, photo count and photo size, work city, online state, membership flags, verification
 * flags and an optional Location. All members are plain fields with accessors, and nothing is
 * computed, checked or kept in step between fields. Location here is its own nested type, not
 * RecommendBean.Location, so the two cannot be assigned to each other even though their fields
 * match.
 */
package com.fentetix.task.bean;

import java.util.ArrayList;

/**这里是搜索返回的信息，是标签页 */
public class SearchBean extends BaseBean {

	public static class Location {
		/**
		 * Both coordinates start at -1 and stay there until set.
		 */
		private double latitude= -1;
		private double longitude= -1;
		
		public double getLatitude() {
			return latitude;
		}
		public double getLongitude() {
			return longitude;
		}
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
	}

	/**
	 * Equality is Object identity, since neither equals nor hashCode is overridden, unlike
	 * RecommendBean.Recommended.
	 */
	public static class SearchItem {
		private int age;
		private String avatar;
		private String education; // 学历
		private String gender; // 性别名称
		private int height;
		private String nickname;
		private int photoCount; //照片数量
		private String userId;
		/**
		 * The verified* trio and the isVerify* trio below are separate fields set independently;
		 * nothing here derives one from the other, so code reading them must pick one set.
		 */
		private int verifiedIdentity; // 实名认证，1:已认证, 0:未认证
		private int verifiedMail; // 邮箱认证,1:已认证, 0:未认证
		private int verifiedMobile; // 手机认证,1:已认证, 0:未认证
		private String workCity; // 工作地城市名称

        /** 是否vip用户. */
        private int isVipUser;
        /** 是否钻石用户. */
        private int isDiamondUser;

		/** 手机认证. value is 1 if verified, all the others is false */
		private int isVerifyMobile;
		/** 邮箱认证. value is 1 if verified, all the others is false */
		private int isVerifyEmail;
		/** 身份认证. value is 1 if verified, all the others is false */
		private int isVerifyIdentity;

		/**
		 * Photo width and height are stored as ints as received; nothing relates them to avatar or
		 * photoCount.
		 */
		private int photowidth;
		private int photoheight;

		/** 是否在线：1：在线，0 ：离线. */
		private int online;
        /** 是否回复用户. */
        private int isReplyUser;

		public int getAge() {
			return age;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getEducation() {
			return education;
		}

		public String getGender() {
			return gender;
		}

		public int getHeight() {
			return height;
		}

        public int getIsDiamondUser() {
            return isDiamondUser;
        }

		public int getIsReplyUser() {
            return isReplyUser;
        }

		/**
		 * Returns the stored int; by the field's rule only 1 counts as verified, so a check should
		 * compare against 1 rather than test for non-zero, and a stored 2 is not verified.
		 */
		public int getIsVerifyEmail() {
			return isVerifyEmail;
		}

		public int getIsVerifyIdentity() {
			return isVerifyIdentity;
		}

		public int getIsVerifyMobile() {
			return isVerifyMobile;
		}

        public int getIsVipUser() {
            return isVipUser;
        }

        /**
         * Declared among the getters but part of each SearchItem's state; it stays null until
         * setLocationInfo runs.
         */
        private Location LocationInfo = null;
        public Location getLocationInfo(){
            return LocationInfo;
        }

		public String getNickname() {
			return nickname;
		}

		/**
		 * Returns the raw int with no mapping, so values other than 0 and 1 pass through
		 * unchanged.
		 */
		public int getOnline() {
			return online;
		}

		public int getPhotoCount() {
			return photoCount;
		}

		public int getPhotoheight() {
			return photoheight;
		}

		public int getPhotowidth() {
			return photowidth;
		}

		public String getUserId() {
			return userId;
		}

		public int getVerifiedIdentity() {
			return verifiedIdentity;
		}

		public int getVerifiedMail() {
			return verifiedMail;
		}

		public int getVerifiedMobile() {
			return verifiedMobile;
		}

		public String getWorkCity() {
			return workCity;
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

		public void setGender(String gender) {
			this.gender = gender;
		}

		public void setHeight(int height) {
			this.height = height;
		}

        public void setIsDiamondUser(int isDiamondUser) {
            this.isDiamondUser = isDiamondUser;
        }

        public void setIsReplyUser(int isReplyUser) {
            this.isReplyUser = isReplyUser;
        }

        public void setIsVerifyEmail(int isVerifyEmail) {
			this.isVerifyEmail = isVerifyEmail;
		}

		public void setIsVerifyIdentity(int isVerifyIdentity) {
			this.isVerifyIdentity = isVerifyIdentity;
		}

		public void setIsVerifyMobile(int isVerifyMobile) {
			this.isVerifyMobile = isVerifyMobile;
		}

        public void setIsVipUser(int isVipUser) {
            this.isVipUser = isVipUser;
        }

        public void setLocationInfo(Location locationInfo){
            this.LocationInfo = locationInfo;
        }

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setOnline(int online) {
			this.online = online;
		}

		public void setPhotoCount(int photoCount) {
			this.photoCount = photoCount;
		}

		public void setPhotoheight(int photoheight) {
			this.photoheight = photoheight;
		}

		public void setPhotowidth(int photowidth) {
			this.photowidth = photowidth;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public void setVerifiedIdentity(int verifiedIdentity) {
			this.verifiedIdentity = verifiedIdentity;
		}

		public void setVerifiedMail(int verifiedMail) {
			this.verifiedMail = verifiedMail;
		}

		public void setVerifiedMobile(int verifiedMobile) {
			this.verifiedMobile = verifiedMobile;
		}

		public void setWorkCity(String workCity) {
			this.workCity = workCity;
		}
	}

	/**
	 * Null until setData runs; getData returns the stored list itself.
	 */
	private ArrayList<SearchItem> data;

	public ArrayList<SearchItem> getData() {
		return data;
	}

	public void setData(ArrayList<SearchItem> data) {
		this.data = data;
	}

}
