/*
 * A page of recommended users, each with an id, an avatar and an int isQuality flag. The end of
 * paging comes from lastPage inside data, separate from BaseBean's end-page status.
 */
package com.fentetix.task.bean;

import java.util.ArrayList;

/**
 * 首页推荐
 */
public class RectNewBean extends BaseBean {

	public static class Data {

		private ArrayList<Item> list;
		private boolean lastPage;

		public ArrayList<Item> getList() {
			return list;
		}

		public boolean isLastPage() {
			return lastPage;
		}
	}

	public static class Item {

		private String userId;
		private String avatar;
		private int isQuality;

		public String getUserId() {
			return userId;
		}

		public String getAvatar() {
			return avatar;
		}

		public int getIsQuality() {
			return isQuality;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}
}
