package com.fentetix;
import com.fentetix.activity.MainActivity;
import com.fentetix.db.dao.DataDictionaryDao;
import org.junit.Test;
public class ZzExpTest extends AppTestBase {
	@Test
	public void exp() throws Exception {
		registerAndLogin(1);
		long t = System.currentTimeMillis();
		android.app.Activity a = runUntil(startLauncher(), MainActivity.class);
		System.out.println("XX took " + (System.currentTimeMillis() - t) + " ver=" + DataDictionaryDao.getInstance().getLocalDataDictionaryVersion() + " house=" + DataDictionaryDao.getInstance().getListDataDictionary("house").size() + " integ=" + DataDictionaryDao.getInstance().checkDataIntegrity());
	}
}
