package com.fentetix.task.bean;

/**
 * 谁看过我
 */
public class LookMeListBean extends AttentionMeListBean {
}
