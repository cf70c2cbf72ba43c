/*
 * Key listener that calls the SNMPv3 parameters dialog's refreshSecurityLevel after every key
 * release in the component it is attached to.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyReleaseHandler extends KeyAdapter
{
	final SnmpV3ParamsDialog dialog;

	KeyReleaseHandler(SnmpV3ParamsDialog snmpv3paramsdialog)
	{
		dialog = snmpv3paramsdialog;
	}

	public void keyReleased(KeyEvent keyevent)
	{
		SnmpV3ParamsDialog.refreshSecurityLevel(dialog);
	}
}
