/*
 * Base modal dialog for the floating license server settings. Subclasses build their content from
 * getCenterPanel, which fills two text fields with the server IP and port held by
 * FloatingLicenseManager. When the user confirms, the subclasses read those fields back. The
 * request code stored by each subclass constructor decides which license request follows.
 */
package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.util.Logger2;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AbstractServerSettingDialog extends JDialog {
    /**
     * Request code handed to FloatingLicenseManager.requestLicense by the subclasses. It stays -1
     * until a subclass constructor sets it, and the subclasses send a request only when it is
     * above zero.
     */
    protected int _requestMode = -1;
    protected JTextField _serverIP = new JTextField();
    protected JTextField _serverPort = new JTextField();

    public AbstractServerSettingDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    protected JPanel getCenterPanel() {
        int mode = FloatingLicenseManager.mode;
        JPanel jpl = new JPanel();
        JLabel serverIPLabel = new JLabel("Server IP     :");
        JLabel serverPortLabel = new JLabel("Server Port :");
        this._serverIP.setPreferredSize(new Dimension(160, 22));
        this._serverPort.setPreferredSize(new Dimension(160, 22));
        // Both fields are refilled from the manager on every call, so text typed earlier is
        // replaced by the stored values.
        this._serverIP.setText(FloatingLicenseManager.getServerIP());
        this._serverPort.setText(FloatingLicenseManager.getServerPort());
        jpl.add(serverIPLabel);
        jpl.add(this._serverIP);
        jpl.add(serverPortLabel);
        jpl.add(this._serverPort);

        // When Logger2.enabled is set, building the panel also increments the shared
        // FloatingLicenseManager.mode, which every class in this package reads to choose its
        // branches.
        if (Logger2.enabled) {
            mode++;

            FloatingLicenseManager.mode = mode;
        }

        return jpl;
    }
}
