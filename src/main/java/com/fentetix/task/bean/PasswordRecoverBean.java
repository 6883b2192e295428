/*
 * Reply whose data holds the single int forward. A missing key leaves it 0, which is neither
 * documented value.
 */
package com.fentetix.task.bean;

/**
 * 找回密码：forward 1 邮箱，2 手机
 */
public class PasswordRecoverBean extends BaseBean {

	public static class Data {

		private int forward;

		public int getForward() {
			return forward;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}
}
