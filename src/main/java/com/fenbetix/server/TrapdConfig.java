/*
 * Message with type code 16 carrying a com.fenbetix.app.mibbrowser.TrapdConfig object serialised
 * after the base Message content. The static unmarshall returns that object, or null on failure.
 */
package com.fenbetix.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TrapdConfig extends Message {

    public TrapdConfig(com.fenbetix.app.mibbrowser.TrapdConfig trap) {
        _trap = trap;
    }

    @Override
    public byte getType() {
        return 16;
    }

    @Override
    public void marshall(DataOutputStream out) throws IOException {
        super.marshall(out);
        // A null configuration writes only the base Message content, with no object stream after
        // it.
        if (_trap != null) {
            ObjectOutputStream objectOutput = new ObjectOutputStream(out);
            objectOutput.writeObject(_trap);
            objectOutput.flush();
        }
    }

    public static com.fenbetix.app.mibbrowser.TrapdConfig unmarshall(DataInputStream in) {
        try {
            ObjectInputStream objectInput = new ObjectReader(in);
            return (com.fenbetix.app.mibbrowser.TrapdConfig) objectInput.readObject();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The fully qualified name is needed because that class has the same simple name as this one.
     */
    com.fenbetix.app.mibbrowser.TrapdConfig _trap;

    @Override
    public String toString() {
        return "trapdconfig";
    }


}
