package com.belvelor.services.response.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * 充值卡类型: &lt;cardType name="卡名" index="类型编号"/&gt;, 其后的 card* 元素为它的输入项
 */
public class CardObj implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cardName = "";
	private String cardIndex = "";
	private ArrayList<ComponentInfo> compones;

	public boolean parse(String name, Attributes attributes) {
		for (int i = 0; i < attributes.getLength(); i++) {
			String attriName = attributes.getLocalName(i);
			if (attriName.equals("name")) {
				cardName = attributes.getValue(i);
			} else if (attriName.equals("index")) {
				cardIndex = attributes.getValue(i);
			}
		}
		return true;
	}

	public String getCardName() {
		return cardName;
	}

	public String getCardIndex() {
		return cardIndex;
	}

	public List<ComponentInfo> getCompones() {
		return compones;
	}

	public void setCompones(ArrayList<ComponentInfo> compones) {
		this.compones = compones;
	}
}
