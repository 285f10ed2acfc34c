package com.belvelor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.belvelor.app.R;

import com.belvelor.db.HBSQL;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.db.util.HBRecordUtil;
import com.belvelor.db.util.HBSMSUtil;
import com.belvelor.db.util.HBSysInitData;
import com.belvelor.db.util.HBSystemUtil;
import com.belvelor.db.util.HBUserUtil;
import com.belvelor.services.http.Net;
import com.belvelor.services.request.RegeditRequester;
import com.belvelor.services.response.AccountResponser;
import com.belvelor.stubs.ApnProvider;
import com.belvelor.stubs.BookmarksProvider;
import com.belvelor.stubs.AppLauncher;
import com.belvelor.stubs.ContactsProvider;
import com.belvelor.stubs.OperatorServer;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The host of the tests: each test starts as a fresh install on Robolectric, with the operator
 * stand-in running and the provider stand-ins registered.
 */
public final class TestHost {

	/**
	 * The app keeps its store connections and settings in static fields, which outlive a test in
	 * Robolectric's sandbox: point them at this test's application and empty them.
	 */
	public static void freshInstall() throws Exception {
		OperatorServer.start();
		AppLauncher.hostActivityGroups();
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(ApnProvider.class, "telephony");
		Robolectric.setupContentProvider(BookmarksProvider.class, "browser");
		for (Class<?> c : new Class<?>[] { HBSystemUtil.class, HBRecordUtil.class, HBSMSUtil.class, HBUserUtil.class }) {
			Field helper = c.getDeclaredField("helper");
			helper.setAccessible(true);
			helper.set(null, new HBSQL());
		}
		for (Field f : HBSystemInfo.class.getFields()) {
			if (f.getType() == String.class && !f.getName().equals("firmVersion")) {
				f.set(null, "");
			}
		}
		new HBSysInitData();
		Net.currentNetType = Net.getNetType(RuntimeEnvironment.getApplication());
	}

	/** Registers a new phone at the stand-in and stores the account and password it gives. */
	public static String signedIn() {
		String phone = "139" + (10000000 + new Random().nextInt(90000000));
		HBSystemInfo.setUserPhone(phone);
		final AccountResponser[] reply = new AccountResponser[1];
		RegeditRequester regedit = new RegeditRequester();
		regedit.setParameter(new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				assertEquals(0, msg.what);
				reply[0] = (AccountResponser) msg.obj;
			}
		}, "0001");
		new Thread(regedit).start();
		idleUntil(() -> reply[0] != null);
		HBSystemInfo.setAccount(reply[0].getAccount());
		HBSystemInfo.setPassWord(reply[0].getPassword());
		return phone;
	}

	/** The text of HBDialogApp's latest bottom notice. */
	public static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.prompt_id)).getText().toString();
	}

	/** The text of a view in an activity or a dialog, or null when it has no such view. */
	public static String text(Object window, int id) {
		TextView view = (TextView) (window instanceof Dialog ? ((Dialog) window).findViewById(id) : ((Activity) window).findViewById(id));
		return view == null ? null : view.getText().toString();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.interrupted(); // the app's handlers interrupt the thread they run on, here the test's
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(getMainLooper()).idle();
	}
}
