/*
 * Serializable holder for one device row with three text values: description, status and errors.
 * Each is set and read through plain accessors with no checks, so any of them may be null.
 */
package com.fenbetix.app.mibbrowser.cisco;

import java.io.Serializable;

public class DeviceRecord implements Serializable {
    private String _descr;

    private String _status;

    private String _errors;

    public String getDescr() {
        return _descr;
    }

    public void setDescr(String descr) {
        this._descr = descr;
    }

    public String getStatus() {
        return _status;
    }

    public void setStatus(String status) {
        this._status = status;
    }

    public String getErrors() {
        return _errors;
    }

    public void setErrors(String errors) {
        this._errors = errors;
    }

}
