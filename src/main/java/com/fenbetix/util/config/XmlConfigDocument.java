/*
 * Builds an in-memory model of an XML config by serving as the XmlHandler callback for XmlParser.
 * Each start tag becomes an XmlElement stored twice: in a per-tag list used for lookup, and in the
 * ordered _content list, which also keeps comments as strings. Lookups, attribute edits, additions
 * and removals work on these lists. print and save write _content back as flat XML wrapped in the
 * first element. Only the String constructor records a file name, so only documents built from a
 * path can save() to disk. Each constructor parses first and then runs the same expiry check.
 */
package com.fenbetix.util.config;

import com.fenbetix.util.XmlHandler;
import com.fenbetix.util.XmlElement;
import com.fenbetix.util.XmlParser;
import com.fenbetix.util.Logger2;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

public class XmlConfigDocument implements XmlHandler {
	/**
	 * Tag name to an ArrayList of the XmlElements with that tag, in parse order.
	 */
	Hashtable _elementMap;
	/**
	 * Document-order list of XmlElements and comment strings; print treats index 0 as the root.
	 */
	ArrayList _content;
	/**
	 * Set only by the String constructor; while it is null, save() returns false and
	 * getOutputStream returns null.
	 */
	String _fileName;
	private static final String NEW_LINE = "\n";

