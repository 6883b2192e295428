/*
 * Logs in with a saved password and checks that both DAO lookups return it as entered while the
 * stored column differs from it.
 */
package com.fentetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.Cursor;

import com.fentetix.db.FenteTixDb;
import com.fentetix.db.dao.AccountDao;

import org.junit.Test;

public class AccountDaoTest extends AppTestBase {

	@Test
	public void savedPasswordIsEncryptedAndReadBack() {
		AccountDao.getInstance().login("10000001", "secret12", null, true);
		assertEquals("secret12", AccountDao.getInstance().findAccounts(false).get(0).accountPwd);
		assertEquals("secret12", AccountDao.getInstance().findInitalPwd("10000001"));
		// Queries the table directly, below the DAO, to see the stored value.
		Cursor c = FenteTixDb.getInstance().getSqlDateBase().rawQuery("select account_pwd from account", null);
		c.moveToFirst();
		assertNotEquals("secret12", c.getString(0));
		c.close();
	}
}
