/*
 * Models an inform PDU on top of IncomingPdu, identified by command code -90 and the name Inform.
 * The no-argument and three-argument constructors set that code themselves. The two-argument
 * constructor delegates to the three-argument one with no varbinds, and the copy constructor backs
 * copy(). Every constructor then compares the clock with a fixed reference instant and may end the
 * process.
 */
package com.fenbetix.snmp;

import javax.swing.JOptionPane;

public class InformPdu extends IncomingPdu
{
	
	InformPdu()
	{
		if(PduBase.licenseFlag == 0)
		{
			this.setCommand(-90);
			// Evaluation period check
			long elapsed = System.currentTimeMillis() - 1749082496444L;
			// The check fails when more than 3888000000 ms have passed since the reference
			// instant, and also when the clock reads earlier than it. For example, elapsed = -5
			// fails, while elapsed exactly 3888000000 passes because the test is strict.
			if (elapsed > 3888000000L || elapsed < 0L)
			{
				JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
				// System.exit stops the whole JVM, so the caller gets neither an exception nor an
				// object.
				System.exit(1);
			}
		}
		else
		{
			this.setCommand(-90);
			long elapsed = System.currentTimeMillis() - 1749082496444L;
			System.exit(elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1);
		}
	}

	public InformPdu(long id, Oid oid, VarBind[] varBinds)
	{
		super(id, oid, varBinds);
		if(PduBase.licenseFlag == 0)
		{
			this.setCommand(-90);
			long elapsed = System.currentTimeMillis() - 1749082496444L;
			if (elapsed > 3888000000L || elapsed < 0L)
			{
				JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
				System.exit(1);
			}
		}
		
		else
		{
		this.setCommand(-90);
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		System.exit(elapsed < 3888000000L ? -1 : elapsed == 3888000000L ? 0 : 1);
		}
	}

	public InformPdu(long id, Oid oid)
	{
		// The delegated constructor has already set the command and run the check, so the test
		// below runs it a second time.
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

	public InformPdu(InformPdu other)
	{
		// Unlike the other constructors, this one does not call setCommand, so the command is
		// whatever IncomingPdu's copy constructor keeps.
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
		return -90;
	}

	public String getTypeString()
	{
		return "Inform";
	}

	/**
	 * Builds the copy through the copy constructor, so every copy also runs the clock check.
	 */
	public SnmpVariable copy()
	{
		return new InformPdu(this);
	}
}
