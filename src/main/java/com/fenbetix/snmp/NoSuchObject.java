/*
 * Stands for a missing object and carries no data. copy builds a fresh object, encode defers to
 * the encoder's own method for this kind, and type code 128 identifies it. Construction runs the
 * shared clock check.
 */
package com.fenbetix.snmp;

import javax.swing.JOptionPane;

class NoSuchObject implements SnmpVariable
{
	public NoSuchObject()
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
		return "(Snmp No Such Object) ";
	}

	public SnmpVariable copy()
	{
		return new NoSuchObject();
	}

	public int encode(BerEncoder encoder) throws SnmpException
	{
		return encoder.encodeNoSuchObject(this);
	}

	public String getTypeString()
	{
		return "NoSuchObject";
	}

	public int getType()
	{
		return 128;
	}
}
