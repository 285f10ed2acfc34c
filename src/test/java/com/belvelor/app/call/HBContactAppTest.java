/*
 * Exercises the contacts tab inside HBMainScreen against contacts written straight into the
 * content provider. The `contact`, `row` and `first` helpers write and read raw rows. The setup
 * joins extra raw contacts onto an existing contact, so tests catch code that mixes raw-contact
 * ids with contact ids. The tests cover pinyin and email search, the detail panel, editing and
 * saving, and the profile screen, whose save must reach OperatorServer and the tab's header.
 */
package com.belvelor.app.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvelor.TestHost;
import com.belvelor.app.R;
import com.belvelor.app.acc.HBUserInfoSettingApp;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.contacts.HBEmail;
import com.belvelor.app.contacts.HBNotes;
import com.belvelor.app.contacts.HBPhone;
import com.belvelor.app.contacts.manage.HBContactManage;
import com.belvelor.app.contacts.manage.HBInitContact;
import com.belvelor.app.main.HBMainScreen;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.UpdateContactsUtil;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.stubs.OperatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HBContactAppTest {
	/**
	 * Shared by every helper; all rows here go through the application's resolver.
	 */
	private ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
	/**
	 * Contact id of the first person, reused by tests that join further raw contacts onto it.
	 */
	private long zhang;
	private HBMainScreen main;
	private HBContactApp contacts;
	private ListView list;

	@Before
	public void contactsTab() throws Exception {
		TestHost.freshInstall();
		// 张三 is joined from two raw contacts, as a phone joins accounts, so that from 李四 on the
		// raw contact ids run ahead of the contact ids.
		zhang = contact(null, "张三", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "13800138000");
		contact(zhang, null, Note.CONTENT_ITEM_TYPE, Note.NOTE, "老同学");
		long li = contact(null, "李四", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "13900000001");
		contact(null, "王五", Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "wangwu@example.com");
		contact(null, "Tom王", Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "tom@example.com");
		// Checks that the setup really did shift the ids; the raw contact id must differ from the
		// contact id.
		assertNotEquals(li, first(RawContacts.CONTENT_URI, "_id", "contact_id = " + li));
		new HBInitContact(RuntimeEnvironment.getApplication()).run();
		main = Robolectric.buildActivity(HBMainScreen.class).setup().get();
		contacts = (HBContactApp) main.getLocalActivityManager().getCurrentActivity();
		// Lets pending main-looper work from the tab's start-up run before the list is read.
		TestHost.idleUntil(() -> true);
		list = (ListView) contacts.findViewById(R.id.phone_list);
	}

	/** Adds a raw contact, with a name if given and one data row, to a new contact or the given one. */
	private long contact(Long contactId, String name, String mimetype, String column, String value) {
		ContentValues values = new ContentValues();
		values.put(RawContacts.CONTACT_ID, contactId);
		long raw = ContentUris.parseId(cr.insert(RawContacts.CONTENT_URI, values));
		if (name != null) {
			cr.insert(Data.CONTENT_URI, row(raw, StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, name));
		}
		cr.insert(Data.CONTENT_URI, row(raw, mimetype, column, value));
		// Reading CONTACT_ID back gives the id that later lookups and the app use.
		return first(RawContacts.CONTENT_URI, RawContacts.CONTACT_ID, "_id = " + raw);
	}

	private static ContentValues row(long raw, String mimetype, String column, String value) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, raw);
		values.put(Data.MIMETYPE, mimetype);
		values.put(column, value);
		return values;
	}

	/**
	 * Reads the first row's first column as a long; a query with no match leaves the cursor empty,
	 * and getLong then fails.
	 */
	private long first(android.net.Uri uri, String column, String selection) {
		try (Cursor c = cr.query(uri, new String[] { column }, selection, null, null)) {
			c.moveToFirst();
			return c.getLong(0);
		}
	}

	private int position(String name) {
		// Starts at 1 because row 0 of the list is the search row; returns -1 when no contact has
		// that name.
		for (int i = 1; i < list.getCount(); i++) {
			if (name.equals(((HBContact) list.getItemAtPosition(i)).getDisplayName())) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the contact's row, which opens the detail panel over the list. */
	private void open(String name) {
		int i = position(name);
		// Passes a real row view so the click handler sees the same view a tap would.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		assertEquals(name, TestHost.text(main, R.id.sel_nickname));
	}

	/**
	 * Loads the contact through HBContactManage and joins its notes with ';', so one note reads
	 * "text;".
	 */
	private String notes(long contactId) {
		HBContact contact = new HBContact();
		contact.setId("" + contactId);
		StringBuilder s = new StringBuilder();
		for (HBNotes note : HBContactManage.manageContact(RuntimeEnvironment.getApplication(), contact).getNotes()) {
			s.append(note.getNotes()).append(";");
		}
		return s.toString();
	}

	@Test
	public void searchByPinyinFindsTheContact() {
		((TextView) contacts.findViewById(R.id.phone_search)).setText("lis");
		TestHost.idleUntil(() -> list.getCount() == 2);
		assertEquals("李四", ((HBContact) list.getItemAtPosition(1)).getDisplayName());
	}

	@Test
	public void emailSearchFindsANameTypedAsShown() {
		ListView emails = (ListView) contacts.findViewById(R.id.email_list);
		((TextView) emails.getAdapter().getView(0, null, emails).findViewById(R.id.phone_search)).setText("Tom王");
		TestHost.idleUntil(() -> emails.getCount() == 2);
		assertEquals("Tom王", ((HBContact) emails.getItemAtPosition(1)).getDisplayName());
	}

	@Test
	public void detailsOfAJoinedContactAreItsOwn() {
		// Each detail sits on its own raw contact joined to the first person; the loaded contact
		// must still pick all three up.
		contact(zhang, null, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.CITY, "北京");
		contact(zhang, null, Im.CONTENT_ITEM_TYPE, Im.DATA, "zhangsan");
		contact(zhang, null, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, "甲公司");
		HBContact c = new HBContact();
		c.setId("" + zhang);
		HBContactManage.manageContact(RuntimeEnvironment.getApplication(), c);
		assertEquals("北京", c.getAddresses().isEmpty() ? null : c.getAddresses().get(0).getCity());
		assertEquals("zhangsan", c.getImAddresses().isEmpty() ? null : c.getImAddresses().get(0).getName());
		assertEquals("甲公司", c.getOrganization().isEmpty() ? null : c.getOrganization().get(0).getOrganization());
	}

	@Test
	public void savingANamelessContactGivesItsNewId() {
		HBContact nameless = new HBContact();
		nameless.setId("" + zhang);
		// With no name and a new number, modifyContact returns an id; the number must be found
		// under that id.
		nameless.setDisplayName(null);
		nameless.getPhone().add(new HBPhone("13800138001", "2"));
		int id = new UpdateContactsUtil(RuntimeEnvironment.getApplication(), nameless).modifyContact();
		// The stored number is text, and getLong parses it, so it compares as 13800138001L.
		assertEquals(13800138001L, first(Phone.CONTENT_URI, Phone.NUMBER, Phone.CONTACT_ID + " = " + id));
	}

	@Test
	public void panelStarsTheContactAndCallsItsNumber() {
		open("李四");
		main.findViewById(R.id.collection_layout).performClick();
		assertEquals("添加成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.prompt_id)).getText());
		// Only the opened contact becomes starred; the other stays at 0.
		assertEquals(1, first(Contacts.CONTENT_URI, Contacts.STARRED, Contacts.DISPLAY_NAME + " = '李四'"));
		assertEquals(0, first(Contacts.CONTENT_URI, Contacts.STARRED, Contacts.DISPLAY_NAME + " = '张三'"));

		((View) main.findViewById(R.id.contact_detail_phone).getParent().getParent()).performClick();
		TestHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(HBRingCallApp.class.getName(), call.getComponent().getClassName());
		assertEquals("13900000001", call.getStringExtra("CALL_PHONE"));
	}

	@Test
	public void editIsSavedAndShown() {
		open("李四");
		main.findViewById(R.id.right_but).performClick();
		HBContactEditApp editor = Robolectric.buildActivity(HBContactEditApp.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((TextView) editor.findViewById(R.id.contact_name)).setText("李思");
		((TextView) editor.findViewById(R.id.contact_edit)).setText("13900000002");
		editor.findViewById(R.id.self_add).performClick();
		// Item 2 of the add dialog chooses the custom row that is then filled with a note.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sim_listview)).performItemClick(2);
		((TextView) editor.findViewById(R.id.self_layout).findViewById(R.id.contact_edit)).setText("新同事");
		editor.findViewById(R.id.right_but).performClick();
		TestHost.idleUntil(editor::isFinishing);

		assertEquals("李思", TestHost.text(main, R.id.sel_nickname));
		assertEquals("13900000002", TestHost.text(main, R.id.contact_detail_phone));
		// The edited contact's id is read from the list again; its note must be the new one, and
		// the first person's note must be unchanged.
		assertEquals("新同事;", notes(Long.parseLong(((HBContact) list.getItemAtPosition(position("李思"))).getId())));
		assertEquals("老同学;", notes(zhang));
	}

	@Test
	public void searchedContactSavedWithoutNumbersIsShownAgain() {
		((TextView) contacts.findViewById(R.id.phone_search)).setText("lis");
		TestHost.idleUntil(() -> list.getCount() == 2);
		open("李四");
		main.findViewById(R.id.right_but).performClick();
		HBContactEditApp editor = Robolectric.buildActivity(HBContactEditApp.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Deleting the only number leaves a contact with none; the panel must still reopen it
		// after the search.
		editor.findViewById(R.id.del_btn).performClick();
		editor.findViewById(R.id.right_but).performClick();
		TestHost.idleUntil(editor::isFinishing);
		assertEquals("李四", TestHost.text(main, R.id.sel_nickname));
		main.findViewById(R.id.sms_layout).performClick(); // no number to message: nothing opens
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void editedRowsAreSavedIntoTheirOwnEntries() {
		// the empty number and the empty address get no row
		long zhao = contact(null, "赵六", Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "");
		contact(zhao, null, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "13700000001");
		contact(zhao, null, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "13700000002");
		contact(zhao, null, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "");
		contact(zhao, null, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "a@example.com");
		ContentValues org = row(first(RawContacts.CONTENT_URI, "_id", "contact_id = " + zhao), Organization.CONTENT_ITEM_TYPE,
				Organization.COMPANY, "甲公司");
		org.put(Organization.TITLE, "经理");
		cr.insert(Data.CONTENT_URI, org);
		HBContact contact = new HBContact();
		contact.setId("" + zhao);
		contact.setDisplayName("赵六");
		// Clears the handler so no other screen reacts when the editor finishes.
		HBScreenSwitch.setHandler(null);
		HBContactEditApp editor = Robolectric.buildActivity(HBContactEditApp.class, new Intent().putExtra("sel_contact",
				HBContactManage.manageContact(RuntimeEnvironment.getApplication(), contact))).setup().get();
		ViewGroup phones = editor.findViewById(R.id.phone_layout);
		// Removes the first shown number, so the next getChildAt(0) is the row that held the
		// second number.
		phones.getChildAt(0).findViewById(R.id.del_btn).performClick();
		((TextView) phones.getChildAt(0).findViewById(R.id.contact_edit)).setText("13700000009");
		((TextView) editor.findViewById(R.id.email_layout).findViewById(R.id.contact_edit)).setText("b@example.com");
		editor.findViewById(R.id.self_layout).findViewById(R.id.del_btn).performClick(); // the company row
		editor.findViewById(R.id.right_but).performClick();
		TestHost.idleUntil(editor::isFinishing);

		// The id is looked up again by name, since the saved contact is not assumed to keep its
		// old id.
		contact.setId("" + first(Contacts.CONTENT_URI, Contacts._ID, Contacts.DISPLAY_NAME + " = '赵六'"));
		HBContactManage.manageContact(RuntimeEnvironment.getApplication(), contact);
		StringBuilder s = new StringBuilder();
		for (HBPhone phone : contact.getPhone()) {
			s.append(phone.getNumber()).append(";");
		}
		for (HBEmail email : contact.getEmail()) {
			s.append(email.getAddress()).append(";");
		}
		s.append(contact.getOrganization().get(0).getOrganization()).append(contact.getOrganization().get(0).getTitle());
		// The expected text keeps the untouched empty number and address, the edited number, the
		// typed address, and an empty company with its title.
		assertEquals(";13700000009;;b@example.com;经理", s.toString());
	}

	@Test
	public void profileSaveReachesTheServerAndTheHeader() {
		String phone = TestHost.signedIn();
		contacts.findViewById(R.id.logo_title).performClick();
		TestHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		HBUserInfoSettingApp settings = Robolectric.buildActivity(HBUserInfoSettingApp.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(HBSystemInfo.getAccount(), TestHost.text(settings, R.id.acc_tv));
		((TextView) settings.findViewById(R.id.accset_nickName)).setText("小李,阿李");
		((TextView) settings.findViewById(R.id.accset_selfwrite)).setText("天天向上");
		settings.findViewById(R.id.girl).performClick();
		settings.findViewById(R.id.right_but).performClick();
		TestHost.idleUntil(() -> "小李,阿李".equals(TestHost.text(contacts, R.id.user_acc)));

		OperatorServer.Account stored = OperatorServer.account(phone);
		// The ASCII comma typed in the nickname is stored as a full-width one, so the comma-joined
		// check stays unambiguous.
		assertEquals("小李，阿李,女,天天向上", stored.nick + "," + stored.sex + "," + stored.sign);
		assertEquals("天天向上", TestHost.text(contacts, R.id.user_info));
		// Choosing the female option must switch the header image to that drawable.
		assertEquals(R.drawable.useinfo_girl_headimg,
				shadowOf(((ImageView) contacts.findViewById(R.id.userImage)).getDrawable()).getCreatedFromResId());
	}
}
