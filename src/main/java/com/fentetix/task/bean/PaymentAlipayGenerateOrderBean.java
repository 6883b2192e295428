/*
 * Reply with an order id and a total fee, both kept as Strings exactly as the server sends them.
 */
package com.fentetix.task.bean;

/**
 * 支付宝订单
 */
public class PaymentAlipayGenerateOrderBean extends BaseBean {

	public static class Data {

		private String orderId;
		private String totalFee;

		public String getOrderId() {
			return orderId;
		}

		public String getTotalFee() {
			return totalFee;
		}
	}

	private Data data;

	public Data getData() {
		return data;
	}
}
