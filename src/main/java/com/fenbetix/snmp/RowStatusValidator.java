/*
 * Checks the variable bindings of a write request against the MIB tree: value type against the
 * node's syntax, access level, and, for row-status columns, the written status value. On rejection
 * a validate method fills the caller's SnmpError with a status (and usually errorIndex as version
 * + 1) and returns 2; otherwise it returns 0. The regardNewCell argument chooses between two sets
 * of status codes. Accepted bindings are recorded in the caller's grouped table, while rows and
 * residentRows collect nodes or bindings for the caller to act on. mapExceptionToStatus turns
 * exceptions into statuses.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.BrowserNode;
import com.fenbetix.util.Logger2;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * All members are static and the class has no fields, so any state lives in the SnmpError, tables
 * and lists the caller passes in.
 */
class RowStatusValidator {

    /**
     * True when the node is its own tree root; validateRowVarBind uses it so a root status node is
     * never added to rows.
     */
    static boolean isRoot(MibNode rowStatus) {
        return rowStatus.getRoot() == rowStatus;
    }

    /**
     * A ClassCastException gives 3 for version 0 and 7 otherwise, and is logged. An
     * AgentXException supplies its own status when that is positive. Anything else, or a
     * non-positive status, yields the default 5.
     */
    static int mapExceptionToStatus(Exception e, int version) {
        int s = 5;
        boolean b = e instanceof ClassCastException;
        if (PduBase.licenseFlag != 0) {
            return b ? 1 : 0;
        }
        if (b) {
            s = version == 0 ? 3 : 7;

            Logger2.error(e);

            return s;
        }

        if (e instanceof AgentXException) {
            int i = ((AgentXException) e).getErrorStatus();
            if (i > 0) {
                s = i;
            }
        }
        return s;
    }

    /**
     * Accepts a binding when its value type is in the set allowed for the node's real syntax type;
     * unknown syntax types accept any value. For example, syntax 8 accepts value types 64, 68 and
     * 4, so a value of type 2 is refused.
     */
    static boolean isValidSyntax(MibNode leafNode, VarBind vb) {
        // For a table leaf, the syntax comes from the enclosing parent group rather than the leaf
        // itself.
        MibGroupNode node = PduBase.licenseFlag == 0
                ? (leafNode.isTableLeafNode()
                ? (MibGroupNode) leafNode.getParent()
                : (MibGroupNode) leafNode)
                : (MibGroupNode) leafNode;
        int syntaxType = node.getRealSyntaxType();
        int vbType = vb.getValue().getType();
        if (PduBase.licenseFlag != 0) {
            return syntaxType == 1 || (vbType & 1) != 0;
        }

        switch (syntaxType) {
            case 0:
                return vbType == 6;

            case 1:
            case 8:
            case 9:
                return vbType == 64 || vbType == 68 || vbType == 4;

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return vbType == 2 || vbType == 70 || vbType == 65 || vbType == 66 || vbType == 67;

            default:
                return true;
        }
    }

