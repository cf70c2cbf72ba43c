package com.fenbetix.snmp;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JOptionPane;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.IntHashMap;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.TimeSpan;

public class V1Trap extends PduBase implements SnmpVariable {

    static IpAddress DEFAULT_ADDRESS = null;

    Oid _enterprise;
    IpAddress _agentAddr = DEFAULT_ADDRESS;
    InetAddress _packetAddr;
    int _generic = 0;
    int _specific = 0;
    long _timestamp = 0;
    String _community;
    static IntHashMap _trapmap; // generic trap number to V2 trap OID

    public static final int COLD_START_TRAP = 0;
    public static final int WARM_START_TRAP = 1;
    public static final int LINK_DOWN_TRAP = 2;
    public static final int LINK_UP_TRAP = 3;
    public static final int AUTHENTICATION_FAILURE_TRAP = 4;
    public static final int EGPNEIGHBOR_LOSS_TRAP = 5;

    static {
        try {
            // Runs once at class load; every new trap starts with the local host address unless an
            // address is set later.
            DEFAULT_ADDRESS = new IpAddress(InetAddress.getLocalHost().getAddress());
        } catch (UnknownHostException e) {
            Logger2.error(e);
            DEFAULT_ADDRESS = new IpAddress("0.0.0.0");
        }
        _trapmap = new IntHashMap();

        // Keys 0..5 match the generic trap constants above and are the only generic values with a
        // V2 OID.
        _trapmap.put(0, IncomingPdu.COLD_START_TRAP_OID);
        _trapmap.put(1, IncomingPdu.WARM_START_TRAP_OID);
        _trapmap.put(2, IncomingPdu.LINK_DOWN_TRAP_OID);
        _trapmap.put(3, IncomingPdu.LINK_UP_TRAP_OID);
        _trapmap.put(4, IncomingPdu.AUTHENTICATION_FAILURE_TRAP_OID);
        _trapmap.put(5, IncomingPdu.EGPNEIGHBOR_LOSS_OID);
    }

    private static final String GENERIC_STRING[] = {
        "coldStart", "warmStart", "linkDown", "linkUp", "authenticationFailure", "egpNeighborLoss", "enterpriseSpecific"};
    static final Oid SNMP_TRAP_ADDRESS_OID = new Oid(".1.3.6.1.6.3.18.1.3.0");
    static final Oid SNMP_TRAP_COMMUNITY_OID = new Oid(".1.3.6.1.6.3.18.1.4.0");
    static final Oid[] V2_ADDITIONAL_OIDS = {
        SNMP_TRAP_ADDRESS_OID, SNMP_TRAP_COMMUNITY_OID, V2Trap.SNMP_TRAP_ENTERPRISE_OID
    };

    V1Trap() {
        checkLicense();
    }

    public V1Trap(Oid enterprise) {
        this();
        // Copies the argument so later changes to the caller's Oid do not affect this trap.
        _enterprise = new Oid(enterprise);
        checkLicense();
    }

    /**  Constructs an empty V1Trap object.
    * @param enterprise the enterprise OID of the trap.
    */
    public V1Trap(String enterprise) {
        this(new Oid(enterprise));
        checkLicense();
    }

    public V1Trap(V1Trap that) {
        super(that);
        // The enterprise OID and agent address are shared with the source object rather than
        // copied, while the community string is cloned.
        this._enterprise = that._enterprise;
        this._agentAddr = that._agentAddr;
        this._packetAddr = that._packetAddr;
        this._generic = that._generic;
        this._specific = that._specific;
        this._timestamp = that._timestamp;
        this._community = StringUtil.cloneString(that._community);
        checkLicense();
    }

