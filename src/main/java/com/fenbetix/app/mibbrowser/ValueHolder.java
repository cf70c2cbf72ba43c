/*
 * Pairs a Serializable value with an error message string. The no-argument and one-argument
 * constructors start the message as an empty string, while the two-argument constructor stores
 * whatever is passed, including null.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

public class ValueHolder implements Serializable{
    private Serializable _value;
    private String _errorMessage;

    public ValueHolder()
    {
        _errorMessage = "";
    }

    public ValueHolder(Serializable value)
    {
        _errorMessage = "";
        _value = value;
    }

    public ValueHolder(Serializable value, String errorMessage)
    {
        this._value = value;
        this._errorMessage = errorMessage;
    }

    /**
     * Returned as Object, though only Serializable values can be stored.
     */
    public Object getValue()
    {
        return _value;
    }

    public void setValue(Serializable value)
    {
        this._value = value;
    }

    public String getErrorMessage()
    {
        return _errorMessage;
    }

    public void setErrorMessage(String message)
    {
        this._errorMessage = message;
    }
}
