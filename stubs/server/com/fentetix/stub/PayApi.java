package com.fentetix.stub;

/** Paid services: balances, products, orders and payments. */
public class PayApi {

	static void register(StubServer s) {
	}
}
