package com.fenbetix.app.mibbrowser.cisco;

/**
 * This class is used to store the custom data.
 * 
 *  
 */
public class CustomData extends BasicInfo {
	/**
	 * Adds operation and display name text to BasicInfo; both stay null until set.
	 */
	private String _operation;
	private String _displayName;

	public void setOperation(String operation) {
		_operation = operation;
	}

	public String getOperation() {
		return _operation;
	}

	public void setDisplayName(String displayName) {
		_displayName = displayName;
	}

	public String getDisplayName() {
		return _displayName;
	}
}
