/*
 * Holds one page of recommended user profiles together with a page index and a page count. Each
 * Recommended entry is identified by its userId: equals and hashCode both key on it, so hash-based
 * collections and contains checks treat entries with the same userId as one user even when other
 * fields differ. Location carries a latitude and longitude pair attached to an entry.
 */
package com.fentetix.task.bean;

import java.util.ArrayList;

public class RecommendBean extends BaseBean {

	public static class Location {
		/**
		 * Both coordinates start at -1 and keep that value until their setters run.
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

	public static class Recommended {
		private String userId;
		private String avatar;
		private int isAttention;//是否关注
		private int isContact;//是否联系人
		private int isVipUser;//v用户
		private int isSeedUser;//种子用户
		private int age;
		private int height;
		private String nickname;
		private String occupation;
		private String salary;
		private String education; // 学历
		private int photoCount; //照片数量

		@Override
		public boolean equals(Object o) {
			// For another Recommended, equality depends only on userId: two entries with userId
			// "42" are equal whatever their nickname or age, and a null userId on this object
			// gives false.
			if (o instanceof Recommended) {
				return userId != null && userId.equals(((Recommended)o).getUserId());
			}
			else {
				// Any other argument falls back to Object identity.
				return super.equals(o);
			}
		}

		@Override
		public int hashCode() {
			// Mirrors equals: entries with the same non-null userId get the same hash, and with a
			// null userId the identity hash is used instead.
			return userId != null ? userId.hashCode() : super.hashCode();
		}

		public int getAge() {
			return age;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getEducation() {

			return education;
		}
		public int getHeight() {
			return height;
		}

		public int getIsAttention() {
			return isAttention;
		}
        public int getIsContact() {
            return isContact;
        }

		public int getIsSeedUser() {
			return isSeedUser;
		}

		public int getIsVipUser() {
			return isVipUser;
		}

		/**
		 * Null until setLocationInfo runs, so callers of getLocationInfo must handle null.
		 */
		private Location LocationInfo = null;
        public Location getLocationInfo(){
            return LocationInfo;
        }

		public String getNickname() {
			return nickname;
		}

		public String getOccupation() {
			return occupation;
		}

		public int getPhotoCount() {
			return photoCount;
		}

		public String getSalary() {
			return salary;
		}

		public String getUserId() {
			return userId;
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

		public void setHeight(int height) {
			this.height = height;
		}

		public void setIsAttention(int isAttention) {
			this.isAttention = isAttention;
		}

        public void setIsContact(int isContact) {
            this.isContact = isContact;
        }

		public void setIsSeedUser(int isSeedUser) {
			this.isSeedUser = isSeedUser;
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

		public void setOccupation(String occupation) {
			this.occupation = occupation;
		}

		public void setPhotoCount(int photoCount) {
			this.photoCount = photoCount;
		}

		public void setSalary(String salary) {
			this.salary = salary;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

	}

	private ArrayList<Recommended> data;

	/**
	 * pageIndex and pageCount are stored as given; nothing here checks that the index lies within
	 * the count or that the size of data matches a page.
	 */
	private int pageCount;

	private int pageIndex;

	public ArrayList<Recommended> getData() {
		return data;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setData(ArrayList<Recommended> data) {
		this.data = data;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
