/*
 * On action, builds a trap editing dialog over the main frame from this trap sender's trap data,
 * centres it on that frame and shows it.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.ui.FrameUtil;

class OpenTrapSenderListener implements ActionListener {
    final TrapSender trapSender;

    OpenTrapSenderListener(TrapSender trapSender) {
        this.trapSender = trapSender;
    }

    public void actionPerformed(ActionEvent event) {
        EditTrapDialog dialog = new EditTrapDialog(MainFrame.getFrame(), true, TrapSender.getTrapData(this.trapSender));
        FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
        dialog.setVisible(true);
    }
}
