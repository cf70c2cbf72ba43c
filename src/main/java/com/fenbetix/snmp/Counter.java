package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * A named long counter of a ChangeNotifier; every change is fired as a
 * property change under the counter's name.
 */
class Counter implements Serializable
{
	private final ChangeNotifier _owner;
	private final String _name;
	private long _value;

	Counter(ChangeNotifier owner, String name, long value)
	{
		_owner = owner;
		_name = name;
		_value = value;
	}

	synchronized long get()
	{
		return _value;
	}

	void set(long value)
	{
		long old;
		synchronized (this)
		{
			old = _value;
			_value = value;
		}
		// The event is fired outside the lock, so a listener never runs while holding this
		// counter. Events from concurrent calls can arrive out of order.
		_owner.firePropertyChange(_name, new Long(old), new Long(value));
	}

	void add(long n)
	{
		long old;
		synchronized (this)
		{
			old = _value;
			_value += n;
		}
		// old + n is built from the value read under the lock, so the event matches what was
		// stored.
		_owner.firePropertyChange(_name, new Long(old), new Long(old + n));
	}
}