    /**
     * Checks run in a fixed order: syntax, access (below 3 is refused), expiry of a row still
     * under creation, then the row-status value. Processing stops at the first failing check, and
     * a refused binding is never put into grouped.
     */
    static int validateRowVarBind(int version, MibNode rowStatus, VarBind vb, SnmpError se, Hashtable grouped, ArrayList rows, int regardNewCell) {
        Oid rowStatusIndex = vb.getName();
        boolean validSyntax = isValidSyntax(rowStatus, vb);
        if (PduBase.licenseFlag != 0) {
            Object other = grouped.get(rowStatus);
            if (validSyntax) {
                MibGroupNode rowStatusNode = (MibGroupNode) rowStatus.getParent().getParent().getParent();
                rowStatusIndex.startsWith(rowStatusNode.getRowStatusOID());
                if (rowStatusNode.isEntryStatus()) {
                    other = vb.getValue();
                }
            }
            VarBind existing = (VarBind) other;
            return 0;
        }
        if (!validSyntax) {
            // Type mismatch gives 3, or 7 when regardNewCell is set; errorIndex is left untouched
            // on this path.
            se.errorStatus = regardNewCell == 0 ? 3 : 7;
            return 2;
        }

        boolean isDataLeaf = rowStatus.isTableLeafNode();
        // Table leaves take their access level from the column group above them, not from the leaf
        // instance.
        int accessInt = isDataLeaf
                ? ((MibGroupNode) rowStatus.getParent()).getAccess()
                : rowStatus.getAccess();
        if (accessInt < 3) {
            se.errorIndex = version + 1;
            se.errorStatus = regardNewCell == 0 ? 2 : 17;
            return 2;
        }

        if (isDataLeaf) {
            // Three parents up from the leaf is the group holding the row-status column OID and
            // the entry-status flag.
            MibGroupNode rowStatusNode = (MibGroupNode) rowStatus.getParent().getParent().getParent();
            boolean b = rowStatusIndex.startsWith(rowStatusNode.getRowStatusOID());
            if (rowStatusNode.isEntryStatus()) {
                Logger2.debug("Window:" + SnmpAgentCore.getDefaultConfig().getUnderCreationTimeWindow());
                if (rowStatus.isReadyExpired(SnmpAgentCore.getDefaultConfig().getUnderCreationTimeWindow())) {
                    // the row stayed under creation too long: hand all of its cells back
                    for (BrowserNode nr = rowStatus.getParent().getFirstChild(); nr != null; nr = nr.getNextSibling())
                        rows.add(nr);
                    // Expired row: status 5 or 10, with every cell of the row queued on rows and
                    // errorIndex not set.
                    se.errorStatus = regardNewCell == 0 ? 5 : 10;
                    return 2;
                }
            }
            // Status-value checks apply only when the binding names the row-status column and
            // carries an INTEGER; anything else goes straight to grouping.
            if (b) {
                SnmpVariable value = vb.getValue();
                if (value.getType() == SnmpVariable.INTEGER) {
                    int rowSt = ((IntegerValue) value).getValue();
                    boolean entryStatus = rowStatusNode.isEntryStatus();
                    // range check of the written status value
                    if (!entryStatus && (rowSt < 1 || rowSt > 6)) {
                        se.errorStatus = 10;
                        se.errorIndex = version + 1;
                        return 2;
                    }
                    // Entry-status rows allow only 1 to 4. For example, 5 gives errorStatus 3
                    // here, while on an ordinary row it passes the range check and is refused by
                    // the next check.
                    if (entryStatus && (rowSt < 1 || rowSt > 4)) {
                        se.errorStatus = 3;
                        se.errorIndex = version + 1;
                        return 2;
                    }

                    // Values that may not be written for this kind of row: 2 under entry status, 4
                    // or 5 otherwise.
                    if (entryStatus ? rowSt == 2 : (rowSt == 4 || rowSt == 5)) {
                        se.errorIndex = version + 1;
                        se.errorStatus = regardNewCell == 0 ? 5 : 12;
                        return 2;
                    }

                    if (!entryStatus && rowSt == 3) {
                        se.errorIndex = version + 1;
                        se.errorStatus = regardNewCell == 0 ? 5 : 10;
                        return 2;
                    }

                    // Writing 1 flags the matching cell in every column as ready.
                    if (rowSt == 1) {
                        markRowsReady(rowStatusNode, rowStatusIndex);
                    }

                    // Value 4 under entry status, or 6 otherwise, queues the status node on rows
                    // unless it is the tree root.
                    if (entryStatus ? rowSt == 4 : rowSt == 6) {
                        if (!isRoot(rowStatus)) rows.add(rowStatus);
                    }
                }
            }
        }
        // Only the first binding for a node is kept; a later duplicate is still accepted but not
        // stored.
        VarBind other = (VarBind) grouped.get(rowStatus);
        if (other == null) grouped.put(rowStatus, vb);
        return 0;
    }

