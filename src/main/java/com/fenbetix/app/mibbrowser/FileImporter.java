/*
 * Lets the user pick one file and passes its path to the subclass's doImport. On Mac a native
 * FileDialog is used and the path is built from its directory plus the file name. Elsewhere a
 * files-only JFileChooser with an ImportFileFilter is shown over the parent panel. Cancelling
 * either dialog with debugMode off leaves the path null, and doImport is not called.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.FileDialog;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import com.fenbetix.util.FileChooserFactory;

public abstract class FileImporter
{
    private JPanel _parent;

    public FileImporter (JPanel parent)
    {
        this._parent = parent;
    }

    /**
     * Called only with a non-null path.
     */
    public abstract void doImport (String fileName);

    public void importFromFile ()
    {
        JFileChooser chooser;
        String file = null;

        boolean flag = ObfuscationFlags.debugMode;

        if (MainFrame.IS_MAC) {
            FileDialog fileDialog = FileChooserFactory.createFileChooser(
                    MainFrame.getFrame(), false);
            fileDialog.setVisible(true);

            file = fileDialog.getFile();
            // A null name means the dialog was cancelled. Otherwise the directory string is
            // prefixed exactly as returned, with no separator added by this code.
            if(!flag){
                if (file == null)
                    return;
                else
                    file = fileDialog.getDirectory() + file;
            }
        }
        else
        {
            JFileChooser aChooser=  FileChooserFactory.createJFileChooser();
            chooser = aChooser;
            chooser.setDialogType(JFileChooser.OPEN_DIALOG);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setDialogTitle("Import From File");
            chooser.setSize(400, 300);
            chooser.setFileFilter(new ImportFileFilter(this));

            aChooser = chooser;
            // With debugMode set, no dialog is shown and the chooser's current selection is read
            // directly.
            if(flag) {
                file = aChooser.getSelectedFile().getAbsolutePath();
            }
            else {
                if (aChooser.showOpenDialog(_parent) == JFileChooser.APPROVE_OPTION) {
                    chooser = aChooser;
                    file = chooser.getSelectedFile().getAbsolutePath();
                }
            }
        }

        if (file != null)
            doImport(file);
    }

}
