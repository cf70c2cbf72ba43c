package com.fenbetix.message;

import com.fenbetix.util.StringList;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Parses raw TL1 output text into {@link Message}s. The text may hold several messages, each
 * ended by a line holding only its terminator: ';' (end), '>' (more to come) or '<' (end of an
 * acknowledgement).
 * <pre>
 *    SID YY-MM-DD HH:MM:SS         header of responses and alarms
 * M  CTAG COMPLD                   response: CompletionMessage
 * *C ATAG VERB MOD1 MOD2           alarm ("*C", "**", "* ", "*W" or "A "): AlarmMessage
 *    "payload line"
 * ;
 * IP CTAG                          acknowledgement: AckMessage
 * &lt;
 * </pre>
 * The payload lines are kept trimmed, without the quotes of a fully quoted line.
 */
class RawMessageParser
{
    /**
     * Tried in this order with startsWith; the first code that matches decides the alarm type.
     */
    private static final String[] ALARM_CODES = {MessageTypes.CRITICAL, MessageTypes.MAJOR,
        MessageTypes.MINOR, MessageTypes.WARNING, MessageTypes.AUTO_MSG};

    String _text;

    RawMessageParser(String text)
    {
        _text = text;
    }

    /**
     * Parses the whole text.
     *
     * @return the messages in text order; empty for empty or null text.
     */
    Message[] parse() throws TL1ParsingException
    {
        ArrayList messages = new ArrayList();
        // Null text is treated as empty and gives an empty array.
        int len = (_text == null) ? 0 : _text.length();
        int pos = 0;

        while (true)
        {
            // Whitespace between messages is skipped, so each message text starts at the first
            // non-blank character of its header.
            while (pos < len && Character.isWhitespace(_text.charAt(pos)))
            {
                pos++;
            }
            if (pos >= len)
            {
                break;
            }

            // The search starts on the line after pos, so a terminator on the header line is never
            // found.
            int termPos = findTerminator(pos);
            if (termPos < 0)
            {
                throw new TL1ParsingException("Message is not terminated", pos);
            }
            messages.add(parseMessage(_text.substring(pos, termPos), _text.charAt(termPos), pos));
            // After the terminator only whitespace can follow on its line, so the loop above skips
            // the rest of that line.
            pos = termPos + 1;
        }

        return (Message[]) messages.toArray(new Message[messages.size()]);
    }

    /**
     * Returns the position of the terminator that ends the message starting at start: the
     * first ';', '>' or '<' standing alone on a line after the first line, or -1.
     */
    private int findTerminator(int start)
    {
        // indexOf returns -1 when there is no line feed. lineStart then becomes 0 and the loop
        // does not run, so single-line text has no terminator.
        int lineStart = _text.indexOf('\n', start) + 1;
        while (lineStart > 0 && lineStart < _text.length())
        {
            int lineEnd = _text.indexOf('\n', lineStart);
            if (lineEnd < 0)
            {
                lineEnd = _text.length();
            }
            String line = _text.substring(lineStart, lineEnd).trim();
            if (line.equals(";") || line.equals(">") || line.equals("<"))
            {
                // The trimmed line holds only the terminator, so the first match from lineStart is
                // that character on this line.
                return _text.indexOf(line.charAt(0), lineStart);
            }
            lineStart = lineEnd + 1;
        }
        return -1;
    }

