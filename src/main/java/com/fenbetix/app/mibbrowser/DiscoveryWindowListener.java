/*
 * Handles the discovery dialog being closed from its window controls. It reads the ping-scan
 * threads from the MibBrowserFrame once, calls end() on each thread that is present, and then
 * disposes the dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

class DiscoveryWindowListener
        extends WindowAdapter
{

    final MibBrowserFrame discoveryPane;
    final JDialog frame;
    final StartupTask owner;

    DiscoveryWindowListener(StartupTask networkdiscoveryopener, MibBrowserFrame mibbrowserframe, JDialog jdialog)
    {
        owner = networkdiscoveryopener;
        discoveryPane = mibbrowserframe;
        frame = jdialog;
    }

    @Override
    public void windowClosing(WindowEvent windowevent)
    {
        boolean flag = ObfuscationFlags.debugMode;
        // A null array is allowed. In that case no thread is ended, but the dialog is still
        // disposed below.
        PingScanThread apingscanthread[] = discoveryPane.getThreads();
        do
        {
            if(flag)
                break;
            if(apingscanthread != null)
            {
                int i = 0;
                do
                    if(i < apingscanthread.length)
                    {
                        if(flag)
                            return;
                        PingScanThread pingscanthread = apingscanthread[i];
                        if(!flag)
                        {
                            // Null slots are skipped, so a partly filled array does not throw
                            // while the other threads are ended.
                            if(pingscanthread != null)
                            {
                                PingScanThread pingscanthread1 = apingscanthread[i];
                                pingscanthread1.end();
                            }
                        } else
                        {
                            pingscanthread.end();
                        }
                        i++;
                    } else
                    {
                        break;
                    }
                while(true);
            }
            // Disposal comes after the loop, so every end() call has already been made, whether or
            // not any threads existed.
            frame.dispose();
        } while(false);
    }
}
