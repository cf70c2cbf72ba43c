/*
 * Starts a GET by passing the "get" operation name to the browser panel's static action
 * dispatcher.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Performs a GET operation.
 */
final class GetAction implements ActionListener {
    public void actionPerformed(ActionEvent ev) {
        BrowserPanel.goAction("get");
    }
}
