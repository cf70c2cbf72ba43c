/*
 * On each version choice, enables the agent dialog's version-dependent fields only when the
 * selected item's text is exactly "3". Any other choice disables them.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VersionSelectionListener implements ActionListener {

  final AgentPropertiesDialog dialog;

  VersionSelectionListener(AgentPropertiesDialog pDialog) {
    dialog = pDialog;
  }
	
  @Override
  public void actionPerformed(ActionEvent p_arg0) {
    boolean selected =
        dialog._versionField.getSelectedItem().toString().equals("3");
    AgentPropertiesDialog.setVersionDependentEnabled(dialog, selected);
  }
	
  
}
