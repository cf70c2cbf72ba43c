/*
 * Timer task whose name, compared ignoring case, selects the license request sent on each run.
 * With mode 0, "renewLicenseTask" calls requestLicense(0) and "searchLicenseStatusTask" calls
 * requestLicense(3). Any other name sends nothing.
 */
package com.fenbetix.app.mibbrowser.license;

import java.util.TimerTask;

public class LicenseTask extends TimerTask {
    private String _taskName;

    public LicenseTask(String taskName) {
        this._taskName = taskName;
    }

    @Override
    public void run() {
        int mode = FloatingLicenseManager.mode;
        // requestMode first serves as a 1/0 flag for the name match; for a status search it is
        // later replaced by the request code 3.
        int requestMode = "renewLicenseTask".equalsIgnoreCase(this._taskName) ? 1 : 0;
        if (mode == 0) {
            if (requestMode != 0) {
                FloatingLicenseManager.requestLicense(0);
            }

            requestMode = "searchLicenseStatusTask".equalsIgnoreCase(this._taskName) ? 1 : 0;
        }

        if (mode == 0) {
            if (requestMode == 0) {
                return;
            }
            requestMode = 3;
        }

        FloatingLicenseManager.requestLicense(requestMode);
    }
}
