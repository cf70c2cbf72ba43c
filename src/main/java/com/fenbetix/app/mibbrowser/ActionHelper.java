/*
 * Builds the browser's Swing menu bar and its popup operation menus, and keeps them in static
 * fields so other classes can reach menus and items later. createMenus adds each top-level menu
 * and records it in _menuMap under a fixed lower-case key. The private create*Menu helpers then
 * fetch those menus by key and fill them, so a menu must be registered before its helper runs.
 * Items made through the three-argument createMenuItem are also stored by name in _menuItems,
 * which setMenuItemEnabled reads. Other static methods open tabs in the main tabbed pane for the
 * agents chosen in the address combo, and hold flags such as whether the current menu targets a
 * result table or a bookmark.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpException;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.ui.FrameUtil;
import com.ui.HtmlLabel;
import com.fenbetix.app.mibbrowser.chart.PortViewPane;
import com.fenbetix.app.mibbrowser.cisco.CiscoSnapshotPanel;
import com.fenbetix.app.mibbrowser.cisco.DeviceSnapshotPanel;
import com.fenbetix.app.mibbrowser.monitor.AddWatchListener;
import com.fenbetix.app.mibbrowser.monitor.WatchPanel;
import com.fenbetix.app.mibbrowser.session.UsmUserPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

public class ActionHelper {
  /**
   * Maps the keys "file", "edit", "operation", "tools", "bookmarks", "polls", "expressions" and
   * "help" to the JMenu that createMenus made for each. The create and rebuild methods cast the
   * lookup to JMenu, so a key that was never put gives them null.
   */
  private static Hashtable _menuMap = new Hashtable();//key is string,value is menu
  /**
   * One HelpAction instance, made at class load, serves as the listener of the User Guide item.
   */
  private static HelpAction _helpAction = new HelpAction();
  /**
   * The SHOW_* keys are passed to MibBrowserUtil.show, which decides whether the matching Tools
   * menu entries are built.
   */
  public static final String SHOW_TRAP_RECEIVER = "browser.showTrapReceiver";
  public static final String SHOW_TRAP_SENDER = "browser.showTrapSender";
  public static final String SHOW_CONFIG = "browser.showConfig";
  public static final String SHOW_LOG_WIN = "browser.showLogWin";
  public static final String SHOW_DISCOVERY = "browser.showDiscovery";
  public static final String NO = "no";
  public static final String YES = "yes";

  /**
   * Static, so the last call to createTreeNodePopupMenu, createOperationsMenuItems,
   * setIsResultTableMenu or setResultTableFlag decides what isResultTableMenu reports.
   */
  private static boolean _isResultTable = false;
  /**
   * Set only through setIsBookmark, and reset to false on every setIsResultTableMenu call.
   */
  private static boolean _isBookmark = false;
  private static MibNode _selectedTrapNode;
  /**
   * Assigned in createToolsMenu. createRecentScriptsMenu appends the Run Recent submenu to it, so
   * createToolsMenu has to run before the first createRecentScriptsMenu call.
   */
  private static JMenu _toolsMenu;
  /**
   * Null until the first createRecentScriptsMenu call creates it. Later calls empty and refill the
   * same submenu.
   */
  private static JMenu _recentScripts;

  static List<Expression> _currentExpressions;
  static List<PollGroup> _currentPolls;
  public static final int MAX_BOOKMARK_NUM = 15;

  /**
   * Used to retrieve the JMenuItem by its name.
   */
  private static Hashtable _menuItems = new Hashtable();
  public static final String URL = "http://vendor.example/browser/help.shtml";

  public static void setSelectedTrapNode(MibNode node) {
    _selectedTrapNode = node;
  }

  /**
   * Create menu bar.
   */
  public static JMenuBar createMenus() {
    final JMenuBar menuBar = new JMenuBar();

    // The bar only stores this client property. It has an effect only under a look and feel that
    // reads it.
    menuBar.putClientProperty("jgoodies.headerStyle", Boolean.TRUE);
    // Each menu is put into _menuMap right after it is added, and the create*Menu calls below look
    // it up by that key. Moving a fill call above its registration would hand the helper a null
    // menu.
    JMenu menu = menuBar.add(new JMenu(MibBrowserUtil.getString("File")));
    _menuMap.put("file", menu);
    menu = menuBar.add(new JMenu(MibBrowserUtil.getString("Edit")));
    _menuMap.put("edit", menu);
    menu = menuBar.add(new JMenu(MibBrowserUtil.getString("Operations")));
    _menuMap.put("operation", menu);
    menu = menuBar.add(new JMenu(MibBrowserUtil.getString("Tools")));
    _menuMap.put("tools", menu);
    menu = menuBar.add(new JMenu(MibBrowserUtil.getString("Bookmarks")));
    _menuMap.put("bookmarks", menu);
    menu = menuBar.add(new JMenu(MibBrowserUtil.getString("Polls")));
    _menuMap.put("polls", menu);
    menu = menuBar.add(new JMenu(MibBrowserUtil.getString("Expressions")));
    _menuMap.put("expressions", menu);

    // The flag is read before the menus are filled, so in the normal path the Help menu is added
    // and registered last, to the right of Expressions.
    boolean hasHelpMenu = MainFrame.hasHelpMenu();
    // When the debugMode flag is set, no helper runs and the seven menus stay empty.
    if (!ObfuscationFlags.debugMode) {
      if (hasHelpMenu) {
        menu = menuBar.add(new JMenu(MibBrowserUtil.getString("Help")));
        _menuMap.put("help", menu);
      }
      createOperationMenu();
      createFileMenu();
      createEditMenu();
      createToolsMenu();
      createBookmarksMenu();
      createPollsMenu();
      createExpressionsMenu();
      // The flag is read again after the other menus are filled, and createHelpMenu runs only if
      // it still holds.
      hasHelpMenu = MainFrame.hasHelpMenu();
    }
    if (hasHelpMenu) {
      createHelpMenu();
    }

    return menuBar;
  }

  /**
   * Adds the SNMP operation items for a MIB tree node to the popup menu.
   */
  public static void createTreeNodePopupMenu(final JComponent menu, boolean isResultTable,
                                             MibNode mibNode) {
    int modKey;
    // The debugMode flag is read once here. When it is false, each accelerator below uses
    // META_DOWN_MASK on a Mac and CTRL_MASK elsewhere. For example, Get is Ctrl+G on Windows and
    // Cmd+G on a Mac.
    final boolean dif = ObfuscationFlags.debugMode;

    // Records, in static state, which kind of view this popup was built for, so isResultTableMenu
    // reports it afterwards.
    _isResultTable = isResultTable;
    JMenuItem menuItem;
    // The Graph item and its separator appear only when BrowserPanel.isJDK14 returns true.
    if (BrowserPanel.isJDK14()) {
      //create graph menu item
      menuItem = createMenuItem(AddressComboHolder.GRAPH);
      modKey = MainFrame.IS_MAC ? 1 : 0;
      if (!dif) {
        modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
      }
      menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, modKey));
      menuItem.addActionListener(new TreeNodeGraphListener());
      menu.add(menuItem);
      menu.add(new JSeparator());
    }

    // Get, and Set further down, are offered only for scalar nodes. GetNext, GetBulk and
    // GetSubtree are added for every node.
    if (mibNode.isScalarNode()) {
      menuItem = createMenuItem(AddressComboHolder.GET);
      modKey = MainFrame.IS_MAC ? 1 : 0;
      if (!dif) {
        modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
      }
      menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, modKey));
      menuItem.addActionListener(new GetActionListener());
      menu.add(menuItem);
    }

    menuItem = createMenuItem(AddressComboHolder.GETNEXT);
    modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, modKey));
    menuItem.addActionListener(new NextActionListener());
    menu.add(menuItem);

    menuItem = createMenuItem(AddressComboHolder.GETBULK);
    modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, modKey));
    menuItem.addActionListener(new GetBulkAction());
    menu.add(menuItem);

    menuItem = createMenuItem(AddressComboHolder.GETSUBTREE);
    modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, modKey));
    menuItem.addActionListener(new GetSubtreeListener());
    menu.add(menuItem);

    if (!dif) {
      if (mibNode.isScalarNode()) {
        menuItem = createMenuItem(AddressComboHolder.SET);
        modKey = MainFrame.IS_MAC ? 1 : 0;
        if (!dif) {
          modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
        }
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, modKey));
        menuItem.addActionListener(new SetActionListener());
        menu.add(menuItem);
      }

      menuItem = createMenuItem(AddressComboHolder.WALK);
    }
    modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, modKey));
    menuItem.addActionListener(new WalkActionListener());
    menu.add(menuItem);

    // This popup passes false to AddWatchListener, while createOperationsMenuItems passes true for
    // its result-table variant.
    menuItem = createMenuItem(AddressComboHolder.ADD_WATCH);
    menuItem.addActionListener(new AddWatchListener(false));
    modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, modKey));
    menu.add(menuItem);

    // Table View starts disabled. It is made with the one-argument createMenuItem, so it is not
    // registered in _menuItems and setMenuItemEnabled cannot reach it.
    menuItem = createMenuItem(AddressComboHolder.TABLEVIEW);
    modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, modKey));
    menuItem.addActionListener(new TableViewListener());
    menuItem.setEnabled(false);
    menu.add(menuItem);
  }

  public static void doPortView() {
    boolean dif = ObfuscationFlags.debugMode;

    MainTabbedPane mainTabbedPane = BrowserPanel.getMainTabbedPane();
    // One tab is opened per agent in the returned array. An empty array opens nothing.
    AgentProperties[] agents = BrowserPanel.getAgentProp(AddressComboHolder.getAddressCombo());
    AgentProperties agentProp;
    for (int i = 0, len = agents.length; i < len; i++) {
      agentProp = agents[i];
      // A failure for one agent is turned into an error tab, and the loop then moves on to the
      // next agent.
      try {
        PortViewPane portViewPane = new PortViewPane(agentProp, null);
        mainTabbedPane.addTab(agentProp.getIpAddress() + " - " + MibBrowserUtil.getString("PortViewTitle", "Port View"),
            portViewPane, portViewPane.getCloseListener());
        mainTabbedPane.setSelectedComponent(portViewPane);
      } catch (Exception e) {
        // Picks the message by exception type: an SnmpException gives the timeout text, an
        // IOException gives the not-permitted text, and anything else gives the no-data text.
        boolean matched = e instanceof SnmpException;
        String reason;
        if (!dif && matched) {
          reason = MibBrowserUtil.getString("TimeoutError", "Time out occurred.");
        } else {
          if(!dif)
            matched = e instanceof IOException;
          if (matched) {
            reason = MibBrowserUtil.getString("OperationNotPermitted",
                "Operation not permitted. ");
          } else {
            reason = MibBrowserUtil.getString("NoDataAvailable", MibBrowserUtil.NO_DATA_AVAILABLE);
          }
        }

        // A null entry still gets an error tab. Its title simply lacks the IP address prefix.
        if (agentProp != null) {
          mainTabbedPane.addTab(agentProp.getIpAddress() + " - " +
              MibBrowserUtil.getString("PortViewTitle", "Port View"), getErrorMessagePanel(reason));
          if (dif) {
            mainTabbedPane.addTab(MibBrowserUtil.getString(
                "PortViewTitle", "Port View"), getErrorMessagePanel(
                reason));
            break;
          }
        }
        else {
          mainTabbedPane.addTab(MibBrowserUtil.getString(
              "PortViewTitle", "Port View"), getErrorMessagePanel(
              reason));
        }
      }
      if (dif) {
        break;
      }
    }
  }

  private static void manageSnmpV3User() {
    boolean dif = ObfuscationFlags.debugMode;

    // The USM MIB file under the application home is loaded only when the usmUserTable name cannot
    // already be resolved.
    String mibName = "usmUserTable";
    // load the USM MIB from the mibs folder unless it is already loaded
    if (dif || MibRegistry.lookupOID(mibName) == null) {
      if (!dif) {
        mibName = MibBrowserUtil.getAppHomeDirectory() + File.separator + "mibs/usm.mib";
      }
      File file = new File(mibName);
      if (dif) {
        return;
      }
      // When the MIB file is missing, the user is told and the method returns before any tab
      // opens. A load failure, in contrast, is only logged, and panels are still opened.
      if (!file.exists()) {
        JOptionPane.showMessageDialog(MainFrame.getFrame(),
                                      MibBrowserUtil.getString(
                                          "SNMP-USER-BASED-SM-MIB must be loaded first"), "Error", JOptionPane.ERROR_MESSAGE);
        return;
      }
      try {
        MibRegistry.loadMib(mibName);
      } catch (Exception e) {
        Logger2.error("Can't load USM mib");
      }
    }
    MainTabbedPane mainTabbedPane = BrowserPanel.getMainTabbedPane();
    AgentProperties[] agentProperties = BrowserPanel.getAgentProp(AddressComboHolder.
        getAddressCombo());

    AgentProperties agProp = null;

    // Each agent gets its own SnmpSession2 built from the main configuration, and its own
    // UsmUserPanel tab. Each new tab is selected as it is added, so with two agents the second
    // one's tab ends up shown.
    for (int i = 0, len = agentProperties.length; i < len; i++) {
      agProp = agentProperties[i];

      SnmpSession2 snmpSession = MibUtils.createSnmpSession(MainFrame.getConfig(), agProp);
      UsmUserPanel usmUserPanel = new UsmUserPanel(snmpSession, MainFrame.getFrame(), agProp);

      mainTabbedPane.addTab(usmUserPanel.getTitle(), usmUserPanel,
                            usmUserPanel.getCloseListener());
      mainTabbedPane.setSelectedComponent(usmUserPanel);
      if (dif) {
        break;
      }
    }
  }

  public static void doSnapshot() {
    boolean dif = ObfuscationFlags.debugMode;

    MainTabbedPane mainTabbedPane = BrowserPanel.getMainTabbedPane();
    AgentProperties[] agentProperties = BrowserPanel.getAgentProp(AddressComboHolder.
        getAddressCombo());
    AgentProperties agProp = null;
    for (int i = 0, len = agentProperties.length; i < len; i++) {
      agProp = agentProperties[i];
      // The same OID lookup is made for every agent. When translateOID returns null, a message is
      // shown and the method returns; on the first pass this happens before any tab is added.
      String nodeName = MibRegistry.translateOID(".1.3.6.1.2.1.25", false);
      if (dif) {
        break;
      }
      if (nodeName == null) {
        JOptionPane.showMessageDialog(MainFrame.getFrame(),
                                      DeviceSnapshotPanel.LOADMIB_MSG);
        return;
      }
      try {
        DeviceSnapshotPanel snapshotPanel = new DeviceSnapshotPanel(agProp);

        mainTabbedPane.addTab(agProp.getIpAddress() + "-" + MibBrowserUtil.getString("Snapshot"),
                              snapshotPanel, snapshotPanel.getCloseListener());
        mainTabbedPane.setSelectedComponent(snapshotPanel);
      } catch (Exception e) {
        Logger2.error(e);
        JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.
                                      getString("Not enough data to create snapshot"));
      }
      if (dif) {
        break;
      }
    }
  }

  public static void doCiscoDeviceSnapshot() {
    boolean dif = ObfuscationFlags.debugMode;

    MainTabbedPane mainTabbedPane = BrowserPanel.getMainTabbedPane();
    AgentProperties[] agentProperties = BrowserPanel.getAgentProp(AddressComboHolder.
        getAddressCombo());
    AgentProperties agProp = null;
    for (int i = 0, len = agentProperties.length; i < len; i++) {
      agProp = agentProperties[i];
      try {
        CiscoSnapshotPanel snapshotPanel = new CiscoSnapshotPanel(agProp);

        mainTabbedPane.addTab(agProp.getIpAddress() + "-" + MibBrowserUtil.getString("Cisco Device Snapshot"),
                              snapshotPanel, snapshotPanel.getCloseListener());
        mainTabbedPane.setSelectedComponent(snapshotPanel);
      } catch (Exception e) {
        Logger2.error(e);
      }
      if (dif) {
        break;
      }
    }
  }

  /**
   * Returns JMenuItem and JSeparator entries in display order, and createOperationMenu turns the
   * non-item entries into separators. With isResultTable and getOnly both false, the list is Graph
   * (when isJDK14 holds), a separator, Get, GetNext, GetBulk, GetSubtree, Set, Walk and Table
   * View. With getOnly true, only Graph and its separator, plus Add Watch for result tables,
   * remain.
   */
  public static ArrayList createOperationsMenuItems(boolean isResultTable, boolean getOnly) {
    boolean dif = ObfuscationFlags.debugMode;

    _isResultTable = isResultTable;
    ArrayList itemList = new ArrayList();
    JMenuItem menuItem;
    int modKey;

    if (BrowserPanel.isJDK14()) {
      // create graph menu item
      menuItem = createMenuItem(AddressComboHolder.GRAPH);
      modKey = MainFrame.IS_MAC ? 1 : 0;
      if (!dif) {
        modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
      }
      menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, modKey));
      menuItem.addActionListener(new GraphActionListener());
      itemList.add(menuItem);

      itemList.add(new JSeparator());
    }

    menuItem = createMenuItem(AddressComboHolder.GET);
    modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, modKey));
    if (!dif) {
      menuItem.addActionListener(new GetAction());
      if (!getOnly) {
        itemList.add(menuItem);
      }
      menuItem = createMenuItem(AddressComboHolder.GETNEXT);
    }
    modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, modKey));
    if (!dif) {
      menuItem.addActionListener(new GetNextActionListener());
      if (!getOnly) {
        itemList.add(menuItem);
      }
      menuItem = createMenuItem(AddressComboHolder.GETBULK);
    }
    modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, modKey));
    if (!dif) {
      menuItem.addActionListener(new GetBulkActionListener());
      if (!getOnly) {
        itemList.add(menuItem);
      }
      menuItem = createMenuItem(AddressComboHolder.GETSUBTREE);
    }
    modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, modKey));
    if (!dif) {
      menuItem.addActionListener(new SubtreeAction());
      // GetSubtree is left out of result-table menus as well as get-only menus.
      if (!isResultTable && !dif && !getOnly) {
        itemList.add(menuItem);
      }
      menuItem = createMenuItem(AddressComboHolder.SET);
    }
    modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, modKey));
    if (!dif) {
      menuItem.addActionListener(new OperationsMenuSetListener());
      if (!getOnly) {
        itemList.add(menuItem);
      }
      menuItem = createMenuItem(AddressComboHolder.WALK);
    }
    modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, modKey));
    menuItem.addActionListener(new OperationsMenuWalkListener());
    if (!dif) {
      if (!getOnly) {
        itemList.add(menuItem);
      }
    }
      // In the normal path Add Watch is offered only for result-table menus, and there its
      // listener is built with true.
      if(dif ? getOnly : isResultTable)
      {
        menuItem = createMenuItem(AddressComboHolder.ADD_WATCH);
        menuItem.addActionListener(new AddWatchListener(true));
        modKey = MainFrame.IS_MAC ? 1 : 0;
        if (!dif) {
          modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
        }
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, modKey));
        itemList.add(menuItem);
      }
    menuItem = createMenuItem(AddressComboHolder.TABLEVIEW);
    modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, modKey));
    menuItem.addActionListener(new TableViewAction());
    menuItem.setEnabled(false);
    // Every Table View item is recorded in the list from BrowserPanel.getListTableViewItem(),
    // even when it is left out of the returned list. That list grows by one entry on each call.
    BrowserPanel.getListTableViewItem().add(menuItem);
    // Table View is returned only for non-result-table, non-get-only menus, even though it was
    // already registered in the list above.
    if(dif || !isResultTable)
        if(!dif && !getOnly)
        itemList.add(menuItem);
    return itemList;
  }

  private static JPanel getErrorMessagePanel(String error) {
    // The message sits in a dark-red H1 heading, indented by four non-breaking spaces. The
    // BorderLayout.NORTH placement keeps it at the top of the tab instead of stretched over it.
    HtmlLabel label = new HtmlLabel(
        "<HTML><H1><FONT COLOR=\"#800000\">&nbsp;&nbsp;&nbsp;&nbsp;" +
        error +
        "</FONT></H1>");
    label.setAntiAlias(true);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(label, BorderLayout.NORTH);
    return panel;
  }

  public static boolean isResultTableMenu() {
    return _isResultTable;
  }

  /**
   * Every call clears the bookmark flag. Passing false also clears the result-table section in
   * BrowserPanel.
   */
  public static void setIsResultTableMenu(boolean result) {
    _isBookmark = false;
    _isResultTable = result;
    if (!result) {
      BrowserPanel.clearResultTableSection();
    }
  }

  public static boolean isBookmark() {
    return _isBookmark;
  }

  public static void setIsBookmark(boolean result) {
    _isBookmark = result;
  }

  private static void createOperationMenu() {
    // Filled from createOperationsMenuItems(false, false), so it holds the full non-result-table
    // set of operations.
    JMenu operationMenu = (JMenu) _menuMap.get("operation");

    boolean dif = ObfuscationFlags.debugMode;

    //get the operation menu and add listeners
    ArrayList arrayMenu = createOperationsMenuItems(false, false);
    JMenuItem menuItem;
    for (int i = 0, len = arrayMenu.size(); i < len ; i++) {
      Object object = arrayMenu.get(i);

      if (!dif) {
        // The separator entries of the list are not added as components. A non-JMenuItem entry
        // becomes a separator via addSeparator.
        if (!(object instanceof JMenuItem)) {
          operationMenu.addSeparator();
        } else {
          object = arrayMenu.get(i);
          operationMenu.add( (JMenuItem) object);
          if(dif)
                operationMenu.addSeparator();
        }
      }
      if (dif) {
        break;
      }
    }

    if (!dif || arrayMenu.isEmpty()) {
      operationMenu.addSeparator();
    }
    // Stop goes through the three-argument createMenuItem, which already adds it to the menu and
    // registers it in _menuItems under the localized "Stop" text. Its accelerator is Ctrl+P or
    // Cmd+P.
    menuItem = createMenuItem(operationMenu, MibBrowserUtil.getString("Stop"),
                              "stop.png");
    int modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, modKey));
    menuItem.addActionListener(new StopOperationMenuListener());
    operationMenu.add(menuItem);
  }

  private static void createFileMenu() {
    JMenu fileMenu = (JMenu) _menuMap.get("file");
    // The icon argument is ignored by createMenuItem(String, String), so passing null on a Mac
    // makes no visible difference.
    JMenuItem loadItem = createMenuItem(fileMenu, MibBrowserUtil.getString("Load MIBs"),
                                        MainFrame.IS_MAC ? null :"open.png");
    int modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!ObfuscationFlags.debugMode) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    loadItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, modKey));
    loadItem.addActionListener(new LoadMibListener());

    JMenuItem menuItem = createMenuItem(fileMenu, MibBrowserUtil.getString("UnLoad MIBs"), null);
    menuItem.addActionListener(new OpenUnloadMibsListener());

    menuItem = createMenuItem(fileMenu, "MIB Modules", null);
    menuItem.addActionListener(new OpenMibModulesAction());
    fileMenu.addSeparator();

    addServerAddressMenu(fileMenu);

    menuItem = createMenuItem(fileMenu,
                              MibBrowserUtil.getString("Open Graph Data"), null);
    menuItem.addActionListener(new OpenFileListener());
    menuItem = createMenuItem(fileMenu, MibBrowserUtil.getString("Open Session"),
                              null);
    menuItem.addActionListener(new OpenSessionListener());
    menuItem = createMenuItem(fileMenu, MibBrowserUtil.getString("Save Session"),
                              null);
    menuItem.addActionListener(new SaveSessionListener());
    fileMenu.addSeparator();

    menuItem = createMenuItem(fileMenu, MibBrowserUtil.getString("Exit"), null);
    menuItem.addActionListener(new ExitListener());
  }

  public static void startLocalServer() {
    // The path is the home directory string followed directly by "server.sh". exec starts the
    // script as a separate process and does not wait for it, and an IOException from exec is only
    // logged.
    String file = MibBrowserUtil.getAppHomeDirectory() + "server.sh";
    try {
      Logger2.info("To start server");
      Runtime.getRuntime().exec(new String[] {file});
    }
    catch (IOException e) {
      Logger2.error(e);
    }
  }

  public static void addServerAddressMenu(JMenu fileMenu) {
    JMenuItem menuItem = createMenuItem(fileMenu, MibBrowserUtil.getString("Server Address"), null);
    menuItem.addActionListener(new ServerAddressListener());
    // Registered under START_SERVER, which ServerConnection.isConnected enables while not connected.
    menuItem = createMenuItem(fileMenu, AddressComboHolder.START_SERVER, null);
    menuItem.addActionListener(new StartServerListener());
    // Both server items are registered under the AddressComboHolder constants as given,
    // unlocalized, so setMenuItemEnabled must be called with those same constants.
    menuItem = createMenuItem(fileMenu, AddressComboHolder.RECONNECT_SERVER, null);
    menuItem.addActionListener(new ConnectServerListener());
    fileMenu.addSeparator();
  }

  private static void createEditMenu() {
    JMenu editMenu = (JMenu) _menuMap.get("edit");
    JMenuItem findItem = createMenuItem(editMenu,
                                        MibBrowserUtil.getString("Find in MIB Tree"), "find.png");

    int modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!ObfuscationFlags.debugMode) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    findItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, modKey));
    findItem.addActionListener(new InvokeLaterListener());

    JMenuItem menuItem = createMenuItem(editMenu, MibBrowserUtil.getString(
        "Find in Result Table"), null);
    menuItem.addActionListener(new FindResultTableMenuListener());
  }

  private static void createToolsMenu() {
    boolean dif = ObfuscationFlags.debugMode;

    JMenu toolsMenu = (JMenu) _menuMap.get("tools");
    _toolsMenu = toolsMenu; //for adding Recent Run scripts
    JMenuItem menuItem;
    if (MibBrowserUtil.show(SHOW_TRAP_RECEIVER)) {
      menuItem = createMenuItem(toolsMenu, MibBrowserUtil.getString("Trap Receiver"), "v1trap.png");
      int modifier = MainFrame.IS_MAC ? 1 : 0;
      if (!dif) {
        modifier = (modifier != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
      }
      menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, modifier));
      // Underlines the character at index 5 of the label, which is the "R" of "Trap Receiver". A
      // translated label of five characters or fewer would make Swing throw
      // IllegalArgumentException.
      menuItem.setDisplayedMnemonicIndex(5);
      menuItem.addActionListener(new LaunchActionListener());
    }
    if (MibBrowserUtil.show(SHOW_TRAP_SENDER)) {
      menuItem = createMenuItem(toolsMenu,
                                MibBrowserUtil.getString("Trap Sender"), null);
      menuItem.addActionListener(new InvokeMainWindowListener());
    }
    menuItem = createMenuItem(toolsMenu, MibBrowserUtil.getString("Ping"), null);
    menuItem.addActionListener(new EventDispatchLauncher());
    menuItem = createMenuItem(toolsMenu,
                              MibBrowserUtil.getString("Trace Route"), null);
    menuItem.addActionListener(new OpenWindowListener());

    toolsMenu.addSeparator();
    // This is the Add Watch item that _menuItems holds under ADD_WATCH. The popup and operations
    // copies are made with the one-argument createMenuItem, so setMenuItemEnabled(ADD_WATCH, ...)
    // affects only this one.
    menuItem = createMenuItem(toolsMenu, AddressComboHolder.ADD_WATCH, null);
    menuItem.addActionListener(new AddWatchListener(false));
    int modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, modKey));

    //Open Watches tab
    menuItem = createMenuItem(toolsMenu, WatchPanel.WATCH_TITLE, "watches.png");
    modKey = MainFrame.IS_MAC ? 1 : 0;
    if (!dif) {
      modKey = (modKey != 0) ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_MASK;
    }
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, modKey));
    menuItem.addActionListener(new OpenWatchTabListener());
    toolsMenu.addSeparator();
    menuItem = createMenuItem(toolsMenu, "Run Script", null);
    menuItem.addActionListener(new ScriptOpenListener(null));
    //add recent run scripts menu items
    String[] scripts = MibBrowserUtil.getRecentScriptFiles();
    if (!dif) {
      if (scripts.length > 0) {
        createRecentScriptsMenu(scripts);
      }
      toolsMenu.addSeparator();
    }

    if(dif ? scripts.length != 0 : MibBrowserUtil.show(SHOW_DISCOVERY))
    {
      menuItem = createMenuItem(
          toolsMenu, MibBrowserUtil.getString("Network Discovery"), null);
      menuItem.addActionListener(new StartupActionListener());
    }
    menuItem = createMenuItem(
        toolsMenu, MibBrowserUtil.getString("Manage SNMPv3 USM Users"), null);
    menuItem.addActionListener(new ManageUsmUsersListener());
    menuItem = createMenuItem
        (toolsMenu, MibBrowserUtil.getString("Compare Devices"), null);
    menuItem.addActionListener(new CompareButtonAction());
    toolsMenu.addSeparator();
    menuItem = createMenuItem(toolsMenu, AddressComboHolder.PORTVIEW,
                              null);
    menuItem.addActionListener(new PortViewActionListener());

    menuItem = createMenuItem(toolsMenu, AddressComboHolder.SWITCHPORT,
                              "switch.png");
    menuItem.addActionListener(new SwitchPortActionListener());

    toolsMenu.addSeparator();
    menuItem = createMenuItem(toolsMenu, MibBrowserUtil.getString("Device Snapshot"), null);
    menuItem.addActionListener(new SnapshotAction());

    menuItem = createMenuItem(toolsMenu, MibBrowserUtil.getString("Cisco Device Snapshot"), null);
    menuItem.addActionListener(new CiscoSnapshotListener());

    // In the normal path the log window entry depends on SHOW_LOG_WIN, and the same variable is
    // then reused for the SHOW_CONFIG check that guards Options.
    boolean show = MibBrowserUtil.show(SHOW_LOG_WIN);
    if (!dif) {
      if (show) {
        toolsMenu.addSeparator();
        createLogWindowMenuItem(toolsMenu, MainFrame.getFrame());
      }
      show = MibBrowserUtil.show(SHOW_CONFIG);
    }

    if(show)
    {
      toolsMenu.addSeparator();
      createOptionsMenuItem(toolsMenu);
    }
  }

  //Creates the Run Recent submenu of the tools menu, or refills it
  public static void createRecentScriptsMenu(String[] scripts) {
    boolean dif = ObfuscationFlags.debugMode;

    JMenuItem menuItem;
    String mibScript;
    if (!dif) {
      // The first call appends the submenu to the end of the tools menu. Later calls only empty
      // it, so its position is kept.
      if (_recentScripts == null) {
        _recentScripts = new JMenu("Run Recent");
        _toolsMenu.add(_recentScripts);
      }
      else {
        _recentScripts.removeAll();
      }
    } else {
      _recentScripts.removeAll();
    }
    for (int i = 0, len1 = scripts.length; i < len1; i++) {
      mibScript = scripts[i];
      // Each label is the script string itself, and the listener opens that same script. Each item
      // is also registered in _menuItems under the script string.
      menuItem = createMenuItem(_recentScripts, mibScript, null);
      menuItem.addActionListener(new ScriptOpenListener(mibScript));
      if(dif)
        break;
    }
  }

  public static void openWatchTab()
  {
    boolean dif = ObfuscationFlags.debugMode;
    MainTabbedPane mainTabbedPane = BrowserPanel.getMainTabbedPane();
    boolean condition;
    // WatchPanel is a single shared instance. indexOfComponent returns -1 only when it is not yet
    // a tab, so repeated calls select the existing tab instead of adding a second one.
    int index = mainTabbedPane.indexOfComponent(WatchPanel
                                                 .getInstance());
    condition = dif? false : (index < 0);
    if (condition) {
      mainTabbedPane.addTab(WatchPanel.WATCH_TITLE, WatchPanel.getInstance(), WatchPanel
                            .getInstance().getCloseListener());
    }
    mainTabbedPane.setSelectedComponent(WatchPanel.getInstance());
  }

  /**
   * Returns the item so callers that build their own menus can reuse it.
   */
  public static JMenuItem createOptionsMenuItem(JMenu toolsMenu) {
    JMenuItem menuItem = createMenuItem(toolsMenu,
                                        MibBrowserUtil.getString("Options"), "settings.png");
    menuItem.addActionListener(new GuardedActionListener());
    return menuItem;
  }

  public static JMenuItem createLogWindowMenuItem(JMenu toolsMenu,
                                                  Frame mainFrame) {
    JMenuItem menuItem;
    menuItem = createMenuItem(toolsMenu,
                              MibBrowserUtil.getString("Log Window"), null);
    menuItem.addActionListener(new OwnerDialogListener(mainFrame));
    return menuItem;
  }

  private static void createPollsMenu() {
    JMenu pollsMenu = (JMenu) _menuMap.get("polls");

    JMenuItem menuItem = createMenuItem(pollsMenu, "Create Poll", null);
    menuItem.addActionListener(new PollSettingsListener());

    menuItem = createMenuItem(pollsMenu, "Manage Polls", null);
    menuItem.addActionListener(new ManagePollsListener());

    pollsMenu.addSeparator();

    // Entries below the separator are added by PollMenuLoader after start, not by this method.
    loadPollsMenu(pollsMenu);
  }

  private static void loadPollsMenu(JMenu pollsMenu) {
    PollMenuLoader pollMenu = new PollMenuLoader(pollsMenu);
    pollMenu.start();
  }

  private static void createExpressionsMenu() {
    JMenu expressionsMenu = (JMenu) _menuMap.get("expressions");

    JMenuItem menuItem = createMenuItem(expressionsMenu, MibBrowserUtil.
                                        getString("Create Expression"), "bookmark.png");
    menuItem.addActionListener(new ExpressionsDialogListener());

    menuItem = createMenuItem(expressionsMenu, MibBrowserUtil.getString(
        "Manage Expressions"), null);
    menuItem.addActionListener(new OpenManageExpressionsAction());

    expressionsMenu.addSeparator();

    // ExpressionMenuThread fills the entries below the separator on its own thread, so this method
    // returns before they appear.
    loadSubExpressionsMenu(expressionsMenu);
  }

  public static void rebuildExpressionsMenu() {
    // The create method only appends, so the menu is emptied first to avoid duplicate entries.
    // Re-created items replace same-named entries in _menuItems.
    JMenu expressionsMenu = (JMenu) _menuMap.get("expressions");
    expressionsMenu.removeAll();
    createExpressionsMenu();
  }

  public static void rebuildPollsMenu() {
    JMenu pollsMenu = (JMenu) _menuMap.get("polls");
    pollsMenu.removeAll();
    createPollsMenu();
  }

  private static void loadSubExpressionsMenu(JMenu expressionsMenu) {
    Thread thread = new ExpressionMenuThread(expressionsMenu);
    thread.start();
  }

  private static void createBookmarksMenu() {
    // The two fixed items plus the separator make up the first three entries, and
    // removeSubBookmarkMenu relies on that when it starts scanning at index 3.
    JMenu bookmarksMenu = (JMenu) _menuMap.get("bookmarks");

    JMenuItem item = createMenuItem(bookmarksMenu, MibBrowserUtil.getString(
        "Bookmark this OID"), "bookmark.png");
    item.addActionListener(new ClearCacheListener());

    JMenuItem menuItem = createMenuItem(bookmarksMenu,
                                        MibBrowserUtil.getString("Manage Bookmarks"), null);
    menuItem.addActionListener(new ExpressionActionListener());
    bookmarksMenu.addSeparator();

    loadSubBookmarksMenu(bookmarksMenu, menuItem);
  }

  private static void loadSubBookmarksMenu(JMenu bookmarksMenu,
                                           JMenuItem menuItem) {

    boolean dif = ObfuscationFlags.debugMode;
    // Bookmarks are read from the store on the calling thread, unlike polls and expressions.
    BookmarkStore bookmarkDao = new BookmarkStore();
    List currentBookmarks ;

	currentBookmarks = bookmarkDao.getBookmarks();
    Bookmark bookmark;
    for (int i = 0, len1 = currentBookmarks.size(); i < len1; i++) {
      bookmark = (Bookmark) currentBookmarks.get(i);
      //if operation bookmark, show operation tag
      if (dif || !bookmark.getIsOperation()) {
        menuItem = createMenuItem(bookmarksMenu,
                                  MibBrowserUtil.getString(bookmark.getBookmarkName()), null);
      }
      else {
        // An operation bookmark is labelled with its operation in parentheses. For example, name
        // "uptime" with operation "GET" becomes "uptime (GET)".
        menuItem = createMenuItem(bookmarksMenu,
                                  MibBrowserUtil.getString(bookmark.
            getBookmarkName()
            + " (" + bookmark.getOperation() + ")"), null);
      }

      menuItem.addActionListener(new BookmarkAction(bookmark));
      if(dif)
          break;
    }
  }

  /**
   * Appends one entry at the end of the bookmarks menu, labelled the same way as
   * loadSubBookmarksMenu labels entries.
   */
  public static void addSubBookmarksMenu(Bookmark bookmark) {
    JMenu bookmarksMenu = (JMenu) _menuMap.get("bookmarks");
    JMenuItem menuItem;

    if (bookmark.getIsOperation()) {
      menuItem = createMenuItem(bookmarksMenu,
                                MibBrowserUtil.getString(bookmark.getBookmarkName()
          + " (" + bookmark.getOperation() + ")"), null);
    }
    else {
      menuItem = createMenuItem(bookmarksMenu,
                                MibBrowserUtil.getString(bookmark.getBookmarkName()),
                                null);
    }
    menuItem.addActionListener(new BookmarkAction(bookmark));
  }

  public static void removeSubBookmarkMenu(Bookmark bookmark) {
    boolean dif=ObfuscationFlags.debugMode;
    boolean match = false;
    JMenu bookmarksMenu = (JMenu) _menuMap.get("bookmarks");
    int menuCount = bookmarksMenu.getItemCount();
    JMenuItem menuItem;
    // the first three entries are the fixed items and the separator
    for (int i = 3; i < menuCount; i++) {
      menuItem = bookmarksMenu.getItem(i);
      match = bookmark.getIsOperation();
      if (!dif) {
        if (match) {
          match = menuItem.getText().equals(bookmark.getBookmarkName() + " (" +
                                            bookmark.getOperation() + ")");
        }
        else {
          // Objects.equals also handles a null item text or a null bookmark name without throwing.
          match = Objects.equals(menuItem.getText(), bookmark.getBookmarkName());
        }
        if (match) {
          bookmarksMenu.remove(menuItem);
          return;
        }
      }
      else {
        if (match) {
          bookmarksMenu.remove(menuItem);
          if (Objects.equals(menuItem.getText(), bookmark.getBookmarkName())) {
            bookmarksMenu.remove(menuItem);
          }
        }
        break;
      }
    }
  }

  private static void createHelpMenu() {
      boolean dif = ObfuscationFlags.debugMode;
    JMenu helpMenu = (JMenu) _menuMap.get("help");
    JMenuItem menuItem = createMenuItem(helpMenu, MibBrowserUtil.getString(
        "User Guide"), "help.gif");

    menuItem.addActionListener(_helpAction);
    DoItActionListener action;
    if (!dif) {
      // The three license items are added only when MainFrame.isPaidProf returns true.
      if (MainFrame.isPaidProf()) {
        menuItem = createMenuItem(helpMenu, MibBrowserUtil.getString(
            "Request License File"), null);
        action = new DoItActionListener();
        menuItem.addActionListener(action);

        menuItem = createMenuItem(helpMenu, MibBrowserUtil.getString(
            "Apply License File"), null);
        menuItem.addActionListener(new LicenseFiles());

        menuItem = createMenuItem(helpMenu, MibBrowserUtil.getString(
            "Revoke License File"), null);

        DoItListener action2 = new DoItListener();
        menuItem.addActionListener(action2);
      }
      helpMenu.addSeparator();
    }
    AboutAction action02 = new AboutAction(MainFrame.getFrame());
    // JMenu.add(Action) builds the About item from the action, so it is not registered in
    // _menuItems.
    helpMenu.add(action02);
  }

  /**
   * Localizes the name but does not register the item in _menuItems.
   */
  public static JMenuItem createMenuItem(JMenu menu, String name) {
    JMenuItem menuItem = createMenuItem(name);
    return menu.add(menuItem);
  }

  public static JMenuItem createMenuItem(String name) {
    return new JMenuItem(MibBrowserUtil.getString(name));
  }

  public static void setMenuItemEnabled(String name, boolean enabled) {
    JMenuItem menuItem = (JMenuItem) _menuItems.get(name);

    boolean dif = ObfuscationFlags.debugMode;
    // Looks the item up by the exact string it was registered with, which for most items is the
    // already localized text. In the normal path an unknown name does nothing.
    if (dif || menuItem != null) {
      menuItem.setEnabled(enabled);
    }
  }

  public static JMenuItem createMenuItem(JMenu menu, String name,
                                         String icon) {

    // Unlike createMenuItem(String), this path does not localize the name, so callers pass text
    // that is already translated where needed.
    JMenuItem menuItem = createMenuItem(name, icon);
    menuItem = menu.add(menuItem);
    // Hashtable.put replaces any earlier item with the same name, so setMenuItemEnabled reaches
    // only the most recently created one.
    _menuItems.put(name, menuItem);
    return menuItem;
  }

  public static JMenuItem createMenuItem(String name, String icon) {
    // the icon name is not used
    return new JMenuItem(name);
  }

  private static void showOptionsDialog() {
    boolean dif = ObfuscationFlags.debugMode;

    OptionsDialog dialog = new OptionsDialog(MainFrame.getFrame(), true);
    // The dialog is sized to 900 by 850 pixels, then centered on the main frame, or on the screen
    // when there is no main frame.
    dialog.setSize(new Dimension(900, 850));
    Frame parent;

    parent = MainFrame.getFrame();
    if (!dif) {
      if (parent == null) {
        FrameUtil.centerOnScreen(dialog);
        dialog.setVisible(true);
        return;
      }
    }

    if (dif || parent != null) {
      FrameUtil.centerOnFrame(parent, dialog);
    }
    if (dif) {
      FrameUtil.centerOnScreen(dialog);
    }
    dialog.setVisible(true);
  }

  private static void showManageBookmarksDialog() {
    BookmarkStore bookmarkDao = new BookmarkStore();
    // Bookmarks are reloaded from the store on every call, so the dialog shows the current set.
    List currentBookmarks = bookmarkDao.getBookmarks();

    BookmarksDialog dialog = new BookmarksDialog(MainFrame.getFrame(),
        MibBrowserUtil.getString(" Manage Bookmarks"), currentBookmarks,
        MainFrame.isDialog());
    FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
    dialog.setVisible(true);
  }

  private static void showBookmarksDialog() {
    BookmarkEditDialog dialog = new BookmarkEditDialog(MainFrame.getFrame(),
        MibBrowserUtil.getString("Bookmark OID"), MainFrame.isDialog());
    FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
    dialog.setVisible(true);
  }

  public static void showTrapReceiver() {
    boolean dif = ObfuscationFlags.debugMode;

    try {
      MainTabbedPane mainTabbedPane = BrowserPanel.getMainTabbedPane();
      TrapReceiverPanel trapPanel = TrapReceiverPanel.getInstance(MainFrame.
          getFrame());
      if (!dif) {
        // A panel that already has a parent is already a tab. It is just selected, and the method
        // returns before startTrapReceiver can be called a second time.
        if (trapPanel.getParent() != null) {
          mainTabbedPane.setSelectedComponent(trapPanel);
          return;
        }
        mainTabbedPane.addTab(trapPanel.getTitle(), trapPanel,
                              trapPanel.getCloseListener());
        mainTabbedPane.setSelectedComponent(trapPanel);
      }
      TrapReceiverPanel.startTrapReceiver();
    }
    catch (Exception e) {
      // Any exception while adding the tab or starting the receiver is only logged.
      Logger2.error(e);
    }
  }

  public static void addTrap(TrapEvent trap) {
    TrapReceiverPanel.addTrap(trap);
  }

///////////////////////////////package private methods///////////////////////
  static boolean setResultTableFlag(boolean result) {
    _isResultTable = result;
    return result;
  }

  static MibNode getSelectedTrapNode() {
    return _selectedTrapNode;
  }

  /**
   * These package-private wrappers let other classes in the package open the private dialogs and
   * tabs.
   */
  static void manageSnmpV3Users() {
    manageSnmpV3User();
  }

  static void showOptions() {
    showOptionsDialog();
  }

  static void showBookmarks() {
    showBookmarksDialog();
  }

  static void showManageBookmarks() {
    showManageBookmarksDialog();
  }
}
