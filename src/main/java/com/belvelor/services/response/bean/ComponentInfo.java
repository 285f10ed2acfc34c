package com.belvelor.services.response.bean;

import java.io.Serializable;

import org.xml.sax.Attributes;

/**
 * 服务器定义的一项(充值卡输入项、资料项、推荐表单项), 属性:
 * type(1 说明文字, 2 输入框), label, index(提交时的编号), minLen, authentication("1" 需再次输入确认),
 * inputType, content
 */
public class ComponentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String label = "";
	private String index = "";
	private int minLen;
	private String authentication = "";
	private int inputType;
	private String componentContent = "";

	public boolean parse(String name, Attributes attributes) {
		try {
			for (int i = 0; i < attributes.getLength(); i++) {
				String attriName = attributes.getLocalName(i);
				String attriValue = attributes.getValue(i);
				if (attriName.equals("type")) {
					type = Integer.parseInt(attriValue);
				} else if (attriName.equals("label")) {
					label = attriValue;
				} else if (attriName.equals("index")) {
					index = attriValue;
				} else if (attriName.equals("minLen")) {
					minLen = Integer.parseInt(attriValue);
				} else if (attriName.equals("authentication")) {
					authentication = attriValue;
				} else if (attriName.equals("inputType")) {
					inputType = Integer.parseInt(attriValue);
				} else if (attriName.equals("content")) {
					componentContent = attriValue;
				}
			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	public int getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public String getIndex() {
		return index;
	}

	public int getMinLen() {
		return minLen;
	}

	public String getAuthentication() {
		return authentication;
	}

	public int getInputType() {
		return inputType;
	}

	public String getComponentContent() {
		return componentContent;
	}
}
