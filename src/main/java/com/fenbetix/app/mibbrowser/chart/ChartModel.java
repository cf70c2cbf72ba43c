package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.app.mibbrowser.LinkRegistry;
import com.fenbetix.app.mibbrowser.MibUtils;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.MibBrowserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Interface-table collector behind Port View and the switch port charts. The constructor reads
 * ifTable (and ipAddrTable for the addresses) into one InterfaceStats per ifIndex; each
 * updateData reads the counters again and hands them to the InterfaceStats, which work out the
 * per-second rates and percentages. Interfaces that appear after the constructor are not charted.
 */
public class ChartModel
{
	/**
	 * Error code when the agent returned no interface table.
	 */
	private static final int NO_DATA = 2;

	/**
	 * Milliseconds the last interface-table poll took, over all collectors.
	 */
	private static long _linkTime = 0;

	private SnmpSession2 _session;

	/**
	 * Integer ifIndex to its InterfaceStats; filled once by the constructor.
	 */
	private Map _ifIndex2CheckerMap = new HashMap();

	/**
	 * Integer ifIndex to the unicast plus non-unicast packet total of the previous poll, -1 when
	 * unknown.
	 */
	private Map _lastInPkts = new HashMap();
	private Map _lastOutPkts = new HashMap();

	/**
	 * ifIndexes whose octet counters could not be read in the last poll.
	 */
	private Set _workErrors = new HashSet();

	private int _errorCode = 0;

	private boolean _isEnd = false;

	/**
	 * Reads the interfaces and their first counters, which only serve as the baseline for the
	 * rates of the next updateData.
	 */
	public ChartModel(SnmpSession2 session) throws IOException
	{
		_session = session;
		long start = System.currentTimeMillis();
		SnmpTable ifTable = _session.snmpGetTable("ifTable");
		if (ifTable == null || ifTable.getRowCount() == 0)
		{
			// The map stays empty and _linkTime keeps its old value. Callers must check
			// getErrorCode.
			_errorCode = NO_DATA;
			return;
		}
		VarBind[] ifIndexes = MibUtils.getColumn(ifTable, IfTableColumns.getIfIndexCol());
		VarBind[] ifSpeeds = MibUtils.getColumn(ifTable, IfTableColumns.getIfSpeedCol());
		// speeds above 4294967295 bps are taken from ifHighSpeed
		MibBrowserUtil.getIfHighSpeed(ifSpeeds, ifIndexes, _session);
		for (int i = 0, size = ifTable.getRowCount(); i < size; i++)
		{
			// readLong gives -1 for a missing or non-numeric ifIndex, so that row is skipped.
			long ifIndex = readLong(ifTable.getVarBindAt(i, IfTableColumns.getIfIndexCol()));
			if (ifIndex < 0)
			{
				continue;
			}
			InterfaceStats stats = new InterfaceStats((int) ifIndex);
			stats.setIfDescr(LinkRegistry.getValue(ifTable.getVarBindAt(i, IfTableColumns.getIfDescrCol())));
			stats.setIfType(readString(ifTable.getVarBindAt(i, IfTableColumns.getIfTypeCol())));
			stats.setIfPhysAddress(LinkRegistry.getValue(ifTable.getVarBindAt(i, IfTableColumns.getIfPhysAddressCol())));
			// ifSpeeds is matched to ifTable by row position. A missing speed is stored as -1,
			// which getUtilizationStats treats as unknown.
			stats.setIfSpeed(i < ifSpeeds.length ? readLong(ifSpeeds[i]) : -1);
			// If two rows share an ifIndex, the later row replaces the earlier one.
			_ifIndex2CheckerMap.put(new Integer((int) ifIndex), stats);
		}
		readIpAddresses();
		// The baseline is stamped with the time taken before the table request, the same way
		// updateData stamps its polls.
		setCounters(ifTable, start);
		_linkTime = System.currentTimeMillis() - start;
	}

	/**
	 * The first address ipAddrTable gives for each interface; the others keep "N/A".
	 */
	private void readIpAddresses() throws IOException
	{
		SnmpTable ipTable = _session.snmpGetTable("ipAddrTable");
		if (ipTable == null)
		{
			return;
		}
		for (int i = 0, size = ipTable.getRowCount(); i < size; i++)
		{
			InterfaceStats stats = (InterfaceStats) _ifIndex2CheckerMap.get(
					new Integer((int) readLong(ipTable.getVarBindAt(i, 1))));
			String address = readString(ipTable.getVarBindAt(i, 0));
			if (stats != null && address != null
					&& InterfaceStats.DEFAULT_IP_ADDRESS.equals(stats.getIpAdderss()))
			{
				stats.setIpAdderss(address);
			}
		}
	}

