/*
 * Builds the trap browser's menu bar with Operations, Tools and Database menus, wiring each item
 * to a listener and most to a Ctrl (Cmd on Mac) shortcut. The start and stop receiver items are
 * static fields shared by all instances, so the static enable and query methods act on the same
 * two items from anywhere. restartTrapReceiver reads the start item's enabled state to decide
 * whether to act. addTrapRule seeds a rule from the selected trap table row, lets the user edit it
 * and, if confirmed, saves it and has TrapHandler reload its rules.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;
import com.fenbetix.app.mibbrowser.rules.Rule;
import com.fenbetix.app.mibbrowser.rules.RuleConditions;
import com.fenbetix.app.mibbrowser.rules.RuleEditorDialog;
import com.fenbetix.app.mibbrowser.rules.RuleRegistry;
import com.fenbetix.snmp.IncomingPdu;
import com.fenbetix.snmp.PduBase;
import com.fenbetix.snmp.V1Trap;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class MenuController extends JMenuBar
{

    /**
     * Created once when the class loads; the static enable and query methods below depend on these
     * shared instances.
     */
    private static JMenuItem _startTrapdMenuItem = ActionHelper.createMenuItem("Start Trap Receiver", "start.gif");
    private static JMenuItem _stopTrapdMenuItem = ActionHelper.createMenuItem("Stop Trap Receiver", "stop.gif");
    private JMenu _toolsMenu;

    public MenuController()
    {
        setBorderPainted(false);
        putClientProperty("jgoodies.headerStyle", Boolean.TRUE);

        JMenu operationsMenu = add(new JMenu(MibBrowserUtil.getString("Operations  ")));
        operationsMenu.add(_startTrapdMenuItem);
        operationsMenu.add(_stopTrapdMenuItem);
        addStartTrapMenuItemListener();
        addStopTrapMenuItemListener();

        _toolsMenu = new JMenu(MibBrowserUtil.getString("Tools"));
        JMenu toolsMenu = add(_toolsMenu);
        JMenuItem addRuleItem = ActionHelper.createMenuItem(toolsMenu, "Add Trap Rule");
        JMenuItem showRulesItem = ActionHelper.createMenuItem(toolsMenu, "Manage Rules");
        toolsMenu.add(addRuleItem);
        toolsMenu.add(showRulesItem);
        toolsMenu.add(new JSeparator());
        addRuleItem.addActionListener(new AddTrapRuleAction(this));
        showRulesItem.addActionListener(new RulesWindowListener(this));

        JMenuItem clearTrapItem = ActionHelper.createMenuItem(toolsMenu, "Clear Table");
        JMenuItem exportTrapItem = ActionHelper.createMenuItem(toolsMenu, "Export Table to CSV");
        // Export gets no keyboard shortcut, unlike the other Tools items wired below.
        exportTrapItem.addActionListener(new TrapCsvExporter());

        toolsMenu.add(new JSeparator());
        JMenuItem filterTrapItem = ActionHelper.createMenuItem(toolsMenu, "Filter");
        JMenuItem settingTrapItem = ActionHelper.createMenuItem(toolsMenu, "Options", "settings.png");
        addClearTableMenuItemListener(clearTrapItem);
        addFilterTrapMenuItemListener(filterTrapItem);
        addSettingTrapOptionsMenuItemListener(settingTrapItem);

        JMenu editMenu = add(new JMenu(MibBrowserUtil.getString("Database")));
        JMenuItem importTrapItem = ActionHelper.createMenuItem(editMenu, "Import Historical Traps");
        JMenuItem deleteTrapItem = ActionHelper.createMenuItem(editMenu, "Delete Historical Traps");
        addImportTrapRecordMenuItemListener(importTrapItem);
        addDeleteTrapRecordMenuItemListener(deleteTrapItem);
    }

    /**
     * With no valid selected row, rule stays null and the editor opens empty. Otherwise the trap
     * OID is read from the PDU, and the source IP list is set only when the event carries an
     * address.
     */
    public static void addTrapRule(JTable trapTable)
    {
        Rule rule = null;
        int row = trapTable.getSelectedRow();
        TrapTableModel model = (TrapTableModel) trapTable.getModel();

        if (row >= 0 && row < model.getRowCount())
        {
            TrapEvent ev = model.getTrap(row);
            rule = new Rule();
            RuleConditions conditions = new RuleConditions();
            String trapOID;
            PduBase pdu = ev.getTrap();
            if (pdu instanceof IncomingPdu)
                trapOID = ((IncomingPdu) pdu).getSnmpTrapOID().toString();
            else
                trapOID = ((V1Trap) pdu).toV2Trap().getSnmpTrapOID().toString();

            conditions.setTrapOID(trapOID);

            Vector sourceIPs = new Vector();
            if (ev.getIpAddress() != null)
            {
                sourceIPs.add(ev.getIpAddress());
                conditions.setSourceIPs(sourceIPs);
            }

            rule.setConditions(conditions);
        }
        RuleEditorDialog dialog = new RuleEditorDialog(MainFrame.getFrame(), rule);
        dialog.setSize(780, 880);
        FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);
        // A null rule from the editor means nothing is saved and the rules are not refreshed.
        rule = dialog.getRule();
        if (rule == null) return;

        // The rule is saved before TrapHandler.refreshRules is called, so the refresh sees the new
        // rule.
        RuleRegistry.saveRule(rule);
        TrapHandler.refreshRules();
    }

    public JMenu getToolsMenu()
    {
        return _toolsMenu;
    }

    public static void enableStartTrapdMenuItem(boolean state)
    {
        _startTrapdMenuItem.setEnabled(state);
    }

    public static boolean isStartTrapMenuEnabled()
    {
        return _startTrapdMenuItem.isEnabled();
    }

    public static void enableStopTrapdMenuItem(boolean state)
    {
        _stopTrapdMenuItem.setEnabled(state);
    }

    public static void startTrapReceiver()
    {
        TrapReceiverPanel.startTrapReceiver();
    }


    /**
     * Does nothing when no receiver manager exists; any exception while closing is logged, not
     * thrown.
     */
    public static void stopTrapReceiver()
    {
        try
        {
            TrapReceiverManager trapdGUI = TrapReceiverPanel.getTrapdGUI();
            if (trapdGUI == null) return;
            trapdGUI = TrapReceiverPanel.getTrapdGUI();
            trapdGUI.close();
        }
        catch (Exception ex)
        {
            Logger2.error(ex);
        }
    }

    /**
     * Acts only while the start item is disabled. It stops the receiver, waits 1000 ms, then
     * starts it again. An interrupted sleep is ignored and the restart still proceeds.
     */
    public static void restartTrapReceiver()
    {
        try
        {
            if (!isStartTrapMenuEnabled())
            {
                stopTrapReceiver();
                try
                {
                    Thread.sleep(1000L);
                }
                catch (Exception ex1)
                {
                }
                startTrapReceiver();
            }
        }
        catch (Exception ex)
        {
            Logger2.error("Restart trap receiver.", ex);
        }
    }

    private static void addStartTrapMenuItemListener()
    {
        _startTrapdMenuItem.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_S, MainFrame.IS_MAC ? KeyEvent.META_DOWN_MASK : KeyEvent.CTRL_MASK));

        _startTrapdMenuItem.addActionListener(new StartTrapReceiverListener());
    }

    private static void addStopTrapMenuItemListener()
    {
        _stopTrapdMenuItem.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_P, MainFrame.IS_MAC ? KeyEvent.META_DOWN_MASK : KeyEvent.CTRL_MASK));
        _stopTrapdMenuItem.addActionListener(new StopTrapReceiverListener());
    }


    private static void addClearTableMenuItemListener(JMenuItem clearTrapTableItem1)
    {
        clearTrapTableItem1.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_C, MainFrame.IS_MAC ? KeyEvent.META_DOWN_MASK : KeyEvent.CTRL_MASK));

        clearTrapTableItem1.addActionListener(new CacheClearListener(null));
    }

    private static void addImportTrapRecordMenuItemListener(JMenuItem importTrapItem1)
    {
        importTrapItem1.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_I, MainFrame.IS_MAC ? KeyEvent.META_DOWN_MASK : KeyEvent.CTRL_MASK));

        importTrapItem1.addActionListener(new ImportTrapsAction());
    }

    private static void addDeleteTrapRecordMenuItemListener(JMenuItem deleteTrapItem1)
    {
        deleteTrapItem1.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_D, MainFrame.IS_MAC ? KeyEvent.META_DOWN_MASK : KeyEvent.CTRL_MASK));

        deleteTrapItem1.addActionListener(new DeleteTrapsListener());
    }

    private static void addFilterTrapMenuItemListener(JMenuItem filterTraps)
    {

        filterTraps.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_F, MainFrame.IS_MAC ? KeyEvent.META_DOWN_MASK : KeyEvent.CTRL_MASK));

        filterTraps.addActionListener(new FilterFrameAction());
    }

    private static void addSettingTrapOptionsMenuItemListener(JMenuItem frameLoad)
    {

        frameLoad.setAccelerator(
                KeyStroke.getKeyStroke(KeyEvent.VK_O, MainFrame.IS_MAC ? KeyEvent.META_DOWN_MASK : KeyEvent.CTRL_MASK));

        frameLoad.addActionListener(new FrameOpenAction());
    }
}
