/*
 * Records one received trap with its sender address, arrival time, id, severity, description and a
 * no-action flag, and orders events for the trap table. The sort key comes from the static
 * TrapTableModel.SORTINDEX and the direction from STATUE, both read at each comparison. They must
 * be set before a sort and left unchanged during it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.PduBase;

import java.io.Serializable;
import java.util.Date;

public class TrapEvent implements Comparable,Serializable{
	
	private PduBase _trap;
	private String _ipAddress;
	private long _time;
	/**
	 * Both start at -1 until set.
	 */
	private int _trapId = -1;
	private int _severity = -1;
	private String _description = null;
	private boolean _noAction = false;
	
	@Override
	public int compareTo(Object o){
		
		int ret =0;
		
		TrapEvent te = (TrapEvent)o;
		String obj1 = null;
		String obj2 = null;
		
		switch(TrapTableModel.SORTINDEX)
		{
			case 0:
				obj1 = TrapTableModel.getDescription(this._trap);
				obj2 = TrapTableModel.getDescription(te._trap);
				break;
			case 1:
				obj1 = this._ipAddress;
				obj2 = te._ipAddress;
				break;
			case 2:
				ret = Long.compare(this._time, te._time);
				break;
			case 3:
				ret = this._severity - te._severity;
				break;
		}
		
		// Sort indexes 2 and 3 leave obj1 null and keep the result from the switch. A null
		// description or address on either event also gives 0.
		if (obj1 != null && obj2 != null) {
			if (obj1 instanceof Comparable) {
				ret = ((Comparable) obj1).compareTo(obj2);
			} else {
				ret = obj1.toString().compareTo(obj2.toString());
			}
		}
		if(TrapTableModel.STATUE==1){
			ret = -ret;
		}
		return ret;
	}
	
	/**
	 * Stamps the arrival time from the clock; either setTime overload can replace it later.
	 */
	public TrapEvent(PduBase trap){
		_trap = trap;
		_time = System.currentTimeMillis();
	}
	
	public void setTrap(PduBase trap){
		_trap = trap;
	}

	public PduBase getTrap(){
		return _trap;
	}
	
	public void setIpAddress(String ipAddress){
		_ipAddress = ipAddress;
	}
	
	public String getIpAddress(){
		return _ipAddress;
	}
	
	public void setTime(Date time){
		_time = time.getTime();
	}
	
	public void setTime(long time){
		_time = time;
	}
	
	public long getTime(){
		return _time;
	}
	
	public void setTrapId(int trapId){
		_trapId = trapId;
	}
	
	public int getTrapId(){
		return _trapId;
	}
	
	public int getSeverity() {
		return _severity;
	}

	public void setSeverity(int severity) {
		this._severity = severity;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		this._description = description;
	}

	public boolean isNoAction() {
		return _noAction;
	}

	public void setNoAction(boolean noAction) {
		this._noAction = noAction;
	}
}
