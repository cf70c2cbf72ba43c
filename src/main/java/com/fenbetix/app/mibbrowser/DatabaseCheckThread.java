/*
 * Runs a startup check in its own thread: it initializes the cipher, waits one second, and ends
 * the process if the database is already in use. If checkDB then returns an error message, it asks
 * whether to delete the old database file and exit.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.db.Database;
import com.fenbetix.snmp.InitState;

import javax.swing.JOptionPane;

final class DatabaseCheckThread extends Thread
{
    @Override
    public void run()
    {
        boolean flag = ObfuscationFlags.debugMode;
        try
        {
            InitState.initCipher();
            Thread.sleep(1000);

            boolean isDBInUse = Database.isDBInUse();
            // With debugMode off, an in-use database shows an error and exits with status 1. With
            // debugMode set, the process exits at once, with status 1 if the database is in use
            // and 0 otherwise.
            if(!flag) {
                if (isDBInUse) {
                    JOptionPane.showMessageDialog(null, "Database is in use.", "Error", JOptionPane.ERROR_MESSAGE);
                    System.exit(1);
                }
            }
            else
                System.exit(isDBInUse? 1:0);

            // A non-null result is an error message that is shown to the user.
            String error = Database.checkDB();
            if (error != null)
            {
                int ret = JOptionPane.showConfirmDialog(MainFrame.getFrame(),
                        error + "\nDelete old database then exit?\n (If so, all existing monitors will be lost.)",
                        "Error", JOptionPane.YES_NO_OPTION);
                // Answering No returns and lets the program continue. Yes deletes the database
                // file and exits with status 1. With debugMode set, the dialog's return value
                // becomes the exit status.
                if(!flag) {
                    if (ret != JOptionPane.YES_OPTION)
                        return;

                    Database.deleteDBFile();
                    ret = 1;
                }
                System.exit(ret);
            }
        }
        catch (Exception e)
        {
        }
    }
}
