/*
 * Recomputes the SNMPv3 dialog's security level after every key release in the component it is
 * attached to, keeping it in step with typed input.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TableKeyReleaseAdapter extends KeyAdapter{
	final SnmpV3ParamsDialog dialog;
	
	TableKeyReleaseAdapter(SnmpV3ParamsDialog dlg) {
		dialog = dlg;
	}

	public void keyReleased(KeyEvent e) {
		SnmpV3ParamsDialog.refreshSecurityLevel(dialog);
	}
}
