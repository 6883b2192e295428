/*
 * Reply whose data holds a single int score, which is 0 when data has no such key.
 */
package com.fentetix.task.bean;

/**
 * 本周魅力值
 */
public class NsTsCharmBean extends BaseBean {

	public static class Data {

		private int scoreTswk;

		public int getScoreTswk() {
			return scoreTswk;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}
}
