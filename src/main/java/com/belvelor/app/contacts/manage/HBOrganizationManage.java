/*
 * Applies a list of edited organization entries to the contacts provider's data rows for one raw
 * contact, and does all of this work inside the constructor. Each entry's edit flag picks the
 * path: "0" or "1" updates, "2" deletes, "3" inserts, and any other flag is skipped. Update and
 * delete each send a one-operation batch through applyBatch, while insert calls insert directly.
 * All three paths work on rows whose mimetype is the organization item type and whose data2 is 1.
 */
package com.belvelor.app.contacts.manage;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import com.belvelor.app.contacts.HBOrganization;

import java.util.ArrayList;

public class HBOrganizationManage {
	/**
	 * Set before the loop runs so that all three methods can reach the content resolver.
	 */
	private Context context;
	
	public HBOrganizationManage(Context context,
			ArrayList<HBOrganization> organization,
			String rawContactId) {
		this.context = context;
		
		int len = organization.size();
		for(int i = 0; i < len; i++){
			// A null edit flag would throw here and stop the loop, so later entries would not be
			// applied.
			String type = organization.get(i).getEditFlag();
			if(type.equals("1") || type.equals("0")){
				updateOrganization(organization.get(i), rawContactId);
			}else if(type.equals("2"))
				deleteOrganization(organization.get(i), rawContactId);
			else if(type.equals("3")){
				insertOrganization(organization.get(i), rawContactId);
			}
		}
	}
	
	public void updateOrganization(HBOrganization organization,String rawContactId){
		 ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		try {
			// The selection matches on raw contact, mimetype and data2 = "1", but not on the old
			// company or title. Every matching organization row for the contact is therefore
			// overwritten with data1 = organization and data4 = title; if no row matches, nothing
			// changes and no error is raised.
			ops.add(ContentProviderOperation
					.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection(
							Data.RAW_CONTACT_ID
									+ " = ? AND " + Data.MIMETYPE
									+ " = ? AND " + Data.DATA2
									+ " = ?",
							new String[] { rawContactId,
									Organization.CONTENT_ITEM_TYPE,String.valueOf(1) })
					.withValue(Organization.DATA1, organization.getOrganization())
					.withValue(Organization.DATA4, organization.getTitle()).build());
			// RemoteException and OperationApplicationException are only printed, so the caller
			// cannot tell whether the update took effect.
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		ops.clear();
	}
	
	public void insertOrganization(HBOrganization organization,String rawContactId){
		try {
			// data2 is set to 1 so that the update and delete selections, which both require data2
			// = "1", can later find the new row. StructuredName.DATA1 and DATA2 name the same
			// generic data1 and data2 columns as the Organization constants.
			ContentValues values = new ContentValues();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
			values.put(StructuredName.DATA1, organization.getOrganization());
			values.put(Organization.DATA4, organization.getTitle());
			values.put(StructuredName.DATA2, 1);
			// Any exception is caught and dropped, so a failed insert gives no sign to the caller.
			context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
		} catch (Exception e) {
		}
	}
	
	public void deleteOrganization(HBOrganization organization,String rawContactId){
		 ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		try {
			// Deletion also needs an exact match on the stored company (data1) and title (data4).
			// If the row's values differ from the entry's, nothing is deleted.
			ops.add(ContentProviderOperation
					.newDelete(ContactsContract.Data.CONTENT_URI)
					.withSelection(
							Data.RAW_CONTACT_ID
									+ " = ? AND " + Data.MIMETYPE
									+ " = ? AND " + Data.DATA1
									+ " = ? AND " + Data.DATA2
									+ " = ? AND " + Data.DATA4
									+ " = ?",
							new String[] { rawContactId,
									Organization.CONTENT_ITEM_TYPE,organization.getOrganization(),String.valueOf(1),
									organization.getTitle()  }).build());
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY,
					ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		ops.clear();
	}
}
