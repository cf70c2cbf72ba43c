package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * Fires property changes to registered listeners.
 */
class ChangeNotifier implements Serializable
{
	PropertyChangeDispatcher changeSupport;

	public void firePropertyChange( String propName, Object oldVal, Object newVal )
	{
		// No listener was ever added, so there is nothing to fire.
		if( changeSupport == null )
			return;
		// Equal non-null values fire nothing. If either value is null, the event always fires.
		if (oldVal != null && newVal != null && oldVal.equals(newVal))
			return;
		changeSupport.firePropertyChange(propName, oldVal, newVal);
	}

	/**
	 * Adds a property change listener.
	 * @param me PropertyListener
	 */
	public synchronized void addPropertyChangeListener( PropertyListener me )
	{
		// The dispatcher is created on the first add. Synchronized so two first adds do not create
		// two dispatchers.
		if( changeSupport == null )
			changeSupport = new PropertyChangeDispatcher(this);
		changeSupport.addPropertyChangeListener( me );
	}

	/**
	 * Removes a property change listener.
	 * @param me listener to remove
	 */
	public synchronized void removePropertyChangeListener( PropertyListener me )
	{
		if( changeSupport == null )
			return;
		changeSupport.removePropertyChangeListener( me );
	}
}
