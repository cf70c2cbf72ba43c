/*
 * Holds a v1 trap, either as a ready V1Trap or as generic and specific codes plus varbinds; type
 * is 1 either way.
 */
package com.fenbetix.snmp;

class V1TrapData extends TrapData {
    int generic;
    int specific;
    VarBind[] varbinds;
    V1Trap trap;
    
    public V1TrapData(V1Trap trap) {
        type = 1;
        this.trap = trap;
    }
    
    public V1TrapData(int generic, int specific, VarBind[] varbinds) {
        type = 1;
        
        this.generic = generic;
        this.specific = specific;
        this.varbinds = varbinds;
    }
}
