/*
 * Handler for a PollButton on a GraphPane. It restarts the pane, gets the pane's update thread,
 * and sets that thread's rate from the button's state.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.ui.PollButton;

class RateAction extends AbstractAction
{
    final PollButton button;
    final GraphPane owner;

    RateAction(GraphPane graphpane, PollButton pollbutton)
    {
        super();
        owner = graphpane;
        button = pollbutton;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        boolean flag = ObfuscationFlags.debugMode;
        GraphPane.restart(owner);
        UpdateThread updatethread = GraphPane.getUpdate(owner);
        boolean flag1 = button.getState();
        // The rate is the inverse of the button's state. For example, getState() returning true
        // gives setRate(false).
        if(!flag)
            flag1 = !flag1;
        updatethread.setRate(flag1);
    }
}
