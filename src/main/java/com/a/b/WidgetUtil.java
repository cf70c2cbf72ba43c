package com.a.b;

import java.net.URL;
import java.util.Comparator;

import javax.swing.ImageIcon;

/**
 * Resource and runtime helpers of the widget library.
 */
public class WidgetUtil {

	/**
	 * Orders table values: nulls first, then values of one Comparable class by compareTo, any
	 * other values by their text.
	 */
	public static final Comparator COMPARATOR = new Comparator() {
		// Example: Integer 9 and Integer 10 compare numerically, but Integer 10 and Long 9 compare
		// as the texts "10" and "9", so 10 comes first.
		public int compare(Object o1, Object o2) {
			if (o1 == null || o2 == null) {
				return o1 == o2 ? 0 : o1 == null ? -1 : 1;
			}
			if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
				return ((Comparable) o1).compareTo(o2);
			}
			return o1.toString().compareTo(o2.toString());
		}
	};

	/**
	 * Loads an image that lies next to this class; null when there is none.
	 */
	public static ImageIcon getImage(String name) {
		// A name without a leading slash is looked up in this class's package; one with a slash is
		// looked up from the class path root.
		URL url = WidgetUtil.class.getResource(name);
		if (url == null) {
			return null;
		}
		return new ImageIcon(url);
	}

	/**
	 * True on Java 1.0 to 1.2, where JTable rows all have one height and the margin is not part of it.
	 */
	public static boolean isOlderThanJDK13() {
		// A missing property reads as empty and counts as newer. Versions such as 11.0.2 do not
		// match, because their second character is a digit.
		String version = System.getProperty("java.version", "");
		return version.startsWith("1.0") || version.startsWith("1.1") || version.startsWith("1.2");
	}
}
