/*
 * Modal dialog with only the base class's server IP and port fields, used for every request except
 * the long-term one. On Ok it checks that both are filled in, then stores them in
 * FloatingLicenseManager. It then sends the request when the code is above zero, saves the
 * settings and closes. Exit only closes the dialog.
 */
package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.app.mibbrowser.MainFrame;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ServerSettingDialog extends AbstractServerSettingDialog implements ActionListener {
    public ServerSettingDialog(Frame owner, int requestMode) {
        super(owner, true);
        this.setTitle("Floating License Server Settings");
        // Fixed size with two field rows, 40 pixels shorter than the long-term dialog.
        this.setSize(280, 120);
        this.setLayout(new BorderLayout());
        this.setResizable(false);
        this._requestMode = requestMode;
        this.createDialogContent();
    }

    protected void createDialogContent() {
        // No subclass overrides getCenterPanel here, so this builds the base panel with just the
        // IP and port rows.
        JPanel jpl = super.getCenterPanel();
        JPanel bottomPanel = this.getBottomPanel();
        this.getContentPane().add(jpl, BorderLayout.CENTER);
        this.getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    }

    protected JPanel getBottomPanel() {
        JPanel jpl = new JPanel();
        JButton okBtn = new JButton("Ok");
        this.getRootPane().setDefaultButton(okBtn);
        JButton exitBtn = new JButton("Exit");
        jpl.add(okBtn);
        jpl.add(exitBtn);
        okBtn.addActionListener(this);
        exitBtn.addActionListener(this);
        return jpl;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int mode = FloatingLicenseManager.mode;

        // Exit and Ok share this listener and are told apart by their label text, which is their
        // default action command.
        int check = "Exit".equalsIgnoreCase(event.getActionCommand()) ? 1 : 0;
        if (mode == 0) {
            if (check != 0) {
                this.dispose();
                if (mode == 0) {
                    return;
                }
            }

            check = this._serverIP.getText().trim().length();
        }

        if (mode == 0) {
            if (check == 0) {
                // Message type 2 is JOptionPane.WARNING_MESSAGE; the dialog stays open so the user
                // can correct the field.
                JOptionPane.showMessageDialog(MainFrame.getFrame(), "Server IP can not be empty", "Floating License Info", 2);
                return;
            }

            check = this._serverPort.getText().length();
        }

        if (check == 0) {
            JOptionPane.showMessageDialog(MainFrame.getFrame(), "Server port can not be empty", "Floating License Info", 2);
            return;
        }

        // Only serverIP and serverPort are saved; the long-term valid-days setting is left as it
        // was.
        Properties settings = new Properties();
        settings.setProperty("serverIP", this._serverIP.getText().trim());
        settings.setProperty("serverPort", this._serverPort.getText().trim());
        FloatingLicenseManager.setServerIP(this._serverIP.getText().trim());
        FloatingLicenseManager.setServerPort(this._serverPort.getText().trim());
        // As in the long-term dialog, the request is sent before the settings are saved; a failed
        // save only prints its trace.
        if (mode == 0) {
            if (this._requestMode > 0) {
                FloatingLicenseManager.requestLicense(this._requestMode);
            }

            try {
                FloatingLicenseManager.saveFloatingLicenseServerSetting(settings);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        this.dispose();
    }
}
