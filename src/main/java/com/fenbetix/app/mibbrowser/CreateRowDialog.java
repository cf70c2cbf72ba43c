/*
 * Builds a modal dialog that gathers the data for a new table row. It shows one line per index
 * node with a value field and a data-type combo, an action combo, and optional panels for the
 * row's writable or creatable non-index columns. Components are kept in lists whose order matches
 * _indexes, so callers read results by position once the dialog closes. The Ok listener reaches
 * okPressed through pressOk, which copies the trimmed texts into _ret and sets the ok flag.
 * Callers then read getValues, getDataTypes, getAction and getVarbinds.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.Oid;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.HintTextField;
import com.fenbetix.util.MibNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import org.jfree.ui.tabbedui.VerticalLayout;

/**
 * Create a new row in table.
 */
public class CreateRowDialog extends JDialog
{
    Oid _rowStatusOID;
    MibNode[] _indexes;
    /**
     * Text fields in index order; okPressed reads them by position, so this list must stay aligned
     * with _indexes.
     */
    ArrayList _values = new ArrayList();
    /**
     * Type combos, in the same index order as _values.
     */
    ArrayList _types = new ArrayList();
    /**
     * Filled only by okPressed and rebuilt on each press; it stays empty if Ok is never pressed.
     */
    ArrayList _ret = new ArrayList(); // values.
    /**
     * VarBindPanel objects for the extra writable columns, handed back unread through getVarbinds.
     */
    ArrayList _vbs = new ArrayList();
    JComboBox _actionCombo;
    Frame _frame;
    AgentProperties _agentProp;
    boolean _isOk = false;
    MibNode _tableNode;

    public static final int WIDTH = 750;
    public static final String UNSPECIFIED = "Unspecified";

    public boolean isOk()
    {
        return _isOk;
    }

    public CreateRowDialog(Frame frame,
                           Oid rowStatusOid, MibNode[] indexes,
                           AgentProperties agentProp, MibNode tableNode)
    {
        super(frame, true);
        _agentProp = agentProp;
        _frame = frame;
        _rowStatusOID = rowStatusOid;
        _indexes = indexes;
        _tableNode = tableNode;
        init();
        setSize(CreateRowDialog.WIDTH, 550);
    }

    private void init()
    {
        setTitle("Create a new row");
        JPanel backgroundPanel = new JPanel();
        // With no layout manager, every component gets explicit bounds below, and the preferred
        // size set later is what lets the scroll pane know how large the panel is.
        backgroundPanel.setLayout(null);

        int xStart = 10;
        int yStart = 10;

        int labelExtent = 240;
        int textXStart = 230;
        int textExtent = 200;
        int comboXStart = 440;
        int comboOffset = 130;
        int comboExtent = 140;
        int lineHeight = 25;
        int lineSpace = 35;

        int xCurrent = xStart;
        int yCurrent = yStart;
        int w;
        JLabel lbl;

        // Each index takes one row: label at x 10 (240 wide), text at x 230 (200 wide), type label
        // at x 440, combo at x 440+130=570 (140 wide). Each row is 35 lower, so the third index
        // sits at y 10+2*35=80.
        for (int i = 0; i < _indexes.length; i++)
        {
            MibNode index = _indexes[i];
            String name = index.getName().toString();

            lbl = new JLabel("<html><i>" + name + " : </i>");

            backgroundPanel.add(lbl);
            w = labelExtent;

            final HintTextField txt = new HintTextField();
            // For the usmUserEngineID index, the value comes from the agent properties rather than
            // from the user.
            if ("usmUserEngineID".equals(name))
            {
                txt.setText(_agentProp.getEngineID());
                // Not allowed to edit engine id.
                txt.setEnabled(false);
            }
            _values.add(txt);
            backgroundPanel.add(txt);

            lbl.setBounds(xCurrent, yCurrent, w, lineHeight);
            xCurrent = textXStart;
            w = textExtent;
            txt.setBounds(xCurrent, yCurrent, w, lineHeight);
            xCurrent = xStart;

            // Data Type:
            JLabel lblDataType = new JLabel("<html><i>Data Type:</i>");

            xCurrent = comboXStart;
            lblDataType.setBounds(xCurrent, yCurrent, 120, lineHeight);
            backgroundPanel.add(lblDataType);

            // When the index has a syntax type, setComboItem may preselect a type and adjust the
            // text field.
            JComboBox typeCombo = createTypeCombo(index, txt);
            _types.add(typeCombo);

            if (name.equals("vacmAccessContextPrefix"))
            {
                txt.setToolTipText("Enter 0x for empty vacmAccessContextPrefix");
            }
            xCurrent += comboOffset;
            typeCombo.setBounds(xCurrent, yCurrent, comboExtent, lineHeight);
            xCurrent = xStart;
            backgroundPanel.add(typeCombo);

            // Move to next row.
            yCurrent += lineSpace;
        }

        // xCurrent is back at xStart here, so the action label lines up with the index labels just
        // below the last index row.
        lbl = new JLabel("Action:");
        lbl.setBounds(xCurrent, yCurrent, 120, lineHeight);
        JComboBox comb = new JComboBox();
        _actionCombo = comb;
        comb.addItem("Create And Go");
        comb.addItem("Create And Wait");
        comb.setBounds(textXStart, yCurrent, 180, lineHeight);
        backgroundPanel.add(lbl);
        backgroundPanel.add(comb);

        // Resize the panel to the exact peferred size.
        backgroundPanel.setPreferredSize(new Dimension(240, yCurrent + lineSpace));

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());

