/*
 * Wraps shake counters in a static ShakeCountBean, which OrigamiShakeBean also reuses as its
 * receiveShake field.
 */
package com.fentetix.task.bean;

import java.io.Serializable;

/**
 * 纸鹤
 */
public class OrigamiShakeCountBean extends BaseBean {
	private ShakeCountBean data;

	public ShakeCountBean getData() {
		return data;
	}

	public void setData(ShakeCountBean data) {
		this.data = data;
	}
	/**
	 * Static and Serializable so it can be created and serialized on its own; the three counts are
	 * stored as given and nothing checks that receiveLeftCount stays within receiveAllCount.
	 */
	public static class ShakeCountBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private int noReadCount;
		private int receiveAllCount;
		private int receiveLeftCount;
		public int getNoReadCount() {
			return noReadCount;
		}
		public int getReceiveAllCount() {
			return receiveAllCount;
		}
		public int getReceiveLeftCount() {
			return receiveLeftCount;
		}
		public void setNoReadCount(int noReadCount) {
			this.noReadCount = noReadCount;
		}
		public void setReceiveAllCount(int receiveAllCount) {
			this.receiveAllCount = receiveAllCount;
		}
		public void setReceiveLeftCount(int receiveLeftCount) {
			this.receiveLeftCount = receiveLeftCount;
		}
		

	}
}
