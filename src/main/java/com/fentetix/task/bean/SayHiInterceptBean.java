/*
 * Wraps a Data payload of three int flags about nickname, picture and paid status, with plain
 * accessors and no checks on the values stored.
 */
package com.fentetix.task.bean;

import java.io.Serializable;

public class SayHiInterceptBean extends BaseBean {

	/**
	 * Static nested and Serializable, so it can be created and serialized without an enclosing
	 * bean.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 3509111083466908873L;
		/** 是否有昵称. defaultvalue: 1是有. */
		private int hasNickName = 1;
		/** 是否有头像. defaultvalue: 1是有. */
		private int hasPicture = 1;
		/** 是否是付费用户. defaultvalue: 1是. */
		private int isVip = 1;

		public int getHasNickName() {
			return hasNickName;
		}

		public int getHasPicture() {
			return hasPicture;
		}

		public int getIsVip() {
			return isVip;
		}

		public void setHasNickName(int hasNickName) {
			this.hasNickName = hasNickName;
		}

		public void setHasPicture(int hasPicture) {
			this.hasPicture = hasPicture;
		}

		public void setIsVip(int isVip) {
			this.isVip = isVip;
		}

	}

	/**
	 * Null until setData runs, even though a new Data already carries its defaults.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}



}
