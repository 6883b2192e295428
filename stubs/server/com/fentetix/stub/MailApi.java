package com.fentetix.stub;

/** Mails: inbox, contacts, system mail, conversations, question mails and the assistant. */
public class MailApi {

	static void register(StubServer s) {
	}
}
