/*
 * Pairs a Java object name and a leaf name with a MIB object's OID. Entries sort in OID order
 * through Oid.compareTo.
 */
package com.fenbetix.codegen;

import com.fenbetix.snmp.Oid;

class MibObjectEntry implements Comparable {
	String javaObj;
	String leave;
	// OID of the MIB object
	Oid oid;

	MibObjectEntry(String javaObj, String leave, String oidString) {
		this.javaObj = javaObj;
		this.leave = leave;
		this.oid = new Oid(oidString);
	}

	public int compareTo(Object o) {
		MibObjectEntry toe = (MibObjectEntry) o;
		return this.oid.compareTo(toe.oid);
	}

}
