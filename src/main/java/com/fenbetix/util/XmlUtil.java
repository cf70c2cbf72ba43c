/*
 * Reads and writes XML documents with dom4j and offers null-tolerant helpers for a first child
 * element and attribute values. Reading disables external general and parameter entities. Writing
 * pretty-prints through IndentedXmlWriter into a buffered file stream.
 */
package com.fenbetix.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class XmlUtil {
	public static Document read(String filePath) throws Exception {
		SAXReader reader = new SAXReader();
		// external entities are not resolved
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return reader.read(new File(filePath));
	}

	public static void write(Document doc, String filePath) throws Exception {

		OutputFormat format = OutputFormat.createPrettyPrint();
		OutputStream os = new BufferedOutputStream(new FileOutputStream(
				filePath));
		XMLWriter writer = new IndentedXmlWriter(os, format);
		writer.write(doc);
		// Flushing and then closing the outer buffered stream pushes any pending bytes to disk and
		// closes the underlying file stream.
		os.flush();
		os.close();
	}

	public static Element getFirstChildElement(Element parent) {
		boolean b = MibBrowserUtil.flag;
		List children = parent.elements();

		if (b
				|| (children != null && children.size() != 0)) {
			// Returns the first child element in document order; an element with no children
			// yields null below.
			return (Element) parent.elements().get(0);
		}

		return null;
	}

	// returns null if node is null or attrName doesn't exist
	public static String getAttributeValue(Element node, String attrName) {
		// A null element yields null, the same result as a missing attribute, so callers cannot
		// tell the two cases apart.
		if (node == null) {
			return null;
		}

		Attribute attr = node.attribute(attrName);

		if (attr == null) {
			return null;
		}
		return attr.getValue();
	}

	public static void setAttributeValue(Element node, String attrName,
			String value) {
		if (node == null) {
			return;
		}

		Attribute attr = node.attribute(attrName);

		// Only existing attributes are updated; a missing attribute is not created, and the call
		// then does nothing.
		if (attr == null) {
			return;
		}

		attr.setValue(value);
	}
}
