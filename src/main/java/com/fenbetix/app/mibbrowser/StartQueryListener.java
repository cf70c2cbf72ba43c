/*
 * Starts a GraphPaneLoader for the panel's agent properties and OIDs, then disposes the panel. If
 * the new-pane radio button is selected, the loader opens a new graph pane; otherwise the text of
 * the graph-pane combo's selected item names the target. The address combo from AddressComboHolder
 * is passed to the loader in both cases.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

class StartQueryListener
    implements ActionListener {
    final CheckBoxPanel panel;

    StartQueryListener(CheckBoxPanel checkboxpanel) {
        panel = checkboxpanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        boolean debugMode = ObfuscationFlags.debugMode;
        // selection starts as the radio button and is replaced by the combo's chosen item before
        // its text is used below.
        Object selection = CheckBoxPanel.getNewPaneRadio(panel);
        if (!debugMode) {
            if (((JRadioButton) selection).isSelected()) {
                GraphPaneLoader graphPaneLoader = new GraphPaneLoader(
                    AddressComboHolder.getAddressCombo(),
                    CheckBoxPanel.getAgentProperties(panel),
                    CheckBoxPanel.getOids(panel));
                graphPaneLoader.start();
                if (!debugMode) {
                    panel.dispose();
                    return;
                }
            }
            selection = CheckBoxPanel.getGraphPaneCombo(panel).getSelectedItem();
        }
        // The chosen pane's toString text is passed to the loader as the target pane.
        String action = selection.toString();
        GraphPaneLoader graphPaneLoader = new GraphPaneLoader(
            AddressComboHolder.getAddressCombo(),
            null,
            action,
            CheckBoxPanel.getAgentProperties(panel),
            CheckBoxPanel.getOids(panel));
        graphPaneLoader.start();
        panel.dispose();
    }
}
