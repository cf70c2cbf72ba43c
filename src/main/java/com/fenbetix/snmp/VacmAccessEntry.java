package com.fenbetix.snmp;

import java.io.Serializable;
import java.util.Map;

/**
 * One entry of the VACM access table (RFC 3415): the views a group may read, write and send
 * notifications for, taken from a group element of the agent config.
 */
class VacmAccessEntry implements Serializable
{
	String _groupName;
	String _readView;
	String _writeView;
	String _notifyView;

	/**
	 * From the attributes name, readView, writeView and notifyView.
	 */
	VacmAccessEntry(Map props)
	{
		// Keys are matched exactly. A missing attribute leaves its field null, and a non-String
		// value throws ClassCastException.
		_groupName = (String) props.get("name");
		_readView = (String) props.get("readView");
		_writeView = (String) props.get("writeView");
		_notifyView = (String) props.get("notifyView");
	}

	public String getGroupName()
	{
		return _groupName;
	}
}
