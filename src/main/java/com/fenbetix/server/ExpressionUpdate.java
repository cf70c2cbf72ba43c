/*
 * Message carrying one or more expressions as a serialised ArrayList, with a type code that
 * depends on the update flag and on the shared Message.isBasic mode. The static unmarshall returns
 * the list, or null on failure.
 */
package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.Expression;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExpressionUpdate extends Message {

    private ArrayList _expressions = new ArrayList();
    private boolean _isUpdate;

    public ExpressionUpdate(boolean isUpdate, Expression expression) {
        _isUpdate = isUpdate;
        _expressions.add(expression);
    }

    public ExpressionUpdate(boolean isUpdate, List list) {
        _isUpdate = isUpdate;
        _expressions.addAll(list);
    }

    /**
     * Worked out from the current isBasic on every call. Basic mode gives 1 for an update and 0
     * otherwise; full mode maps 1 to 28 and 0 to 31.
     */
    @Override
    public byte getType() {
        byte flags = 0;
        if (_isUpdate) {//update
            flags += 1;
        }
        if (!isBasic) {
            if (flags == 1) flags = 28;
            else flags = 31;
        }
        return flags;
    }

    @Override
    public void marshall(DataOutputStream out) throws IOException {
        super.marshall(out);
        // Each call opens a new object stream with its own header, matching the new reader in
        // unmarshall. flush pushes the bytes out without closing out.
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
        return "ExpressionUpdate";
    }

}
