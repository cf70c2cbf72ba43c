/*
 * Adds a group name and one access entry to the user security parameters; the accessors store and
 * return them without checks.
 */
package com.fenbetix.snmp;

class VacmGroup extends SnmpUserSecurityParams {
	protected String _groupName;
	protected VacmAccessEntry _access;

	public VacmGroup() {
	}
	
	public String getGroupName() {
		return _groupName;
	}

	public void setGroupName(String name) {
		_groupName = name;
	}

	public VacmAccessEntry getVacmAcessEntry() {
		return _access;
	}

	public void setVacmAccessEntry(VacmAccessEntry entry) {
		_access = entry;
	}
}
