/*
 * Message with type code 30 carrying a list of expressions, serialised as one ArrayList after the
 * base Message content. The static unmarshall returns that list, or null if reading or the cast
 * fails.
 */
package com.fenbetix.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExpressionRetrieve extends Message {

    private ArrayList _expressions = new ArrayList();

    /**
     * Leaves the list empty, so marshall still writes an empty ArrayList rather than null.
     */
    public ExpressionRetrieve() {}

    /**
     * Copies the elements into this message's own list; a null list throws here.
     */
    public ExpressionRetrieve(List list) {
        _expressions.addAll(list);
    }

    @Override
    public byte getType() {
        return 30;
    }

    @Override
    public void marshall(DataOutputStream out) throws IOException {
        super.marshall(out);
        ObjectOutputStream objectOutput = new ObjectOutputStream(out);
        objectOutput.writeObject(_expressions);
        objectOutput.flush();
    }

    public static ArrayList unmarshall(DataInputStream in) {
        try {
            ObjectInputStream objectInput = new ObjectReader(in);
            return (ArrayList) objectInput.readObject();
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ExpressionRetrieve";
    }

}
