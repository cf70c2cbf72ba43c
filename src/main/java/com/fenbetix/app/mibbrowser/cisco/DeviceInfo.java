/*
 * Serializable bean of six string fields for a device: index, name, type, status, CPU and memory.
 * No setter checks its argument, so every field starts as null and may stay null.
 */
package com.fenbetix.app.mibbrowser.cisco;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    private String _index;
    private String _name;
    private String _type;
    private String _status;
    /**
     * The CPU and memory figures are kept exactly as given; nothing in this bean parses or checks
     * them as numbers.
     */
    private String _perfCPU;
    private String _perfMem;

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

    public String getStatus() {
        return _status;
    }

    public void setStatus(String _status) {
        this._status = _status;
    }

    public String getPerfCPU() {
        return _perfCPU;
    }

    public void setPerfCPU(String _perfCPU) {
        this._perfCPU = _perfCPU;
    }

    public String getPerfMem() {
        return _perfMem;
    }

    public void setPerfMem(String _perfMem) {
        this._perfMem = _perfMem;
    }


}
