/*
 * Collects the login reply: home page URL, bookmark orientation and one bookMarkerInfo per bk
 * element, each filling itself from its attributes. The response element goes to the base class;
 * other element names are ignored and report success.
 */
package com.belvelor.services.response;

import com.belvelor.services.response.bean.bookMarkerInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class LoginResponser extends BaseResponser {
	private String homePage;
	
	private List<bookMarkerInfo> bookmark;
	
	private String orientation;
	
	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public List<bookMarkerInfo> getBookmark() {
		return bookmark;
	}

	public void setBookmark(List<bookMarkerInfo> bookmark) {
		this.bookmark = bookmark;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public boolean parse(String nodeName, Attributes attributes, boolean nodeIsEnd) {
		boolean result = true;
		try{
			if(nodeName.equals("response"))
			{
				result = super.parse(nodeName,attributes);
			}
			else if(nodeName.equals("bookMarker"))
			{
				// Only the first attribute is read; SAX returns null for an index past the end, so
				// a bookMarker or homePage element with no attributes throws here and the result
				// becomes false.
				String attriName1 = attributes.getLocalName(0);
				String attriValue1 = attributes.getValue(0);
				if(attriName1.equals("orientation"))
					setOrientation(attriValue1);
			}
			else if(nodeName.equals("bk"))
			{
				// The entry is added before it parses, so it stays in the list even when its parse
				// fails.
				bookMarkerInfo book = new bookMarkerInfo();
				if(bookmark == null) bookmark = new ArrayList<bookMarkerInfo>();
				bookmark.add(book);
				result = book.parse(nodeName, attributes);
			}
			else if(nodeName.equals("homePage"))
			{
				String attriName1 = attributes.getLocalName(0);
				String attriValue1 = attributes.getValue(0);
				if(attriName1.equals("url"))
					setHomePage(attriValue1);
			}
		}catch (Exception ex) {
			result = false;
		}
		
		return result;
	}
}
