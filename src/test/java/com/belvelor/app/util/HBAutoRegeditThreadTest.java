package com.belvelor.app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.belvelor.TestHost;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.stubs.OperatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The silent registration that the start runs for a phone without an account. */
@RunWith(RobolectricTestRunner.class)
public class HBAutoRegeditThreadTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestHost.freshInstall();
	}

	@Test
	public void numberFromTheCarrierGatewayIsRegistered() {
		// the WAP access point that the thread selects is what the phone is connected through
		shadowOf(app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo()).setExtraInfo("cmwap");
		startAsTheStartDoes();
		assertRegistered(OperatorServer.subscriber);
	}

	@Test
	public void numberFromThePhoneIsRegistered() {
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13922220002");
		startAsTheStartDoes();
		assertRegistered("13922220002");
	}

	private static void startAsTheStartDoes() {
		// isWifi is static, so it outlives each test; it is set false before every start so both
		// tests begin from the same value.
		HBAutoRegeditThread.isWifi = false;
		new HBAutoRegeditThread().startAutoRegedit();
		// The registration finishes off the test thread, and a fresh install leaves the stored
		// password empty, so a non-empty password marks the point where the results can be
		// checked.
		TestHost.idleUntil(() -> !HBSystemInfo.getPassWord().equals(""));
	}

	private static void assertRegistered(String phone) {
		// OperatorServer.account takes an account name or a phone number; here it finds the
		// account by the phone it was registered for.
		OperatorServer.Account a = OperatorServer.account(phone);
		assertEquals(phone, HBSystemInfo.getUserPhone());
		// Joining account and password into one string shows both values in a single failure
		// message.
		assertEquals(a.account + "," + a.password, HBSystemInfo.getAccount() + "," + HBSystemInfo.getPassWord());
	}
}
