package com.a.b;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Resource and runtime helpers of the widget library.
 */
public class d {

	/**
	 * Loads an image that lies next to this class; null when there is none.
	 */
	public static ImageIcon getImage(String name) {
		URL url = d.class.getResource(name);
		if (url == null) {
			return null;
		}
		return new ImageIcon(url);
	}

	/**
	 * True on Java 1.0 to 1.2, where JTable rows all have one height and the margin is not part of it.
	 */
	public static boolean isOlderThanJDK13() {
		String version = System.getProperty("java.version", "");
		return version.startsWith("1.0") || version.startsWith("1.1") || version.startsWith("1.2");
	}
}
