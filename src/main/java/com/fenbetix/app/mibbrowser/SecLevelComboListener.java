/*
 * Whenever the security-level combo fires, passes its selected index to the SNMPv3 trap dialog so
 * that the dialog resets its parameter fields.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecLevelComboListener implements ActionListener
{
  final SnmpV3TrapDialog dialog;

  SecLevelComboListener(SnmpV3TrapDialog dialog)
  {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    SnmpV3TrapDialog.callSetV3ParamFields(dialog, dialog._secLevels.getSelectedIndex());
  }
}
