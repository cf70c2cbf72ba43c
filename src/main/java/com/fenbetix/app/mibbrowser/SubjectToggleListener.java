/*
 * Hides the custom subject panel while the default-subject box is selected and shows it otherwise,
 * then enables the Apply button. It reads and writes the owner's fields directly.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class SubjectToggleListener
        implements ActionListener
{
    final EmailTemplatePanel owner;

    SubjectToggleListener(EmailTemplatePanel emailtemplatepanel)
    {
        owner = emailtemplatepanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        boolean flag = ObfuscationFlags.debugMode;
        boolean flag1 = owner._defaultSubject.isSelected();
        JPanel jpanel = owner._subjectPanel;
        if(!flag)
            flag1 = !flag1;
        jpanel.setVisible(flag1);
        owner._applyBtn.setEnabled(true);
    }
}
