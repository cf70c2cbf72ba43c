/*
 * Button action that removes the traps selected in a JList from TrapDataStore. It then rebuilds
 * the sender's menu from the store and closes the dialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JList;

class RemoveTrapAction implements ActionListener
{
	RemoveTrapAction(TrapSender sender, JList files, JDialog dlg)
	{
		this.sender = sender;
		this.files = files;
		this.dlg = dlg;
	}
	
	// 删除选中的Trap
	public void actionPerformed(ActionEvent e)
	{
		
		Object[] selectedValues = files.getSelectedValues();
		TrapDataStore store = TrapDataStore.getInstance();
		TrapData[] traps = store.getTraps();
		// Each stored trap whose toString matches no selected value's toString is kept, so
		// matching is done on text. With nothing selected, every trap is kept.
		ArrayList list = new ArrayList();
		for (int i = 0, n = traps.length; i < n; i++)
		{
			TrapData data = traps[i];
			boolean present = false;
			for (int k = 0, l = selectedValues.length; k < l; k++)
			{
				Object o = selectedValues[k];
				if (o.toString().equals(data.toString()))
				{
					present = true;
					break;
				}
			}
			if (!ObfuscationFlags.debugMode)
			{
				if (present)
					continue;
				list.add(data);
			}
			if (!ObfuscationFlags.debugMode)
				continue;
		}
		
		TrapData[] result = new TrapData[list.size()];
		list.toArray(result);
		// The store is saved with only the kept traps. The menu is then emptied and rebuilt so
		// that it lists just those traps.
		store.save(result);
		sender._menu.removeAll();
		sender.createMenu(sender._menu);
		dlg.dispose();
	}
	
	final TrapSender sender;
	final JList files;
	final JDialog dlg;
}
