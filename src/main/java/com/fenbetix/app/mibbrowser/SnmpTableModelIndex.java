/*
 * Adds an "Index Value" column to a MIB table model and decodes each row's OID index suffix into
 * readable values for the index columns. The constructor looks up the table's entry node, records
 * its INDEX objects in declared order, and notes which child columns are index columns. After rows
 * are loaded, computeIndexes fills a per-row suffix list and a "row,column" map of decoded values.
 * It peels fixed-size values from both ends of each suffix, then gives the remainder to
 * string-like or hinted indexes. In index mode, getValueAt shows the suffix in the extra last
 * column and fills blank index cells from the decoded map in blue HTML.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.HexCodec;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.Oid;
import com.fenbetix.util.DelimitedTextParser;
import com.fenbetix.util.DisplayHintTable;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.SnmpValueFormatter;
import com.fenbetix.util.SyntaxType;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Properties;

class SnmpTableModelIndex extends MibValueTableModel {
    private boolean _isIndexMode;
    /**
     * Positions of index columns, counted in child order under the entry node; getValueAt only
     * substitutes decoded values for columns set here.
     */
    private BitSet _indices; //column index

    /**
     * Maps a column name to its Integer position; the decoders use it to build keys such as "3,0"
     * (row 3, column 0).
     */
    private HashMap _indexColumns; //column name, Integer

    /**
     * Index objects in INDEX-clause order; process and the middle-part loop address them by this
     * position, not by column position.
     */
    private ArrayList _indexNodes;

    /**
     * One entry per row, the suffix without its leading dot or "" when there is none; getValueAt
     * reads it by row, so computeIndexes has to run after the rows change.
     */
    private ArrayList _suffix; //String

    /**
     * Null until computeIndexes first runs, which getValueAt checks before using it.
     */
    private Properties _indexValues; //use for display index instead of long oid
    public static final String BLUE_HTML = "<html><font color=blue>";
    public static final String INDEX_COLUMN_NAME = BLUE_HTML + "Index Value";

    public SnmpTableModelIndex(String oid) {
        super(oid);
        _isIndexMode = true;
        _indices = new BitSet();
        _indexColumns = new HashMap();
        _indexNodes = new ArrayList();
        _suffix = new ArrayList();
        _indexValues = null;

        // If the table OID is unknown, every index structure stays empty, so no column is treated
        // as an index and the extra column shows only raw suffixes.
        MibNode node = FindDialog.find(new Oid(oid));
        if (node == null) {
            return;
        }
        // The first child is used as the entry node, whose getIndice lists the index object names.
        node = (MibNode) node.getFirstChild();
        String[] indice = node.getIndice();
        int childCount = node.getChildNodeCount();

        MibNode child = null;
        if (indice != null) {
            for (int i = 0; i < indice.length; i++) {
                // Names that cannot be resolved are skipped, so later index objects move down one
                // position in _indexNodes.
                child = FindDialog.find(indice[i]);
                if (child != null) {
                    _indexNodes.add(child);
                }
            }
        }

        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            child = (MibNode) node.getChildNode(childIndex);
            if (child.isIndexNode()) {
                _indices.set(childIndex);
                _indexColumns.put(child.getName(), new Integer(childIndex));
            }
        }
    }

    /**
     * Returns the part of str before the level-th dot (or the whole string if it has fewer dots).
     */
    private static String getToken(String str, int level) {
        int dotCount = 0;
        int newposition = -1;
        int lastposition = -1;
        if (level == 0) {
            return "";
        }
        while (dotCount < level) {
            newposition = str.indexOf(".", lastposition);
            if (newposition < 0) {
                newposition = str.length();
                break;
            }
            lastposition = newposition + 1;
            dotCount++;
        }

        // A position of 0 means the string starts with a dot, which yields "".
        if (newposition > 0) {
            return str.substring(0, newposition);
        }

        return "";
    }

    /**
     * Decodes one index object's value from suffix s and returns the rest of the suffix. It takes
     * from the front when processed is true and from the back otherwise, storing the result under
     * "row,column". It returns null when the node's syntax falls outside 2..8, which tells the
     * caller to stop scanning from that end.
     */
    private String process(Oid oid, int rowIndex, int index, String s, boolean processed) {
        String oidString;
        MibNode node = (MibNode) _indexNodes.get(index);

        int syntax = node.getRealSyntaxType();

        if (syntax < 2) {
            return null;
        }
        if (syntax > 8) {
            return null;
        }

        // Syntax types 2 to 7 occupy exactly one sub-identifier.
        if (syntax < 8) {
            String parsedIndex;
            int dotIndex;
            if (processed) {
                // take the first sub-identifier
                dotIndex = s.indexOf(".");
                // Example: for "5.12.3" the front takes "5" and leaves "12.3", while the back
                // takes "3" and leaves "5.12"; with no dot the whole string is taken and nothing
                // is left.
                if (dotIndex > 0) {
                    parsedIndex = s.substring(0, dotIndex);
                    s = s.substring(dotIndex + 1);
                } else {
                    parsedIndex = s;
                    s = "";
                }
            } else {
                // take the last sub-identifier
                dotIndex = s.lastIndexOf(".");
                if (dotIndex > 0) {
                    parsedIndex = s.substring(dotIndex + 1);
                    s = s.substring(0, dotIndex);
                } else {
                    parsedIndex = s;
                    s = "";
                }
            }

            oidString = MibRegistry.translateValue(oid, parsedIndex);
            // The column comes from the node name, so an index object that is not a column of this
            // table gets a key containing "null", which getValueAt never reads.
            _indexValues.put("" + rowIndex + "," + _indexColumns.get(node.getName()), oidString);
            return s;
        }

        // the index value is made of the first four sub-identifiers
        String chunk = getToken(s, 4);
        if (chunk != null) {
            s = s.substring(chunk.length());
            if (s.startsWith(".")) {
                s = s.substring(1);
            }
            _indexValues.put("" + rowIndex + "," + _indexColumns.get(node.getName()), chunk);
        }

        return s;
    }

    /**
     * Decodes every row in three passes: front to back, back to front, then the middle remainder.
     * Each call starts over with a new map and suffix list, so calling it again after a reload
     * replaces old values.
     */
    public void computeIndexes() {
        int ROWCOUNT = getRowCount();

        _indexValues = new Properties();
        _suffix.clear();
        try {
            String suffix = null;

            for (int i = 0; i < ROWCOUNT; i++) {
                suffix = TableView.getIndexSuffix(this, i);
                // Rows without a suffix still get an entry, keeping _suffix aligned with row
                // numbers.
                if (suffix.length() <= 0) {
                    _suffix.add("");
                    continue;
                }
                suffix = suffix.substring(1); // remove lead dot
                _suffix.add(suffix);

                //parse from first index
                int indexNodeCount = _indexNodes.size();
                String result = null;
                // Stops at the first index of variable or unknown size (process returns null) or
                // once the suffix is used up.
                for (int j = 0; j < indexNodeCount; j++) {
                    result = process(((MibNode) _indexNodes.get(j)).getOID(), i, j, suffix, true);
                    if (result == null) {
                        break;
                    }
                    suffix = result; // save tmp result

                    if (result.length() == 0) {
                        break;
                    }
                }

                // parse from last index
                if (suffix.length() > 0) {
                    // Takes fixed-size values off the tail. Example: with suffix "3.4.97.98.7" and
                    // indexes of syntax 2, 1, 2, the front pass takes "3", the back pass takes
                    // "7", and "4.97.98" is left for the middle pass.
                    for (int ii = indexNodeCount - 1; ii >= 0; ii--) {
                        result = process(((MibNode) _indexNodes.get(ii)).getOID(), i, ii, suffix, false);
                        if (result == null) {
                            break;
                        }
                        suffix = result; // save tmp result

                        if (result.length() == 0) {
                            break;
                        }
                    }
                }

                //parse middle part
                if (suffix.length() > 0) {
                    // Indexes of syntax 2..8 were handled by the end passes and are skipped here.
                    for (int firstblank = 0; firstblank < indexNodeCount; firstblank++) {
                        MibNode mn = (MibNode) _indexNodes.get(firstblank);
                        int syn_type = mn.getRealSyntaxType();

                        if (syn_type >= 2 && syn_type <= 8) {
                            continue;
                        }

                        if (syn_type == 1) {
                            // A remainder that is a single sub-identifier is not given to a
                            // syntax-1 index; the loop moves on to later indexes.
                            if (suffix.indexOf(".") < 0) {
                                continue;
                            }
                            // The whole remainder is taken, so after this branch the suffix
                            // becomes empty and the loop ends.
                            String indexPart = suffix;
                            // For a single non-implied index the hint is tried first, and if it
                            // applies the loop ends at once without the fallback.
                            if (!mn.isImplied() && indexNodeCount == 1) {
                                if (valueFromDisplayHint(indexPart, DelimitedTextParser.parse(indexPart, '.', true, true), i, mn)) {
                                    break;
                                }
                            }
                            String[] indexTokens = DelimitedTextParser.parse(indexPart, '.', true, true);
                            boolean used = valueFromDisplayHint(indexPart, indexTokens, i, mn);
                            if (!used) {
                                // no display hint applies, show the printable characters
                                String hexStr = "";
                                if (indexTokens != null && indexTokens.length > 0) {
                                    byte b[] = new byte[indexTokens.length];
                                    for (int k = 0; k < indexTokens.length; k++) {
                                        // Each token is cast to a byte, keeping its low 8 bits
                                        // (300 becomes 44). A non-numeric token throws, and the
                                        // catch below ends processing for this row and all later
                                        // rows.
                                        b[k] = (byte) Integer.parseInt(indexTokens[k]);
                                    }
                                    HexCodec hexcodec = new HexCodec(b);
                                    hexStr = hexcodec.toPrintableString();
                                }
                                _indexValues.put("" + i + "," + _indexColumns.get(mn.getName()), hexStr);
                                Logger2.debug("s: " + indexPart + "; suffix: " + suffix + "; p:" + hexStr);
                            }

                            suffix = suffix.substring(indexPart.length());
                            if (suffix.startsWith(".")) {
                                suffix = suffix.substring(1);
                            }
                            Logger2.debug("suffix becomes: " + suffix);
                            if (suffix.length() == 0) {
                                break;
                            }
                        } else if (syn_type == 0) {
                            // Syntax 0 stores the remaining suffix unchanged and ends the middle
                            // pass.
                            _indexValues.put("" + i + "," + _indexColumns.get(mn.getName()), suffix);
                            break;
                        } else if (suffix.length() == 0) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Rows decoded before the exception keep their values.
            Logger2.warn("Error occurred in SnmpTableModelIndex.computeIndexes", e);
        }
    }

    /**
     * Standalone check: prints the token count for an empty string, then builds a 16-byte IPv6
     * address with a scope id taken from four bytes and prints its text form.
     */
    public static void main(String[] args) {
        String[] s = DelimitedTextParser.parse("", '.', true, true);
        System.out.println("Tokens:" + s.length);
        String s1 = "1.2.3.4.5.6.7.8.9.10.11.12.13.14.15.16";
        String[] ss = DelimitedTextParser.parse(s1, '.');
        int len;
        // Only 16 or 20 parts are accepted, the same rule the IPv6 hint branch uses.
        if (ss.length == 16 || ss.length == 20) {
            len = 16;
        } else {
            return;
        }

        byte[] b = new byte[len];
        String s2 = "";
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(ss[i]);
        }
        try {
            int port = SnmpValueFormatter.fromByteArray(new byte[] {1, 2, 3, 4});
            Inet6Address ipaddr = Inet6Address.getByAddress("", b, port);

            s2 = ipaddr.getHostAddress();
            System.out.println("mac:" + s2);
        } catch (UnknownHostException ex) {
            System.out.println(ex);
        }
    }

    /**
     * Chooses a display hint for the index and, if the hint is a recognized one, stores the
     * formatted value. The syntax's own hint comes first; the shared table is the fallback by type
     * name. A non-empty derived type replaces OCTET STRING, and InetAddress, InetAddressIPv6 and
     * MacAddress force or default their hints. Returning true tells the caller not to use the
     * printable-character fallback.
     */
    private boolean valueFromDisplayHint(String suffix, String[] indexTokens, int rowIndex, MibNode mn) {
        boolean bInetAddress = false;

        SyntaxType st = mn.getSyntax();
        String mnName = mn.getName().toString();
        String s = "";
        String hint = null;
        if (st != null) {
            String stType = st.getType();

            hint = st.getDisplayHint();
            if (hint == null || hint.length() == 0) {
                hint = (String) DisplayHintTable.getDisplayHints().get(stType);
            }
            s = st.getType();
            if ("OCTET STRING".equals(s) && st.getDerivedType() != null) {
                if (st.getDerivedType().length() > 0) {
                    s = st.getDerivedType();
                }
            }
            bInetAddress = "InetAddress".equals(s);
        }

        if (bInetAddress) {
            hint = "1d.1d.1d.1d";
        } else if ("InetAddressIPv6".equals(s)) {
            hint = "2x:2x:2x:2x:2x:2x:2x:2x%4d";
        } else if ("MacAddress".equals(s)) {
            if (hint == null || hint.length() == 0) {
                hint = "1x:";
            }
        }

        if (hint == null) {
            return false;
        }

        // MAC form uses the first six tokens; with fewer than six nothing is stored, but true is
        // still returned, so the cell stays blank.
        if (hint.equals("1x:")) {
            if (indexTokens.length >= 6) {
                byte b[] = new byte[6];
                for (int i = 0; i < b.length; i++) {
                    b[i] = (byte) Integer.parseInt(indexTokens[i]);
                }
                _indexValues.put("" + rowIndex + "," + _indexColumns.get(mnName), SnmpValueFormatter.processMac(new HexCodec(b)));

                if (indexTokens.length > 6) {
                    String s1 = "";
                    for (int i = 6; i < indexTokens.length; i++) {
                        s1 = s1 + indexTokens[i];
                        if (i != indexTokens.length - 1) {
                            s1 = s1 + ".";
                        }
                    }
                }
            }
            return true;
        }

        if (hint.equals("1d.1d.1d.1d")) {
            if (indexTokens.length == 4) {
                _indexValues.put("" + rowIndex + "," + _indexColumns.get(mnName), suffix);
                return true;
            }
            return false;
        }

        if (hint.equals("2x:2x:2x:2x:2x:2x:2x:2x%4d")) {
            // 16 tokens form the address; 20 tokens add four more bytes, which are read as the
            // scope id.
            if (indexTokens.length != 16 && indexTokens.length != 20) {
                return false;
            }
            byte b[] = new byte[16];
            String s1 = "";
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(indexTokens[i]);
            }
            try {
                if (indexTokens.length == 20) {
                    // the last four sub-identifiers hold the scope id
                    byte[] address_byte = new byte[4];
                    for (int k = 0; k < address_byte.length; k++) {
                        address_byte[k] = (byte) Integer.parseInt(indexTokens[16 + k]);
                    }
                    s1 = Inet6Address.getByAddress("", b, SnmpValueFormatter.fromByteArray(address_byte)).getHostAddress();
                } else {
                    s1 = InetAddress.getByAddress(b).getHostAddress();
                }
            } catch (UnknownHostException ex) {
                // the value stays empty
            }
            // If the address cannot be built, an empty string is stored and true is still
            // returned.
            _indexValues.put("" + rowIndex + "," + _indexColumns.get(mnName), s1);
            return true;
        }
        return false;
    }

    /**
     * When false, column names, the column count and cell values fall back to the base model.
     */
    public void setIndexMode(boolean bIndexMode) {
        _isIndexMode = bIndexMode;
    }

    public boolean isIndexMode() {
        return _isIndexMode;
    }

    @Override
    public String getColumnName(int column) {
        boolean displayTableMode = _isIndexMode;
        if (displayTableMode == false) {
            return super.getColumnName(column);
        }

        // The extra column sits just after the last named column.
        if (column == _columnNames.size()) {
            return INDEX_COLUMN_NAME;
        }
        return super.getColumnName(column);
    }

    @Override
    public int getColumnCount() {
        boolean displayTableMode = _isIndexMode;
        if (displayTableMode == true) {
            // The extra column is added only when rows exist, so an empty table shows no index
            // column.
            int rowCount = getRowCount();
            if (rowCount != 0) {
                return super.getColumnCount() + 1;
            }
        }
        return super.getColumnCount();
    }

    @Override
    public Object getValueAt(int row, int col) {
        return getValueAt(row, col, _isIndexMode);
    }

    /**
     * For the extra column this shows the 1-based row number in green and then the raw suffix; for
     * example, row 0 with suffix "3.7" shows "[1] 3.7". For other columns a non-empty raw value
     * always wins, and a decoded index value only fills blank cells of index columns.
     */
    public Object getValueAt(int row, int column, boolean displayTableFlag) {
        if (displayTableFlag == false) {
            return getValueAt2(row, column);
        }
        if (column == _columnNames.size()) {
            String suffix = (String) _suffix.get(row);

            //by default use index
            if (suffix.length() > 0) {
                return BLUE_HTML + "<font color=green>[" + (row + 1) + "]</font> " + suffix;
            }
            return "";
        } else {

            Object obj = getValueAt2(row, column);

            String s = null;
            if (obj != null) {
                s = obj.toString();
                if (s.length() != 0) {
                    return obj;
                }
            }

            if (_indices.get(column) && _indexValues != null) {
                Object o = _indexValues.get("" + row + "," + column);
                if (o != null) {
                    String value = o.toString();
                    return BLUE_HTML + value;
                }
            }

            return obj;
        }
    }

    /**
     * Gets the display text of the varbind, maps it through _valueMap with the key "column!#value"
     * when a mapping exists, and turns null into "".
     */
    private Object getValueAt2(int row, int column) {
        String value = TrapHandler.getDisplayValue(getVarBindAt(row, column), false);
        Object str = null;
        if (_valueMap != null) {
            str = _valueMap.get("" + column + "!#" + value);
            if (str != null) {
                value = str.toString();
            }
        }

        if (value == null) {
            value = "";
        }

        return value;
    }
}
