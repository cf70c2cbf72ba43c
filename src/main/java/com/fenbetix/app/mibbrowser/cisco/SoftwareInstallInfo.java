package com.fenbetix.app.mibbrowser.cisco;

import java.io.Serializable;

/**
 * Serializable bean of four string fields for one installed program; no field is checked, so each may be
 * null.
 */
public class SoftwareInstallInfo
        implements Serializable {

    /**
     * All four values, index and date included, are held as text just as set. Nothing parses or
     * formats them.
     */
    private String _index;
    private String _name;
    private String _type;
    private String _date;

    public String getIndex() {
        return _index;
    }

    public void setIndex(String _index) {
        this._index = _index;
    }

    public String getName() {
        return _name;
    }

    public void setName(String _name) {
        this._name = _name;
    }

    public String getType() {
        return _type;
    }

    public void setType(String _type) {
        this._type = _type;
    }

    public String getDate() {
        return _date;
    }

    public void setDate(String _date) {
        this._date = _date;
    }

}
