/*
 * Builds the SNMP query toolbar: an address combo with an "Advanced..." button, an OID combo, an
 * operations combo and a "Go" button. The three combos live in static fields that createComboBar
 * sets, and the accessors, hideAllCombo and getOID then read them. Because the other methods
 * dereference these fields without null checks (getOID alone handles a null OID combo),
 * createComboBar must run before them. createAgentProperties turns typed "host@port" or
 * "host:port" text into an AgentProperties filled with defaults. advancedButtonPressed edits the
 * current agent in a dialog, moves it to the top of the address combo and stores it in the config.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;
import com.ui.IconButton;
import com.ui.SplitPopupButton;
import com.ui.ToolBar;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CommandLineOptions;
import com.fenbetix.util.InputComboBox;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.StringUtil;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class AddressComboHolder {
    /**
     * Localized operation labels; the first six become the operations combo items, and their
     * insertion order fixes the indices the command-line action selects.
     */
    public static final String GET = MibBrowserUtil.getString("Get");
    public static final String GETNEXT = MibBrowserUtil.getString("Get Next");
    public static final String GETBULK = MibBrowserUtil.getString("Get Bulk");
    public static final String GETSUBTREE = MibBrowserUtil.getString("Get Subtree");
    public static final String SET = MibBrowserUtil.getString("Set");
    public static final String WALK = MibBrowserUtil.getString("Walk");
    public static final String TABLEVIEW = MibBrowserUtil.getString("Table View");
    public static final String GRAPH = MibBrowserUtil.getString("Graph View");
    public static final String PORTVIEW = MibBrowserUtil.getString("Port View");
    public static final String SWITCHPORT = MibBrowserUtil.getString("Switch Port Mapper");
    public static final String ADD_WATCH = MibBrowserUtil.getString("Add to Watches");
    public static final String START_SERVER = MibBrowserUtil.getString("Start Local Server");
    /**
     * Unlike the labels above, this one is a literal and is not passed through getString.
     */
    public static final String RECONNECT_SERVER = "Connect to Server";


    /**
     * Replaced on every createComboBar call, whereas the OID and address combos below keep the
     * instance from the first call.
     */
    private static ActionAwareComboBox _operationsCombo;

    private static JComboBox _oidCombo;
    private static InputComboBox _addressCombo;

    public static final int MAC_HEIGHT = 21;
    /**
     * 21 pixels on Mac, 25 elsewhere; shared by all three combos so the toolbar rows line up.
     */
    public static final int COMBO_HEIGHT = MainFrame.IS_MAC ? MAC_HEIGHT : 25;

    /**
     * Throws if createComboBar has not yet assigned all three fields.
     */
    public static void hideAllCombo() {
        _operationsCombo.hidePopup();
        _oidCombo.hidePopup();
        _addressCombo.hidePopup();
    }

    public static AgentProperties createAgentProperties(String addr) {
        AgentProperties agent;
        int atIdx = addr.indexOf("@");
        int cIdx = addr.indexOf(":");

        // The test is greater than zero, so a separator in the first position makes the whole
        // string the host.
        if (atIdx > 0 || cIdx > 0) {
            String host = addr;
            // Used when the text has two or more colons and no "@", such as a bare IPv6 address.
            int port = 161;

            try {
                if (atIdx > 0) {
                    host = addr.substring(0, atIdx);
                    // Everything after "@" must parse, so "fe80::1@1161" works for IPv6 with a
                    // port.
                    port = Integer.parseInt(addr.substring(atIdx + 1));
                } else {
                    // a second colon means an IPv6 address without a port
                    int sIdx = addr.indexOf(":", cIdx + 1);

                    if (sIdx < 0) {
                        host = addr.substring(0, cIdx);
                        port = Integer.parseInt(addr.substring(cIdx + 1));
                    }
                }
            } catch (NumberFormatException e) {
                Logger2.error(e);
                JOptionPane.showMessageDialog(MainFrame.getFrame(),
                        MibBrowserUtil.getString("Invalid value.\nPort should be an Integer."), "Error", JOptionPane.ERROR_MESSAGE);

                return null;
            }

            agent = new AgentProperties(host);
            // The port is set after defaults are filled so the parsed value overrides the default
            // port.
            AgentProperties agentDefault = DefaultAgentProperties.getInstance().fillAgentPropWithDefault(agent);
            agentDefault.setPort(port);

            // A community set on MainFrame overrides the default community from
            // DefaultAgentProperties.
            if (MainFrame.getCommunity() != null) {
                agentDefault.setCommunity(MainFrame.getCommunity());
            }

            return agentDefault;
        } else {
            // With no separator the port is whatever fillAgentPropWithDefault supplies.
            agent = new AgentProperties(addr);

            AgentProperties agentDefault = DefaultAgentProperties.getInstance().fillAgentPropWithDefault(agent);

            if (MainFrame.getCommunity() != null) {
                agentDefault.setCommunity(MainFrame.getCommunity());
            }

            return agentDefault;
        }
    }

    /**
     * Resolves the current agent, shows either the group dialog or the agent properties dialog,
     * and on OK places the edited agent first in the address combo and saves it to the config.
     */
    private static void advancedButtonPressed() {
        Object selected = _addressCombo.getSelectedItem();
        boolean newAgent = false;

        AgentProperties agent;
        // On Mac the editor text is read directly instead of the selection, and an agent already
        // in AgentRegistry is reused rather than marked new.
        if (MainFrame.IS_MAC) {
            agent = createAgentProperties(((JTextField) _addressCombo.getEditor().getEditorComponent()).getText());

            if (agent == null) {
                return;
            }

            if (AgentRegistry.getInstance().agentExists(agent)) {
                agent = AgentRegistry.getInstance().getAgent(agent);
            } else {
                newAgent = true;
            }
        } else if (!(selected instanceof AgentProperties)) {
            newAgent = true;

            String addr = "";

            if (selected != null) {
                addr = ((String) selected).trim();
            }

            agent = createAgentProperties(addr);

            if (agent == null) {
                return;
            }
        } else {
            agent = (AgentProperties) selected;
        }

        // Recorded before the dialog so a port edit can be detected afterwards.
        int oldPort = agent.getPort();

        // A null result from createAgentProperties has already returned above, after its error
        // dialog.
        if (agent.getIpAddress() == null || agent.getIpAddress().trim().length() < 1) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(),
                    MibBrowserUtil.getString("Address is empty. Please input an IP address or host name."));

            _addressCombo.requestFocus();

            return;
        } else if (BrowserPanel.isGroupAddress(agent.getIpAddress())) {
            GroupAddressDialog dlg = new GroupAddressDialog(MainFrame.getFrame());
            FrameUtil.centerOnFrame(MainFrame.getFrame(), dlg);

            String oldAddg = agent.getIpAddress();

            if (oldAddg.startsWith("g ")) {
                oldAddg = oldAddg.substring(2);
            }

            dlg.setSelectedValue(oldAddg);
            dlg.showCloseButtonOnly();
            dlg.setVisible(true);

            return;
        }

        AgentPropertiesDialog dialog = new AgentPropertiesDialog(MainFrame.getFrame(), true, false, agent);

        FrameUtil.centerOnFrameTop(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);

        // Cancelling leaves the combo and config untouched.
        if (!dialog.isOk()) {
            return;
        }

        agent = dialog.getAgentProp();

        boolean changed = dialog.isChanged();
        // a changed port makes it a different agent entry
        newAgent = (oldPort != agent.getPort()) ? true : newAgent;

        // An existing entry is removed before reinsertion so the combo holds it once, at index 0.
        if (changed || newAgent) {
            if (!newAgent) {
                _addressCombo.removeItem(agent);
            }

            _addressCombo.insertItemAt(agent, 0);
            _addressCombo.setSelectedItem(agent);
            _addressCombo.updateUI();
            // The engine ID and both keys are blanked before the agent is passed to addAgent.
            agent.setEngineID("");
            agent.setAuthKey("");
            agent.setPrivKey("");

            MainFrame.getConfig().addAgent(agent);
        }
    }

    /**
     * Assembles the toolbar and fills the combos from AgentRegistry, the latest configured agent,
     * command-line options and finally MainFrame's address and OID.
     */
    public static ToolBar createComboBar() {
        AddressComboBox addressCombo = new AddressComboBox();

        // On a repeated call the new combo is discarded and the first one is placed in this
        // toolbar.
        if (_addressCombo == null) {
            _addressCombo = addressCombo;
        }

        _addressCombo.setPreferredSize(new Dimension(200, COMBO_HEIGHT));
        MibBrowserUtil.addToAddressCombo(_addressCombo, AgentRegistry.getInstance().getAgents());

        AgentProperties agent = MainFrame.getConfig().getLatestAgent();

        if (agent != null) {
            MibBrowserUtil.addToAddressCombo(_addressCombo, MainFrame.getConfig().getLatestAgent());
        }

        // button to show advanced dialog
        String buttonName = "Advanced...";
        // Button width is the measured text width plus 25 pixels of padding.
        int width = MainFrame.getConfig().getFontWidth(buttonName) + 25;
        IconButton advancedBtn = new IconButton(MibBrowserUtil.getString(buttonName));
        advancedBtn.setDimension(new Dimension(width, MainFrame.getConfig().getTableRowHeight()));
        advancedBtn.addActionListener(new AdvancedButtonListener());
        // end of button code

        // create combo for SNMP oid
        InputComboBox oidCombo = new OidComboBox();
        oidCombo.setPreferredSize(new Dimension(300, COMBO_HEIGHT));

        // With command-line options, the OID comes from the options, and a non-empty host becomes
        // an agent with the command-line port, version and community, inserted first and selected;
        // otherwise the OID defaults to ".1.3".
        if (CommandLineOptions.isOptions()) {
            oidCombo.addItem(CommandLineOptions.getOID());

            String host = CommandLineOptions.getHost();

            if ((host != null) && host.length() > 0) {
                AgentProperties agentProps = new AgentProperties(host);
                AgentProperties agentDefault = DefaultAgentProperties.getInstance().fillAgentPropWithDefault(agentProps);
                agentDefault.setPort(CommandLineOptions.getPort());
                agentDefault.setVersion(CommandLineOptions.getVersion());

                if (CommandLineOptions.getCommunity() != null) {
                    agentDefault.setCommunity(CommandLineOptions.getCommunity());
                }

                _addressCombo.insertItemAt(agentDefault, 0);
                _addressCombo.setSelectedItem(agentDefault);
                _addressCombo.updateUI();
            }
        } else {
            oidCombo.addItem(".1.3");
        }

        // As with the address combo, only the first OID combo is kept.
        if (_oidCombo == null) {
            _oidCombo = oidCombo;
        }

        (_oidCombo.getEditor().getEditorComponent()).addFocusListener(new OidFocusListener());

        // create combo for operation types
        _operationsCombo = new ActionAwareComboBox();
        _operationsCombo.setMaximumRowCount(10);
        _operationsCombo.setPreferredSize(new Dimension(200, COMBO_HEIGHT));
        _operationsCombo.setMaximumSize(new Dimension(250, COMBO_HEIGHT));
        _operationsCombo.addItem(GETNEXT);
        _operationsCombo.addItem(GET);
        _operationsCombo.addItem(GETBULK);
        _operationsCombo.addItem(GETSUBTREE);
        _operationsCombo.addItem(WALK);
        _operationsCombo.addItem(SET);

        if (CommandLineOptions.isOptions()) {
            // Maps the action text to the insertion order above, e.g. "walk" selects index 4,
            // WALK; an action matching none of the five leaves the selection unchanged.
            if (CommandLineOptions.getAction().equals("get")) {
                _operationsCombo.setSelectedIndex(1);
            } else if (CommandLineOptions.getAction().equals("getnext")) {
                _operationsCombo.setSelectedIndex(0);
            } else if (CommandLineOptions.getAction().equals("getbulk")) {
                _operationsCombo.setSelectedIndex(2);
            } else if (CommandLineOptions.getAction().equals("getsubtree")) {
                _operationsCombo.setSelectedIndex(3);
            } else if (CommandLineOptions.getAction().equals("walk")) {
                _operationsCombo.setSelectedIndex(4);
            }
        }

        // Added after the command-line selection, so it takes index 6 and is never chosen from the
        // command line.
        if (BrowserPanel.isJDK14()) {
            _operationsCombo.addItem(GRAPH);
        }

        _operationsCombo.setEditable(false);

        OperationComboAction operationAction = new OperationComboAction();

        // The same instance handles combo selection and both Enter bindings; the Go button's click
        // listener is a separate instance.
        _operationsCombo.addActionListener(operationAction);

        // button ot start query
        IconButton goBtn = new IconButton(MibBrowserUtil.getString("Go"), MibBrowserUtil.getImage("go.gif"));
        goBtn.setPreferredSize(new Dimension(70, advancedBtn.getPreferredSize().height));
        goBtn.addActionListener(new OperationComboAction());
        // Binding Enter with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT on both the Go button and the
        // operations combo runs the operation when either has focus.
        goBtn.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "mibbrowserOperation");
        goBtn.getActionMap().put("mibbrowserOperation", operationAction);
        _operationsCombo.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "mibbrowserOperation");
        _operationsCombo.getActionMap().put("mibbrowserOperation", operationAction);

        // end of button code
        ToolBar addressToolBar = new ToolBar();

        String addressStr = MibBrowserUtil.getString("Address") + ": ";
        SplitPopupButton addressLabel = new SplitPopupButton(addressStr);

        width = MainFrame.getConfig().getFontWidth(addressStr) + 25;
        // Label width is the text width plus 25 pixels (maximum 10 more); height is 21 on Mac,
        // else the advanced button's height.
        addressLabel.setPreferredSize(new Dimension(width, MainFrame.IS_MAC ? MAC_HEIGHT : advancedBtn.getPreferredSize().height));
        addressLabel.setMinimumSize(new Dimension(width, MainFrame.IS_MAC ? MAC_HEIGHT : advancedBtn.getPreferredSize().height));
        addressLabel.setMaximumSize(new Dimension(width + 10, MainFrame.IS_MAC ? MAC_HEIGHT : advancedBtn.getPreferredSize().height));
        addressLabel.setSeparateButton(false);
        addressLabel.setSubButtonBorder(null);
        addressLabel.setBorder(null);

        JPopupMenu popupMenu = new JPopupMenu();
        addressLabel.setPopupMenu(popupMenu);

        JMenuItem addressGroup;

        addressGroup = new JMenuItem("Address Group");
        // The label's popup holds a single "Address Group" item wired to AddGroupAction.
        popupMenu.add(addressGroup).addActionListener(new AddGroupAction());

        addressToolBar.add(addressLabel);

        // end of menu item code
        addressToolBar.add(_addressCombo);
        _addressCombo.setToolTipText(MibBrowserUtil.getString("IP address and port of SNMP agent"));
        addressToolBar.add(advancedBtn);
        advancedBtn.setToolTipText(MibBrowserUtil.getString("More properties of current SNMP agent"));
        addressToolBar.addSeparator();
        addressToolBar.add(new JLabel(MibBrowserUtil.getString(" OID: ")));
        addressToolBar.add(_oidCombo);
        _oidCombo.setToolTipText(MibBrowserUtil.getString("Object identifier to be queried"));
        (_oidCombo.getEditor().getEditorComponent()).addKeyListener(new OidKeyListener());

        // Height is copied from the address combo so both combos match.
        _oidCombo.setPreferredSize(new Dimension(1500, (int) _addressCombo.getPreferredSize().getHeight()));
        addressToolBar.add(new JLabel("  " + MibBrowserUtil.getString("Operations") + ": "));
        addressToolBar.add(_operationsCombo);
        addressToolBar.add(goBtn);

        // Runs last so a MainFrame address and OID end up selected over the registry, config and
        // command-line entries.
        setAddress();
        setOID();

        return addressToolBar;
    }

    public static ActionAwareComboBox getOperationsCombo() {
        return _operationsCombo;
    }

    public static JComboBox getOIDCombo() {
        return _oidCombo;
    }

    public static InputComboBox getAddressCombo() {
        return _addressCombo;
    }

    public static String getOID() {
        JTextField tf = _oidCombo != null ? (JTextField) (_oidCombo.getEditor().getEditorComponent()) : null;
        String oid = tf != null ? tf.getText() : ".1.3";

        if ((oid == null) || (oid.trim().length() == 0)) {
            oid = ".1.3";
        }

        int idx = oid.indexOf(",");

        if (idx >= 0) {
            oid = StringUtil.replaceString(oid, ",", ".");
        }

        return oid;
    }

    private static void setOID() {
        // As in setAddress, a standalone frame has no MainFrame OID and keeps the -o or .1.3 entry.
        if (MainFrame.getOID() == null) return;
        // getSelectedObjects yields at most the current selection, so the OID is added unless it
        // is already the selected entry.
        Object[] list = _oidCombo.getSelectedObjects();
        boolean contain = false;

        for (int i = 0; i < list.length; i++) {
            if ((MainFrame.getOID() != null) && MainFrame.getOID().equals(list[i].toString())) {
                contain = true;

                break;
            }
        }

        if (!contain) {
            _oidCombo.addItem(MainFrame.getOID());
        }

        _oidCombo.setSelectedItem(MainFrame.getOID());
    }

    private static void setAddress() {
        // MainFrame.getPort must hold an integer string, since parseInt throws otherwise; the
        // agent is built with version 2 and MainFrame's community.
        if (MainFrame.getAddress() != null) {
            AgentProperties agent = new AgentProperties(MainFrame.getAddress(), Integer.parseInt(MainFrame.getPort()),
                                       2, MainFrame.getCommunity(), null);

            MibBrowserUtil.addToAddressCombo(_addressCombo, agent);
            _addressCombo.setSelectedItem(agent);
        }
    }

    static ActionAwareComboBox operationsCombo() {
        return _operationsCombo;
    }

    /**
     * Lets package code run the same flow as clicking the advanced button.
     */
    static void pressAdvancedButton() {
        advancedButtonPressed();
    }

    static InputComboBox addressCombo() {
        return _addressCombo;
    }
}
