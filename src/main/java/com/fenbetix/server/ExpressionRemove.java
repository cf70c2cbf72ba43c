/*
 * Message with the fixed type code 29 carrying one name string. marshall writes the base Message
 * content and then the name as a serialised object in its own object stream. The static unmarshall
 * reads that object back through ObjectReader and returns the name, or null on any failure.
 */
package com.fenbetix.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ExpressionRemove extends Message {

    private String _name;

    public ExpressionRemove(String name) {
        _name = name;
    }

    @Override
    public byte getType() {
        return 29;
    }

    @Override
    public void marshall(DataOutputStream out) throws IOException {
        super.marshall(out);
        ObjectOutputStream objectOutput = new ObjectOutputStream(out);
        objectOutput.writeObject(_name);
        objectOutput.flush();
    }

    public static String unmarshall(DataInputStream in) {
        try {
            ObjectInputStream objectInput = new ObjectReader(in);
            return (String) objectInput.readObject();
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ExpressionRemove";
    }

}