	/**
	 * Feeds one poll's counters to the interfaces. The sample time goes first, because the rates
	 * divide by the time since the previous sample. A row without readable octet counters is a
	 * work error and keeps its old sample; unreadable error or packet counters keep only their
	 * old percentages.
	 */
	private void setCounters(SnmpTable table, long time)
	{
		for (int i = 0, size = table.getRowCount(); i < size; i++)
		{
			// Rows whose ifIndex was not seen by the constructor, including unreadable ones (-1),
			// have no stats and are skipped.
			Integer ifIndex = new Integer((int) readLong(table.getVarBindAt(i, IfTableColumns.getIfIndexCol())));
			InterfaceStats stats = (InterfaceStats) _ifIndex2CheckerMap.get(ifIndex);
			if (stats == null)
			{
				continue;
			}
			// Only up(1) counts as up. An unreadable status gives -1 and counts as down.
			stats.setIfAdminUp(readLong(table.getVarBindAt(i, IfTableColumns.getIfAdminStatusCol())) == 1);
			stats.setIfOperUp(readLong(table.getVarBindAt(i, IfTableColumns.getIfOperStatusCol())) == 1);

			// Status is updated even on rows that turn out to be work errors.
			long inOctets = readLong(table.getVarBindAt(i, IfTableColumns.getIfInOctetsCol()));
			long outOctets = readLong(table.getVarBindAt(i, IfTableColumns.getIfOutOctetsCol()));
			if (inOctets < 0 || outOctets < 0)
			{
				_workErrors.add(ifIndex);
				continue;
			}
			// A readable poll clears an earlier work error for this interface.
			_workErrors.remove(ifIndex);

			stats.setCacheStartTime(time);
			stats.setIfInOctets(inOctets);
			stats.setIfOutOctets(outOctets);

			long inErrors = readLong(table.getVarBindAt(i, IfTableColumns.getIfInErrorsCol()));
			long outErrors = readLong(table.getVarBindAt(i, IfTableColumns.getIfOutErrorsCol()));
			// The flag marks the counter as unreadable. The -1 value is still passed along.
			stats.setIfInErrors(inErrors, inErrors < 0);
			stats.setIfOutErrors(outErrors, outErrors < 0);

			// sum gives -1 if either part is unreadable. For example, 100 unicast plus 20
			// non-unicast gives 120.
			long inPkts = sum(readLong(table.getVarBindAt(i, IfTableColumns.getIfInUcastPktsCol())),
					readLong(table.getVarBindAt(i, IfTableColumns.getIfInNUcastPktsCol())));
			long outPkts = sum(readLong(table.getVarBindAt(i, IfTableColumns.getIfOutUcastPktsCol())),
					readLong(table.getVarBindAt(i, IfTableColumns.getIfOutNUcastPktsCol())));
			// the packet rate is the current total minus the previous one
			stats.setIfInNUcastPkts(inPkts, lastCount(_lastInPkts, ifIndex), inPkts < 0);
			stats.setIfOutNUcastPkts(outPkts, lastCount(_lastOutPkts, ifIndex), outPkts < 0);
			// The total is stored even when it is -1, so the next poll sees -1 as its previous
			// count.
			_lastInPkts.put(ifIndex, new Long(inPkts));
			_lastOutPkts.put(ifIndex, new Long(outPkts));
		}
	}

	/**
	 * Polls ifTable once more and updates every interface's rates. Does nothing after endUpdate.
	 */
	public synchronized void updateData() throws IOException
	{
		// After endUpdate the session is closed, so no request is sent.
		if (_isEnd)
		{
			return;
		}
		long start = System.currentTimeMillis();
		SnmpTable table = _session.snmpGetTable("ifTable");
		// A failed poll keeps every interface's last sample and the previous _linkTime.
		if (table == null)
		{
			return;
		}
		setCounters(table, start);
		_linkTime = System.currentTimeMillis() - start;
	}

	/**
	 * Stops the polling for good and closes the session.
	 */
	public synchronized void endUpdate()
	{
		// Both methods are synchronized, so a poll already running finishes before the session is
		// closed.
		_isEnd = true;
		_session.close();
	}

	/**
	 * 0, or 2 when the agent returned no interface table.
	 */
	public int getErrorCode()
	{
		return _errorCode;
	}

	/**
	 * A new list of the Integer ifIndexes, which callers may sort.
	 */
	public List getIfIndex2CheckerMapKeys()
	{
		// Returns a copy, so sorting it leaves the map untouched.
		return new ArrayList(_ifIndex2CheckerMap.keySet());
	}

	/**
	 * Milliseconds the last poll of the interface table took.
	 */
	public static long getLinkTime()
	{
		return _linkTime;
	}

