/*
 * Action bound to one PollGroup: firing it starts a PollThread, which reads the group back through
 * the static getPollData.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

class PollActionListener extends AbstractAction implements ActionListener {

    public PollActionListener(PollGroup polldata) {
        _pollData = polldata;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // Each trigger starts a thread of its own.
        new PollThread(this).start();
    }

    static PollGroup getPollData(PollActionListener pollAction) {
        return pollAction._pollData;
    }

    private PollGroup _pollData;

}
