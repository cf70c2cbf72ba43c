/*
 * Collects a device's system, interface, storage, hardware device, process and installed-software
 * information over one SNMP session, and hands each result to the matching section of a
 * DeviceSnapshotPanel. initData drives everything: it fetches tables or scalar values and parks
 * table columns in the VarBind array fields. A set method then walks those arrays by row position
 * to build row objects and calls that section's buildContent. Each section runs in its own try
 * block, so a failure replaces only that section with an error message while the others still
 * load.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.ui.HtmlLabel;
import com.fenbetix.app.mibbrowser.MibUtils;
import com.fenbetix.app.mibbrowser.LinkRegistry;
import com.fenbetix.snmp.SnmpException;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.snmp.Oid;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.SearchUtil;
import com.fenbetix.util.Logger2;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Get system informations */
public class SystemInfoLoader implements SnmpOids{
    /**
     * A shared zero-length default, so a column that was never fetched reads as having no rows
     * instead of being null.
     */
    private final static VarBind[] EMPTY_VARBINDS = new VarBind[0];
    private SnmpSession2 _session;
    /**
     * Columns of hrSWInstalledTable; the four arrays are read in parallel, with entry i of each
     * describing the same row.
     */
    private VarBind[] _swInstallIndex = EMPTY_VARBINDS;
    private VarBind[] _swInstallName = EMPTY_VARBINDS;
    private VarBind[] _swInstallType = EMPTY_VARBINDS;
    private VarBind[] _swInstallDate = EMPTY_VARBINDS;
    /**
     * Columns of hrStorageTable, read in parallel by row position in setStorageInfo.
     */
    private VarBind[] _storageType = EMPTY_VARBINDS;
    private VarBind[] _storageDescr = EMPTY_VARBINDS;
    private VarBind[] _storageSize = EMPTY_VARBINDS;
    private VarBind[] _storageUnit = EMPTY_VARBINDS;
    private VarBind[] _storageUsed = EMPTY_VARBINDS;
    /**
     * The ifTable index and physical-address columns, and the ipAddrTable address and
     * interface-index columns, joined in setInterfaceInfo.
     */
    private VarBind[] _ifIndex = EMPTY_VARBINDS;
    private VarBind[] _physAddress = EMPTY_VARBINDS;
    private VarBind[] _ipAddress = EMPTY_VARBINDS;
    private VarBind[] _ipAdEntIfIndex = EMPTY_VARBINDS;
    
    /**
     * Labels in display order. The values live in the map, keyed by the same label text, and both
     * only grow by appending.
     */
    private List _basicInfoNames = new ArrayList();
    private Map _basicInfoMap = new HashMap();
    private DeviceSnapshotPanel _panel;

    // current device's OID
    private static final String[] SYS_OID = new String[]{ 	
    	".1.3.6.1.2.1.1.1.0",   // System Descr
    	".1.3.6.1.2.1.1.3.0", 	// System UpTime
    	".1.3.6.1.2.1.1.4.0",   // System Contact
    	".1.3.6.1.2.1.1.5.0",   // System Name
    	".1.3.6.1.2.1.1.6.0"   // System Location
    };
    
    public SystemInfoLoader(SnmpSession2 session, DeviceSnapshotPanel panel){
        _session = session;
        _panel = panel;
    }
    
    /**
     * Every value this class shows is turned into text through LinkRegistry.getValue.
     */
    public static String getValue(VarBind vb) {
    	return LinkRegistry.getValue(vb);
    }
    
