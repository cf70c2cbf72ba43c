package com.fenbetix.snmp;

import java.util.Collection;

/**
 * GroupNodeRegistration marks a MIB group node, found by its oid, as
 * registered, and implements SetValueListener with empty callbacks for
 * subclasses to override.
 */
public abstract class GroupNodeRegistration implements SetValueListener {    
    MibGroupNode _groupNode;
	
	/**
	 * Constructor of GroupNodeRegistration
	 */
	public GroupNodeRegistration(MibGroupNode rootNode, String groupNodeOid) {	
        // The node is looked up by oid and cast, so an oid that is not a group node fails here
        // with ClassCastException or NullPointerException.
        _groupNode = (MibGroupNode)rootNode.search(new Oid(groupNodeOid));
		// Registered group nodes are skipped by NodeReadyHandler, which leaves their scalar
		// children ready.
		_groupNode.setRegistered(true);
	}
					
	@Override
	public void preSetValue(VarBind vb, SnmpPdu pdu) {
	}
	
	@Override
	public void postSetValue(VarBind vb, SnmpPdu pdu) {
	}
    
    /**
     * Returns true by default.
     */
    @Override
    public boolean preSetValue(VarBind vb, Collection requests) {
        // Returning true lets the set continue.
        return true;
    }

    @Override
    public void postSetValue(VarBind vb, Collection requests) {
    }
    
}
