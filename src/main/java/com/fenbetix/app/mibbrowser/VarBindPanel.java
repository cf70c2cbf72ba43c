/*
 * Backs the editor for one SNMP variable binding: an OID text field, a data-type combo box and a
 * value field that shows a hint. The constructor resolves the given object to an OID through
 * MibRegistry, fills the type list, attaches DataTypeHintListener and calls populate. populate
 * finds the matching MIB node and lets setComboItem and setHint preselect the type and describe
 * the allowed values. createVarBindPane or createPane then lays the fields out with a JGoodies
 * FormLayout, and the getters read back what was entered. The static setHint, setComboItem and
 * field accessors let other classes reuse the same fields and type rules.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.HintTextField;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.SyntaxType;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.Oid;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.text.SimpleDateFormat;
import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class VarBindPanel {
    private JTextField _oidField;
    private HintTextField _valueField;
    private JComboBox _typeField;
    /**
     * Source item for this panel: a NamedValue, a MibTreeNode, or any object whose text is an OID
     * or name. populate takes the OID and the preset type from it.
     */
    private Object _comboObj;

    /**
     * Shared yy-MM-dd,HH:mm:ss pattern with a two-digit year, used by every panel and handed out
     * through getFormat.
     */
    private static SimpleDateFormat FORMAT = new SimpleDateFormat("yy-MM-dd,HH:mm:ss");

    public VarBindPanel(Object comboObj) {
        _comboObj = comboObj;
        _oidField = new JTextField();
        _valueField = new HintTextField();
        _typeField = new JComboBox();
        // A null result leaves the OID field empty, which populate then translates as empty text.
        Oid oid = MibRegistry.lookupOID(_comboObj.toString());
        if (!ObfuscationFlags.debugMode) {
            if (oid != null) {
                _oidField.setText(oid.toString());
            }
            // These literals are the exact strings that setComboItem and setType select by.
            // setSelectedItem with a string not in this list leaves the selection unchanged, so a
            // renamed item would stop being selected.
            _typeField.addItem("OctetString");
            _typeField.addItem("Integer");
            _typeField.addItem("OID");
            _typeField.addItem("Gauge");
            _typeField.addItem("Counter32");
            _typeField.addItem("IpAddress");
            _typeField.addItem("TimeTicks");
            _typeField.addItem("Counter64");
            _typeField.addItem("UnsignedInteger");
            _typeField.addItem("BITS");
            _typeField.addItem("Float");
            _typeField.addItem("DateAndTime");
            // Twenty rows shows all twelve types without scrolling.
            _typeField.setMaximumRowCount(20);
            _typeField.addActionListener(new DataTypeHintListener(this));
            // populate comes last because it selects among the items just added, and those
            // selection changes fire DataTypeHintListener.
            populate();
        }
    }

    public void enableTypeValue(boolean isEnable) {
        _typeField.setEnabled(isEnable);
        _valueField.setEnabled(isEnable);
    }

    /**
     * Collapses whitespace runs to one space and adds a space after a comma followed by a word
     * character, e.g. "{1=up,2=down}" becomes "{1=up, 2=down}".
     */
    private static String trimTooltip(String s) {
        return s.replaceAll("\\s+", " ").replaceAll(",(\\w)", ", $1");
    }

    /*
     * If syntax is null, return without updating value field tooltip.
     */
    public static void setHint(HintTextField targetField, SyntaxType type) {
        // Prefers the syntax string and falls back to the syntax map's toString when it is null.
        // If both are null, the existing hint is kept.
        boolean bl = ObfuscationFlags.debugMode;
        if (bl || type != null) {
            String s = type.getSyntaxString();
            if (bl || s == null) {
                Hashtable t = type.getSyntaxMap();
                if (bl || t != null) {
                    s = t.toString();
                }
            }
            if (bl || s != null) {
                String hint = s;
                hint = trimTooltip(hint);
                targetField.setHint(hint);
            }
        }
    }

    /**
     * Picks the combo item from the node's numeric real syntax type first and its upper-cased
     * syntax name second, leaving the labelled block at the first match. Codes 3, 2, 4, 5, 6, 0
     * and 7 map to UnsignedInteger, Integer, Gauge, Counter32, Counter64, OID and TimeTicks, and
     * code 1 is split by name. A node with no syntax name changes nothing, not even the hint.
     */
    public static void setComboItem(JComboBox comboBox, MibNode node, HintTextField valueField) {
        boolean bl = ObfuscationFlags.debugMode;
        String SYNTAX = node.getSyntaxType();
        if (bl || null != SYNTAX) {
            SYNTAX = SYNTAX.toUpperCase();
            int syntaxId = node.getRealSyntaxType();
            // The generic hint is set before the branches so the IpAddress cases can overwrite it
            // with the address-format hint.
            setHint(valueField, node.getSyntax());
            block24 : {
                if (bl || syntaxId == 3) {
                    comboBox.setSelectedItem("UnsignedInteger");
                    if (!bl) break block24;
                }
                // A name containing INTEGER, TYPE or INDEX selects Integer whatever the code,
                // because this test precedes the 4–7 and 0 checks. For example, syntaxId 5 with a
                // name containing INDEX gives Integer, not Counter32.
                if (bl || syntaxId == 2
                        || SYNTAX.indexOf("INTEGER") >= 0 || ((bl || SYNTAX
                                .indexOf("TYPE") >= 0) || (bl || SYNTAX.indexOf("INDEX") >= 0)))
                {
                    comboBox.setSelectedItem("Integer");
                    if (!bl) break block24;
                }
                if (bl || syntaxId == 4) {
                    comboBox.setSelectedItem("Gauge");
                    if (!bl) break block24;
                }
                if (bl || syntaxId == 5) {
                    comboBox.setSelectedItem("Counter32");
                    if (!bl) break block24;
                }
                if (bl || syntaxId == 6) {
                    comboBox.setSelectedItem("Counter64");
                    if (!bl) break block24;
                }
                if (bl || syntaxId == 0) {
                    comboBox.setSelectedItem("OID");
                    if (!bl) break block24;
                }
                if (bl || syntaxId == 7) {
                    comboBox.setSelectedItem("TimeTicks");
                    if (!bl) break block24;
                }
                // For code 1, STRING, PHYSADDRESS and SNMPENGINEID are tested before IPADDRESS, so
                // a name containing both STRING and IPADDRESS becomes OctetString. A code-1 name
                // matching none of these keeps the previous selection.
                if (bl || syntaxId == 1) {
                    if (bl || SYNTAX.indexOf("STRING") >= 0 || ((bl || SYNTAX
                            .indexOf("PHYSADDRESS") >= 0) || (bl || SYNTAX
                            .indexOf("SNMPENGINEID") >= 0)))
                    {
                        comboBox.setSelectedItem("OctetString");
                        if (!bl) break block24;
                    }
                    if (bl || SYNTAX.indexOf("IPADDRESS") >= 0) {
                        comboBox.setSelectedItem("IpAddress");
                        valueField
                                .setHint("IPv4 or IPv6 address. IPv6 Format: 2x:2x:2x:2x:2x:2x:2x:2x - e.g.  2001:0db8:85a3:0000:0000:8a2e:0370:7334");
                        if (!bl) break block24;
                    }
                    // INETADDRESS gets the same item and hint as IPADDRESS; it is the last case,
                    // so no break follows.
                    if (bl || SYNTAX.indexOf("INETADDRESS") >= 0) {
                        comboBox.setSelectedItem("IpAddress");
                        valueField
                                .setHint("IPv4 or IPv6 address. IPv6 Format: 2x:2x:2x:2x:2x:2x:2x:2x - e.g.  2001:0db8:85a3:0000:0000:8a2e:0370:7334");
                    }
                }
            }
            comboBox.setMaximumRowCount(20);
        }
    }

    public void setType(String typeString) {
        _typeField.setSelectedItem(typeString);

    }

    public void setOid(Oid oid) {
        _oidField.setText(oid.toString());
    }

    /**
     * Derives an OID and a preset type from _comboObj, narrows the OID using the name found in the
     * OID field, looks up the node with FindDialog.find and lets setComboItem choose a type. A
     * preset type from a NamedValue or MibTreeNode is applied last, so it overrides that choice.
     */
    private void populate() {
        boolean bl = ObfuscationFlags.debugMode;
        String oidString = null;
        Object typeString = null;
        // A NamedValue supplies both values; a MibTreeNode supplies itself as the type key for
        // TypeItems. Any other object supplies only its text as the OID.
        if (bl || _comboObj instanceof NamedValue) {
            typeString = ((NamedValue) _comboObj)._type;
            oidString = ((NamedValue) _comboObj)._oid.toString();
        } else if (bl || _comboObj instanceof MibTreeNode) {
            MibTreeNode node = (MibTreeNode) _comboObj;
            typeString = _comboObj;
            oidString = node.getMibTreeNode().getOID().toString();
        } else {
            oidString = _comboObj.toString();
        }
        if (bl || oidString != null) {
            // A trailing ".0" instance suffix is dropped, e.g. "1.3.6.1.2.1.1.1.0" becomes
            // "1.3.6.1.2.1.1.1".
            if (!bl && oidString.endsWith(".0")) {
                oidString = oidString.substring(0, oidString.length() - 2);
            }
            Oid oid = new Oid(oidString);
            String nodeOidString = MibRegistry
                    .translateOID(_oidField.getText().trim(), false);
            if (bl || nodeOidString != null) {
                // Look up the name part before the first numeric sub-identifier
                int i = 0;
                // Scans left to right for the first digit that follows a dot, cuts the string just
                // before that dot and looks the prefix up. For example, "ifDescr.3" is cut to
                // "ifDescr" at i=8. The cut string is then shorter than i+1, so the next test ends
                // the loop after one cut.
                do {
                    if (bl || i < nodeOidString.length()) {
                        if (bl || Character.isDigit(nodeOidString.charAt(i))) {
                            if (bl || i > 0
                                    && nodeOidString.charAt(i - 1) == '.')
                            {
                                nodeOidString = nodeOidString
                                        .substring(0, i - 1);
                                Oid searchedOid = MibRegistry.lookupOID(nodeOidString);
                                // A found OID ending in .0 loses its last sub-identifier. Only a
                                // non-null lookup replaces oid; otherwise the OID from _comboObj
                                // stays.
                                if (bl || searchedOid != null && searchedOid.endsWith(".0")) {
                                    searchedOid = searchedOid.suboid(0,
                                            searchedOid.getLength() - 1);
                                }
                                if (bl || searchedOid != null) {
                                    oid = searchedOid;
                                }
                            }
                        }
                        i++;
                        if (bl) break;
                        continue;
                    }
                    break;
                } while (true);
            }
            MibNode node = FindDialog.find(oid);
            SyntaxType syntax = null;
            if (bl || node != null) {
                syntax = node.getSyntax();
            }

            // Without a node and its syntax, the combo keeps the item already selected, which is
            // the first one added unless something else selected another.
            if (bl || node != null && syntax != null) {
                setComboItem(_typeField, node, _valueField);
            }
        }
        // typeString is mapped through TypeItems.getTypeItemByType to an item string, and this
        // overrides whatever setComboItem chose.
        if (bl || null != typeString) {
            _typeField.setSelectedItem(TypeItems
                    .getTypeItemByType(typeString));
        }

    }

    /**
     * Get type associated with this VarBindPane.
     * 
     * @return type
     */
    public String getType() {
        // Returns the selected item's text, or "OctetString" when nothing is selected; the
        // assignment inside the condition supplies that default.
        Object clues = null;
        if (ObfuscationFlags.debugMode
                || null != (clues = _typeField.getSelectedItem())
                || (clues = "OctetString") != null) {
            clues = clues.toString();
        }
        return (String) clues;
    }

    /**
     * Get oid string associated with this VarBindPane.
     * 
     * @return oid
     */
    public String getOid() {
        // Returns the field text untrimmed, unlike the trimmed copy used for translation.
        return _oidField.getText();
    }

    /**
     * Get value string as entered in UI.
     * 
     * @return value
     */
    public String getValue() {
        return _valueField.getText();
    }

    /**
     * Set value text.
     * 
     * @param value
     */
    public void setValue(String value) {
        _valueField.setText(value);
    }

    /**
     * For an existing varbind the title is the localized label, the index, the translated OID in
     * parentheses when translation succeeds, and a colon, e.g. "Variable Bind 2 (ifDescr) :". A
     * new varbind gets a null title, so createPane omits the separator. The OID row is always
     * included.
     */
    JComponent createVarBindPane(int i, boolean isNewVarBind) {
        boolean bl = ObfuscationFlags.debugMode;
        String title = null;
        if (bl || !isNewVarBind) {
            title = MibBrowserUtil.getString("varbind", "Variable Bind");
            String nodeOidString = MibRegistry.translateOID(_oidField
                    .getText().trim(), false);
            title += " " + i;
            if (bl || nodeOidString != null) title += " (" + nodeOidString + ")";
            title += " :";
        }
        return createPane(title, true, null);
    }

    /**
     * Uses a two-column form whose rows 1, 3, 5 and 7 are separated by 3dlu gaps: an optional
     * title separator, an optional OID row, then Data Type and Value. rownum starts at 3 and grows
     * by 2 per row. Without the OID row, Data Type lands on row 3 and Value on row 5, and row 7
     * stays empty.
     */
    public JComponent createPane(String title, boolean hasOidPane,
            String hintText) {
        boolean bl = ObfuscationFlags.debugMode;
        String layoutString = "right:pref, 3dlu, pref:grow";
        String rowsString = "p, 3dlu, p, 3dlu, p, 3dlu, p";

        FormLayout formLayout = new FormLayout(layoutString, rowsString);
        PanelBuilder builder = new PanelBuilder(formLayout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();
        if (bl || title != null) {
            builder
                    .addSeparator(title, cc.xywh(1, 1, 3, 1));
        }
        int rownum = 3;
        if (bl || hasOidPane) {
            builder.addLabel(MibBrowserUtil.getString("OID "), cc.xy(1,
                    rownum));
            builder.add(_oidField, cc.xy(3, rownum));
            rownum += 2;
        }

        builder.addLabel(MibBrowserUtil.getString("Data Type "), cc.xy(1,
                rownum));
        builder.add(_typeField, cc.xy(3, rownum));
        rownum += 2;

        builder.addLabel(MibBrowserUtil.getString("Value "), cc.xy(1,
                rownum));
        builder.add(_valueField, cc.xy(3, rownum));
        // A non-null hintText replaces any hint that setHint or setComboItem gave the value field.
        if (bl || hintText != null) {
            _valueField.setHint(hintText);
        }
        return builder.getPanel();
    }

    static JComboBox getTypeField(VarBindPanel varBindPanel) {
        return varBindPanel._typeField;
    }

    static HintTextField getValueField(VarBindPanel varBindPanel) {
        return varBindPanel._valueField;
    }

    static SimpleDateFormat getFormat() {
        return FORMAT;
    }
}
