/*
 * Counts of new visitors and new followers in a nested Data object; the counts read 0 and getData
 * returns null when unfilled.
 */
package com.fentetix.task.bean;

/**
 * 新访客、新关注数
 */
public class VisitAttentionMsgBean extends BaseBean {

	public static class Data {

		private int visitCount;
		private int attentionCount;

		public int getVisitCount() {
			return visitCount;
		}

		public int getAttentionCount() {
			return attentionCount;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}
}
