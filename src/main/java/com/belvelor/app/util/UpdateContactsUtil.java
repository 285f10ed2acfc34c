/*
 * Replaces a contact in the Android contacts provider by deleting it and inserting a fresh raw
 * contact built from an HBContact. modifyContact first calls delContact with the contact's id,
 * then newInsertContact. newInsertContact builds one batch: a RawContacts insert first, followed
 * by Data rows that each point back to it for the name, phones, emails, notes, postal addresses,
 * IM entries and organizations. After the batch is applied, it looks up the new raw contact's
 * contact id and returns it, or 0 when the batch throws or no row is found. The context and
 * contact are set once in the constructor and read by both steps.
 */
package com.belvelor.app.util;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import com.belvelor.app.contacts.HBAddress;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.contacts.HBEmail;
import com.belvelor.app.contacts.HBIM;
import com.belvelor.app.contacts.HBNotes;
import com.belvelor.app.contacts.HBOrganization;
import com.belvelor.app.contacts.HBPhone;

import java.util.ArrayList;

/**
 * 
 * 
 * 更新联系人
 * 
 */

public class UpdateContactsUtil
{
	/**
	 * Supplies the ContentResolver for both deletes, the batch and the lookup query.
	 */
	private Context context;
	/**
	 * Supplies the id to delete and every value written; newInsertContact also writes to it,
	 * setting a default type on email entries that have none.
	 */
	private HBContact contact;

	/**
	 * UpdateContacts构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param contact
	 *            联系人
	 */
	public UpdateContactsUtil(Context context, HBContact contact)
	{
		this.context = context;
		this.contact = contact;
	}

	/**
	 * 修改联系人
	 * 
	 * @return
	 */
	public int modifyContact()
	{
		// The delete runs first and swallows its own failures, so the insert still happens when
		// nothing was removed. Returns the contact id found by newInsertContact.
		delContact(contact.getId());
		return newInsertContact();
	}

