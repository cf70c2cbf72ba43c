package com.fenbetix.app.mibbrowser.cisco;

import java.io.Serializable;

/**
 * This class is used to store the system info.
 *  
 */
public class SystemInfo implements Serializable {
	/**
	 * Every value is held as text without parsing, and each stays null until its setter is called.
	 */
	private String _uptime;
	private String _date;
	private String _userNum;
	private String _currentProcesses;
	private String _maxProcesses;

	/**
	 * @return Returns the uptime.
	 */
	public String getUptime() {
		return _uptime;
	}
	/**
	 * @param uptime The uptime to set.
	 */
	public void setUptime(String uptime) {
		this._uptime = uptime;
	}
	/**
	 * @return Returns the date.
	 */
	public String getDate() {
		return _date;
	}
	/**
	 * @param date The date to set.
	 */
	public void setDate(String date) {
		this._date = date;
	}

	/**
	 * @return Returns the userNum.
	 */
	public String getUserNum() {
		return _userNum;
	}
	/**
	 * @param userNum The userNum to set.
	 */
	public void setUserNum(String userNum) {
		this._userNum = userNum;
	}
	/**
	 * @return Returns the currentProcesses.
	 */
	public String getCurrentProcesses() {
		return _currentProcesses;
	}
	/**
	 * @param currentProcesses The currentProcesses to set.
	 */
	public void setCurrentProcesses(String currentProcesses) {
		this._currentProcesses = currentProcesses;
	}
	/**
	 * @return Returns the maxProcesses.
	 */
	public String getMaxProcesses() {
		return _maxProcesses;
	}
	/**
	 * @param maxProcesses The maxProcesses to set.
	 */
	public void setMaxProcesses(String maxProcesses) {
		this._maxProcesses = maxProcesses;
	}
}
