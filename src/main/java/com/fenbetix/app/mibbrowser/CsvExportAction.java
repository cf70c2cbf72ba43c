/*
 * Abstract save-as-CSV action: subclasses supply an optional comment line and the rows, and
 * actionPerformed asks for a target file, then calls writeToFile, which writes through opencsv's
 * CSVWriter. On macOS a native AWT FileDialog picks the file; elsewhere a Swing JFileChooser with
 * a CSV filter does. The static writeInforIntoFile exports an SnmpTable directly, writing a header
 * row of column names, then each row with the HTML colour markup stripped from its cells.
 */
package com.fenbetix.app.mibbrowser;

import au.com.bytecode.opencsv.CSVWriter;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.StringUtil;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public abstract class CsvExportAction implements ActionListener {

    /**
     * Returns the first line to write, or null to write none.
     */
    protected abstract String[] getCommentLine();

    /**
     * Gives the cells for a row from 0 to getRowCount()-1; returning null skips that row.
     */
    protected abstract String[] getRow(int row);

    protected abstract int getRowCount();

    public void actionPerformed(ActionEvent evt) {
        boolean D = ObfuscationFlags.debugMode;
        String fileName = null;
        // FileDialog returns only the bare file name, so the directory is prefixed to it; a
        // cancelled dialog returns null and ends the action.
        if (MainFrame.IS_MAC) {
            FileDialog fileChooser = FileChooserFactory.createFileChooser(MainFrame.getFrame(), true);
            fileChooser.setVisible(true);
            fileName = fileChooser.getFile();
            if (!D) {
                if (fileName != null) {
                    fileName = fileChooser.getDirectory() + fileName;
                } else {
                    return;
                }
            }
        } else {
            CsvExportFileFilter filter = new CsvExportFileFilter(this);
            JFileChooser chooser = FileChooserFactory.createJFileChooser();
            // Preselects "*.CSV" only as a name hint; the chosen path is used as given, with no
            // extension appended.
            chooser.setSelectedFile(new File("*.CSV"));
            chooser.setFileFilter(filter);
            if (D || chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                fileName = file.getAbsolutePath();
            }
        }
        if (fileName != null) {
            try {
                writeToFile(fileName);
            } catch (IOException e) {
                // Write failures are shown to the user in a message dialog holding the exception.
                JOptionPane.showMessageDialog(null, e);
            }
        }
    }

    public void writeToFile(String fileName) throws IOException {
        boolean D = ObfuscationFlags.debugMode;
        // An existing file is overwritten; closing the CSVWriter at the end flushes and closes
        // this FileWriter too.
        FileWriter resultWriter = new FileWriter(fileName);
        CSVWriter csvWriter = new CSVWriter(resultWriter);
        String[] comment = this.getCommentLine();
        if (comment != null) {
            csvWriter.writeNext(comment);
        }

        int totalRows = this.getRowCount();

        for (int i = 0; i < totalRows; i++) {
            String[] cells = this.getRow(i);
            if (D)
                return;
            if (cells != null) {
                csvWriter.writeNext(cells);
            }
        }
        csvWriter.close();
    }

    public static void writeInforIntoFile(SnmpTable table, String fileName) throws IOException {
        boolean D = ObfuscationFlags.debugMode;
        FileWriter resultWriter = null;
        CSVWriter csvWriter = null;
        resultWriter = new FileWriter(fileName);
        csvWriter = new CSVWriter(resultWriter);

        int totalCols = table.getColumnCount();
        int totalRows = table.getRowCount();

        // Title row
        String[] nextLine = new String[totalCols];
        for (int i = 0; i < totalCols; i++) {
            // Only the blue-font opening tag is removed from column names for the title row.
            nextLine[i] = StringUtil.replaceString(table.getColumnName(i), "<html><font color=blue>", "");
            if (D)
                break;
        }
        csvWriter.writeNext(nextLine);
        nextLine = new String[totalCols];

        for (int i = 0; i < totalRows; i++) {
            if (D)
                return;
            for (int n = 0; n < totalCols; n++) {
                Object obj = table.getValueAt(i, n);
                if (obj != null) {
                    // Cell text loses the blue, red and green font openers and "</font>", so
                    // "<html><font color=red>up</font>" becomes "up".
                    nextLine[n] = StringUtil.replaceString(
                            StringUtil.replaceString(
                                    StringUtil.replaceString(
                                            StringUtil.replaceString(obj.toString(), "<html><font color=blue>", ""),
                                            "<html><font color=red>", ""),
                                    "<html><font color=green>", ""),
                            "</font>", "");
                }
                obj = null;
            }
            csvWriter.writeNext(nextLine);
        }
        csvWriter.close();
    }
}
