package com.fenbetix.util;

import java.util.LinkedHashMap;

/**
 * A hash map that iterates in insertion order.
 */
public class LinkedHashTable extends LinkedHashMap {
	/**
	 * A fixed ID because LinkedHashMap is Serializable.
	 */
	private static final long serialVersionUID = 1L;
}
