/*
 * Copies a child process's standard error into the owning MibGenDialog's result area, line by
 * line, adding a newline after each line.
 */
package com.fenbetix.mibgen.gui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class ErrorReaderThread extends Thread
{
    Process proc;
    private final MibGenDialog owner;

    ErrorReaderThread(MibGenDialog _owner, Process proc)
    {
        owner = _owner;
        this.proc = proc;
    }

    @Override
    public void run()
    {   
        // Read once at start; in demo mode the loop returns after the first line.
        boolean isEval = MainFrameHolder.demoMode;

        // An IOException ends the thread silently, keeping whatever text was already appended.
        try
        {
            BufferedReader reader = new BufferedReader(new
                 InputStreamReader( proc.getErrorStream()));	
            String s;
            while ((s = reader.readLine()) != null)
            {
                owner._resultArea.append(s);
                owner._resultArea.append("\n");

                if (isEval)
                {
                    return;
                }
            }

        } catch (IOException e)
        {
        }        
    }
}
