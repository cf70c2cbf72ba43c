/*
 * Listener contract whose single callback, propertyChange, receives a ConfigChangeEvent.
 */
package com.fenbetix.snmp;

import java.util.EventListener;

interface PropertyListener extends EventListener
{
	public void propertyChange(ConfigChangeEvent event);
}
