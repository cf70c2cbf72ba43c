/*
 * Supplies CsvExportAction with a header and one row per received trap, reading the traps from
 * TrapReceiverPanel's shared table model. Each row holds the receive time, source IP, SNMP
 * version, sysUpTime, trap OID and all varbinds joined into one cell. SNMPv1 traps are converted
 * to v2 form first, so the trap OID and uptime are read the same way for every version.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.IncomingPdu;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.PduBase;
import com.fenbetix.snmp.V1Trap;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.TimeSpan;
import com.fenbetix.util.SnmpValueFormatter;

import java.util.Date;

class TrapCsvExporter extends CsvExportAction
{

	/**
	 * Its length fixes the width of every exported row, so each column added here must also be
	 * filled in getRow.
	 */
	public static final String[] COMMENT_LINE = new String[]{"time", "IP", "version",
			"timestamp", "snmpTrapOID", "varbinds"};

	protected String[] getCommentLine()
	{
		return COMMENT_LINE;
	}
	
	protected String[] getRow(int row)
	{
		TrapTableModel model = TrapReceiverPanel.getTrapTableModel();
		// The row index refers to the model's trap vector in its current order, so the export
		// follows the table's sort order.
		TrapEvent trapEvent = (TrapEvent) model.getTraps().get(row);
		String[] retRow = new String[COMMENT_LINE.length];
		retRow[0] = new Date(trapEvent.getTime()).toString();
		retRow[1] = trapEvent.getIpAddress();

		PduBase trap = trapEvent.getTrap();
		IncomingPdu pdu;
		if (trap instanceof V1Trap)
		{
			retRow[2] = "1";
			// The converted PDU is used only for the trap OID and uptime; the varbinds below are
			// still read from the original trap.
			pdu = ((V1Trap) trap).toV2Trap(false);
		}
		else
		{
			pdu = (IncomingPdu) trap;
			// A version value of 1 is written as "2", and any other value as "3".
			retRow[2] = String.valueOf(pdu.getVersion() == 1 ? "2" : "3");
		}

		// The MIB name is preferred; when no translation exists, the numeric dotted OID is used.
		String snmpTrapOid = MibRegistry.translateOID(pdu.getSnmpTrapOID(), true);
		if (snmpTrapOid == null)
		{
			snmpTrapOid = pdu.getSnmpTrapOID().toString();
		}

		// sysUpTime is in hundredths of a second
		retRow[3] = new TimeSpan(pdu.getSysUpTime() * 10L).toString();
		retRow[4] = snmpTrapOid;

		int count = trap.getVarBindCount();
		StringBuffer varbindsBuf = new StringBuffer();
		for (int i = 0; i < count; i++)
		{
			VarBind vb = trap.getVarBind(i);
			String oidString = MibRegistry.translateOID(vb.getName(), true);
			if (oidString == null)
			{
				oidString = vb.getName().toString();
			}
			String valueString = SnmpValueFormatter.processValue(vb, null, null, true, false);
			// Varbinds are joined as "OID: x. Value: y; ", so two varbinds give "OID: a. Value: 1;
			// OID: b. Value: 2; " with a trailing separator.
			varbindsBuf.append("OID: ").append(oidString).append(". ").append(
					"Value: ");
			varbindsBuf.append(valueString).append("; ");
		}
		retRow[5] = varbindsBuf.toString();
		return retRow;
	}

	protected int getRowCount()
	{
		return TrapReceiverPanel.getTrapTableModel().getRowCount();
	}


}
