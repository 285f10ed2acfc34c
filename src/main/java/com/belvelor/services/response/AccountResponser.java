/*
 * Builds an account response from parse callbacks. Text under contentText accumulates into one
 * string that two getters split at newlines. Element callbacks route by name: response and
 * userInfo attributes go to BaseResponser, while cardType, the card detail elements, cardPInfo and
 * li each fill a list. In each list a true isLast, or an empty list, starts a new entry; otherwise
 * the attributes go to the last entry, so card details always attach to the most recent card.
 */
package com.belvelor.services.response;

import com.belvelor.services.response.bean.CardObj;
import com.belvelor.services.response.bean.ComponentInfo;
import com.belvelor.services.response.bean.MenuObj;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * 
 * 账户
 */
public class AccountResponser extends BaseResponser {
	/**
	 * Raw contentText; its first line is the balance text and the remaining lines are the news.
	 */
	private String leaveMoneyInfo = "";
	private List<MenuObj> menuAds;
	private ArrayList<ComponentInfo> cardFlowInfos;
	private List<CardObj> cardInfos;

	/**
	 * Joins every line after the first with no separator; for example "A\nB\nC" gives "BC", and a
	 * single line gives "".
	 */
	public String getNews() {
		String news = "";
		String[] arr = leaveMoneyInfo.split("\n");
		int length = arr.length;
		if (length > 1) {
			for (int i = 1; i < length; i++) {
				news += arr[i];
			}
		}
		return news;
	}

	/**
	 * First line only; an empty string gives "" because split then returns one empty element.
	 */
	public String getLeaveMoneyInfo() {
		String[] arr = leaveMoneyInfo.split("\n");
		return arr[0];
	}

	public void setLeaveMoneyInfo(String leaveMoneyInfo) {
		this.leaveMoneyInfo = leaveMoneyInfo;
	}

	public List<MenuObj> getMenuAds() {
		return menuAds;
	}

	public void setMenuAds(List<MenuObj> menuAds) {
		this.menuAds = menuAds;
	}

	public ArrayList<ComponentInfo> getCardFlowInfos() {
		return cardFlowInfos;
	}

	public void setCardFlowInfos(ArrayList<ComponentInfo> cardFlowInfos) {
		this.cardFlowInfos = cardFlowInfos;
	}

	public List<CardObj> getCardInfos() {
		return cardInfos;
	}

	public void setCardInfos(List<CardObj> cardInfos) {
		this.cardInfos = cardInfos;
	}

	public boolean parse(String name, String value, boolean isLast) {
		try {
			if (name.equals("contentText")) {
				// isLast replaces the stored text and otherwise appends; for example "ab" followed
				// by "cd" with isLast false gives "abcd".
				leaveMoneyInfo = isLast ? value : leaveMoneyInfo + value;
			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	public boolean parse(String name, Attributes attributes, boolean isLast) {
		try {
			if (name.equals("response") || name.equals("userInfo")) {
				if (!super.parse(name, attributes)) {
					return false;
				}
			} else if (name.equals("cardType")) {
				if (this.cardInfos == null) {
					this.cardInfos = new ArrayList<CardObj>();
				}
				int len = this.cardInfos.size();
				CardObj curCardObject;
				// Each CardObj made here starts with an empty component list, so the detail branch
				// below can call getCompones without a null check.
				if (isLast || len == 0) {
					curCardObject = new CardObj();
					curCardObject
							.setCompones(new ArrayList<ComponentInfo>());
					this.cardInfos.add(curCardObject);
				} else {
					curCardObject = this.cardInfos.get(len - 1);
				}
				if (!curCardObject.parse(name, attributes)) {
					return false;
				}
			} else if (name.equals("cardNum") || name.equals("cardPwd")
					|| name.equals("cardAmount") || name.equals("cardDescription")
					|| name.equals("cardAccount") || name.equals("cardAccountBase")) {
				// A card detail element that arrives before any cardType fails the parse, since
				// there is no card to attach it to.
				if (this.cardInfos == null || this.cardInfos.size() == 0) {
					return false;
				}
				int len = this.cardInfos.size();
				CardObj cardObj = this.cardInfos.get(len - 1);
				int len2 = cardObj.getCompones().size();
				ComponentInfo componentObject;
				if (isLast || len2 == 0) {
					componentObject = new ComponentInfo();
					cardObj.getCompones().add(componentObject);
				} else {
					componentObject = cardObj.getCompones()
							.get(len2 - 1);
				}
				if (!componentObject.parse(name, attributes)) {
					return false;
				}
			} else if (name.equals("cardPInfo")) {
				if (this.cardFlowInfos == null) {
					this.cardFlowInfos = new ArrayList<ComponentInfo>();
				}
				int len = this.cardFlowInfos.size();
				ComponentInfo componentObject;
				if (isLast || len == 0) {
					componentObject = new ComponentInfo();
					this.cardFlowInfos.add(componentObject);
				} else {
					componentObject = this.cardFlowInfos.get(len - 1);
				}
				if (!componentObject.parse(name, attributes)) {
					return false;
				}
			} else if (name.equals("list")) {
				if (this.menuAds == null) {
					this.menuAds = new ArrayList<MenuObj>();
				}
			} else if (name.equals("li")) {
				if (this.menuAds == null) {
					return false;
				}
				int len = this.menuAds.size();
				MenuObj objMenuAdItems;
				if (isLast || len == 0) {
					objMenuAdItems = new MenuObj();
					this.menuAds.add(objMenuAdItems);
				} else {
					objMenuAdItems = this.menuAds.get(len - 1);
				}
				if (!objMenuAdItems.parse(name, attributes)) {
					return false;
				}
			}

		} catch (Exception ex) {
			return false;
		}
		return true;
	}

}
