/*
 * Message with type code 12 carrying an SnmpTableModel, serialised after the base Message content.
 * The static unmarshall returns the model, or null on failure.
 */
package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.monitor.SnmpTableModel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class WatchTableModel extends Message {
    /**
     * Starts with an empty model, so marshall always writes an object stream. Only a null passed
     * to the other constructor skips it.
     */
    public WatchTableModel() {
        _model = new SnmpTableModel();
    }

    public WatchTableModel(SnmpTableModel model) {
        _model = model;
    }

    @Override
    public byte getType() {
        return 12;
    }

    @Override
    public void marshall(DataOutputStream out) throws IOException {
        super.marshall(out);
        if (_model != null) {
            ObjectOutputStream objectOutput = new ObjectOutputStream(out);
            objectOutput.writeObject(_model);
            objectOutput.flush();
        }
    }

    /**
     * Reading must start where marshall's object stream began, just after the base Message
     * content.
     */
    public static SnmpTableModel unmarshall(DataInputStream in) {
        try {
            ObjectInputStream objectInput = new ObjectReader(in);
            return (SnmpTableModel) objectInput.readObject();
        } catch (Exception ex) {
            return null;
        }
    }

    private SnmpTableModel _model;

    @Override
    public String toString() {
        return "watchTableModel";
    }

}
