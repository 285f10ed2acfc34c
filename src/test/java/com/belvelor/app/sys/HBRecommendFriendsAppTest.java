package com.belvelor.app.sys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.db.util.HBSysInitData;
import com.belvelor.services.http.Net;
import com.belvelor.services.request.RegeditRequester;
import com.belvelor.services.request.SystemRequester;
import com.belvelor.services.response.AccountResponser;
import com.belvelor.services.response.SystemResponser;
import com.belvelor.stubs.OperatorServer;

import java.io.Serializable;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HBRecommendFriendsAppTest {
	private Object obj;
	private final Handler handler = new Handler(getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			obj = msg.obj;
		}
	};

	@After
	public void tearDown() {
		HBSystemInfo.setUserPhone("");
		HBSystemInfo.setAccount("");
		HBSystemInfo.setPassWord("");
	}

	@Test
	public void typedNumberIsSentAsTheRefereeAndTheAnswerShown() throws Exception {
		OperatorServer.start();
		new HBSysInitData();
		Net.currentNetType = Net.getNetType(RuntimeEnvironment.getApplication());
		HBSystemInfo.setUserPhone("139" + (10000000 + new Random().nextInt(90000000)));
		RegeditRequester regedit = new RegeditRequester();
		regedit.setParameter(handler, "0001");
		AccountResponser account = (AccountResponser) send(regedit);
		HBSystemInfo.setAccount(account.getAccount());
		HBSystemInfo.setPassWord(account.getPassword());
		SystemRequester form = new SystemRequester();
		form.setParameter(handler, "0003", "", "", 103, 104);
		SystemResponser recommend = (SystemResponser) send(form);

		Intent start = new Intent(RuntimeEnvironment.getApplication(), HBRecommendFriendsApp.class)
				.putExtra("LIST", (Serializable) recommend.getComponents()).putExtra("type", recommend.getActionType());
		HBRecommendFriendsApp app = Robolectric.buildActivity(HBRecommendFriendsApp.class, start).setup().get();
		assertEquals(recommend.getComponents().get(0).getLabel(),
				((TextView) app.findViewById(R.id.recommend_note)).getText().toString());
		app.findViewById(R.id.right_but).performClick();
		assertNull(ShadowDialog.getLatestDialog());

		((EditText) app.findViewById(R.id.recommend_friends_input)).setText("13912345678");
		app.findViewById(R.id.right_but).performClick();
		Dialog answer = null;
		for (int i = 0; i < 500 && answer == null; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			answer = d != null && d.findViewById(R.id.prompt_msg) != null ? d : null;
		}
		assertEquals("推荐成功，已向13912345678发出邀请。",
				((TextView) answer.findViewById(R.id.prompt_msg)).getText().toString());
		assertTrue(OperatorServer.account(account.getAccount()).records.contains("推荐 13912345678"));
	}

	private Object send(Runnable requester) throws Exception {
		obj = null;
		new Thread(requester).start();
		for (int i = 0; i < 500 && obj == null; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		return obj;
	}
}
