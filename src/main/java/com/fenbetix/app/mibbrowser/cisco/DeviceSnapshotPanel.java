/*
 * Hosts the device snapshot view for one agent. The constructor stores the agent properties and
 * starts a RefreshThread, which uses the package-level static accessors below to store the SNMP
 * session and the six sub-panels and then calls invokeCreateBody. createBody lays those sub-panels
 * out in a scrollable form, so all six setters must run before it. setException swaps the scroll
 * pane for a message, and closeSession, endAllSessions and the close listener end the stored
 * session.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.app.mibbrowser.BaseTablePanel;
import com.fenbetix.app.mibbrowser.chart.SessionContainer;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseListener;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The main panel of the Device Snapshot feature
 */
public class DeviceSnapshotPanel extends BaseTablePanel implements SessionContainer
{   
    public static final String LOADMIB_MSG = MibBrowserUtil.getString("Please load the HOST-RESOURCE-MIB first.");
    
    private AgentProperties _agentProp;
    private SnmpSession2 _session = null;
    
    private BasicInfoPanel _basicPanel = null;
    private InterfaceInfoPanel _interfacepanel = null;
    private StorageInfoPanel _storagePanel = null;
    private DevicePanel _devicePanel = null;
    private ProcessInfoPanel _processPanel = null;
    private SoftwareInfoPanel _installPanel = null;
    private JScrollPane _scrollPanel;
    
    /**
     * The thread starts as the last step, after _agentProp is assigned, so readAgentProperties
     * already returns it when the thread runs.
     */
    public DeviceSnapshotPanel(AgentProperties AgentProp) throws Exception 
    {
        _agentProp = AgentProp;
        this.setBackground(Color.white);
        new RefreshThread(this).start();
    }
    
    private void createBody()
    {
        //create the jscrollpanel with form layout then add it to this panel
        JPanel panel = new JPanel();
        // Columns are a 10px margin, the content column and a 5px margin. Rows alternate 10px gaps
        // with content rows 2, 4, 6, 8 and 10, and row 4 is fixed at 200px for the device panel.
        FormLayout layout = new FormLayout("FILL:10PX:NONE,FILL:DEFAULT:NONE,FILL:5PX:NONE", 
                "CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:200PX:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE");
        panel.setLayout(layout);
        CellConstraints cc = new CellConstraints();
            
        //Basic Info and Interface panels side by side
        JPanel hpanel = new JPanel();
        // Two 400px columns split by a 20px gap, in one 200px row, for the basic and interface
        // panels.
        FormLayout layout2 =  new FormLayout("FILL:400PX:NONE,FILL:20PX:NONE,FILL:400PX:NONE","TOP:200PX:NONE");
        hpanel.setLayout(layout2);
        hpanel.add(_basicPanel, cc.xy(1, 1));
        hpanel.add(_interfacepanel, cc.xy(3, 1));
        
        //add components to panel with position
        panel.add(hpanel, cc.xy(2, 2));
        panel.add(_devicePanel, cc.xy(2, 4));
        panel.add(_storagePanel, cc.xy(2, 6));
        panel.add(_processPanel, cc.xy(2, 8));
        panel.add(_installPanel, cc.xy(2, 10));
        
        //set scroll bar
        _scrollPanel = new JScrollPane(panel);
        _scrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        _scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Kept in _scrollPanel so setException can take it off again.
        this.add(_scrollPanel);
    }
    
    /**
     * Before createBody has run, _scrollPanel is null, and only the message is added.
     */
    public void setException(String msg)
    {
        if(_scrollPanel != null)
           this.remove(_scrollPanel);
        MibBrowserUtil.showErrorMessage(this, msg);
    }
    
    public BasicInfoPanel getBasicPanel()
    {
        return _basicPanel;
    }
   
    public InterfaceInfoPanel getInterfacePanel()
    {
        return _interfacepanel;
    }
    
    public StorageInfoPanel getStoragePanel()
    {
        return _storagePanel;
    }
    
    public DevicePanel getDevicePanel()
    {
        return _devicePanel;
    }
    
    public ProcessInfoPanel getProcessPanel()
    {
        return _processPanel;
    }
    
    public SoftwareInfoPanel getInstallPanel()
    {
        return _installPanel;
    }
    
    /**
     * Does nothing until a session has been stored through setSession.
     */
    public void closeSession()
    {
        if(_session == null)
           return;
        _session.close();
    }
    
    /**
     * SessionContainer entry point, which ends the single session this panel holds.
     */
    public void endAllSessions()
    {
        closeSession();
    }
    
    /**
     * Each call builds a new PanelCloseListener bound to this panel.
     */
    public CloseListener getCloseListener()
    {
        return new PanelCloseListener(this);
    }
    
    protected String getAction()
    {
        return MibBrowserUtil.getString("Device Snapshot");
    }
    
    protected AgentProperties getAgentProperties()
    {
        return _agentProp;
    }

    // Accessors used by RefreshThread, which fills this panel from its own thread.
    static SnmpSession2 setSession(DeviceSnapshotPanel panel, SnmpSession2 session)
    {
        // Returns its argument so the caller can store and use the session in one expression.
        panel._session = session;
        return session;
    }

    static SnmpSession2 getSession(DeviceSnapshotPanel panel)
    {
        return panel._session;
    }

    static AgentProperties readAgentProperties(DeviceSnapshotPanel panel)
    {
        return panel._agentProp;
    }

    static void setBasicPanel(DeviceSnapshotPanel panel, BasicInfoPanel basicPanel)
    {
        panel._basicPanel = basicPanel;
    }

    static void setInterfacePanel(DeviceSnapshotPanel panel, InterfaceInfoPanel interfacePanel)
    {
        panel._interfacepanel = interfacePanel;
    }

    static void setStoragePanel(DeviceSnapshotPanel panel, StorageInfoPanel storagePanel)
    {
        panel._storagePanel = storagePanel;
    }

    static void setDevicePanel(DeviceSnapshotPanel panel, DevicePanel devicePanel)
    {
        panel._devicePanel = devicePanel;
    }

    static void setProcessPanel(DeviceSnapshotPanel panel, ProcessInfoPanel processPanel)
    {
        panel._processPanel = processPanel;
    }

    static void setInstallPanel(DeviceSnapshotPanel panel, SoftwareInfoPanel installPanel)
    {
        panel._installPanel = installPanel;
    }

    /**
     * Must run after the six panel setters, since createBody adds those fields to its layouts.
     */
    static void invokeCreateBody(DeviceSnapshotPanel panel)
    {
        panel.createBody();
    }
}
