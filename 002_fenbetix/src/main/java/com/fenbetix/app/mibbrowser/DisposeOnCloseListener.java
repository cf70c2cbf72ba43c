package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the license request dialog when its window is closed.
 */
class DisposeOnCloseListener extends WindowAdapter
{

    final LicenseRequestDialog licenseRequestDialog;

    DisposeOnCloseListener(LicenseRequestDialog licenseRequestDialog1)
    {
        super();
        licenseRequestDialog = licenseRequestDialog1;
    }

    public void windowClosing(WindowEvent event)
    {
        licenseRequestDialog.dispose();
    }
}
