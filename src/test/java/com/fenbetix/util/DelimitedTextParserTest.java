/*
 * Checks how DelimitedTextParser.parse splits lines: delimiters inside quotes stay in the field
 * along with the quotes, and empty fields stay unless flags drop them.
 */
package com.fenbetix.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class DelimitedTextParserTest {

	@Test
	public void splitsALineKeepingQuotedDelimiters() {
		assertArrayEquals(new String[] {"1", "2", "\"ab,cd,\"", "3"},
				DelimitedTextParser.parse("1, 2,\"ab,cd,\",3", ',', true, "\"", "\""));
		assertArrayEquals(new String[] {"a", "", "b"}, DelimitedTextParser.parse("a,,b", ','));
		// With both flags true, the blank field and the trailing empty field are both dropped.
		assertArrayEquals(new String[] {"a", "b"}, DelimitedTextParser.parse("a, ,b,", ',', true, true));
	}

	@Test
	public void keepsAQuotedFirstFieldWhole() {
		assertArrayEquals(new String[] {"\"a,b\"", "c"},
				DelimitedTextParser.parse("\"a,b\",c", ',', true, "\"", "\""));
	}
}
