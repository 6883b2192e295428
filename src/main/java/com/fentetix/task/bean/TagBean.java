/*
 * Carries the user's selected tag ids in a nested Data object; both getters return null if the
 * fields were never filled.
 */
package com.fentetix.task.bean;

import java.util.ArrayList;

/**
 * 用户已选标签
 */
public class TagBean extends BaseBean {

	public static class Data {

		private ArrayList<Integer> idList;

		public ArrayList<Integer> getIdList() {
			return idList;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}
}
