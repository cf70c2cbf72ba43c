/*
 * Listener that forwards every action event to find() on the TreeRootNode it was built with.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindActionListener implements ActionListener {
    final TreeRootNode owner;

    FindActionListener(TreeRootNode owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.find();
    }
}
