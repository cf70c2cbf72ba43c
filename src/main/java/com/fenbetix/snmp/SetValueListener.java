package com.fenbetix.snmp;

import java.io.Serializable;
import java.util.Collection;

/**
 * Listener to receive SNMP set notifications, before and after a set is
 * performed.
 */
public interface SetValueListener extends Serializable {    
	
  /**
   * This method invokes before set is performed on a variable binding.
   */
	void preSetValue(VarBind vb,SnmpPdu pdu); 

  /**
   * This method invokes after set is performed on a variable binding.
   */
	void postSetValue(VarBind vbind,SnmpPdu pdu);
    
    /**
     * This method invokes before a set is performed on a variable binding.
     *
     * @param vb varbind describing the current operation
     * @param setRequests collection of all the set requests
     */
    boolean preSetValue(VarBind vb, Collection setRequests);

    /**
     * This method invokes after set is performed on a variable binding.
     *
     * @param vbind varbind describing the current operation
     * @param setRequests collection of all the set requests
     */
    void postSetValue(VarBind vbind, Collection setRequests);
}
