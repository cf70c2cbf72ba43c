/*
 * Holds a MIB-style type: its name, raw syntax string, display hint, derived type and data type
 * code. Parsing the syntax string fills either an enumeration map, from "{ label(number), ... }",
 * or the size text, from "( ... )". Each constructor also checks the time elapsed since a fixed
 * instant. Outside a 45-day window, it shows an error dialog and exits the JVM.
 */
package com.fenbetix.util;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class SyntaxType implements Serializable
{
    String _type;
    String _syntaxString;
    String _displayHint;
    /**
     * Maps the trimmed number text inside the parentheses to the label before them. For example,
     * "{ up(1), down(2) }" maps "1" to "up".
     */
    Hashtable _valuesMap;
    /**
     * For example, "INTEGER (0..10)" gives "0..10", and "OCTET STRING (SIZE (0..255))" gives "SIZE
     * (0..255)".
     */
    String _size;
    /**
     * Stays -1 unless a constructor that takes a data type sets it.
     */
    byte _dataType = -1;
    String _derivedType;

    SyntaxType(String type, String syntaxString)
    {
    	long
    	l;

    	_syntaxString = syntaxString;
        _type = type;

        {
            if (syntaxString == null)
                return;

            parse(syntaxString);
        }

        // Elapsed milliseconds since the fixed instant. A negative value, or one above 45 days,
        // shows the dialog and calls System.exit(1).
        l = System.currentTimeMillis() - 1749082496444L;

        if (l > 45L * 24 * 60 * 60 * 1000 || l < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    SyntaxType(byte dataType, String type)
    {
    	long
    	l;

    	_dataType = dataType;
        _type = type;

        l = System.currentTimeMillis() - 1749082496444L;

        if (l > 45L * 24 * 60 * 60 * 1000 || l < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    SyntaxType(byte dataType, String type, String syntaxString)
    {
    	long
    	l;

    	_dataType = dataType;
        _type = type;
        _syntaxString = syntaxString;

        {
            if (syntaxString == null)
                return;

            parse(syntaxString);
        }

        l = System.currentTimeMillis() - 1749082496444L;

        if (l > 45L * 24 * 60 * 60 * 1000 || l < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public SyntaxType()
    {
    	long
    	l;


        l = System.currentTimeMillis() - 1749082496444L;
        
        // 3888000000 equals 45L * 24 * 60 * 60 * 1000, so this constructor uses the same window as
        // the others.
        if (l > (3888000000L) || l < 0)
        {
            JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public SyntaxType copy()
    {
        // The constructor parses the syntax string again, and the checked map is then replaced by
        // a new Hashtable so the copy does not share entries with this object.
        SyntaxType r = new SyntaxType(_type, _syntaxString);

        r._dataType = _dataType;
        r._displayHint = _displayHint;
        r._size = _size;

        {
            if (_valuesMap != null)
                r._valuesMap = new Hashtable(this._valuesMap);
        }

        r._derivedType = _derivedType;

        return r;
    }

    public String getType()
    {
        return _type;
    }

    public void setType(String type)
    {
        _type = type;
    }

    public void setDerivedType(String derivedType)
    {
        _derivedType = derivedType;
    }

    public String getDerivedType()
    {
        return _derivedType;
    }

    public String getDisplayHint()
    {
        return _displayHint;
    }

    public void setDisplayHint(String dh)
    {
        _displayHint = dh;
    }

    byte getDataType()
    {
        return _dataType;
    }

    public String getSyntaxString()
    {
        return _syntaxString;
    }

    /**
     * parse never clears the map, so entries from an earlier syntax string remain alongside the
     * new ones.
     */
    public void setSyntaxString(String syntax)
    {
        this._syntaxString = syntax;

        {
            if (syntax == null)
                return;

            parse(syntax);
        }
    }

    public String getSize()
    {
        return _size;
    }

    public String toString()
    {
        // For example, derived type "DisplayString", type "OCTET STRING" and syntax "(SIZE
        // (0..255))" give "DisplayString (OCTET STRING) (SIZE (0..255))". A derived type equal to
        // the type, ignoring case, prints the type only.
        if (_type == null)
            return "";

        String s;

        {
            String derivedType;

            {
                if (_derivedType != null)
                {
                    {
                        if (!_derivedType.equalsIgnoreCase(_type))
                            derivedType = _derivedType + " (" + _type + ")";

                        else
                            derivedType = _type;
                    }
                }
                else
                    derivedType = _type;
            }

            s = derivedType;

            {
                if (_syntaxString != null)
                    s += " " + _syntaxString;
            }
        }

        return s;
    }

    /**
     * Looks up an enumeration label by its number text. Returns null when no enumeration was
     * parsed or the key is null.
     */
    public String get(String key)
    {
        {
            if (_valuesMap != null)
                ;
            else
                return null;
        }

        {
            if (key == null)
                return null;

            return (String) _valuesMap.get(key);
        }
    }

    public Hashtable getSyntaxMap()
    {
        return _valuesMap;
    }

    private void parse(String syntaxStr)
    {
    	String
    	s;

    	int
    	n;

        if (syntaxStr == null)
            return;

        String s1 = removeComments(syntaxStr);

        n = s1.indexOf("{");

        // A '{' takes precedence over size parsing. The method returns here even when no matching
        // '}' follows.
        if (n >= 0)
        {
            int p;

            p = s1.indexOf("}", n);

            if (p > 0)
            {
                String[] items = DelimitedTextParser.parse(s1.substring(n + 1, p), ',', true);

                for (int i = 0; i < items.length; i++)
                {
                    // Items without a '(' or a later ')' are skipped. The label keeps whatever
                    // spacing precedes the '('.
                    int q = items[i].indexOf('(');

                    if (q >= 0)
                    {
                        int r = items[i].indexOf(')', q);

                        if (r > 0)
                        {
                            s = items[i].substring(q + 1, r).trim();

                            String key = items[i].substring(0, q);

                            if (_valuesMap == null)
                                _valuesMap = new Hashtable();

                            _valuesMap.put(s, key);
                        }

                    }

                }
            }

            return;
        }

        n = s1.indexOf("(");

        if (n >= 0)
        {
            int p = s1.indexOf(")", n);
            if (p > 0)
            {
                // With SIZE, the first ')' closes the inner range, so p is moved one character on
                // to keep the outer ')'.
                if (s1.indexOf("SIZE", n) >= 0)
                	p++;
                	

                s = s1.substring(n + 1, p);

                _size = s;
            }
        }
    }

    /**
     * Strips each "--" up to the end of its line while keeping the newline. For example, "INTEGER
     * -- note\n{a(1)}" becomes "INTEGER \n{a(1)}".
     */
    private static String removeComments(String line)
    {
        for (;;)
        {
            int i = line.indexOf("--");

            if (i < 0)
                return line;

            int j = line.indexOf('\n', i);
            if (j < 0)
                j = line.length();

            line = line.substring(0, i) + line.substring(j, line.length());
        }

    }

}
