/*
 * Checks the multi-party call screen, opened inside HBMainScreen by the "multchat" key. Six
 * contacts are tapped in list order, and a sixth choice must be refused with a toast. The five
 * chosen numbers must reach OperatorServer as five call-back records, in the order they were
 * picked.
 */
package com.belvelor.app.call;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.belvelor.TestHost;
import com.belvelor.app.R;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.contacts.manage.HBContactManageTest;
import com.belvelor.app.contacts.manage.HBInitContact;
import com.belvelor.app.main.HBMainScreen;
import com.belvelor.stubs.OperatorServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HBMultChatAppTest {

	@Test
	public void sixthNumberIsRefusedAndTheFiveGoInOneRequest() throws Exception {
		TestHost.freshInstall();
		String own = TestHost.signedIn();
		HBContactManageTest.contacts("A:13900000001", "B:13900000002", "C:13900000003", "D:13900000004",
				"E:13900000005", "F:13900000006");
		new HBInitContact(RuntimeEnvironment.getApplication()).run();
		HBMultChatApp mult = (HBMultChatApp) Robolectric.buildActivity(HBMainScreen.class, new Intent().putExtra("key", "multchat"))
				.setup().get().getLocalActivityManager().getCurrentActivity();
		ListView list = mult.findViewById(R.id.tongxunlu_list);
		// Row 0 is skipped, and rows with an empty display name are not contacts, so only the six
		// people are tapped.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			if (!((HBContact) list.getAdapter().getItem(i)).getDisplayName().equals("")) {
				list.performItemClick(null, i, i);
			}
		}
		// The sixth tap is refused, leaving five numbers chosen.
		assertEquals("最多只能选择5个被叫号码！", TestHost.toast());

		mult.findViewById(R.id.menu_layout).performClick();
		Dialog chosen = ShadowDialog.getLatestDialog();
		// The chosen-numbers dialog lists exactly the five accepted numbers.
		assertEquals(5, ((ListView) chosen.findViewById(R.id.multcall_dialog_listview)).getAdapter().getCount());
		chosen.findViewById(R.id.callbtn).performClick();
		// Waits until all five records arrive, then compares them in order, the first tapped
		// number first.
		TestHost.idleUntil(() -> OperatorServer.account(own).records.size() == 5);
		List<String> called = new ArrayList<String>();
		for (int i = 1; i <= 5; i++) {
			called.add("回拨 " + own + " → 1390000000" + i);
		}
		assertEquals(called, OperatorServer.account(own).records);
	}
}
