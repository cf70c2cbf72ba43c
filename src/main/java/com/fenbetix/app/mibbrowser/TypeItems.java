package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.Counter32;
import com.fenbetix.snmp.Counter64;
import com.fenbetix.snmp.Gauge32;
import com.fenbetix.snmp.Gauge322;
import com.fenbetix.snmp.HexCodec;
import com.fenbetix.snmp.IntegerValue;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.LicenseStamp;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.Null;
import com.fenbetix.snmp.OctetStringBuffer;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.Opaque;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.TimeTicks;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.HintTextField;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The SNMP SET dialog: one VarBindPanel (OID, data type, value) per OID, and the conversion of
 * a data type name and value text into an SNMP value.
 */
public class TypeItems extends JDialog
{
    /**
     * The data type names, in the order of the type combos.
     */
    private static final String[] TYPES = { "OctetString", "Integer", "OID", "Gauge", "Counter32",
            "IpAddress", "TimeTicks", "Counter64", "UnsignedInteger", "BITS", "Float", "DateAndTime" };

    /**
     * Package-visible so listeners in this package can set it; it starts false.
     */
    boolean _isOk = false;

    /**
     * The VarBindPanel of each OID, in the order given.
     */
    protected List _setOIDs = new ArrayList();

    /**
     * Agent address field, shown by subclasses that put it into their north panel.
     */
    protected JTextField _ipField = new JTextField();

    public TypeItems(Frame owner, boolean modal, Object[] oids)
    {
        super(owner, modal);
        init(oids);
    }

    public TypeItems(Dialog owner, boolean modal, Object[] oids)
    {
        super(owner, modal);
        init(oids);
    }

