/*
 * Writes a CSV header of "Date-Time" followed by the connector's names, then lets the caller build
 * each data row with writeTime, one writeValue per column and writeNewline. The writer is opened
 * by initFileWriter, which writeName calls, and the row methods silently skip while it is null.
 * Output goes to standard output, to the named file, or, when no name is given, to a temporary
 * file named after the current millisecond count. roll moves to the next numbered file name and
 * writes the header again, stop closes the writer, and close also deletes the temporary file.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;
import java.util.List;

/**
 * Writes polled values as CSV rows to a file or to stdout.
 * Also the class has methods for file rolling
 */
class CsvFileWriter {

    /**
     * Supplies the header column names; when null, writeName returns before opening any writer.
     */
    SnmpConnector _connector;

    private Writer _out;

    private File _tempFile;

    private boolean _useStdout = false;

    public CsvFileWriter(SnmpConnector connector, String file) {
        this(connector, file, false);
    }

    public CsvFileWriter(SnmpConnector connector, String file, boolean useStdOut) {
        this._connector = connector;
        this._file = file;
        this._useStdout = useStdOut;
    }

    /**
     * Closes and forgets the writer, so later row writes are skipped; in stdout mode the wrapped
     * System.out is left open.
     */
    public void stop() {
        if (_useStdout) {
            return;
        }
        try {
            if (_out != null) {
                _out.close();
            }
            _out = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike stop, this leaves _out set, and it removes the temporary file when one was created.
     */
    public void close() {
        if (_useStdout) {
            return;
        }
        try {
            if (_out != null) {
                _out.close();
            }

            if (_tempFile == null) {
                return;
            }
            _tempFile.delete();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //switches to a new numbered file and writes out the header again
    public void roll() throws IOException {
        if (_useStdout) {
            return;
        }
        if (_out == null) {
            return;
        }
        // Name trace: "out.csv" has no underscore and becomes "out.csv_1"; "out_1" becomes
        // "out_2"; "my_out.csv" has the non-numeric suffix "out.csv", so parsing throws and it
        // becomes "my_out.csv_1".
        int pos = _file.lastIndexOf("_");

        if (pos < 0) {
            _file = _file + "_1";
        }
        else {
            String numberPart = _file.substring(pos + 1);
            int val = 1;
            try {
                val = Integer.parseInt(numberPart);
                val++;
                _file = _file.substring(0, pos + 1) + val;
            } catch (Exception e) {
                _file = _file + "_1";
            }
        }

        System.out.println("To roll, new file:" + _file);
        _out = new FileWriter(_file);
        writeName();
    }

    public String getTempFilePath() {
        return _tempFile.getAbsolutePath();
    }

    public boolean tempFileExists() {
        if (_tempFile == null) {
            return false;
        }
        return _tempFile.exists();
    }

    //creates FileWriter based on CSV output file name
    public void initFileWriter() throws IOException {
        com.fenbetix.util.Logger2.info("In CsvFileWriter.initFileWriter. use stdout:" + _useStdout + "; file:" + _file);
        if (_useStdout) {
            _out = new PrintWriter(System.out);
            return;
        }
        //no output file given: write to a temporary file named after the current time
        if (_file == null) {
            String tmpDir = MibBrowserUtil.getTempDirectory();

            String tmpFile = tmpDir + File.separator + System.currentTimeMillis() + ".csv";
            _tempFile = new File(tmpFile);
            _out = new FileWriter(_tempFile);
            return;
        }

        _out = new FileWriter(_file);
    }

    public void writeName() throws IOException {
        if (_connector == null) {
            return;
        }
        initFileWriter();

        List names = _connector.getNames();

        _out.write("Date-Time");
        _out.write(",");

        int fixedCount = names.size();

        for (int i = 0; i < fixedCount; i++) {
            String colName = names.get(i).toString();
            _out.write(colName);

            // Commas go only between names, so three names a, b, c give the header
            // "Date-Time,a,b,c".
            int lastPos = fixedCount - 1;
            if (i < lastPos) {
                _out.write(",");
            }
        }
        _out.write("\r\n");
        _out.flush();
    }

    public void writeTime(Date time) throws IOException {
        if (_out == null) {
            return;
        }

        // The timestamp leads each row and is always followed by a comma, lining it up with the
        // Date-Time header column.
        String sTime = GraphPane.DATE_FORMAT.format(time);
        _out.write(sTime);
        _out.write(",");
        _out.flush();
    }

    public void writeNewline() throws IOException {
        if (_out == null) {
            return;
        }
        _out.write("\r\n");
        _out.flush();
    }

    public void writeValue(String val, int i, int j) throws IOException {
        if (_out == null) {
            return;
        }
        _out.write(val);
        // i is the column index and j the column count; with j = 3, commas follow columns 0 and 1
        // but not column 2, so the row ends without a trailing comma.
        int last = j - 1;
        if (i < last) {
            _out.write(",");
        }
        _out.flush();
    }


    /**
     * Current output path; null selects the temporary file, and roll replaces it with the next
     * numbered name.
     */
    String _file;

}