	/**
	 * 插入联系人
	 */
	private int newInsertContact()
	{
		// This doubles as the back-reference index: 0 points at the RawContacts insert, which must
		// stay the first op in the batch. After the batch it is overwritten with the queried
		// contact id. It stays 0 when the batch fails or the lookup finds no row.
		int rawContactInsertIndex = 0;
		// Only RemoteException and OperationApplicationException are caught below; any other
		// exception thrown while building or running the batch propagates to the caller of
		// modifyContact.
		try
		{
			// All operations go to the provider in a single applyBatch call. For example, a
			// contact with a name, two phones and one email gives five operations and five
			// results.
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

			// A null account type and name create a raw contact that is not tied to any sync
			// account.
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());

			// insert name
			if (contact.getDisplayName() != null
					&& !contact.getDisplayName().equals(""))
			{
				// Only the given name is set.
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
								contact.getDisplayName()).build());
			}

			// insert phone
			ArrayList<HBPhone> phone = contact.getPhone();
			// The size is read once before the loop, and skipped entries add no operation.
			for (int i = 0, length = phone.size(); i < length; i++)
			{
				if (phone.get(i) != null && !phone.get(i).equals(""))
				{
					// Each kept phone becomes one Phone Data row, and getType is stored unchanged
					// as the TYPE value.
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
									rawContactInsertIndex)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									phone.get(i).getNumber())
							.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
									phone.get(i).getType()).build());
				}
			}

			// insert email
			ArrayList<HBEmail> email = contact.getEmail();
			// Each kept email adds one Email Data row, in list order.
			for (int i = 0, length = email.size(); i < length; i++)
			{
				if (email.get(i) != null && !email.equals(""))
				{
					//默认邮箱类型
					if(email.get(i).getType() == null ||"".equals(email.get(i).getType())){
						// TYPE_WORK is stored as its decimal string. It is set on the HBEmail
						// object itself, so the caller's contact keeps this type after the call.
						email.get(i).setType(String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_WORK));
					}
					// Address and type come from the same HBEmail, after the default type above
					// has been applied.
					ops.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(
									ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
									rawContactInsertIndex)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Email.ADDRESS,
									email.get(i).getAddress())
							.withValue(ContactsContract.CommonDataKinds.Email.TYPE,
									email.get(i).getType()).build());
				}
			}

			// insert notes
			ArrayList<HBNotes> notes = contact.getNotes();
			// Notes, addresses, IM entries and organizations are added with no null or empty
			// check, one row per list entry.
			for (int i = 0, length = notes.size(); i < length; i++)
			{
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Note.NOTE,
								notes.get(i).getNotes()).build());
			}

			// insert postal
			ArrayList<HBAddress> addresses = contact.getAddresses();
			// Each address fills all seven StructuredPostal columns, with getState written to
			// REGION.
			for (int i = 0, length = addresses.size(); i < length; i++)
			{
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.StructuredPostal.POBOX,
								addresses.get(i).getPoBox())
						.withValue(
								ContactsContract.CommonDataKinds.StructuredPostal.STREET,
								addresses.get(i).getStreet())
						.withValue(
								ContactsContract.CommonDataKinds.StructuredPostal.CITY,
								addresses.get(i).getCity())
						.withValue(
								ContactsContract.CommonDataKinds.StructuredPostal.REGION,
								addresses.get(i).getState())
						.withValue(
								ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
								addresses.get(i).getPostalCode())
						.withValue(
								ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
								addresses.get(i).getCountry())
						.withValue(
								ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
								addresses.get(i).getType()).build());
			}

			// insert im
			ArrayList<HBIM> im = contact.getImAddresses();
			// getName is written to DATA and getType to PROTOCOL.
			for (int i = 0, length = im.size(); i < length; i++)
			{
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Im.DATA,
								im.get(i).getName())
						.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL,
								im.get(i).getType()).build());
			}

			// insert organization
			ArrayList<HBOrganization> organization = contact.getOrganization();
			for (int i = 0, length = organization.size(); i < length; i++)
			{
				// TYPE is always TYPE_WORK; only company and title come from the entry.
				ops.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(
								ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
								rawContactInsertIndex)
						.withValue(ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
						.withValue(
								ContactsContract.CommonDataKinds.Organization.COMPANY,
								organization.get(i).getOrganization())
						.withValue(ContactsContract.CommonDataKinds.Organization.TITLE,
								organization.get(i).getTitle())
						.withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
								ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
						.build());
			}

			// The first result is the new raw contact; the query below gives its contact id. A
			// failure in any operation goes to the catches and leaves the return value at 0.
			ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);

			// get contact_id
			ContentResolver cr = context.getContentResolver();
			// Only the contact id column is read back.
			String[] projection = new String[]
			{ ContactsContract.Data.CONTACT_ID };
			// _id here is the RawContacts row id, not a contact id.
			String selection = "_id=?";
			// results[0] belongs to the RawContacts insert because that operation was added first.
			// For example, a result URI ending in /57 gives the argument "57", which selects the
			// new raw contact.
			String[] selectionArgs = new String[]
			{ String.valueOf(ContentUris.parseId(results[0].uri)) };
			// The provider assigns the contact id after the insert, so it has to be read back
			// rather than taken from the batch results.
			Cursor pCur = cr
					.query(ContactsContract.RawContacts.CONTENT_URI, projection, selection,
							selectionArgs, null);
			// With no matching row, the variable keeps its value of 0.
			if (pCur.moveToFirst())
			{
				// From here on the variable holds a contact id, no longer a back-reference index.
				rawContactInsertIndex = pCur.getInt(pCur
						.getColumnIndex(ContactsContract.Data.CONTACT_ID));
			}
			// The cursor is closed before logging, and before return on the success path.
			pCur.close();

			Log.i("TAG=====================", "rawContactInsertIndex="
					+ rawContactInsertIndex);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		catch (OperationApplicationException e)
		{
			e.printStackTrace();
		}

		// Either the looked-up contact id, or 0 when one of the caught exceptions occurred or the
		// query found no row.
		return rawContactInsertIndex;
	}

	/**
	 * 删除联系人
	 * 
	 * @param contactId
	 */
	private void delContact(String contactId)
	{
		try
		{
			// Both deletes use the same id, the contact's: as contact_id in Data and in
			// RawContacts. Any exception is printed and ignored.
			context.getContentResolver().delete(ContactsContract.Data.CONTENT_URI,
					"contact_id = ?", new String[] { contactId });
			// Raw contacts are deleted after their Data rows. The row counts returned by both
			// deletes are ignored.
			context.getContentResolver().delete(
					ContactsContract.RawContacts.CONTENT_URI,
					"contact_id = ?", new String[] { contactId });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
