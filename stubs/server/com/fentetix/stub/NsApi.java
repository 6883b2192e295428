package com.fentetix.stub;

/** The goddess ranking: daily tasks, check-in, leaderboard and prizes. */
public class NsApi {

	static void register(StubServer s) {
	}
}
