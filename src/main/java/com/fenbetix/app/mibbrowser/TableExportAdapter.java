/*
 * Feeds an SnmpTable to CsvExportAction. The header line comes from the column names and each row
 * from the cell values. The HTML color markup used for display is stripped first, so the CSV holds
 * plain text.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.util.StringUtil;

final class TableExportAdapter extends CsvExportAction
{
    final SnmpTable model;

    TableExportAdapter(SnmpTable snmpTable) {
        this.model = snmpTable;
    }

    protected String[] getCommentLine() {
        boolean debugMode = ObfuscationFlags.debugMode;
        int columnCount = this.model.getColumnCount();
        String[] ret = new String[columnCount];
        int i = 0;
        while (i < columnCount) {
            // Only the blue prefix is removed from column names, because that is the one markup
            // form handled for headers.
            String s = StringUtil.replaceString(this.model.getColumnName(i), "<html><font color=blue>", "");
            if (debugMode) {
                return ret;
            }
            ret[i] = s;
            i++;
        }
        return ret;
    }

    protected String[] getRow(int row) {
        boolean debugMode = ObfuscationFlags.debugMode;
        int columnCount = this.model.getColumnCount();
        String[] ret = new String[columnCount];
        int idx = 0;
        while (idx < columnCount) {
            Object o = this.model.getValueAt(row, idx);
            if (!debugMode) {
                // A null cell leaves that array slot null.
                if (o != null) {
                    String s = o.toString();
                    s = StringUtil.replaceString(s, "<html><font color=blue>", "");
                    s = StringUtil.replaceString(s, "<html><font color=red>", "");
                    s = StringUtil.replaceString(s, "<html><font color=green>", "");
                    // keep only the text after the colored label
                    int pos = s.indexOf("</font>");
                    // Everything up to the first closing font tag is dropped: after "<html><font
                    // color=red>" is removed, "idx</font>3" gives pos 3 and keeps "3". A tag at
                    // position 0 is left in place.
                    if (pos > 0) {
                        s = s.substring(pos + 7);
                    }
                    ret[idx] = s;
                }
                idx++;
            }
            if (debugMode) {
                break;
            }
        }
        return ret;
    }

    protected int getRowCount() {
        return this.model.getRowCount();
    }
}
