package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.io.IOException;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * One of the Network Discovery scanners: pings up to 25 addresses of the subnet from its start
 * address on (never past .254), asks each host that answers for its system group with SNMPv1 and
 * the read community, and adds a row for each agent that replies. The last scanner to end enables
 * Start again.
 */
class PingScanThread extends Thread
{
	/** Addresses each scanner covers. */
	static final int RANGE = 25;
	/** Highest host number scanned; .255 is the broadcast address. */
	static final int LAST_HOST = 254;
	/** system group objects, in the order of the table columns after IP address and MAC */
	private static final String[] SYSTEM_OIDS = { ".1.3.6.1.2.1.1.1.0", ".1.3.6.1.2.1.1.2.0",
			".1.3.6.1.2.1.1.3.0", ".1.3.6.1.2.1.1.4.0", ".1.3.6.1.2.1.1.5.0", ".1.3.6.1.2.1.1.6.0" };

	private MibBrowserFrame _panel;
	private String _startAddress;
	private String _community;
	private volatile boolean _toEnd = false;

	PingScanThread(MibBrowserFrame panel, String startAddress, String community)
	{
		_panel = panel;
		_startAddress = startAddress;
		_community = community;
	}

	/**
	 * Stops the scan after the address in hand.
	 */
	void end()
	{
		_toEnd = true;
	}

	/**
	 * The addresses this scanner covers: "a.b.c.26" gives a.b.c.26 to a.b.c.50.
	 */
	String[] getAddresses()
	{
		int dot = _startAddress.lastIndexOf('.');
		String prefix = _startAddress.substring(0, dot + 1);
		// A last part that is not a number throws here; run's catch logs it and the finally still
		// counts this scanner as ended.
		int first = Integer.parseInt(_startAddress.substring(dot + 1));
		int last = Math.min(first + RANGE - 1, LAST_HOST);
		// Math.max keeps the length from going negative. Start .240 gives last min(264, 254) =
		// 254, so 15 addresses; .254 gives one; .255 gives none.
		String[] addresses = new String[Math.max(last - first + 1, 0)];
		for (int i = 0; i < addresses.length; i++)
			addresses[i] = prefix + (first + i);
		return addresses;
	}

	@Override
	public void run()
	{
		try
		{
			String[] addresses = getAddresses();
			// _toEnd is checked before each address; it is volatile, so end() called from another
			// thread is seen.
			for (int i = 0; i < addresses.length && !_toEnd; i++)
			{
				MibBrowserFrame.getStatusBar(_panel).setStatusMessage(
						MibBrowserUtil.getString("Scanning") + " " + addresses[i] + " ...");
				if (ping(addresses[i]))
					query(addresses[i]);
			}
		}
		catch (Exception e)
		{
			Logger2.error(e);
		}
		finally
		{
			int ended;
			synchronized (_panel)
			{
				// The count is taken and raised under the panel lock, and the +1 makes it the
				// number of scanners ended. Only the scanner that brings it to threads.length
				// re-enables Start.
				ended = MibBrowserFrame.getAndIncrementThreadCount(_panel) + 1;
			}
			PingScanThread[] threads = _panel.getThreads();
			if (threads == null || ended >= threads.length)
			{
				// queued behind the rows still being added
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						MibBrowserFrame.getStatusBar(_panel).setStatusMessage(MibBrowserUtil.getString("Done") + ". "
								+ MibBrowserFrame.getTable(_panel).getModel().getRowCount() + " "
								+ MibBrowserUtil.getString("device(s) found."));
						MibBrowserFrame.getStartButton(_panel).setEnabled(true);
					}
				});
			}
		}
	}

	/**
	 * Pings with PingTracePanel and a one second wait; true when its output holds an echo reply
	 * ("ttl=" on Linux and OS X, "TTL=" on Windows).
	 */
	static boolean ping(String address) throws IOException
	{
		return PingTracePanel.ping(address, 1000).toUpperCase().indexOf("TTL=") >= 0;
	}

	/**
	 * Reads the system group of the host and adds its row; a host that gives no answer or an error
	 * is left out.
	 */
	private void query(String address)
	{
		AgentProperties agent = new AgentProperties(address, 161, 1, _community, _community);
		SnmpSession2 session = MibUtils.createSnmpSession(0, 2, agent);
		if (session == null)
			return;
		// Cells run in column order: 0 is the address, 1 the MAC, and 2 on hold the system group
		// values. Cells the response does not reach stay null.
		final Object[] row = new Object[MibBrowserFrame.COLUMNNAMES.length];
		try
		{
			SnmpPdu response = session.snmpGetRequest(SYSTEM_OIDS);
			if (response == null || response.getErrorStatus() != 0)
				return;
			row[0] = address;
			for (int i = 0; i < SYSTEM_OIDS.length && i < response.getVarBindCount(); i++)
			{
				SnmpVariable value = response.getVarBind(i).getValue();
				row[i + 2] = value == null ? "" : value.toString();
			}
		}
		catch (Exception e)
		{
			// no SNMP agent with this community
			return;
		}
		finally
		{
			session.close();
		}
		// The MAC is looked up only for hosts whose agent answered, after the session is closed.
		row[1] = getMac(address);
		// The row is added on the event thread because the table model is a Swing object.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				((DefaultTableModel) MibBrowserFrame.getTable(_panel).getModel()).addRow(row);
			}
		});
	}

	/**
	 * The MAC of the host from the local ARP table (filled by the ping), or "" when unknown.
	 */
	private static String getMac(String address)
	{
		// The class lock keeps scanners from running arp and reading its map at the same time.
		synchronized (ArpTableReader.class)
		{
			try
			{
				ArpTableReader.runArp();
			}
			catch (Exception e)
			{
				Logger2.warn("arp: " + e);
			}
			// If arp fails, the map is still read as earlier runs left it.
			Object mac = ArpTableReader.getIp2MacMap().get(address);
			return mac == null ? "" : mac.toString();
		}
	}
}
