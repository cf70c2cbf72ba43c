/*
 * Builds and shows the modal trap receiver settings dialog with General, SMTP, SNMPv3 and email
 * template tabs plus OK and Cancel buttons. The general and SNMP panels come from SettingPanels,
 * while the template panel is filled from the monitor properties that TrapHandler reads. OK passes
 * the config, the SNMP trap table and the general panel's input components to
 * SaveTrapSettingsListener, which does the saving; Cancel goes to ResetSettingsListener. Because
 * the dialog is modal and setVisible is called at the end of createDialog, the constructor does
 * not return until the dialog closes.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.monitor.MonitorLocks;
import com.fenbetix.util.StringUtil;
import com.ui.FrameUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * TrapReceiverSettingsDialog is a modal dialog with four tabs: general trap receiver settings,
 * SMTP settings, SNMPv3 trap receiver settings and the trap email template.
 *
 */
public class TrapReceiverSettingsDialog extends JDialog
{
    public TrapReceiverSettingsDialog(Frame aFrame)
    {
        super(aFrame, true);

        createDialog();

    }

    /**
     * Create the whole dialog. It consists of the General, SMTP, SNMPv3 Trap Receiver and Email Template tabs
     * and the OK and Cancel buttons.
     */
    public void createDialog()
    {
        setSize(1100, 720);
        setTitle("Trap Receiver Settings");
        // Centering comes after setSize, so the position is computed from the fixed 1100 by 720
        // size.
        FrameUtil.centerOnFrame(MainFrame.getFrame(), this);
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setForeground(Color.black);
        GeneralSettingPanel generalPanel = SettingPanels.getGeneralSettingTab();
        tabbedPane.addTab("General ", generalPanel);
        tabbedPane.addTab("SMTP", SettingPanels.getSMTPSettingTab());
        tabbedPane.addTab("SNMPv3 Trap Receiver",
                          SettingPanels.getSNMPSettingTab(this));
        // The template TrapHandler.forwardTrapAsEmail reads from the monitor properties.
        Properties mp = MonitorLocks.getProperties();
        EmailTemplatePanel templatePanel = new EmailTemplatePanel();
        // Missing keys default to false for the two flags and to empty text for the subject and
        // body; the subject flag is passed negated.
        templatePanel.setValues(StringUtil.getBool(mp.getProperty(TrapHandler.TRAP_RECEIVER_TEMPLATE_ENABLED, "false")),
                !StringUtil.getBool(mp.getProperty(TrapHandler.TRAP_RECEIVER_SUBJECT_TEMPLATE_ENABLED, "false")),
                mp.getProperty(TrapHandler.TRAP_RECEIVER_SUBJECT_TEMPLATE, ""),
                mp.getProperty(TrapHandler.TRAP_RECEIVER_TEMPLATE, ""));
        tabbedPane.addTab("Email Template", templatePanel);
        //Create a panel which holds the OK and Cancel buttons
        JPanel p = new JPanel();
        JButton okButton = new JButton("OK");
        JButton resetButton = new JButton("Cancel");
        // The listener receives the live components rather than their current values, so it reads
        // whatever the user has entered when OK is pressed.
        okButton.addActionListener(new SaveTrapSettingsListener(SettingPanels.getConfig(),
                                                                SettingPanels.getSNMPSettingTab(this).getTrapTable(),
                                                                this,
                                                                generalPanel.getPortCompoment(),
                                                                generalPanel.getForwardIPComponent(),
                                                                generalPanel.getForwardPortComponent(),
                                                                generalPanel.getCommunityComponent(),
                                                                generalPanel.getIsSaveComponent(),
                                                                generalPanel.getIsShowTrapTipsWindowComponent(),
                                                                generalPanel.getIsPlayingSoundComponent(),
                                                                generalPanel.getToExecuteCmd(),
                                                                generalPanel.getCommand(),
                                                                generalPanel.getTransport(),
                                                                generalPanel.getBindAddress(),
                                                                generalPanel.getAllowedCommunities()));
        resetButton.addActionListener(new ResetSettingsListener(this));
        p.add(okButton);
        p.add(resetButton);
        cp.add(tabbedPane);
        cp.add(p, BorderLayout.SOUTH);
        // The window listener must be attached before setVisible, because on a modal dialog
        // setVisible does not return until the dialog closes.
        addWindowListener(new SettingsWindowAdapter(this));

        setVisible(true);

    }
}
