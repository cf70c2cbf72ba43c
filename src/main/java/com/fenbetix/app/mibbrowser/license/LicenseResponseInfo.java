/*
 * Turns a license server response code into a message shown in a JOptionPane titled "Floating
 * License Info". The other overload shows a message and type chosen by the caller. With mode 0,
 * each case sets its text and breaks. Code 0 is shown as an information message and every other
 * code as an error. Codes without a case, such as 6, get "Unknow exception".
 */
package com.fenbetix.app.mibbrowser.license;

import com.fenbetix.app.mibbrowser.MainFrame;

import javax.swing.JOptionPane;

public class LicenseResponseInfo {
    public LicenseResponseInfo() {
    }

    public static void showResponseInfoDialog(String message, int messageType) {
        JOptionPane.showMessageDialog(MainFrame.getFrame(), message, "Floating License Info", messageType);
    }

    // Shows the message belonging to a license server response code
    public static void showResponseInfoDialog(int responseCode) {
        String msg = "Unknow exception";
        // 0 is JOptionPane.ERROR_MESSAGE; only the success case switches it to 1,
        // INFORMATION_MESSAGE.
        int messageType = 0;
        String title = "Floating License Info";
        int mode = FloatingLicenseManager.mode;

        switch(responseCode) {
        case -1:
            msg = "Server no response";
            if (mode == 0) {
                break;
            }

        case 0:
            msg = "Requesting license succeeded";
            messageType = 1;
            if (mode == 0) {
                break;
            }

        case 1:
            msg = "Product name not match";
            if (mode == 0) {
                break;
            }

        case 2:
            msg = "No more license can be assign";
            if (mode == 0) {
                break;
            }

        case 3:
            msg = "Invalid license";
            if (mode == 0) {
                break;
            }

        case 4:
            msg = "Duplicate named user";
            if (mode == 0) {
                break;
            }

        case 5:
            msg = "Named user not registered yet";
            if (mode == 0) {
                break;
            }

        // No case exists for 6, so a response code of 6 reaches the default message.
        case 7:
            msg = "Named user is in black list";
            if (mode == 0) {
                break;
            }

        case 8:
            msg = "Long-term license already exists";
            if (mode == 0) {
                break;
            }

        case 9:
            msg = "License version not match";
            if (mode == 0) {
                break;
            }

        case 10:
            msg = "Floating license server is not running";
            if (mode == 0) {
                break;
            }

        case 11:
            msg = "Couldn't add named user who was just deleted.";
            if (mode == 0) {
                break;
            }

        default:
            msg = "Unknow exception";
        }

        JOptionPane.showMessageDialog(MainFrame.getFrame(), msg, title, messageType);
    }
}
