package com.fenbetix.message;

import com.fenbetix.util.StringList;

/**
 * Represents alarms.<br><br>
 *
 * <li> Use {@link #getATAG} to get the ATAG associated with the alarm.
 *
 * <li> Use {@link #getVerb} to get the verb of the alarm.
 *
 * <li> Use {@link #getModifiers} to get the modifiers of the alarm.
 *
 * <li> Use {@link #getAlarmCode} to get the alarm code. 
 *
 * <li> To get the rest of the parameters, use {@link #getPayloadData}
 */
public class AlarmMessage extends Message
{
    /**
     * For alarms, the inherited _ctag field holds the ATAG.
     */
    String         _alarmCode;
    String         _verb;
    StringList _modifiers;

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
     * @param alarmCode alarm code.
     * @param verb alarm message verb.
     * @param modifiers alarm message modifier.
     */
    AlarmMessage(String strMsg, String header, String sid, String timeStamp, int msgType,
                 String ctag, StringList payloadData, String term, String alarmCode,
                 String verb, StringList modifiers)
    {
        super(strMsg, header, sid, timeStamp, msgType, ctag, payloadData, term);

        _alarmCode = alarmCode;
        _verb      = verb;
        _modifiers = modifiers;
    }

    /**
     * Returns the ATAG of the alarm.
     *
     * @return ATAG of the alarm.
     */
    public String getATAG()
    {
        // Returns the same field as getCTAG, since alarms carry an ATAG in the CTAG slot.
        return _ctag;
    }

    /**
     * Returns the alarm message modifiers.
     *
     * @return An array of modifiers.
     */
    public String[] getModifiers()
    {
        // Throws NullPointerException if the message was built with null modifiers.
        return _modifiers.toArray();
    }

    /**
     * Returns the alarm message verb.
     *
     * @return The 'verb' of the alarm message.
     */
    public String getVerb()
    {
        return _verb;
    }

    /**
     * Returns the alarm code.
     *
     * @return The alarm code.
     */
    public String getAlarmCode()
    {
        return _alarmCode;
    }

}
