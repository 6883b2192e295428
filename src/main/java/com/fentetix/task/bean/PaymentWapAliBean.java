/*
 * Reply with one address string. Gson matches the key redirectURL by exact case.
 */
package com.fentetix.task.bean;

/**
 * 支付宝网页支付地址
 */
public class PaymentWapAliBean extends BaseBean {

	public static class Data {

		private String redirectURL;

		public String getRedirectURL() {
			return redirectURL;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}
}