    /**
     * Null OIDs give one empty var bind for the caller to fill.
     */
    private void init(Object[] oids)
    {
        setTitle(MibBrowserUtil.getString("SNMP SET"));

        JPanel varBindsPane = new JPanel();
        varBindsPane.setLayout(new BoxLayout(varBindsPane, BoxLayout.Y_AXIS));
        if (oids == null)
        {
            VarBindPanel panel = new VarBindPanel("");
            _setOIDs.add(panel);
            varBindsPane.add(panel.createVarBindPane(1, true));
        }
        else
        {
            // Panes are numbered from 1, in the order of oids.
            for (int i = 0; i < oids.length; i++)
            {
                VarBindPanel panel = new VarBindPanel(oids[i]);
                _setOIDs.add(panel);
                varBindsPane.add(panel.createVarBindPane(i + 1, false));
            }
        }
        // The glue takes the spare height, so the var bind panes stay at the top.
        varBindsPane.add(Box.createVerticalGlue());

        JButton okBtn = new JButton(MibBrowserUtil.getString("OK"));
        okBtn.addActionListener(new OkButtonListener(this));
        JButton cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));
        cancelBtn.addActionListener(new DialogCloseListener(this));
        JPanel btnPane = new JPanel();
        btnPane.add(okBtn);
        btnPane.add(cancelBtn);
        // Enter in a field presses OK.
        getRootPane().setDefaultButton(okBtn);

        JPanel content = new JPanel(new BorderLayout());
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialized.
        JComponent north = getNorthPanel();
        if (north != null)
        {
            content.add(north, BorderLayout.NORTH);
        }
        content.add(new JScrollPane(varBindsPane), BorderLayout.CENTER);
        content.add(btnPane, BorderLayout.SOUTH);
        setContentPane(content);

        // At least 500 wide and at most 600 high; for example, a packed 420x900 becomes 500x600.
        pack();
        // Many OIDs scroll instead of growing past the screen.
        setSize(new Dimension(Math.max(getWidth(), 500), Math.min(getHeight(), 600)));
    }

    /**
     * Subclasses add their own controls above the var binds.
     *
     * @return null: the SET dialog has none
     */
    protected JComponent getNorthPanel()
    {
        return null;
    }

    public boolean isOk()
    {
        return _isOk;
    }

    protected void enableTypeValueFields(boolean isEnable)
    {
        for (int i = 0; i < _setOIDs.size(); i++)
        {
            ((VarBindPanel) _setOIDs.get(i)).enableTypeValue(isEnable);
        }
    }

    /**
     * @return the var binds entered, or null if one of them is not valid
     */
    public VarBind[] getVarBinds()
    {
        // No panel is skipped and no suffix is added, so every panel must give a valid var bind.
        return getVarBinds(_setOIDs, false, null);
    }

    /**
     * Builds the var binds of VarBindPanels.
     *
     * @param panels the VarBindPanels
     * @param skipEmpty leave out panels whose value is empty
     * @param suffix instance suffix appended to every OID, or null
     * @return the var binds, or null if there are none or one is not valid
     */
    public static VarBind[] getVarBinds(List panels, boolean skipEmpty, String suffix)
    {
        List vbs = new ArrayList();
        // One failing panel discards the whole list; the error is logged, not shown to the user.
        try
        {
            for (int i = 0; i < panels.size(); i++)
            {
                VarBindPanel panel = (VarBindPanel) panels.get(i);
                String value = panel.getValue();
                // Without skipEmpty, a blank value reaches translate, and for Gauge,
                // UnsignedInteger, Counter32 and TimeTicks it fails in checkUnsigned32.
                if (skipEmpty && value.trim().length() == 0) continue;

                // An unknown OID throws here, which makes the whole result null.
                Oid oid = lookupOid(panel.getOid());
                // An empty suffix is treated like null.
                if (suffix != null && suffix.length() > 0) oid.append(suffix);
                vbs.add(new VarBind(oid, translate(panel.getType(), value)));
            }
        }
        catch (Exception e)
        {
            Logger2.error(e);
            return null;
        }
        // Null, not an empty array, also when every panel was skipped as empty.
        if (vbs.size() == 0) return null;
        return (VarBind[]) vbs.toArray(new VarBind[vbs.size()]);
    }

    /**
     * Checks every var bind of the dialog and tells the user about the first one that is wrong.
     * A disabled value (e.g. a GET) is not checked.
     */
    static boolean validate(TypeItems dialog)
    {
        for (int i = 0; i < dialog._setOIDs.size(); i++)
        {
            VarBindPanel panel = (VarBindPanel) dialog._setOIDs.get(i);
            // The OID is checked before the value, and checking stops at the first bad panel; only
            // a bad value field gets the focus.
            String oid = panel.getOid().trim();
            if (oid.length() == 0 || MibRegistry.lookupOID(oid) == null)
            {
                JOptionPane.showMessageDialog(dialog, MibBrowserUtil.getString("Invalid OID") + ": " + oid,
                        MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            HintTextField valueField = VarBindPanel.getValueField(panel);
            if (!valueField.isEnabled()) continue;
            try
            {
                // The result is discarded; only the exception matters here.
                translate(panel.getType(), panel.getValue());
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(dialog, MibBrowserUtil.getString("Invalid value") + " ("
                        + panel.getType() + "): " + panel.getValue(), MibBrowserUtil.getString("Error"),
                        JOptionPane.ERROR_MESSAGE);
                valueField.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Converts value text into an SNMP value of the named type. OctetString takes text or hex
     * after "0x"; BITS takes the numbers of the set bits ("0 3 5"); Float is the opaque float
     * encoding; DateAndTime takes year-month-day,hour:minute:second.
     *
     * @throws IllegalArgumentException (or NumberFormatException) if the type is unknown or the
     *         value does not fit it
     */
    public static SnmpVariable translate(String type, String value)
    {
        // Trimmed once, so surrounding blanks are accepted for every type.
        value = value.trim();
        if ("Gauge".equals(type) || "UnsignedInteger".equals(type) || "Counter32".equals(type)
                || "TimeTicks".equals(type))
        {
            // The range check comes first, so "-1" or "4294967296" is rejected whatever the value
            // classes would accept.
            checkUnsigned32(value);
        }
        if ("OctetString".equals(type)) return new HexCodec(HexCodec.getBytes(value));
        if ("Integer".equals(type)) return new IntegerValue(value);
        if ("OID".equals(type)) return lookupOid(value);
        if ("Gauge".equals(type)) return new Gauge322(value);
        if ("UnsignedInteger".equals(type)) return new Gauge32(value);
        if ("Counter32".equals(type)) return new Counter32(value);
        if ("TimeTicks".equals(type)) return new TimeTicks(value);
        if ("Counter64".equals(type)) return new Counter64(value);
        if ("IpAddress".equals(type))
        {
            // IPv6 addresses are given with colons; IpAddress parses only the dotted form, and "0"
            // (what MibInstanceLoader passes for every type) stands for 0.0.0.0.
            if ("0".equals(value)) value = "0.0.0.0";
            // Only text with a colon goes through InetAddress.getByName, and its
            // UnknownHostException becomes an IllegalArgumentException like other bad values.
            if (value.indexOf(':') < 0) return new IpAddress(value);
            try
            {
                return new IpAddress(InetAddress.getByName(value));
            }
            catch (UnknownHostException e)
            {
                throw new IllegalArgumentException("Invalid IPv6 address: " + value);
            }
        }
        if ("BITS".equals(type)) return toBits(value);
        if ("Float".equals(type))
        {
            // Seven bytes: the two fixed bytes, 4, then the float bits with the most significant
            // first. 1.0f (0x3F800000) gives 9F 78 04 3F 80 00 00, the shape getTypeItemByType
            // reads as Float.
            int bits = Float.floatToIntBits(Float.parseFloat(value));
            return new Opaque(new byte[] { (byte) 0x9f, (byte) 0x78, 4, (byte) (bits >> 24),
                    (byte) (bits >> 16), (byte) (bits >> 8), (byte) bits });
        }
        if ("DateAndTime".equals(type)) return toDateAndTime(value);
        // Types a saved result table may hold besides the editable ones.
        if ("Opaque".equals(type)) return new Opaque(HexCodec.getBytes(value));
        // An expression row holds its computed value as text.
        if ("Expression".equals(type)) return new HexCodec(HexCodec.getBytes(value));
        // The value text is ignored for Null and the three exception values.
        if ("Null".equals(type)) return new Null();
        if ("NoSuchObject".equals(type)) return SnmpVariable.NO_SUCH_OBJECT_OBJECT;
        if ("NoSuchInstance".equals(type)) return SnmpVariable.NO_SUCH_INSTANCE_OBJECT;
        if ("EndOfMibView".equals(type)) return SnmpVariable.END_OF_MIB_VIEW_OBJECT;
        // Names match case-sensitively, so "integer" ends up here.
        throw new IllegalArgumentException("Unknown data type: " + type);
    }

    /**
     * The type combo item for the type of a value, a MIB tree node or a type name.
     *
     * @param type SnmpVariable, MibTreeNode or type name
     * @return one of TYPES; OctetString when nothing fits
     */
    public static String getTypeItemByType(Object type)
    {
        String name;
        // Opaque is tested before the general SnmpVariable case, so its Float check comes first.
        if (type instanceof MibTreeNode)
        {
            MibNode node = ((MibTreeNode) type).getMibTreeNode();
            // A throwaway combo and field let setComboItem pick the item from the node's syntax;
            // with no node or syntax, the first item, OctetString, stays selected.
            JComboBox combo = new JComboBox(TYPES);
            if (node != null && node.getSyntaxType() != null)
            {
                VarBindPanel.setComboItem(combo, node, new HintTextField());
            }
            return (String) combo.getSelectedItem();
        }
        if (type instanceof Opaque)
        {
            // Only the opaque float encoding is shown as a number by Opaque.toString.
            byte[] b = ((Opaque) type).getValue();
            return (b != null && b.length == 7 && (b[0] & 0xff) == 0x9f && b[1] == 0x78) ? "Float" : "OctetString";
        }
        if (type instanceof SnmpVariable)
        {
            name = ((SnmpVariable) type).getTypeString();
        }
        else
        {
            // String.valueOf turns null into "null", which matches no type and gives OctetString.
            name = String.valueOf(type);
        }
        for (int i = 0; i < TYPES.length; i++)
        {
            if (TYPES[i].equals(name)) return name;
        }
        return "OctetString";
    }

    private static Oid lookupOid(String oid)
    {
        Oid o = MibRegistry.lookupOID(oid.trim());
        if (o == null) throw new IllegalArgumentException("Unknown OID: " + oid);
        return o;
    }

    /**
     * Gauge, Counter32 and TimeTicks are 32-bit unsigned.
     */
    private static void checkUnsigned32(String value)
    {
        // Text that is not a whole number, such as "1.5", throws NumberFormatException here.
        long v = Long.parseLong(value);
        if (v < 0 || v > 0xFFFFFFFFL) throw new IllegalArgumentException("Out of range: " + value);
    }

    /**
     * Bit 0 is the most significant bit of the first byte, as OctetStringBuffer reads it.
     */
    private static OctetStringBuffer toBits(String value)
    {
        // Any run of non-digits separates numbers, so "0 3 5" and "0,3,5" are the same; a minus
        // sign is dropped, so no bit is negative.
        String[] tokens = value.split("[^0-9]+");
        List bits = new ArrayList();
        int max = -1;
        for (int i = 0; i < tokens.length; i++)
        {
            if (tokens[i].length() == 0) continue;
            int bit = Integer.parseInt(tokens[i]);
            bits.add(new Integer(bit));
            max = Math.max(max, bit);
        }
        // Just enough bytes for the highest bit: "0 3 9" gives max 9, two bytes, 0x90 0x40. No
        // numbers give max -1 and one zero byte.
        byte[] bytes = new byte[max / 8 + 1];
        for (int i = 0; i < bits.size(); i++)
        {
            int bit = ((Integer) bits.get(i)).intValue();
            bytes[bit / 8] |= 0x80 >> (bit % 8);
        }
        OctetStringBuffer buffer = new OctetStringBuffer(bytes.length);
        buffer.setValue(bytes);
        return buffer;
    }

    /**
     * The DateAndTime of RFC 2579, with the local time zone.
     */
    private static HexCodec toDateAndTime(String value)
    {
        Calendar cal = Calendar.getInstance();
        try
        {
            // The input must match VarBindPanel's format pattern.
            cal.setTime(VarBindPanel.getFormat().parse(value));
        }
        catch (ParseException e)
        {
            throw new IllegalArgumentException("Invalid DateAndTime: " + value);
        }
        return new LicenseStamp(cal);
    }
}
