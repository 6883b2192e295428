/*
 * Reply holding a list of question types, each with a type number and a name, plus a group number.
 * Gson fills the private fields by JSON key, and only getters are exposed.
 */
package com.fentetix.task.bean;

import java.util.ArrayList;

/**
 * 出题回复的问题类型：一组类型及组号
 */
public class AskQuestionTypeBean extends BaseBean {

	public static class Data {

		private ArrayList<Item> list;
		private int group;

		public ArrayList<Item> getList() {
			return list;
		}

		public int getGroup() {
			return group;
		}
	}

	public static class Item {

		private int type;
		private String name;

		public int getType() {
			return type;
		}

		public String getName() {
			return name;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}
}
