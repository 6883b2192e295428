/*
 * Wraps a single OrigamiMailContentBean.MailItem as its data, reusing that type rather than
 * defining its own.
 */
package com.fentetix.task.bean;

public class OrigamiMailReplyBean extends BaseBean {

	OrigamiMailContentBean.MailItem data;

	public OrigamiMailContentBean.MailItem getData() {
		return data;
	}

	public void setData(OrigamiMailContentBean.MailItem data) {
		this.data = data;
	}

}
