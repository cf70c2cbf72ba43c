/*
 * Serializable holder for one named OID bookmark that can also be flagged as an operation and
 * carry an operation string. Every field starts as an empty string or false and changes only
 * through its setter. No setter validates its input, so a setter given null makes the matching
 * getter return null.
 */
package com.fenbetix.app.mibbrowser;

import java.io.Serializable;

public class Bookmark implements Serializable
{
    private String _bookmarkName = "";
    private String _bookmarkOID = "";
    /**
     * The operation flag and the operation text are independent: setting one never changes the
     * other.
     */
    private boolean _isOperation = false;
    private String _operation = "";

    public Bookmark()
    {
        this._bookmarkName = "";
        this._bookmarkOID = "";
        this._isOperation = false;
        this._operation = "";
    }

    public void setBookmarkName(String bookmarkName) {
		_bookmarkName = bookmarkName;
	}

	public void setBookmarkOID(String bookmarkOID) {
		_bookmarkOID = bookmarkOID;
	}

	public void setIsOperation(boolean isOperation) {
		_isOperation = isOperation;
	}

	public void setOperation(String operation) {
		_operation = operation;
	}

	/**
	 * @return the bookmark name
	 */
	public String getBookmarkName() {
		return _bookmarkName;
	}

	/**
	 * @return the bookmarkOID
	 */
	public String getBookmarkOID() {
		return _bookmarkOID;
	}

	/**
	 * @return whether this bookmark is an operation
	 */
	public boolean getIsOperation() {
		return _isOperation;
	}

	/**
	 * @return the operation
	 */
	public String getOperation() {
		return _operation;
	}

}
