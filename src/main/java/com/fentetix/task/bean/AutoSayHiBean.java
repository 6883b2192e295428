/*
 * Reply whose data holds one int status, separate from the status field inherited from BaseBean.
 */
package com.fentetix.task.bean;

/**
 * 用户设置：自动打招呼开关，status 1 为开
 */
public class AutoSayHiBean extends BaseBean {

	public static class Data {

		private int status;

		public int getStatus() {
			return status;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}
}
