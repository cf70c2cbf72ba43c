/*
 * Applies the suffix typed in the suffix dialog to every value in the first column of its model,
 * then closes the dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SuffixOkListener implements ActionListener {
	final SuffixDialog dialog;
	SuffixOkListener(SuffixDialog dlg) {
		dialog = dlg;
	}

	public void actionPerformed(ActionEvent e) {
		String suffix = dialog.adjustInput(SuffixDialog.getSuffixField(dialog).getText().trim()); 

		// An empty suffix or a missing model clears the field and returns focus to it, leaving the
		// dialog open.
		if(suffix.length() == 0 || SuffixDialog.getModel(dialog) == null){ 
			SuffixDialog.getSuffixField(dialog).setText("");   
		}else{
			
			// An invalid suffix shows a message and keeps the dialog open with the field focused.
			if(!SuffixDialog.isSuffixValid(suffix)){ 
				JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Suffix is illeagal."));
				SuffixDialog.getSuffixField(dialog).requestFocus();
				return;
			}
			
			for (int i = 0; i < SuffixDialog.getModel(dialog).getRowCount(); i++) {
				String value = SuffixDialog.getModel(dialog).getValueAt(i, 0).toString(); 
				if ( dialog.needsSuffixUpdate(value) ){
					// With adjusted suffix S, a value flagged for update such as "ifDescr.3" is
					// cut at its first dot and becomes "ifDescr" + S. Other values simply get S
					// appended.
					value = value.substring(0, value.indexOf(".")) +
					dialog.adjustInput( suffix ); 
				} else {
					value = value + dialog.adjustInput( suffix );  
				}
				SuffixDialog.getModel(dialog).setValueAt(value, i, 0);
			}
			dialog.dispose(); 
			return;
		}
		
		SuffixDialog.getSuffixField(dialog).requestFocus();
		
	}
	
}
