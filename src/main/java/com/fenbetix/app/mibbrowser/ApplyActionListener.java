/*
 * Forwards each action event to the EmailTemplatePanel it was built with by calling its doApply,
 * ignoring the event itself.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener
{
    final EmailTemplatePanel target;

    ApplyActionListener(EmailTemplatePanel target)
    {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        target.doApply();

    }
}
