/*
 * Reports a failed MIB load in an information dialog over the main frame, naming the file and
 * putting the error text on a new line. Being a Runnable, it can be queued to run later, for
 * example on the Swing event thread.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

final class MibLoadWarning implements Runnable {
    MibLoadWarning(String str, String text) {
        fileName = str;
        this.text = text;
    }

    @Override
    public void run() {
        JOptionPane.showMessageDialog(MainFrame.getFrame(),
                "MIB (" + fileName + ") was not loaded successfully. Error:\n" + this.text,
                MibBrowserUtil.getString("Warning"),
                JOptionPane.INFORMATION_MESSAGE);
    }
    /**
     * Both values are fixed at construction and are read only when run builds the message.
     */
    final String fileName;
    final String text;
}
