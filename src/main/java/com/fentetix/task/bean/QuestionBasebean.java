/*
 * Here data is a JSON array of key-value pairs rather than an object.
 */
package com.fentetix.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 问题列表（assets 中的 dataN.json）：data0 为问题类型，dataN 为类型 N 的问题
 */
public class QuestionBasebean extends BaseBean {

	/**
	 * Serializable like BaseBean, so a bean holding these entries can be serialized whole.
	 */
	public static class QuestionIdAndContent implements Serializable {

		private int key;
		private String value;

		public int getKey() {
			return key;
		}

		public void setKey(int key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	private ArrayList<QuestionIdAndContent> data;

	public ArrayList<QuestionIdAndContent> getData() {
		return data;
	}
}
