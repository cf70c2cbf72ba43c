/*
 * Queries one Cisco device over an SNMP session and turns the answers into display rows and maps
 * for the snapshot view. The constructor that takes a session runs setBasicInfos. That method
 * calls initData to fetch the system, supply and fan values into fields, rebuilds the row list
 * from those fields, and then appends rows for the user-defined OIDs from CiscoSnapshotSettings.
 * CPU, memory and temperature are not cached: getCPUValue, getMemValStr and getTemperature send
 * fresh requests on each call. Several methods read the shared BasePanel.flag and take different
 * branches when it is set; the comments below describe the case where it is unset.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.app.mibbrowser.LinkRegistry;
import com.fenbetix.app.mibbrowser.AddressComboHolder;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CiscoSnapshotCollector implements SnmpOids {
    private SnmpSession2 _session;
    /**
     * Display rows in the order they are added: six system rows, then one per power supply and one
     * per fan, then the custom rows. Each setBasicInfos call replaces this with a new list.
     */
    private List _basicDatas;
    /**
     * Single binding from one GET, used only for the active-connections row; its value may be
     * null, which setBasicInfo shows as "0".
     */
    private VarBind _activeConnections;
    /**
     * Supply and fan descriptions and statuses come from four separate subtree walks. Descriptions
     * are matched to statuses by array position, not by OID index, so they line up only when both
     * walks return rows in the same order.
     */
    private VarBind _supplyStatusDescr[];
    private VarBind _supplyStatus[];
    private VarBind _fanStatus[];
    private VarBind _fanStatusDescr[];
    /**
     * Text forms of the MIB-II system group scalars sysDescr, sysName, sysUpTime, sysLocation and
     * sysContact, filled by initData.
     */
    private String _sysDescr;
    private String _sysName;
    private String _upTime;
    private String _sysLocation;
    private String _sysContact;

    /**
     * Leaves the session and the row list unset, and this class has no session setter, so the
     * query methods need the other constructor.
     */
    public CiscoSnapshotCollector() {

    }

    /**
     * Fetches and builds the rows at once, so construction waits on network round trips. Any SNMP
     * failure in initData propagates out of the constructor.
     */
    public CiscoSnapshotCollector(SnmpSession2 session) throws Exception {
        _session = session;
        setBasicInfos();
    }

    /**
     * Sends six single GETs and four subtree walks in sequence, one request at a time; the .0 OIDs
     * are the MIB-II system group instances. An exception from any request ends the method and
     * leaves the later fields with their old values.
     */
    public void initData() throws Exception {
        _activeConnections = _session.snmpGetRequest(".1.3.6.1.4.1.9.9.147.1.2.2.2.1.5")
                .getFirstVarBind();
        _sysName = getValue(_session.snmpGetRequest(".1.3.6.1.2.1.1.5.0")
                .getFirstVarBind());
        _upTime = getValue(_session.snmpGetRequest(".1.3.6.1.2.1.1.3.0")
                .getFirstVarBind());
        _sysLocation = getValue(_session.snmpGetRequest(".1.3.6.1.2.1.1.6.0")
                .getFirstVarBind());
        _sysContact = getValue(_session.snmpGetRequest(".1.3.6.1.2.1.1.4.0")
                .getFirstVarBind());
        _sysDescr = getValue(_session.snmpGetRequest(".1.3.6.1.2.1.1.1.0")
                .getFirstVarBind());
        _supplyStatusDescr = _session.snmpGetSubtree(".1.3.6.1.4.1.9.9.13.1.5.1.2");
        _supplyStatus = _session.snmpGetSubtree(".1.3.6.1.4.1.9.9.13.1.5.1.3");
        _fanStatusDescr = _session.snmpGetSubtree(".1.3.6.1.4.1.9.9.13.1.4.1.2");
        _fanStatus = _session.snmpGetSubtree(".1.3.6.1.4.1.9.9.13.1.4.1.3");
    }

    /**
     * initData must run before the list is recreated because the row builders read the fields it
     * fills. The order of the three builders fixes the row order.
     */
    public void setBasicInfos() throws Exception {
        initData();
        _basicDatas = new ArrayList();
        setBasicInfo();
        setSupplyFanInfo();
        // add custom information
        setCustomInfo();
    }

    /**
     * With the flag unset, adds six rows with fixed English labels. A missing active-connections
     * value becomes "0", while the system strings go in exactly as getValue returned them.
     */
    public void setBasicInfo() {
        String activeConnections = _activeConnections.getValue() == null ? null
                : _activeConnections.getValue().toString();
        if (BasePanel.flag) {
            return;
        }
        if (activeConnections == null) {
            activeConnections = "0";
        }
        _basicDatas.add(new BasicInfo("System Location:", _sysLocation));
        _basicDatas.add(new BasicInfo("System Contact:", _sysContact));
        _basicDatas.add(new BasicInfo(ACTIVE_CONNECTIONS,
                activeConnections));
        _basicDatas.add(new BasicInfo("UpTime:", _upTime));
        _basicDatas.add(new BasicInfo("System Name:", _sysName));
        _basicDatas.add(new BasicInfo("System Descr:", _sysDescr));
    }

    /**
     * With the flag unset, adds one row per supply status entry, labelled with the description at
     * the same array index, or with an empty label when the description walk returned fewer
     * entries. Fans are handled the same way. For example, three statuses and two descriptions
     * give a third supply row with an empty label. Loop counts come from the status arrays, so
     * extra descriptions are ignored.
     */
    public void setSupplyFanInfo() {
        boolean booleanPush = BasePanel.flag;
        int size = _supplyStatus.length;
        int supplyIndex = 0;
        // for power info
        while (supplyIndex < size) {
            String borderName = "";
            VarBind[] statusBinds = _supplyStatusDescr;
            if (!booleanPush) {
                if (statusBinds.length > supplyIndex)
                    borderName = getValue(_supplyStatusDescr[supplyIndex]);
                statusBinds = _supplyStatus;
            }
            String value = getValue(statusBinds[supplyIndex]);
            _basicDatas.add(new BasicInfo(borderName, value));
            supplyIndex++;
            if (booleanPush) {
                break;
            }
        }
        // for fan info
        size = _fanStatus.length;
        int fanIndex = 0;
        while (fanIndex < size) {
            String borderName = "";
            if (fanIndex < _fanStatusDescr.length)
                borderName = getValue(_fanStatusDescr[fanIndex]);
            String value = getValue(_fanStatus[fanIndex]);
            _basicDatas.add(new BasicInfo(borderName, value));
            fanIndex++;
            if (booleanPush) {
                break;
            }
        }
    }

    /**
     * Sends one request per configured entry, chosen by its operation. GET adds one row under the
     * configured OID; GETSUBTREE adds one row per returned binding under that binding's own OID;
     * GETNEXT adds one row under the OID the agent returned. An entry with any other operation
     * adds nothing. The first exception ends the loop and is only logged, so rows already added
     * stay and later entries are skipped.
     */
    public void setCustomInfo() {
        boolean booleanPush = BasePanel.flag;
        List customData = CiscoSnapshotSettings.getCustomDatas();
        int size = customData.size();

        try {
            for (int i = 0; i < size; i++) {
                CustomData cData = (CustomData) customData.get(i);
                String disName = cData.getDisplayName();
                String operation = cData.getOperation();
                Oid oid = cData.getOid();
                if (booleanPush) {
                    break;
                }
                boolean booleanPop = operation.equals(AddressComboHolder.GET);
                if (!booleanPush) {
                    if (booleanPop) {
                        String value = getValue(_session.snmpGetRequest(oid)
                                .getFirstVarBind());
                        _basicDatas.add(new BasicInfo(disName, oid, value));
                        if (!booleanPush) {
                            // continue skips the GETSUBTREE and GETNEXT tests for an entry that
                            // has already been handled.
                            continue;
                        }
                    }
                    booleanPop = operation.equals(AddressComboHolder.GETSUBTREE);
                }
                if (!booleanPush) {
                    if (booleanPop) {
                        VarBind vbs[] = _session.snmpGetSubtree(oid);
                        int len = vbs.length;
                        for (int j = 0; j < len; j++) {
                            String value = getValue(vbs[j]);
                            oid = vbs[j].getName();
                            _basicDatas.add(new BasicInfo(disName, oid, value));
                            if (booleanPush) {
                                break;
                            }
                        }
                        if (!booleanPush) {
                            continue;
                        }
                    }
                    booleanPop = operation.equals(AddressComboHolder.GETNEXT);
                }
                if (booleanPop) {
                    VarBind vb = _session.snmpGetNextRequest(oid)
                            .getFirstVarBind();
                    String value = getValue(vb);
                    oid = vb.getName();
                    _basicDatas.add(new BasicInfo(disName, oid, value));
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * Returns the live list, not a copy. A later setBasicInfos call creates a new list, so an
     * earlier caller keeps the old rows.
     */
    public List getBasicInfos() {
        return _basicDatas;
    }

    /**
     * Returns the used share of memory as a whole-number percentage. The first GET is treated as
     * used and the second as free, and the division is done on long integers before widening to
     * double. For example, used 300 and free 700 give 30000 / 1000 = 30.0, and used 1 with free 2
     * gives 33.0, not 33.3. Non-numeric text makes parseLong throw NumberFormatException, and a
     * total of zero throws ArithmeticException.
     */
    public double getMemValStr() throws Exception {
        boolean booleanPush = BasePanel.flag;
        VarBind memVarBind = _session.snmpGetRequest(".1.3.6.1.4.1.9.9.48.1.1.1.5.1")
                .getFirstVarBind();
        VarBind memVarBind2 = _session.snmpGetRequest(".1.3.6.1.4.1.9.9.48.1.1.1.6.1")
                .getFirstVarBind();
        double memVal = 0.0;
        String used = memVarBind.getValue().toString();
        if (!booleanPush) {
            if (used == null) {
                return memVal;
            }
            used = memVarBind2.getValue().toString();
        }
        if (!booleanPush) {
            if (used == null) {
                return memVal;
            }
            used = memVarBind.getValue().toString();
        }
        long usedLong = Long.parseLong(used);
        long freeLong = Long.parseLong(memVarBind2.getValue().toString());
        memVal = usedLong * 100 / (usedLong + freeLong);
        return memVal;
    }

    /**
     * With the flag unset, this first asks for two OIDs in one GET. When that PDU has no error and
     * its first value is numeric, returnCode is reused as a success marker (1), and the map holds
     * "last_1minute" and "last_5minutes". Otherwise a second GET for four OIDs is sent, and an
     * error status there yields an empty map.
     */
    public Map getCPUValue() throws Exception {
        boolean booleanPush = BasePanel.flag;
        Map cpuInfo = new HashMap();
        String[] cpuOids = {".1.3.6.1.4.1.9.2.1.57.0", ".1.3.6.1.4.1.9.2.1.58.0"};
        SnmpPdu pdu = _session.snmpGetRequest(cpuOids);
        int returnCode = pdu.getErrorStatus();
        if (booleanPush) {
        } else {
            if (returnCode == 0) {
                VarBind[] vbas = pdu.getVarBinds();
                returnCode = StringUtil.isNumeric(vbas[0].getValue().toString()) ? 1 :0;
                if (booleanPush) {
                } else {
                    if (returnCode != 0) {
                        String last1MinCPU = vbas[0].getValue().toString();
                        String last5MinCPU = vbas[1].getValue().toString();
                        cpuInfo.put("last_1minute", last1MinCPU);
                        cpuInfo.put("last_5minutes", last5MinCPU);
                        return cpuInfo;
                    }
                }
            }
            cpuOids = new String[]{".1.3.6.1.4.1.9.9.109.1.1.1.1.4.1",
                    ".1.3.6.1.4.1.9.9.109.1.1.1.1.5.1", ".1.3.6.1.4.1.9.9.109.1.1.1.1.7.1",
                    ".1.3.6.1.4.1.9.9.109.1.1.1.1.8.1"};

            pdu = _session.snmpGetRequest(cpuOids);
        }
        if (booleanPush) {

        } else {
            returnCode = pdu.getErrorStatus();
        }
        if (returnCode != 0) {
            return cpuInfo;
        }
        VarBind[] vbas = pdu.getVarBinds();
        // From the four-value reply, the third and fourth values are used when the third is
        // numeric; otherwise the first and second are used. Both cases store under "cpu_last1" and
        // "cpu_last5", keys that differ from those of the first path.
        String last1MinCPU = vbas[2].getValue().toString();
        if (!booleanPush) {
            if (StringUtil.isNumeric(last1MinCPU)) {
                last1MinCPU = vbas[2].getValue().toString();
                String last5MinCPU = vbas[3].getValue().toString();
                cpuInfo.put("cpu_last1", last1MinCPU);
                cpuInfo.put("cpu_last5", last5MinCPU);
                if (!booleanPush) {
                    return cpuInfo;
                }
            }
            last1MinCPU = vbas[0].getValue().toString();
        }
        String last5MinCPU = vbas[1].getValue().toString();
        cpuInfo.put("cpu_last1", last1MinCPU);
        cpuInfo.put("cpu_last5", last5MinCPU);
        return cpuInfo;
    }

    /**
     * Returns an empty map when the session is missing or reports state 3. Otherwise it walks
     * three temperature columns and keys each entry by its description text.
     */
    public Map getTemperature() throws Exception {
        boolean booleanPush = BasePanel.flag;
        Map temperatureInfo = new HashMap();
        SnmpSession2 currentSession = _session;
        if (booleanPush) {
        } else {
            if (currentSession == null)
                return temperatureInfo;
            // state 3: the session is no longer usable
            if (_session.getState() == 3) {
                return temperatureInfo;
            }
        }
        VarBind[] stateBinds = _session
                .snmpGetSubtree(".1.3.6.1.4.1.9.9.13.1.3.1.3");
        VarBind[] dataBindsDescr = _session
                .snmpGetSubtree(".1.3.6.1.4.1.9.9.13.1.3.1.2");
        VarBind[] vbs = _session
                .snmpGetSubtree(".1.3.6.1.4.1.9.9.13.1.3.1.6");
        int stateSize = stateBinds.length;

        // Rows are paired by array position, and a row is skipped when its status is null or it
        // has no description at that index. The value is a two-element array: the status, and the
        // entry at the same index from the third walk, or "0" when that walk is shorter. Two rows
        // with the same description leave only the later one in the HashMap.
        for (int i = 0; i < stateSize; i++) {
            SnmpVariable varStatus = stateBinds[i].getValue();
            SnmpVariable varDescr = null;
            if (i < dataBindsDescr.length) {
                varDescr = dataBindsDescr[i].getValue();
            }

            if (!booleanPush) {
                if (varStatus == null) {
                    continue;
                }
                if (varDescr == null)
                    continue;
            }
            String state = varStatus.toString();
            String degree = varDescr.toString();
            String warnDegree = "0";
            int vbsLen = vbs.length;
            if (!booleanPush) {
                if (vbsLen > i) {
                    varStatus = vbs[i].getValue();
                    if (varStatus != null) {
                        varStatus = vbs[i].getValue();
                        warnDegree = varStatus.toString();
                    }
                }
                vbsLen = 2;
            }
            String[] sVals = new String[vbsLen];
            sVals[0] = state;
            sVals[1] = warnDegree;
            temperatureInfo.put(degree, sVals);
            if (booleanPush) {
                break;
            }
        }

        return temperatureInfo;
    }

    /**
     * Every VarBind-to-text conversion in this class goes through this one delegate to
     * LinkRegistry.
     */
    public static String getValue(VarBind var) {
        return LinkRegistry.getValue(var);
    }
}
