package com.fentetix.stub;

/** Paper cranes: shake, read, write, mailbox and conversations. */
public class CraneApi {

	static void register(StubServer s) {
	}
}
