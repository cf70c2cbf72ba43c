package com.fenbetix.util;

import java.awt.FileDialog;
import java.awt.Frame;

/**
 * The platform's file dialog, opened at dir (or the platform default when null). When a file is
 * chosen, its directory becomes the start directory of the next chooser.
 */
public class NativeFileDialog extends FileDialog
{
    public NativeFileDialog(Frame parent, String dir)
    {
        super(parent);
        // With a null dir the dialog keeps the platform's start directory.
        if (dir != null)
            setDirectory(dir);
    }

    /**
     * Hiding the dialog never records a directory.
     */
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        // The dialog is modal, so on return from showing it the choice is known.
        if (b && getFile() != null && getDirectory() != null)
            FileChooserFactory.setLastDirectory(getDirectory());
    }
}
