/*
 * Runs an external command on its own thread: it clears the dialog's result area, starts the
 * process, starts threads that copy its output and error streams, waits for the process to exit
 * and reports the exit code. The static MibGenDialog._process holds the running process, so a
 * newer run destroys the older one.
 */
package com.fenbetix.mibgen.gui;

import com.fenbetix.util.Logger2;

class ProcessRunnerThread extends Thread
{
    String cmd;
    MibGenDialog dlg;
    String action;
    String[] args;
    private final MibGenDialog owner;

    ProcessRunnerThread(MibGenDialog _owner, MibGenDialog _dlg, String _action, String _cmd)
    {
        owner = _owner;
        cmd = _cmd;
        dlg = _dlg;
        action = _action;
    }

    @Override
    public void run()
    {
        try
        {
            int ret = 0;
            dlg._resultArea.setText("");
            dlg._resultArea.append(action + " starts up ...\n");
            Process process= null;
            Process tmpProcess= null;

            if (cmd != null)
                process = Runtime.getRuntime().exec(cmd);
            else
                process = Runtime.getRuntime().exec(args);

            // Outside demo mode this is reassigned to the new process; waitFor is called on
            // whatever it holds.
            tmpProcess = MibGenDialog._process;

            if (!MainFrameHolder.demoMode)
            {
                // The earlier process is destroyed before the new one is recorded, so both do not
                // keep running side by side.
                if (tmpProcess != null)
                {
                    // close previous process
                    MibGenDialog._process.destroy();
                }

                MibGenDialog._process = process;
                OutputReaderThread reader = new OutputReaderThread(owner, process);
                reader.start();
                ErrorReaderThread errReader = new ErrorReaderThread(owner, process);
                errReader.start();
                tmpProcess = process;
            }

            // Blocks this worker thread, not the event thread, until the process exits; the exit
            // code goes into the finish line.
            ret = tmpProcess.waitFor();
            owner._resultArea.append("\n"+ action+ " finished (" + ret + ")\n");

            // reset status
            MibGenDialog._process = null;

        } catch (Exception e)
        {
            // Any failure from exec or waitFor is logged, and no finish line is appended.
            Logger2.error(e);
        }

    }
}
