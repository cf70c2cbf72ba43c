/*
 * Opens the server-setting dialog for a given license request code; the dialog itself sends the
 * request when the user presses Ok. With mode 0, code 2 opens LongTermServerSettingDialog, which
 * has an extra valid-days field. Code 4 first asks the user to confirm and then opens
 * ServerSettingDialog. Every other code opens ServerSettingDialog directly.
 */
package com.fenbetix.app.mibbrowser.license;

import com.ui.FrameUtil;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class LicenseRequestAction implements ActionListener {
    /**
     * Request code chosen when the action is built; the opened dialog receives it unchanged.
     */
    private int _requestMode = -1;

    public LicenseRequestAction(int requestMode) {
        this._requestMode = requestMode;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int mode = FloatingLicenseManager.mode;
        int value = this._requestMode;
        int expected = 4;

        if (mode == 0) {
            if (value == expected) {
                // revoking needs a confirmation first
                value = JOptionPane.showConfirmDialog(
                    MainFrame.getFrame(), MibBrowserUtil.getString("revokeLicenseConfirm", "Do you really want to revoke the license?"), "Confirm", 0);
                expected = 1;
                if (mode == 0) {
                    if (value == expected) {
                        return;
                    }
                    value = this._requestMode;
                    expected = 2;
                }
            } else {
                value = this._requestMode;
                expected = 2;
            }
        }

        AbstractServerSettingDialog dialog;
        // For a long-term request, the return after showing the dialog keeps the
        // ServerSettingDialog below from opening as well.
        if (value == expected) {
            dialog = new LongTermServerSettingDialog(MainFrame.getFrame(), this._requestMode);
            if (mode == 0) {
                FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
                dialog.setVisible(true);
                return;
            }
        }

        dialog = new ServerSettingDialog(MainFrame.getFrame(), this._requestMode);
        FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);
    }
}
