/*
 * Checks the call log's edit and clear actions on HBRecordScreen against the records HBRecordUtil
 * keeps. Two calls to one number are saved, one row is deleted in edit mode, and then the clear
 * popup empties both the list and the store.
 */
package com.belvelor.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.belvelor.TestHost;
import com.belvelor.app.R;
import com.belvelor.db.conf.HBRecordInfo;
import com.belvelor.db.util.HBRecordUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HBRecordScreenTest {

	@Test
	public void editDeletesARecordAndClearEmptiesTheLog() throws Exception {
		TestHost.freshInstall();
		for (int i = 1; i <= 2; i++) {
			HBRecordInfo record = new HBRecordInfo();
			record.name("13912345670");
			record.phone("13912345670");
			record.date("2026-01-0" + i + " 10:00:00");
			HBRecordUtil.saveRecord(record);
		}
		HBRecordScreen log = Robolectric.buildActivity(HBRecordScreen.class).setup().get();
		ListView rows = log.findViewById(R.id.callrecord_listview);
		// The left title button switches the list into edit mode; the item click then marks row 0,
		// and rebuilding its view exposes the delete button.
		log.findViewById(R.id.left_noback_but).performClick();
		rows.performItemClick(null, 0, 0);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.record_del_okbtn).performClick();
		// Row 0 held the second record saved, because the one left is the first.
		assertEquals(1, rows.getAdapter().getCount());
		// only the row's own call is deleted, not the other call to that number
		assertEquals("2026-01-01 10:00:00", HBRecordUtil.getAllRecords().get(0).date());

		// The right title button opens a popup whose confirm button clears the whole log.
		log.findViewById(R.id.right_noback_but).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.callrecord_flush_ok).performClick();
		assertEquals(0, rows.getAdapter().getCount());
		assertTrue(HBRecordUtil.getAllRecords().isEmpty());
	}
}
