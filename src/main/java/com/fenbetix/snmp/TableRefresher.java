/*
 * A background thread that reloads an SnmpTable on a timer. Each pass waits the interval, empties
 * the model, refills it through snmpGetTable for the table OID, and fires a data-changed event.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.Logger2;

import java.util.Date;

class TableRefresher extends Thread
{
	long _interval;
	String _tableName;
	SnmpTable _model;
	SnmpSession2 _session;
	int _maxVarBindCount = -1;

	public TableRefresher(SnmpTable tbmodel, SnmpSession2 session, String tableOID, long refreshInterval, int maxVBs)
	{
		_model = tbmodel;
		// Seconds are converted to milliseconds for wait, so 30 becomes 30000. A value of 0 makes
		// wait block until the thread is notified.
		_interval = refreshInterval * 1000L;
		_session = session;
		_tableName = tableOID;
		_maxVarBindCount = maxVBs;
	}

	@Override
	public void run()
	{
		while(true)
		{
			try
			{
				synchronized(this)
				{
					// An interrupt ends the loop. Any other exception is logged, and the next pass
					// still runs after the interval.
					wait(_interval);
				}
				_model.removeAll();
				Logger2.info("Refresh table (" + _tableName + ") @ " + new Date());
				_session.snmpGetTable(_tableName, _model, _maxVarBindCount);
				_model.fireTableDataChanged();
			}
			catch(InterruptedException e)
			{
				break;
			}
			catch(Exception e)
			{
				Logger2.error(e);
			}
		}

	}
}
