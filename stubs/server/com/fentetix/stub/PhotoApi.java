package com.fentetix.stub;

/** Photos and the avatar. */
public class PhotoApi {

	static void register(StubServer s) {
	}
}
