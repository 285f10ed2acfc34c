/*
 * Checks the seeded settings row on a fresh install and the way its setters store values. It then
 * checks that records come back sorted by date, newest first. It also checks that users are found,
 * updated and deleted by matching two columns at once.
 */
package com.belvelor.db;

import static org.junit.Assert.assertEquals;

import com.belvelor.TestHost;
import com.belvelor.db.conf.HBRecordInfo;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.db.conf.HBUserInfo;
import com.belvelor.db.util.HBRecordUtil;
import com.belvelor.db.util.HBSystemUtil;
import com.belvelor.db.util.HBUserUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HBSystemTest {

	@Before
	public void setUp() throws Exception {
		TestHost.freshInstall();
	}

	@Test
	public void settingsRowIsSeededAndKeepsWhatIsSet() {
		assertEquals("601303010", HBSystemInfo.getVersion());
		assertEquals("00005513", HBSystemInfo.getF());
		assertEquals("", HBSystemUtil.account());
		assertEquals("", HBSystemUtil.password());
		assertEquals("-1", HBSystemUtil.userlevel());
		assertEquals("http://127.0.0.1:8088", HBSystemUtil.vMastDomain());
		assertEquals("http://127.0.0.1:8088", HBSystemUtil.proxyTelecomDomain());
		assertEquals("/gprs/ma.asp", HBSystemUtil.domainPage());

		// Blanking the static account field after setAccount still yields 1001, so the value was
		// written to the settings row and not only to the field.
		HBSystemInfo.setAccount("1001");
		HBSystemInfo.account = "";
		assertEquals("1001", HBSystemInfo.getAccount());
		// After setF("1234567"), f() still answers the seeded 00005513, so this setter does not
		// change what f() returns.
		HBSystemInfo.setF("1234567");
		assertEquals("00005513", HBSystemUtil.f());
	}

	@Test
	public void recordsComeBackNewestFirst() {
		// Insertion order is 09:00, 15:30, then the day before; the result order 15:30, 09:00,
		// 23:59 of 16 Dec shows sorting by date, not by insertion.
		save("13800000001", "2026-12-17 09:00:00");
		save("13800000002", "2026-12-17 15:30:00");
		save("13800000003", "2026-12-16 23:59:59");
		List<HBRecordInfo> all = HBRecordUtil.getAllRecords();
		assertEquals(3, all.size());
		assertEquals("13800000002", all.get(0).phone());
		assertEquals("13800000001", all.get(1).phone());
		assertEquals("13800000003", all.get(2).phone());
		assertEquals("2", all.get(0).status());
	}

	@Test
	public void usersAreFoundUpdatedAndDeletedOnTwoColumns() {
		HBUserInfo user = new HBUserInfo();
		user.userID("1001");
		user.phone("13800000001");
		HBUserUtil.saveUser(user);
		// by and values are parallel: column i must equal value i, so a row matches only when both
		// userID and phone match.
		String[] by = { "userID", "phone" }, values = { "1001", "13800000001" };
		assertEquals(1, HBUserUtil.getUser(by, values).size());
		user.nickName("n");
		// updateUser and deleteUser return the number of rows affected, which is 1 for the single
		// saved user.
		assertEquals(1, HBUserUtil.updateUser(user, by, values));
		assertEquals(1, HBUserUtil.deleteUser(by, values));
		assertEquals(0, HBUserUtil.getUser().size());
	}

	private static void save(String phone, String date) {
		HBRecordInfo r = new HBRecordInfo();
		r.name(phone);
		r.phone(phone);
		r.date(date);
		r.status("2");
		HBRecordUtil.saveRecord(r);
	}
}
