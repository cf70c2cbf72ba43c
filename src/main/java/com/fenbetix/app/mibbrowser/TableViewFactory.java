/*
 * Builds one SNMP session from the config and agent properties when constructed. It then passes
 * that same session and those properties to every TableView it creates.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.util.AgentProperties;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JPanel;

public class TableViewFactory
    implements TableViewProvider
{

    public TableViewFactory(MibBrowserConfig mibbrowserconfig, AgentProperties agentproperties)
    {
        _session = MibUtils.createSnmpSession(mibbrowserconfig, agentproperties);
        _agentProp = agentproperties;
    }

    /**
     * Each call builds and returns a new TableView; no view is cached or reused.
     */
    public JPanel createTableView(String s, Vector vector, Frame frame)
    {
        return new TableView(s, vector, _session, frame, _agentProp);
    }

    SnmpSession2 _session;
    AgentProperties _agentProp;
}
