/*
 * Carries only the status and message inherited from BaseBean, with no data.
 */
package com.fentetix.task.bean;

public class PasswordModifyByMobileBean extends BaseBean {
}