    /**
     * Picks a message by exception type and replaces the given panel's content with it as a large
     * grey heading. SnmpException is tested before IOException, so it always gets the timeout
     * message; anything that is neither gets the no-data message.
     */
    private static void handleError(Exception ex, BasePanel panel){
        Logger2.error(ex);
        String msg = "";
        if(ex instanceof SnmpException){
            msg = com.fenbetix.util.MibBrowserUtil.CONNECT_TIME_OUT_MSG;
        }else if(ex instanceof IOException){
            msg = com.fenbetix.util.MibBrowserUtil.CONNECT_ERROR_MSG;
        }else{
        	msg = com.fenbetix.util.MibBrowserUtil.NO_DATA_AVAILABLE;
        }
        HtmlLabel label = new HtmlLabel("<HTML>" + "<H1>" +
                "<FONT COLOR=\"#666666\">&nbsp;&nbsp;&nbsp;&nbsp;" +
                msg + "</FONT></H1>");
        label.setPreferredSize(new Dimension(450, 60));
        label.setAntiAlias(true);
        panel.setContent(label);
    }

    
    /**
     * Fills values in place from one GET for all the given OIDs, with values[i] taken from the
     * i-th returned binding. On a nonzero error status, or when the binding count differs from
     * values.length, the array is left untouched and its entries stay null.
     */
    private void snmpGetValues(String[] values, String[] OID) throws IOException{
    	SnmpPdu resp = _session.snmpGetRequest(OID);

    	if (resp.getErrorStatus() != 0) {
    		return;  //not support
    	}

    	int cnt = resp.getVarBindCount();

    	if (cnt != values.length) {
    		return;
    	}

    	for (int i = 0; i < values.length; i++) {
    		VarBind vb = resp.getVarBind(i);
    		values[i] = getValue(vb);
    	}
    }
    
    /**
     * Runs the sections in a fixed order: basic info, interfaces, storage, hardware devices,
     * processes and installed software. The system values must be read before getBasicInfo,
     * because getBasicInfo hands the collected label list and map to the panel.
     */
    public void initData() throws Exception{
        try{
            getBasicSystemInfo();
            getBasicInfo();
        }catch (Exception e){
            handleError(e, _panel.getBasicPanel());
        }
        
        try{
            // Column positions are zero-based within the fetched table: columns 0 and 5 of
            // ifTable, then columns 0 and 1 of ipAddrTable.
            SnmpTable table = _session.snmpGetTable("ifTable");
            _ifIndex = MibUtils.getColumn(table, 0);
            _physAddress = MibUtils.getColumn(table, 5);
            
            table = _session.snmpGetTable("ipAddrTable");
            _ipAddress = MibUtils.getColumn(table, 0);
            _ipAdEntIfIndex = MibUtils.getColumn(table, 1);
            
            setInterfaceInfo();
        }catch (Exception e){
            handleError(e, _panel.getInterfacePanel());
        }
        
        try{
            SnmpTable table = _session.snmpGetTable("hrStorageTable");
            _storageType = MibUtils.getColumn(table, 1);
            _storageDescr = MibUtils.getColumn(table, 2);
            _storageUnit = MibUtils.getColumn(table, 3);
            _storageSize = MibUtils.getColumn(table, 4);
            _storageUsed = MibUtils.getColumn(table, 5);
            setStorageInfo();
        }catch (Exception e){
            handleError(e, _panel.getStoragePanel());
        }
        
        boolean supportDevice = true;
        try{
            // Looks up the device table's node in the loaded MIB. If the node is absent, both the
            // device and process sections are built empty with the unsupported flag. If the lookup
            // itself throws, supportDevice keeps its true default for the process section.
            MibNode node = SearchUtil.searchIgnoreCase(MibRegistry.translateOID(".1.3.6.1.2.1.25.3.2", false));
            supportDevice = node != null;
            
            setDeviceInfo(supportDevice);
        }catch (Exception e){
            handleError(e, _panel.getDevicePanel());
        }
        
        try{
            setProcessInfo(supportDevice);
        }catch (Exception e){
            handleError(e, _panel.getProcessPanel());
        }
        
        try{
            SnmpTable table = _session.snmpGetTable("hrSWInstalledTable");
            _swInstallIndex = MibUtils.getColumn(table, 0);
            _swInstallName = MibUtils.getColumn(table, 1);
            _swInstallType = MibUtils.getColumn(table, 3);
            _swInstallDate = MibUtils.getColumn(table, 4);
            setSoftwareInstallInfo();
        }catch (Exception e){
            handleError(e, _panel.getInstallPanel());
        }
    }
    
