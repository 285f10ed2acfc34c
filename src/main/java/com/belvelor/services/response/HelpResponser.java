/*
 * Holds a help reply: paging values from a list element, topic title entries and the contentText
 * text, which getBanks can split into bank records. XmlParser passes start tags to the attribute
 * parse and text to the string parse, each with a flag saying whether an end tag came just before.
 * classType links calls: titleList enables topic collection and contentText disables it, so only
 * topicContent elements between the two are kept.
 */
package com.belvelor.services.response;

import com.belvelor.services.response.bean.BankInfo;
import com.belvelor.services.response.bean.MenuObj;
import com.belvelor.services.response.bean.PageObj;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class HelpResponser extends BaseResponser{
	private String helpContent = "";
	private PageObj page;
	private List<MenuObj> titleList;
	private List<BankInfo> banks;
	private  String classType;
	
	/**
	 * Builds the bank list lazily from helpContent when no banks are set: newlines are removed,
	 * the text is split on periods, and each piece with exactly three colon-separated parts
	 * becomes one BankInfo. For "A:Ann:123.B:Bob:456" that gives two entries; a piece with two or
	 * four parts is skipped. When the text lacks a colon or a period, banks is returned as it is,
	 * possibly null.
	 */
	public List<BankInfo> getBanks() {
		if((banks ==null || banks.size() == 0))
		{
			if(helpContent == null || helpContent.indexOf(":") == -1
					|| helpContent.indexOf(".") == -1) return banks;

			// This overwrites the stored text, so getHelpContent called afterwards has no newlines
			// left to double.
			helpContent = helpContent.replaceAll("\n", "");
			String[] lines = helpContent.split("\\.");
			for (String s : lines) {
				String[] temp = s.split(":");
				if (temp.length == 3) {
					BankInfo bank = new BankInfo();
					bank.setBankName(temp[0]);
					bank.setUserName(temp[1]);
					bank.setCardNum(temp[2]);
					if (banks == null)
						banks = new ArrayList<BankInfo>();
					banks.add(bank);
				}
			}
		}
		return banks;
	}
	public void setBanks(List<BankInfo> banks) {
		this.banks = banks;
	}
	public String getHelpContent() {
		// Returns the text with each newline turned into a blank line; the stored field is kept.
		if(this.helpContent != null && this.helpContent.indexOf("\n") != -1)
		{
			return this.helpContent.replaceAll("\n","\n\n");
		}
		return helpContent;
	}

	public void setHelpContent(String helpContent) {
		this.helpContent = helpContent;
	}

	public PageObj getPage() {
		return page;
	}

	public void setPage(PageObj page) {
		this.page = page;
	}
	
	public List<MenuObj> getTitleList() {
		return titleList;
	}

	public void setTitleList(List<MenuObj> titleList) {
		this.titleList = titleList;
	}

	public boolean parse(String nodeName, String nodeValue, boolean nodeIsEnd) {
		boolean result = false;
		try {
			if(nodeName.equals("contentText"))
			{
				// Text right after a start tag is appended, since SAX may deliver one element's
				// text in several chunks; when the flag says an end tag came first, the chunk
				// replaces the text.
				helpContent = !nodeIsEnd ? helpContent +=  nodeValue : nodeValue;
			}
			result = true;
		} catch (Exception e) {
		}
		
		return result;
	}

	public boolean parse(String nodeName, Attributes attributes,
			boolean nodeIsEnd) {
		boolean result = false;
		try {
			if(nodeName.equals("response"))
			{
				result = super.parse(nodeName, attributes);
			}
			else
			{
				if (nodeName.equals("list"))
				{
					// A non-numeric paging value makes parseInt throw; the catch below returns
					// false and keeps the fields already set.
					for (int i = 0; i < attributes.getLength(); i++) {
						if(page==null) page = new PageObj();
						String attriName = attributes.getLocalName(i);
						String attriValue = attributes.getValue(i);
						if (attriName.equals("class"))
						 continue;
						else if (attriName.equals("totalPage"))
							page.setTotalPage(Integer.parseInt(attriValue));
						else if (attriName.equals("curPage"))
							page.setCurrentPage(Integer.parseInt(attriValue));
						else if (attriName.equals("totalNum"))
							page.setTotalNum(Integer.parseInt(attriValue));
						else if (attriName.equals("curNum")) 
							page.setCurrentNum(Integer.parseInt(attriValue));
					}
				}
				else if (nodeName.equals("titleList"))
				{
					classType = "topicTitleList";
				}
				else if (nodeName.equals("feeMsgList") || nodeName.equals("buttonList"))
				{
					// these lists are not parsed
				}
				else if (nodeName.equals("topicContent"))
				{
					if(classType != null && classType.equals("topicTitleList"))
					{
						if(titleList == null)
							titleList = new ArrayList<MenuObj>();
						int len = titleList.size();
						// The first topicContent, or one arriving right after an end tag, starts a
						// new MenuObj; one that follows another start tag with no close between
						// adds to the last entry.
						MenuObj menu = (nodeIsEnd || len == 0) ? new MenuObj() : titleList.get(len - 1);
						if(nodeIsEnd || len == 0) titleList.add(menu);
						return menu.parse(nodeName, attributes);
					}
				}
				else if (nodeName.equals("contentText"))
				{
					classType = "topicTitleListContent";
				}
				result = true;
			}	
		} catch (Exception e) {
		}
		 
		return result;
	}

}
