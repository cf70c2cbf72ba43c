package com.fenbetix.app.mibbrowser.cisco;

import java.io.Serializable;

/**
 * This class is used to store the data of a storage.
 *  
 */
public class StorageEntry implements Serializable {
	/**
	 * Size and used are held as text with no parsing, and all string fields stay null until set.
	 */
	private String _name;
	private String _descr;
	private String _size;
	private String _used;
	/**
	 * Unit is 1 until setUnit is called.
	 */
	private int _unit = 1;

	/**
	 * @return Returns the descr.
	 */
	public String getDescr() {
		return _descr;
	}
	/**
	 * @param descr The descr to set.
	 */
	public void setDescr(String descr) {
		this._descr = descr;
	}
	/**
	 * @return Returns the size.
	 */
	public String getSize() {
		return _size;
	}
	/**
	 * @param size The size to set.
	 */
	public void setSize(String size) {
		this._size = size;
	}
	/**
	 * @return Returns the used.
	 */
	public String getUsed() {
		return _used;
	}
	/**
	 * @param used The used to set.
	 */
	public void setUsed(String used) {
		this._used = used;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return _name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this._name = name;
	}
	/**
	 * @return Returns the unit.
	 */
	public int getUnit() {
		return _unit;
	}
	/**
	 * @param unit The unit to set.
	 */
	public void setUnit(int unit) {
		this._unit = unit;
	}
}
