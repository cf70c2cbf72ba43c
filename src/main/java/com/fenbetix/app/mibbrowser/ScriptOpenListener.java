/*
 * Runs a script file on a background DoItThread. When the listener is built with a path, that file
 * runs straight away. When it is built with null, a file dialog opens in the scripts folder under
 * the application home, or in the home itself if that folder is missing. The chosen file is kept,
 * so later actions rerun it without asking. Before each run the file is added to the
 * recent-scripts list and the recent-scripts menu is rebuilt.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class ScriptOpenListener implements ActionListener
{
    private String _scriptFile;

    public ScriptOpenListener(String scriptFile)
    {
        this._scriptFile = scriptFile;
    }

    public void actionPerformed(ActionEvent e)
    {
        boolean debugMode = ObfuscationFlags.debugMode;
        String scriptPath = this._scriptFile;
        if (debugMode || scriptPath == null) {
            if (!debugMode) {
                scriptPath = MibBrowserUtil.getAppHomeDirectory() + File.separator + "scripts";
            }
            File parent = new File(scriptPath);
            if (!debugMode && !parent.exists())
                parent = new File(MibBrowserUtil.getAppHomeDirectory());

            String path = parent.getAbsolutePath();
            Frame f = MainFrame.getFrame();
            Image img = f.getIconImage();
            FileDialog fd = FileChooserFactory.createFileChooser(f, false, false);
            fd.setIconImage(img);
            fd.setDirectory(path);
            fd.setVisible(true);
            String file = fd.getFile();
            if (!debugMode) {
                // Cancelling the dialog leaves getFile null, so nothing is stored, recorded or
                // run.
                if (file == null) {
                    return;
                }
                file = fd.getDirectory() + file;
            }
            this._scriptFile = (file);
        }
        MibBrowserUtil.addRecentScriptFile(new File(this._scriptFile).getAbsolutePath());
        ActionHelper.createRecentScriptsMenu(MibBrowserUtil.getRecentScriptFiles());
        String scriptFile = this._scriptFile;
        // The script's folder plus a separator: for "/home/u/scripts/a.txt" this gives
        // "/home/u/scripts/".
        String path = new File(this._scriptFile).getParent() + File.separator;
        // The script runs on its own thread, with its folder passed as the working path; "save"
        // joins a bare file name directly to it.
        new DoItThread(this, path, scriptFile).start();
    }
}
