package com.fenbetix.message;

/**
An instance representing a parser for TL1 messages. A TL1 message (Notification, Response, Acknowledgement) can be parsed into one or 
more Message instances.
<p/>
Use the static method parse for simplicity. 
 */
public class MessageParser
{
    /**
     * Parse a TL1 String into one or more Message objects.
     * @param cmd TL1 String 
     * @return an array of Message object
     * @throws TL1ParsingException
     */
public static Message[] parse(String cmd)
            throws TL1ParsingException {
        // Each call creates a new parser, so no parser state is shared between calls.
        return new RawMessageParser(cmd).parse();
    }

}    // End of Message Parser
