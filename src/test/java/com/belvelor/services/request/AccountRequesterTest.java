package com.belvelor.services.request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.belvelor.TestHost;
import com.belvelor.app.acc.HBAccSettingApp;
import com.belvelor.db.HBSQL;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.http.HBServerConn;
import com.belvelor.services.response.AccountResponser;
import com.belvelor.services.response.HelpResponser;
import com.belvelor.services.response.bean.CardObj;
import com.belvelor.services.response.bean.ComponentInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountRequesterTest {
	/**
	 * An Integer, so null can mean no message yet; send resets it before each request.
	 */
	private Integer what;
	private Object obj;
	/**
	 * Bound to the main looper, this handler sees a message only when send idles that looper.
	 */
	private final Handler handler = new Handler(getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			what = msg.what;
			obj = msg.obj;
		}
	};

	@Before
	public void setUp() throws Exception {
		TestHost.freshInstall();
	}

	@Test
	public void registeredPhoneSignsInWithTheAccountThatCameBack() throws Exception {
		TestHost.signedIn();
		AccountRequester signIn = new AccountRequester();
		// On success the first of the two codes comes back as what (104 here, 100 in the card
		// test). An error answer arrives as the server's error number instead, such as -1001.
		signIn.setParameter(handler, "0002", "", "", 104, 105);
		assertEquals(104, send(signIn));
		assertEquals("1", ((AccountResponser) obj).getUserLevel());
	}

	@Test
	public void wrongPasswordReachesTheCallerAsMinus1001() throws Exception {
		TestHost.signedIn();
		HBSystemInfo.setPassWord(HBSystemInfo.getPassWord() + "9");
		AccountRequester balance = new AccountRequester();
		balance.setParameter(handler, "0007", "", "", 100, 108);
		assertEquals(-1001, send(balance));
	}

	@Test
	public void cardTypesCarryTheirInputFields() throws Exception {
		TestHost.signedIn();
		AccountRequester cards = new AccountRequester();
		cards.setFillParameter(handler, "0003", "", "", "1", 100, 102);
		assertEquals(100, send(cards));
		CardObj card = ((AccountResponser) obj).getCardInfos().get(0);
		assertEquals("4", card.getCardIndex());
		ComponentInfo account = (ComponentInfo) card.getCompones().get(1);
		assertEquals(2, account.getType());
		assertEquals("4", account.getIndex());
		assertEquals("1", account.getAuthentication());
		assertEquals(5, card.getCompones().size());
	}

	@Test
	public void anAccountWithoutAStoredPasswordIsSentToTheAccountSettings() {
		ContentValues noPassword = new ContentValues();
		noPassword.putNull("password");
		// Nulls the stored password in the HBSystem row, so acc_mennage has an account but no
		// password and must open HBAccSettingApp.
		new HBSQL().update("HBSystem", noPassword, null, null);
		HBSystemInfo.setAccount("1001");
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		new HBServiceApp(handler, screen, false, true).acc_mennage("0007", "", "", 100, 108);
		assertEquals(HBAccSettingApp.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRefusedConnectionIsNoAnswer() {
		// Nothing listens on port 1, so the connection is refused and send answers -2.
		assertEquals(-2, new HBServerConn("GET", "http://127.0.0.1:1", "/gprs/ma.asp", "si=7").send());
	}

	@Test
	public void helpTextKeepsItsLineBreaksOnEveryRead() {
		HelpResponser help = new HelpResponser();
		help.setHelpContent("1. a\n2. b");
		// The extra read matters: "1. a\n2. b" still reads back with each line break doubled once,
		// not again on the second read.
		help.getHelpContent();
		assertEquals("1. a\n\n2. b", help.getHelpContent());
	}

	private int send(Runnable requester) throws Exception {
		what = null;
		new Thread(requester).start();
		// Up to 500 rounds of 20 ms, about 10 seconds. If no message arrives, what stays null and
		// unboxing it on return throws, which fails the test.
		for (int i = 0; i < 500 && what == null; i++) {
			Thread.sleep(20);
			// Idling delivers the messages that the requester thread posted to the main-looper
			// handler.
			shadowOf(getMainLooper()).idle();
		}
		return what;
	}
}
