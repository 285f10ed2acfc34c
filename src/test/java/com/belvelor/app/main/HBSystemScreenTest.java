/*
 * Walks the rows of HBSystemScreen for a signed-in user and checks which screen each row starts
 * and the extras it carries. Rows 0 to 2 carry what OperatorServer answered, rows 3 and 4 carry
 * texts from string arrays, and the last case makes the server reject the password. open clicks a
 * row and then polls the main looper until the screen starts something, so it works for rows
 * answered later as well as for rows answered at once.
 */
package com.belvelor.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.belvelor.TestHost;
import com.belvelor.app.R;
import com.belvelor.app.acc.HBAccSettingApp;
import com.belvelor.app.sys.HBRecommendFriendsApp;
import com.belvelor.app.sys.HBSysSoftUpdateApp;
import com.belvelor.app.util.HBShowTipsApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.response.bean.ComponentInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HBSystemScreenTest {
	private HBSystemScreen screen;

	@Before
	public void signedInOnTheSystemScreen() throws Exception {
		TestHost.freshInstall();
		TestHost.signedIn();
		screen = Robolectric.buildActivity(HBSystemScreen.class).setup().get();
	}

	/** Clicks the menu row and waits for the screen it opens. */
	private Intent open(int row) {
		ListView list = (ListView) screen.findViewById(R.id.sys_listview);
		// Unlike the other clicks in these tests, this one passes a freshly built row view for
		// that position rather than null.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// A one-element array lets the lambda hand the started intent out to open.
		final Intent[] next = new Intent[1];
		TestHost.idleUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void offersShowTheServersTextUnderTheRowsName() {
		Intent tips = open(0);
		assertEquals(HBShowTipsApp.class.getName(), tips.getComponent().getClassName());
		// The offer text begins with the row's name and a full-width colon, and that name is also
		// the title.
		assertTrue(tips.getStringExtra("key").startsWith("本期优惠："));
		assertEquals("本期优惠", tips.getStringExtra("title"));
	}

	@Test
	public void recommendOpensTheFormTheServerSent() {
		Intent form = open(1);
		assertEquals(HBRecommendFriendsApp.class.getName(), form.getComponent().getClassName());
		// The type and the component list come straight from the server's reply; item 1 is the
		// field labelled for the friend's number.
		assertEquals("0002", form.getStringExtra("type"));
		List<?> items = (List<?>) form.getSerializableExtra("LIST");
		assertEquals("好友号码", ((ComponentInfo) items.get(1)).getLabel());
	}

	@Test
	public void updateOpensTheUpdateScreenWithTheServersAnswer() {
		Intent update = open(2);
		assertEquals(HBSysSoftUpdateApp.class.getName(), update.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8088/update.apk", update.getStringExtra("url"));
		// The description has to name the new version, and remain is read with a default of true,
		// so a missing extra would fail the check.
		assertTrue(update.getStringExtra("describ").contains(update.getStringExtra("new_version")));
		assertFalse(update.getBooleanExtra("remain", true));
	}

	@Test
	public void helpAndAboutShowTheirTexts() {
		String[] help = screen.getResources().getStringArray(R.array.cent_help);
		Bundle extras = open(3).getExtras();
		// help's three entries map to key, title and qq in that order; joining both sides checks
		// the order but not where each string ends.
		assertEquals(help[0] + help[1] + help[2], extras.getString("key") + extras.getString("title") + extras.getString("qq"));
		String[] about = screen.getResources().getStringArray(R.array.soft_about);
		extras = open(4).getExtras();
		assertEquals(String.join("", about),
				extras.getString("key") + extras.getString("title") + extras.getString("qq") + extras.getString("bottom"));
	}

	@Test
	public void wrongPasswordLeadsToTheAccountSettingsAndBackToTheMainScreen() {
		// With the stored password changed, clicking row 1 brings the server's error prompt
		// instead of the form.
		HBSystemInfo.setPassWord("wrong");
		ListView list = (ListView) screen.findViewById(R.id.sys_listview);
		list.performItemClick(null, 1, 1);
		TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.prompt_msg) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("密码错误，请重新设置您的账号密码。", ((TextView) dialog.findViewById(R.id.prompt_msg)).getText().toString());
		dialog.findViewById(R.id.cancelbtn).performClick();
		TestHost.idleUntil(() -> false);
		assertEquals(HBAccSettingApp.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Back from the system screen opens HBMainScreen and finishes this screen.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HBMainScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
