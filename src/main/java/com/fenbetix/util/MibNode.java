package com.fenbetix.util;

import java.util.Hashtable;

import com.fenbetix.snmp.Oid;

/**
 * A node of a parsed MIB module: an OBJECT IDENTIFIER value or one of the SMI macros. The name is
 * a String.
 */
public class MibNode extends NamedTreeNode implements Cloneable {
	/** getNodeType(): OBJECT IDENTIFIER, MODULE-IDENTITY or OBJECT-IDENTITY */
	static final int TYPE_OID = 0;
	/** getNodeType(): OBJECT-TYPE */
	static final int TYPE_OBJECT = 1;
	/** getNodeType(): groups, compliances and capabilities */
	static final int TYPE_CONFORMANCE = 2;
	/** getNodeType(): NOTIFICATION-TYPE */
	static final int TYPE_NOTIFICATION = 3;

	/**
	 * -1 until MibParser places the node; insertChild keeps siblings ordered by this value.
	 */
	long _subId = -1;
	/**
	 * Set by assignOids with a leading dot, e.g. ".1.3.6.1"; null for a node not in a built tree.
	 */
	String _oid;
	String _moduleName;
	int _nodeType = TYPE_OID;
	/** true for a node made for an imported name or an unnamed arc, false for a definition */
	boolean _isCopy;
	String _syntaxType;
	SyntaxType _syntax;
	/** index into SnmpValueFormatter.JAVA_OBJECT, set by MibNodeResolver */
	int _realSyntaxType = -1;
	String _access;
	String _status;
	String _description;
	String _units;
	String _defVal;
	String[] _indice;
	String _augments;
	String[] _tableIndice;
	String _augmentsTable;
	boolean _implied;
	String[] _objects;

	public MibNode(Comparable key) {
		super(key);
	}

	public MibNode(Comparable key, BrowserNode parent) {
		super(key, parent);
	}

	@Override
	protected BrowserNode newInstance(Comparable key, BrowserNode parent) {
		return new MibNode(key, parent);
	}

	/**
	 * A new Oid on each call, empty when the node has no OID.
	 */
	public Oid getOID() {
		return new Oid(_oid);
	}

	public void setOID(String oid) {
		_oid = oid;
	}

	/**
	 * The dotted names from the top of the OID tree to this node, e.g.
	 * "iso.org.dod.internet.mgmt.mib-2.interfaces.ifTable". The module root is left out.
	 */
	public String getFullName() {
		// The root's children, e.g. iso, have a parent whose own parent is null, so their name
		// starts the path and the root name never appears.
		if (_parent == null || _parent._parent == null) {
			return getName().toString();
		}
		return ((MibNode) _parent).getFullName() + "." + getName();
	}

	/**
	 * The module that defines this node; the root's name when none was recorded.
	 */
	public String getModuleName() {
		if (_moduleName != null) {
			return _moduleName;
		}
		// MibParser names the root after the module, so this still gives a module name for nodes
		// made without one.
		return getRoot().getName().toString();
	}

	/**
	 * 0 OBJECT IDENTIFIER / MODULE-IDENTITY / OBJECT-IDENTITY, 1 OBJECT-TYPE, 2 group, compliance
	 * or capabilities, 3 NOTIFICATION-TYPE.
	 */
	public int getNodeType() {
		return _nodeType;
	}

	public boolean isTableNode() {
		// Tables are recognised only by this prefix, which parseType writes as "SEQUENCE OF "
		// followed by the element name.
		return _syntaxType != null && _syntaxType.startsWith("SEQUENCE OF");
	}

	public boolean isTableEntryNode() {
		return _nodeType == TYPE_OBJECT && _parent instanceof MibNode && ((MibNode) _parent).isTableNode();
	}

	public boolean isTableColumnNode() {
		return _nodeType == TYPE_OBJECT && _parent instanceof MibNode && ((MibNode) _parent).isTableEntryNode();
	}

	public boolean isScalarNode() {
		return _nodeType == TYPE_OBJECT && !isTableNode() && !isTableEntryNode() && !isTableColumnNode();
	}

