package com.fenbetix.message;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * This class parses a message payload(message body), and
 * provides access to the message lines.
 */
class LineParser
{
    MessageLine[] _lines;
    String[]           _data;

    public LineParser(String[] data)
    {
        _data = data;
        parse();

        // Evaluation period check: quits when the period is over or the clock is set before its start
        long elapsed = System.currentTimeMillis() - 1749082496444L;

        // 3888000000 ms is 45 days, counted from the fixed start instant.
        if (elapsed > 3888000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Parses the lines provided thru the constructor, skipping comment lines
     * and joining quoted text that spans several lines, and creates the
     * MessageLine objects.
     */
    private boolean parse()
    {
        ArrayList messageList   = new ArrayList();

        for (int i = 0; i < _data.length; i++)
        {
            // The line is trimmed only for testing and for starting a quoted run; joined
            // continuation lines are appended untrimmed.
            String line = _data[i].trim();

            if (line.startsWith("/*") && line.endsWith("*/"))
            {
                continue;   // Comment line
            }

            if (line.startsWith("\""))   // Quoted text may go on over the following lines
            {
                // Joins following lines with CRLF until one ends with a quote. An unclosed quote
                // takes in the rest of the data.
                while (!line.endsWith("\"") && i + 1 < _data.length)
                {
                    // The pre-increment consumes the joined line, so the for loop does not visit
                    // it again.
                    line += "\r\n" + _data[++i];
                }
            }

            messageList.add(new MessageLine(line));
        }

        _lines = new MessageLine[messageList.size()];

        for (int i = 0; i < _lines.length; i++)
        {
            _lines[i] = (MessageLine) messageList.get(i);
        }

        return true;
    }

    public MessageLine[] getLines()
    {
        return _lines;
    }

    public MessageLine getLine(int index)
    {
        rangeCheck(index);

        return _lines[index];
    }

    /**
     * Checks if the given index is in range.
     *
     * @param index Index to be checked.
     */
    private void rangeCheck(int index)
    {
        if (index >= _lines.length || index < 0)
        {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + _lines.length);
        }
    }

    public int getLineCount()
    {
        return _lines.length;
    }


}
