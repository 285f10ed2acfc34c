/*
 * Declares one parse hook taking an element name and its SAX attributes.
 */
package com.belvelor.services.response;

import org.xml.sax.Attributes;

public interface IResponserTools {
	public boolean parse(String nodeName, Attributes attributes);
}
