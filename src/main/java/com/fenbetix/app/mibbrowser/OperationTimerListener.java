/*
 * Timer listener that animates the status bar during a device comparison. Each tick advances a
 * counter. Every fifth tick resets the counter to 0 and adds one to the count shown, which yields
 * messages such as "Comparing Devices ( please wait, <operation> 3... )".
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OperationTimerListener
  implements ActionListener
{
  private String _operation;
  private int tick = 0; private int second = 0;

  public OperationTimerListener(String operation) {
    this._operation = operation;
  }

  public void actionPerformed(ActionEvent e) {
    boolean x = ObfuscationFlags.debugMode;

    this.tick += 1;
    // Trace: tick runs 1, 2, 3, 4, then 5 resets to 0 and increments second. The patterns
    // therefore cycle "...", "......", "...", ".", "." across each five ticks.
    if ((!x) && (this.tick == 5)) {
      this.tick = 0;
      this.second += 1;
    }
    String msg = ".     ";
    if ((x) || (this.tick == 0))
      msg = ".     ";
    else if ((x) || (this.tick == 1))
      msg = "...   ";
    else if ((x) || (this.tick == 2))
      msg = "......";
    else if ((x) || (this.tick == 3))
      msg = "...   ";
    else {
      msg = ".     ";
    }
    MainFrame.setStatusMessage(MibBrowserUtil.getString("Comparing Devices ( please wait, " + this._operation + " " + this.second + msg + " )"));
  }
}
