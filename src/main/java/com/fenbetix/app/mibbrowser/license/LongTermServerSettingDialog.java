/*
 * Modal dialog for a long-term license request. It adds a valid-days field to the base class's
 * server IP and port fields and checks all three on Ok. It then stores them in
 * FloatingLicenseManager, sends the request and saves the settings. Exit only closes the dialog.
 */
package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.app.mibbrowser.MainFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LongTermServerSettingDialog extends AbstractServerSettingDialog implements ActionListener {
    /**
     * Number of days typed by the user; its document is a ValidDaysDocument bound to this dialog.
     */
    protected JTextField _dateField = new JTextField();

    public LongTermServerSettingDialog(Frame owner, int requestMode) {
        super(owner, true);
        this.setTitle("Floating License Server Setting ");
        // The size is fixed rather than packed. It is 40 pixels taller than ServerSettingDialog to
        // make room for the valid-days row.
        this.setSize(280, 160);
        this.setLayout(new BorderLayout());
        this.setResizable(false);
        this._requestMode = requestMode;
        // Content is built last, after _requestMode has been set.
        this.createDialogContent();
    }

    protected void createDialogContent() {
        JPanel jpl = this.getCenterPanel();
        JPanel bottomPanel = this.getBottomPanel();
        this.getContentPane().add(jpl, BorderLayout.CENTER);
        this.getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    }

    protected JPanel getBottomPanel() {
        JPanel jpl = new JPanel();
        JButton okBtn = new JButton("Ok");
        // Ok is the default button, so pressing Enter runs the same checks and the same request.
        this.getRootPane().setDefaultButton(okBtn);
        JButton exitBtn = new JButton("Exit");
        jpl.add(okBtn);
        jpl.add(exitBtn);
        okBtn.addActionListener(this);
        // Both buttons share this listener. actionPerformed tells them apart by action command,
        // which for a JButton defaults to its label text.
        exitBtn.addActionListener(this);
        return jpl;
    }

    @Override
    protected JPanel getCenterPanel() {
        JPanel jpl = super.getCenterPanel();
        JLabel validDaysLabel = new JLabel("Valid  Days  :");
        // The document is installed before setText, so the stored days value is inserted through
        // the ValidDaysDocument as well.
        this._dateField.setDocument(new ValidDaysDocument(this, null));
        this._dateField.setPreferredSize(new Dimension(160, 22));
        this._dateField.setText(FloatingLicenseManager.getLongValidDays());
        this._serverIP.setText(FloatingLicenseManager.getServerIP());
        this._serverPort.setText(FloatingLicenseManager.getServerPort());
        jpl.add(validDaysLabel);
        jpl.add(this._dateField);
        return jpl;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int mode = FloatingLicenseManager.mode;

        int check = "Exit".equalsIgnoreCase(event.getActionCommand()) ? 1 : 0;
        if (mode == 0) {
            if (check != 0) {
                this.dispose();
                if (mode == 0) {
                    return;
                }
            }

            // Values are trimmed before their length is checked, so a field holding only spaces
            // counts as empty.
            check = this._serverIP.getText().trim().length();
        }

        if (mode == 0) {
            if (check == 0) {
                JOptionPane.showMessageDialog(
                    MainFrame.getFrame(), "Server IP can not be empty", "Floating License Info", 2);
                return;
            }

            check = this._serverPort.getText().trim().length();
        }

        if (mode == 0) {
            if (check == 0) {
                JOptionPane.showMessageDialog(
                    MainFrame.getFrame(), "Server port can not be empty", "Floating License Info", 2);
                return;
            }

            check = this._dateField.getText().trim().length();
        }

        if (mode == 0) {
            if (check == 0) {
                JOptionPane.showMessageDialog(
                    MainFrame.getFrame(),
                    "Long-term license validate date can not be empty",
                    "Floating License Info",
                    2);
                return;
            }

            try {
                // From here on, check holds the parsed number of days instead of a length.
                check = Integer.parseInt(this._dateField.getText().trim());
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(
                    MainFrame.getFrame(),
                    "Long-term license validate date format wrong",
                    "Floating License Info",
                    2);
                return;
            }
        }

        try {
            if (check == 0) {
                JOptionPane.showMessageDialog(
                    MainFrame.getFrame(),
                    "Long-term license validate date can not be zero",
                    "Floating License Info",
                    2);
                return;
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(
                MainFrame.getFrame(),
                "Long-term license validate date format wrong",
                "Floating License Info",
                2);
            return;
        }

        // The stored key is longValidTime, while the manager value is set through
        // setLongValidDays.
        Properties settings = new Properties();
        settings.setProperty("serverIP", this._serverIP.getText().trim());
        settings.setProperty("serverPort", this._serverPort.getText().trim());
        settings.setProperty("longValidTime", this._dateField.getText().trim());
        FloatingLicenseManager.setServerIP(this._serverIP.getText().trim());
        FloatingLicenseManager.setServerPort(this._serverPort.getText().trim());
        FloatingLicenseManager.setLongValidDays(this._dateField.getText().trim());
        // The request is sent before the settings are saved, and only for codes above zero. If
        // saving fails, the trace is printed, but the manager already holds the new values and the
        // dialog still closes.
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
