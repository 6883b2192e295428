/*
 * The nested Data holds the newest version string, download url, file size, forceUpdate flag and
 * content text; unset fields read as null or 0, and getData returns null when there is no data.
 */
package com.fentetix.task.bean;

/**
 * 最新版本：forceUpdate 1 为强制升级
 */
public class VersionBean extends BaseBean {

	public static class Data {

		private String version;
		private String url;
		private long fileSize;
		private int forceUpdate;
		private String content;

		public String getVersion() {
			return version;
		}

		public String getUrl() {
			return url;
		}

		public long getFileSize() {
			return fileSize;
		}

		public int getForceUpdate() {
			return forceUpdate;
		}

		public String getContent() {
			return content;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}
}
