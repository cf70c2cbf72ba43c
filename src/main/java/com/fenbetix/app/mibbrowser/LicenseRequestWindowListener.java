/*
 * Disposes the license request dialog when its window's close box is used.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LicenseRequestWindowListener extends WindowAdapter
{

    final LicenseRequestDialog licenseRequestDialog;

    LicenseRequestWindowListener(LicenseRequestDialog licenseRequestDialog1)
    {
        super();
        licenseRequestDialog = licenseRequestDialog1;
    }

    public void windowClosing(WindowEvent event)
    {
        // Only the dialog is released; the application keeps running.
        licenseRequestDialog.dispose();
    }
}