        JPanel buttons = new JPanel();
        JButton button;
        button = new JButton("Ok");
        buttons.add(button);
        button = new JButton("Cancel");
        buttons.add(button);
        // The buttons are fetched back by position: 0 is Ok and 1 is Cancel, matching the order
        // they were added.
        button = (JButton) buttons.getComponent(0);
        button.addActionListener(new CreateRowOkAction(this));
        button = (JButton) buttons.getComponent(1);
        button.addActionListener(new CreateRowCancelListener(this));

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());

        JScrollPane sp = new JScrollPane(backgroundPanel);
        contentPanel.add(sp, BorderLayout.CENTER);
        contentPanel.add(southPanel, BorderLayout.SOUTH);
        setContentPane(contentPanel);
        southPanel.add(buttons, BorderLayout.SOUTH);

        // Construct additional varbinds.
        JPanel vbsPanel = null;
        // Treats the table node's first child as the row entry and walks that entry's columns as
        // siblings.
        MibNode rowNode = (MibNode) _tableNode.getFirstChild();
        MibNode child = (MibNode) rowNode.getFirstChild();
        while (child != null)
        {
            // The panel is created on the first column seen. It stays null only when the entry has
            // no children, and an entry with no writable columns still yields an empty extra
            // section.
            if (vbsPanel == null)
            {
                vbsPanel = new JPanel();
                vbsPanel.setLayout(new VerticalLayout());
            }

            // Construct varbind for non index node, and if it's writable.
            if (!child.isIndexNode())
            {
                // The RowStatus column is skipped here; its value comes from the action combo
                // through getAction.
                if ("ROWSTATUS".equalsIgnoreCase(child.getSyntaxType()))
                {
                    // The node must advance before continue, or the loop would revisit the same
                    // column forever.
                    child = (MibNode) child.getNextSibling();
                    continue;
                }

                String access = child.getAccess();
                // Access is matched by substring, so read-write and read-create both qualify while
                // read-only does not.
                if (access.contains("write") || access.contains("create"))
                {
                    NamedValue nvar = new NamedValue(child.getOID(), "");
                    VarBindPanel vbPanel = new VarBindPanel(nvar);
                    _vbs.add(vbPanel);
                    vbsPanel.add(vbPanel.createPane(child.getName().toString(), false, null));
                }
            }
            child = (MibNode) child.getNextSibling();
        }

        // Add additional varbinds if any.
        if (vbsPanel != null)
        {
            sp = new JScrollPane(vbsPanel);
            sp.setPreferredSize(new Dimension(720, 250));
            sp.setMaximumSize(new Dimension(720, 250));
            sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            String mess = "<html>&nbsp;<br>&nbsp; Additional variable bindings to be included in request " +
                    "(optional, empty values are ignored):<br> &nbsp;  ";
            southPanel.add(new JLabel(mess), BorderLayout.NORTH);
            southPanel.add(sp, BorderLayout.CENTER);
        }
    }

    /**
     * Rebuilds _ret from the text fields in index order. It always reports success and does no
     * validation of the texts.
     */
    private boolean okPressed()
    {
        _ret.clear();
        for (int i = 0; i < _indexes.length; i++)
        {
            JTextField txt = (JTextField) _values.get(i);
            String value = txt.getText().trim();
            _ret.add(value);
        }
        _isOk = true;
        return true;
    }

    public ArrayList getVarbinds()
    {
        return _vbs;
    }


    public ArrayList getValues()
    {
        return _ret;
    }

    public ArrayList getDataTypes()
    {
        // Returns each combo's selection at call time, in index order. An untouched combo gives
        // the Unspecified string unless setComboItem preselected another item.
        ArrayList ret = new ArrayList(_types.size());
        for (int i = 0; i < _types.size(); i++)
        {
            JComboBox type = (JComboBox) _types.get(i);
            ret.add(type.getSelectedItem());
        }
        return ret;
    }

    /**
     * Maps the combo index to RowStatus codes. Index 1 gives 5 (createAndWait); any other index,
     * including -1 with nothing selected, gives 4 (createAndGo).
     */
    public int getAction()
    {
        int ret = _actionCombo.getSelectedIndex();
        if (ret == 1)
            ret = 5; // CREATE and WAIT
        else ret = 4; // CREATE and GO
        return ret;
    }

    /**
     * Create the type combo.
     *
     * @param txt   the text field for input value.
     */
    private JComboBox createTypeCombo(MibNode index,
                                      HintTextField txt)
    {
        JComboBox typeCombo = new JComboBox();
        // Added first so that it is the default selection when nothing is preselected.
        typeCombo.addItem(UNSPECIFIED);
        typeCombo.addItem("OctetString");
        typeCombo.addItem("Integer");
        typeCombo.addItem("OID");
        typeCombo.addItem("Gauge");
        typeCombo.addItem("Counter32");
        typeCombo.addItem("IpAddress");
        typeCombo.addItem("TimeTicks");
        typeCombo.addItem("Counter64");
        typeCombo.addItem("UnsignedInteger");
        typeCombo.addItem("BITS");
        if (index.getSyntaxType() != null)
        {
            VarBindPanel.setComboItem(typeCombo, index, txt);
        }
        return typeCombo;
    }

    // Accessor used by the Ok button's listener.
    static boolean pressOk(CreateRowDialog dialog)
    {
        return dialog.okPressed();
    }
}
