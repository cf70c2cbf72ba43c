/*
 * Message carrying one or more Rule objects as a serialised Vector, with a type code that depends
 * on the update flag and on Message.isBasic. The static unmarshall returns the Vector, or null on
 * failure.
 */
package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.rules.Rule;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Vector;

public class RuleUpdate extends Message {
    private Vector _watchItems = new Vector();
    private boolean _isUpdate;

    public RuleUpdate(boolean isUpdate, Rule watch) {
        _isUpdate = isUpdate;
        _watchItems.add(watch);
    }

    /**
     * The list's elements are copied into the Vector.
     */
    public RuleUpdate(boolean isUpdate, List list) {
        _isUpdate = isUpdate;
        _watchItems.addAll(list);
    }

    /**
     * Worked out on each call. In basic mode an update gives 1 and anything else 0; in full mode
     * the 1 becomes 19 and the 0 becomes 20.
     */
    @Override
    public byte getType() {
        byte flags = 0;
        if (_isUpdate) {//update
            flags += 1;
        }
        if (!isBasic) {
            if (flags == 1) flags = 19;
            else flags = 20;
        }
        return flags;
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
        return "RuleUpdate";
    }

}