    // get basic information
    private void getBasicInfo() throws IOException{
        // get and set cpu information
        getBasicCPUInfo();
        
        // get and set memory information
        getBasicMemInfo();
            
        /*show the collected information*/
        _panel.getBasicPanel().buildContent(_basicInfoNames, _basicInfoMap);
        
    }
    
    // get basic system information including system name, contact, location, uptime, description
    private void getBasicSystemInfo() throws IOException{
    	// These stay null when snmpGetValues returns early, and every label below is then mapped
    	// to null.
    	String[] values = new String[SYS_OID.length];
    	//snmpGet system infomation
    	snmpGetValues(values, SYS_OID);
    	
        // Labels are appended in display order (name, uptime, location, contact, description),
        // while the map takes values by their SYS_OID position, e.g. values[3] for the name and
        // values[4] for the location.
        _basicInfoNames.add("System Name:");
        _basicInfoNames.add("UpTime:");
        _basicInfoNames.add("System Location:");
        _basicInfoMap.put("System Location:", values[4]);
        _basicInfoNames.add("System Contact:");
        _basicInfoMap.put("System Contact:", values[2]);
        _basicInfoNames.add("System Descr:");
        _basicInfoMap.put("System Name:", values[3]);
        _basicInfoMap.put("UpTime:", values[1]);
        _basicInfoMap.put("System Descr:", values[0]);
    }
    
    // get cpu's information
    private void getBasicCPUInfo() throws IOException{
    	// Counts device-table rows whose type equals the CPU type OID and keeps the description of
    	// the last such row. For example, rows typed other, CPU, CPU give a count of 2 and the
    	// third row's description.
    	int cpuCnt = 0;  //the count of CPU
        SnmpTable table = _session.snmpGetTable("hrDeviceTable");
        VarBind[] typeOIDATableColumn = MibUtils.getColumn(table, 1);   //get the column hrDeviceType
        VarBind[] descrATableColumn = MibUtils.getColumn(table, 2);   //get the column hrDeviceDescr
        
        String lastCPUDesc = null;  
        String cpuType = null;
        for(int i=0, size=typeOIDATableColumn.length; i<size; i++){
            cpuType = getValue(typeOIDATableColumn[i]);
            if(cpuType.equals(".1.3.6.1.2.1.25.3.1.3")){  
            	// remember the last cpu's description
            	lastCPUDesc = getValue(descrATableColumn[i]);
            	cpuCnt++;
            }
        }
        
        // With no CPU rows, neither the count label nor the type label is added.
        if(cpuCnt <= 0){
        	return;  //No cpu
        }
        
        //set the basic information of cpu
        _basicInfoNames.add("CPU Count:");
        _basicInfoMap.put("CPU Count:", new Integer(cpuCnt));
        
        if(lastCPUDesc != null){
            _basicInfoNames.add("CPU Type:");
            _basicInfoMap.put("CPU Type:", lastCPUDesc);
        }
    }
    
    // get memory information
    private void getBasicMemInfo() throws IOException{
    	VarBind vb = null;
    	// This is a single scalar GET. An error status, a missing binding or value, or text
    	// failing StringUtil.isDigit leaves the memory label out entirely.
    	SnmpPdu resp = _session.snmpGetRequest(".1.3.6.1.2.1.25.2.2.0");
    	
    	if (resp.getErrorStatus() != 0) {
    		return;  //not support
    	}
    	
    	vb = resp.getFirstVarBind();
    	if (vb == null || vb.getValue() == null) {
    		return;
    	}
    	
    	String memSize = getValue(vb);  //unit : KB
    	
    	if (!StringUtil.isDigit(memSize)) {
    		return;
    	}
    	
    	// Integer division converts KB to MB: 2097152 KB gives "2048 MB" and 1500 KB gives "1 MB".
    	// Text beyond the int range makes parseInt throw, which initData reports on the basic
    	// panel.
    	memSize = Integer.parseInt(memSize)/1024 + " MB"; // unit : MB
    	
        _basicInfoNames.add("Memory Size:");
        _basicInfoMap.put("Memory Size:", memSize);
    }
    
