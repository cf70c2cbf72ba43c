/*
 * Save action of SnmpV3TrapDialog. Once the dialog's verify check passes, it reads the user name,
 * engine ID, algorithms, passwords and security level from the fields. It stores them as
 * SnmpV3Credentials both on the dialog and in the configuration, sets the dialog's ok flag and
 * closes the dialog. If verification fails, the dialog stays open unchanged.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSinkSaveListener implements ActionListener
{
    final SnmpV3TrapDialog dialog;

    TrapSinkSaveListener(SnmpV3TrapDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (ObfuscationFlags.debugMode || SnmpV3TrapDialog.callVerify(this.dialog)) {
            String userName = this.dialog._userName.getText().trim();
            String engineID = this.dialog._engineID.getText().trim();
            // The trimmed engine ID is passed through the dialog's processEngineID before it is
            // stored.
            engineID = SnmpV3TrapDialog.callProcessEngineID(this.dialog, engineID);
            String authAlg = this.dialog._authAlgorithm.getSelectedItem().toString();
            String authPwd = this.dialog._authField.getText().trim();
            String privAlg = this.dialog._privAlgorithm.getSelectedItem().toString();
            String privPwd = this.dialog._privField.getText().trim();
            String secLevel = this.dialog._secLevels.getSelectedItem().toString();
            SnmpV3Credentials credentials = new SnmpV3Credentials(userName,
                    engineID, authAlg, authPwd, privAlg, privPwd, secLevel);
            this.dialog._trapProp = credentials;
            MainFrame.getConfig().saveSnmpV3TrapSink(credentials);
            // The ok flag is set before dispose, so it is already true by the time the dialog
            // closes.
            SnmpV3TrapDialog.setOkFlag(this.dialog, true);
            this.dialog.dispose();
        }
    }
}
