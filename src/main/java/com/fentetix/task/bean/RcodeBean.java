/*
 * Reply whose data holds two strings, code and s, read as sent.
 */
package com.fentetix.task.bean;

/**
 * 注册码及会话 id
 */
public class RcodeBean extends BaseBean {

	public static class Data {

		private String code;
		private String s;

		public String getCode() {
			return code;
		}

		public String getS() {
			return s;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}
}
