/*
 * Adds nothing to AccountLoginBean; it is a separate type with identical members.
 */
package com.fentetix.task.bean;

public class SimpleRegisterBean extends AccountLoginBean {
}
