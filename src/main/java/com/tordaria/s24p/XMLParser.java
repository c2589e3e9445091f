/*
 * Parses a downloaded answer into a DOM document with the platform's default parser, and reads one
 * child element's text. Configuration, parse and read errors are logged and turned into a null
 * document. Callers use that null to tell that an answer was not XML.
 */
package com.tordaria.s24p;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reads the portal's XML answers: the whole document, and the text of one child element.
 */
public class XMLParser {

	/**
	 * Parses the stream into a DOM document; an answer that is not XML gives null.
	 */
	public Document getDomElement(InputStream is) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			Log.e("XMLParser", e.getMessage());
			return null;
		}
	}

	/**
	 * The text of the first child element of item named tag.
	 */
	public String getValue(Element item, String tag) {
		// Takes the first descendant with that tag name at any depth, not only direct children,
		// and returns all the text beneath it.
		return item.getElementsByTagName(tag).item(0).getTextContent();
	}
}
