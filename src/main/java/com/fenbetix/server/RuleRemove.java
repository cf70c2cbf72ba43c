/*
 * Message with type code 21 carrying an int array as one serialised object after the base Message
 * content. The static unmarshall returns the array, or null on failure.
 */
package com.fenbetix.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class RuleRemove extends Message {

    private int[] _watchItems;

    /**
     * Keeps the caller's array itself, so changes made to it before marshall are what gets sent.
     */
    public RuleRemove(int[] watchItems) {
        _watchItems = watchItems;
    }

    @Override
    public byte getType() {
        return 21;
    }

    @Override
    public void marshall(DataOutputStream out) throws IOException {
        super.marshall(out);
        ObjectOutputStream objectOutput = new ObjectOutputStream(out);
        objectOutput.writeObject(_watchItems);
        objectOutput.flush();
    }

    public static int[] unmarshall(DataInputStream in) {
        try {
            ObjectInputStream objectInput = new ObjectReader(in);
            return (int[]) objectInput.readObject();
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "RuleRemove";
    }

}
