package com.fentetix.task.bean;

/**
 * 获取登陆信息
 */
public class GetUserLoginInfoBean extends AccountLoginBean {
}
