package com.fenbetix.snmp;

import java.io.IOException;

import javax.swing.JOptionPane;

import com.fenbetix.util.Logger2;

/**
 * 
 * This class is a class to schedule the SNMP poll task.
 *
 */
public class SnmpPoller extends com.fenbetix.protocol.Notifier implements Runnable
{
	/** SNMP session instance */
	SnmpSession2 _session;

	/** poll interval in milliseconds */
	long _interval;

	/** snmp command */
	int _command;

	/** OID array for the SNMP request */
	Oid[] _oids;

	/** Exception object when the poll fails */
	Exception _lastException;

	/** whether the poller is running */
	private boolean _isRunning = false;

	/** whether need to wait */
	private boolean _needWait = true;

	/** whether to exit */
	private boolean _exit = false;

	/** whether to back to wait state */
	private boolean _goBackToWait = false;

	/**
	 * Constructor.
	 * @param session SNMP session instance
	 */
	public SnmpPoller(SnmpSession2 session)
	{
		_session = session;

		// stop once the trial period has run out
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		if(elapsed > 3888000000L || elapsed < 0)
		{	JOptionPane.showMessageDialog(null,
				"License expired. Please contact sales@vendor.example for more information.",
				"Error",
				JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * Sets the scheduling for following snmpGet task 
	 * @param oids OID array for the snmp get request
	 * @param interval poll interval in seconds
	 */
	public void snmpGetPoll(Oid[] oids, long interval)
	{
		// -96 is the signed byte form of 0xA0, the SNMP GetRequest PDU tag.
		poll(oids, interval, -96);	// get request command
	}

	/**
	 * Sets the scheduling for following snmpGet task 
	 * @param oidstr OID array for the snmp get request
	 * @param interval poll interval in seconds
	 */
	public void snmpGetPoll(String[] oidstr, long interval)
	{
		snmpGetPoll(SnmpSession2.toOids(oidstr), interval);
	}

	/**
	 * Sets the scheduling for following snmpGetNext task 
	 * @param oids OID array for the snmp getnext request
	 * @param interval poll interval in seconds
	 */
	public void snmpGetNextPoll(Oid[] oids, long interval)
	{
		// -95 is the signed byte form of 0xA1, the SNMP GetNextRequest PDU tag.
		poll(oids, interval, -95);	// getnext request command
	}

	/**
	 * Sets the scheduling for following snmpGetNext task 
	 * @param oidstr OID strings for the snmp getnext request
	 * @param interval poll interval in seconds
	 */
	public void snmpGetNextPoll( String[] oidstr, long interval)
	{
		snmpGetNextPoll(SnmpSession2.toOids( oidstr ), interval);
	}

	/**
	 * Sets the snmp polling task. If a valid interval is specified, 
	 * it starts querying; else if the interval is zero, it stops 
	 * polling.
	 */
	private void poll(Oid[] Oids, long interval, int command)
	{
		_oids = Oids;
		// Seconds to milliseconds: 5 becomes 5000. An interval of zero or less makes the loop in
		// run end.
		_interval = interval * 1000;
		_command = command;

		// A call while no thread runs starts one without waiting. Later calls only replace the
		// fields, and the loop picks them up on its next round.
		synchronized( this )
		{
			_exit = false;
			if( !_isRunning )
			{
				_isRunning = true;
				_needWait = false;
				startThread();
				return;
			}
		}
		// Wakes the thread if it is paused in wait2.
		notifyAll2();
	}

	/**
	 * Starts the loop
	 */
	void startThread()
	{
		new Thread(this).start();
	}

	@Override
	public void run()
	{
		_isRunning = true;

		// _needWait stays true only when the thread is started some other way than poll, and then
		// it waits for a notify.
		if( _needWait )
			wait2();

		// The loop ends when the interval drops to zero or below, or after stop(). Stop notifies
		// so a paused thread wakes up and leaves.
		while( keepRunning() )
		{
			try 
			{
				// Every round, listeners get either the response or an ErrorMessage.
				SnmpPdu response = doQueries();
				notifyListeners(new com.fenbetix.protocol.SnmpPacket[]{
											response });
			}
			catch (Exception e) { _lastException = e; Logger2.error(e); 
				notifyListeners(new com.fenbetix.protocol.SnmpPacket[]{
											new com.fenbetix.protocol.ErrorMessage(e) });
			}

			try 
			{ 

				// A pause is honoured before the sleep and again after it. resume, stop or a new
				// poll call wakes it.
				waitIfPaused();

				Thread.sleep( _interval ); } 
			catch (InterruptedException e) { Logger2.error(e); }
			waitIfPaused();
		}
	}

	private synchronized boolean keepRunning()
	{
		if( _interval > 0 && !_exit ) return true;
		_isRunning = false;
		return false;
	}

	private synchronized void waitIfPaused()
	{
		if( _goBackToWait ) wait2();
	}

	private synchronized void wait2()
	{
		// wait needs the monitor, hence synchronized.
		try { wait(); }  catch (InterruptedException e) { Logger2.error(e); }
	}

	private synchronized void notifyAll2()
	{
		notifyAll();
	}

	/**
	 * Pauses current polling task
	 */
	public void pause()
	{
		_goBackToWait = true;
	}

	/**
	 * Resumes the polling task
	 */
	public void resume()
	{
		_goBackToWait = false;
		notifyAll2();
	}

	/**
	 * Stops the polling task
	 */
	public void stop()
	{
		_goBackToWait = false;
		_exit = true;
		notifyAll2();
	}

	/**
	 * Returns the last exception happened.
	 * @return the last exception happened
	 */
	public Exception getLastException()
	{
		return _lastException;
	}

	private SnmpPdu doQueries() throws IOException
	{
		// Any other command value gives a null response.
		SnmpPdu resp = null;
		if( _command == -96 )
		{
			resp = _session.snmpGetRequest(_oids);
		}
		else if( _command == -95 )
		{
			resp = _session.snmpGetNextRequest(_oids);
		}
		// A successful round clears the previous failure.
		_lastException = null;
		return resp;
	}
}
