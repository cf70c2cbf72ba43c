/*
 * Shows one status label on the west of a border layout, starting with the localized "Ready. "
 * text; setStatusMessage replaces it and is synchronized on the panel.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * StatusPanel:
 * Holds the Status label and Status message
 *
 */
class StatusPanel extends JPanel
{
    private JLabel _status;
    /**
     * StatusPanel constructor
     * @param obj
     */
    public StatusPanel(MibBrowserFrame obj)
    {
        setLayout(new BorderLayout());
        _status = new JLabel(MibBrowserUtil.getString("Ready. "));
        add(_status, "West");
    }

    public synchronized void setStatusMessage(String message)
    {
        _status.setText(message);
    }

}
