/*
 * Wraps a Data payload of seven strings: a title and a content for each of the female, male and
 * none cases, plus recommendCheckingStep. Data is a static nested class and, unlike the Data
 * classes of SayHiInterceptBean and SecretaryBean, does not implement Serializable.
 */
package com.fentetix.task.bean;

public class SysRecommendBean extends BaseBean {

	/**
	 * Having no constructor, it gets the default no-argument one.
	 */
	public static class Data {

		/**
		 * Every field stays null until its setter runs; nothing here picks which title and content
		 * pair applies.
		 */
		private String recommendCheckingStep;
		private String recommendFemaleContent;
		private String recommendFemaleTitle;
		private String recommendMaleContent;
		private String recommendMaleTitle;
		private String recommendNoneContent;
		private String recommendNoneTitle;

		public String getRecommendCheckingStep() {
			return recommendCheckingStep;
		}

		public String getRecommendFemaleContent() {
			return recommendFemaleContent;
		}

		public String getRecommendFemaleTitle() {
			return recommendFemaleTitle;
		}

		public String getRecommendMaleContent() {
			return recommendMaleContent;
		}

		public String getRecommendMaleTitle() {
			return recommendMaleTitle;
		}

		public String getRecommendNoneContent() {
			return recommendNoneContent;
		}

		public String getRecommendNoneTitle() {
			return recommendNoneTitle;
		}

		public void setRecommendCheckingStep(String recommendCheckingStep) {
			this.recommendCheckingStep = recommendCheckingStep;
		}

		public void setRecommendFemaleContent(String recommendFemaleContent) {
			this.recommendFemaleContent = recommendFemaleContent;
		}

		public void setRecommendFemaleTitle(String recommendFemaleTitle) {
			this.recommendFemaleTitle = recommendFemaleTitle;
		}

		public void setRecommendMaleContent(String recommendMaleContent) {
			this.recommendMaleContent = recommendMaleContent;
		}

		public void setRecommendMaleTitle(String recommendMaleTitle) {
			this.recommendMaleTitle = recommendMaleTitle;
		}

		public void setRecommendNoneContent(String recommendNoneContent) {
			this.recommendNoneContent = recommendNoneContent;
		}

		public void setRecommendNoneTitle(String recommendNoneTitle) {
			this.recommendNoneTitle = recommendNoneTitle;
		}
	}

	/**
	 * Null until setData runs; the getter returns the stored Data itself, so changes through it
	 * show up here.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

}