    /**
     * Builds one message from its text up to (not including) the terminator.
     */
    private Message parseMessage(String strMsg, char termChar, int offset) throws TL1ParsingException
    {
        // For ';' this gives "\r\n;", and charAt(2) is the ';' that getRawMsg appends.
        String term = "\r\n" + termChar;
        String[] lines = splitLines(strMsg);
        // splitLines always returns at least one line, so lines[0] exists even for empty text.
        String header = lines[0].trim();

        if (termChar == '<')
        {
            String[] tokens = tokens(header);
            if (tokens.length < 2)
            {
                throw new TL1ParsingException("Invalid acknowledgement: " + header, offset);
            }
            return new AckMessage(strMsg, header, null, null, MessageTypeIds.ACK, tokens[1],
                                  payload(lines, 1), term, tokens[0]);
        }

        if (lines.length < 2)
        {
            throw new TL1ParsingException("Message has no identification line: " + header, offset);
        }

        // The header ends with the date and the time; the SID is what comes before them.
        String[] headerTokens = tokens(header);
        if (headerTokens.length < 2)
        {
            throw new TL1ParsingException("Invalid message header: " + header, offset);
        }
        String time = headerTokens[headerTokens.length - 1];
        String date = headerTokens[headerTokens.length - 2];
        // lastIndexOf keeps a SID that contains spaces whole. A header of only date and time gives
        // an empty SID, which is stored as null.
        String sid = header.substring(0, header.lastIndexOf(time)).trim();
        sid = sid.substring(0, sid.lastIndexOf(date)).trim();
        if (sid.length() == 0)
        {
            sid = null;
        }
        String timeStamp = date + " " + time;

        // Only leading space is removed, so codes that end in a space, such as "M ", still match
        // with startsWith.
        String ident = ltrim(lines[1]);
        StringList payload = payload(lines, 2);

        if (ident.startsWith("M "))
        {
            // Dropping the 'M' leaves CTAG then completion code: "M  123 COMPLD" gives "123" and
            // "COMPLD".
            String[] tokens = tokens(ident.substring(1));
            if (tokens.length < 2)
            {
                throw new TL1ParsingException("Invalid response line: " + ident, offset);
            }
            return new CompletionMessage(strMsg, header, sid, timeStamp, MessageTypeIds.RESPONSE,
                                         tokens[0], payload, term, tokens[1]);
        }

        for (int i = 0; i < ALARM_CODES.length; i++)
        {
            if (ident.startsWith(ALARM_CODES[i]))
            {
                // Skips the first two characters, the width of the codes listed above. Tokens
                // after ATAG and verb become modifiers.
                String[] tokens = tokens(ident.substring(2));
                if (tokens.length < 2)
                {
                    throw new TL1ParsingException("Invalid alarm line: " + ident, offset);
                }
                StringList modifiers = new StringList();
                for (int j = 2; j < tokens.length; j++)
                {
                    modifiers.add(tokens[j]);
                }
                return new AlarmMessage(strMsg, header, sid, timeStamp, MessageTypeIds.NOTIFICATION,
                                        tokens[0], payload, term, ALARM_CODES[i], tokens[1], modifiers);
            }
        }

        throw new TL1ParsingException("Unknown message type: " + ident, offset);
    }

    /**
     * The non-blank lines from index from on, trimmed, with the quotes of fully quoted lines
     * removed (they are put back when a message is rebuilt).
     */
    private static StringList payload(String[] lines, int from)
    {
        StringList payload = new StringList();
        for (int i = from; i < lines.length; i++)
        {
            String line = lines[i].trim();
            if (line.length() == 0)
            {
                continue;
            }
            // length() > 1 keeps a lone '"' as it is instead of turning it into an empty line.
            if (line.length() > 1 && line.startsWith("\"") && line.endsWith("\""))
            {
                line = line.substring(1, line.length() - 1);
            }
            payload.add(line);
        }
        return payload;
    }

    /**
     * Splits on line feeds, dropping carriage returns and the blank lines at the end.
     */
    private static String[] splitLines(String text)
    {
        ArrayList lines = new ArrayList();
        int start = 0;
        // The <= produces a final empty line when the text ends in '\n'; the loop below removes
        // it.
        while (start <= text.length())
        {
            int end = text.indexOf('\n', start);
            if (end < 0)
            {
                end = text.length();
            }
            String line = text.substring(start, end);
            if (line.endsWith("\r"))
            {
                line = line.substring(0, line.length() - 1);
            }
            lines.add(line);
            start = end + 1;
        }
        // At least one line is kept, so callers can always read lines[0].
        while (lines.size() > 1 && ((String) lines.get(lines.size() - 1)).trim().length() == 0)
        {
            lines.remove(lines.size() - 1);
        }
        return (String[]) lines.toArray(new String[lines.size()]);
    }

    private static String[] tokens(String text)
    {
        // StringTokenizer splits on space, tab, newline, carriage return and form feed; blank text
        // gives no tokens.
        StringTokenizer st = new StringTokenizer(text);
        String[] tokens = new String[st.countTokens()];
        for (int i = 0; i < tokens.length; i++)
        {
            tokens[i] = st.nextToken();
        }
        return tokens;
    }

    private static String ltrim(String text)
    {
        int i = 0;
        while (i < text.length() && Character.isWhitespace(text.charAt(i)))
        {
            i++;
        }
        return text.substring(i);
    }
}
