package com.belvelor.services.response.bean;

import java.io.Serializable;

import org.xml.sax.Attributes;

/**
 * 菜单项(广告 li、帮助标题 topicContent): id, title
 */
public class MenuObj implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String title = "";

	public boolean parse(String name, Attributes attributes) {
		for (int i = 0; i < attributes.getLength(); i++) {
			String attriName = attributes.getLocalName(i);
			if (attriName.equals("id")) {
				id = attributes.getValue(i);
			} else if (attriName.equals("title")) {
				title = attributes.getValue(i);
			}
		}
		return true;
	}
}
