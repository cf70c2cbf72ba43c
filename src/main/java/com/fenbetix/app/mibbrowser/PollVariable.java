/*
 * Serializable record of a polled variable: display name, OID and operation code. toString names
 * code 0 GET and every other code GET-NEXT, so op 1 prints "operation: GET-NEXT".
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

class PollVariable implements Serializable, Cloneable {
    String name;
    String oid;
    int op;

    public PollVariable() {
    }

    public PollVariable(String name, String oid, int op) {
        this.name = name;
        this.oid = oid;
        this.op = op;
    }

    public String toString() {
        return "name: " + this.name + "; oid: " + this.oid + "; operation: " + (this.op == 0 ? "GET" : "GET-NEXT");
    }
}
