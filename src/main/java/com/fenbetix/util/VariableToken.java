package com.fenbetix.util;

/**
 * A $name place holder of a parsed message template.
 */
class VariableToken
{
    final String _name;

    VariableToken(String name)
    {
        _name = name;
    }

    public String toString()
    {
        // A name "host" prints as "$host".
        return "$" + _name;
    }
}
