/*
 * Records a RequestHandler that an SnmpAgentCore registered for an Oid subtree, along with a
 * priority and a socket string. Registrations compare only by subtree, so priority and socket
 * never affect sorting.
 */
package com.fenbetix.snmp;

class HandlerRegistration implements Comparable
{
	Oid subtree;
	final SnmpAgentCore owner;

	int priority;
	RequestHandler handler;
	String socket;

	HandlerRegistration(SnmpAgentCore owner, Oid subtree, int priority, RequestHandler handler, String socket)
	{
		this.owner = owner;
		this.subtree = subtree;
		this.handler = handler;
		this.priority = priority;
		this.socket = socket;
	}


	@Override
	public int compareTo(Object o2)
	{
		HandlerRegistration other = (HandlerRegistration)o2;
		return subtree.compareTo(other.subtree);
	}

}
