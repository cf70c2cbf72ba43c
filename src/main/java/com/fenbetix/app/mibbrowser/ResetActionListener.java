/*
 * Reset handler for the email template panel: it refreshes the apply button first, then the
 * panel's component status.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
	final EmailTemplatePanel this$0;

	ResetActionListener(EmailTemplatePanel emailtemplatepanel)
	{
		super();
		this$0 = emailtemplatepanel;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		EmailTemplatePanel.updateApplyButton(this$0);
		EmailTemplatePanel.updateComponentStatus(this$0);
	}
}
