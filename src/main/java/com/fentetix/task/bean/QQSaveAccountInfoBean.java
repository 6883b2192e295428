/*
 * Declares no members; all state and behavior come from AccountLoginBean.
 */
package com.fentetix.task.bean;

public class QQSaveAccountInfoBean extends AccountLoginBean {

}
