package com.fenbetix.message;

/**
 * Interface containing constant definitions for message termination
 * characters(block terminators).
 *
 */
public interface MessageTerminators
{

    /**
     * The termination character indicating that more messages
     * will follow this message.
     */
    public final static String MORE_TO_COME = "\r\n>";

    /**
     * The termination character indicating the end of
     * the current command response.
     */
    public final static String END = "\r\n;";


}
