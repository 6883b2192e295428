package com.fentetix.stub;

/** Recommendations, search, follows, visitor lists and say-hi. */
public class RecommendApi {

	static void register(StubServer s) {
	}
}
