package com.fenbetix.message;

import com.fenbetix.util.StringList;

/**
 * Represents command completion messages.<br><br>
 *
 * Once the message has been changed, {@link #getRawMsg} rebuilds the text
 * from the SID, time stamp, CTAG, completion code, payload and termination code.
 */
public class CompletionMessage extends Message
{
    String _completionCode;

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
     * @param completionCode completion code.
     */
    CompletionMessage(String strMsg, String header, String sid, String timeStamp,
                      int msgType, String ctag, StringList payloadData, String term,
                      String completionCode)
    {
        super(strMsg, header, sid, timeStamp, msgType, ctag, payloadData, term);

        _completionCode = completionCode;
    }

    /**
     * Sets the CTAG.
     */
    public void setCTAG(String c)
    {
        _ctag    = c;
        // Marking the message dirty makes getRawMsg rebuild the text instead of returning the
        // original.
        _isDirty = true;
    }

    /**
     * Return the completion code of the command.
     *
     * @return Completion code.
     */
    public String getCompletionCode()
    {
        return _completionCode;
    }

    // override
    @Override
    public String getRawMsg()
    {
        // Once any setter has run, the text is rebuilt from the fields, and the original _strMsg
        // is no longer used.
        if (_isDirty)
        {
            StringBuffer buf = new StringBuffer();

            buf.append( "   " + _sid + " " + _timeStamp + "\r\n");
            buf.append("M  " + _ctag + " " + _completionCode + "\r\n");

            // Requires payload data here; a null _payloadData throws, even though getPayloadData
            // allows null.
            String[] payLoad = _payloadData.toArray();
            for (int i = 0; i < payLoad.length; i++)
            {
                // The last payload line gets no CRLF, because _term (for example "\r\n;") supplies
                // the line break.
                if (i == payLoad.length - 1)
                {
                    buf.append("   \"" + payLoad[i] + "\"");
                }
                else
                {
                    buf.append("   \"" + payLoad[i] + "\"" + "\r\n");
                }
            }

            buf.append(_term);

            return buf.toString();
        }
        else
        {
            return super.getRawMsg();
        }
    }
}
