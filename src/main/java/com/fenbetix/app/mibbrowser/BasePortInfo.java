/*
 * Serializable pair holding a dot1dBasePort value, kept as a String, together with an
 * InterfaceInfo; plain setters and getters store and return both fields without any checks.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

public class BasePortInfo implements Serializable {
    private String _dot1dBasePort;
    private InterfaceInfo _networkInterface;

    public void setDot1dBasePort(String basePort) {
        this._dot1dBasePort = basePort;
    }

    public void setNetworkInterface(InterfaceInfo networkInterface) {
        this._networkInterface = networkInterface;
    }

    public String getDot1dBasePort() {
        return this._dot1dBasePort;
    }

    public InterfaceInfo getNetworkInterface() {
        return this._networkInterface;
    }
}
