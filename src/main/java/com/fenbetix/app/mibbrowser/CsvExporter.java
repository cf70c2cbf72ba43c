/*
 * Writes a list of rows to a CSV file with opencsv's CSVWriter, logging the error and returning
 * false when opening or writing the file throws an IOException.
 */
package com.fenbetix.app.mibbrowser;

import au.com.bytecode.opencsv.CSVWriter;
import com.fenbetix.util.Logger2;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class CsvExporter {
    public CsvExporter() {
        super();
    }

    /**
     * Returns true only after writeAll and close both complete; dataList is passed straight to
     * writeAll, so its elements must be the row arrays that method expects.
     */
    public static boolean writeCSV(String fileName, List dataList) {
        CSVWriter csv = null;
        try {
            FileWriter fwriter = new FileWriter(fileName);
            csv = new CSVWriter(fwriter);
            csv.writeAll(dataList);
            csv.close();
        } catch (IOException cnffe) {
            Logger2.error("Cannot create CSV", cnffe);
            return false;
        }
        return true;
    }
}
