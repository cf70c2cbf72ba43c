package com.fenbetix.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One element of a flat XML config document: its tag and its attributes, kept in document order.
 */
public class XmlElement {
	private String _nodeName;
	private Map _attributes;

	public XmlElement(String nodeName, Map attributes) {
		_nodeName = nodeName;
		// A copy, so later edits through setAttributeValue do not change the caller's map.
		_attributes = (attributes == null) ? new LinkedHashMap() : new LinkedHashMap(attributes);
	}

	public String getNodeName() {
		return _nodeName;
	}

	/**
	 * The live attribute map; changes to it change the element.
	 */
	public Map getAttributes() {
		return _attributes;
	}

	/**
	 * Returns the value of the named attribute, or null when the element has no such attribute.
	 */
	public String getValue(String attrName) {
		// Non-string values are returned through toString; a key mapped to null also gives null.
		Object value = _attributes.get(attrName);
		return (value == null) ? null : value.toString();
	}
}
