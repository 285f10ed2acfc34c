package com.belvelor.services.response.bean;

import java.io.Serializable;

import org.xml.sax.Attributes;

/**
 * 书签: &lt;bk type="0|1|-1" name="" url=""/&gt;, type 0 新增, 1 修改, -1 删除
 */
public class bookMarkerInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type = "";
	private String name = "";
	private String url = "";

	public boolean parse(String nodeName, Attributes attributes) {
		for (int i = 0; i < attributes.getLength(); i++) {
			String attriName = attributes.getLocalName(i);
			if (attriName.equals("type")) {
				type = attributes.getValue(i);
			} else if (attriName.equals("name")) {
				name = attributes.getValue(i);
			} else if (attriName.equals("url")) {
				url = attributes.getValue(i);
			}
		}
		return true;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
