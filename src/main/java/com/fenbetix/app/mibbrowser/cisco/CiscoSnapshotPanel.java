/*
 * Builds the Cisco snapshot tab. The constructor starts a loader, and createBody lays out the
 * basic-info table and the memory, CPU and temperature panels from one CiscoSnapshotCollector,
 * under a toolbar with Settings and Refresh buttons. The agent properties and SNMP session live in
 * fields that the static package-level accessors let helper classes read and replace. Closing the
 * tab ends the stored session through endAllSessions or the listener from getCloseListener.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.app.mibbrowser.BaseTablePanel;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.chart.ChartToolBar;
import com.fenbetix.app.mibbrowser.chart.SessionContainer;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseListener;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.ui.ToolBar;
import com.ui.ToolBarButton;
import com.ui.FrameUtil;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CiscoSnapshotPanel extends BaseTablePanel implements
        SessionContainer {

    /**
     * Assigned only through setAgentProp, not by the constructor, so it is null until a helper
     * stores it.
     */
    private AgentProperties _agentProp;
    private CpuPanel _cpuPanel;
    private TemperaturePanel _temperaturePanel;
    private MemoryPanel _memPanel;
    private InfoTablePanel _basicPanel;
    /**
     * Assigned only through setSession and released by closeSession.
     */
    private SnmpSession2 _session;

    /**
     * Builds no components here; the properties go only to the SnapshotLoader, whose start() is
     * called before this constructor returns.
     */
    public CiscoSnapshotPanel(AgentProperties p) {
        new SnapshotLoader(this, p).start();
    }

    /**
     * The outer FormLayout places three content rows (2, 4 and 6) between 10px spacer rows, in one
     * content column with 10px and 5px margins. The info row splits into two 400px columns around
     * a 20px gap, 250px tall, with basic info on the left and memory on the right. Every sub-panel
     * receives the same collector.
     */
    public void createBody(CiscoSnapshotCollector collector) throws Exception {
        boolean booleanPush = BasePanel.flag;
        JPanel snapshotPanel = new JPanel();
        FormLayout layout = new FormLayout(
                "FILL:10PX:NONE,FILL:DEFAULT:NONE,FILL:5PX:NONE",
                "CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE");
        snapshotPanel.setLayout(layout);
        CellConstraints cc = new CellConstraints();

        JPanel infoPanel = new JPanel();
        FormLayout layout1 = new FormLayout(
                "FILL:400PX:NONE,FILL:20PX:NONE,FILL:400PX:NONE",
                "TOP:250PX:NONE");
        infoPanel.setLayout(layout1);

        _basicPanel = new InfoTablePanel(
                MibBrowserUtil.getString("Basic Information"), collector);
        _memPanel = new MemoryPanel(
                MibBrowserUtil.getString("Memory Utilization"), collector);

        infoPanel.add(_memPanel, cc.xy(3, 1));
        infoPanel.add(_basicPanel, cc.xy(1, 1));

        _cpuPanel = new CpuPanel(
                MibBrowserUtil.getString("CPU Utilization"), collector);

        _temperaturePanel = new TemperaturePanel(
                MibBrowserUtil.getString("Temperature Information"), collector);

        snapshotPanel.add(infoPanel, cc.xy(2, 2));
        snapshotPanel.add(_cpuPanel, cc.xy(2, 4));
        snapshotPanel.add(_temperaturePanel, cc.xy(2, 6));

        // Both listeners receive this panel rather than the collector.
        ToolBar toolbar = new ToolBar();
        ToolBarButton settingButton = new ToolBarButton(ChartToolBar.SETTING_ICON);
        settingButton.setToolTipText(MibBrowserUtil.getString("Settings"));
        settingButton.addActionListener(new OpenSettingListener(this));
        ToolBarButton refreshButton = new ToolBarButton(ChartToolBar.REFRESH_ICON);
        refreshButton.setToolTipText(MibBrowserUtil.getString("Refresh"));
        refreshButton.addActionListener(new StartSnapshotListener(this));
        toolbar.add(settingButton);
        toolbar.add(refreshButton);

        JPanel tempPanel = new JPanel(new BorderLayout());
        tempPanel.add(toolbar, BorderLayout.NORTH);
        tempPanel.add(snapshotPanel, BorderLayout.CENTER);

        add(new JScrollPane(tempPanel), BorderLayout.CENTER);
        // When Logger2.enabled is set, the shared BasePanel.flag is inverted after every build,
        // which switches the branches the collector and settings classes take on later calls.
        if (Logger2.enabled) {
            booleanPush = !booleanPush;
            BasePanel.flag = booleanPush;
        }
    }

    /**
     * The HTML line breaks pad the no-data message above and below.
     */
    public static JPanel createNoDataPanel() {
        JPanel p = new JPanel();
        MibBrowserUtil.showErrorMessage(p,
                "<BR><BR>" + MibBrowserUtil.NO_DATA_AVAILABLE + "<BR><BR><BR>");
        return p;
    }

    /**
     * The scroll pane and its viewport are both made non-opaque so the parent background shows
     * through; the 20px empty bottom border leaves space under the message.
     */
    public static JComponent buildNoDataPanel() {
        JPanel noDataPanel = createNoDataPanel();
        JScrollPane scrollPane = new JScrollPane(noDataPanel);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setOpaque(false);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        return scrollPane;
    }

    /**
     * Hands the live sub-panels and agent properties to the dialog, then centres it on the main
     * frame before showing it.
     */
    public void openSettingDialog() {
        SettingDialog settingDlg = new SettingDialog(MainFrame.getFrame(),
                true, _basicPanel, _cpuPanel, _memPanel, _agentProp);
        FrameUtil.centerOnFrame(MainFrame.getFrame(), settingDlg);
        settingDlg.setVisible(true);
    }

    @Override
    public void endAllSessions() {
        closeSession();

    }

    @Override
    public CloseListener getCloseListener() {
        // A new listener is created on each call.
        return new CloseOperationListener(this);
    }

    /**
     * With the flag unset, returns quietly when no session has been stored yet, so the tab can be
     * closed before a session exists.
     */
    private void closeSession() {
        SnmpSession2 session = _session;
        if (!BasePanel.flag) {
            if (session == null)
                return;
            session = _session;
        }
        session.close();
    }

    @Override
    protected String getAction() {
        return MibBrowserUtil.getString("Cisco Device Snapshot");
    }

    @Override
    protected AgentProperties getAgentProperties() {
        return _agentProp;
    }

    // Accessors used by the loader and listener classes of this panel.
    static AgentProperties getAgentProp(CiscoSnapshotPanel panel) {
        return panel._agentProp;
    }

    /**
     * Returns its argument so a caller can store and use the value in one expression.
     */
    static AgentProperties setAgentProp(CiscoSnapshotPanel panel,
                                        AgentProperties properties) {
        panel._agentProp = properties;
        return properties;
    }

    static void closeSessionOf(CiscoSnapshotPanel panel) {
        panel.closeSession();
    }

    static SnmpSession2 setSession(CiscoSnapshotPanel panel,
                                   SnmpSession2 session) {
        panel._session = session;
        return session;
    }

    static SnmpSession2 getSession(CiscoSnapshotPanel panel) {
        return panel._session;
    }

    static InfoTablePanel getBasicPanel(CiscoSnapshotPanel panel) {
        return panel._basicPanel;
    }

    static MemoryPanel getMemPanel(CiscoSnapshotPanel panel) {
        return panel._memPanel;
    }

    static CpuPanel getCpuPanel(CiscoSnapshotPanel panel) {
        return panel._cpuPanel;
    }

    static TemperaturePanel getTemperaturePanel(CiscoSnapshotPanel panel) {
        return panel._temperaturePanel;
    }
}
