/*
 * Asks the user to confirm revoking the license, then copies the license id into the user file
 * data and saves it. Finally it fills a revoke page from a template, putting that id in place of
 * the #ID# marker.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.util.Properties;

import javax.swing.JOptionPane;

class LicenseRevoker {
    public static void doIt() {
        if (JOptionPane.showConfirmDialog(MainFrame.getFrame(), "Are you sure to revoke this license?", MibBrowserUtil.getString("Confirmation"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        Properties data = LicenseFiles.getLicenseData();
        Properties userFile = LicenseFiles.getUserFileData();
        String id = data.getProperty("id");
        String fromFile = "revokeTemp.html";

        // A missing id is not written to the user file, but null is still passed on to processFile
        // below.
        if (id != null) {
            userFile.setProperty("id", id);
        }
        LicenseFiles.saveUserFileData(userFile);

        LicenseHelper.processFile(fromFile, "revoke.html", "#ID#", id);

    }
}
