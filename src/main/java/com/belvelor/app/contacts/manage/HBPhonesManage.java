/*
 * Applies edited phone entries to one raw contact's phone rows in the contacts provider, all from
 * the constructor. Each entry's edit flag selects update ("0" or "1"), delete ("2") or insert
 * ("3"); other flags are ignored. Update and delete send a single-operation batch through
 * applyBatch and print any RemoteException or OperationApplicationException, while insert writes
 * one row and drops any exception.
 */
package com.belvelor.app.contacts.manage;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.belvelor.app.contacts.HBPhone;

import java.util.ArrayList;

public class HBPhonesManage {
	private Context context;
	
	public HBPhonesManage(Context context,ArrayList<HBPhone> phone,
			String rawcontactid){
		this.context = context;
		
		int ph_len = phone.size();
		for(int i=0; i<ph_len; i++){
			HBPhone phone_tmp = phone.get(i);
			// A null flag throws here and leaves the remaining entries unprocessed.
			String type = phone_tmp.getEditFlag();
			if(type.equals("1") || type.equals("0"))
				updatePhone(phone_tmp, rawcontactid);
			else if(type.equals("2"))
				deletePhone(phone.get(i), rawcontactid);
			else if(type.equals("3")){
				insertPhone(phone_tmp, rawcontactid);
			}
		}
	}
	
	//更新联系人电话
	private void updatePhone( HBPhone phone ,String rawcontactid){
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		try {
			// Rows are matched by phone type, not by the old number. If the contact has two
			// numbers of the same type, e.g. two rows of type "2", both get the new number.
			ops.add(ContentProviderOperation
							.newUpdate(ContactsContract.Data.CONTENT_URI)
							.withSelection(
									Phone.RAW_CONTACT_ID + " = ? AND "
											+ Phone.MIMETYPE + " = ? AND "
											+ Phone.TYPE + " = ?",
									new String[] {
											rawcontactid,
											Phone.CONTENT_ITEM_TYPE,
											phone.getType() })
							.withValue(Phone.NUMBER, phone.getNumber())
							.build());
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY,ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		ops.clear();
	}
	//插入联系人电话
	private void insertPhone(HBPhone ph ,String rawcontactid){
		try {
			ContentValues values = new ContentValues();
			values.put(Phone.RAW_CONTACT_ID, rawcontactid);
			values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			// The type is stored as the value from getType, the same value the update and delete
			// selections compare against.
			values.put(Phone.TYPE, ph.getType());
			values.put(Phone.NUMBER, ph.getNumber());
			context.getContentResolver().insert(
	        		ContactsContract.Data.CONTENT_URI,
	                values);
		} catch (Exception e) {
		}
	}
	//删除联系人电话
	private void deletePhone(HBPhone phone,String rawcontactid){
		 ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		 try {
			// Only a row whose type and number both equal the entry's values exactly is deleted. A
			// number stored with different formatting does not match, and nothing is removed.
			ops.add(ContentProviderOperation
					.newDelete(ContactsContract.Data.CONTENT_URI)
					.withSelection(
							Phone.RAW_CONTACT_ID + " = ? AND "
									+ Phone.MIMETYPE + " = ? AND "
									+ Phone.TYPE + " = ? AND " + Phone.NUMBER
									+ " = ?" ,
							new String[] {
									rawcontactid ,
									Phone.CONTENT_ITEM_TYPE,
									phone.getType(), phone.getNumber() }).build());
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		ops.clear();
	}
	
	
}
