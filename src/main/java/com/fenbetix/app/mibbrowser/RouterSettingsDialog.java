/*
 * Dialog for entering a router's IP address and SNMP community, laid out with a JGoodies
 * FormLayout. OK is wired to an ARP query listener that receives this dialog, and Cancel to a
 * separate listener. OK is the root pane's default button. The router combo box passed in is kept
 * in a field.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Router settings.
 */
class RouterSettingsDialog extends JDialog {
    /**
     * The given dialog becomes this dialog's owner, and the whole layout is built right away in
     * the constructor.
     */
    public RouterSettingsDialog(JDialog frame, JComboBox routers) {
        super(frame);
        _routers = routers;
        init();
    }

    private void init() {
        setTitle("Router's settings");

        Container pane = getContentPane();

        // Three columns: right-aligned labels, a 3 dialog-unit gap, and a field column that takes
        // any extra width.
        String colSpec = "right:pref, 3dlu, pref:grow";
        // Seven preferred-height rows with 3dlu gaps between them; only rows 1 and 3 receive
        // components.
        String rowSpec = "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p";
        FormLayout layout = new FormLayout(colSpec, rowSpec);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();

        CellConstraints cs = new CellConstraints();

        builder.addLabel(MibBrowserUtil.getString("IP Address"), cs.xy(1, 1));
        builder.add(_addressField, cs.xy(3, 1));
        // Sets the preferred size to 180x25 pixels, so the field does not start at the tiny
        // default width of an empty text field.
        _addressField.setPreferredSize(new Dimension(180, 25));
        builder.addLabel(MibBrowserUtil.getString("SNMP Community"), cs.xy(1, 3));
        builder.add(_commField, cs.xy(3, 3));

        JPanel buttonBar = new JPanel();
        buttonBar.add(_okBtn);
        buttonBar.add(_cancelBtn);

        _okBtn.addActionListener(new ArpQueryActionListener(this));
        _cancelBtn.addActionListener(new RouterSettingsCancelListener(this));

        pane.setLayout(new BorderLayout());
        pane.add(builder.getPanel(), BorderLayout.CENTER);
        pane.add(buttonBar, BorderLayout.SOUTH);
        // Enter pressed in either field triggers OK, and with it the ARP query listener.
        getRootPane().setDefaultButton(_okBtn);
    }

    /**
     * Field initializers run before the constructor body, so these components already exist when
     * init adds them.
     */
    JTextField _addressField = new JTextField();
    JTextField _commField = new JTextField();
    JButton _okBtn = new JButton(MibBrowserUtil.getString("Ok"));
    JButton _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));

    JComboBox _routers;
}
