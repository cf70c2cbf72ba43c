/*
 * Writes a readable dump of messages to a stream, with standard output as the default. Each
 * message appears between start and end markers together with its SID. Completion messages also
 * show date, time, CTAG, codes, the raw payload lines and then every field of every section. Alarm
 * messages add tag, alarm code, verb and modifiers. Other types print only the SID and the
 * markers.
 */
package com.fenbetix.message;

import java.io.PrintStream;

/**
 Helper class which prints the contents of messages, including the payload
 lines, sections and fields of completion messages.
 */
public class MessagePrinter
{
    public static void printOutputMsg(Message[] allMsg)
    {
        printOutputMsg(allMsg, System.out);
    }

    public static void printOutputMsg(Message[] allMsg, PrintStream ps)
    {
        // i is advanced at the end of the body rather than in the header, with the same effect.
        for (int i = 0; i < allMsg.length;)
        {
            ps.println("<---------- Beginning of a message ----");
            Message m = allMsg[i];
            ps.println("SID= [" + m.getSID() + "]");
            int type = m.getType();
            // type 2: completion message
            if (type == 2)
            {
                // The type code alone decides the cast, so a message reporting type 2 must be a
                // CompletionMessage.
                com.fenbetix.message.CompletionMessage cm = (com.fenbetix.message.CompletionMessage) m;
                ps.println("sid=" + cm.getSID());
                Tl1Date tl1Date = cm.getDate();
                ps.println("Date=" + tl1Date.getYear() + "-" + tl1Date.getMonth() + "-" + tl1Date.getDay());
                TimeOfDay timeOfDay = cm.getTime();
                ps.println("time=" + timeOfDay.getHour() + ":" + timeOfDay.getMinute() + ":" + timeOfDay.getSecond());
                ps.println("CTAG= [" + cm.getCTAG() + "]");
                ps.println("Completion Code = [" + cm.getCompletionCode().toString() + "]");
                ps.println("Term Code = [" + cm.getTerminationCode() + "]");
                com.fenbetix.message.MessageLine[] msgs = cm.getPayloadData();
                ps.println("Payload = ");
                for (int ii = 0; ii < msgs.length; ii++)
                {
                    ps.println(msgs[ii]);
                }
                ps.println("End of payload");

				// A second pass over the same payload lines prints the parsed fields, grouped by
				// line and section index.
				for (int ii = 0; ii < msgs.length; ii++)
				{
					com.fenbetix.message.Section[] sections = msgs[ii].getSections();
					ps.println("line: " + ii);
					for (int jj = 0; jj < sections.length; jj++)
					{
						ps.println("section: "+jj);

						Tl1Parameter[] params = sections[jj].getFields();

						for (int k=0; k<params.length; k++ )
						{
							Tl1Parameter param = params[k];
							ps.println("<"+param.getName()+"> = <"+param.getValue()+">");

						}
					}
				}

            }
            // type 1: alarm message
            else if (type == 1)
            {
                com.fenbetix.message.AlarmMessage am = (com.fenbetix.message.AlarmMessage) m;
                // The alarm's ATAG is printed under the CTAG label.
                ps.println("CTAG= [" + am.getATAG() + "]");
                ps.println("Alarm Code = " + am.getAlarmCode());
				ps.println("Verb = " + am.getVerb());
                String[] ms = am.getModifiers();
                ps.println("Modifiers = ");
                for (int ii = 0; ii < ms.length; ii++)
                {
                    ps.println(ms[ii]);
                }
            }

            ps.println("---------- End of a message ---------->");
            i++;
        }

        // The count is printed only when there is more than one message. An empty array prints
        // nothing at all.
        if (allMsg.length > 1)
        {
            ps.println("Output mesg length=" + allMsg.length);
        }
    }
}
