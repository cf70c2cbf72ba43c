/*
 * File-chooser filter that accepts directories, so the user can navigate, and files whose names
 * end in ".png", matched case-sensitively.
 */
package com.fenbetix.app.mibbrowser;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

class PngFileFilter extends FileFilter {

    final GraphPane this$0;

    PngFileFilter(GraphPane this$0) {
        this.this$0 = this$0;
    }

    public boolean accept(File f) {
        boolean tmpAccept = false;

        try {
            tmpAccept = f.isDirectory() || f.getName().endsWith(".png");
        } catch (Exception ex) {
            // Any exception from the file checks is shown in a dialog, and the file is then
            // rejected.
            JOptionPane.showMessageDialog(this.this$0.getRootPane().getParent(),
                    ex);

        }

        return tmpAccept;
    }

    public String getDescription() {
        return ".png";
    }
}
