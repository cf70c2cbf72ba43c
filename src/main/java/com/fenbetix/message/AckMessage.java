package com.fenbetix.message;

import com.fenbetix.util.StringList;

/**
 * Represents command ACK messages.
 */
public class AckMessage extends Message
{
    /**
     * Stored as given; the raw text from getRawMsg is not rebuilt from this code.
     */
    String _ackCode;

    /**
     * Constructor.
     *
     * @param strMsg raw message in String format.
     * @param header message header.
     * @param sid    system ID.
     * @param timeStamp time stamp for the message.
     * @param msgType message type.
     * @param ctag   TL1 CTAG or ATAG.
     * @param payloadData the raw strings of the message lines.
     * @param term message termination code.
     * @param ackCode acknowledgement code.
     */
    AckMessage(String strMsg, String header, String sid, String timeStamp, int msgType,
               String ctag, StringList payloadData, String term, String ackCode)
    {
        super(strMsg, header, sid, timeStamp, msgType, ctag, payloadData, term);

        _ackCode = ackCode;
    }

    /**
     * Returns the ack code.
     */
    public String getAckCode()
    {
        return _ackCode;
    }

    /**
     * Sets the ack code.
     */
    public void setAckCode(String ackCode)
    {
        // Does not mark the message dirty, so getRawMsg still returns the original text.
        _ackCode = ackCode;
    }

    /**
     * The toString method is overwritten to return the whole message.
     *
     * @return The string representation of the message.
     */
    @Override
    public String toString()
    {
        // Equivalent to Message.toString; it relies on the base getRawMsg.
        return super.getRawMsg();
    }
}