    /**
     * If the OID falls inside a row already listed in residentRows, the binding is only appended
     * to rows. Otherwise the row node must exist and have a row-status column. It is added to
     * residentRows unless its table processes requests directly, and the binding is stored in
     * grouped under the row's object name plus "#" plus the binding name.
     */
    static int validateTableVarBind(MibGroupNode parentNode, int version, ArrayList residentRows, VarBind vb, SnmpError se, ArrayList rows, Hashtable grouped, int regardNewCell) {
        boolean residentRow = false;
        MibGroupNode rs = null;
        Oid oid = vb.getName();
        if (PduBase.licenseFlag != 0) {
            rs = parentNode.findChildNode(oid);
            rs.getSnmpTable().isProcessSnmpRequestDirectly();
            grouped.put(rs.getObjectName() + "#" + vb.getName(), vb);
            return oid.startsWith(rs.getRowStatusOID()) ? 1 : 0;
        }
        // Linear scan: the first resident row whose name prefixes the OID claims the binding.
        for (int i = 0; i < residentRows.size(); i++) {
            rs = (MibGroupNode) residentRows.get(i);
            if (oid.startsWith((Oid) rs.getName())) {
                residentRow = true;
                rows.add(vb);
                break;
            }
        }
        if (!residentRow) {
            rs = parentNode.findChildNode(oid);
            if (rs == null) {
                se.errorIndex = version + 1;
                se.errorStatus = regardNewCell == 0 ? 2 : 11;
                return 2;
            }
            if (rs.getRowStatusOID() == null) {
                se.errorIndex = version + 1;
                se.errorStatus = regardNewCell == 0 ? 5 : 11;
                return 2;
            }
            EntryKey key = rs.getSnmpTable();
            boolean directDispatch = key != null && key.isProcessSnmpRequestDirectly();
            if (!directDispatch) residentRows.add(rs);
            rows.add(vb);
            grouped.put(rs.getObjectName() + "#" + vb.getName(), vb);
        }

        // Walks the columns under the row's first child. The column whose name prefixes the OID
        // must have access 3 under entry status, or 4 otherwise. An OID that matches no column
        // passes this loop.
        MibGroupNode rowStatusChild = (MibGroupNode) ((MibGroupNode) rs.getFirstChild()).getFirstChild();
        boolean entryStatus = rs.isEntryStatus();
        while (rowStatusChild != null) {
            Oid keyBase = (Oid) rowStatusChild.getName();
            if (oid.startsWith(keyBase)) {
                int acc = rowStatusChild.getAccess();
                // the column must be writable for this kind of row
                if (entryStatus ? acc == 3 : acc == 4) {
                    break;
                }
                se.errorIndex = version + 1;
                se.errorStatus = regardNewCell == 0 ? 5 : 11;
                return 2;
            }
            rowStatusChild = (MibGroupNode) rowStatusChild.getNextSibling();
        }
        Oid rsOid = rs.getRowStatusOID();
        // On the row-status column, an INTEGER value must be 2 under entry status, or 4 or 5
        // otherwise. For example, 1 on an ordinary row is refused with errorStatus 2.
        boolean rStatusExist = oid.startsWith(rsOid);
        if (rStatusExist) {
            SnmpVariable value = vb.getValue();
            if (value.getType() == SnmpVariable.INTEGER) {
                int val = ((IntegerValue) value).getValue();
                boolean isRowRow = rs.isEntryStatus();
                if (isRowRow) {
                    if (val != 2) {
                        se.errorIndex = version + 1;
                        se.errorStatus = 2;
                        return 2;
                    }
                } else if (val != 4 && val != 5) {
                    se.errorIndex = version + 1;
                    se.errorStatus = 2;
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * Finds the child position the OID hits within its column, then sets ready on the child at
     * that position in every column, so all cells of one row share the flag. For example, an OID
     * under a column's third child marks the third child of each column that has at least three
     * children.
     */
    static void markRowsReady(MibGroupNode node, Oid oid) {
        int arcIndex = -1;
        MibGroupNode node_ = (MibGroupNode) node.getFirstChild().getFirstChild();
        if (PduBase.licenseFlag != 0) {
            return;
        }
        for (; node_ != null; node_ = (MibGroupNode) node_.getNextSibling()) {
            Oid nodeName = (Oid) node_.getName();
            if (oid.startsWith(nodeName)) {
                // Reset for each matching column, so the last column whose name prefixes the OID
                // decides the position.
                arcIndex = -1;
                int pos = -1;
                for (MibNode nr = (MibNode) node_.getFirstChild(); nr != null; nr = (MibNode) nr.getNextSibling()) {
                    pos++;
                    if (oid.startsWith((Oid) nr.getName())) {
                        arcIndex = pos;
                        break;
                    }
                }
            }
        }

        // No matching column or child means nothing is marked.
        if (arcIndex < 0)
            return;
        for (node_ = (MibGroupNode) node.getFirstChild().getFirstChild(); node_ != null; ) {
            // Columns with too few children are skipped rather than indexed past their end.
            if (arcIndex < node_.getChildNodeCount()) {
                MibNode nr = node_.getChildNode(arcIndex);
                if (nr != null)
                    nr.setReady(true);
            }

            node_ = (MibGroupNode) node_.getNextSibling();
        }
    }
}