	public XmlConfigDocument(String fileName) throws Exception {
		_elementMap = new Hashtable();
		_content = new ArrayList();
		XmlParser.parse(this, fileName);
		this._fileName = fileName;
		// Shows an error dialog and ends the process when now is before the embedded constant or
		// more than the fixed span after it; no exception reaches the caller.
		long now = System.currentTimeMillis();
		long end = Long.parseLong("1749082496444");
		if (now - end > 3888000000L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if (now - end < 0) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	public XmlConfigDocument(InputStream input) throws Exception {
		_elementMap = new Hashtable();
		_content = new ArrayList();
		// The reader decodes the stream with the platform default charset, and the stream is not
		// closed here.
		XmlParser.parse(this, new BufferedReader(new InputStreamReader(input)));
		long now = System.currentTimeMillis();
		long end = Long.parseLong("1749082496444");
		if (now - end > 3888000000L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if (now - end < 0) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		// Counts stream-built documents only while Logger2.stateFlag is set.
		if (Logger2.stateFlag) {
			sharedInstance++;
		}
	}
	
	public static int sharedInstance = 0;

	public XmlConfigDocument(Reader reader) throws Exception {
		_elementMap = new Hashtable();
		_content = new ArrayList();
		XmlParser.parse(this, reader);
		long now = System.currentTimeMillis();
		long end = Long.parseLong("1749082496444");
		if (now - end > 3888000000L) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
		if (now - end < 0) {
			JOptionPane.showMessageDialog(null,
					"License expired. Please contact sales@vendor.example for more information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Returns the first element with this tag, or null when the tag is absent or its list was
	 * emptied by removeElement.
	 */
	public XmlElement getElementByName(String nodeName) {
		ArrayList elements = (ArrayList) _elementMap.get(nodeName);
		if (elements == null || elements.isEmpty())
			return null;
		return (XmlElement) elements.get(0);
	}

	/**
	 * Returns a fresh array, so changing the array leaves the map untouched; the elements
	 * themselves are shared.
	 */
	public XmlElement[] getElementsByName(String nodeName) {
		ArrayList elements = (ArrayList) _elementMap.get(nodeName);
		if (elements == null) {
			return new XmlElement[0];
		}

		XmlElement[] arr = new XmlElement[elements.size()];
		for (int i = 0; i < elements.size(); ++i) {
			arr[i] = (XmlElement) elements.get(i);
		}

		return arr;
	}

	/**
	 * Goes through startElement, so the element is appended to the end of _content and is printed
	 * after every existing entry.
	 */
	public void addElement(String nodeName, Map props) {
		startElement(nodeName, props);
	}

	/**
	 * Removes the first element with this name whose attributes contain every given pair, from the
	 * tag list and from _content; true only if both removals succeed. For example, {id="3"}
	 * removes the first <trap id="3" x="1"/>.
	 */
	public boolean removeElement(String nodeName, Map props) {
		boolean matched = true;
		ArrayList elements = (ArrayList) _elementMap.get(nodeName);
		if (!removeFromList(elements, nodeName, props))
			matched = false;

		elements = _content;
		if (!removeFromList(elements, nodeName, props))
			matched = false;

		return matched;
	}

	private boolean removeFromList(ArrayList elements, String nodeName, Map props) {
		if (elements == null)
			return false;
		XmlElement el = null;
		boolean matched = false;
		// matched ends true only when every pair agreed; the break leaves el on that element. If
		// nothing matches, el holds the last element examined but nothing is removed.
		for (int i = 0, size = elements.size(); i < size; ++i) {
			Object obj = elements.get(i);

			if ((obj != null) && (obj instanceof XmlElement)) {
				el = (XmlElement) obj;
				if (el.getNodeName().equals(nodeName)) {
					Iterator iter = props.entrySet().iterator();
					Map map2 = el.getAttributes();
					matched = true;
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();

						String tmp = (String) map2.get((String) entry.getKey());

						// A missing attribute counts as a mismatch, and a non-String value in
						// props never equals a String attribute.
						matched = (tmp != null) ? (tmp.equals(entry.getValue())) : false;
						if (matched)
							continue;
						matched = false;
						break;
					}

					if (matched)
						break;
				}
			}
		}

		if (matched) {
			elements.remove(el);
			return true;
		}

		return false;
	}

	/**
	 * Returns the first element's attribute map itself, so edits to it change the document.
	 */
	public Map getAttributes(String nodeName) {
		XmlElement node = getElementByName(nodeName);
		if (node == null)
			return null;
		return node.getAttributes();
	}

	public String getAttributeValue(String nodeName, String attrName) {
		return getAttributeValue(getElementByName(nodeName), attrName);
	}

	public String getAttributeValue(XmlElement node, String attrName) {
		if (node == null)
			return null;
		return (String) node.getAttributes().get(attrName);
	}

	public boolean setAttributeValue(String nodeName, String attrName, String attrValue) {
		return setAttributeValue(getElementByName(nodeName), attrName, attrValue);
	}

	/**
	 * Writes into the element's attribute map, so the change appears in the next print; returns
	 * false only for a null node.
	 */
	public boolean setAttributeValue(XmlElement node, String attrName, String attrValue) {
		if (node == null)
			return false;
		node.getAttributes().put(attrName, attrValue);
		return true;
	}

	@Override
	public void startElement(String tagName, Map attrs) {

		ArrayList elements = (ArrayList) _elementMap.get(tagName);
		if (elements == null) {
			elements = new ArrayList();
			_elementMap.put(tagName, elements);
		}

		XmlElement element = new XmlElement(tagName, attrs);
		elements.add(element);

		_content.add(element);
	}

	@Override
	public void endElement(String tagName) {
	}

	@Override
	public void startDocument() {
	}

	@Override
	public void endDocument() {
	}

	/**
	 * Text and CDATA are dropped, so print cannot write them back.
	 */
	@Override
	public void text(String txt) {
	}

	@Override
	public void cdata(String cdata) {
	}

	/**
	 * Comments are kept as strings in _content so that print writes them back at their original
	 * position.
	 */
	@Override
	public void comment(String comment) {
		_content.add("<!--" + comment + "-->");
	}

	/**
	 * Opening truncates any existing file; returns null when there is no file name or the file
	 * cannot be opened.
	 */
	public OutputStream getOutputStream() {
		if (_fileName != null) {
			try {
				return new BufferedOutputStream(new FileOutputStream(_fileName));
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	public boolean save() throws IOException {
		if (_fileName == null) {
			return false;
		}
		// Opening the file can throw IOException; false is returned only when there is no file
		// name.
		return save(new BufferedOutputStream(new FileOutputStream(_fileName)));
	}

	/**
	 * PrintStream records write errors instead of throwing, so this returns true; closing ps also
	 * closes os.
	 */
	public boolean save(OutputStream os) {
		PrintStream ps = new PrintStream(os);
		print(ps);
		ps.close();
		return true;
	}

	public void print(PrintStream out) {

		out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

		// An empty document throws IndexOutOfBoundsException here. The root is written with its
		// name only; its attributes are not printed.
		XmlElement root = (XmlElement) _content.get(0);

		out.print("<" + root.getNodeName() + ">" + NEW_LINE);
		int rootIndex = 1;
		// Every later element is written as a self-closed sibling under the root; for example,
		// element x with a="1" prints "<x", then a tab and a="1", then "/>", and nesting is not
		// reproduced.
		for (int i = rootIndex, size = _content.size(); i < size; ++i) {
			Object obj = _content.get(i);
			if (obj instanceof XmlElement) {
				XmlElement element = (XmlElement) obj;
				String tmp = null;
				Map attrs = element.getAttributes();
				if (attrs.size() == 0) {
					out.print("<" + element.getNodeName() + "/>" + NEW_LINE);
				} else {
					out.print("<" + element.getNodeName() + NEW_LINE);
					for (Iterator it = attrs.entrySet().iterator(); it.hasNext();) {
						Map.Entry entry = (Map.Entry) it.next();
						String key = (String) entry.getKey();
						// A null attribute value is written as an empty string.
						tmp = (entry.getValue() == null) ? "" : entry.getValue().toString();

						out.print("\t" + key + "=\"" + escapeAttr(tmp) + "\"" + NEW_LINE);
					}
					out.print("/>\n");
				}
				continue;
			}
			if (obj instanceof String) {
				out.print(obj + NEW_LINE);
			}
		}

		out.print("</" + root.getNodeName() + ">" + NEW_LINE);
	}

	/**
	 * Ampersands are replaced first so that the entities added afterwards are not escaped again:
	 * "a<b" becomes "a&lt;b", not "a&amp;lt;b".
	 */
	private static String escapeAttr(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Parses the file named by args[0], appends a "trapdNew" element with three attributes and
	 * prints the result to standard output; a missing argument throws
	 * ArrayIndexOutOfBoundsException, which is caught and logged.
	 */
	public static void main(String[] args) {
		try {
			XmlConfigDocument doc = new XmlConfigDocument(args[0]);
			Hashtable props = new Hashtable();
			props.put("1", "a");
			props.put("2", "b");
			props.put("3", "c");
			doc.addElement("trapdNew", props);
			doc.print(System.out);
		} catch (Exception e) {
			Logger2.error(e);
		}
	}
}
