package com.fenbetix.message;

/**
 * Interface containing constant definitions for message types.
 */
public interface MessageTypeIds
{

    /**
     * Type for notification messages.
     */
    public final static int NOTIFICATION = 1;

    /**
     * Type for response messages.
     */
    public final static int RESPONSE = 2;

    /**
     * Type for ACK messages.
     */
    public final static int ACK = 4;

    /**
     * Type for ALL messages, the combination of all the types above.
     */
    public final static int ALL = 7;
    /**
     * String representation of message types as an array.
     */
    public final static String[] TYPES = {"NOTIFICATION", "RESPONSE", "ACK"};

}
