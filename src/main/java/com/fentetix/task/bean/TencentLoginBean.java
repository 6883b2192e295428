/*
 * Read-only holder for the QQ login SDK result: the ret code, openid and access token, with no
 * setters and no checks.
 */
package com.fentetix.task.bean;

/**
 * QQ 登录 SDK 返回的 JSON
 */
public class TencentLoginBean {

	private int ret;

	private String openid;

	private String access_token;

	public int getRet() {
		return ret;
	}

	public String getOpenid() {
		return openid;
	}

	public String getAccess_token() {
		return access_token;
	}
}
