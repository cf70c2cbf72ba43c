/*
 * Message carrying a Properties table as one serialised object after the base Message content. The
 * static unmarshall returns the table, or null on failure.
 */
package com.fenbetix.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

public class WatchProperties extends Message {
    private Properties _watchItems;
    private byte _type;

    public WatchProperties(Properties watchItems, boolean isUpdate) {
        _watchItems = watchItems;
        byte _isUpdate = isUpdate ? (byte) 1 : (byte) 0;
        // The type is fixed here from isBasic at construction, so later changes to isBasic don't
        // alter it. Basic mode gives 1 for an update and 0 otherwise; full mode adds 13, giving 14
        // or 13.
        _type = isBasic ? _isUpdate : (byte)(_isUpdate + 13);
    }

    @Override
    public byte getType() {
        return _type;
    }

    @Override
    public void marshall(DataOutputStream out) throws IOException {
        super.marshall(out);
        ObjectOutputStream objectOutput = new ObjectOutputStream(out);
        objectOutput.writeObject(_watchItems);
        objectOutput.flush();
    }

    public static Properties unmarshall(DataInputStream in) {
        try {
            ObjectInputStream objectInput = new ObjectReader(in);
            return (Properties) objectInput.readObject();
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "WatchProperties";
    }

}
