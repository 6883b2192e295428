/*
 * Reply naming the target member id and an int hasSayHi flag, both read as sent.
 */
package com.fentetix.task.bean;

/**
 * 打招呼结果
 */
public class SayhiBean extends BaseBean {

	public static class Data {

		private String objMemberId;
		private int hasSayHi;

		public String getObjMemberId() {
			return objMemberId;
		}

		public int getHasSayHi() {
			return hasSayHi;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}
}
