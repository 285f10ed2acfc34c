/*
 * Drives HBMainScreen through Robolectric: its bottom tabs, the "more" popup and the exit prompt.
 * Each case builds a main screen on the contacts tab with contactsTab and acts on it through two
 * helpers: touch sends a bare touch-down to a view, and more opens the popup and clicks one grid
 * entry. assertBody compares the hosted body activity with the frame's only child, so a tab switch
 * must both start the new body and swap its view in.
 */
package com.belvelor.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.belvelor.TestHost;
import com.belvelor.app.R;
import com.belvelor.app.call.HBCallApp;
import com.belvelor.app.call.HBContactApp;
import com.belvelor.app.call.HBMultChatApp;
import com.belvelor.app.fill.HBMainFillApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class HBMainScreenTest {
	@Before
	public void setUp() throws Exception {
		TestHost.freshInstall();
	}

	@Test
	public void eachTabSwapsTheBody() {
		HBMainScreen main = contactsTab();
		assertBody(main, HBContactApp.class);
		// tabs[i] pairs with bodies[i], and the last pair returns to contacts, so a body that was
		// already shown must come back after three other tabs.
		int[] tabs = { R.id.bottom_call, R.id.bottom_mult_chat, R.id.bottom_fill, R.id.bottom_myfriends };
		Class<?>[] bodies = { HBCallApp.class, HBMultChatApp.class, HBMainFillApp.class, HBContactApp.class };
		for (int i = 0; i < tabs.length; i++) {
			touch(main, tabs[i]);
			assertBody(main, bodies[i]);
		}
	}

	@Test
	public void eachMoreEntryOpensItsScreen() {
		// Popup position i opens screens[i]; position 4 restarts HBMainScreen itself, and position
		// 5 is the exit entry used in exitAsksBeforeEnding.
		Class<?>[] screens = { HBSMSScreen.class, HBRecordScreen.class, HBAccountScreen.class, HBSystemScreen.class, HBMainScreen.class };
		for (int i = 0; i < screens.length; i++) {
			// A new main screen is built for each entry, since each pick finishes the screen it
			// was made on.
			HBMainScreen main = contactsTab();
			more(main, i);
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertTrue(main.isFinishing());
			// Building the target from the very intent main sent checks that the target sets up
			// from it.
			Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
		}
	}

	@Test
	public void exitAsksBeforeEnding() {
		HBMainScreen main = contactsTab();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.exit_msg), ((TextView) ask.findViewById(R.id.prompt_msg)).getText().toString());
		ask.findViewById(R.id.cancelbtn).performClick();
		assertFalse(main.isFinishing());

		// The popup's sixth entry shows the same prompt, and the process stays alive until ok is
		// pressed.
		more(main, 5);
		ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		ask.findViewById(R.id.okbtn).performClick();
		// What the ok click posts to the main looper has to run before finishing and the kill can
		// be checked.
		shadowOf(main.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** The frame's body is the window of the screen it started last, of this class. */
	private static void assertBody(HBMainScreen main, Class<?> screen) {
		Activity body = main.getLocalActivityManager().getCurrentActivity();
		assertEquals(screen, body.getClass());
		FrameLayout frame = (FrameLayout) main.findViewById(R.id.containerBody);
		// Exactly one child, so old bodies have to be removed from the frame rather than stacked
		// under the new one.
		assertEquals(1, frame.getChildCount());
		assertSame(body.getWindow().getDecorView(), frame.getChildAt(0));
	}

	private static HBMainScreen contactsTab() {
		return Robolectric.buildActivity(HBMainScreen.class, new Intent().putExtra("key", "contact")).setup().get();
	}

	private static void touch(Activity screen, int id) {
		// Only ACTION_DOWN is sent, with no up event, so the tabs have to react on touch-down
		// alone.
		screen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** Opens the "more" popup and picks its entry at this position. */
	private static void more(Activity screen, int position) {
		touch(screen, R.id.bottom_more);
		GridView entries = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		entries.performItemClick(null, position, position);
	}
}
