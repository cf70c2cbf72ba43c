/*
 * Holds a time of day as three strings split on colons, parsed once in the constructor. The
 * setters replace single parts and toString joins the current parts back together. Message.getTime
 * builds one from the part of its time stamp after the first space.
 */
package com.fenbetix.message;

import com.fenbetix.util.DelimitedTextParser;

import java.io.Serializable;

import javax.swing.JOptionPane;

/**
 * Represents a time of day.
 *
 */
public class TimeOfDay implements Serializable
{
    String _time;
    String _hour;
    String _minute;
    String _second;

    public TimeOfDay(String time) throws TL1ParsingException
    {
        _time = time;

        parse();

        // Evaluation period check: quits when the period is over or the clock is set before its start
        long elapsed = System.currentTimeMillis() - 1749082496444L;

        // Same evaluation-period check as in Section: when it fails, the constructor shows a
        // dialog and exits the JVM.
        if (elapsed > 3888000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    private void parse() throws TL1ParsingException
    {
        String[] parts = DelimitedTextParser.parse(_time, ':');

        // Exactly three parts are required, so "12:30" throws "Invalid time:12:30"; the parts are
        // not checked to be numbers.
        if (parts == null || parts.length != 3)
        {
            throw new TL1ParsingException("Invalid time:" + _time);
        }
        else
        {
            this._hour   = parts[0];
            this._minute = parts[1];
            this._second = parts[2];
        }
    }

    public String getHour()
    {
        return this._hour;
    }

    public void setHour(String hour)
    {
        this._hour = hour;
    }

    public String getMinute()
    {
        return this._minute;
    }

    public void setMinute(String minute)
    {
        this._minute = minute;
    }

    public String getSecond()
    {
        return this._second;
    }

    public void setSecond(String second)
    {
        this._second = second;
    }


    @Override
    public String toString()
    {
        // Built from the parts, not from _time, so setter changes show: setHour("09") on
        // "12:30:00" gives "09:30:00".
        return this._hour + ":" + this._minute + ":" + this._second;
    }
}
