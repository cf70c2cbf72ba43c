/*
 * Keeps the property listeners of one owner object and delivers change events to them:
 * firePropertyChange builds an event tagged with the owner's class name, and fireEvent calls each
 * listener in the order it was added.
 */
package com.fenbetix.snmp;

import java.io.Serializable;
import java.util.Vector;

/**
 * The listener list of a ChangeNotifier; events name the owner's class as
 * their element.
 */
class PropertyChangeDispatcher implements Serializable
{
	private final Object _owner;
	private final Vector _listeners = new Vector();

	PropertyChangeDispatcher(Object owner)
	{
		_owner = owner;
	}

	void addPropertyChangeListener(PropertyListener listener)
	{
		_listeners.addElement(listener);
	}

	void removePropertyChangeListener(PropertyListener listener)
	{
		_listeners.removeElement(listener);
	}

	void firePropertyChange(String propName, Object oldVal, Object newVal)
	{
		fireEvent(new ConfigChangeEvent(_owner.getClass().getName(), propName, oldVal, newVal));
	}

	void fireEvent(ConfigChangeEvent event)
	{
		// Iterating over a snapshot lets a listener add or remove listeners during delivery
		// without disturbing this pass.
		Object[] listeners = _listeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((PropertyListener) listeners[i]).propertyChange(event);
	}
}
