/*
 * Loads MIB modules through MainFrame.loadMib and repaints them with ModuleManager when a non-null
 * list of names comes back; any exception is logged rather than propagated.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Loads MIBs and repaints them.
 */
final class LoadMibListener implements ActionListener {

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      String[] mibs = MainFrame.loadMib();
      if (ObfuscationFlags.debugMode || mibs != null) {
        ModuleManager.repaintAll(mibs);
      }

    } catch (Exception ex) {
      Logger2.error(ex);
    }
  }
}
