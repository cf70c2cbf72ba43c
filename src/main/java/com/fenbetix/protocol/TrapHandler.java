package com.fenbetix.protocol;

/**
 * Listener for the messages a Notifier (usually a session) sends out.
 */
public interface TrapHandler
{
    /**
     * Called for each message.
     * @param source the notifying session
     * @param packet the received message
     */
    public void handleMsg( Object source, SnmpPacket packet );
}
