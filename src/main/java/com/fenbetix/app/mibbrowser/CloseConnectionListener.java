/*
 * Closes the trap receiver window when its action fires. With debugMode off, a missing window is
 * skipped, and any exception is logged rather than passed on to the event thread.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.fenbetix.util.Logger2;

class CloseConnectionListener
  implements ActionListener
{
  final TrapReceiverPanel holder;

  CloseConnectionListener(TrapReceiverPanel panel)
  {
    this.holder = panel;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      if ((ObfuscationFlags.debugMode) || (TrapReceiverPanel.getTrapdWindow() != null)) {
        TrapReceiverPanel.getTrapdWindow().close();
      }
    } catch (Exception ex) {
      Logger2.error(ex);
    }
  }
}
