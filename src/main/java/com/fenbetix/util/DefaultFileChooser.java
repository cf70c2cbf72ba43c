package com.fenbetix.util;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * File chooser of the application. The directory of an approved selection becomes the start
 * directory of the next chooser made by FileChooserFactory. If the look and feel's chooser UI
 * fails to install, the Metal one is used, now and for every later chooser.
 */
public class DefaultFileChooser extends JFileChooser
{
    public DefaultFileChooser()
    {
    }

    public DefaultFileChooser(String dir)
    {
        super(dir);
    }

    public void updateUI()
    {
        if (!FileChooserFactory.getUseMetal())
        {
            try
            {
                // updateUI also runs inside the JFileChooser constructor, so a failure switches
                // even the first chooser to Metal.
                super.updateUI();
                return;
            }
            catch (RuntimeException e)
            {
                Logger2.error(e);
                // The flag makes later choosers skip the failing UI and go straight to Metal.
                FileChooserFactory.setUseMetal(true);
            }
        }
        setUI(new MetalFileChooserUI(this));
    }

    public void approveSelection()
    {
        // The directory is saved before super fires the approve action, so it is stored before any
        // approve listener runs.
        rememberDirectory();
        super.approveSelection();
    }

    /**
     * Stores the current directory for the next chooser.
     */
    protected void rememberDirectory()
    {
        File dir = getCurrentDirectory();
        if (dir != null)
            FileChooserFactory.setLastDirectory(dir.getAbsolutePath());
    }
}
