package com.fenbetix.util;

import java.util.Map;

/**
 * Receives the events of {@link XmlParser} in document order.
 */
public interface XmlHandler {
	void startDocument();

	void endDocument();

	/**
	 * attrs maps attribute names to values, in the order they appear in the element.
	 */
	void startElement(String tagName, Map attrs);

	void endElement(String tagName);

	/**
	 * With XmlParser, one call carries all character data between two markup events, whitespace
	 * included.
	 */
	void text(String txt);

	void cdata(String cdata);

	void comment(String comment);
}
