/*
 * Turns the grouped contacts from HBContactManage into two flat lists for a letter index: one for
 * contacts whose contype is "1" and one for all others. A header row goes before each group's
 * first contact of that type. The constructor fills both lists and, for each header, records its
 * position under the header's letter in the matching key index; getSelIndex_Phone and
 * getSelIndex_Email then turn a letter into a list position. getFirstChar maps a group key to '#'
 * or an uppercase letter, and convert lowercases ASCII capitals.
 */
package com.belvelor.app.util;

import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.contacts.manage.HBContactManage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class HBFastFindContact {
	private ArrayList<HBContact> group = new ArrayList<HBContact>();
	private ArrayList<HBContact> group_email = new ArrayList<HBContact>();
	/**
	 * 27 index letters with '#' first; both key indexes follow this order.
	 */
	private String[] keywords = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	/**
	 * Each element is a one-row array of [letter, position of that letter's header in the list,
	 * "1" if the letter has a header else "0"].
	 */
	private Vector<String[][]> keyIndex_phone = new Vector<String[][]>();
	private Vector<String[][]> keyIndex_email = new Vector<String[][]>();

	public HBFastFindContact() {
		initKeyIndex();
		Map<String, List<HBContact>> cont_list = HBContactManage.getContect_group();
		// Any exception, such as a null map, stops building and keeps what was added so far.
		try {
			// Each counter equals the current size of its list, since every header and every
			// contact adds one. For example, a key "a" with two phone contacts puts its header at
			// 0 and the contacts at 1 and 2, so the next key's header lands at 3.
			int subIndex_phone = 0;
			int subIndex_email = 0;
			Iterator iter = cont_list.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String phone_key = null;
				String email_key = null;
				Object val = entry.getValue();
				List<HBContact> temp_val = (List<HBContact>) val;
				for (int i = 0; i < temp_val.size(); i++) {
					HBContact contact = temp_val.get(i);
					// The index is the contact's place in its source list, counted across both
					// types.
					contact.setIndex(i + "");
					if (contact.getContype().equals("1")) {
						// phone_key and email_key are reset for each map entry, so each entry gets
						// at most one header per list.
						if (phone_key == null) {
							HBContact title_contace = new HBContact();
							String[][] key = new String[1][3];
							String keyWord = entry.getKey().toString();
							key[0][0] = getFirstChar(keyWord) + "";
							key[0][1] = subIndex_phone + "";
							phone_key = key[0][1];
							key[0][2] = "1";
							// Two keys with the same first letter (such as "a" and "A", or two
							// non-letters mapping to '#') each overwrite that letter's entry,
							// leaving the later header's position.
							modifyKeyIndex(key, false);
							subIndex_phone++;
							title_contace.setPinYing(key[0][0]);
							title_contace.setDisplayName("");
							group.add(title_contace);
						}
						subIndex_phone++;
						group.add(contact);
					} else {
						if (email_key == null) {
							HBContact title_contace = new HBContact();
							String[][] key = new String[1][3];
							String keyWord = entry.getKey().toString();
							key[0][0] = getFirstChar(keyWord) + "";
							key[0][1] = subIndex_email + "";
							email_key = key[0][1];
							key[0][2] = "1";
							modifyKeyIndex(key, true);
							subIndex_email++;
							title_contace.setPinYing(key[0][0]);
							title_contace.setDisplayName("");
							group_email.add(title_contace);
						}
						subIndex_email++;
						group_email.add(contact);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	// 初始化索引
	private void initKeyIndex() {
		int len = keywords.length;
		for (int i = 0; i < len; i++) {
			// The same array goes into both vectors; modifyKeyIndex replaces elements instead of
			// writing into them, so a change to one index never shows in the other.
			String[][] temp = new String[1][3];
			temp[0][0] = keywords[i]; // 索引显示关键字母
			temp[0][1] = "0"; // 对应分组中 分组字母所在的索引号
			temp[0][2] = "0"; // 是否是有效索引，0：无，1：有
			keyIndex_phone.add(temp);
			keyIndex_email.add(temp);
		}
	}

	private void modifyKeyIndex(String[][] key, boolean isEmail) {
		// Letters are matched against keyIndex_phone for both lists, which works because both
		// vectors hold the same letters in the same order.
		int len = keyIndex_phone.size();
		for (int i = 0; i < len; i++) {
			String[][] temp = keyIndex_phone.elementAt(i);
			if (temp[0][0].equals(key[0][0])) {
				if (isEmail)
					keyIndex_email.setElementAt(key, i);
				else
					keyIndex_phone.setElementAt(key, i);
			}
		}
	}

	/**
	 * Returns the header position for key; a letter without a header falls back to the nearest
	 * earlier letter that has one, or to 0 when none does. With A at 0 and C at 5, "B" gives 0 and
	 * "D" gives 5, and a key outside the alphabet uses the last letter that has a header.
	 */
	public int getSelIndex_Phone(String key) {
		int size = keyIndex_phone.size();
		int selIndex = -1;
		int index = 0;
		try {
			for (int i = 0; i < size; i++) {
				String[][] temp = keyIndex_phone.elementAt(i);
				if (temp[0][2].equals("1"))
					index = i;
				if (temp[0][0].equals(key)) {
					if (temp[0][2].equals("1")) {
						selIndex = Integer.parseInt(temp[0][1]);
					}
					break;
				}
			}
			if (selIndex == -1)
				selIndex = Integer.parseInt(keyIndex_phone.elementAt(index)[0][1]);
			return selIndex;
		} catch (Exception e) {
			return selIndex;
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<HBContact> getContact_Phone() {
		return group;
	}

	public ArrayList<HBContact> getContact_Email() {
		return group_email;
	}

	// 根据输入的key获得对应分组所在的索引
	public int getSelIndex_Email(String key) {
		int size = keyIndex_email.size();
		int selIndex = -1;
		int index = 0;
		try {
			for (int i = 0; i < size; i++) {
				String[][] temp = keyIndex_email.elementAt(i);
				if (temp[0][2].equals("1"))
					index = i;
				if (temp[0][0].equals(key)) {
					if (temp[0][2].equals("1")) {
						selIndex = Integer.parseInt(temp[0][1]);
					}
					break;
				}
			}
			if (selIndex == -1)
				selIndex = Integer.parseInt(keyIndex_email.elementAt(index)[0][1]);
			return selIndex;
		} catch (Exception e) {
			return selIndex;
		}
	}
	
	/**
	 * Lowercase a–z becomes uppercase and A–Z is kept; any other first character, an empty string
	 * or a null key gives '#'.
	 */
	private char getFirstChar(String keyWord) {
		char ch = '#';
		try {
			ch = keyWord.charAt(0);
			if (ch >= 'a' && ch <= 'z') {
				ch = (char)(ch - 'a' + 'A');
			}
			else if (ch >= 'A' && ch <= 'Z') {
				return ch;
			}
			else
				ch = '#';
		} catch (Exception e) {
		}
		return ch;
	}

	/**
	 * Only ASCII A–Z is lowercased; every other character, including non-ASCII letters, passes
	 * through unchanged.
	 */
	public static String convert(String str) {
		char[] cArray = str.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cArray.length; i++) {
			if (cArray[i] >= 'A' && cArray[i] <= 'Z') {
				sb.append(String.valueOf(cArray[i]).toLowerCase());
			} else {
				sb.append(cArray[i]);
			}
		}
		return sb.toString();
	}
}
