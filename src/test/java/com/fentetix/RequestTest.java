/*
 * Checks Request.request() against the test server from AppTestBase. A reply is parsed into the
 * bean class the request was given. Client-side failures come back as negative statuses, not
 * exceptions. The cache flag decides whether a request made offline is answered from an earlier
 * reply. The tests set FenteTix.isNetworkAvaliable to false to act as offline.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fentetix.http.Request;
import com.fentetix.system.FenteTix;
import com.fentetix.task.bean.BaseBean;
import com.fentetix.task.bean.RcodeBean;
import com.fentetix.task.bean.UserProfileBean;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class RequestTest extends AppTestBase {

	@Test
	public void replyIsParsedIntoItsBean() {
		BaseBean bean = new Request(73, "/account/rcode.do", "POST", RcodeBean.class, false).request();
		assertTrue(bean.isStatusSuccess());
		assertNotNull(((RcodeBean) bean).getData().getS());
		assertEquals(6, ((RcodeBean) bean).getData().getCode().length());
	}

	@Test
	public void clientFailuresBecomeStatuses() {
		server.files.put("photo/a.jpg", "not json".getBytes(StandardCharsets.UTF_8));
		// A body that is not JSON gives -3. An unknown path gives -2, and so does a parameter list
		// with a name but no value ("odd").
		assertEquals(-3, new Request(1, "photo/a.jpg", "GET", BaseBean.class, false).request().getStatus());
		assertEquals(-2, new Request(1, "no/such.do", "POST", BaseBean.class, false).request().getStatus());
		assertEquals(-2, new Request(1, "account/rcode.do", "POST", BaseBean.class, false, "odd").request().getStatus());
		FenteTix.isNetworkAvaliable = false;
		// Offline, the result is still an instance of the requested bean class, with status -1 and
		// a non-empty message.
		BaseBean offline = new Request(1, "account/rcode.do", "POST", RcodeBean.class, false).request();
		assertEquals(-1, offline.getStatus());
		assertTrue(offline instanceof RcodeBean);
		assertFalse(offline.getMsg().isEmpty());
	}

	@Test
	public void cacheIsUsedOnlyWhenAsked() {
		registerAndLogin(1);
		UserProfileBean fresh = (UserProfileBean) new Request(15, "user/profile.do", "POST", UserProfileBean.class, true).request();
		assertTrue(fresh.isStatusSuccess());
		FenteTix.isNetworkAvaliable = false;
		// With the cache flag set, the same request made offline is answered from the first reply.
		// Without the flag, the same offline request gets -1.
		UserProfileBean cached = (UserProfileBean) new Request(15, "user/profile.do", "POST", UserProfileBean.class, true).request();
		assertTrue(cached.isStatusSuccess());
		assertEquals(FenteTix.loginAccount.getUserId(), cached.getData().getUserId());
		assertEquals(-1, new Request(15, "user/profile.do", "POST", UserProfileBean.class, false).request().getStatus());
	}
}
