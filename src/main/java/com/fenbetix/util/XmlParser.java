package com.fenbetix.util;

import java.io.File;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Parses an XML file or reader with the JDK's SAX parser and passes elements, text, CDATA
 * sections and the comments inside the root element on to an {@link XmlHandler}.
 */
public class XmlParser {

	public static void parse(XmlHandler handler, String fileName) throws Exception {
		// As a file URI, the system id lets the parser open the file and resolve relative
		// references against it.
		parse(handler, new InputSource(new File(fileName).toURI().toString()));
	}

	public static void parse(XmlHandler handler, Reader reader) throws Exception {
		parse(handler, new InputSource(reader));
	}

	private static void parse(XmlHandler handler, InputSource source) throws Exception {
		// A new parser per call, so concurrent calls share no parser state.
		SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
		SaxAdapter adapter = new SaxAdapter(handler);
		// Comments and CDATA bounds are only reported to a lexical handler.
		parser.setProperty("http://xml.org/sax/properties/lexical-handler", adapter);
		parser.parse(source, adapter);
	}

	/**
	 * Collects character data until the next markup, so a text or CDATA section reaches the
	 * handler in one call.
	 */
	private static class SaxAdapter extends DefaultHandler2 {
		private XmlHandler _handler;
		private StringBuilder _chars = new StringBuilder();
		private boolean _inCdata = false;
		private int _depth = 0;

		SaxAdapter(XmlHandler handler) {
			_handler = handler;
		}

		/**
		 * _inCdata decides whether the collected text goes out as CDATA or as plain text.
		 */
		private void flushText() {
			if (_chars.length() == 0)
				return;
			String txt = _chars.toString();
			_chars.setLength(0);
			if (_inCdata)
				_handler.cdata(txt);
			else
				_handler.text(txt);
		}

		@Override
		public void startDocument() {
			_handler.startDocument();
		}

		@Override
		public void endDocument() {
			flushText();
			_handler.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			flushText();
			Map attrs = new LinkedHashMap();
			for (int i = 0; i < attributes.getLength(); i++) {
				// qName is the key because the factory's default parser is not namespace-aware and
				// may leave localName empty.
				attrs.put(attributes.getQName(i), attributes.getValue(i));
			}
			// The element counts toward _depth before the handler sees it, so comments inside it
			// are reported.
			_depth++;
			_handler.startElement(qName, attrs);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			flushText();
			_depth--;
			_handler.endElement(qName);
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// The parser may split one run of text across several calls, so characters are
			// collected here.
			_chars.append(ch, start, length);
		}

		@Override
		public void startCDATA() {
			// Text before the section goes out as plain text; what follows until endCDATA goes out
			// as CDATA.
			flushText();
			_inCdata = true;
		}

		@Override
		public void endCDATA() {
			flushText();
			_inCdata = false;
		}

		@Override
		public void comment(char[] ch, int start, int length) {
			// Comments outside the root element (or in the DTD) are not reported, so the root is
			// always the first element or comment a handler sees.
			if (_depth == 0)
				return;
			flushText();
			_handler.comment(new String(ch, start, length));
		}
	}
}
