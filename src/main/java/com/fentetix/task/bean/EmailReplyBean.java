/*
 * Carries a single MailDetailBean.MailDetail as its data instead of defining its own payload type.
 */
package com.fentetix.task.bean;

public class EmailReplyBean extends BaseBean {

    private MailDetailBean.MailDetail data;

    public MailDetailBean.MailDetail getData() {
        return data;
    }

    public void setData(MailDetailBean.MailDetail data) {
        this.data = data;
    }
}
