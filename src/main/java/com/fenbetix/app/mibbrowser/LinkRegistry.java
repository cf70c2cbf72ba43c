/*
 * Builds a per-port view of one switch from SNMP data by joining the interface table, the bridge
 * base-port to ifIndex mapping, forwarding-database MAC entries and ARP entries into IfEntry
 * records. createSwitchPortView drives it: it starts two background workers that fill the static
 * MAC-to-IP map, then initData (with collectVLanData) loads every table into instance fields. The
 * chain setNetworkInterface, setSwitchPort, setTarget, setLink and addIp2Link then runs, each step
 * consuming the list the previous one returned. The builders read only the fields initData filled,
 * so initData must run first. initData temporarily changes the session's read community and
 * timeout to query each VLAN, and resets both after its VLAN loop.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.CommunityTarget;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.IfTypeUtil;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 *
 *   Provides information for createSwitchPortView
 *
 */
public class LinkRegistry
    implements Serializable
{

    /**
     * Subtree roots for snmpGetSubtree walks, except SYS_OBJECT_ID, which is read with a single
     * get.
     */
    private static final String IFNAME_OID = ".1.3.6.1.2.1.31.1.1.1.1";
    private static final String SYS_OBJECT_ID = ".1.3.6.1.2.1.1.2.0";
    private static final String VMVLAN_OID = ".1.3.6.1.4.1.9.9.68.1.2.2.1.2";
    private static final String VM_VOICE_VLAN_OID = ".1.3.6.1.4.1.9.9.68.1.5.1.1.1";
    private static final String DOT1D_BASE_PORT_INDEX_OID = ".1.3.6.1.2.1.17.1.4.1.2";
    private static final String DOT1D_TP_FDB_PORT_OID = ".1.3.6.1.2.1.17.4.3.1.2";
    private static final String DOT1Q_PVID = ".1.3.6.1.2.1.17.7.1.4.5.1.1";
    public static final String IP_NET_TO_MEDIA_PHYS_ADDRESS_OID = ".1.3.6.1.2.1.4.22.1.2";
    
    /* IF-MIB objects */
    private VarBind[] _ifIndex;
    /**
     * setNetworkInterface reads these columns at the same position i, so row i of each array is
     * taken as one interface.
     */
    private VarBind[] _ifDescr;
    private VarBind[] _ifSpeed;
    private VarBind[] _ifType;
    private VarBind[] _ifOperStatus;
    /**
     * Filled by a separate subtree walk, so setNetworkInterface reads it only where it is long
     * enough.
     */
    private VarBind[] _ifName; // Interface name
    
    /* Forward Table objects */
    private ArrayList<VarBind> _connectedPorts = new ArrayList<VarBind>(); // dot1dTpFdbPort
    /**
     * Kept free of repeated OID names by the hs set in initData.
     */
    private ArrayList<VarBind> _dot1dBasePortIndex = new ArrayList<VarBind> ();
    /* IP NetToMedia Table objects */
    private VarBind[] _ipNetToMediaPhysAddress; // physical address (MAC)
    /**
     * Positionally paired with _ipNetToMediaPhysAddress; both stay null when the device returns no
     * ipNetToMediaTable.
     */
    private VarBind[] _ipNetToMediaNetAddress; // IP address
    
    /**
     * One VLAN id per _ifIndex row, "" when none is known; filled by collectVLanData.
     */
    private String[] _vlanID = null;
    
    /**
     * Static, so it is shared by every instance and by the background workers, which write into it
     * while the tables are read.
     */
    private static Map<String, String> _mac2Ip = new Hashtable<String, String>(); // MAC -> IP
    
    /**
     * Static, so it holds the result of whichever instance last finished createSwitchPortView.
     */
    private static List<IfEntry> _links = new ArrayList<IfEntry>();
    
    // key: vlanID value: vlanName
    private Properties _vlanId2NameMap = new Properties();
    /**
     * Keyed by the ifIndex string taken from the last sub-identifier of each voice VLAN entry.
     */
    private HashMap<String, String> _voiceVlanIfIndex2VlanIdMap = new HashMap<String, String>();

    public List createSwitchPortView(SnmpSession2 a_target)
        throws Exception
    {
        // background workers that fill the shared MAC -> IP map
        new ArpTableReader(_mac2Ip).start();
        new ArpScanner(_mac2Ip).start();
        initData(a_target);
        List net = setNetworkInterface();
        List swp = setSwitchPort(net);
        List tar = setTarget();
        List link = setLink(swp, tar);
        // Stored statically so getLinks can return it later.
        _links = addIp2Link(link);
        return _links;
    }

    // Will convert the last count index values found in given VB to integers.
    // If the OID of the VB is not longer than count, all zeros are returned.
    public static int[] getIndexValue(VarBind vb, int count) {
        Oid oid = vb.getName();
        int size = oid.getLength();
        int[] iva = new int[count];

        // A length equal to count also yields zeros, because there would be no prefix before the
        // index part.
        if (size <= iva.length)
        {
            return iva;
        }

        // k runs from count down to 1, copying oid[size - k] in order; for an OID of length 17 and
        // count 6 it copies positions 11 to 16, e.g. {0,26,43,60,77,94}.
        for (int j = 0, k = iva.length; k > 0; k--)
        {
            iva[j++] = oid.get(size - k);
        }
        return iva;
    }
    
    public static String getValue(VarBind vb)
    {
        return TrapHandler.translateVarBindValue(vb, null, false);
    }

    private void initData(SnmpSession2 target)
        throws Exception
    {
        // FIRST Initialize arrays from if mib
        SnmpTable ifTable = target.snmpGetTable("ifTable");

        _ifIndex = MibUtils.getColumn(ifTable, 0);
        _ifDescr = MibUtils.getColumn(ifTable, 1);
        _ifType = MibUtils.getColumn(ifTable, 2);
        _ifSpeed = MibUtils.getColumn(ifTable, 4);
        _ifOperStatus = MibUtils.getColumn(ifTable, 7);
        _ifName = target.snmpGetSubtree(IFNAME_OID);
        
        SnmpTable table = target.snmpGetTable("ipNetToMediaTable");

        if (table != null)
        {
            _ipNetToMediaPhysAddress = MibUtils.getColumn(table, 1);
            _ipNetToMediaNetAddress = MibUtils.getColumn(table, 2);
        }

        // Passes the speed and index arrays together with the session to
        // MibBrowserUtil.getIfHighSpeed.
        MibBrowserUtil.getIfHighSpeed(_ifSpeed, _ifIndex, target);

        // Let's try to get dot1dBasePortIfIndex data
        VarBind[] retrieved = null;
        // Holds the OID names of base-port entries already stored, so the later per-VLAN walks add
        // each port only once.
        HashSet hs = new HashSet();
        retrieved = target.snmpGetSubtree(DOT1D_BASE_PORT_INDEX_OID);
        if(retrieved != null) {
            Collections.addAll(_dot1dBasePortIndex, retrieved);
            for(VarBind vb : retrieved) {
                hs.add(vb.getName());
            }
        }
        // Runs after _dot1dBasePortIndex is filled because its fallback path pairs those entries
        // with the PVID walk.
        this.collectVLanData(target);
        retrieved = target.snmpGetSubtree(DOT1D_TP_FDB_PORT_OID);
        
        CommunityTarget ctarget =(CommunityTarget)target.getTarget();
        String origCommunityString = ctarget.getReadCommunity();
        String community = origCommunityString;
        int timeout = target.getTimeout();
        // A community of the form "name@vlan" is reduced to "name"; atIndex must be positive, so a
        // leading "@" is left in place.
        int atIndex = community.indexOf("@");
        if(atIndex > 0) {
            community = community.substring(0, atIndex);
            Logger2.info("Checked vlan: " + origCommunityString.substring(atIndex + 1));
        }
        else {
            Logger2.info("Checked default vlan");
        }
        if(retrieved != null) {
            Collections.addAll(_connectedPorts, retrieved);
        }
        // Find all the VLAN IDs; each VLAN is queried with the community "community@vlanID"
        HashSet cids = new HashSet();
        // Gathers the distinct non-empty VLAN ids assigned to interfaces.
        for(int i = 0; i < _vlanID.length; i++) {
            String id = _vlanID[i];
            if(id != null && id.length() != 0) {
                if(!cids.contains(id)) {
                    cids.add(id);
                }
            }
        }
        
        if(_voiceVlanIfIndex2VlanIdMap.size() > 0) {
            cids.addAll(_voiceVlanIfIndex2VlanIdMap.values());
        }
        
        Logger2.info("VLANs:" + cids);
        // The default VLAN is queried with the bare community rather than "community@1".
        cids.add("1"); // always include the default VLAN
        
        for(Iterator it = cids.iterator(); it.hasNext();) 
        {
            String cid = (String)it.next();
            String vlanCommunity;
            if(cid.equals("1")){
                vlanCommunity = community;
            }
            else {
                vlanCommunity = community + "@" + cid;
            }
            
            // Example: an original community "public@10" gives base "public"; VLAN "10" rebuilds
            // "public@10" and is skipped, while VLAN "1" queries "public".
            if(vlanCommunity.equals(origCommunityString)) { // already checked above.
                continue;
            }
            
            ctarget.setReadCommunity(vlanCommunity);
            // Each VLAN query gets 60% of the session timeout, e.g. 1500 becomes 900; a timeout of
            // 1 truncates to 0 and is raised to 1.
            int toutMillis = (int)(timeout * 0.6);
            if(toutMillis == 0) 
                toutMillis = 1;

            target.setTimeout(toutMillis);

            // A failure for one VLAN is logged and the loop goes on with the next.
            try 
            {
                Logger2.info("Checking vlan: " + cid);
                retrieved = target.snmpGetSubtree(DOT1D_TP_FDB_PORT_OID);
                if(retrieved != null) {
                    Collections.addAll(_connectedPorts, retrieved);
                }
                // Let's try to get dot1dBasePortIfIndex data
                retrieved = target.snmpGetSubtree(DOT1D_BASE_PORT_INDEX_OID);
                if(retrieved != null) {
                    for(VarBind vb : retrieved) {
                        Oid n = vb.getName();
                        if(!hs.contains(n)) {
                            _dot1dBasePortIndex.add(vb);
                            hs.add(n);
                        }
                    }
                }
            }
            catch(Exception e)
            {
                Logger2.warn("Can't get info for:" + cid);
            }
        }
        // Puts back the original community and timeout after the VLAN loop.
        ctarget.setReadCommunity(origCommunityString);
        target.setTimeout(timeout);
    }

    /**
     * Uses two strategies: when sysObjectID starts with the checked prefix, VLANs come per ifIndex
     * from VMVLAN_OID; otherwise, with base ports known, PVIDs are paired with base ports by
     * position. Any Throwable is logged and swallowed, leaving whatever was set so far.
     */
    private void collectVLanData(SnmpSession2 target) 
    {
        try {
            SnmpPdu p = target.snmpGetRequest(SYS_OBJECT_ID);
            String sysObjectIdVal = null;
            if(p.getVarBindCount() > 0) {
                VarBind vb = p.getFirstVarBind();
                SnmpVariable sv = vb.getValue();
                sysObjectIdVal = sv.toString();
            }
            // Every row starts as "" so setNetworkInterface finds a value for each interface.
            _vlanID = new String[_ifIndex.length];
            for(int i = 0; i < _vlanID.length; i++) {
                _vlanID[i] = "";
            }
            boolean hasVlan = false;

            if(sysObjectIdVal != null) {
                if(sysObjectIdVal.startsWith(".1.3.6.1.4.1.9.")) {
                    VarBind[] vbs = target.snmpGetSubtree(VMVLAN_OID);
                    if(vbs.length > 0) {
                        hasVlan = true;
                        for(int i = 0; i < _vlanID.length; i++) {
                            // Matches by OID suffix, e.g. ifIndex 5 matches a name ending in ".5";
                            // the matched entry is nulled so no later interface can take it.
                            String vl = "." + _ifIndex[i].getValue().toString();
                            for(int j = 0; j < vbs.length; j++) {
                                VarBind vb = vbs[j];
                                if(vb != null) {
                                    if(vb.getName().toString().endsWith(vl)) {
                                        String vid = vbs[j].getValue().toString();
                                        _vlanID[i] = vid;
                                        vbs[j] = null;
                                        break;
                                    }
                                }
                            }
                        }
                        // Values of this subtree are stored as VLAN names keyed by their last
                        // index sub-identifier.
                        VarBind[] nameVbs = target.snmpGetSubtree(".1.3.6.1.4.1.9.9.46.1.3.1.1.4");
                        if(nameVbs.length > 0) {
                            this.addVLanName(nameVbs);
                        }
                        Logger2.info("Regular vlans:" + Arrays.toString(_vlanID));
                    }
                    
                    VarBind[] voiceVlans = target.snmpGetSubtree(VM_VOICE_VLAN_OID);
                    if(vbs.length > 0) {
                        for(VarBind vb : voiceVlans) {
                            // The last index sub-identifier is taken as the ifIndex, matching the
                            // ifIndex string looked up in setNetworkInterface.
                            int[] indices = getIndexValue(vb, 1);
                            String indexStr = "" + indices[0];
                            _voiceVlanIfIndex2VlanIdMap.put(indexStr, vb.getValue().toString());
                        }
                        Logger2.info("voice vlans:" + _voiceVlanIfIndex2VlanIdMap.values());
                    }
                }
            }

            // The PVID fallback runs only when the first strategy found no VLAN table and base
            // ports are known.
            if(hasVlan || _dot1dBasePortIndex.size() <= 0) {
                return;
            }
            
            hasVlan = false;
            VarBind[] vbs = target.snmpGetSubtree(DOT1Q_PVID);
            // Pairing by position needs equal counts; otherwise no PVIDs are assigned.
            if(_dot1dBasePortIndex.size() != vbs.length) {
                return;
            }

            SnmpVariable vl = null; 
            // For base port i, its ifIndex value is searched in _ifIndex and the PVID at position
            // i is stored for that row, e.g. base port 3 mapped to ifIndex 10003 sets the PVID on
            // the row whose ifIndex is 10003.
            for(int i = 0; i < _dot1dBasePortIndex.size(); i++, hasVlan = false) {
                vl = _dot1dBasePortIndex.get(i).getValue();
                hasVlan = true;
                if(hasVlan) {
                    String vlStr = vl.toString();
                    for(int j = 0; j < _ifIndex.length; j++) {
                        String base = _ifIndex[j].getValue().toString();
                        if(base.equals(vlStr)) {
                            _vlanID[j] = vbs[i].getValue().toString();
                            break;
                        }
                    }
                }
            }
            vbs = target.snmpGetSubtree(".1.3.6.1.2.1.17.7.1.4.3.1.1");
            this.addVLanName(vbs);
        }
        catch(Throwable t) {
            Logger2.error("Couldn't get VLAN data", t);
        }
    }
    
    /**
     * Keys each name by the VLAN id from the last OID sub-identifier, e.g. an OID ending in .20
     * with value "voice" stores "20" -> "voice"; a repeated id overwrites the earlier name.
     */
    private void addVLanName(VarBind[] vbs) {
        for(VarBind vb : vbs) {
            int[] indices = getIndexValue(vb, 1);
            String indexStr = "" + indices[0];
            _vlanId2NameMap.setProperty(indexStr, vb.getValue().toString());
        }
    }

    /**
     * Creates one InterfaceInfo per ifIndex row, in row order.
     */
    private List setNetworkInterface()
    {
        List interfaces = new ArrayList();
        
        int length = _ifIndex.length;
        
        for (int i = 0; i < length; i++)
        {
            InterfaceInfo ii = new InterfaceInfo();
            String ifIndex = getValue(_ifIndex[i]);
            String ifDescr = getValue(_ifDescr[i]);
            String ifType = 
                IfTypeUtil.getTypeString(_ifType[i].getValue().toString());
            String ifSpeed = getValue(_ifSpeed[i]);
            String ifOperStatus = getValue(_ifOperStatus[i]);
            String ifName = null;
            
            if (_ifName != null && _ifName.length > i)
            {
                ifName = getValue(_ifName[i]);
            }
           
            ii.setIfIndex(ifIndex);
            ii.setIfDescr(ifDescr);
            ii.setIfType(ifType);
            ii.setIfSpeed(ifSpeed);
            ii.setIfOperStatus(ifOperStatus);
            ii.setIfName(ifName);
            // getProperty returns null when no name is known for the id.
            ii.addVlanID(_vlanID[i], _vlanId2NameMap.getProperty(_vlanID[i]));
            // A voice VLAN for this ifIndex is added as a second VLAN id.
            String tmpVlan = _voiceVlanIfIndex2VlanIdMap.get(ifIndex);
            if(tmpVlan != null) {
                ii.addVlanID(tmpVlan, _vlanId2NameMap.getProperty(tmpVlan));
            }
            
            interfaces.add(ii);
        }

        return interfaces;
    }

    /**
     * Creates one BasePortInfo per base-port entry, whose index is the base port number and whose
     * value is the ifIndex; then, if there are fewer base ports than interfaces, each interface
     * that no base port refers to is added as well.
     */
    private List setSwitchPort(List nis)
    {
        int niSize = nis.size();
        List switchPorts = new ArrayList();
        for(int i = 0; i < _dot1dBasePortIndex.size(); i++) {
            BasePortInfo fetInfo = new BasePortInfo();
            VarBind vb = _dot1dBasePortIndex.get(i);
            int[] indices = getIndexValue(vb, 1);
            String basePort = "" + indices[0];
            String ifIndex = vb.getValue().toString();
            
            fetInfo.setDot1dBasePort(basePort);
            // The interface is null when no row has this ifIndex.
            fetInfo.setNetworkInterface(getMapNetworkInterface(ifIndex, nis));
           
            switchPorts.add(fetInfo);
        }
        if(_dot1dBasePortIndex.size()<niSize){
        	for(int i=0;i<niSize;i++){
        		InterfaceInfo ni = (InterfaceInfo)nis.get(i);
        		boolean flag = false;
        		for(int j=0;j<_dot1dBasePortIndex.size();j++){
        			if(ni.getIfIndex().equals(_dot1dBasePortIndex.get(j).getValue().toString())){
        				flag=true;
        				break;
        			}
        		}
        		if(flag==false){
        			BasePortInfo fetInfo = new BasePortInfo();
                	// The interface name stands in for a base-port number here, and is null when
                	// _ifName had no entry for it.
                	fetInfo.setDot1dBasePort(ni.getIfName());
                    fetInfo.setNetworkInterface(ni);
                    switchPorts.add(fetInfo);
        		}
        	}
        }
        return switchPorts;
    }
    
    /**
     * Linear search returning the first interface with an equal ifIndex string, or null.
     */
    private InterfaceInfo getMapNetworkInterface(String ifIndex, List _nis)
    {
        InterfaceInfo ni = null;
        int niSize = _nis.size();
      
        for (int i = 0; i < niSize; i++)
        {
            InterfaceInfo tmp = (InterfaceInfo)_nis.get(i);
            String tifIndex = tmp.getIfIndex();
            
            if (tifIndex.equals(ifIndex))
            {
            	return tmp;
            }
        }
        
        return ni;
    }
    
    /**
     * Creates one FdbEntry per distinct "mac@port" key, e.g. "00-1A-2B-3C-4D-5E@3".
     */
    private List setTarget()
    {
        List targets = new ArrayList();
        HashSet set =new HashSet();
        
        int portSize = _connectedPorts.size();
        
        for (int i = 0; i < portSize; i++)
        {
            VarBind[] vbs = new VarBind[1];

            vbs[0] = _connectedPorts.get(i);
            // The last six index sub-identifiers of a forwarding entry form the MAC address.
            String mac = getMacValue(getIndexValue(vbs[0], 6));
            String mapPort = getValue(vbs[0]);
            String mp=mac+"@"+mapPort;
            boolean check=false;
            if(set.contains(mp)){
            	check = true;
            }
            if(!check){
            	set.add(mp);
            	FdbEntry target = new FdbEntry();

            	target.setDot1dTpFdbPort(mapPort);
            	target.setDot1dTpFdbAddress(mac);
            	// add ip address to FdbEntry
            	setMapIP(target, mac, targets);
            }

        }
        
        return targets;
    }

    /**
     * Formats each value as two upper-case hex digits joined by "-", e.g. {0,26,43,60,77,94} gives
     * "00-1A-2B-3C-4D-5E"; an empty array gives "".
     */
    private static String getMacValue(int[] indices)
    {
        String mac_addr = "";
        
        for (int i = 0; i < indices.length; i++)
        {
            String s = java.lang.Integer.toHexString(indices[i]).toUpperCase();

            if (s.length() == 1)
            {
                s = "0" + s;
            }
            mac_addr += s;
            
            if (i != indices.length - 1)
            {
                mac_addr += "-";
            }
        }
        
        return mac_addr;
    }

    /**
     * Looks for the first ARP row whose formatted physical address equals mac and copies that
     * row's IP; with no match the entry is still added, with a null IP.
     */
    private void setMapIP(FdbEntry fi, String mac, List _fis)
    {
        if(_ipNetToMediaNetAddress == null) {
            return;
        }
         
        int macSize = _ipNetToMediaPhysAddress.length;
        
        for (int i = 0; i < macSize; i++)
        {
            String ip = getValue(_ipNetToMediaPhysAddress[i]);

            if (ip.equals(mac) == true)
            {
                fi.setIpNetToMediaNetAddress(
                    getValue(_ipNetToMediaNetAddress[i]));
                _fis.add(fi);
                return;
            }
        }
        fi.setIpNetToMediaNetAddress(null);
        _fis.add(fi);
    }

    /**
     * For each switch port, setMapTarget appends one link per FDB entry on that port; if it
     * appends none, a link with only the source is added, so a port with three MACs yields three
     * links and a port with none yields one.
     */
    private List setLink(List sps, List fis)
    {
        List links = new ArrayList();
        int spSize = sps.size();
        
        for (int i = 0; i < spSize; i++)
        {
            IfEntry link = new IfEntry();
            BasePortInfo source = (BasePortInfo)sps.get(i);
            link.setSource(source);
            // set Target
            int linksSize = links.size();
            setMapTarget(source, fis, link, links);
            
            if (links.size() == linksSize)
            {
                links.add(link);
            }
        }
        
        return links;
    }

    private void setMapTarget(BasePortInfo src, List fis, IfEntry link,
        List links)
    {
        // Port numbers are compared as strings with the FDB port value.
        String basePort = src.getDot1dBasePort();
        int fetSize = fis.size();
            
        for (int i = 0; i < fetSize; i++)
        {
            IfEntry clet = new IfEntry();
            
            clet.setSource(link.getSource());
            
            FdbEntry fet = (FdbEntry)fis.get(i);
            String fetBase = fet.getDot1dTpFdbPort();
            
            if (fetBase.equals(basePort))
            {
                clet.setTarget(fet);
                links.add(clet);
            }
        }
    }

    /**
     * Fills the IP only for links that have none yet and whose MAC is present in the shared map;
     * the same list is changed in place and returned.
     */
    private List<IfEntry> addIp2Link(List<IfEntry> links) {
        if(_mac2Ip.size() <= 0) 
            return links;
        
        int linkSize = links.size();
        for(int i = 0; i < linkSize; i++) {
            IfEntry link = links.get(i);
            String ip = link.getIP();
            if(ip != null) {
                continue;
            }
            String mac = link.getPhysAddress();
            if(mac == null) {
                continue;
            }
            if(_mac2Ip.containsKey(mac)) {
                ip = _mac2Ip.get(mac).toString();
                link.getTarget().setIpNetToMediaNetAddress(ip);
            }
        }
        return links;
    }

    /**
     * Returns the stored list itself, which is empty until some instance has finished
     * createSwitchPortView.
     */
    public static java.util.List<IfEntry> getLinks() {
        return _links;
    }
}
