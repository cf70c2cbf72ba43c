/*
 * Saves the trap receiver settings when the dialog's save action fires. The constructor stores the
 * dialog's widgets, and actionPerformed reads them, converts them to the values MibBrowserConfig
 * takes, and saves both the general settings and the trap table. After a successful save it clears
 * the cached setting panels, restarts the trap receiver on a new thread and closes the dialog. Any
 * exception along the way shows an "Invalid value." message and leaves the dialog open. The config
 * and trap table sit in static fields, so each new listener replaces them for all instances.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.ConfigTable;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Saves the general trap receiver settings.
 */
public class SaveTrapSettingsListener implements ActionListener {
    private static MibBrowserConfig _config;

    private static ConfigTable _trapTable;

    private Dialog _parent;

    private JTextField _port, _forwardIP, _forwardPort,_command;

    private JPasswordField _community;

    private JCheckBox _isSave, _isShowTrapTipsWindow, _isPlayingSound,
            _toExecuteCmd;

    private JComboBox _transport;
    private JComboBox _bindAddress;

    private JTextField _allowedCommunity;

    public SaveTrapSettingsListener(MibBrowserConfig config,
            ConfigTable trapTable, Dialog parent, JTextField port,
            JTextField forwardIP, JTextField forwardPort,
            JPasswordField community, JCheckBox isSave,
            JCheckBox isShowTrapTipsWindow, JCheckBox isPlayingSound,
            JCheckBox toExecuteCmd, JTextField command, JComboBox transport,
            JComboBox bindAddress, JTextField allowedCommunity) {
        super();
        _config = config;
        _trapTable = trapTable;
        _parent = parent;
        _port = port;
        _forwardIP = forwardIP;
        _forwardPort = forwardPort;
        _community = community;
        _isSave = isSave;
        _isShowTrapTipsWindow = isShowTrapTipsWindow;
        _isPlayingSound = isPlayingSound;
        _toExecuteCmd = toExecuteCmd;
        _command = command;
        _transport = transport;
        _bindAddress = bindAddress;
        _allowedCommunity = allowedCommunity;
    }

    public void actionPerformed(ActionEvent e) {
        boolean bl = ObfuscationFlags.debugMode;
        boolean re = true;
        try {
            String loggingLevelString = _config.getLoggingLevel();
            // A non-numeric port throws NumberFormatException, which the catch below turns into
            // the error dialog before anything is saved.
            int port = Integer.parseInt(_port.getText());
            String forwardIP = _forwardIP.getText().trim();
            // The forward port defaults to 162 when its field is blank. The community variable
            // briefly holds the trimmed forward-port text for that emptiness check before it is
            // overwritten with the password.
            int forwardPort = 162;
            String community = null;
            community = _forwardPort.getText().trim();
            if (bl || community.length() > 0)
                forwardPort = Integer.parseInt(_forwardPort.getText().trim());
            // getPassword returns a char array, and this String built from it is what setGeneral
            // receives.
            community = new String(_community.getPassword());
            // The checkbox states are passed on as the strings "true" or "false", not as booleans.
            String saveTrap = "false";
            if (_isSave.isSelected()) {
                saveTrap = "true";
            }

            String isShowTrapTipsWindow = "false";
            if (_isShowTrapTipsWindow.isSelected()) {
                isShowTrapTipsWindow = "true";
            }

            String isPlayingSound = "false";
            if (_isPlayingSound.isSelected()) {
                isPlayingSound = "true";
            }

            // When command execution is unchecked an empty command is passed, so any text left in
            // the command field is ignored.
            String command = "";

            if (_toExecuteCmd.isSelected()) {
                command = _command.getText().trim();
            }

            // The transport goes in as the combo's selected index and the bind address as the
            // selected item's text. The boolean result decides whether the general settings are
            // written.
            re = _config.setGeneral(port, forwardIP, forwardPort, community,
                    saveTrap, isShowTrapTipsWindow, isPlayingSound, command,
                    _transport.getSelectedIndex(), _allowedCommunity.getText()
                            .trim(), _bindAddress.getSelectedItem().toString());

            if (bl || re) {
                _config.saveGeneral(false);
                // The logging level applied here is the one read at the start of this method,
                // before setGeneral ran.
                Logger2.setLevel(loggingLevelString);
           }
            // This runs whether or not setGeneral accepted the values: the "trapSender" SNMPv3
            // sender entries are removed, then the trap table's model is saved.
            _config.removeSnmpV3TrapSenders("trapSender");
            DefaultTableModel model = (DefaultTableModel) _trapTable.getModel();
            _config.saveTraps(model);
        } catch (Exception ee) {
            JOptionPane.showMessageDialog(_parent, MibBrowserUtil
                    .getString("Invalid value."), "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // This is reached only when no exception occurred. The receiver restart runs on its own
        // thread so this event handler returns and the dialog can be disposed at once.
        SettingPanels._generalSettingPanel = null;
        SettingPanels._smtpSettingPanel = null;
        SettingPanels._snmpSettingPanel = null;
        new RestartTrapReceiverThread(this).start();
        _parent.dispose();
    }
}
