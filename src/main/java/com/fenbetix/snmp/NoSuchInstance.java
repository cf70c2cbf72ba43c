/*
 * Stands for a missing instance and carries no data. copy therefore just builds a fresh object,
 * encode hands the object to the encoder's dedicated method, and type code 129 identifies it. The
 * constructor runs the same clock check as the PDU classes.
 */
package com.fenbetix.snmp;

import javax.swing.JOptionPane;

class NoSuchInstance implements SnmpVariable
{
	public NoSuchInstance()
	{
		// Evaluation period check
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		if (elapsed > 3888000000L || elapsed < 0L)
		{
			JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
			System.exit(1);
		}
	}
	public String toString()
	{
		return "No Such Instance";
	}

	public SnmpVariable copy()
	{
		return new NoSuchInstance();
	}

	public int encode(BerEncoder encoder) throws SnmpException
	{
		return encoder.encodeNoSuchInstance(this);
	}


	public String getTypeString()
	{
		return "NoSuchInstance";
	}

	public int getType()
	{
		return 129;
	}
}
