/*
 * File chooser filter that shows only names ending in the exact, case-sensitive ".csv" suffix, so
 * "DATA.CSV" is hidden.
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

class CsvFileFilter3 extends FileFilter {

    public boolean accept(File f) {
        boolean accept = false;
        try {
            accept = f.getName().endsWith(".csv");
        } catch (Exception ex) {
            // Any exception while reading the name is shown in a message dialog over the graph
            // pane's root parent, and the file is rejected.
            JOptionPane.showMessageDialog(owner.getRootPane().getParent(), ex);
        }
        return accept;
    }

    public String getDescription() {
        return "CSV File";
    }

    final GraphPane owner;

    CsvFileFilter3(GraphPane graphpane1) {
        owner = graphpane1;
    }
}
