/*
 * Tests the call detail screen reached from the call log. The `detail` helper saves one record,
 * opens HBRecordScreen, taps its single row, and builds HBRecordDetailApp from the intent that
 * started. The setup loads one contact with two numbers, so one test starts from a number without
 * a contact and the other from that contact's second number.
 */
package com.belvelor.app.call;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvelor.TestHost;
import com.belvelor.app.R;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.contacts.manage.HBContactManageTest;
import com.belvelor.app.contacts.manage.HBInitContact;
import com.belvelor.app.main.HBMainScreen;
import com.belvelor.app.main.HBRecordScreen;
import com.belvelor.app.sms.HBCreateComMessageApp;
import com.belvelor.db.conf.HBRecordInfo;
import com.belvelor.db.util.HBRecordUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The detail of a call, opened from the call log. */
@RunWith(RobolectricTestRunner.class)
public class HBRecordDetailAppTest {

	@Before
	public void setUp() throws Exception {
		TestHost.freshInstall();
		HBContactManageTest.contacts("李四:13900000001:13900000002");
		new HBInitContact(RuntimeEnvironment.getApplication()).run();
	}

	/** Logs a call under the given name, as the call screen stores it, and opens its detail from the call log. */
	private static HBRecordDetailApp detail(String name, String phone) {
		HBRecordInfo record = new HBRecordInfo();
		record.name(name);
		record.phone(phone);
		record.date("2026-01-01 10:00:00");
		HBRecordUtil.saveRecord(record);
		HBRecordScreen log = Robolectric.buildActivity(HBRecordScreen.class).setup().get();
		((ListView) log.findViewById(R.id.callrecord_listview)).performItemClick(null, 0, 0);
		return Robolectric.buildActivity(HBRecordDetailApp.class, shadowOf(log).getNextStartedActivity()).setup().get();
	}

	@Test
	public void unknownNumberIsStarredUnderItsNumberAndShowsInTheContactsTab() {
		// For an unknown number, the name is the number itself, and the panel shows it as the
		// nickname.
		HBRecordDetailApp detail = detail("13912345670", "13912345670");
		assertEquals("13912345670", TestHost.text(detail, R.id.sel_nickname));
		detail.findViewById(R.id.collection_layout).performClick();
		assertEquals("联系人添加到收藏夹", TestHost.toast());

		HBMainScreen main = Robolectric.buildActivity(HBMainScreen.class).setup().get();
		ListView contacts = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.phone_list);
		// the search row, then each group: its heading and its contacts (the new one first)
		assertEquals(5, contacts.getCount());
		assertEquals("13912345670", ((HBContact) contacts.getItemAtPosition(2)).getDisplayName());
	}

	@Test
	public void messageToAChosenNumberOpensAnEmptyCompose() {
		HBRecordDetailApp detail = detail("李四", "13900000002");
		detail.findViewById(R.id.sms_layout).performClick();
		LinearLayout numbers = ShadowDialog.getLatestDialog().findViewById(R.id.phone_layout);
		// Row 1 is the contact's second number; the dialog reacts to a touch-up event rather than
		// a click.
		numbers.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Intent message = shadowOf(detail).getNextStartedActivity();
		assertEquals("13900000002", message.getStringExtra("PHONE"));
		HBCreateComMessageApp compose = Robolectric.buildActivity(HBCreateComMessageApp.class, message).setup().get();
		// Compose opens with the number passed in the "PHONE" extra and an empty body.
		assertEquals("", TestHost.text(compose, R.id.com_message_content));
	}
}
