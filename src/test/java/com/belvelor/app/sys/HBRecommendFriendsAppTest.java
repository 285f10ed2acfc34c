/*
 * Sends a friend recommendation through HBRecommendFriendsApp for a signed-in user. The form is
 * first fetched from OperatorServer by SystemRequester on its own thread, with the answer caught
 * by a handler on the main looper, and is then passed to the screen as the LIST and type extras.
 * Clicking send with an empty number brings no dialog; once a number is typed, the server's answer
 * is shown and the server records the recommendation.
 */
package com.belvelor.app.sys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.TestHost;
import com.belvelor.app.R;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.request.SystemRequester;
import com.belvelor.services.response.SystemResponser;
import com.belvelor.stubs.OperatorServer;

import java.io.Serializable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HBRecommendFriendsAppTest {

	@Test
	public void typedNumberIsSentAsTheRefereeAndTheAnswerShown() throws Exception {
		TestHost.freshInstall();
		TestHost.signedIn();
		// A one-element array lets the handler hand the response out to the test.
		final SystemResponser[] form = new SystemResponser[1];
		SystemRequester requester = new SystemRequester();
		requester.setParameter(new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				form[0] = (SystemResponser) msg.obj;
			}
		}, "0003", "", "", 103, 104);
		new Thread(requester).start();
		// The request runs off the main thread, so the looper has to keep turning until the
		// handler has received the reply.
		TestHost.idleUntil(() -> form[0] != null);

		Intent start = new Intent(RuntimeEnvironment.getApplication(), HBRecommendFriendsApp.class)
				.putExtra("LIST", (Serializable) form[0].getComponents()).putExtra("type", form[0].getActionType());
		HBRecommendFriendsApp app = Robolectric.buildActivity(HBRecommendFriendsApp.class, start).setup().get();
		// The label of component 0 becomes the note above the input.
		assertEquals(form[0].getComponents().get(0).getLabel(),
				((TextView) app.findViewById(R.id.recommend_note)).getText().toString());
		app.findViewById(R.id.right_but).performClick();
		// Sending with an empty input brings no dialog at all.
		assertNull(ShadowDialog.getLatestDialog());

		((EditText) app.findViewById(R.id.recommend_friends_input)).setText("13912345678");
		app.findViewById(R.id.right_but).performClick();
		TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.prompt_msg) != null);
		Dialog answer = ShadowDialog.getLatestDialog();
		assertEquals("推荐成功，已向13912345678发出邀请。",
				((TextView) answer.findViewById(R.id.prompt_msg)).getText().toString());
		assertTrue(OperatorServer.account(HBSystemInfo.getAccount()).records.contains("推荐 13912345678"));
	}
}
