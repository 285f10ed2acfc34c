package com.belvelor.services.response.bean;

import java.io.Serializable;

import org.xml.sax.Attributes;

/**
 * 分页: totalPage, curPage, totalNum, curNum
 */
public class PageObj implements Serializable {
	private static final long serialVersionUID = 1L;
	private int totalPage;
	private int currentPage;
	private int totalNum;
	private int currentNum;

	public boolean parse(String name, Attributes attributes) {
		try {
			for (int i = 0; i < attributes.getLength(); i++) {
				String attriName = attributes.getLocalName(i);
				String attriValue = attributes.getValue(i);
				if (attriName.equals("totalPage")) {
					setTotalPage(Integer.parseInt(attriValue));
				} else if (attriName.equals("curPage")) {
					setCurrentPage(Integer.parseInt(attriValue));
				} else if (attriName.equals("totalNum")) {
					setTotalNum(Integer.parseInt(attriValue));
				} else if (attriName.equals("curNum")) {
					setCurrentNum(Integer.parseInt(attriValue));
				}
			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public void setCurrentNum(int currentNum) {
		this.currentNum = currentNum;
	}
}
