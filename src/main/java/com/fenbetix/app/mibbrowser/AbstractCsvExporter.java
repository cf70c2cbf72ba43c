/*
 * Exports rows supplied by a subclass to a CSV file the user chooses. exportToCSV pulls the list
 * from getCSVData and stops if it is null or empty. It asks for a path through a native FileDialog
 * on Mac or a Swing save chooser elsewhere, and appends ".csv" when needAddSuffix says the name
 * lacks it. It then passes the path and list to CsvExporter.writeCSV and shows an error dialog if
 * that returns false.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Component;
import java.awt.FileDialog;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import com.fenbetix.util.FileChooserFactory;

public abstract class AbstractCsvExporter
{
    private Component _parent;


    public AbstractCsvExporter(Component parent)
    {
        _parent = parent;
    }

    /**
     * Called to get the data to be exported to CSV. Override this method  extending this class.
     *
     * @see CsvExporter
     */
    public abstract List getCSVData();

    public boolean isSuffixAccessable(String suffix)
    {
        return suffix.trim().toLowerCase().equals("csv") ? true : false;

    }

    /**
     * Worked cases: "traps" has no dot, so it gets the suffix. "traps." has an empty text after
     * its last dot, so it also gets one. "traps.CSV" passes the trimmed, case-insensitive check
     * and is kept as is. "traps.txt" returns true and becomes "traps.txt.csv".
     */
    public boolean needAddSuffix(String thisFile)
    {
        if (!thisFile.contains("."))
        {
            return true;
        }

        int n = thisFile.lastIndexOf(".");

        String suffix1 = thisFile.substring(n + 1);
        if (suffix1 == null || suffix1.length() == 0)
            return true;

        if (isSuffixAccessable(suffix1))
            return false;
        return true;
    }

    public void exportToCSV()
    {
        List data = getCSVData();

        if (data == null) return;
        if (data.size() == 0) return;

        String fileName = null;
        if (MainFrame.IS_MAC)
        {
            FileDialog fc = FileChooserFactory.createFileChooser(MainFrame.getFrame(), true);
            fc.setVisible(true);
            fileName = fc.getFile();
            if (fileName == null)
                return;

            // getFile returns only the bare name, so the directory string is prefixed directly,
            // with no separator added here.
            fileName = fc.getDirectory() + fileName;
        }

        else
        {

            JFileChooser fc = FileChooserFactory.createJFileChooser();
            fc.setDialogType(JFileChooser.SAVE_DIALOG);
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setDialogTitle("Export to CSV File");
            fc.setSize(400, 300);
            fc.setFileFilter(new CsvFileFilter(this));


            if (fc.showSaveDialog(_parent) == JFileChooser.APPROVE_OPTION)
                fileName = fc.getSelectedFile().getAbsolutePath();
        }
        // Still null when the Swing chooser was cancelled or closed.
        if (fileName == null) return;


        boolean need = needAddSuffix(fileName);

        if (need)
        {
            fileName += ".csv";
        }

        if (!CsvExporter.writeCSV(fileName, data))
            JOptionPane.showMessageDialog(_parent, "Could not write to " + fileName, "Export to CSV File", JOptionPane.ERROR_MESSAGE);


    }

}
