/*
 * Reconfigures the trap sender form when a trap type is chosen. It records the chosen type and the
 * version combo's index in TrapSender's static state and resets the panels so trap and inform are
 * visible and security is hidden. It then branches: SNMPv1 Trap shows the generic and timestamp
 * rows, while other types hide them and relabel the fields, and the SNMPv3 types swap in the
 * security panel. Finally, only SNMPv2 Inform gets editable request id and retry fields and
 * enabled retry and timeout buttons.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapTypeListener implements ActionListener {
	final TrapSender owner;

	TrapTypeListener(TrapSender owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt) {
		TrapSender.setTrapType((String) TrapSender.getTrapTypeCombo(owner)
				.getSelectedItem());
		TrapSender.setTrapIndex(TrapSender.getVersionCombo(owner).getSelectedIndex());

		// This is the baseline visibility for every type; the SNMPv3 branch below overrides it.
		TrapSender.getTrapPanel(owner).setVisible(true);
		TrapSender.getInformPanel(owner).setVisible(true);
		TrapSender.getSecurityPanel(owner).setVisible(false);

		boolean isSnmpv1Trap = TrapSender.getTrapType().equals("SNMPv1 Trap");
		if (isSnmpv1Trap) {
			// A non-blank enterprise text becomes the stored enterprise OID, so the field below
			// shows it.
			if (TrapSender.getEnterpriseText(owner) != null
					&& TrapSender.getEnterpriseText(owner).trim().length() > 0
					&& !TrapSender.getEnterpriseText(owner).equals("")) {
				TrapSender.setEnterpriseOid(TrapSender.getEnterpriseText(owner));
			}

			TrapSender.getEnterpriseField(owner).setText(
					TrapSender.getEnterpriseOid());
			TrapSender.getTrapOidField(owner).setText(
					TrapSender.getDefaultGenericCode());

			TrapSender.getTimestampField(owner).setText(
					String.valueOf(TrapSender.getTimestamp()));
			// getSelectedIndex is -1 when nothing is selected, so the index defaults to 6 and the
			// combo is set to match.
			if (TrapSender.getTrapIndex() < 0) {
				TrapSender.setTrapIndex(6);
				TrapSender.getVersionCombo(owner).setSelectedIndex(TrapSender.getTrapIndex());
			}

			// This is applied after the default, so a missing selection is handled as index 6.
			TrapSender.applyTrapIndex(owner, TrapSender.getTrapIndex());
			TrapSender.getVersionCombo(owner).setEditable(false);
			TrapSender.getTrapOidField(owner).setEnabled(true);
			TrapSender.getEnterpriseField(owner).setEditable(true);

			TrapSender.getGenericLabel(owner).setText(
					MibBrowserUtil.getString("Generic") + ":");
			TrapSender.getTimestampLabel(owner).setText(
					MibBrowserUtil.getString("Timestamp (sec)") + ":");

			TrapSender.getGenericRow(owner).setVisible(true);
			TrapSender.getTimestampRow(owner).setVisible(true);
		} else {
			TrapSender.getTrapOidField(owner).setText(
					TrapSender.getDefaultTrapOid());
			TrapSender.getAddrButton(owner).setEnabled(false);
			TrapSender.getEnterpriseField(owner).setEditable(false);
			TrapSender.getTimestampField(owner).setEditable(false);
			TrapSender.getGenericLabel(owner).setText(
					MibBrowserUtil.getString("snmpTrapOID") + ":");
			TrapSender.getTimestampLabel(owner).setText(
					MibBrowserUtil.getString("sysUpTime (sec)") + ":");

			// Index 6 keeps the enterprise field editable even for types other than SNMPv1 Trap.
			if (TrapSender.getTrapIndex() == 6) {
				TrapSender.getEnterpriseField(owner).setEditable(true);
			}

			// Here the enterprise field shows the typed enterprise text, not the stored enterprise
			// OID used for SNMPv1.
			TrapSender.getEnterpriseField(owner).setText(
					TrapSender.getEnterpriseText(owner));
			TrapSender.getTimestampField(owner).setText("0");
			boolean isSnmpv3 = TrapSender.getTrapType().equals("SNMPv3 Trap");

			if (isSnmpv3 || TrapSender.getTrapType().equals("SNMPv3 Inform")) {
				TrapSender.getTrapPanel(owner).setVisible(false);
				TrapSender.getInformPanel(owner).setVisible(false);
				TrapSender.getSecurityPanel(owner).setVisible(true);
			}

			TrapSender.getGenericRow(owner).setVisible(false);
			TrapSender.getTimestampRow(owner).setVisible(false);
		}

		// Every other type, SNMPv1 and SNMPv3 included, makes these fields read-only and disables
		// both buttons.
		if (TrapSender.getTrapType().equals("SNMPv2 Inform")) {
			TrapSender.getRequestIdField(owner).setEditable(true);
			TrapSender.getRetryField(owner).setEditable(true);

			TrapSender.getRetryButton(owner).setEnabled(true);
			TrapSender.getTimeoutButton(owner).setEnabled(true);
		} else {
			TrapSender.getRetryButton(owner).setEnabled(false);
			TrapSender.getTimeoutButton(owner).setEnabled(false);
			TrapSender.getRequestIdField(owner).setEditable(false);
			TrapSender.getRetryField(owner).setEditable(false);
		}
	}
}
