package com.fenbetix.util;

import java.io.Serializable;

/**
 * A TRAP-TYPE, or a NOTIFICATION-TYPE, which also has its node in the MIB tree.
 */
public class TrapDefinition implements Serializable {
	private final String _name;
	private final String _enterprise;
	private final int _trapNumber;
	private final String _description;
	private final String[] _variables;
	private final MibNode _mibTreeNode;

	/**
	 * Package-private, so definitions are built only inside this package.
	 */
	TrapDefinition(String name, String enterprise, int trapNumber, String description, String[] variables,
			MibNode mibTreeNode) {
		_name = name;
		_enterprise = enterprise;
		_trapNumber = trapNumber;
		_description = description;
		// The array is stored as passed, not copied.
		_variables = variables;
		_mibTreeNode = mibTreeNode;
	}

	public String getName() {
		return _name;
	}

	/**
	 * The ENTERPRISE name (the parent name for a notification).
	 */
	public String getEnterprise() {
		return _enterprise;
	}

	/**
	 * The number after "::=" (the last sub-identifier for a notification).
	 */
	public int getTrapNumber() {
		return _trapNumber;
	}

	public String getDescription() {
		return _description;
	}

	/**
	 * VARIABLES (OBJECTS for a notification), or null.
	 */
	public String[] getVariables() {
		// The stored array itself; changes to it change this definition.
		return _variables;
	}

	/**
	 * The notification's tree node; null for an SNMPv1 TRAP-TYPE.
	 */
	public MibNode getMibTreeNode() {
		return _mibTreeNode;
	}
}
