/*
 * Exercises the messaging screens against OperatorServer for a signed-in user: composing to picked
 * contacts, replying in a conversation, editing, popular messages and mail. Screens are built with
 * start, and the conversation list is reached as the activity HBSMSScreen hosts, so each call to
 * conversations gives a fresh list. Sends finish later, so answer and pageTitle poll the looper
 * until the expected dialog appears, and a compose or detail screen finishes only once the ok on
 * its answer dialog has been pressed.
 */
package com.belvelor.app.sms;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belvelor.TestHost;
import com.belvelor.app.R;
import com.belvelor.app.main.HBSMSScreen;
import com.belvelor.app.contacts.manage.HBContactManageTest;
import com.belvelor.app.contacts.manage.HBInitContact;
import com.belvelor.db.conf.HBSMSInfo;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.db.util.HBSMSUtil;
import com.belvelor.stubs.OperatorServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HBMessagesTest {

	@Before
	public void setUp() throws Exception {
		TestHost.freshInstall();
		TestHost.signedIn();
	}

	@Test
	public void messageToTwoPickedContactsIsSentAndShowsAsTwoConversations() {
		HBContactManageTest.contacts("张三:13900000001", "李四:13900000002");
		// HBInitContact runs on this thread, so the contacts are loaded before the picker opens.
		new HBInitContact(RuntimeEnvironment.getApplication()).run();
		HBComMessageApp list = conversations();
		list.findViewById(R.id.sms_new).performClick();
		HBCreateComMessageApp compose = start(HBCreateComMessageApp.class, shadowOf(list).getNextStartedActivity());
		compose.findViewById(R.id.com_message_send).performClick();
		// Each empty field is refused with a toast before anything is sent.
		assertEquals("收件人为空，请重新输入。", TestHost.toast());
		compose.findViewById(R.id.com_message_contact_btn).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView contacts = (ListView) picker.findViewById(R.id.sim_listview);
		contacts.performItemClick(null, 0, 0);
		contacts.performItemClick(null, 1, 1);
		picker.findViewById(R.id.okbtn).performClick();
		shadowOf(getMainLooper()).idle();
		// The picker's ok writes the chosen names into the recipient field, separated by commas;
		// idling lets that posted update run.
		assertEquals("李四,张三", TestHost.text(compose, R.id.com_message_toFriend));
		compose.findViewById(R.id.com_message_send).performClick();
		assertEquals("短信内容为空，请输入短信内容再发送。", TestHost.toast());

		((TextView) compose.findViewById(R.id.com_message_content)).setText("你好");
		compose.findViewById(R.id.com_message_send).performClick();
		assertEquals("短信已发送", answer());
		// The server keeps one record per recipient, so one send reaches both numbers.
		assertTrue(OperatorServer.account(HBSystemInfo.getAccount()).records
				.containsAll(Arrays.asList("短信 13900000001：你好", "短信 13900000002：你好")));
		ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(compose.isFinishing());
		ListView rows = (ListView) list.findViewById(R.id.msg_main_listview);
		// Three rows, of which rows 0 and 1 are the two new conversations, in either order.
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals(new HashSet<Object>(Arrays.asList("张三", "李四")),
				new HashSet<Object>(Arrays.asList(row(rows, 0).get("NAME"), row(rows, 1).get("NAME"))));

		list.findViewById(R.id.sms_edit).performClick();
		rows.performItemClick(null, 0, 0);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.msg_list_okbtn).performClick();
		assertEquals(2, rows.getAdapter().getCount());
		// Deleting a conversation in edit mode also removes its message from the store, leaving
		// one of the two.
		assertEquals(1, HBSMSUtil.getAllSMS().size());
	}

	@Test
	public void replyAppearsInItsConversation() {
		HBSMSInfo first = new HBSMSInfo();
		first.address("13900000001");
		first.person("张三");
		// Saved straight into the store, so the conversation exists before the list is opened.
		first.date("2020-01-01   09:00:00");
		first.body("在吗");
		HBSMSUtil.saveSMS(first);
		HBComMessageApp list = conversations();
		((ListView) list.findViewById(R.id.msg_main_listview)).performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		HBMessageDetailApp detail = start(HBMessageDetailApp.class, open);
		assertEquals("张三", TestHost.text(detail, R.id.center_text));
		((TextView) detail.findViewById(R.id.detail_message_content)).setText("在的");
		detail.findViewById(R.id.detail_message_send).performClick();
		assertEquals("短信已发送", answer());
		ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(detail.isFinishing());

		// Reopening the detail from the same intent shows the reply as row 0, above the first
		// message.
		ListView messages = (ListView) start(HBMessageDetailApp.class, open).findViewById(R.id.msg_detail_listview);
		assertEquals(2, messages.getAdapter().getCount());
		assertEquals("在的", row(messages, 0).get("CONTENT"));
		ListView rows = (ListView) conversations().findViewById(R.id.msg_main_listview);
		// The list's row for this conversation now shows the reply as its content.
		assertEquals("在的", row(rows, 0).get("CONTENT"));
	}

	@Test
	public void conversationWithoutMessagesOffersNoEditing() {
		HBMessageDetailApp detail = start(HBMessageDetailApp.class, new Intent().putExtra("PHONE", "13900000009").putExtra("NAME", "王五"));
		// With no stored messages for that number, the edit button is disabled.
		assertFalse(detail.findViewById(R.id.right_but).isEnabled());
	}

	@Test
	public void popularMessageFillsTheComposeScreen() {
		HBCreateComMessageApp compose = start(HBCreateComMessageApp.class, null);
		compose.findViewById(R.id.rainmsg_btn).performClick();
		HBRainMessageListApp popular = start(HBRainMessageListApp.class, shadowOf(compose).getNextStartedActivity());
		((ListView) popular.findViewById(R.id.rainsms_listview)).performItemClick(null, 1, 1);
		// Picking row 1 opened a dialog holding a page of messages; raim_but_last brings the next
		// page, and picking an entry there opens a new compose screen.
		assertEquals("第一页", pageTitle());
		ShadowDialog.getLatestDialog().findViewById(R.id.raim_but_last).performClick();
		assertEquals("当前页码：2", pageTitle());
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.raim_dilog_listview)).performItemClick(null, 0, 0);

		HBCreateComMessageApp filled = start(HBCreateComMessageApp.class, shadowOf(popular).getNextStartedActivity());
		assertEquals("忙碌之余，别忘了休息。", TestHost.text(filled, R.id.com_message_content));
		assertEquals("新建流行短信", TestHost.text(filled, R.id.back_center_text));
		// The first compose screen finishes, leaving only the filled one.
		assertTrue(compose.isFinishing());
	}

	@Test
	public void mailWithBadAddressIsRefusedAndGoodOneStartsTheChooser() {
		HBSendEmailApp mail = mail("ann@");
		assertEquals("您的GMail邮箱地址不规范", TestHost.text(ShadowDialog.getLatestDialog(), R.id.prompt_msg));
		// A malformed address only brings a prompt, and nothing is started.
		assertNull(shadowOf(mail).getNextStartedActivity());

		Intent chooser = shadowOf(mail("ann@example.com")).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps an ACTION_SEND intent that carries the address as a one-element array
		// and the typed subject.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { "ann@example.com" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("见面", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	private static HBSendEmailApp mail(String address) {
		HBSendEmailApp mail = start(HBSendEmailApp.class, new Intent().putExtra("email_address", address));
		((TextView) mail.findViewById(R.id.email_theme)).setText("见面");
		((TextView) mail.findViewById(R.id.email_content)).setText("明天见");
		mail.findViewById(R.id.com_email_send).performClick();
		return mail;
	}

	/** More → messages: the conversations as HBSMSScreen holds them. */
	private static HBComMessageApp conversations() {
		// The conversation list lives inside HBSMSScreen as its current local activity.
		return (HBComMessageApp) start(HBSMSScreen.class, null).getLocalActivityManager().getCurrentActivity();
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, Object> row(ListView list, int position) {
		// Each adapter item is a map from column names such as NAME and CONTENT to their values.
		return (HashMap<String, Object>) list.getAdapter().getItem(position);
	}

	/** Waits for the server's answer in the prompt dialog. */
	private static String answer() {
		TestHost.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.prompt_msg) != null);
		return TestHost.text(ShadowDialog.getLatestDialog(), R.id.prompt_msg);
	}

	/** Waits for a page of popular messages and gives its title. */
	private static String pageTitle() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The previous page's dialog is still the latest, so the wait requires a new dialog to be
		// shown before its title is read.
		int before = shown.size();
		TestHost.idleUntil(() -> ShadowDialog.getShownDialogs().size() > before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.raim_list_title) != null);
		return TestHost.text(ShadowDialog.getLatestDialog(), R.id.raim_list_title);
	}
}
