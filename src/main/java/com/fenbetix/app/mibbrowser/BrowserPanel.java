/*
 * Builds the MIB browser's main window and runs its SNMP actions through static helpers that share
 * one set of static fields. setupWindow sets the title, status bar, menus and toolbar, then lays
 * out a MIB tree pane and, when the menu bar is kept, a tabbed result area. goAction turns the
 * address combo into agent properties and gathers the selected OIDs from the result table, the
 * tree or the OID combo. It then starts a VarBindPoller per agent or opens table, switch-port,
 * port or graph views. The tree, result table, model and tab pane fields are filled only while the
 * window is built, so the methods that read them depend on setupWindow having run. Result rows can
 * be exported as text or CSV, searched, or located in the tree.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.HexCodec;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.SnmpEngine;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpUserSecurityParams;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.InputComboBox;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.BoolValue;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.UIMibTree;
import com.fenbetix.util.StringUtil;
import com.jgoodies.uif_lite.component.Factory;
import com.jgoodies.uif_lite.panel.SimpleInternalFrame;
import com.ui.ButtonBar;
import com.ui.CompareResultTable;
import com.ui.FrameUtil;
import com.ui.IconButton;
import com.ui.SplitPane;
import com.ui.StatusBar;
import com.ui.StatusBarFrame;
import com.ui.ToolBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;


public class BrowserPanel {

    /**
     * Caps the OID combo history. Once the combo held this many items before an insert,
     * updateOIDCombo drops the last one. With 10 items, inserting makes 11, and removing index 10
     * brings it back to 10.
     */
    private static final int MAX_OID_COMBO_ITEM_COUNT = 10;

    private static boolean isJDK14 = false;

    static {
        try {
            // getMethod with null parameter types looks up a no-argument method. It throws
            // NoSuchMethodException rather than returning null when JList lacks
            // getLayoutOrientation, so the catch is what sets the flag to false.
            isJDK14 = JList.class.getMethod("getLayoutOrientation", null) != null;
        } catch (java.lang.NoSuchMethodException e) {
            isJDK14 = false;
        }
    }

    public static boolean isJDK14() {
        return isJDK14;
    }

    private static UIMibTree _tree;
    /**
     * Components that setTableView enables or disables together and that getTableViewStatus
     * checks. The list is filled by callers through getListTableViewItem.
     */
    private static List _listTableViewItem = new ArrayList();
    /**
     * Pollers started by the latest goAction. goAction clears the list on entry, so
     * stopResultTableOperation only reaches pollers from the most recent action.
     */
    private static List _actionList = new ArrayList();
    private static JPanel _resultPane;
    private static CompareResultTable _resultTable;
    private static InstanceTableModel _resultModel;
    private static MainTabbedPane _tabPane;
    private static IconButton _saveBtn;
    private static IconButton _openBtn;
    /**
     * Window stored by setupWindow. setFrameTitle casts it to Frame or JDialog, so it must be one
     * of the two.
     */
    private static Window _frame;

    /**
     * Only static members exist, so the class is never instantiated.
     */
    private BrowserPanel() {
    }

    public static List getListTableViewItem() {
        return _listTableViewItem;
    }

    /**
     * Any window that is not a Frame is treated as a JDialog. Only a Frame also gets the
     * application icon, matching what setupWindow does.
     */
    public static void setFrameTitle(String title) {
        if (ObfuscationFlags.debugMode || !(_frame instanceof Frame)) {
            ((JDialog) _frame).setTitle(title);
            return;
        }
        ((Frame) _frame).setTitle(title);
        ((Frame) _frame).setIconImage(MainFrame.getAppImage());
    }


    /**
     * A Frame passed here is later cast to JFrame and StatusBarFrame, and a non-Frame is cast to
     * JDialog. Callers must therefore pass a window that fits one of those shapes.
     */
    static void setupWindow(Window frame) throws Exception {
        boolean isFrame = frame instanceof Frame;
        if (!ObfuscationFlags.debugMode) {
            _frame = frame;
            if (isFrame) {
                ((Frame) frame).setTitle(MibBrowserUtil.getString("fenbeTix MIB Browser"));
                ((Frame) frame).setIconImage(MainFrame.getAppImage());
            } else {
                ((JDialog) frame).setTitle(MibBrowserUtil.getString("MIB Browser"));
            }
        } else {
            ((JDialog) frame).setTitle(MibBrowserUtil.getString("MIB Browser"));
        }

        // Records the Java and OS versions at startup so log files show the runtime the browser
        // ran on.
        Logger2.info("MIB browser:15.5017. Enterprise:false. Professional:true. Jversion:"
                + System.getProperty("java.version") + "; OS:" + System.getProperty("os.name") + "-"
                + System.getProperty("os.version"));
        Logger2.info("start creating frame");
        JPanel contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout());
        // The status bar is added only for a Frame. A plain dialog gets just the content pane.
        if (ObfuscationFlags.debugMode || isFrame) {
            if (!ObfuscationFlags.debugMode) {
                ((JFrame) frame).setContentPane(contentPane);
            }
            JComponent[] progress = new JComponent[1];
            progress[0] = StatusBar.INDICATOR_STATUS;
            StatusBar status = new StatusBar(progress, true);
            ((StatusBarFrame) frame).addStatusBar(status);
            if (ObfuscationFlags.debugMode) {
                ((JDialog) frame).setContentPane(contentPane);
            }
        } else {
            ((JDialog) frame).setContentPane(contentPane);
        }

        Logger2.info("To create main window");
        // The main window is built before the toolbar and menus. createMainWindow also reads
        // isKeepMenuBar to decide whether the result pane exists, so both stay consistent with the
        // value read next.
        contentPane.add(createMainWindow(), BorderLayout.CENTER);
        boolean keepMenuBar = MainFrame.isKeepMenuBar();
        if (!ObfuscationFlags.debugMode) {
            // built in both cases: exit and the embedding dialog read the combos
            ToolBar toolBar = AddressComboHolder.createComboBar();
            // Menus and the toolbar are installed only when the menu bar is kept. Otherwise the
            // combo bar is built but not added to the window.
            if (keepMenuBar) {
                JMenuBar mb = ActionHelper.createMenus();
                if (!isFrame) {
                    ((JDialog) frame).setJMenuBar(mb);
                } else {
                    ((StatusBarFrame) frame).setJMenuBar(mb);
                }
                mb.setBorder(FrameUtil.createOneSidedBorder(new int[]{SwingConstants.BOTTOM}, 1));

                toolBar.setFloatable(false);
                toolBar.setBackground((new JButton()).getBackground());
                toolBar.putClientProperty("jgoodies.headerStyle", Boolean.TRUE);
                contentPane.add(toolBar, BorderLayout.NORTH);
            }
            // only a dialog gets the south panel
            keepMenuBar = isFrame;
        }
        if (!keepMenuBar) {
            if (!ObfuscationFlags.debugMode) {
                if (MainFrame._southPanel != null) {
                    contentPane.add(MainFrame._southPanel, BorderLayout.SOUTH);
                }
            } else {
                MainFrame._southPanel.add(MainFrame._southPanel, BorderLayout.SOUTH);
            }
        }

        Logger2.info("frame created");
    }

    /**
     * The detail panel is created first because the tree factory is given it to show the selected
     * node's details. The tree is stored in _tree, which getOidObject, updateMibTableColumnNames
     * and findInTree read. The split gives the tree 0.8 of the height and the detail panel the
     * rest.
     */
    public static JPanel createMibTreePane() throws Exception {
        SimpleInternalFrame mibPane = new SimpleInternalFrame(MibBrowserUtil.getString("SNMP MIBs"));
        mibPane.setPreferredSize(new Dimension(300, 100));
        MibNodeDetailPanel detail = new MibNodeDetailPanel(MainFrame.getFrame());
        JScrollPane detailPane = detail.buildPanel();
        Logger2.info("To create MIB tree");
        UIMibTree tree = TreeFactory.create(detail, new TreeRootNode(MibBrowserUtil.getString("MIB Tree")), new MibTreeNodeFactory());
        _tree = tree;
        JScrollPane treePane = new JScrollPane(tree);
        Component component = Factory.createStrippedSplitPane(JSplitPane.VERTICAL_SPLIT, treePane, detailPane, 0.8f);
        mibPane.add(component);
        return mibPane;
    }

    /**
     * Applies the same enabled state to every registered table-view component.
     */
    public static void setTableView(boolean show) {
        for (int i = 0, size = getListTableViewItem().size(); i < size;) {
            ((JComponent) getListTableViewItem().get(i)).setEnabled(show);
            if (ObfuscationFlags.debugMode) break;
            i++;
        }
    }

    /**
     * Returns false as soon as one registered component is disabled. It returns true when all are
     * enabled, and also when the list is empty.
     */
    public static boolean getTableViewStatus() {
        for (int i = 0, size = getListTableViewItem().size(); i < size;) {
            JComponent component = (JComponent) getListTableViewItem().get(i);
            if (!ObfuscationFlags.debugMode) {
                boolean status = component.isEnabled();
                if (ObfuscationFlags.debugMode) return status;
                if (!status) {
                    return false;
                }
            }
            if (ObfuscationFlags.debugMode) break;
            i++;
        }
        return true;
    }

    /**
     * Column names are cleared first, so a null selection leaves them empty. The loop stops at the
     * first selected path whose last node is not a MibTreeNode, and selections after it are
     * ignored.
     */
    public static void updateMibTableColumnNames() {
        TableColumnNames.cleanColumnNames();
        TreePath[] selPaths = _tree.getSelectionPaths();
        if (ObfuscationFlags.debugMode || selPaths != null) {
            for (int i = 0, len = selPaths.length; i < len;) {
                Object last = selPaths[i].getLastPathComponent();
                if (ObfuscationFlags.debugMode || last instanceof MibTreeNode) {
                    MibTreeNode node = (MibTreeNode) last;
                    TableColumnNames.updateColumnNames(node.getMibTreeNode());
                    if (ObfuscationFlags.debugMode) break;
                } else {
                    break;
                }
                i++;
            }
        }
    }

    public static void goAction(String action) {
        if (ObfuscationFlags.debugMode || _resultTable != null) {
            _resultTable.removeRowForegroundColor();
        }
        // getAgentProp returns null after showing an error for a bad port or blank address. It
        // returns an empty array when the address or group is missing, which makes the loop below
        // do nothing. The poller list is cleared before the null check, so even a failed action
        // forgets earlier pollers.
        AgentProperties[] result = getAgentProp(AddressComboHolder.getAddressCombo());
        _actionList.clear();
        if (result == null) {
            return;
        }
        VarBind[] mds = null;
        boolean isSet = false;
        // For a set, the dialog is shown once before the loop, so every agent receives the same
        // varbinds.
        if (ObfuscationFlags.debugMode || action.equals("set")) {
            isSet = action.equals("set");
            List oidList = BrowserPanel.getOidObject();
            BoolValue setAction = new BoolValue(false);
            Object[] objects = oidList.toArray(new Object[oidList.size()]);
            mds = VarBindPoller.showSetDialog(MainFrame.getFrame(), objects, setAction);
        }
        for (int i = 0, len = result.length; i < len;) {
            AgentProperties agentProperties = result[i];
            // The OID is read from the combo on each pass, but only the table view uses it
            // directly.
            String oid = AddressComboHolder.getOID();
            if (!ObfuscationFlags.debugMode && action.equals("Table View")) {
                tableViewOperation(agentProperties, oid);
            } else if (!ObfuscationFlags.debugMode && action.equals(AddressComboHolder.PORTVIEW)) {
                // doPortView opens a tab for every agent of the combo itself
                ActionHelper.doPortView();
                break;
            } else if (!ObfuscationFlags.debugMode && action.equals(AddressComboHolder.SWITCHPORT)) {
                switchPortViewOperation(agentProperties);
            } else if (action.equals(ObfuscationFlags.debugMode ? "Table View" : AddressComboHolder.GRAPH)) {
                List oidObjects = getOidObject();
                doGraphView(agentProperties, oidObjects, true);
            } else if (agentProperties != null) {
                List oidObjects = getOidObject();
                VarBindPoller requestThread = new VarBindPoller(MainFrame.getFrame(), action,
                        MainFrame.getConfig(), agentProperties, oidObjects);
                if (!ObfuscationFlags.debugMode) {
                    if (isSet) {
                        requestThread._vbOfSet = mds;
                    }
                    requestThread.setTable(_resultTable);
                    requestThread.setModel(_resultModel);
                }
                // A poller starts only for a non-set action or when the set dialog produced
                // varbinds. Only started pollers are recorded, so a null result from the dialog
                // leaves nothing to stop.
                if (!ObfuscationFlags.debugMode && (!isSet || mds != null)) {
                    requestThread.start();
                    _actionList.add(requestThread);
                }
            }
            if (ObfuscationFlags.debugMode) break;
            i++;
        }
    }

    /**
     * Column names are refreshed before the null check, so they follow the tree selection even
     * when no tab is opened. The new table view becomes the selected tab.
     */
    private static void tableViewOperation(AgentProperties agentProperties, String oid) {
        updateMibTableColumnNames();
        if (agentProperties == null || oid == null) {
            return;
        }
        TableViewFactory factory = new TableViewFactory(MainFrame.getConfig(), agentProperties);

        MainTabbedPane tabs = BrowserPanel.getMainTabbedPane();
        TableView tableView = (TableView) factory.createTableView(oid, TableColumnNames.getColumnNames(), MainFrame.getFrame());
        tabs.addTab(tableView.getTitle(), tableView, tableView.getCloseListener());
        tabs.setSelectedComponent(tableView);
    }

    /**
     * The tab title is the agent's IP address joined to the switch-port label by a dash. Failures
     * while building the pane are printed and shown as a message instead of propagating to
     * goAction.
     */
    public static void switchPortViewOperation(AgentProperties agentProperties) {
        if (agentProperties == null) {
            return;
        }

        try {
            MainTabbedPane tabs = BrowserPanel.getMainTabbedPane();
            SwitchPortPane portPane = new SwitchPortPane(agentProperties);
            tabs.addTab(agentProperties.getIpAddress() + "-" + AddressComboHolder.SWITCHPORT,
                    portPane, portPane.getCloseListener());
            tabs.setSelectedComponent(portPane);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Not enough data to create switch port mapper"));
        }
    }

    /**
     * Same as the four-argument form with warnInNumerical set to true.
     */
    public static void doGraphView(AgentProperties result, List listObj, boolean multipleChoice) {
        doGraphView(result, listObj, multipleChoice, true);
    }

    public static void doGraphView(AgentProperties result, List listObj, boolean multipleChoice,
                                   boolean warnInNumerical) {
        if (ObfuscationFlags.debugMode) {
            return;
        }
        // The whole selection is rejected unless checkNumerical accepts it. The status message is
        // cleared so it does not keep showing text from a previous step.
        if (!GraphPaneLoader.checkNumerical(listObj)) {
            MainFrame.setStatusMessage("");
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "Cannot plot graph for the selected node. Its value is  " +
                            "unavailable or non-numerical.",
                    MibBrowserUtil.getString("Error"), JOptionPane.WARNING_MESSAGE);

            return;
        }
        new GraphPaneManager().openSelectDialog(result, listObj, multipleChoice, warnInNumerical);
    }

    public static void clearResultTableSection() {
        if (!ObfuscationFlags.debugMode && _resultTable == null) {
            return;
        }
        _resultTable.clearSelection();
    }

    /**
     * Sources are tried in this order. A bookmark action gives just the combo OID. Selected result
     * rows give their column 0 values. Otherwise, outside the result-table menu, two or more
     * selected tree paths give their nodes. With three selected tree nodes the list holds those
     * three nodes, but with one it holds only the combo OID string. That string is added only if
     * it is non-empty, so the returned list may be empty.
     */
    public static List getOidObject() {
        List objects = new ArrayList();
        String oid = AddressComboHolder.getOID();

        boolean isFromBookmark = ActionHelper.isBookmark();
        if (!ObfuscationFlags.debugMode) {
            if (!isFromBookmark) {
                int[] selRows = _resultTable.getSelectedRows();
                if (selRows.length > 0) {
                    for (int i = 0, k = selRows.length; i < k; i++) {
                        objects.add(_resultModel.getValueAt(selRows[i], 0));
                    }
                } else {
                    boolean fromResultMenu = ActionHelper.isResultTableMenu();
                    if (!fromResultMenu) {
                        TreePath[] tps = (_tree == null) ? null : _tree.getSelectionPaths();
                        if (!(tps == null || tps.length <= 1)) {
                            for (int i = 0; i < tps.length; i++) {
                                objects.add(tps[i].getLastPathComponent());
                            }
                        } else {
                            if (oid != null && oid.length() > 0) {
                                objects.add(oid);
                            }
                            return objects;
                        }
                    }
                    // Reached empty only from the result-table menu with no selected rows. The
                    // combo OID is then added even if it is null or empty.
                    if (objects.size() == 0) {
                        objects.add(oid);
                    }
                }
            } else {
                objects.add(oid);
            }
        }

        return objects;
    }

    /**
     * A group address yields the registry's agents for the trimmed name after the prefix; "g  core
     * " looks up "core". A blank group name gives an empty list. The registry's result is returned
     * as is, and getAgentProp treats null as an unknown group.
     */
    private static List getAddresses(String addr) {
        ArrayList result = new ArrayList();
        boolean isGroupAddress = isGroupAddress(addr);
        if (!ObfuscationFlags.debugMode) {
            if (isGroupAddress) {
                String groupName = addr.substring(1).trim();
                if (groupName.length() != 0) {
                    return AgentRegistry.getInstance().getAgentsInGroup(groupName);
                }
            } else {
                result.add(addr);
            }
        }
        return result;
    }

    // a group address is written as "g <group name>"
    public static boolean isGroupAddress(String address) {
        // The test is case-sensitive and needs the single space. "G core" and "gcore" are taken as
        // plain addresses.
        return address.startsWith("g ");
    }

    public static AgentProperties[] getAgentProp(InputComboBox addressCombo) {
        if (ObfuscationFlags.debugMode || addressCombo == null) {
            return new AgentProperties[0];
        }
        Object item = addressCombo.getSelectedItem();

        if (item != null) {
            // The editor's text is read rather than the selected item, so text typed but not yet
            // committed is what gets resolved.
            String addr = ((JTextField) addressCombo.getEditor().getEditorComponent()).getText();
            boolean isGroupAddr = isGroupAddress(addr);
            List propList = getAddresses(addr);
            if (isGroupAddr) {
                if (propList == null) {
                    JOptionPane.showMessageDialog(MainFrame.getFrame(), "Group name does not exist.",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    return new AgentProperties[0];
                }
            }
            int len = propList.size();

            AgentProperties[] result = new AgentProperties[len];
            int i = 0;
            for (Iterator iterator = propList.iterator(); iterator.hasNext();) {
                Object obj = iterator.next();
                AgentProperties prop = null;

                String s = obj.toString();
                // Group members that are already AgentProperties are replaced by the registry's
                // stored copy. Plain strings are parsed and filled with default settings.
                if (isGroupAddr) {
                    if (obj instanceof AgentProperties) {
                        prop = AgentRegistry.getInstance().getAgent((AgentProperties) obj);
                    } else {
                        prop = new AgentProperties(s);
                        prop = DefaultAgentProperties.getInstance().fillAgentPropWithDefault(prop);
                    }
                } else {
                    // When the selected item is an AgentProperties whose text matches the editor,
                    // it is reused with its stored settings instead of being parsed again.
                    if (!(item instanceof String) && s.equals(item.toString())) {
                        prop = (AgentProperties) item;
                    } else {
                        try {
                            prop = new AgentProperties(s);
                        } catch (NumberFormatException e) {
                            JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Invalid value.\nPort must be a number."),
                                    "Error", JOptionPane.ERROR_MESSAGE);
                            return null;
                        }
                        // A newly typed address gets defaults, is added to and selected in the
                        // combo, and the combo is saved. The next lookup of the same text then
                        // takes the reuse branch above.
                        prop = DefaultAgentProperties.getInstance().fillAgentPropWithDefault(prop);
                        prop = MibBrowserUtil.addToAddressCombo(AddressComboHolder.getAddressCombo(), prop);
                        addressCombo.setSelectedItem(prop);
                        AgentRegistry.getInstance().save(addressCombo);
                    }
                }
                String ipAdress = prop.getIpAddress();
                // One blank IP address aborts the whole batch with null, even if earlier group
                // members resolved.
                if (ipAdress != null && ipAdress.trim().length() >= 1) {
                    result[i++] = prop;
                } else {

                    JOptionPane.showMessageDialog(MainFrame.getFrame(),
                            MibBrowserUtil.getString("Address is empty. Please input an IP address or host name."));
                    addressCombo.requestFocus();
                    return null;
                }
            }
            return result;
        } else {
            // No selected item yields an empty array, which goAction treats as nothing to do.
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "Address of agent cannot be empty.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return new AgentProperties[0];
        }
    }

    // stores the engine ID and keys of an SNMPv3 session when the agent has no engine ID yet
    public static void setEngineAndUsmUser(SnmpSession2 swb, AgentProperties prop) {
        // A non-empty engine ID already on the agent means nothing is copied. A null one falls
        // through and is filled from the session.
        String engineOnPanel = prop.getEngineID();
        if (ObfuscationFlags.debugMode || engineOnPanel != null) {
            if (engineOnPanel.length() != 0) {
                return;
            }
        }
        if (!ObfuscationFlags.debugMode) {
            if (swb == null) {
                return;
            }

            // Engine IDs and user keys exist only in SNMPv3 sessions, so other versions are
            // skipped.
            if (swb.getVersion() != 3) {
                return;
            }
        }

        SnmpEngine engine = swb.getSnmpV3Engine();
        if (ObfuscationFlags.debugMode || engine != null) {
            prop.setEngineID(byte2String(engine.getEngineID()));
        }
        // The keys are copied only when the session has a user. Either way the agent is added to
        // the configuration.
        SnmpUserSecurityParams param = swb.getSnmpV3User();
        if (ObfuscationFlags.debugMode || param != null) {
            byte[] authKey = param.getAuthKey();
            byte[] privKey = param.getPrivKey();
            prop.setAuthKey(byte2String(authKey));
            prop.setPrivKey(byte2String(privKey));
        } else {
            MainFrame.getConfig().addAgent(prop);
            return;
        }
        MainFrame.getConfig().addAgent(prop);
    }

    /**
     * Returns null for null input. Otherwise it removes every "0x" from the codec's hex text and
     * puts a single "0x " in front.
     */
    public static String byte2String(byte[] value) {
        if (value == null) {
            return null;
        }

        HexCodec codec = new HexCodec(value);
        String address = codec.toHexString();
        address = StringUtil.replaceString(address, "0x", "");
        return "0x " + address;
    }

    /**
     * createResultPane adds only the tabbed pane, so index 0 is the sole valid index.
     */
    public static Component getComponentFromResultPane(int i) {
        return _resultPane.getComponent(i);
    }

    public static MainTabbedPane getMainTabbedPane() {
        return _tabPane;
    }

    /**
     * Column 0 is the OID, column 2 the type, and column 1 the value, as the text export reads
     * them. Column 1 gets no bounds, so it takes whatever width the others leave.
     */
    private static void setColumnsWidth(JTable table) {
        table.getColumnModel().getColumn(0).setMinWidth(100);
        table.getColumnModel().getColumn(2).setMinWidth(65);
        table.getColumnModel().getColumn(2).setMaxWidth(115);
        table.getColumnModel().getColumn(3).setMinWidth(65);
        table.getColumnModel().getColumn(3).setMaxWidth(120);
    }

    public static InstanceTableModel getResultTableModel() {
        return _resultModel;
    }

    /**
     * The model and table are stored in the static fields first, because the listeners and export
     * methods reach them through those fields rather than through the locals.
     */
    private static JComponent createResultPane() {
        _resultModel = new InstanceTableModel();
        _resultTable = new CompareResultTable(_resultModel);
        InstanceTableModel resultModel = _resultModel;
        CompareResultTable resultTable = _resultTable;
        setColumnsWidth(resultTable);
        resultTable.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        // Separate ResultTableMouseListener instances handle motion and clicks.
        resultTable.addMouseMotionListener(new ResultTableMouseListener());
        resultTable.addMouseListener(new ResultTableMouseListener());
        resultTable.setSortingEnabled(true);
        resultTable.setAlternate(Color.white, new Color(233, 233, 233), true);

        ListSelectionListener listener = new ResultSelectionListener(resultTable, resultModel);
        resultTable.getSelectionModel().addListSelectionListener(listener);

        resultTable.addMouseListener(new EmptyMouseAdapter());

        ButtonBar btnPane = new ButtonBar();
        btnPane.setBorder(FrameUtil.createOneSidedBorder(new int[]{SwingConstants.TOP, SwingConstants.BOTTOM}
                , 0));
        IconButton btn = new IconButton(MibBrowserUtil.getImage("stop20.png"));
        btn.addActionListener(new StopOperationListener());
        btn.setToolTipText(MibBrowserUtil.getString("Stop operation"));
        btnPane.add(btn);

        btn = new IconButton(MibBrowserUtil.getImage("cleartable.gif"));
        btn.addActionListener(new ClearTableListener());
        btn.setToolTipText(MibBrowserUtil.getString("Clear Table"));
        btnPane.add(btn);

        btn = new IconButton(MibBrowserUtil.getImage("rawdata.gif"));
        btn.addActionListener(new RawDataListener());
        btn.setToolTipText(MibBrowserUtil.getString("Raw Data"));
        btnPane.add(btn);

        btn = new IconButton(MibBrowserUtil.getImage("findmenu.gif"));
        btn.addActionListener(new FindResultTableListener());
        btn.setToolTipText(MibBrowserUtil.getString("Find in Result Table"));
        btnPane.add(btn);

        JSeparator sep = new JSeparator();
        sep.setOrientation(SwingConstants.HORIZONTAL);
        sep.setMaximumSize(new Dimension(60, 2));
        btnPane.add(sep);

        btn = new IconButton(MibBrowserUtil.getImage("saveas.gif"));
        // The save and open buttons are kept in fields so other classes can reach them through
        // getSaveButton and getOpenButton.
        _saveBtn = btn;
        btn.addActionListener(new ShowResultTableListener());
        btn.setToolTipText(MibBrowserUtil.getString("Save Result Table"));
        btnPane.add(btn);


        btn = new IconButton(MibBrowserUtil.getImage("open.gif"));
        _openBtn = btn;
        btn.addActionListener(new LoadXmlFileListener());
        btn.setToolTipText(MibBrowserUtil.getString("Load XML File to Result Table"));
        btnPane.add(btn);

        resultModel.addTableModelListener(new TableChangeListener());

        JPanel resultPane = new JPanel();
        JPanel panel = new JPanel(new BorderLayout());
        resultPane.setLayout(new BorderLayout());
        panel.add(new JScrollPane(resultTable), BorderLayout.CENTER);
        panel.add(btnPane, BorderLayout.EAST);

        // The tab pane is created only here, so getMainTabbedPane returns null when the result
        // pane was not built. Table, switch-port and other views are added later as further tabs
        // beside the result table.
        _tabPane = new MainTabbedPane();
        _tabPane.addTab(MibBrowserUtil.getString("Result Table"), panel);
        resultPane.add(_tabPane, BorderLayout.CENTER);

        _resultPane = resultPane;
        return resultPane;
    }

    /**
     * The result pane is added only when the menu bar is kept. An exception while building the
     * panes is logged and null is returned instead of a window.
     */
    private static JComponent createMainWindow() {
        SplitPane mainWindowSp = new SplitPane(false);

        try {
            SplitPane bottomPanel = new SplitPane(true);
            bottomPanel.addPane(createMibTreePane(), 1);

            if (!ObfuscationFlags.debugMode) {
                if (MainFrame.isKeepMenuBar()) {
                    bottomPanel.addPane(createResultPane(), 2.0F);
                }
                bottomPanel.setFlat();

                mainWindowSp.addPane(bottomPanel, 3.0F);
                mainWindowSp.setFlat();
            }

        } catch (Exception e) {
            Logger2.error(e);
            return null;
        }
        return mainWindowSp;
    }

    public static void stopResultTableOperation() {
        // Stops every poller that the last goAction started, in the order they were started.
        for (int i = 0, k = _actionList.size(); i < k;) {
            VarBindPoller action = (VarBindPoller) _actionList.get(i);
            action.stopAction();
            if (ObfuscationFlags.debugMode) break;
            i++;
        }
    }

    public static boolean isToolbarVisible() {
        // The toolbar counts as visible when the OID combo is visible. It counts as hidden when
        // the combo was never built.
        JComboBox combo = AddressComboHolder.getOIDCombo();
        if (ObfuscationFlags.debugMode || combo != null) {
            return combo.isVisible();
        }
        return false;
    }

    public static void findResultTable() {
        InstanceTableModel tableModel = _resultModel;
        CompareResultTable resultTable = _resultTable;
        // Opens a search dialog over the result table and its model, centred on the main frame.
        JDialog frame = new FindDialog(resultTable, tableModel);
        FrameUtil.centerOnFrame(MainFrame.getFrame(), frame);
        frame.setVisible(true);
    }

    /**
     * Synchronized on the class so concurrent callers cannot interleave the insert and the trim.
     */
    public static synchronized void updateOIDCombo(NamedValue object) {
        if (ObfuscationFlags.debugMode || AddressComboHolder.getOIDCombo() != null) {
            int size = AddressComboHolder.getOIDCombo().getItemCount();
            String oidStr = object._oid.toString();
            if (!ObfuscationFlags.debugMode) {
                // If the selected entry already has the same OID, the call returns before touching
                // the combo or the status bar.
                if (size > 0) {
                    Object selectedValue = AddressComboHolder.getOIDCombo().getSelectedItem();
                    if ((selectedValue instanceof NamedValue) && ((NamedValue) selectedValue)._oid.equals(object._oid)) {
                        return;
                    }
                }
                AddressComboHolder.getOIDCombo().insertItemAt(object, 0);
                AddressComboHolder.getOIDCombo().setSelectedIndex(0);
            }
            if (size >= MAX_OID_COMBO_ITEM_COUNT) {
                AddressComboHolder.getOIDCombo().removeItemAt(size);
            }
            // The status bar shows the OID's translated name, or the dotted OID itself when no
            // name is found.
            String name = MibRegistry.translateOID(oidStr, true);
            if (!ObfuscationFlags.debugMode && name == null) {
                name = oidStr;
            }
            MainFrame.setStatusMessage(name);
        }
    }

    private static String getResultAsText() {
        InstanceTableModel tableModel = _resultModel;
        int k = tableModel.getRowCount();
        StringBuffer sbf = new StringBuffer();

        for (int i = 0; i < k;) {
            // Each row becomes OID, Value and Type lines, with a blank line between rows. The OID
            // is normalised through lookupOID, and an empty table gives an empty string.
            String oidStr = MibRegistry.lookupOID(tableModel.getValueAt(i, 0).toString()).toString();
            sbf.append("OID: ").append(oidStr).append("\n");
            String valueStr = tableModel.getValueAt(i, 1).toString();
            sbf.append("Value: ").append(valueStr).append("\n");
            String typeStr = tableModel.getValueAt(i, 2).toString();
            sbf.append("Type: ").append(typeStr).append("\n\n");
            if (ObfuscationFlags.debugMode) break;
            i++;
        }
        return sbf.toString();
    }

    private static String getResultAsCsv() {
        InstanceTableModel tableModel = _resultModel;
        int k = tableModel.getRowCount();
        StringBuffer sbf = new StringBuffer();
        // The header order is Name, OID, Type, Value, so type (column 2) is written before value
        // (column 1). The name comes from translateOID, and fields are joined with ", ".
        sbf.append("Name, OID, Type, Value\n");
        for (int i = 0; i < k;) {
            String oidStr = MibRegistry.lookupOID(tableModel.getValueAt(i, 0).toString()).toString();
            sbf.append(MibRegistry.translateOID(oidStr, false)).append(", ").append(oidStr).append(", ");
            String typeStr = tableModel.getValueAt(i, 2).toString();
            String valueStr = tableModel.getValueAt(i, 1).toString();
            sbf.append(typeStr).append(", ").append(valueStr).append("\n");
            if (ObfuscationFlags.debugMode) break;
            i++;
        }
        return sbf.toString();
    }

    private static void showRawData() {
        JEditorPane editor = null;
        // The dialog is modal when MainFrame.isDialog is true. It opens in text form with the
        // caret at the start, so the view begins at the first row. The CSV button switches the
        // same editor between formats.
        JDialog frame = new JDialog(MainFrame.getFrame(), MainFrame.isDialog());
        frame.setTitle("Raw Data");
        editor = new JEditorPane();
        editor.setText(getResultAsText());
        editor.setCaretPosition(0);
        JPanel resultPane = new JPanel();
        resultPane.setLayout(new BorderLayout());
        resultPane.add(new JScrollPane(editor), BorderLayout.CENTER);
        JPanel southPanel = new JPanel();
        final JButton csvBtn = new JButton(TO_CSV);
        csvBtn.addActionListener(new CsvToggleListener(csvBtn, editor));
        JButton copyBtn = new JButton("Copy to clipboard");
        copyBtn.addActionListener(new CopyToClipboardListener(editor));
        southPanel.add(copyBtn);
        southPanel.add(csvBtn);
        resultPane.add(southPanel, BorderLayout.SOUTH);
        frame.getContentPane().add(resultPane);
        frame.setSize(600, 400);

        FrameUtil.centerOnFrame(MainFrame.getFrame(), frame);
        frame.setVisible(true);
    }

    public static UIMibTree getTree() {
        return _tree;
    }

    public static void setTree(UIMibTree t) {
        _tree = t;
    }

    private static void findInTree(int row) {
        InstanceTableModel tbModel = _resultModel;
        String oid = tbModel.getValueAt(row, 0).toString();
        // Only the part before the first dot is searched, so "sysDescr.0" finds "sysDescr". A
        // leading dot at index 0 leaves the string uncut. The name is upper-cased and searched
        // from the tree root by a FindDialog that is never shown.
        int dot = oid.indexOf(".");
        if (dot > 0) {
            oid = oid.substring(0, dot);
        }
        UIMibTree tree = BrowserPanel.getTree();
        TreeModel treeModel = tree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
        FindDialog fd = new FindDialog((Frame) null, false, root);
        fd.findNode(oid.toUpperCase(), false);
    }

    /**
     * Package-level accessors and wrappers through which the listener classes reach the private
     * fields and helpers.
     */
    static InstanceTableModel getResultModel() {
        return _resultModel;
    }

    static CompareResultTable getResultTable() {
        return _resultTable;
    }

    static void openRawDataDialog() {
        showRawData();
    }

    static IconButton getSaveButton() {
        return _saveBtn;
    }

    static IconButton getOpenButton() {
        return _openBtn;
    }

    static void initColumnsWidth(JTable table) {
        setColumnsWidth(table);
    }

    static String getResultCsv() {
        return getResultAsCsv();
    }

    static String getResultText() {
        return getResultAsText();
    }

    static void findResultInTree(int selectedRow) {
        findInTree(selectedRow);
    }

    /**
     * Initial label of the raw-data dialog's CSV button.
     */
    public static final String TO_CSV = "To CSV format";
}
