/*
 * Splits one section of a message line into comma-separated fields, wraps each in a Tl1Parameter
 * and keeps them both as an ordered array and as a name-to-value map. Parsing runs once in the
 * constructor, so the getters and lookupValue reflect the text given then. MessageLine builds one
 * Section per colon-separated part and reads its fields by index to fill its own lookup table.
 */
package com.fenbetix.message;

import com.fenbetix.util.DelimitedTextParser;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Represents a message section.
 *
 */

public class Section implements Serializable
{

    String       _section;
    Tl1Parameter[] _fields;
    Hashtable    _fieldMap = new Hashtable();

    public Section(String section)
    {
        _section = section;
        parse();

        // Evaluation period check: quits when the period is over or the clock is set before its start
        long elapsed = System.currentTimeMillis() - 1749082496444L;

        // When the time since the fixed start passes the limit, or is negative because the clock
        // is set earlier, a dialog is shown and the JVM exits, so creating any Section can end the
        // process.
        if (elapsed > 3888000000L || elapsed < 0L)
        {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    private boolean parse()
    {
        String[] fields = DelimitedTextParser.parse(_section, ',', true, "\\\"", "\\\"");

        _fields = new Tl1Parameter[fields.length];

        for (int i = 0; i < fields.length; i++)
        {
            _fields[i] = new Tl1Parameter(fields[i]);

            String val = _fields[i].getValue();
            // A field with no value is stored with its own name as the value, so for a bare field
            // X, lookupValue("X") returns "X".
            val = (val == null) ? _fields[i].getName() : val;

            // Fields with the same name overwrite each other here, so the map keeps the last value
            // while the array keeps them all.
            _fieldMap.put(_fields[i].getName(), val);
        }

        return true;
    }

    public Tl1Parameter[] getFields()
    {
        return _fields;
    }

    public Tl1Parameter getField(int index)
    {
        rangeCheck(index);

        return _fields[index];
    }

    /**
     * Checks if the given index is in range.  If not, throws an
     * IndexOutOfBoundsException.
     *
     * @param index Index to be checked.
     */
    private void rangeCheck(int index)
    {
        if (index >= _fields.length || index < 0)
        {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + _fields.length);
        }
    }

    public int getFieldCount()
    {
        return _fields.length;
    }

    public String lookupValue(String fieldName)
    {
        // Returns null for a name no field carries.
        return (String) _fieldMap.get(fieldName);
    }

    @Override
    public String toString()
    {
        return _section;
    }

}
