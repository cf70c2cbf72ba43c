/*
 * Ends the program when a window is closing, running MainFrameHolder's exit preparation before
 * System.exit.
 */
package com.fenbetix.mibgen.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnWindowCloseAdapter extends WindowAdapter
  {
    @Override
    public void windowClosing(WindowEvent we)
    {
        MainFrameHolder.prepareForExit();
        System.exit(0);
    }
  }
