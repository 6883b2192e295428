/*
 * Wraps one SearchSettingBean holding search preferences: avatar, work city, gender and marriage,
 * plus education, salary, age and height given as single values and as min and max bounds. Every
 * value, ages and heights included, is a String exactly as set, and nothing here validates or
 * relates the fields.
 */
package com.fentetix.task.bean;

import java.io.Serializable;

public class SearchGetSettingBean extends BaseBean {

	public static class SearchSettingBean implements Serializable {

		private static final long serialVersionUID = -518920841234082744L;

		private String avatar;
		private String workCity;
		/**
		 * Range bounds are text, so comparing them needs parsing first: as strings, "9" sorts
		 * after "10". Nothing checks that a min is not above its max.
		 */
		private String salaryMax;
		private String salaryMin;
		private String ageMax;
		private String ageMin;
		private String heightMax;
		private String heightMin;
		private String educationMax;
		private String educationMin;
		/**
		 * education and salary sit beside their min and max pairs as separate fields; setting one
		 * does not change the others.
		 */
		private String education;
		private String gender;
		private String marriage;
		private String salary;

		public String getAgeMax() {
			return ageMax;
		}

		public String getAgeMin() {
			return ageMin;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getEducation() {
			return education;
		}

		public String getEducationMax() {
			return educationMax;
		}

		public String getEducationMin() {
			return educationMin;
		}

		public String getGender() {
			return gender;
		}

		public String getHeightMax() {
			return heightMax;
		}

		public String getHeightMin() {
			return heightMin;
		}

		public String getMarriage() {
			return marriage;
		}

		public String getSalary() {
			return salary;
		}

		public String getSalaryMax() {
			return salaryMax;
		}

		public String getSalaryMin() {
			return salaryMin;
		}

		public String getWorkCity() {
			return workCity;
		}

		public void setAgeMax(String ageMax) {
			this.ageMax = ageMax;
		}

		public void setAgeMin(String ageMin) {
			this.ageMin = ageMin;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setEducation(String education) {
			this.education = education;
		}

		public void setEducationMax(String educationMax) {
			this.educationMax = educationMax;
		}

		public void setEducationMin(String educationMin) {
			this.educationMin = educationMin;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public void setHeightMax(String heightMax) {
			this.heightMax = heightMax;
		}

		public void setHeightMin(String heightMin) {
			this.heightMin = heightMin;
		}

		public void setMarriage(String marriage) {
			this.marriage = marriage;
		}

		public void setSalary(String salary) {
			this.salary = salary;
		}

		public void setSalaryMax(String salaryMax) {
			this.salaryMax = salaryMax;
		}

		public void setSalaryMin(String salaryMin) {
			this.salaryMin = salaryMin;
		}

		public void setWorkCity(String workCity) {
			this.workCity = workCity;
		}
	}

	/**
	 * Null until setData runs; the nested type is static and Serializable, so it can be created
	 * and stored without this wrapper.
	 */
	private SearchSettingBean data;

	public SearchSettingBean getData() {
		return data;
	}

	public void setData(SearchSettingBean data) {
		this.data = data;
	}
}
