/*
 * Reply whose data names one question by its id and by the id of its question type.
 */
package com.fentetix.task.bean;

/**
 * 最关心的问题
 */
public class MostConcernedQuestionBean extends BaseBean {

	public static class Data {

		private int questionId;
		private int questionTypeId;

		public int getQuestionId() {
			return questionId;
		}

		public int getQuestionTypeId() {
			return questionTypeId;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}
}
