/*
 * MibNode describing either a trap, with its enterprise OID and generic and specific numbers, or a
 * folder node; isFolder tells the two apart.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibNode;

public class TrapDefinition extends MibNode {
    String _enterprise;
    int _generic;
    long _speicific;
    boolean _isFolder;

    /**
     * Folder constructor: the enterprise stays null and both numbers stay 0.
     */
    public TrapDefinition(Comparable key, boolean isFolder) {
        super(key);
        this._isFolder = false;
        this._isFolder = isFolder;
    }

    /**
     * Trap constructor: always builds a non-folder node, and passes the description and objects to
     * the inherited setters.
     */
    public TrapDefinition(Comparable key, String enterprise, int generic, long specific, String description, String[] objects) {
        super(key);
        this._isFolder = false;
        this._enterprise = enterprise;
        this.setDescription(description);
        this.setObjects(objects);
        this._generic = generic;
        this._speicific = specific;
    }

    public boolean isFolder() {
        return this._isFolder;
    }

    public String getEnterprise() {
        return this._enterprise;
    }

    public int getGeneric() {
        return this._generic;
    }

    public long getSpecific() {
        return this._speicific;
    }
}
