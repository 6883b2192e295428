package com.fentetix.alipay;

/**
 * 支付宝 SDK 返回结果：resultStatus={9000};memo={...};result={...}，9000 为支付成功
 */
public class Result {
	public String resultStatus;

	public Result(String raw) {
		if (raw != null) {
			for (String item : raw.split(";")) {
				if (item.startsWith("resultStatus={") && item.endsWith("}")) {
					resultStatus = item.substring(14, item.length() - 1);
				}
			}
		}
	}
}
