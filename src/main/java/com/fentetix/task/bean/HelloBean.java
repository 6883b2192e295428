/*
 * Holds two strings, an int count and the text field mContent, all stored as given; the
 * getmContent/setmContent pair keeps the field's lower-case m after get and set.
 */
package com.fentetix.task.bean;

public class HelloBean extends BaseBean {

	private String urls;
	private int count;
	private String mContent;
	private String mid;

	public int getCount() {
		return count;
	}

	public String getMid() {
		return mid;
	}

	public String getUrls() {
		return urls;
	}

	public String getmContent() {
		return mContent;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setUrls(String urls) {
		this.urls = urls;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

}