	/**
	 * True unless ifOperStatus was up(1) in the last poll.
	 */
	public boolean isDown(Integer ifIndex)
	{
		InterfaceStats stats = getStats(ifIndex);
		return stats == null || !stats.isIfOperUp();
	}

	public boolean isWorkError(Integer ifIndex)
	{
		return _workErrors.contains(ifIndex);
	}

	/**
	 * True until the interface has two samples, so no rate exists yet.
	 */
	public boolean isFirstCount(Integer ifIndex)
	{
		InterfaceStats stats = getStats(ifIndex);
		return stats == null || stats.isFirstCount();
	}

	public String getIpAddress(Integer ifIndex)
	{
		InterfaceStats stats = getStats(ifIndex);
		return stats == null ? InterfaceStats.DEFAULT_IP_ADDRESS : stats.getIpAdderss();
	}

	/**
	 * ifSpeed in bits per second, as decimal text.
	 */
	public String getIfSpeed(Integer ifIndex)
	{
		InterfaceStats stats = getStats(ifIndex);
		// An unknown interface gives "0".
		return String.valueOf(stats == null ? 0 : stats.getIfSpeed());
	}

	public String getIfDescr(Integer ifIndex)
	{
		InterfaceStats stats = getStats(ifIndex);
		return stats == null ? null : stats.getIfDescr();
	}

	/**
	 * The ifType number as text, e.g. "6" for ethernetCsmacd.
	 */
	public String getIfType(Integer ifIndex)
	{
		InterfaceStats stats = getStats(ifIndex);
		return stats == null ? null : stats.getIfType();
	}

	public String getIfPhysAddress(Integer ifIndex)
	{
		InterfaceStats stats = getStats(ifIndex);
		return stats == null ? null : stats.getIfPhysAddress();
	}

	/**
	 * Mean of the input and output utilisation, i.e. all traffic over the full-duplex capacity;
	 * -1 when it cannot be worked out.
	 */
	public double getBandwidthPercent(Integer ifIndex)
	{
		InterfaceStats stats = getUtilizationStats(ifIndex);
		if (stats == null)
		{
			return -1;
		}
		// For example, 30 percent in and 50 percent out gives 40.
		return (stats.getInputUtilizationPercent() + stats.getOutputUtilizationPercent()) / 2;
	}

	public double getInputUtilizationPercent(Integer ifIndex)
	{
		InterfaceStats stats = getUtilizationStats(ifIndex);
		return stats == null ? -1 : stats.getInputUtilizationPercent();
	}

	public double getOutputUtilizationPercent(Integer ifIndex)
	{
		InterfaceStats stats = getUtilizationStats(ifIndex);
		return stats == null ? -1 : stats.getOutputUtilizationPercent();
	}

	public double getInputErrorPercent(Integer ifIndex)
	{
		InterfaceStats stats = getReadableStats(ifIndex);
		return stats == null ? -1 : stats.getInputErrorPercent();
	}

	public double getOutputErrorPercent(Integer ifIndex)
	{
		InterfaceStats stats = getReadableStats(ifIndex);
		return stats == null ? -1 : stats.getOutputErrorPercent();
	}

	private InterfaceStats getStats(Integer ifIndex)
	{
		return (InterfaceStats) _ifIndex2CheckerMap.get(ifIndex);
	}

	/**
	 * Null for an unknown interface or one whose last poll failed.
	 */
	private InterfaceStats getReadableStats(Integer ifIndex)
	{
		return isWorkError(ifIndex) ? null : getStats(ifIndex);
	}

	/**
	 * Like getReadableStats, and also null without a known speed, since utilisation is a share of
	 * the speed.
	 */
	private InterfaceStats getUtilizationStats(Integer ifIndex)
	{
		InterfaceStats stats = getReadableStats(ifIndex);
		// A speed of 0 or -1 gives null, so no percentage is ever divided by a zero speed.
		return stats == null || stats.getIfSpeed() <= 0 ? null : stats;
	}

	private static long lastCount(Map lastCounts, Integer ifIndex)
	{
		Long last = (Long) lastCounts.get(ifIndex);
		return last == null ? -1 : last.longValue();
	}

	private static long sum(long value1, long value2)
	{
		return value1 < 0 || value2 < 0 ? -1 : value1 + value2;
	}

	/**
	 * The value as a number, or -1 when it is missing or not numeric.
	 */
	private static long readLong(VarBind vb)
	{
		String text = readString(vb);
		if (text == null)
		{
			return -1;
		}
		try
		{
			// A Counter64 value above Long.MAX_VALUE does not parse, so it is read as -1.
			return Long.parseLong(text.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	private static String readString(VarBind vb)
	{
		return vb == null || vb.getValue() == null ? null : vb.getValue().toString();
	}
}
