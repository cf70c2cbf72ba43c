package com.fenbetix.snmp;

import static org.junit.Assert.*;

import org.junit.Test;

public class SnmpManagerTest {
	@Test
	public void errorStatusStrings() {
		assertEquals("No Such Name", SnmpPdu.getErrorStatusString(2));
		assertEquals("Inconsistent Name", SnmpPdu.getErrorStatusString(18));
		assertEquals("AuthFailed", SnmpPdu.getErrorStatusString(-2));
		assertEquals("General Error", SnmpPdu.getErrorStatusString(19));
	}
}
