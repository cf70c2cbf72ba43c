package com.fenbetix.util;

/**
 * Marker type of the NodeComparator constructor that MibParser calls.
 */
final class ComparatorAccessToken {
	/**
	 * Private, so no class but this one can create a token.
	 */
	private ComparatorAccessToken() {
	}
}
