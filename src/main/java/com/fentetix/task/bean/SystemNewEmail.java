/*
 * Unlike the list beans, data here is a single object. Each reply therefore carries one message
 * with its title, content, time, link and button text.
 */
package com.fentetix.task.bean;

/**
 * 系统邮件详情
 */
public class SystemNewEmail extends BaseBean {

	public static class SystemNewItem {

		private int id;
		private String title;
		private String content;
		private String time;
		private String url;
		private String buttonContent;

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getTime() {
			return time;
		}

		public String getUrl() {
			return url;
		}

		public String getButtonContent() {
			return buttonContent;
		}
	}

	private SystemNewItem data;

	public SystemNewItem getData() {
		return data;
	}
}
