/*
 * The start of the program on its host, Robolectric; not part of the app. stubs/run-app runs it
 * (surefire, -Dtest=AppLauncher) after starting the operator stand-in: it registers the provider
 * stand-ins, starts HBMain as the launcher does and prints each screen it reaches, the activity
 * and its visible texts, up to the first screen after the splash.
 */
package com.belvelor.stubs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.belvelor.app.HBMain;

import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		try {
			OperatorServer.start();
		} catch (BindException e) {
			System.out.println("Port " + OperatorServer.PORT + " is taken: using the operator stand-in already running there");
		}
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(ApnProvider.class, "telephony");
		Robolectric.setupContentProvider(BookmarksProvider.class, "browser");
		hostActivityGroups();
		Intent next = nextScreen(Robolectric.buildActivity(HBMain.class).setup().get());
		Activity first = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		shadowOf(getMainLooper()).idle();
		System.out.println("Screen " + first.getClass().getName() + ": " + texts(first.getWindow().getDecorView()));
	}

	/**
	 * Robolectric's ActivityThread has no system context, which SDK 35 reads for its SDK-sandbox
	 * check while it starts an ActivityGroup's child (the tab bodies): turn that check off.
	 */
	public static void hostActivityGroups() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/**
	 * Runs the main looper until the screen starts another, for at most 30 seconds, printing the
	 * screen whenever its texts change, and returns the other's intent. The app interrupts the
	 * main thread after some switches, which a phone's looper ignores: so does this wait.
	 */
	private static Intent nextScreen(Activity screen) throws InterruptedException {
		String shown = "";
		Intent next = null;
		for (int i = 0; i < 1500 && next == null; i++) {
			if (!shown.equals(shown = texts(screen.getWindow().getDecorView()))) {
				System.out.println("Screen " + screen.getClass().getName() + ": " + shown);
			}
			shadowOf(getMainLooper()).idle();
			Thread.interrupted();
			Thread.sleep(20);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next == null) {
			throw new AssertionError(screen.getClass().getName() + " opened no screen within 30 seconds");
		}
		return next;
	}

	/** The texts of the visible text views under v, in order, separated by " | ". */
	private static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		String s = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String child = texts(((ViewGroup) v).getChildAt(i));
			s = s.isEmpty() ? child : child.isEmpty() ? s : s + " | " + child;
		}
		return s;
	}
}
