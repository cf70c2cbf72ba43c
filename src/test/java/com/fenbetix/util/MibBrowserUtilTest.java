/*
 * Checks that MibBrowserUtil.getString reads the resource bundle, returns the key itself when the
 * key is missing, and returns the given default in the two-argument form.
 */
package com.fenbetix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MibBrowserUtilTest {

	@Test
	public void looksUpTheBundleAndFallsBackToKeyOrDefault() {
		assertEquals("Select All", MibBrowserUtil.getString("SelectAll"));
		assertEquals("no such key", MibBrowserUtil.getString("no such key"));
		assertEquals("Fallback", MibBrowserUtil.getString("no such key", "Fallback"));
	}
}
