package com.belvelor.services.request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Message;

import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.db.util.HBSysInitData;
import com.belvelor.services.http.Net;
import com.belvelor.services.response.AccountResponser;
import com.belvelor.services.response.bean.CardObj;
import com.belvelor.services.response.bean.ComponentInfo;
import com.belvelor.stubs.OperatorServer;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountRequesterTest {
	private Integer what;
	private Object obj;
	private final Handler handler = new Handler(getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			what = msg.what;
			obj = msg.obj;
		}
	};

	@Before
	public void setUp() throws Exception {
		OperatorServer.start();
		new HBSysInitData();
		Net.currentNetType = Net.getNetType(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		// the settings row outlives a test (the store keeps one connection), so leave it as found
		HBSystemInfo.setUserPhone("");
		HBSystemInfo.setAccount("");
		HBSystemInfo.setPassWord("");
	}

	@Test
	public void registeredPhoneSignsInWithTheAccountThatCameBack() throws Exception {
		register();
		AccountRequester signIn = new AccountRequester();
		signIn.setParameter(handler, "0002", "", "", 104, 105);
		assertEquals(104, send(signIn));
		assertEquals("1", ((AccountResponser) obj).getUserLevel());
	}

	@Test
	public void wrongPasswordReachesTheCallerAsMinus1001() throws Exception {
		register();
		HBSystemInfo.setPassWord(HBSystemInfo.getPassWord() + "9");
		AccountRequester balance = new AccountRequester();
		balance.setParameter(handler, "0007", "", "", 100, 108);
		assertEquals(-1001, send(balance));
	}

	@Test
	public void cardTypesCarryTheirInputFields() throws Exception {
		register();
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

	private void register() throws Exception {
		HBSystemInfo.setUserPhone("139" + (10000000 + new Random().nextInt(90000000)));
		RegeditRequester regedit = new RegeditRequester();
		regedit.setParameter(handler, "0001");
		assertEquals(0, send(regedit));
		HBSystemInfo.setAccount(((AccountResponser) obj).getAccount());
		HBSystemInfo.setPassWord(((AccountResponser) obj).getPassword());
	}

	private int send(Runnable requester) throws Exception {
		what = null;
		new Thread(requester).start();
		for (int i = 0; i < 500 && what == null; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		return what;
	}
}
