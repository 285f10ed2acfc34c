/*
 * Checks where WelcomeNewUser leads: its now button opens HBGuideUser, while its later button and
 * the back key both open HBMainScreen on the contacts tab. Each choice runs on a new
 * WelcomeNewUser built by after, which also checks that the welcome screen finishes itself.
 */
package com.belvelor.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.belvelor.TestHost;
import com.belvelor.app.R;
import com.belvelor.app.acc.HBGuideUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeNewUserTest {

	@Test
	public void nowOpensTheGuideLaterAndBackOpenTheContactsTab() throws Exception {
		TestHost.freshInstall();
		assertEquals(HBGuideUser.class.getName(), after(R.id.now_call_but).getComponent().getClassName());
		// 0 stands for the back key in after.
		for (int choice : new int[] { R.id.later_call_but, 0 }) {
			Intent next = after(choice);
			assertEquals(HBMainScreen.class.getName(), next.getComponent().getClassName());
			assertEquals("contact", next.getStringExtra("key"));
		}
	}

	/** The screen that WelcomeNewUser opens, and ends itself for, on the button with this id or, for 0, on back. */
	private static Intent after(int button) {
		WelcomeNewUser welcome = Robolectric.buildActivity(WelcomeNewUser.class).setup().get();
		// Back is sent as a key-down only, straight to onKeyDown.
		if (button == 0) {
			welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else {
			welcome.findViewById(button).performClick();
		}
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}
}
