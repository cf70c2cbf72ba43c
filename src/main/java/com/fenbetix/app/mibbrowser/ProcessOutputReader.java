/*
 * Background thread that drains a child Process's output. It reads standard output line by line,
 * then standard error, passing each trimmed non-empty line to a StringHandler. Another thread can
 * call exit() to stop reading and wait2() to block until the reader ends or a timeout passes; run
 * always finishes with notifyAll on this object.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

class ProcessOutputReader extends Thread {
    private Process _process;
    private StringHandler _hander;
    /**
     * Checked after each line in both loops. After exit(), the output loop stops at the current
     * line and the error loop handles at most one more line.
     */
    private boolean _toExit = false;

    public ProcessOutputReader(Process p, StringHandler handler) {
        this._process = p;
        _hander = handler;
    }

    public void exit() {
        this._toExit = true;
    }

    /**
     * Waits on this object's monitor for up to the given milliseconds, waking early when run
     * finishes; 0 waits until notified. A notifyAll that happened before the call is not
     * remembered, so the full timeout then elapses.
     */
    public synchronized void wait2(int millisecond) {
        try {
            wait(millisecond);
        } catch (Exception ex) {
        }
    }

    public void run() {
        boolean D = ObfuscationFlags.debugMode;
        BufferedReader reader = null;
        try {
            InputStream is = _process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            String line = null;
            // Standard output is read to end of stream first, so error lines reach the handler
            // only after the process closes its output.
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int len = line.length();
                if (D) {
                    if (len > 0)
                        break;
                    continue;
                }
                if (len > 0) {
                    _hander.handle(line);
                }
                if (_toExit) {
                    break;
                }
            }
            reader.close();
            reader = null;
            is = _process.getErrorStream();
            isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int len = line.length();
                if (D) {
                    if (len > 0)
                        break;
                    continue;
                }
                if (len > 0) {
                    _hander.handle(line);
                }
                if (_toExit) {
                    break;
                }
            }
        } catch (IOException ex) {
            // An I/O error is shown in a modal dialog from this background thread, then logged.
            JOptionPane.showMessageDialog(MainFrame.getFrame(), ex.toString(), MibBrowserUtil.getString("Error"),
                    JOptionPane.ERROR_MESSAGE);
            Logger2.error(ex);
        } finally {
            try {
                if (D || reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
            }
            // Notifying inside finally wakes wait2 callers whether reading ended normally or
            // through an exception.
            synchronized (this) {
                notifyAll();
            }
        }
    }
}