	/**
	 * A column named in its entry's INDEX.
	 */
	public boolean isIndexNode() {
		if (!isTableColumnNode()) {
			return false;
		}
		// An entry with AUGMENTS has no INDEX of its own; the table's index list is used then.
		String[] indice = ((MibNode) _parent)._indice;
		if (indice == null) {
			indice = ((MibNode) _parent._parent)._tableIndice;
		}
		if (indice != null) {
			for (int i = 0; i < indice.length; i++) {
				if (indice[i].equals(getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The type as written after SYNTAX, e.g. "INTEGER", "DisplayString", "SEQUENCE OF IfEntry".
	 */
	public String getSyntaxType() {
		return _syntaxType;
	}

	public SyntaxType getSyntax() {
		return _syntax;
	}

	public int getRealSyntaxType() {
		return _realSyntaxType;
	}

	public String getAccess() {
		return _access;
	}

	public String getStatus() {
		return _status;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public String getDefVal() {
		return _defVal;
	}

	/**
	 * OBJECTS of a notification or group, VARIABLES of a trap.
	 */
	public String[] getObjects() {
		return _objects;
	}

	public void setObjects(String[] objects) {
		_objects = objects;
	}

	/**
	 * INDEX names of an entry, without IMPLIED.
	 */
	public String[] getIndice() {
		return _indice;
	}

	/**
	 * AUGMENTS of an entry.
	 */
	public String getAugments() {
		return _augments;
	}

	public String[] getTableIndice() {
		return _tableIndice;
	}

	public void setTableIndice(String[] indice) {
		_tableIndice = indice;
	}

	public String getAugmentsTable() {
		return _augmentsTable;
	}

	public void setAugmentsTable(String augments) {
		_augmentsTable = augments;
	}

	public boolean isImplied() {
		return _implied;
	}

	public void setImplied(boolean implied) {
		_implied = implied;
	}

	/**
	 * For a table or its entry: the OID of the column whose syntax is RowStatus, else null.
	 */
	public Oid getRowStatusOID() {
		MibNode entry = this;
		// For a table, the first child is taken as its entry.
		if (isTableNode()) {
			entry = (MibNode) _firstChild;
		}
		if (entry == null || !entry.isTableEntryNode()) {
			return null;
		}
		for (BrowserNode c = entry._firstChild; c != null; c = c._nextSibling) {
			String type = ((MibNode) c)._syntaxType;
			// Matched by the name written after SYNTAX, ignoring case, not by the resolved base
			// type.
			if (type != null && type.equalsIgnoreCase("RowStatus")) {
				return ((MibNode) c).getOID();
			}
		}
		return null;
	}

	public int getChildNodeCount() {
		int n = 0;
		for (BrowserNode c = _firstChild; c != null; c = c._nextSibling) {
			n++;
		}
		return n;
	}

	/**
	 * The index-th child, or null.
	 */
	public BrowserNode getChildNode(int index) {
		BrowserNode c = _firstChild;
		// A negative index gives the first child, one past the end gives null.
		for (int i = 0; c != null && i < index; i++) {
			c = c._nextSibling;
		}
		return c;
	}

	/**
	 * Depth-first search of this node and its descendants by name, ignoring case.
	 */
	public MibNode searchIgnoreCase(String name) {
		if (name == null) {
			return null;
		}
		if (name.equalsIgnoreCase(getName().toString())) {
			return this;
		}
		// Children are searched in sibling order, so the first match in that order wins.
		for (BrowserNode c = _firstChild; c != null; c = c._nextSibling) {
			MibNode found = ((MibNode) c).searchIgnoreCase(name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The node below this one whose OID is oid, following only the children on its path.
	 */
	public MibNode searchByOID(Oid oid) {
		if (oid == null) {
			return null;
		}
		String target = oid.toString();
		MibNode n = this;
		while (n != null) {
			if (target.equals(n._oid)) {
				return n;
			}
			MibNode next = null;
			for (BrowserNode c = n._firstChild; c != null; c = c._nextSibling) {
				String o = ((MibNode) c)._oid;
				// The dot keeps ".1.3" from matching the path to ".1.30.5"; only one child is
				// followed per level.
				if (o != null && (target.equals(o) || target.startsWith(o + "."))) {
					next = (MibNode) c;
					break;
				}
			}
			n = next;
		}
		return null;
	}

	/**
	 * Turns the names of all nodes from root on into unique Java identifiers, and the names kept
	 * in INDEX and AUGMENTS into Java identifiers.
	 */
	public static void normalizeTreeNodeNames(BrowserNode root) {
		// One table serves the whole traversal, so names already given affect the names given
		// later.
		final Hashtable names = new Hashtable();
		traverse(root, new NodeHandler() {
			@Override
			public void handleNode(BrowserNode node) {
				if (!(node instanceof MibNode)) {
					return;
				}
				MibNode n = (MibNode) node;
				n._name = FileUtil.getNewName(n._name.toString(), names);
				// INDEX and AUGMENTS only refer to nodes, so they are converted without the table.
				n._indice = toJavaNames(n._indice);
				n._tableIndice = toJavaNames(n._tableIndice);
				if (n._augments != null) {
					n._augments = FileUtil.convertToJavaName(n._augments);
				}
				if (n._augmentsTable != null) {
					n._augmentsTable = FileUtil.convertToJavaName(n._augmentsTable);
				}
			}
		});
	}

	private static String[] toJavaNames(String[] names) {
		if (names == null) {
			return null;
		}
		String[] r = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			r[i] = FileUtil.convertToJavaName(names[i]);
		}
		return r;
	}

	/**
	 * A copy without links to other nodes.
	 */
	MibNode copyNode() {
		try {
			MibNode n = (MibNode) clone();
			// Links are cleared so the copy can be inserted elsewhere without taking the source's
			// parent, children or siblings along.
			n._parent = null;
			n._firstChild = null;
			n._nextSibling = null;
			return n;
		} catch (CloneNotSupportedException e) {
			// MibNode implements Cloneable, so this is reached only if that stops being true.
			throw new InternalError(e.toString());
		}
	}

	/**
	 * Inserts child among the children ordered by sub-identifier.
	 */
	void insertChild(MibNode child) {
		child._parent = this;
		BrowserNode prev = null;
		BrowserNode c = _firstChild;
		// "<=" puts a new child after siblings with the same sub-identifier; duplicates are kept,
		// not rejected.
		while (c != null && ((MibNode) c)._subId <= child._subId) {
			prev = c;
			c = c._nextSibling;
		}
		child._nextSibling = c;
		if (prev == null) {
			_firstChild = child;
		} else {
			prev._nextSibling = child;
		}
	}

	/**
	 * The child with the given sub-identifier, or null.
	 */
	MibNode getChildBySubId(long subId) {
		for (BrowserNode c = _firstChild; c != null; c = c._nextSibling) {
			// With duplicate sub-identifiers, the earliest inserted child is returned.
			if (((MibNode) c)._subId == subId) {
				return (MibNode) c;
			}
		}
		return null;
	}
}