    // walk hrDeviceTable table to get its column's value, including description, status, errors
    private void setDeviceInfo(boolean hasSupported) throws IOException{
        // Builds one DeviceRecord per device-table row from the translated columns 2, 4 and 5
        // (description, status and errors). When the table is unsupported or null, the panel still
        // gets buildContent with an empty list.
        ArrayList list = new ArrayList();
        if(hasSupported){
            SnmpTable table = _session.snmpGetTable(".1.3.6.1.2.1.25.3.2");
            if(table != null){
                table.setTranslateValue(true);
            }else{
                _panel.getDevicePanel().buildContent(list, hasSupported);
                return;
            }
            
            for(int i=0, size=table.getRowCount(); i<size; i++){
                DeviceRecord deviceRecord = new DeviceRecord();
                String descr = setNullValue(table.getValueAt(i, 2));
                String status = setNullValue(table.getValueAt(i, 4));
                String errors = setNullValue(table.getValueAt(i, 5));
                // An empty error count, including a null cell turned into "" by setNullValue, is
                // shown as 0.
                if("".trim().equals(errors)) errors = "0";
                deviceRecord.setDescr(descr);
                deviceRecord.setStatus(status);
                deviceRecord.setErrors(errors);
                list.add(deviceRecord);
            }
        }
        
        _panel.getDevicePanel().buildContent(list, hasSupported);
    }
    
    /**
     * Turns null into an empty string and anything else into its toString text.
     */
    public String setNullValue(Object value){
        if(value == null) return "";
        return value.toString();
    }
    
    // walk hrSWRunTable, and hrSWRunPerfTable to get their column's value, including
    // index, name, type, status, cpu usage, memory usage
    private void setProcessInfo(boolean hasSupported) throws IOException{
        // Process rows are paired with performance rows by position, not by index value: row i
        // takes columns 0 and 1 of perf row i as its CPU and memory text. Process rows beyond the
        // end of the perf table keep empty CPU and memory.
        ArrayList list = new ArrayList();
        if(hasSupported){
            SnmpTable table = _session.snmpGetTable(".1.3.6.1.2.1.25.4.2");
            
            if(table != null){
                table.setTranslateValue(true);
            }
            
            // perfTable may be null; then no perf rows are read and CPU and memory stay empty.
            SnmpTable perfTable = _session.snmpGetTable(".1.3.6.1.2.1.25.5.1");
            
            if(table != null){
                int processTableRowCount = table.getRowCount();
                int perfTableRowCount = perfTable != null ? perfTable.getRowCount() : 0;
                for(int i=0; i<processTableRowCount; i++){
                    DeviceInfo deviceInfo = new DeviceInfo();
                    String index = setNullValue(table.getValueAt(i, 0));
                    String name = setNullValue(table.getValueAt(i, 1));
                    String types = setNullValue(table.getValueAt(i, 5));
                    String status = setNullValue(table.getValueAt(i, 6));
                    String perCPU = "";
                    String perMem = "";
                    if(perfTableRowCount > i){
                        perCPU = setNullValue(perfTable.getValueAt(i, 0));
                        perMem = setNullValue(perfTable.getValueAt(i, 1));
                    }
                    deviceInfo.setIndex(index);
                    deviceInfo.setName(name);
                    deviceInfo.setType(types);
                    deviceInfo.setStatus(status);
                    deviceInfo.setPerfCPU(perCPU);
                    deviceInfo.setPerfMem(perMem);
                    list.add(deviceInfo);
                }
            }
        }
        
        _panel.getProcessPanel().buildContent(list, hasSupported);
    }
    
    // get the column value of hr(HOST RESORCES)SWInstalledTable, including index, name, type, install date
    private void setSoftwareInstallInfo(){
        // Builds one SoftwareInstallInfo per entry of the index column. The name, type and date
        // arrays are read with the same i, so each must be at least as long as the index column.
        ArrayList list = new ArrayList();
        
        if(_swInstallIndex != null){
            SoftwareInstallInfo ii = null;
            for(int i=0, size=_swInstallIndex.length; i<size; i++){
                ii = new SoftwareInstallInfo();
                String index = getValue(_swInstallIndex[i]);
                String name = getValue(_swInstallName[i]);
                String type = getValue(_swInstallType[i]);
                String date = getValue(_swInstallDate[i]);
                ii.setIndex(index);
                ii.setName(name);
                ii.setType(type);
                ii.setDate(date);
                list.add(ii);
            }
        }
        
        _panel.getInstallPanel().buildContent(list);
    }
    
