/*
 * Lets the user pick a license file, copies it to license.dat in the home directory, verifies the
 * copy, and reports success only when verification passes.
 */
package com.fenbetix.mibgen.gui;

import com.fenbetix.util.FileUtil;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class LicenseAction extends AbstractAction {
  MainFrameHolder app;
  final MainFrameHolder holder;

  protected LicenseAction(MainFrameHolder holder, MainFrameHolder app) {
    super("LicenseAction");
    this.holder = holder;
    this.app = app;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    try {
      File file1 = MibGenDialog.chooseOpenFile();
      // A null choice returns here only while MainFrameHolder.flag is false.
      if (!MainFrameHolder.flag && file1 == null) {
        return;
      }
      if (!file1.exists()) {
        JOptionPane.showMessageDialog(null, "File not found", "Error",
            JOptionPane.ERROR_MESSAGE);
        return;
      }
      String str = MibGenDialog.getHomeDirectory() + File.separator + "license.dat";
      // Verification below reads the copy at str, not the file the user picked.
      FileUtil.copy(file1.getAbsolutePath(), str);
      boolean applied = MibGenDialog.verifyLicense(str);
      if (applied)
        JOptionPane.showMessageDialog(null, "License file has been successfully applied!", "Info",
            JOptionPane.INFORMATION_MESSAGE);
    }
    catch (IOException e) {
      // A failed copy is reported with the same message as a missing file.
      JOptionPane.showMessageDialog(null, "File not found", "Error", JOptionPane.ERROR_MESSAGE);
    }
  }
}
