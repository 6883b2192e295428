/*
 * Adds only a toString that wraps the parent's text: "X" becomes "QQLoginBean{X}".
 */
package com.fentetix.task.bean;

public class QQLoginBean extends AccountLoginBean {

    @Override
    public String toString() {
        return new StringBuilder().append("QQLoginBean{").append(super.toString()).append("}").toString();
    }

}
