package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.util.AgentProperties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps the agent's AES key expansion setting in line with the one the session found working.
 */
class V3ChangeListener implements ChangeListener
{
    final AgentProperties _agentProp;

    V3ChangeListener(AgentProperties agentProp)
    {
        _agentProp = agentProp;
    }

    /**
     * The source is the session whose user switched its key expansion.
     */
    public void stateChanged(ChangeEvent e)
    {
        // The cast assumes every event comes from an SnmpSession2. A listener on any other source
        // throws ClassCastException.
        SnmpSession2 session = (SnmpSession2) e.getSource();
        // Copies the setting from the session's current user into the agent properties, so later
        // sessions built from them use it.
        _agentProp.setKeyExpansionWithEngineID(session.getCurrentUser().getKeyExpansionWithEngineID());
    }
}
