package com.fenbetix.net.server;

/**
 * Marker for the transports a session can send through.
 *
 * @see TransportLayer
 */
public interface Transport
{
}
