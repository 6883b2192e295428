/*
 * Holds a list of question entries, each pairing a question id and text with an answer id, an
 * answer text and an autoRequest number; all members are plain storage with no checks.
 */
package com.fentetix.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionListBean extends BaseBean implements Serializable {

	/**
	 * Null until setData runs; getData returns that same list.
	 */
	private ArrayList<QuestionBean> data;

	public ArrayList<QuestionBean> getData() {
		return data;
	}

	public void setData(ArrayList<QuestionBean> data) {
		this.data = data;
	}

	/**
	 * Being non-static, each instance holds a hidden reference to its enclosing QuestionListBean
	 * and must be created as outer.new QuestionBean(...).
	 */
	public class QuestionBean implements Serializable {

		private String qid;
		private String questionContent;
		private String answerId;
		private String answerContent;
		private int autoRequest;

		/**
		 * answerId stays null and autoRequest stays 0 until their setters run.
		 */
		public QuestionBean(String qid, String questionContent, String answerContent) {
			this.qid = qid;
			this.questionContent = questionContent;
			this.answerContent = answerContent;
		}

		public String getAnswerContent() {
			return answerContent;
		}

		public String getAnswerId() {
			return answerId;
		}

		public int getAutoRequest() {
			return autoRequest;
		}

		public String getQid() {
			return qid;
		}

		public String getQuestionContent() {
			return questionContent;
		}

		public void setAnswerContent(String answerContent) {
			this.answerContent = answerContent;
		}

		public void setAnswerId(String answerId) {
			this.answerId = answerId;
		}

		public void setAutoRequest(int autoRequest) {
			this.autoRequest = autoRequest;
		}

		public void setQid(String qid) {
			this.qid = qid;
		}

		public void setQuestionContent(String questionContent) {
			this.questionContent = questionContent;
		}
	}
}
