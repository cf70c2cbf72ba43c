package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

/**
 * Time between the last two samples of a series, in milliseconds.
 */
class IntervalTimer implements Serializable
{
	/** Time of the last sample. */
	private long _lastTime;

	/** Time between the last two samples. */
	private long _interval;

	IntervalTimer(long timeStamp)
	{
		_lastTime = timeStamp;
	}

	/**
	 * Takes the time of a new sample; the interval becomes the time since the one before.
	 */
	void update(long timeStamp)
	{
		_interval = timeStamp - _lastTime;
		_lastTime = timeStamp;
	}

	/**
	 * Zero until update has run once, because the constructor only records the first time.
	 */
	long getInterval()
	{
		return _interval;
	}
}
