package com.fentetix.http;

/**
 * HTTP 常量
 */
public interface HTTPConstant {

	String METHOD_GET = "GET";

	String METHOD_POST = "POST";

	String CHARSET = "UTF-8";

	int CONNECT_TIMEOUT = 15 * 1000;

	int READ_TIMEOUT = 30 * 1000;
}
