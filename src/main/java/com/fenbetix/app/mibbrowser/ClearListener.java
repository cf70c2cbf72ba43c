/*
 * Action listener bound to one PollDialog that empties its entry collection and blanks its text
 * component, resetting the stored entries and the shown output together.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener
    implements ActionListener {

    final PollDialog dialog;

    ClearListener(PollDialog polldialog) {
        dialog = polldialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        PollDialog.getEntries(dialog).clear();
        PollDialog.getTextComponent(dialog).setText("");
    }
}
