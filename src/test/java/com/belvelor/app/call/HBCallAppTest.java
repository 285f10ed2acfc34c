/*
 * Drives the dial pad and the call-back screen end to end under Robolectric and checks what
 * reaches OperatorServer and the call log. The `typed` helper builds a fresh pad and enters
 * digits. The `called` helper presses call, builds the started `HBRingCallApp` from its intent,
 * waits for the call-back message, and checks the server record. The tests cover a corrected typed
 * number, refused input, the no-network dialog, and a number picked from a contact.
 */
package com.belvelor.app.call;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.belvelor.TestHost;
import com.belvelor.app.R;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.contacts.HBCurContactList;
import com.belvelor.app.contacts.manage.HBContactManage;
import com.belvelor.app.contacts.manage.HBContactManageTest;
import com.belvelor.app.contacts.manage.HBInitContact;
import com.belvelor.app.main.HBRecordScreen;
import com.belvelor.db.conf.HBRecordInfo;
import com.belvelor.db.util.HBRecordUtil;
import com.belvelor.stubs.OperatorServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HBCallAppTest {
	/**
	 * Indexed by digit value, so KEYS[3] is the button for '3'.
	 */
	private static final int[] KEYS = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
			R.id.seven, R.id.eight, R.id.nine };

	/**
	 * Builds a new pad each time, so each call starts from the pad's initial state and not from
	 * the previous pad's text.
	 */
	private static HBCallApp typed(String digits) {
		HBCallApp pad = Robolectric.buildActivity(HBCallApp.class).setup().get();
		// the pad shows the last called number again; delete drops it whole
		pad.findViewById(R.id.del).performClick();
		for (char c : digits.toCharArray()) {
			// c - '0' maps '0'..'9' to 0..9; any other character falls outside KEYS and throws.
			pad.findViewById(KEYS[c - '0']).performClick();
		}
		return pad;
	}

	/**
	 * Returns the ring screen once the call-back request has been answered; `own` is the signed-in
	 * account that the server record names as caller.
	 */
	private static HBRingCallApp called(HBCallApp pad, String own, String number) {
		pad.findViewById(R.id.call).performClick();
		shadowOf(getMainLooper()).idle();
		// The ring screen only exists once it is built from the intent the pad recorded as
		// started.
		HBRingCallApp calling = Robolectric.buildActivity(HBRingCallApp.class, shadowOf(pad).getNextStartedActivity()).setup().get();
		TextView msg = calling.findViewById(R.id.msg);
		// The message is set after an asynchronous request, so the test polls rather than
		// asserting right away.
		TestHost.idleUntil(() -> msg.getText().toString().equals("正在为您回拨，请注意接听来电。"));
		assertEquals("正在为您回拨，请注意接听来电。", msg.getText().toString());
		assertTrue(OperatorServer.account(own).records.contains("回拨 " + own + " → " + number));
		return calling;
	}

	@Test
	public void typedNumberIsCalledBackAndLoggedNewestFirst() throws Exception {
		TestHost.freshInstall();
		String own = TestHost.signedIn();
		HBRecordInfo earlier = new HBRecordInfo();
		earlier.name("10086");
		earlier.phone("10086");
		// One hour back, so this record is older than the call placed below and must sort second.
		earlier.date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3600000)));
		HBRecordUtil.saveRecord(earlier);

		// a 12-digit number with its last digit deleted and typed again
		HBCallApp pad = typed("075512345670");
		// Delete removes the trailing 0 and eight adds 8, so the number sent is 075512345678.
		pad.findViewById(R.id.del).performClick();
		pad.findViewById(R.id.eight).performClick();
		HBRingCallApp calling = called(pad, own, "075512345678");
		// the ringing call-back can't be answered on this host; it must not take the screen down
		shadowOf((TelephonyManager) calling.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, "02000000000");
		// Cancelling while the call state is ringing must still finish the screen.
		calling.findViewById(R.id.cancel_call).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(calling.isFinishing());

		ListView log = Robolectric.buildActivity(HBRecordScreen.class).setup().get().findViewById(R.id.callrecord_listview);
		Map<?, ?> newest = (Map<?, ?>) log.getAdapter().getItem(0);
		assertEquals("075512345678", newest.get("phone"));
		// The number has no contact, so the log row carries the fixed nickname shown here instead
		// of a name.
		assertEquals("未知", newest.get("nickname"));
		assertEquals("10086", ((Map<?, ?>) log.getAdapter().getItem(1)).get("phone"));

		// the cancelled call's timer, run out while a newer call waits, leaves that call's listener
		called(typed("13912345678"), own, "13912345678");
		// Runs the cancelled screen's timer by hand after a second call has started; the listener
		// flags on the shared TelephonyManager must stay at LISTEN_CALL_STATE.
		calling.new TimeClock().run();
		shadowOf(getMainLooper()).idle();
		assertEquals(PhoneStateListener.LISTEN_CALL_STATE,
				shadowOf((TelephonyManager) calling.getSystemService(Context.TELEPHONY_SERVICE)).getEventFlags());
	}

	@Test
	public void missingOrShortNumberIsRefused() throws Exception {
		TestHost.freshInstall();
		HBCallApp pad = typed("139");
		// A long press on delete clears the whole field, leaving nothing to call.
		pad.findViewById(R.id.del).performLongClick();
		pad.findViewById(R.id.call).performClick();
		assertEquals("请输入手机号码！", TestHost.toast());
		// Ten digits are one short, so this is refused as badly formed rather than missing.
		pad = typed("1391234567");
		pad.findViewById(R.id.call).performClick();
		assertEquals("输入的手机号码不规范！ ", TestHost.toast());
		// A refused number also empties the field, and no call screen is started.
		assertEquals("", ((TextView) pad.findViewById(R.id.call_phonenum)).getText().toString());
		assertNull(shadowOf(pad).getNextStartedActivity());
	}

	@Test
	public void noNetworkOkOpensOneSettingsScreen() throws Exception {
		TestHost.freshInstall();
		HBCallApp pad = typed("");
		// The dialog's OK must start exactly one settings activity; the second poll proving none
		// followed.
		new HBCallManage(pad).netErro();
		ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(pad).getNextStartedActivity().getAction());
		assertNull(shadowOf(pad).getNextStartedActivity());
	}

	@Test
	public void pickedContactsChosenNumberIsCalled() throws Exception {
		TestHost.freshInstall();
		String own = TestHost.signedIn();
		HBContactManageTest.contacts("张三:13800138000", "李四:13900000001:13900000002");
		new HBInitContact(RuntimeEnvironment.getApplication()).run();
		HBCallApp pad = typed("");
		pad.findViewById(R.id.addresslist).performClick();
		// the wait loads the contacts' details off the main thread
		HBContact li = HBContactManage.getContect_group().get("l").get(0);
		// Polls for up to 100 × 20 ms, about two seconds, because the phone numbers fill in on a
		// background thread.
		for (int i = 0; i < 100 && li.getPhone().isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals(2, li.getPhone().size());
		TestHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.sim_listview) != null);
		ListView contacts = ShadowDialog.getLatestDialog().findViewById(R.id.sim_listview);
		assertEquals("李四", ((HBCurContactList) contacts.getAdapter().getItem(0)).getName());
		// The first dialog picks the contact and the second dialog lists its numbers; position 1
		// is the second number.
		contacts.performItemClick(null, 0, 0);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sim_listview)).performItemClick(null, 1, 1);
		shadowOf(getMainLooper()).idle();
		assertEquals("李四\n13900000002", ((TextView) pad.findViewById(R.id.call_phonenum)).getText().toString());

		HBRingCallApp calling = called(pad, own, "13900000002");
		assertEquals("李四", ((TextView) calling.findViewById(R.id.call_phonenum)).getText().toString());
		// the pad shows the called contact again; calling again keeps the name
		calling = called(Robolectric.buildActivity(HBCallApp.class).setup().get(), own, "13900000002");
		assertEquals("李四", ((TextView) calling.findViewById(R.id.call_phonenum)).getText().toString());
		for (HBRecordInfo record : HBRecordUtil.getAllRecords()) {
			assertEquals("李四", record.name());
		}
	}
}
