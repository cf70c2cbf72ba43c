/*
 * Action listener that disposes the ColorSettingsDialog it was built with whenever the action
 * fires, closing that window.
 */
package com.fenbetix.app.mibbrowser.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClosePaneListener implements ActionListener {
    final ColorSettingsDialog this$0;

    ClosePaneListener(ColorSettingsDialog colorSettingsDialog) {
        this.this$0 = colorSettingsDialog;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent actionEvent) {
        this.this$0.dispose();
    }
}
