/*
 * Enables or disables the trap sender's specific-trap and trap-OID controls, based on the current
 * version and the generic trap selected in the combo box. The selection is also stored through
 * TrapSender.setGenericTrap. The version and generic trap are static TrapSender state, while the
 * fields belong to the given sender.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapVersionListener implements ActionListener
{
    final TrapSender sender;

    TrapVersionListener(TrapSender sender1)
    {
        this.sender = sender1;
    }


    public void actionPerformed(ActionEvent e)
    {
    	boolean needFields = false;
    	// Only the exact version text "SNMPv1 Trap" counts as v1; any other text takes the non-v1
    	// branches.
    	if(TrapSender.getVersion().equals("SNMPv1 Trap"))
    		needFields = true;
    
    	TrapSender.setGenericTrap(TrapSender.getGenericTrapCombo(sender).getSelectedIndex());
    	// 6 is the enterprise-specific generic trap
    	if(TrapSender.getGenericTrap()==6)
    	{
    		if(needFields)
    		{
    			TrapSender.getSpecificTrapField(sender).setEnabled(true);
    			TrapSender.getSpecificTrapControl(sender).setEnabled(true);
    			TrapSender.getTrapOidField(sender).setEditable(true);
    		}
    		else
    		{
    			TrapSender.getTrapOidField(sender).setEditable(true);
    		}
    	}
    	else
    	{
    		// Outside v1, a non-enterprise generic trap clears the OID field and makes it
    		// read-only.
    		if(!needFields)
    		{
    			TrapSender.getTrapOidField(sender).setText("");
    			TrapSender.getTrapOidField(sender).setEditable(false);
    		}
    
    		// In every version, a generic trap other than 6 resets the specific trap to 0 and
    		// disables its controls.
    		TrapSender.getSpecificTrapField(sender).setText("0");
    		TrapSender.getSpecificTrapField(sender).setEnabled(false);
    		TrapSender.getSpecificTrapControl(sender).setEnabled(false);
    	}
    
    	// In v1 the OID field always ends up editable, whichever generic trap is chosen.
    	if(needFields)
    		TrapSender.getTrapOidField(sender).setEditable(true);
    }

}
