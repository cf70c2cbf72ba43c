/*
 * Holds a v2 trap, either as a ready V2Trap or as a trap oid plus varbinds; type is 2 either way.
 */
package com.fenbetix.snmp;

class V2TrapData extends TrapData {
    Oid snmpTrapOid;
    VarBind[] varbinds;
    
    public V2TrapData(Oid snmpTrapOid, VarBind[] varbinds) {
        type = 2;
        this.snmpTrapOid = snmpTrapOid;
        this.varbinds = varbinds;
    }
    
    V2Trap trap;
    
    public V2TrapData(V2Trap trap) {
        type = 2;
        this.trap = trap;
    }
}
