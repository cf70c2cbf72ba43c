/*
 * Turns successive samples of a value into a rate of change, using the IntervalTimer's interval
 * between samples.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

public class RateCalculator implements Serializable
{
	/** Previous value. */
	private Number _currentValue;
	
	/** Previous rate. */
	private Number _lastRate;
	
	/** Time range. */
	private IntervalTimer _timeRange;
	
	RateCalculator()
	{
	}

	public Number update(Number value, long timeStamp)
	{		
		// The first sample only records the value and starts the timer, returning null because no
		// rate exists yet.
		if(_currentValue==null)
		{
			_currentValue = value;
			_timeRange = new IntervalTimer(timeStamp);
			return null;
		}
		
		// An unchanged value returns the previous rate without advancing the timer.
		if(_currentValue.equals(value))
		{
			if(_lastRate!=null)
				return _lastRate;
		}

		_timeRange.update(timeStamp);
		// Going from 100 to 600 over an interval of 5000 gives 500 * 1000 / 5000 = 100.0.
		_lastRate = new Double((value.doubleValue() - _currentValue.doubleValue()) * 1000 / _timeRange.getInterval());
		_currentValue = value;
		return _lastRate;
	}
}
