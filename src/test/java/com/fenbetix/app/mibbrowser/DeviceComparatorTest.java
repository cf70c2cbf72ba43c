/*
 * Tests the private merge step of DeviceComparator through reflection, then reads its private
 * result lists and its comparison table's row colours the same way.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;

import com.fenbetix.util.AgentProperties;
import com.ui.CompareResultTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

public class DeviceComparatorTest {

	/**
	 * Reads the named private field declared on c from o, bypassing access checks.
	 */
	private static Object field(Object o, Class c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Rows of both devices merged by name; one-sided or differing rows are painted blue. */
	@Test
	public void mergesTheTwoWalksAndMarksDifferences() throws Exception {
		DeviceComparator dc = new DeviceComparator("Walk", ".1.3",
				new AgentProperties("10.0.0.1", 161), new AgentProperties("10.0.0.2", 161));
		Method arrange = DeviceComparator.class.getDeclaredMethod("arrangeResult", Vector.class, Vector.class,
				Vector.class, Vector.class);
		arrange.setAccessible(true);
		arrange.invoke(dc, new Vector(Arrays.asList("a", "c", "d")), new Vector(Arrays.asList("b", "c", "e")),
				new Vector(Arrays.asList("1", "3", "5")), new Vector(Arrays.asList("2", "3", "6")));

		// Worked example: names a,c,d and b,c,e merge to a,b,c,d,e. Name c is on both sides with
		// value 3. Names a and d exist only on the first device and b and e only on the second, so
		// the missing side is filled with N/A.
		assertEquals(Arrays.asList("a", "b", "c", "d", "e"), field(dc, DeviceComparator.class, "_resultNames"));
		assertEquals(Arrays.asList("1", "N/A", "3", "5", "N/A"), field(dc, DeviceComparator.class, "_resultValues1"));
		assertEquals(Arrays.asList("N/A", "2", "3", "N/A", "6"), field(dc, DeviceComparator.class, "_resultValues2"));
		Map colors = (Map) field(DeviceComparator.getCompareResultTable(dc), CompareResultTable.class, "_rowColors");
		// Only row 2 has no colour: that is the shared name c, whose two values are equal.
		assertEquals(new HashSet(Arrays.asList(0, 1, 3, 4)), colors.keySet());
	}
}
