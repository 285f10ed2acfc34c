/*
 * Reads a call log response: response attributes go to BaseResponser, the maxNum attribute of list
 * sets phoneCount, and the text of each li is appended to phones in arrival order.
 */
package com.belvelor.services.response;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * 
 * @description 通话记录
 * 
 */
public class CallResponser extends BaseResponser {
	private int phoneCount;
	private List<String> phones;

	public int getPhoneCount() {
		return phoneCount;
	}

	public void setPhoneCount(int phoneCount) {
		this.phoneCount = phoneCount;
	}

	public List<String> getPhones() {
		return phones;
	}

	public void setPhones(List<String> phones) {
		this.phones = phones;
	}

	/**
	 * Text callback; the list is created on the first li, so it stays null when the response has
	 * none.
	 */
	public boolean parse(String name, String value) {
		try {
			if (name.equals("li")) {
				if (this.phones == null) {
					this.phones = new ArrayList<String>();
				}
				this.phones.add(value);
			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	public boolean parse(String name, Attributes attributes, boolean isLast) {
		try {
			if (name.equals("response")) {
				if (!super.parse(name, attributes)) {
					return false;
				}
			} else if (name.equals("list")) {
				String attriName;
				String attriValue;
				for (int i = 0; i < attributes.getLength(); i++) {
					attriName = attributes.getLocalName(i);
					attriValue = attributes.getValue(i);
					if (attriName.equals("maxNum")) {
						// A non-numeric maxNum throws in Integer.valueOf, which is caught and
						// returns false.
						this.setPhoneCount(Integer.valueOf(attriValue));
					}
				}
			} else if (name.equals("li")) {

			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

}
