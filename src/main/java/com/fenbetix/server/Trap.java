/*
 * Message with type code 1 carrying one TrapEvent, serialised after the base Message content. The
 * static unmarshall reads it back through ObjectReader and returns the event, or null on any
 * failure.
 */
package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.TrapEvent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Trap extends Message {

    public Trap() {
    }

    public Trap(TrapEvent trap) {
        _trap = trap;
    }

    @Override
    public byte getType() {
        return 1;
    }

    @Override
    public void marshall(DataOutputStream out) throws IOException {
        super.marshall(out);
        // With no event, as after the no-argument constructor, only the base Message content is
        // written and no object stream follows.
        if (_trap != null) {
            ObjectOutputStream objectOutput = new ObjectOutputStream(out);
            objectOutput.writeObject(_trap);
            objectOutput.flush();
        }
    }

    public static TrapEvent unmarshall(DataInputStream in) {
        try {
            ObjectInputStream objectInput = new ObjectReader(in);
            return (TrapEvent) objectInput.readObject();
        } catch (Exception ex) {
            return null;
        }
    }

    TrapEvent _trap;

    @Override
    public String toString() {
        return "trap";
    }


}
