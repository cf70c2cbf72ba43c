package com.fenbetix.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A message template split by MessageTemplate.parse into literal text and VariableTokens.
 */
class ParsedMessage
{
    /** Literal strings and VariableTokens, in template order. */
    List _tokens;

    /** The variable names, in the order they appear. */
    String[] _keys = new String[0];

    private boolean _successful = true;

    /** A message without variables: the text is its only token. */
    ParsedMessage(String text)
    {
        this(text, true);
    }

    /**
     * The text becomes the only token; successful records whether parsing worked.
     */
    ParsedMessage(String text, boolean successful)
    {
        _tokens = new ArrayList(1);
        _tokens.add(text);
        _successful = successful;
    }

    /**
     * Tokens come later through add; _keys stays empty unless assigned from outside, and
     * _successful stays true.
     */
    ParsedMessage(int capacity)
    {
        _tokens = new ArrayList(capacity);
    }

    void add(Object token)
    {
        _tokens.add(token);
    }

    /**
     * Looks at the tokens, not _keys, so the answer holds even when _keys was never filled.
     */
    boolean hasVariable()
    {
        for (int i = 0; i < _tokens.size(); i++)
        {
            if (_tokens.get(i) instanceof VariableToken)
                return true;
        }
        return false;
    }

    /** False when the template named an unknown variable or ended in a lone '$'. */
    boolean isSuccessful()
    {
        return _successful;
    }
}
