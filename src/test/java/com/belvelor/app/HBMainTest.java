package com.belvelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.belvelor.TestHost;
import com.belvelor.app.main.HBMainScreen;
import com.belvelor.app.main.WelcomeNewUser;
import com.belvelor.app.sys.HBSysSoftUpdateApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.stubs.OperatorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HBMainTest {
	private static final String OFFERED = OperatorServer.VERSION;

	@Before
	public void setUp() throws Exception {
		TestHost.freshInstall();
	}

	@After
	public void tearDown() {
		OperatorServer.VERSION = OFFERED;
		// The silent registration goes on after the first screen (its service first waits ten
		// seconds for a WAP network): let it store its account here, not in a later test.
		for (int i = 0; i < 2 && HBSystemInfo.getAccount().equals(""); i++) {
			TestHost.idleUntil(() -> !HBSystemInfo.getAccount().equals(""));
		}
	}

	@Test
	public void firstStartWithoutAnAccountOpensTheWelcome() {
		assertEquals(WelcomeNewUser.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void startWithAnAccountOpensTheContactsTab() {
		TestHost.signedIn();
		Intent first = start();
		assertEquals(HBMainScreen.class.getName(), first.getComponent().getClassName());
		assertEquals("contact", first.getStringExtra("key"));
	}

	@Test
	public void newerVersionOpensTheUpdateAndPushedBookmarksReachTheBrowser() {
		OperatorServer.VERSION = String.valueOf(Long.parseLong(OFFERED) + 1);
		Intent first = start();
		assertEquals(HBSysSoftUpdateApp.class.getName(), first.getComponent().getClassName());
		assertEquals(OperatorServer.VERSION, first.getStringExtra("new_version"));
		assertTrue(first.getBooleanExtra("remain", false));
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://browser/bookmarks"),
				new String[] { "title" }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("话费服务首页", c.getString(0));
		c.close();
	}

	/** Starts the app as the launcher does and returns the screen the splash opens. */
	private static Intent start() {
		Robolectric.buildActivity(HBMain.class).setup();
		Intent[] next = new Intent[1];
		TestHost.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}
