/*
 * A tree node keyed by an Oid that carries a table-row object and a ready marker. Many predicates
 * here return fixed answers: table leaf, registered and partial name are true, group and table
 * node are false, and access is 0. getName and getTableNode rely on these answers. The ready
 * marker doubles as a timestamp: setReady(long) can store a time, isReadyExpired measures against
 * it, and isReadyAndExpired takes its window from the default agent config. getName joins the
 * parent's name with this node's raw name, and getTableNode walks up the parents to the nearest
 * table node.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.BrowserNode;
import com.fenbetix.util.NamedTreeNode;

public class MibNode extends NamedTreeNode
{
    public static final byte NOT_ACCESSIBLE = 0;
    public static final byte ACCESSIBLE_FOR_NOTIFY = 1;
    public static final byte ACCESS_READ_ONLY = 2;
    public static final byte ACCESS_READ_WRITE = 3;
    public static final byte ACCESS_READ_CREATE = 4;
    /**
     * Row object set by setTableEntryObject; it is null until then.
     */
    AbstractTableRow _tableEntry;
    /**
     * Starts at 1. isReady is true for any positive value, so a stored time also counts as ready.
     */
    long _isReady;
    
    public MibNode(final Oid key) {
        super(key);
        this._tableEntry = null;
        this._isReady = 1L;
    }
    
    public MibNode(final Oid key, final BrowserNode parent) {
        super(key, parent);
        this._tableEntry = null;
        this._isReady = 1L;
    }
    
    public MibNode(final String s) {
        this(new Oid(s));
    }
    
    public MibNode(final String s, final BrowserNode browserNode) {
        this(new Oid(s), browserNode);
    }
    
    public boolean isTableLeafNode() {
        return true;
    }
    
    public boolean isScalarNode() {
        return false;
    }
    
    /**
     * The parent must be a MibGroupNode. Any other parent type throws ClassCastException, and a
     * node with no parent throws NullPointerException on the field access.
     */
    public EntryKey getSnmpTable() {
        return ((MibGroupNode)this.getParent())._table;
    }
    
    public void setTableEntryObject(final AbstractTableRow tableEntry) {
        this._tableEntry = tableEntry;
    }
    
    public AbstractTableRow getTableEntryObject() {
        return this._tableEntry;
    }
    
    @Override
    protected BrowserNode newInstance(final Comparable comparable, final BrowserNode browserNode) {
        boolean b = comparable instanceof String;
        // With licenseFlag 0 a String key is wrapped in an Oid node. An Oid key is always
        // accepted, and any other key, including a String when the flag is nonzero, yields null.
        if (PduBase.licenseFlag == 0 && b) {
            return new MibNode((String)comparable, browserNode);
        }
        b = (comparable instanceof Oid);
        if (b) {
            return new MibNode((Oid) comparable, browserNode);
        }
        return null;
    }
    
    public boolean isReady() {
        return this._isReady > 0L;
    }
    
    public void setReady(final boolean b) {
        this._isReady = (b ? 1L : 0L);
    }
    
    public void setReady(final long isReady) {
        this._isReady = isReady;
    }
    
    public boolean isReadyExpired(final long n) {
        // 1 marks a plain ready node; any other value is the time the node was marked
        if (PduBase.licenseFlag == 0 && this._isReady == 1L) {
            return false;
        }
        // Example: a node marked at time T with a window of 86400000 reports expired once the
        // clock passes T plus that window.
        return System.currentTimeMillis() - this._isReady > n;
    }
    
    static boolean isReadyAndExpired(final MibNode mibNode) {
        if (!mibNode.isReady()) {
            return false;
        }
        final AgentConfig defaultConfig = SnmpAgentCore.getDefaultConfig();
        // one day unless a default config supplies the window
        long timeWindow = 86400000L;
        if (defaultConfig != null) {
            timeWindow = defaultConfig.getUnderCreationTimeWindow();
        }
        return mibNode.isReadyExpired(timeWindow);
    }
    
    public boolean isRegistered() {
        return true;
    }
    
    public void setRegistered(final boolean b) {
    }
    
    public void setPartialName(final boolean b) {
    }
    
    public boolean isPartialName() {
        return true;
    }
    
    public boolean isGroupNode() {
        return false;
    }
    
    public boolean isTableNode() {
        return false;
    }
    
    @Override
    public Comparable getName() {
        // a partial name below another node is joined to the parent's full name
        if (this.isPartialName() && this.getRoot() != this && this.getParent() != null) {
            return new Oid((Oid)this.getParent().getName(), (Oid)this.getRawName());
        }
        return super.getName();
    }
    
    public int getAccess() {
        return 0;
    }
    
    public String getObjectName() {
        return null;
    }
    
    public String getMibNodeName() {
        return null;
    }
    
    MibGroupNode getTableNode() {
        // Starts at this node itself, so a table node returns itself. Every ancestor is cast to
        // MibNode, so the chain upward must hold only MibNode parents.
        for (MibNode parent = this; parent != null; parent = (MibNode)parent.getParent()) {
            if (parent.isTableNode()) {
                return (MibGroupNode)parent;
            }
        }
        return null;
    }
    
    static MibGroupNode findTableNode(final MibNode mibNode) {
        return mibNode.getTableNode();
    }
}
