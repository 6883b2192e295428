/*
 * Carries a Data payload with a list of user profiles (age, avatar, nickname, id, height, salary,
 * education, constellation) and an int count named dowithEmailSize. Data and HighQualityMan are
 * non-static inner classes, so each instance is tied to an enclosing QuicklyHandleEmailBean, and
 * serializing one writes that bean too.
 */
package com.fentetix.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QuicklyHandleEmailBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = -7218717415154891568L;

	public class Data implements Serializable {

		private static final long serialVersionUID = 4463499364296769415L;
		/**
		 * Starts as an empty list, so getBetterUserList returns a non-null list unless
		 * setBetterUserList is given null.
		 */
		private ArrayList<HighQualityMan> betterUserList = new ArrayList<HighQualityMan>();
		/**
		 * Defaults to 0 when never set.
		 */
		private int dowithEmailSize;

		public ArrayList<HighQualityMan> getBetterUserList() {
			return betterUserList;
		}

		public int getDowithEmailSize() {
			return dowithEmailSize;
		}

		public void setBetterUserList(ArrayList<HighQualityMan> betterUserList) {
			this.betterUserList = betterUserList;
		}

		public void setDowithEmailSize(int dowithEmailSize) {
			this.dowithEmailSize = dowithEmailSize;
		}
	}

	public class HighQualityMan implements Serializable {
		/**
		 * Only age is numeric; height, salary and education are kept as text exactly as supplied,
		 * so sorting or comparing them needs parsing first.
		 */
		private int age;
		private String avatar;
		private String nickName;
		private String userId;
		private String height;
		private String salary;
		private String education;
		private String constellation;

		private static final long serialVersionUID = 3709043625488303799L;

		public int getAge() {
			return age;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getConstellation() {
			return constellation;
		}

		public String getEducation() {
			return education;
		}

		public String getHeight() {
			return height;
		}

		public String getNickName() {
			return nickName;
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

		public void setConstellation(String constellation) {
			this.constellation = constellation;
		}

		public void setEducation(String education) {
			this.education = education;
		}

		public void setHeight(String height) {
			this.height = height;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public void setSalary(String salary) {
			this.salary = salary;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}

	/**
	 * Null until setData runs; the outer bean holds at most one Data.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

}