    /** Shows an error and exits the process when the evaluation period is over. */
    private static void checkLicense() {
        // Elapsed time is measured from a fixed reference; 3888000000 ms is 45 days, and a clock
        // earlier than the reference also counts as expired.
        long elapsed = System.currentTimeMillis() - 1749082496444L;
        // On failure a modal dialog is shown and the JVM exits with status 1, so every constructor
        // can terminate the process.
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@vendor.example for more information.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    public static V1Trap decodeV1Trap(byte[] buff, int offset) throws SnmpSecurityException {
        // The cast assumes the buffer at offset holds a V1 trap message; any other decoded type
        // raises ClassCastException.
        return (V1Trap) (new BerDecoder(buff, offset)).decode(false);
    }

    /**  Encode a Trap
     *  @param trap - the V1Trap to encode
        *  @return byte[] - the encoded V1Trap
     *  @throws SnmpException 
     */
    public static byte[] encodeV1Trap(V1Trap trap) throws SnmpException {
        BerEncoder ber = new BerEncoder();
        ber.encodeTrapMessage(trap, trap.getCommunity());
        byte[] output = ber.getData();
        // The encoder buffer can be larger than the message, so only the first getOffset() bytes
        // are returned.
        int length = ber.getOffset();
        byte[] result = new byte[length];

        System.arraycopy(output, 0, result, 0, length);
        return result;
    }

    /**  Returns the enterprise OID of the trap.
    * @return the enterprise OID of the trap.
    */
    public Oid getEnterprise() {
        return _enterprise;
    }

    /**  Sets the enterprise OID of the trap.
            * @param enterpriseOID the enterprise OID of the trap.
            */
    public void setEnterprise(Oid enterpriseOID) {
        _enterprise = new Oid(enterpriseOID);
    }

    /**  Sets the enterprise OID of the trap.
            * @param enterpriseOID the enterprise OID of the trap.
            */
    public void setEnterprise(String enterpriseOID) {
        _enterprise = new Oid(enterpriseOID);
    }

    /**  Returns the IP address of the trap agent.
    * @return the IP address of the trap agent.
    */
    public IpAddress getIpAddress() {
        return _agentAddr;
    }

    /** Returns the ip address of the trap sender. */
    public InetAddress getTrapSenderIpAddress() {
        return _packetAddr;
    }

    public void setTrapSenderIpAddress(InetAddress addr) {
        _packetAddr = addr;
    }

    /**  Sets the IP address of the trap agent.
    * @param address the IP address of the trap agent.
    */
    public void setIpAddress(IpAddress address) {
        _agentAddr = address;
    }

    /**  Sets the IP address of the trap agent.
    * @param address the IP address of the trap agent.
    */
    public void setIpAddress(String address) {
        // An invalid string does not throw; it leaves an empty IpAddress instead.
        if (IpAddress.isValidIpAddress(address))
            _agentAddr = new IpAddress(address);
        else
            _agentAddr = new IpAddress();
    }

    public void setIpAddress(InetAddress address) {
        byte[] ad = address.getAddress();
        // Only 4-byte (IPv4) addresses are kept; an IPv6 address leaves an empty IpAddress.
        if ((ad == null) || (ad.length != 4)) {
            _agentAddr = new IpAddress();
        } else
            _agentAddr = new IpAddress(address.getHostAddress());
    }

    public int getGeneric() {
        return _generic;
    }

    public String getGenericString() {
        // Index 6 maps to "enterpriseSpecific"; any value outside 0..6 yields null rather than an
        // exception.
        if (_generic >= 0 && _generic < GENERIC_STRING.length) {
            return GENERIC_STRING[_generic];
        }
        return null;
    }

    public void setGeneric(int generic) {
        _generic = generic;
        // Values below 6 are the standard generic traps, which always carry specific 0; a later
        // setSpecific with a positive value switches generic back to 6.
        if (_generic < 6) { // other than the enterprise trap, specific is 0.
            _specific = 0;
        }
    }

    public int getSpecific() {
        return _specific;
    }

    public void setSpecific(int specific) {
        _specific = specific;
        // A positive specific implies an enterprise-specific trap, so generic is forced to 6; zero
        // or negative values leave generic unchanged.
        if (_specific > 0)
            _generic = 6;
    }

    /**  Returns the time stamp of the trap
    * @return the time stamp of the trap
    */
    public long getTimestamp() {
        return _timestamp;
    }

    /**  Sets the time stamp of the trap
    * @param timestamp the time stamp of the trap.
    */
    public void setTimestamp(long timestamp) {
        _timestamp = timestamp;
    }

    public String getTimestampString() {
        // The stored timestamp is multiplied by 10 before display, so 100 becomes TimeTicks(1000).
        return "" + new TimeSpan(_timestamp * 10);
    }

    public String getCommunity() {
        return _community;
    }

    public void setCommunity(String community) {
        _community = community;
    }

    /** Returns an array of VarBind objects.
    *  The trap PDU entends from SNMP PDU, getVarBinds() method can also be used to get variable bindings.*/
    public VarBind[] getVariables() {
        return getVarBinds();
    }

    /**  Returns the type of this SnmpVariable.*/
    @Override
    public int getType() {
        return -92;
    }

    public String getTypeString() {
        return "V1Trap";
    }

    /** Converts this V1 trap to a V2 trap without adding the missing var binds. */
    public V2Trap toV2Trap() {
        return toV2Trap(false);
    }

    /** Convert a V1 trap to V2 trap; this method can add the missing info to var binds.
    * @param addAdditionalVb If true, the missing info from V1 trap that is expected by V2 recipient will be added to the V2 var bind list.
    */
    public V2Trap toV2Trap(boolean addAdditionalVb) {
        long sysUpTime = _timestamp;
        Oid trapOid;

        // Generic type 6 builds the V2 trap OID as enterprise + 0 + specific, for example
        // enterprise .1.3.6.1.4.1.9 with specific 3 gives .1.3.6.1.4.1.9.0.3; other generic values
        // take their OID from the static table.
        if (_generic == 6) {
            trapOid = new Oid(_enterprise);
            trapOid.append(new long[] {0, _specific});
        } else
            trapOid = new Oid((Oid) _trapmap.get(_generic));

        V2Trap v2 = new V2Trap(sysUpTime, trapOid, _varbinds.toArray());
        // Only the V2 var binds missing from the V1 list are appended, so a trap whose var binds
        // already carry one of these OIDs does not get a duplicate.
        if (addAdditionalVb) { //up to here, V2 trap still lack the enterprise, agent address and community.
            boolean[] hasvb = new boolean[3];

            int i = 0;

            do {
                if (i >= _varbinds.size())
                    break;
                VarBind vb = _varbinds.get(i);
                int j = 0;

                do {
                    if (j >= 3)
                        break;
                    boolean found = vb.getName().equals(V2_ADDITIONAL_OIDS[j]);
                    if (found) {
                        hasvb[j] = true;
                    }
                    j++;
                } while (true);
                i++;
            } while (true);

            // Appended in the order of V2_ADDITIONAL_OIDS: agent address, community, then
            // enterprise; index k selects the value, so the array order and the branches below
            // must stay in step.
            int k = 0;
            do {
                if (k >= 3)
                    break;
                if (!hasvb[k]) {
                    SnmpVariable vbvalue = null;
                    if (k == 0)
                        vbvalue = _agentAddr;
                    else if (k == 1)
                        vbvalue = new HexCodec(_community);
                    else if (k == 2)
                        vbvalue = _enterprise;

                    VarBind vb = new VarBind(new Oid(V2_ADDITIONAL_OIDS[k]), vbvalue);
                    v2.addVarBind(vb);
                }
                k++;
            } while (true);
        }
        // Reads _agentAddr without a null check, so a trap whose address was set to null cannot be
        // converted.
        v2.setIpAddress(_agentAddr.toString());
        return v2;
    }

    public SnmpVariable copy() {
        return new V1Trap(this);
    }

    public int encode(BerEncoder ber) throws SnmpException {
        return ber.encodeTrapV1(this);
    }

    public String toString() {
        String str = "";

        str += "Community:\t\t" + StringUtil.convertNull(_community) + "\r\n";
        str += "Enterprise OID:\t\t" + getEnterprise() + "\r\n";
        str += "Ip Address:\t\t" + getIpAddress() + "\r\n";
        str += "Generic:\t\t" + getGenericString() + "\r\n";
        str += "Specific:\t\t" + getSpecific() + "\r\n";
        str += "TimeStamp:\t\t" + getTimestampString() + "\r\n";
        int i = 0;
        for (i = 0; i < getVarBindCount(); i++) {
            VarBind vb = getVarBind(i);
            str += vb.toString() + "\r\n";
        }

        return str;
    }
}
