package com.belvelor.services.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Telephony.Carriers;
import android.telephony.TelephonyManager;

import com.belvelor.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HBApnChangeTest {
	private static final Uri PREFERRED = Uri.parse("content://telephony/carriers/preferapn");

	@Test
	public void wapApnIsSelectedForTheGatewayThenRemovedAndTheOldOneAndWifiRestored() throws Exception {
		TestHost.freshInstall();
		Application app = RuntimeEnvironment.getApplication();
		ContentResolver cr = app.getContentResolver();
		ContentValues net = new ContentValues();
		net.put(Carriers.APN, "cmnet");
		ContentValues select = new ContentValues();
		// insert returns the new row's URI; parseId takes its id, and writing that id as apn_id to
		// preferapn selects the cmnet row.
		select.put("apn_id", ContentUris.parseId(cr.insert(Carriers.CONTENT_URI, net)));
		cr.update(PREFERRED, select, null, null);
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46000");
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);

		HBApnChange apn = new HBApnChange();
		assertTrue(apn.isMobile(app));
		apn.setAPNSetting(app);
		apn.closeWIFI(app);
		assertEquals("cmwap 127.0.0.1:8088 46000", preferred(cr));
		assertFalse(wifi.isWifiEnabled());

		apn.delInsertAPN(app, true);
		// The cmnet row was inserted with only an APN, so proxy, port and numeric read back as
		// null.
		assertEquals("cmnet null:null null", preferred(cr));
		Cursor all = cr.query(Carriers.CONTENT_URI, null, null, null, null);
		// A single row is left, so the cmwap row added by setAPNSetting was deleted, not merely
		// deselected.
		assertEquals(1, all.getCount());
		all.close();
		assertTrue(wifi.isWifiEnabled());
	}

	private static String preferred(ContentResolver cr) {
		Cursor c = cr.query(PREFERRED, new String[] { Carriers.APN, Carriers.PROXY, Carriers.PORT, Carriers.NUMERIC },
				null, null, null);
		c.moveToFirst();
		// Formats "apn proxy:port numeric"; a null column prints as "null" through string
		// concatenation.
		String s = c.getString(0) + " " + c.getString(1) + ":" + c.getString(2) + " " + c.getString(3);
		c.close();
		return s;
	}
}
