/*
 * Holds a list of email templates, each an EmailTemplate with one content string.
 */
package com.fentetix.task.bean;

import java.util.ArrayList;

/**
 * 获取邮件模板列表的返回数据Bean
 */
public class EmailTemplateBean extends BaseBean {

    public static class EmailTemplate {

        /**
         * Package-private, so classes in this package can read or write content directly as well
         * as through the accessors.
         */
        String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    private ArrayList<EmailTemplate> data;

    public ArrayList<EmailTemplate> getData() {
        return data;
    }

    public void setData(ArrayList<EmailTemplate> data) {
        this.data = data;
    }
}
