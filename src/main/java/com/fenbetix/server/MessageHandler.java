package com.fenbetix.server;

/**
 * Receives the messages read from a server connection.
 */
public interface MessageHandler
{
	/**
	 * Called for every message read, with its type and the unmarshalled content (null for a
	 * message that is only its type).
	 */
	public int handleMsg(byte type, int i, Object value);

	/**
	 * Called once when reading ends, with the exception that ended it.
	 */
	public void handleException(Exception e);
}
