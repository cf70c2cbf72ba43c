/*
 * Gathers facts about the local client and, through makeParameter, puts them into the Properties
 * that HttpRequestHelper sends to the license server. The facts are a client ID built from the
 * user name and MAC address, the user name, the major version, the OS name and the default time
 * zone. The client ID is built once and cached in a static field, so later calls return the same
 * value.
 */
package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.util.MacAddressUtil;

import java.util.Properties;
import java.util.TimeZone;

public class ClientInfo {
    /**
     * Cached client ID; it stays null until the first getClientID call made while mode is 0.
     */
    private static String _clientID;

    /**
     * mode and productName are always added. With mode 0, each client value is added only when it
     * is non-empty, so no parameter with an empty value is sent. For example, an empty time zone
     * is skipped, but longValidDays still gets its own check.
     */
    public static void makeParameter(Properties properties, int requestMode) {
        int mode = FloatingLicenseManager.mode;
        properties.put("mode", "" + requestMode);
        properties.put("productName", "MIBBrowser");
        String clientID = getClientID();
        String machineName = getMachineName();
        String version = getVersion();
        String platform = getPlatform();
        String timeZone = getTimeZone();
        String longValidDays = FloatingLicenseManager.getLongValidDays();
        // length holds the length of the value tested by the next block; each block tests it, then
        // loads the length of the following value.
        int length = clientID.length();
        if (mode == 0) {
            if (length > 0) {
                properties.put("clientID", clientID);
            }
            length = machineName.length();
        }

        if (mode == 0) {
            if (length > 0) {
                properties.put("machineName", machineName);
            }
            length = version.length();
        }

        if (mode == 0) {
            if (length > 0) {
                properties.put("version", version);
            }
            length = platform.length();
        }

        if (mode == 0) {
            if (length > 0) {
                properties.put("platform", platform);
            }
            length = timeZone.length();
        }

        if (mode == 0) {
            if (length > 0) {
                properties.put("timeZone", timeZone);
            }
            if (mode != 0) {
                return;
            }
            length = longValidDays.length();
        }

        // longValidDays comes from the manager and is added only when non-empty.
        if (length > 0) {
            properties.put("longValidDays", longValidDays);
        }
    }

    public static String getVersion() {
        // Parsing "15" gives 15.0, and the cast to int drops the fraction, so the result is "15".
        float version = Float.parseFloat("15");
        int majorVersion = (int)version;
        return "" + majorVersion;
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getPlatform() {
        String platform = System.getProperty("os.name");
        // With mode 0, a missing os.name becomes "", so makeParameter can call length() without a
        // NullPointerException.
        if (FloatingLicenseManager.mode == 0) {
            platform = platform == null ? "" : System.getProperty("os.name");
        }

        return platform;
    }

    public static String getMachineName() {
        // Returns the user.name property, not a host name, even though it is sent as machineName.
        String machineName = System.getProperty("user.name");
        if (FloatingLicenseManager.mode == 0) {
            machineName = machineName == null ? "" : System.getProperty("user.name");
        }

        return machineName;
    }

    public static String getClientID() {
        String clientID = _clientID;
        if (FloatingLicenseManager.mode == 0) {
            if (_clientID == null) {
                // The ID has the form user name, "@", MAC address. It is computed only once, on
                // the first call.
                _clientID = System.getProperty("user.name") + "@" + getMac();
            }

            clientID = _clientID;
        }

        return clientID;
    }

    public static String getMac() {
        return MacAddressUtil.getMacAddress();
    }
}
