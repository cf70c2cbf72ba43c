package com.fenbetix.snmp;

import com.fenbetix.util.BrowserNode;

import java.util.ArrayList;

/**
 * Node of the agent's OID tree that holds the MIB information of a group, table, entry, scalar
 * or column: its MIB name, syntax, access, indices and row status column. Its name is the full
 * Oid. copyMibTreeNode builds such a tree from a parsed MIB tree.
 */
public class MibGroupNode extends MibNode
{
    /** the table that holds the rows of an entry node */
    EntryKey _table;
    String _mibNodeName;
    String _objectName;
    /**
     * -1 means the node has no syntax.
     */
    int _realSyntaxType = -1;
    int _access = NOT_ACCESSIBLE;
    String[] _indice;
    Oid _rowStatusOID;
    boolean _isEntryStatus;
    boolean _isScalarNode;
    boolean _isTableNode;
    boolean _isTableColumnNode;
    boolean _isIndexNode;
    boolean _isGroupNode;
    boolean _isRegistered;
    boolean _isPartialName;

    public MibGroupNode(final Oid key) {
        super(key);
    }

    public MibGroupNode(final Oid key, final BrowserNode parent) {
        super(key, parent);
    }

    /**
     * A node named by a dotted OID; a generated OIDTree builds its root with "".
     */
    public MibGroupNode(final String oid) {
        this(new Oid(oid));
    }

    @Override
    protected BrowserNode newInstance(final Comparable key, final BrowserNode parent) {
        // String keys are read as dotted OIDs. Any other key type gives null.
        if (key instanceof String) {
            return new MibGroupNode(new Oid((String) key), parent);
        }
        if (key instanceof Oid) {
            return new MibGroupNode((Oid) key, parent);
        }
        return null;
    }

    /**
     * Copies the tree below root of a parsed MIB. Each node is named by its full OID; the root,
     * the module node, keeps the module name as its MIB name.
     */
    public static MibGroupNode copyMibTreeNode(com.fenbetix.util.MibNode root) {
        if (root == null) {
            return null;
        }
        // The root is copied with no parent, then its subtree is copied depth-first.
        MibGroupNode copy = copyNode(root, null);
        copyChildren(root, copy);
        return copy;
    }

    private static void copyChildren(com.fenbetix.util.MibNode src, MibGroupNode dest) {
        for (BrowserNode c = src.getFirstChild(); c != null; c = c.getNextSibling()) {
            com.fenbetix.util.MibNode child = (com.fenbetix.util.MibNode) c;
            MibGroupNode n = copyNode(child, dest);
            dest.appendChild(n);
            copyChildren(child, n);
            // One scalar child is enough to mark dest as a group, and nothing here resets the flag
            // to false.
            if (child.isScalarNode()) {
                dest._isGroupNode = true;
            }
        }
    }

    private static MibGroupNode copyNode(com.fenbetix.util.MibNode src, MibGroupNode parent) {
        MibGroupNode n = new MibGroupNode(src.getOID(), parent);
        n._mibNodeName = src.getName().toString();
        n._realSyntaxType = src.getRealSyntaxType();
        n._access = toAccess(src.getAccess());
        n._isScalarNode = src.isScalarNode();
        n._isTableNode = src.isTableNode();
        n._isTableColumnNode = src.isTableColumnNode();
        n._isIndexNode = src.isIndexNode();
        n._indice = src.getIndice();
        // An entry with no INDEX of its own takes the index names of its table, the parent.
        if (n._indice == null && src.isTableEntryNode()) {
            n._indice = ((com.fenbetix.util.MibNode) src.getParent()).getTableIndice();
        }
        if (n._isTableNode) {
            n._rowStatusOID = src.getRowStatusOID();
            if (n._rowStatusOID == null && src.getFirstChild() != null) {
                // an SMIv1 table (RMON style) controls its rows with an EntryStatus column
                for (BrowserNode c = src.getFirstChild().getFirstChild(); c != null; c = c.getNextSibling()) {
                    com.fenbetix.util.MibNode col = (com.fenbetix.util.MibNode) c;
                    if ("EntryStatus".equalsIgnoreCase(col.getSyntaxType())) {
                        n._rowStatusOID = col.getOID();
                        n._isEntryStatus = true;
                        break;
                    }
                }
            }
        }
        return n;
    }

    /**
     * The MAX-ACCESS text of a MIB as one of the access constants of MibNode.
     */
    static int toAccess(String access) {
        if (access == null) {
            return NOT_ACCESSIBLE;
        }
        // Matching trims and ignores case. "write-only" maps to read-write, and any unknown text
        // maps to not accessible.
        access = access.trim().toLowerCase();
        if (access.equals("read-only")) {
            return ACCESS_READ_ONLY;
        }
        if (access.equals("read-write") || access.equals("write-only")) {
            return ACCESS_READ_WRITE;
        }
        if (access.equals("read-create")) {
            return ACCESS_READ_CREATE;
        }
        if (access.equals("accessible-for-notify")) {
            return ACCESSIBLE_FOR_NOTIFY;
        }
        return NOT_ACCESSIBLE;
    }

