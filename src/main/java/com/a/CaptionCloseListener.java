package com.a;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes a press of the close button on to the caption panel's listeners, with the panel as
 * the source.
 */
class CaptionCloseListener implements ActionListener
{
	final CaptionPanel owner;

	CaptionCloseListener(CaptionPanel panel)
	{
		owner = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The original action command is kept, and only the source changes to the panel.
		owner.fireActionPerformed(new ActionEvent(owner, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
	}
}
