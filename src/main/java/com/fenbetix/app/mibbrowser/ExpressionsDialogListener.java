/*
 * Opens the expression dialog centred on the main frame and, if the dialog reports OK after
 * setVisible returns, rebuilds the expressions menu.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExpressionsDialogListener implements ActionListener
{
	@Override
	public void actionPerformed(ActionEvent e)
	{		
		ExpressionDialog dlg = new ExpressionDialog(MainFrame.getFrame());
		
		FrameUtil.centerOnFrame(MainFrame.getFrame(), dlg);
		dlg.setVisible(true);
		
		if(dlg.isOk())
		{
			ActionHelper.rebuildExpressionsMenu();
		}
	}
}
