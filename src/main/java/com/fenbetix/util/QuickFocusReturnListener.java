/*
 * Times the gap between a frame gaining and losing focus with two wall-clock readings, and raises
 * the frame when that gap is under 100 ms.
 */
package com.fenbetix.util;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

/**
 * Brings the frame back to front if it loses focus right after gaining it.
 */
class QuickFocusReturnListener implements WindowFocusListener
{
    long start;
    long end;
    final JFrame frame;
    final TabCloseNotifier outer;

    QuickFocusReturnListener(TabCloseNotifier o, JFrame f)
    {
        outer = o;
        frame = f;
    }

    public void windowGainedFocus(WindowEvent e)
    {
        start = System.currentTimeMillis();
    }

    public void windowLostFocus(WindowEvent e)
    {
        end = System.currentTimeMillis();
        long interval = end - start;
        if (!MibBrowserUtil.altFlow)
        {
            if (interval < 100)
            {
                frame.toFront();
            }
            // The listener unregisters itself on its first focus loss, whether or not the frame
            // was raised, so it acts only once per registration.
            frame.removeWindowFocusListener(this);
        }
    }
}
