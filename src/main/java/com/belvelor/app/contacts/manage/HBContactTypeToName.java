package com.belvelor.app.contacts.manage;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

/**
 * @Description: 联系人各类信息的类型码与显示名称对照，名称与类型按下标一一对应。
 * 个人资料中997、998、999为备注、公司、职务的自定义类型码；编辑界面按这些名称分辨地址、备注和公司。
 */
public class HBContactTypeToName {
	public String[] phone_names = { "手机", "住宅", "单位", "单位传真", "住宅传真", "寻呼机", "其他" };
	public int[] phone_types = { Phone.TYPE_MOBILE, Phone.TYPE_HOME, Phone.TYPE_WORK,
			Phone.TYPE_FAX_WORK, Phone.TYPE_FAX_HOME, Phone.TYPE_PAGER, Phone.TYPE_OTHER };
	public String[] self_names = { "家庭地址", "工作地址", "备注", "公司", "职务" };
	public int[] self_type = { StructuredPostal.TYPE_HOME, StructuredPostal.TYPE_WORK, 997, 998, 999 };
	public String[] method_names = { "QQ", "MSN", "Skype", "Google Talk", "ICQ", "AIM", "Yahoo", "Jabber" };
	public int[] method_type = { Im.PROTOCOL_QQ, Im.PROTOCOL_MSN, Im.PROTOCOL_SKYPE,
			Im.PROTOCOL_GOOGLE_TALK, Im.PROTOCOL_ICQ, Im.PROTOCOL_AIM, Im.PROTOCOL_YAHOO, Im.PROTOCOL_JABBER };
	public String[] email_names = { "个人邮箱", "工作邮箱", "其他邮箱", "手机邮箱" };
	public int[] email_types = { Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_OTHER, Email.TYPE_MOBILE };

	public String getPhone_name(String type) {
		return getName(phone_names, phone_types, type, "其他");
	}

	// 未知或为空的地址类型算作家庭地址，使地址总显示为两个地址名称之一
	public String getSelf_type(String type) {
		return getName(self_names, self_type, type, "家庭地址");
	}

	public String getMethod_type(String type) {
		return getName(method_names, method_type, type, "其他");
	}

	public String getEmail_names(String type) {
		return getName(email_names, email_types, type, "其他邮箱");
	}

	private String getName(String[] names, int[] types, String type, String other) {
		for (int i = 0; i < types.length; i++) {
			if (String.valueOf(types[i]).equals(type)) {
				return names[i];
			}
		}
		return other;
	}
}
