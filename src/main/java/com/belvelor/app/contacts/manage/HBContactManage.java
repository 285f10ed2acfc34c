package com.belvelor.app.contacts.manage;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;

import com.belvelor.app.HBApplication;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.contacts.HBContactAPISdk7;
import com.belvelor.app.contacts.HBCurContactInfo;
import com.belvelor.app.contacts.HBPhone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 联系人管理：缓存按拼音首字母分组的联系人，按需补全联系人详情，收藏，按号码查姓名
 */
public class HBContactManage {
	/**
	 * HBInitContact启动时填入，sort()的结果：首字母到该组联系人的有序Map；没有联系人时为null
	 */
	private static Map<String, List<HBContact>> contect_group;

	public static Map<String, List<HBContact>> getContect_group() {
		return contect_group;
	}

	public static void setContect_group(Map<String, List<HBContact>> group) {
		contect_group = group;
	}

	private static HBContactAPISdk7 getAPI(Context context) {
		HBContactAPISdk7 api = new HBContactAPISdk7();
		api.setCr(context.getContentResolver());
		return api;
	}

	/**
	 * 读入联系人的电话、邮箱、备注、地址、即时通信和公司，写回原对象并返回它
	 */
	public static HBContact manageContact(Context context, HBContact contact) {
		HBContactAPISdk7 api = getAPI(context);
		String id = contact.getId();
		contact.setPhone(api.getPhoneNumbers(id));
		contact.setEmail(api.getEmailAddresses(id));
		contact.setNotes(api.getContactNotes(id));
		contact.setAddresses(api.getContactAddresses(id));
		contact.setImAddresses(api.getIM(id));
		contact.setOrganization(api.getContactOrg(id));
		return contact;
	}

	/**
	 * 只读入电话和邮箱，写回原对象并返回它
	 */
	public static HBContact manageContactPhone(Context context, HBContact contact) {
		HBContactAPISdk7 api = getAPI(context);
		contact.setPhone(api.getPhoneNumbers(contact.getId()));
		contact.setEmail(api.getEmailAddresses(contact.getId()));
		return contact;
	}

	/**
	 * 把联系人标为收藏，成功返回1，否则返回0
	 */
	public static int addPeopleTOPavotites(Context context, String id) {
		try {
			ContentValues values = new ContentValues();
			values.put(Contacts.STARRED, 1);
			Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(id));
			if (context.getContentResolver().update(uri, values, null, null) > 0) {
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 把不在通讯录中的通话记录存为一个新的收藏联系人，并重新填充分组，使其出现在联系人页
	 */
	public static void addRecodeToPavotites(Context context, HBContact contact) {
		try {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.STARRED, 1).build());
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, contact.getDisplayName()).build());
			for (HBPhone phone : contact.getPhone()) {
				ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
						.withValueBackReference(Data.RAW_CONTACT_ID, 0)
						.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
						.withValue(Phone.NUMBER, phone.getNumber())
						.withValue(Phone.TYPE, phone.getType()).build());
			}
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			new HBInitContact(context).run();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 编辑保存后用新联系人替换缓存分组中的旧联系人（按旧联系人的拼音首字母和组内位置index定位）。
	 * 首字母改变时移到新组并返回true，界面据此重建分组；否则原位替换，返回false。
	 */
	public static boolean updataContacts(HBContact oldContact, HBContact newContact) {
		try {
			String oldKey = oldContact.getPinYing().substring(0, 1);
			String newKey = newContact.getPinYing().substring(0, 1);
			List<HBContact> oldList = contect_group.get(oldKey);
			int index = Integer.parseInt(oldContact.getIndex());
			if (oldKey.equals(newKey)) {
				newContact.setIndex(oldContact.getIndex());
				oldList.set(index, newContact);
				return false;
			}
			oldList.remove(index);
			if (oldList.isEmpty()) {
				contect_group.remove(oldKey);
			}
			List<HBContact> newList = contect_group.get(newKey);
			if (newList == null) {
				newList = new ArrayList<HBContact>();
				contect_group.put(newKey, newList);
			}
			newList.add(newContact);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 按号码查联系人，返回其ID和姓名；查不到时两者为""，从不返回null
	 */
	public static HBCurContactInfo getContactNameFromPhoneNum(String phoneNum) {
		HBCurContactInfo info = new HBCurContactInfo();
		Cursor cur = null;
		try {
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum));
			cur = HBApplication.getInstance().getContentResolver().query(uri,
					new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cur.moveToFirst() && cur.getString(1) != null) {
				info.setId(cur.getString(0));
				info.setName(cur.getString(1));
			}
		} catch (Exception e) {
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return info;
	}
}
