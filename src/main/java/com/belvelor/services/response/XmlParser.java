/*
 * Runs a SAX parse over an XML string and routes each event to one responser chosen by the type
 * given at construction. startDocument creates that responser, startElement passes it the element
 * name, attributes and whether the previous event closed an element, and characters passes the
 * text of the element last opened. The m_nodeIsEnd and m_tempNode fields carry that state between
 * callbacks. Callers construct, call build, then read the filled object through getResponser.
 */
package com.belvelor.services.response;

import com.belvelor.servers.constant.RequestParams;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParser extends DefaultHandler {
	private String m_parseContent;

	private AccountResponser m_accResponseObj;
	private SystemResponser m_sysResponserObj;
	private CommunityResponser m_comResponser;
	private HelpResponser m_helpResponser;
	private CallResponser m_callResponserObj;
	private LoginResponser m_loginResponser;

	private String m_tempNode;
	private int m_errorCode = 1; // 1: parse elements, 0: stopped after an error
	private boolean m_nodeIsEnd = false;
	private int m_parserType; // selects which responser handles the document

	public XmlParser(int type, String parseContent) {
		m_parserType = type;
		m_parseContent = parseContent;
	}

	/**
	 * Setup, parse and read errors are caught and dropped, so a malformed document leaves the
	 * responser holding whatever was read before the error.
	 */
	public void build() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which startElement forwards;
			// without it localName can be empty.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			StringReader reader = new StringReader(m_parseContent);
			InputSource is = new InputSource(reader);
			parser.parse(is, this);
			reader.close();
		} catch (ParserConfigurationException ex) {

		} catch (SAXException ex) {

		} catch (IOException ex) {

		}
	}

	// external entities are never loaded
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

	/**
	 * A type with no matching case leaves every responser null; the later switches then match
	 * nothing, so nothing is parsed and getResponser returns null.
	 */
	private void init() {
		try {
			switch (m_parserType) {
			case RequestParams.ACCOUNT_SI:
			case RequestParams.REGEDIT_CALL_SI:
				m_accResponseObj = new AccountResponser();
				break;
			case RequestParams.SYSTEM_SI:
			case RequestParams.UPDATE_SOFT_SI:
				m_sysResponserObj = new SystemResponser();
				break;
			case RequestParams.COMMUNITY_SI:
				m_comResponser = new CommunityResponser();
				break;
			case RequestParams.HELP_SI:
				m_helpResponser = new HelpResponser();
				break;
			case RequestParams.CALL_SI:
				m_callResponserObj = new CallResponser();
				break;
			case RequestParams.LOGING_SI:
				m_loginResponser = new LoginResponser();
				break;
			}
		} catch (Exception ex) {
			m_errorCode = 0;
		}
	}

	/**
	 * Returns null before build has run, since the responser is only created at document start.
	 */
	public BaseResponser getResponser() {
		BaseResponser responser = null;
		switch (m_parserType) {
		case RequestParams.ACCOUNT_SI:
		case RequestParams.REGEDIT_CALL_SI:
			responser = m_accResponseObj;
			break;
		case RequestParams.SYSTEM_SI:
		case RequestParams.UPDATE_SOFT_SI:
			responser = m_sysResponserObj;
			break;
		case RequestParams.HELP_SI:
			responser = m_helpResponser;
			break;
		case RequestParams.COMMUNITY_SI:
			responser = m_comResponser;
			break;
		case RequestParams.CALL_SI:
			responser = m_callResponserObj;
			break;
		case RequestParams.LOGING_SI:
			responser = m_loginResponser;
			break;
		}
		return responser;
	}

	@Override
	public void startDocument() throws SAXException {
		// Each build creates a fresh responser here, so a second build on the same instance
		// replaces the first result.
		init();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		try {
			m_tempNode = localName;
			// Once a responser call throws, m_errorCode drops to 0 and every later start tag in
			// the document is skipped.
			if (m_errorCode == 1 && attributes.getLength() >= 0) {
				switch (m_parserType) {
				case RequestParams.ACCOUNT_SI:
				case RequestParams.REGEDIT_CALL_SI:
					m_accResponseObj.parse(localName, attributes, m_nodeIsEnd);
					break;
				case RequestParams.SYSTEM_SI:
				case RequestParams.UPDATE_SOFT_SI:
					m_sysResponserObj.parse(localName, attributes, m_nodeIsEnd);
					break;
				case RequestParams.HELP_SI:
					m_helpResponser.parse(localName, attributes, m_nodeIsEnd);
					break;
				case RequestParams.COMMUNITY_SI:
					m_comResponser.parse(localName, attributes, m_nodeIsEnd);
					break;
				case RequestParams.CALL_SI:
					m_callResponserObj.parse(localName, attributes, m_nodeIsEnd);
					break;
				case RequestParams.LOGING_SI:
					m_loginResponser.parse(localName, attributes, m_nodeIsEnd);
					break;
				}
				// Cleared so the next start tag reports an end only when an end tag came in
				// between.
				m_nodeIsEnd = false;
			}
		} catch (Exception ex) {
			m_errorCode = 0;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Clearing m_tempNode stops characters from passing whitespace between elements to the
		// element just closed.
		m_nodeIsEnd = true;
		m_tempNode = "";
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (m_tempNode != null && !m_tempNode.equals(""))
			switch (m_parserType) {
			case RequestParams.ACCOUNT_SI:
			case RequestParams.REGEDIT_CALL_SI:
				m_accResponseObj.parse(m_tempNode, new String(ch, start, length), m_nodeIsEnd);
				break;
			case RequestParams.SYSTEM_SI:
			case RequestParams.UPDATE_SOFT_SI:
				m_sysResponserObj.parse(m_tempNode, new String(ch, start, length));
				break;
			case RequestParams.HELP_SI:
				m_helpResponser.parse(m_tempNode, new String(ch, start, length), m_nodeIsEnd);
				break;
			case RequestParams.COMMUNITY_SI:
				m_comResponser.parse(m_tempNode, new String(ch, start, length));
				break;
			case RequestParams.CALL_SI:
				m_callResponserObj.parse(m_tempNode, new String(ch, start, length));
				break;
			}
	}
}
