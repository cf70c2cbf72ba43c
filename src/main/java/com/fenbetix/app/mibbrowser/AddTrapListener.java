/*
 * Handles the action that adds an SNMPv3 user. It opens a modal SnmpV3ParamsDialog over a blank
 * SnmpV3Credentials. Only if the user confirms does it append a six-column row to the table: user,
 * auth, auth password, privacy label, privacy password and security level. The same credentials
 * are then passed to the trap receiver. Because the dialog is modal, the reads after isOk run only
 * once the user has closed it.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import com.ui.ConfigTable;
import com.ui.FrameUtil;

/** 
 * Adds an SNMPv3 user entry into the table and registers its
 * parameters with the trap receiver.
 **/

class AddTrapListener
  implements ActionListener
{
  /**
   * Table whose DefaultTableModel receives the new user row.
   */
  private ConfigTable _table;

  public AddTrapListener(SnmpSettingsPanel holder, ConfigTable table) {
	  this.holder = holder;
	  _table = table;
  }

  public void actionPerformed(ActionEvent e)
  {
    boolean a = ObfuscationFlags.debugMode;
    SnmpV3Credentials v3cred = new SnmpV3Credentials("");
    SnmpV3ParamsDialog dialog = new SnmpV3ParamsDialog(SnmpSettingsPanel.getDialogParent(holder), true, v3cred);
    FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
    dialog.setVisible(true);
    if (dialog.isOk()) {
      DefaultTableModel model = (DefaultTableModel)this._table.getModel();
      Vector row = new Vector();
      row.add(v3cred.getUsername());
      row.add(v3cred.getAuth());
      row.add(v3cred.getAuthPasswd());
      // getPriv is an index into PRIVITEMS, so the table shows its label while addV3Params below
      // is given the raw index.
      row.add(SnmpSettingsPanel.PRIVITEMS[v3cred.getPriv()]);
      row.add(v3cred.getPrivPasswd());
      row.add(v3cred.getSecurityLevel());

      // The table keeps the dialog's auth name, but the receiver gets a mapped one, e.g. "SHA256"
      // becomes "SHA-256". Any unmatched value, and every value when debugMode is set, becomes
      // "HMAC-SHA-1".
      String snmpv3Auth = v3cred.getAuth();
      if ((!a) && ("MD5".equals(snmpv3Auth))) {
        snmpv3Auth = "HMAC-MD5";
      } else if ((!a) && ("SHA256".equals(snmpv3Auth))) {
        snmpv3Auth = "SHA-256";
      } else if ((!a) && ("SHA224".equals(snmpv3Auth))) {
        snmpv3Auth = "SHA-224";
      } else if ((!a) && ("SHA384".equals(snmpv3Auth))) {
        snmpv3Auth = "SHA-384";
      } else if ((!a) && ("SHA512".equals(snmpv3Auth))) {
        snmpv3Auth = "SHA-512";
      } else {
        snmpv3Auth = "HMAC-SHA-1";
      }

      TrapReceiverPanel.getTrapdGUI().addV3Params(v3cred.getUsername(), snmpv3Auth, v3cred.getAuthPasswd(), v3cred.getPriv(), v3cred.getPrivPasswd(), null);

      // The row is added only after addV3Params returns, so if that call throws, the table is left
      // unchanged.
      model.addRow(row);
    }
  }
  final SnmpSettingsPanel holder;
}
