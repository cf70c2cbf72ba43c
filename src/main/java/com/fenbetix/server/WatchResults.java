/*
 * Message with type code 15 carrying an ArrayList as one serialised object after the base Message
 * content. The static unmarshall returns that list, or null on failure.
 */
package com.fenbetix.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class WatchResults extends Message {

    private ArrayList _watchItems = new ArrayList();

    /**
     * Replaces the default empty list with the caller's own list, so a null argument is written as
     * null and read back as null.
     */
    public WatchResults(ArrayList watchItems) {
        _watchItems = watchItems;
    }

    @Override
    public byte getType() {
        return 15;
    }

    @Override
    public void marshall(DataOutputStream out) throws IOException {
        super.marshall(out);
        ObjectOutputStream objectOutput = new ObjectOutputStream(out);
        objectOutput.writeObject(_watchItems);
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
        return "WatchResults";
    }

}
