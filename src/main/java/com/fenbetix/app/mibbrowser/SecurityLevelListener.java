/*
 * Action listener that passes the index selected in the dialog's _secLevels control to
 * AgentPropertiesDialog.selectSecurityLevel on every action.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecurityLevelListener implements ActionListener {
    final AgentPropertiesDialog this$0;

    SecurityLevelListener(AgentPropertiesDialog this$0) {
        this.this$0 = this$0;
    }

    public void actionPerformed(ActionEvent event) {
        int index = this.this$0._secLevels.getSelectedIndex();
        AgentPropertiesDialog.selectSecurityLevel(this.this$0, index);
    }
}
