package com.fenbetix.message;

import com.fenbetix.protocol.SnmpPacket;
import com.fenbetix.util.StringList;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base class of different message types.
 * <br><br>
 *
 * Supports three message types: {@link com.fenbetix.message.MessageTypeIds#ACK},
 * {@link com.fenbetix.message.MessageTypeIds#NOTIFICATION}
 * and {@link com.fenbetix.message.MessageTypeIds#RESPONSE}.
 */
public abstract class Message implements SnmpPacket
{
    String _strMsg;
    String _ctag;
    String _sid;
    String _timeStamp;
    StringList     _payloadData;
    String         _header;
    String         _term;
    int            _msgType;
    boolean        _isDirty = false;

    /**
     * Run-time flag read by the parsing exceptions; 0 in normal use.
     */
    public static int runtimeFlag = 0;

    /**
     * DATE_POSITION and DATE_FORMAT are shared by all instances. Both hold mutable state, so
     * parsing from several threads at once can interfere.
     */
    final static ParsePosition   DATE_POSITION = new ParsePosition(0);

    /**
     * generates an Date object from text timestamp.
     */
    public final static SimpleDateFormat DATE_FORMAT    = new SimpleDateFormat("yy-MM-dd HH:mm:ss");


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
     */
    Message(String strMsg, String header, String sid, String timeStamp,
            int msgType, String ctag, StringList payloadData, String term)
    {
        initialize(strMsg, header, sid, timeStamp, msgType, ctag, payloadData, term);
    }

    /**
     * Returns an array of MessageLine.
     *
     * @return Array representing the message payload.
     */
    public MessageLine[] getPayloadData()
    {
        // Without payload data this returns an empty array rather than null.
        if (_payloadData == null)
        {
            return new MessageLine[0];
        }

        // Payload lines are parsed again on every call; the resulting MessageLine objects are not
        // cached.
        String[] payload = _payloadData.toArray();
        LineParser lineParser = new LineParser(payload);
        return lineParser.getLines();
    }

    /**
     * Returns the message header.
     *
     * @return Message Header or null.
     */
    public String getHeader()
    {
        return _header;
    }

    /**
     * Returns the date from the time stamp, the part before the first space.
     *
     * @return The Date portion of the time stamp or null if time stamp can
     * not be parsed as a date.
     */
    public Tl1Date getDate()
    {
        if (_timeStamp == null)
        {
            return null;
        }

        // The time stamp is expected as "date time", split at the first space. With no space, both
        // getDate and getTime return null.
        int pos = _timeStamp.indexOf(" ");

        if (pos != -1)
        {
            Tl1Date date = null;

            try
            {
                date = new Tl1Date(_timeStamp.substring(0, pos));
            }
            catch (TL1ParsingException e)
            {
                // Do nothing.  return null.
                return null;
            }

            return date;
        }

        return null;
    }

    /**
     * Sets the date in the time stamp.
     *
     * @param date The date to set in the time stamp
     */
    public void setDate(Tl1Date date)
    {
        // Only a stamp that already has a space is marked dirty. A null stamp is set to the date
        // alone, and _isDirty is left unchanged.
        if (_timeStamp != null)
        {
            int pos = _timeStamp.indexOf(" ");

            if (pos != -1)
            {
                // For example, "24-01-02 10:11:12" keeps " 10:11:12" and swaps only the part
                // before the space.
                _timeStamp = date.toString() + _timeStamp.substring(pos);
                _isDirty   = true;
            }
        }
        else
        {
            _timeStamp = date.toString();
        }
    }

    /**
     * Returns the time from the time stamp, the part after the first space.
     *
     * @return The time portion of the time stamp or null if time stamp can
     * not be parsed as a time.
     */
    public TimeOfDay getTime()
    {
        if (_timeStamp == null)
        {
            return null;
        }

        int pos = _timeStamp.indexOf(" ");

        if (pos != -1)
        {
            TimeOfDay timeOfDay = null;

            try
            {
                timeOfDay = new TimeOfDay(_timeStamp.substring(pos + 1));
            }
            catch (TL1ParsingException e)
            {
                // Do nothing.  return null.
                return null;
            }

            return timeOfDay;
        }

        return null;
    }

    /**
     * Sets the time in the time stamp.
     *
     * @param time The time to set in the time stamp
     */
    public void setTime(TimeOfDay time)
    {
        if (_timeStamp != null)
        {
            int pos = _timeStamp.indexOf(" ");

            if (pos != -1)
            {
                // Keeps everything up to and including the first space and replaces the rest with
                // the new time.
                _timeStamp = _timeStamp.substring(0, pos + 1)
                             + time.toString();
                _isDirty   = true;
            }
        }
        else
        {
            _timeStamp = time.toString();
        }
    }


    /**
     * Returns the time stamp for this message.
     */
    public Date getTimestamp()
    {
        // The index must be reset before each parse, because ParsePosition advances past the text
        // it has parsed.
        DATE_POSITION.setIndex(0);
        // Returns null if _timeStamp does not match "yy-MM-dd HH:mm:ss". A null stamp throws.
        return DATE_FORMAT.parse(_timeStamp, DATE_POSITION);
    }

    /**
     * Sets the timestamp to a specific date.
     * @param d
     */
    public void setTimestamp(Date d)
    {
        _timeStamp = DATE_FORMAT.format(d);
        _isDirty = true;
    }

    /**
     * Sets the timestamp to current time.
     */
    public void updateTimestamp()
    {
        Date d = new Date();
        _timeStamp = DATE_FORMAT.format(d);
        _isDirty = true;
    }
    /**
     * Returns the message type.
     *
     * @return Message type. @see com.fenbetix.message.MessageTypeIds
     */
    @Override
    public int getType()
    {
        return _msgType;
    }

    /**
     * Returns the raw message as a String: three leading spaces, the message
     * text and the third character of the termination code.
     *
     * @return The raw message.
     */
    public String getRawMsg()
    {
        // charAt(2) needs a termination code of at least three characters. For "\r\n;" it appends
        // ';'.
        return "   " + _strMsg + _term.charAt(2);
    }

    /**
     * Get the SID
     *
     * @return SID of the message.
     */
    public String getSID()
    {
        return _sid;
    }

    /**
     * Sets the SID
     *
     * @param sid
     */
    public void setSID(String sid)
    {
        _sid     = sid;
        _isDirty = true;
    }

    /**
     * Gets the CTAG (response) or ATAG (alarm)
     *
     * @return The CTAG or ATAG
     */
    public String getCTAG()
    {
        return _ctag;
    }

    /**
     * Returns the termination code.
     */
    public String getTerminationCode()
    {
        return _term;
    }

    /**
     * Sets the termination code.
     */
    public void setTerminationCode(String s)
    {
        _term    = s;
        _isDirty = true;
    }

    // helper
    private static synchronized long parseTime(String timeString)
    {
        // Synchronized on the class, but getTimestamp uses the same shared fields without holding
        // this lock.
        DATE_POSITION.setIndex(0);
        return DATE_FORMAT.parse(timeString, DATE_POSITION).getTime();
    }

    void initialize(String strMsg, String header, String sid, String timeStamp,
                    int msgType, String ctag, StringList payloadData, String term)
    {
        _strMsg      = strMsg;
        _header      = header;
        _sid         = sid;
        _timeStamp   = timeStamp;
        _msgType     = msgType;
        _ctag        = ctag;
        _payloadData = payloadData;
        _term        = term;
    }

    @Override
    public String toString()
    {
        return getRawMsg();
    }
}
