/*
 * Builds a community response from element callbacks: response attributes go to BaseResponser,
 * title sets the two counters, each msg adds its message attribute to smses, list sets name, class
 * type and paging, and li fills ComponentInfo entries. Text callbacks are accepted and discarded.
 * As in the other responsers, a true isLast or an empty list starts a new li entry, and otherwise
 * the last entry is updated.
 */
package com.belvelor.services.response;

import com.belvelor.services.response.bean.ComponentInfo;
import com.belvelor.services.response.bean.PageObj;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * 
 * @description 乐园
 * 
 */
public class CommunityResponser extends BaseResponser {
	/**
	 * Both counters come from attributes of the title element and stay 0 when it is absent.
	 */
	private int totalGroup;
	private int totalNum;
	private List<String> smses;
	private PageObj page;
	private List<ComponentInfo> components;
	private String classType;
	private String name;

	public int getTotalGroup() {
		return totalGroup;
	}

	public void setTotalGroup(int totalGroup) {
		this.totalGroup = totalGroup;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public List<String> getSmses() {
		return smses;
	}

	public void setSmses(List<String> smses) {
		this.smses = smses;
	}

	public PageObj getPage() {
		return page;
	}

	public void setPage(PageObj page) {
		this.page = page;
	}

	public List<ComponentInfo> getComponents() {
		return components;
	}

	public void setComponents(List<ComponentInfo> components) {
		this.components = components;
	}

	public String getClassType() {
		return classType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Text content is not used by this response; returning true lets parsing go on.
	 */
	public boolean parse(String name, String value) {
		return true;
	}

	public boolean parse(String name, Attributes attributes, boolean isLast) {
		try {
			if (name.equals("response")) {
				if (!super.parse(name, attributes)) {
					return false;
				}
			} else if (name.equals("title")) {
				String attriName;
				String attriValue;
				for (int i = 0; i < attributes.getLength(); i++) {
					attriName = attributes.getLocalName(i);
					attriValue = attributes.getValue(i);
					if (attriName.equals("totalGroup")) {
						// A non-numeric count throws, which is caught below and returns false.
						this.setTotalGroup(Integer.valueOf(attriValue));
					} else if (attriName.equals("totalNum")) {
						this.setTotalNum(Integer.valueOf(attriValue));
					}
				}
			} else if (name.equals("msg")) {
				// Created on the first msg element even if it has no message attribute, so an
				// empty list means msg elements with no text.
				if (this.smses == null) {
					this.smses = new ArrayList<String>();
				}
				String attriName;
				String attriValue;
				for (int i = 0; i < attributes.getLength(); i++) {
					attriName = attributes.getLocalName(i);
					attriValue = attributes.getValue(i);
					if (attriName.equals("message")) {
						this.smses.add(attriValue);
					}
				}
			} else if (name.equals("list")) {
				String attriName;
				String attriValue;
				for (int i = 0; i < attributes.getLength(); i++) {
					attriName = attributes.getLocalName(i);
					attriValue = attributes.getValue(i);
					if (attriName.equals("name")) {
						this.setName(attriValue);
					} else if (attriName.equals("class")) {
						// The XML attribute "class" is stored as classType.
						this.setClassType(attriValue);
					} else if (attriName.equals("totalPage")
							|| attriName.equals("curPage")
							|| attriName.equals("totalNum")
							|| attriName.equals("curNum")) {
						// PageObj is created on the first paging attribute; a list that has both
						// curPage and totalPage passes the same attributes to page.parse twice.
						if (this.page == null) {
							this.page = new PageObj();
						}
						// The whole attribute set goes to PageObj at each paging attribute; the
						// loop goes on, so a name or class after it is still read.
						if (!page.parse(name, attributes)) {
							return false;
						}
					}
				}
			} else if (name.equals("li")) {

				if (this.components == null) {
					this.components = new ArrayList<ComponentInfo>();
				}
				int len = this.components.size();
				ComponentInfo componentObject;
				// A new component starts on isLast or on the first li; otherwise the attributes
				// update the last one.
				if (isLast || len == 0) {
					componentObject = new ComponentInfo();
					this.components.add(componentObject);
				} else {
					componentObject = this.components.get(len - 1);
				}
				if (!componentObject.parse(name, attributes)) {
					return false;
				}
			}
		} catch (Exception ex) {
			// Any exception, including from PageObj or ComponentInfo parsing, makes the whole call
			// return false.
			return false;
		}
		return true;
	}

}
