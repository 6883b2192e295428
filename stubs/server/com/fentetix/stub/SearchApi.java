package com.fentetix.stub;

/** Search by conditions and by user ID, and the saved search conditions. */
public class SearchApi {

	static void register(StubServer s) {
	}
}
