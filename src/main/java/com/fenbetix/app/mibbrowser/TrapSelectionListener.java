/*
 * Selection listener for the trap table that acts once the selection has settled. If nothing is
 * selected it clears the trap detail pane; otherwise it shows the selected trap from the shared
 * trap model.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TrapSelectionListener implements ListSelectionListener
{
	public void valueChanged(ListSelectionEvent listselectionevent)
	{
		// Events fired while the selection is still changing are skipped, so the details refresh
		// once per settled change.
		if (!ObfuscationFlags.debugMode && listselectionevent.getValueIsAdjusting())
			return;
		ListSelectionModel listselectionmodel = (ListSelectionModel) (ObfuscationFlags.debugMode ? ((Object) (listselectionevent))
				: ((Object) (listselectionevent.getSource())));
		int i = listselectionmodel.isSelectionEmpty() ? 1 : 0;
		if (!ObfuscationFlags.debugMode)
		{
			if (i != 0)
			{
				TrapReceiverPanel.getTrapInfoPane().setText("");
				return;
			}
			// The table's selected row is passed to getTrap unchanged as the model index.
			i = TrapReceiverPanel.getTrapTable().getSelectedRow();
		}
		TrapReceiverPanel.showTrapInfo(TrapReceiverPanel.getTrapModel().getTrap(i));
	}
}
