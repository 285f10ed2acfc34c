/*
 * Walks the recharge and transfer screens, checks the prompt that each server answer raises, and
 * checks the record OperatorServer keeps. The `next` helper builds whichever activity a screen
 * started once its request has answered. The `answer` helper reads the latest prompt dialog and
 * then resets the dialog shadow, so each call waits for a new prompt. OperatorServer.paid and
 * stop/start are switched inside try/finally so later tests see the default unpaid, running
 * server.
 */
package com.belvelor.app.fill;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belvelor.TestHost;
import com.belvelor.app.R;
import com.belvelor.app.adapter.HBBankInfoAdapter;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBShowTipsApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.AccountResponser;
import com.belvelor.stubs.OperatorServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HBMainFillAppTest {
	/**
	 * The signed-in account, used both as recharge target and to find the server's records.
	 */
	private String account;

	@Before
	public void signIn() throws Exception {
		TestHost.freshInstall();
		TestHost.signedIn();
		account = HBSystemInfo.getAccount();
	}

	@Test
	public void mobileCardRechargeIsRefusedEmptySentUnpaidAndCreditedOncePaid() {
		HBMainFillApp hub = Robolectric.buildActivity(HBMainFillApp.class).setup().get();
		ListView menu = (ListView) hub.findViewById(R.id.fill_listview);
		// Menu row 2 opens the help tips with the fill_help string as its "key" extra.
		menu.performItemClick(null, 2, 2);
		assertEquals(hub.getString(R.string.fill_help), next(hub, HBShowTipsApp.class).getIntent().getStringExtra("key"));
		menu.performItemClick(null, 0, 0);
		HBFillListApp cards = next(hub, HBFillListApp.class);
		((ListView) cards.findViewById(R.id.fill_listview)).performItemClick(null, 0, 0);
		HBHandFillApp form = next(cards, HBHandFillApp.class);
		// The mobile-card form keeps its extra-field area hidden.
		assertEquals(View.GONE, form.findViewById(R.id.linear_fill).getVisibility());

		((EditText) form.findViewById(R.id.fill_password)).setText("123456789012345678");
		((EditText) form.findViewById(R.id.fill_money)).setText("50");
		form.findViewById(R.id.right_but).performClick();
		// An empty card number is refused locally; the record list stays empty, proving no request
		// was sent.
		assertTrue(ShadowToast.showedCustomToast("您输入的充值卡为空，请输入充值卡卡号。", R.id.prompt_id));
		assertTrue(OperatorServer.account(account).records.isEmpty());

		((EditText) form.findViewById(R.id.fill_cardnum)).setText("13579246801357924");
		form.findViewById(R.id.right_but).performClick();
		assertEquals("计费系统未确认付款，50元未到账，请稍后查询余额。", answer());
		// While the server is unpaid, the record ends "未付款" and the prompt says the 50 is not yet
		// credited.
		assertEquals("充值卡1 13579246801357924 50元 → " + account + " 未付款", OperatorServer.account(account).records.get(0));

		OperatorServer.paid = true;
		try {
			form.findViewById(R.id.right_but).performClick();
			assertEquals("充值成功，账号" + account + "已到账50元，当前余额50元。", answer());
		} finally {
			// Reset even on failure, so other tests run against an unpaid server.
			OperatorServer.paid = false;
		}
		final AccountResponser[] balance = new AccountResponser[1];
		// Asks for the balance directly; the handler keeps the response object so the test can
		// read its text.
		new HBServiceApp(new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				balance[0] = (AccountResponser) msg.obj;
			}
		}, form).acc_mennage("0007", "", "", 100, 108);
		// After one paid recharge of 50 the balance must read 50.
		TestHost.idleUntil(() -> balance[0] != null);
		assertEquals("您的账户余额：50元", balance[0].getLeaveMoneyInfo());
	}

	@Test
	public void otherCardFormFromTheServerRefusesAnUnconfirmedAccountAndSends0005() {
		HBFillListApp cards = Robolectric.buildActivity(HBFillListApp.class,
				new Intent().putExtra("CHARGE_SELF", false)).setup().get();
		((ListView) cards.findViewById(R.id.fill_listview)).performItemClick(null, 2, 2);
		HBOtherFillApp types = next(cards, HBOtherFillApp.class);
		((ListView) types.findViewById(R.id.fill_listview)).performItemClick(null, 0, 0);
		HBHandOtherFillApp form = next(types, HBHandOtherFillApp.class);
		assertEquals("骏网一卡通", ((TextView) form.findViewById(R.id.center_text)).getText().toString());
		LinearLayout fields = (LinearLayout) form.findViewById(R.id.linear_fill);
		// Field order is account, repeated account, card number, password and amount; "1000" makes
		// the two accounts differ.
		String[] typed = { account, "1000", "1234567890123456", "6543210987654321", "30" };
		for (int i = 0; i < typed.length; i++) {
			((EditText) ((LinearLayout) fields.getChildAt(i)).getChildAt(1)).setText(typed[i]);
		}
		form.findViewById(R.id.right_but).performClick();
		assertTrue(ShadowToast.showedCustomToast("两次的输充值账号不一致，请重新输入。", R.id.prompt_id));

		((EditText) ((LinearLayout) fields.getChildAt(1)).getChildAt(1)).setText(account);
		form.findViewById(R.id.right_but).performClick();
		assertEquals("计费系统未确认付款，30元未到账，请稍后查询余额。", answer());
		assertEquals("充值卡4 1234567890123456 30元 → " + account + " 未付款", OperatorServer.account(account).records.get(0));
	}

	@Test
	public void bankListShowsTheStandInsAccountsAndAFailedHelpShowsItsDescription() throws Exception {
		HBTransAccApp transfer = Robolectric.buildActivity(HBTransAccApp.class).setup().get();
		transfer.findViewById(R.id.tranaccinfo_id).performClick();
		HBTransAcckInfoApp info = next(transfer, HBTransAcckInfoApp.class);
		ListView banks = (ListView) info.findViewById(R.id.transacc_info_listview);
		// The bank list shows the four accounts the server returned; row 3 is the last.
		assertEquals(4, banks.getAdapter().getCount());
		View row = banks.getAdapter().getView(3, null, banks);
		assertEquals("招商银行", ((TextView) row.findViewById(R.id.bank_name)).getText().toString());
		assertEquals("6225880010000004", ((TextView) row.findViewById(R.id.bank_acc)).getText().toString());
		// An adapter built from a Context alone has no rows.
		banks.setAdapter(new HBBankInfoAdapter(info)); // the Context-only form starts empty
		assertEquals(0, banks.getCount());

		// With the server stopped, the request fails and the prompt shows HBDefine.ERRO_NOTE; the
		// server is restarted in finally.
		OperatorServer.stop();
		try {
			transfer.findViewById(R.id.phone_bank_tranc_id).performClick();
			assertEquals(HBDefine.ERRO_NOTE, answer());
		} finally {
			OperatorServer.start();
		}
	}

	@Test
	public void transferNoticeCarriesTheChosenBanksCode() {
		HBTransAccApp transfer = Robolectric.buildActivity(HBTransAccApp.class).setup().get();
		transfer.findViewById(R.id.sendtranaccmsg_id).performClick();
		HBSendTransMessageApp notice = next(transfer, HBSendTransMessageApp.class);
		assertEquals(account, ((EditText) notice.findViewById(R.id.card_number)).getText().toString());
		((EditText) notice.findViewById(R.id.money)).setText("100");
		// Tapping the second bank must uncheck the first, so only one bank code is sent.
		notice.findViewById(R.id.traffic_bank_check).performClick();
		notice.findViewById(R.id.chinabank).performClick();
		assertFalse(((RadioButton) notice.findViewById(R.id.traffic_bank_check)).isChecked());
		assertTrue(((RadioButton) notice.findViewById(R.id.china_bank_check)).isChecked());
		notice.findViewById(R.id.right_but).performClick();
		assertEquals("计费系统未确认付款，100元未到账，请稍后查询余额。", answer());
		List<String> records = OperatorServer.account(account).records;
		// The notice record carries the chosen bank's code, the account and the amount.
		assertEquals("转账通知 BOC," + account + ",100 100元 → " + account + " 未付款", records.get(0));
	}

	/** The screen the activity started (waiting for a request that starts it), created. */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		TestHost.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The text of the next prompt dialog, once the request's answer shows it. */
	private static String answer() {
		TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.prompt_msg) != null);
		String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.prompt_msg)).getText().toString();
		// Clearing the shadow means the next call waits for a new dialog instead of rereading this
		// one.
		ShadowDialog.reset();
		return text;
	}
}
