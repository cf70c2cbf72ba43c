/*
 * Polls an SnmpConnector on its own thread once per interval and sends each batch of values to a
 * table model, a time-series chart and a CSV writer. getValues can turn raw values into rates,
 * with one RateCalculator per value position. Other threads call pause, go and end to hold, resume
 * or stop the loop, and a false request result ends the thread.
 */
package com.fenbetix.app.mibbrowser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import org.jfree.data.time.Millisecond;

import com.fenbetix.util.Logger2;

class UpdateThread extends Thread
{
	/** Data source. */
	private SnmpConnector _connector;
	
	/** Chart panel. */
	private TimeSeriesChartPanel _chart;
	
	/** Data chart panel. */
	private GraphPane _dchart;
	
	/** CSV file writer. */
	private CsvFileWriter _writer;
	
	/** Update interval. */
	private long _interval = 5000;
	
	/** Whether or not to pause this thread. */
	private boolean _isWaiting = false;
	
	/** Whether or not the periodic update is end. */
	private boolean _isEnd = false;
	
	/** Whether or not to display rates. */
	private boolean _isRate;
	
	/**
	 * One calculator per value position, created from the first sample list once rates are on, and
	 * dropped when rates are turned off.
	 */
	private RateCalculator[] _rates;
	
	/**
	 * When true, the CSV writer rolls to a new file whenever the day changes between samples.
	 */
	private boolean _roll;
	
	/**
	 * Holds the previous sample's date and is used only for the day-change test.
	 */
	private Date _prevDate = null;
	
	public UpdateThread(GraphPane dchart, TimeSeriesChartPanel chart, SnmpConnector connector, CsvFileWriter writer)
	{
		this(dchart, chart, connector, writer, false);
	}
	
	/**
	 * Construct a default update thread.
	 */
	public UpdateThread(GraphPane dchart, TimeSeriesChartPanel chart, SnmpConnector connector, CsvFileWriter writer, boolean roll)
	{
		super();
		_chart = chart;
		_dchart = dchart;
		_connector = connector;
		_writer = writer;
		_roll = roll;
	}
	
	private void createRates(List values)
	{
		// The array size is fixed by the first list, and later lists are indexed against it, so
		// the connector must return the same number of values each round.
		_rates = new RateCalculator[values.size()];
		for(int i=0; i<_rates.length;i++)
		{
			_rates[i] = new RateCalculator();
		}
	}
	
	private List getValues()
	{
		List values = _connector.getIntValues();
		int size = values.size();
		List ret =new ArrayList();
		// Without rates, the connector's list is returned untouched.
		if(!_isRate)
			return values;
		
		if(_rates==null)
		{
			createRates(values);
		}

		long timeStamp = System.currentTimeMillis();
		for(int i=0; i<size; i++)
		{
			Double valueD = Double.valueOf(values.get(i).toString());
			Number n = _rates[i].update(valueD,timeStamp);
			// On the first rate round every calculator returns null, so the list is empty and only
			// the timestamp and newline reach the CSV.
			if (n!=null)
				ret.add(n);
		}
		return ret;
	}

	/**
	 * Run graphic update.
	 * It repaints chart and updates table for specified interval.
	 */
	public void run()
	{
		// Without a connector, the thread prints a message and exits before touching the writer.
		if(_connector == null)
		{
			System.out.println("Conn is null");
			return;
		}
		try
		{
			_writer.writeName();
		}
		catch (Exception e)
		{
			// A writer failure stops the writer but not the polling, so the chart and table keep
			// updating.
			_writer.stop();
		}
		
		while (!_isEnd)
		{
			try
			{
				// Sleeps first, so the first request happens one interval after the thread starts.
				wait2();
		
				if(_connector.request())
				{
					List names = _connector.getNames();
					List values = getValues();
					int size = values.size();
			
					Date d = new Date();
					if(_roll)
					{
						if(_prevDate!=null)
						{
							// roll to a new file when the day changes
							if(d.getDay()!=_prevDate.getDay())
							{
								try
								{
									_writer.roll();
								}
								catch(Exception ex)
								{
									_writer.stop();
								}
							}
						}
						// Updated on every sample, so the day test always compares consecutive
						// samples.
						_prevDate = d;
					}
					try
					{
						_writer.writeTime(d);
					}
					catch (Exception e)
					{
						_writer.stop();
					}
					Millisecond millisec = new Millisecond(d);
					GraphTableModel tm = null;
					if (_dchart != null)
					{
						tm = _dchart.getTableModel();
					}
					for (int i = 0; i < size; i++)
					{					
						// A null value is skipped entirely, including its CSV column.
						if (values.get(i) == null) continue;
						
						Double valueD = Double.valueOf(values.get(i).toString());
						String valueStr = names.get(i).toString();
						// On timeout only the table update is skipped; the chart and the CSV still
						// receive the value.
						if(!_connector.isTimeout()
								&& valueD != null)
						{
							if (tm != null)
							{
								tm.update(valueStr, valueD, true);
							}
						}
						if(_chart != null)
						{
							_chart.update(valueStr, millisec, valueD);
						}
						try
						{
							_writer.writeValue(valueD.toString(), i, size);
						}
						catch (Exception e)
						{
							_writer.stop();
						}
					}
					try
					{
						_writer.writeNewline();
					}
					catch (Exception e)
					{
						_writer.stop();
					}
					if (_dchart != null)
					{
						// Table listeners are told once per round, after all rows are updated.
						_dchart.getTableModel().fireTableDataChanged();
					}
				}
				else
				{
					return;
				}
			}
			catch(IOException ex)
			{
				// An I/O error stops the writer but keeps polling, while any other exception ends
				// the thread.
				Logger2.error(ex);
				if(_writer!=null) _writer.stop();
			}
			catch(Exception e)
			{
				Logger2.error(e);
				return;
			}
		}
	}
	
	/**
	 * Wait thread into sleep status.
	 */
	private void wait2()
	{
		try
		{
			// The full interval is slept before the pause flag is checked, so pause takes effect
			// only after the current sleep.
			Thread.sleep(_interval);
		}
		catch (InterruptedException e)
		{
			JOptionPane.showMessageDialog(_dchart.getRootPane().getParent(),e);
		}

		// Loops on the flag, so a wakeup without go() waits again; go clears the flag and calls
		// notifyAll.
		while (_isWaiting)
		{
			synchronized (this)
			{
				try
				{
					wait();
				}
				catch (InterruptedException e)
				{
					JOptionPane.showMessageDialog(_dchart.getRootPane().getParent(),e);
				}
			}
		}
	}

	/**
	 * Set the interval of update.
	 * @param interval Time in ms
	 */
	public void setInterval(long interval)
	{
		// Zero or negative intervals are ignored, and the previous value (5000 by default) stays.
		if(interval>0)
			_interval = interval;
	}
	
	/**
	 * Pause this thread.
	 */
	public synchronized void pause()
	{
		_isWaiting = true;
	}
	
	/**
	 * Continue the periodic data update.
	 */
	public synchronized void go()
	{
		_isWaiting = false;
		notifyAll();
	}
	
	/**
	 * End the periodic data update.
	 */
	public void end()
	{
		// The loop notices this only at its next check, after the current sleep and request
		// finish.
		_isEnd = true;
	}
	
	public void setRate(boolean b)
	{
		_isRate = b;
		// Dropping the calculators means that turning rates back on starts over, with an empty
		// first round.
		if(!_isRate)
			_rates = null;
	}
}
