/*
 * Shows a dialog naming the MIB file and its load error. As a Runnable it can be handed to the
 * Swing event thread by loading code. The ModuleManager reference is stored but never read here.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import javax.swing.JOptionPane;

class MibLoadErrorRunnable
  implements Runnable
{
  MibLoadErrorRunnable(ModuleManager loader, String fileName, String err)
  {
    this.holder = loader;
    this.fileName = fileName;
    this.err = err;
  }
  
  public void run() {
    // Message type 1 is JOptionPane.INFORMATION_MESSAGE, shown under the localized "Warning"
    // title.
    JOptionPane.showMessageDialog(MainFrame.getFrame(), 
      "MIB (" + this.fileName + ") was not loaded successfully. Error:\n" + this.err, MibBrowserUtil.getString("Warning"), 1);
  }
  
  final String fileName;
  final String err;
  final ModuleManager holder;
}
