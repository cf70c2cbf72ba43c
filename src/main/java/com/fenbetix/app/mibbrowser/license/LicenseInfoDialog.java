/*
 * Shows a read-only HTML summary of this client: MAC address, user name, license expiry, OS name
 * and time zone. The values come from ClientInfo and FloatingLicenseManager, and the HTML
 * fragments from the MibModulesDialog helpers. The content is built in the constructor before
 * pack, so the window is sized to the 500x400 pane plus the button row. Pressing Ok disposes the
 * dialog.
 */
package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.app.mibbrowser.MibModulesDialog;
import com.fenbetix.util.Logger2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LicenseInfoDialog extends JDialog implements ActionListener {
    public LicenseInfoDialog(Frame owner, boolean modal) {
        super(owner, modal);
        this.setLayout(new BorderLayout());
        this.setTitle("Floating License Info");
        this.createDialogContent();
        this.pack();
    }

    public void createDialogContent() {
        int mode = FloatingLicenseManager.mode;
        // The "Client ID" row shows only the MAC address, not the user@MAC form that getClientID
        // sends to the server.
        String mac = ClientInfo.getMac();
        String machineName = ClientInfo.getMachineName();
        String platform = ClientInfo.getPlatform();
        String timeZone = ClientInfo.getTimeZone();
        JEditorPane pane = new JEditorPane();
        pane.setContentType("text/html");
        pane.setEditable(false);
        pane.setPreferredSize(new Dimension(500, 400));
        // Rows are appended in pairs: a head fragment with the label, then a body fragment with
        // the value.
        StringBuffer buffer = new StringBuffer(" ");

        buffer.append(MibModulesDialog.addTabsContentsHead("Client ID: "))
            .append(MibModulesDialog.addTabsContentsBody(mac))
            .append(MibModulesDialog.addTabsContentsHead("Machine Name: "))
            .append(MibModulesDialog.addTabsContentsBody(machineName))
            .append(MibModulesDialog.addTabsContentsHead("Expire: "));

        // The expiry is taken as milliseconds since the epoch. With mode 0, zero or less shows "No
        // License"; otherwise the value is shown as Date.toString in the default time zone.
        long expireTime = FloatingLicenseManager.getExpireTime();
        if (mode == 0) {
            if (expireTime <= 0L) {
                buffer.append(MibModulesDialog.addTabsContentsBody("No License"));
            } else {
                buffer.append(MibModulesDialog.addTabsContentsBody((new Date(expireTime)).toString()));
            }
        }

        if (mode != 0) {
            Logger2.enabled = !Logger2.enabled;
            buffer.append(MibModulesDialog.addTabsContentsBody("No License"));
        }

        buffer.append(MibModulesDialog.addTabsContentsHead("Platform: "))
            .append(MibModulesDialog.addTabsContentsBody(platform))
            .append(MibModulesDialog.addTabsContentsHead("Time Zone: "))
            .append(MibModulesDialog.addTabsContentsBody(timeZone));

        pane.setText(buffer.toString());
        // Moving the caret to the start makes the scroll pane open at the top of the text.
        pane.setCaretPosition(0);
        this.getContentPane().add(new JScrollPane(pane), BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        JButton okBtn = new JButton("Ok");
        buttonPanel.add(okBtn);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // The dialog is its own listener, and only Ok is registered, so any action event closes
        // it.
        okBtn.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.dispose();
    }
}
