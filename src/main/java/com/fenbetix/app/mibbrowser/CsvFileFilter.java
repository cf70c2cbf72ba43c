/*
 * File chooser filter that shows directories and files whose names end in .csv.
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class CsvFileFilter extends FileFilter {
    final Object owner;

    CsvFileFilter(Object owner) {
        this.owner = owner;
    }

    public boolean accept(File file) {
        boolean debug = ObfuscationFlags.debugMode;
        boolean accepted = file.isDirectory();
        if (!debug) {
            if (accepted) {
                return true;
            }

            // Lowercasing the name lets DATA.CSV match as well as data.csv.
            String name = file.getName().toLowerCase();
            accepted = name.endsWith(".csv");
            if (accepted) {
                return true;
            }
        }

        // Directories are accepted before any name check, so the user can still move through
        // folders.
        return accepted;
    }

    public String getDescription() {
        return "CSV File";
    }
}
