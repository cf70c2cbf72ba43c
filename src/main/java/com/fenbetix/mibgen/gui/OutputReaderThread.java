/*
 * Copies a child process's standard output into the owning MibGenDialog's result area, line by
 * line, adding a newline after each line.
 */
package com.fenbetix.mibgen.gui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class OutputReaderThread extends Thread
{
    Process proc;
    private final MibGenDialog owner;

    OutputReaderThread(MibGenDialog _owner, Process _proc)
    {
        owner = _owner;
        proc = _proc;
    }

    @Override
    public void run()
    {
        // Read once at start; in demo mode the loop returns after the first line.
        boolean isEval = MainFrameHolder.demoMode;
        // An IOException ends the thread silently, keeping whatever text was already appended.
        try
        {
            BufferedReader  reader = new BufferedReader(new
                    InputStreamReader( proc.getInputStream()));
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
