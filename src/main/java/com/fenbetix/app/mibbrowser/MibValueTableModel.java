/*
 * A table model that turns raw SNMP cell values into display text, often HTML, before Swing
 * renders them. It reads the stored value from SnmpTable and looks at the VarBind's type tag.
 * PortList octet strings become lists of set port numbers, status integers reading up or down are
 * coloured, and object identifiers are replaced by names from a static lookup table. All other
 * values pass through unchanged.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.HexCodec;
import com.fenbetix.snmp.OctetStringBuffer;
import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.VarBind;

import java.util.Hashtable;

class MibValueTableModel extends SnmpTable{
	public MibValueTableModel(String name) {
		super(name);
	}
	
	public MibValueTableModel() {
		super();
	}

	public Object getValueAt(int row, int col) {
		Object ret = super.getValueAt(row, col);
		// Empty cells return before the VarBind is fetched.
		if(ret == null)return ret;
		
		VarBind vb = getVarBindAt(row, col);
		int type = vb.getValue().getType();
		
		// 4 = OCTET STRING
		if(type == 4){
			String dataType = getColumnDataType(row, col);
			
			if(dataType != null)
				if(dataType.indexOf("PortList") >= 0){
					HexCodec original = (HexCodec)vb.getValue();
					
					OctetStringBuffer b = new OctetStringBuffer(16);
					b.setValue(original.getValue());
					
					// Each byte holds 8 ports, so a 2-byte value covers bits 0..15. A set bit i is
					// shown as port i+1, so bits 0 and 3 give green "1" and "4".
					int width = original.getValue().length * 8;
					
					StringBuffer buffer = new StringBuffer("<html>");

					for (int i=0; i<width; i++) {
						
						if (b.get(i)) { buffer.append("<font color=green>").append(i+1).append("</font> "); }
					} 
					
					ret = buffer.toString();
				}
		}
		
		// 2 = INTEGER
		if(type == 2)
		{
			String columnName = getColumnName(row, col);
			// The match is case-insensitive on the column name and exact on the value text. A
			// status such as "testing" keeps its original value.
			if(columnName.toLowerCase().indexOf("status") >= 0) {
				if ( "up".equals(ret.toString())) {
					ret = "<html><font color=green>up</font>";
					return ret;
				}
				if ("down".equals(ret.toString())) {
					ret = "<html><font color=red>down</font>";
					return ret;
				}
			}
		}
		
		// 6 = OBJECT IDENTIFIER
		if(type == 6)
		{
			Object temp = null;
			
			// The lookup table is built on first use and then shared by every instance.
			if(_oidStringMap == null){
				initOidStringMap();
			}			
			// Keys carry a leading dot, so only values whose text matches that exact form are
			// renamed. Unmatched identifiers are shown as they are.
			temp  = _oidStringMap.get(ret.toString());
			if(temp != null){ ret = temp;}
		}
		return ret;
	}
	
	
	/**
	 * A static map from OID text to symbolic name, null until the first identifier cell is
	 * rendered.
	 */
	private static Hashtable _oidStringMap;
	/**
	 * Fills the map with file system, storage and device type identifiers and their names. Keys
	 * are dotted strings, not numeric OIDs.
	 */
	private static void initOidStringMap() {
		_oidStringMap = new Hashtable();
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.1", "hrFSOther");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.10", "hrFSVNode");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.11", "hrFSJournaled");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.12", "hrFSiso9660");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.13", "hrFSRockRidge");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.14", "hrFSNFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.15", "hrFSNetware");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.16", "hrFSAFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.17", "hrFSDFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.18", "hrFSAppleshare");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.19", "hrFSRFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.2", "hrFSUnknown");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.20", "hrFSDGCFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.21", "hrFSBFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.22", "hrFSFAT32");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.23", "hrFSLinuxExt2");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.3", "hrFSBerkeleyFFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.4", "hrFSSys5FS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.5", "hrFSFat");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.6", "hrFSHPFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.7", "hrFSHFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.8", "hrFSMFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.9.9", "hrFSNTFS");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.1", "hrStorageOther");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.2", "hrStorageRam");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.3", "hrStorageVirtualMemory");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.4", "hrStorageFixedDisk");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.5", "hrStorageRemovableDisk");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.6", "hrStorageFloppyDisk");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.7", "hrStorageCompactDisc");
		_oidStringMap.put(".1.3.6.1.2.1.25.2.1.8", "hrStorageRamDisk");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.1", "hrDeviceOther");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.10", "hrDeviceVideo");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.11", "hrDeviceAudio");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.12", "hrDeviceCoprocessor");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.13", "hrDeviceKeyboard");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.14", "hrDeviceModem");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.15", "hrDeviceParallelPort");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.16", "hrDevicePointing");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.17", "hrDeviceSerialPort");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.18", "hrDeviceTape");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.19", "hrDeviceClock");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.2", "hrDeviceUnknown");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.20", "hrDeviceVolatileMemory");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.21", "hrDeviceNonVolatileMemory");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.3", "hrDeviceProcessor");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.4", "hrDeviceNetwork");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.5", "hrDevicePrinter");
		_oidStringMap.put(".1.3.6.1.2.1.25.3.1.6", "hrDeviceStorage");
	}
}
