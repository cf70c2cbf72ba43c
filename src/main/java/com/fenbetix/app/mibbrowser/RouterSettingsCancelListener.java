/*
 * Cancel handler for RouterSettingsDialog. It only disposes the dialog and applies nothing.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RouterSettingsCancelListener
  implements ActionListener
{
  final RouterSettingsDialog holder;

  RouterSettingsCancelListener(RouterSettingsDialog dialog)
  {
    this.holder = dialog;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    this.holder.dispose();
  }
}