    /**
     * Walks the sibling chain, so the cost grows with the number of children.
     */
    public int getChildNodeCount() {
        int n = 0;
        for (BrowserNode c = getFirstChild(); c != null; c = c.getNextSibling()) {
            n++;
        }
        return n;
    }

    /**
     * The index-th child, or null.
     */
    public MibNode getChildNode(int index) {
        // A negative index returns the first child, and an index past the end returns null.
        BrowserNode c = getFirstChild();
        for (int i = 0; c != null && i < index; i++) {
            c = c.getNextSibling();
        }
        return (MibNode) c;
    }

    public MibNode[] getChildNodes() {
        ArrayList list = new ArrayList();
        for (BrowserNode c = getFirstChild(); c != null; c = c.getNextSibling()) {
            list.add(c);
        }
        // A child that is not a MibNode makes toArray throw ArrayStoreException.
        return (MibNode[]) list.toArray(new MibNode[list.size()]);
    }

    /**
     * The child whose OID is oid or a prefix of it, or null.
     */
    public MibGroupNode findChildNode(Oid oid) {
        for (BrowserNode c = getFirstChild(); c != null; c = c.getNextSibling()) {
            // The first match in sibling order wins. Children that are not MibGroupNode are
            // skipped.
            if (c instanceof MibGroupNode && oid.startsWith((Oid) c.getName())) {
                return (MibGroupNode) c;
            }
        }
        return null;
    }

    @Override
    public boolean isTableLeafNode() {
        // Always false for this node type, whatever its flags say.
        return false;
    }

    @Override
    public boolean isScalarNode() {
        return _isScalarNode;
    }

    @Override
    public boolean isTableNode() {
        return _isTableNode;
    }

    public boolean isTableColumnNode() {
        return _isTableColumnNode;
    }

    public boolean isIndexNode() {
        return _isIndexNode;
    }

    /**
     * True for a node with scalar children.
     */
    @Override
    public boolean isGroupNode() {
        return _isGroupNode;
    }

    @Override
    public boolean isRegistered() {
        return _isRegistered;
    }

    @Override
    public void setRegistered(final boolean b) {
        _isRegistered = b;
    }

    @Override
    public boolean isPartialName() {
        return _isPartialName;
    }

    @Override
    public void setPartialName(final boolean b) {
        _isPartialName = b;
    }

    @Override
    public int getAccess() {
        return _access;
    }

    /**
     * Only setObjectName fills this, so nodes built by copyMibTreeNode return null.
     */
    @Override
    public String getObjectName() {
        return _objectName;
    }

    @Override
    public String getMibNodeName() {
        return _mibNodeName;
    }

    /**
     * Index into SnmpValueFormatter.JAVA_OBJECT, -1 for a node that is no object.
     */
    public int getRealSyntaxType() {
        return _realSyntaxType;
    }

    /**
     * The INDEX names of an entry node.
     */
    public String[] getIndice() {
        return _indice;
    }

    /**
     * For a table node: the OID of its RowStatus (or EntryStatus) column, else null.
     */
    public Oid getRowStatusOID() {
        return _rowStatusOID;
    }

    /**
     * True when the row status column of a table is an EntryStatus.
     */
    public boolean isEntryStatus() {
        return _isEntryStatus;
    }

    // The setters below build the tree of a generated OIDTree class.

    public void setMibNodeName(String mibNodeName) {
        _mibNodeName = mibNodeName;
    }

    public void setObjectName(String objectName) {
        _objectName = objectName;
    }

    public void setRealSyntaxType(int realSyntaxType) {
        _realSyntaxType = realSyntaxType;
    }

    public void setAccess(int access) {
        _access = access;
    }

    public void setIndice(String[] indice) {
        _indice = indice;
    }

    public void setRowStatusOID(Oid rowStatusOID) {
        _rowStatusOID = rowStatusOID;
    }

    public void setEntryStatus(boolean b) {
        _isEntryStatus = b;
    }

    public void setScalarNode(boolean b) {
        _isScalarNode = b;
    }

    public void setTableNode(boolean b) {
        _isTableNode = b;
    }

    public void setTableColumnNode(boolean b) {
        _isTableColumnNode = b;
    }

    public void setIndexNode(boolean b) {
        _isIndexNode = b;
    }

    public void setGroupNode(boolean b) {
        _isGroupNode = b;
    }
}
