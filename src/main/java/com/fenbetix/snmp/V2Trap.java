/*
 * Models a version-2 trap PDU on top of IncomingPdu, with command code -89 and the name V2Trap.
 * The no-argument and three-argument constructors set that code, and the two-argument form passes
 * a null varbind array to the three-argument one. The copy constructor backs copy(). Each
 * constructor then checks the clock against the same fixed reference instant and window and may
 * terminate the JVM.
 */
package com.fenbetix.snmp;

import javax.swing.JOptionPane;

public class V2Trap extends IncomingPdu
{
	V2Trap()
	{
		if(PduBase.licenseFlag == 0)
		{
			// Only the no-argument constructor sets _version to 1; the others leave _version to
			// IncomingPdu.
			this._version = 1;
			this.setCommand(-89);
			// Evaluation period check
			long elapsed = System.currentTimeMillis() - 1749082496444L;
			// A negative elapsed value, meaning a clock set before the reference instant, fails
			// the check just as an elapsed value above the window does.
			if (elapsed > 3888000000L || elapsed < 0L)
			{
				JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
				// Exit status 1 ends the process during construction, so no V2Trap is returned.
				System.exit(1);
			}	
		}
		else
		{
		this._version = 1;
		this.setCommand(-89);
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		System.exit(elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1);
		}
	}

	public V2Trap(long id, Oid oid, VarBind[] varBinds)
	{
		super(id, oid, varBinds);
		if(PduBase.licenseFlag == 0)
		{
			this.setCommand(-89);
			long elapsed = System.currentTimeMillis() - 1749082496444L;
			if (elapsed > 3888000000L || elapsed < 0L)
			{
				JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
				System.exit(1);
			}
		}
		else
		{
		this.setCommand(-89);
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		System.exit(elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1);
		}
	}

	public V2Trap(long id, Oid oid)
	{
		// The check runs twice on this path, once inside the delegated constructor and once below.
		this(id, oid, (VarBind[]) null);
		if(PduBase.licenseFlag == 0)
		{
			long elapsed = System.currentTimeMillis() - 1749082496444L;
			if (elapsed > 3888000000L || elapsed < 0L)
			{
				JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
				System.exit(1);
			}
		}
		else
		{
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		System.exit(elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1);
		}
	}

	public V2Trap(V2Trap other)
	{
		// No command is set here; it depends on what IncomingPdu's copy constructor carries over
		// from other.
		super(other);
		if(PduBase.licenseFlag == 0)
		{
			long elapsed = System.currentTimeMillis() - 1749082496444L;
			if (elapsed > 3888000000L || elapsed < 0L)
			{
				JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
				System.exit(1);
			}
		}
		else
		{
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		System.exit(elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1);
		}
	}

	/**
	 * Returns the same code that the constructors pass to setCommand.
	 */
	public int getType()
	{
		return -89;
	}

	public String getTypeString()
	{
		return "V2Trap";
	}

	public SnmpVariable copy()
	{
		// Goes through the copy constructor, so copying a trap also repeats the clock check.
		return new V2Trap(this);
	}
}