    // walk SNMP MIB table "hrStorageTable" to get its column's value, including
    // type=hrStorage+Type, descr=hrStorageDescr, unit=hrStorageAllocationUnits, 
    // size=hrStorageSize, used=hrStorageUsed
    private void setStorageInfo(){
        ArrayList list = new ArrayList();
        
        // Row i of every storage column is read together. Rows of other types are skipped before
        // any further column is read.
        if(_storageDescr != null){
            StorageEntry se = null;
            for(int i=0, length=_storageDescr.length; i<length; i++){
                se = new StorageEntry();
                String type = getValue(_storageType[i]);
                // only fixed disks, RAM and virtual memory are listed
                if(!type.equals(".1.3.6.1.2.1.25.2.1.4") && !type.equals(".1.3.6.1.2.1.25.2.1.2")
                        && !type.equals(".1.3.6.1.2.1.25.2.1.3")){
                    continue;
                }
                if(type.equals(".1.3.6.1.2.1.25.2.1.4")){
                    se.setName(MibBrowserUtil.getString("Hard Disk"));
                }
                if(type.equals(".1.3.6.1.2.1.25.2.1.2")){
                    se.setName(MibBrowserUtil.getString("Physical Memory"));
                }
                if(type.equals(".1.3.6.1.2.1.25.2.1.3")){
                    se.setName(MibBrowserUtil.getString("Virtual Memory"));
                }
                // From here on, type holds the storage description rather than the type OID.
                type = getValue(_storageDescr[i]);
                
                String size = getValue(_storageSize[i]);
                String used = getValue(_storageUsed[i]);
                String unit = getValue(_storageUnit[i]);
                
                // A null or empty allocation-unit text means setUnit is never called. Any other
                // text must parse as an int, or the whole storage section fails into handleError.
                if(unit != null && unit.length() > 0){
                    se.setUnit(Integer.parseInt(unit));
                }
                
                if(type == null){
                    type = "";
                }
                
                se.setDescr(type);
                se.setSize(size);
                se.setUsed(used);
                list.add(se);
            }
        }
        _panel.getStoragePanel().buildContent(list);
        
    }
    
    // get the corresponding physical address of a given interface index
    private static String getPhysAddressValue(VarBind[] physAddArray, String ifIndex){
        // Matches on the OID suffix "." plus the index; for example, index 3 finds the entry whose
        // name ends in ".3", not ".13". Returns the first match, or "" if there is none.
        String endOID = "." + ifIndex;
        for(int i=0, size=physAddArray.length; i<size; i++){
            Oid oid = physAddArray[i].getName();
            if(oid.endsWith(endOID)){
                return getValue(physAddArray[i]);
            }
        }
        return "";
    }
    
    // get the interface entries' info including interface index, ip, physical address
    private void setInterfaceInfo() throws Exception{
        ArrayList list = new ArrayList();
        
        if(_ipAdEntIfIndex != null){
            for(int i=0, size=_ipAdEntIfIndex.length; i<size; i++){
                InterfaceInfo ii = new InterfaceInfo();
                String ip = getValue(_ipAddress[i]);
                
                if (ip.equals("127.0.0.1")) {
                	continue;
                }
                
                String ifIdx = getValue(_ipAdEntIfIndex[i]);
                ii.setIfIndex(ifIdx);
                ii.setIPAddress(getValue(_ipAddress[i]));
                for(int j=0, length=_ifIndex.length; j<length; j++){
                    // Every ifTable index equal to this row's interface index sets the physical
                    // address, so the last match wins; with no match, the address stays unset.
                    String index = _ifIndex[j].getValue().toString();
                    if(ifIdx.equals(index)){
                        ii.setPhyAddress(getPhysAddressValue(_physAddress, index));
                    }
                }
                list.add(ii);
            }
        }
        
        _panel.getInterfacePanel().buildContent(list);
    }
}
