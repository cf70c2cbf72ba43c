/*
 * Message with type code 22 carrying a Vector serialised after the base Message content. The
 * static unmarshall returns that Vector, or null if reading fails or the object is not a Vector.
 */
package com.fenbetix.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

public class RuleRetrieve extends Message {

    private Vector _watchItems = new Vector();

    /**
     * An empty Vector is written when this constructor is used.
     */
    public RuleRetrieve() {
    }

    /**
     * Copies the list's elements, so later changes to the list are not sent.
     */
    public RuleRetrieve(List list) {
        _watchItems.addAll(list);
    }

    @Override
    public byte getType() {
        return 22;
    }

    @Override
    public void marshall(DataOutputStream out) throws IOException {
        super.marshall(out);
        ObjectOutputStream objectOutput = new ObjectOutputStream(out);
        objectOutput.writeObject(_watchItems);
        objectOutput.flush();
    }

    public static Vector unmarshall(DataInputStream in) {
        try {
            ObjectInputStream objectInput = new ObjectReader(in);
            return (Vector) objectInput.readObject();
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "RuleRetrieve";
    }

}
