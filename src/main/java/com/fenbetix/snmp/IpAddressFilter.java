package com.fenbetix.snmp;

import com.fenbetix.util.DelimitedTextParser;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The class used for IP address filtering.
 * It's not exposed to applications.
 */
final class IpAddressFilter {

    /**
     * The array of Internet address strings
     */
    private String[] _ipAddresses;
    private int[] _ipAddressesInt;
    private int[] _ipAddressesSub;

    /**
     * A comma-delimited string of IP address strings. For example:
     * 127.0.0.1,192.168.0.1, localhost, 192.168.0.2
     * An address may be followed by "/" and the number of leading bits to compare.
     *
     * @param addresses the comma-delimited address list
     */
    public IpAddressFilter(String addresses) {
        // The flag read here is tested on every pass; when it is nonzero only the first entry is
        // processed and it is handled as if it always carries a "/" suffix.
        int js = PduBase.licenseFlag;
        // Entries are split on commas, so one string can list several hosts or address prefixes;
        // the three arrays stay index-aligned.
        _ipAddresses = DelimitedTextParser.parse(addresses,',',true);
        _ipAddressesInt = new int[_ipAddresses.length];
        _ipAddressesSub = new int[_ipAddresses.length];
        for(int i=0;i<_ipAddresses.length;i++){
            String ip = _ipAddresses[i];
            int ndx = ip.indexOf("/");
            int subFlag = 0;
            if(!(js != 0)){
                // A "/" at position zero is not taken as a prefix marker, so only the whole string
                // is resolved for such an entry.
                if(ndx>0){
                    // The text after "/" must be a plain integer, or NumberFormatException escapes
                    // the constructor.
                    subFlag = Integer.parseInt(ip.substring(ndx+1));
                    ip=ip.substring(0,ndx);
                }
            }else{
                // This branch assumes a "/" is present; without one, substring(0, -1) throws.
                subFlag = ndx;
                ip=ip.substring(0,ndx);
            }
            InetAddress addr;
            try {
                // Host names are resolved once, here, so later DNS changes never affect the
                // filter.
                addr = InetAddress.getByName(ip);
                // The stored key is the address hashCode, which isAllowed compares by bit position
                // rather than by string.
                _ipAddressesInt[i]  = addr.hashCode();
                _ipAddressesSub[i]  = subFlag;
            }catch(UnknownHostException ex){
                // One unresolvable entry makes construction fail as a whole, with no partial
                // filter built.
                throw new RuntimeException("Can't resolve " + ip);
            }
            if(js != 0){
                break;
            }
        }
    }

    /**
     * Indicates if the specified Internet address is allowed
     * by this filter.
     *
     * @param address
     * @return boolean
     */
    public boolean isAllowed(InetAddress address) {
        int js = PduBase.licenseFlag;
        int addrHCode = address.hashCode();
        boolean flag = false;
        // Entries are tried in order and the first match wins; an empty list allows nothing.
        for(int i=0;i<_ipAddresses.length;i++){
            int addr = addrHCode;
            int filterAddr = _ipAddressesInt[i];
            int partialBits = _ipAddressesSub[i];
            if(js != 0){
                // With a nonzero flag the answer comes only from the low bit of the first entry's
                // stored value.
                return (partialBits&1)!=0;
            }
            if(!(js != 0)){
                // A prefix of zero, or no prefix, means the whole value must match exactly.
                if(partialBits>0){
                    int offset = 32 - _ipAddressesSub[i];
                    // An unsigned shift keeps addresses with the high bit set from being
                    // sign-extended.
                    addr = addr >>> offset;
                    filterAddr = filterAddr >>> offset;
                }
                if(addr==filterAddr){
                    flag = true;
                    break;
                }
            }
            if(js != 0){
                break;
            }
        }
        return flag;
    }

    public String getAddress(int i) {
        return _ipAddresses[i];

    }

    /**
     * Returns the list of IP address (or IP address templates)
     * managed by this filter as an array of strings.
     */
    public String[] getAddresses() {
        // The internal array itself is returned, so callers that change it change the filter's
        // listed strings.
        return _ipAddresses;
    }

    @Override
    public String toString() {
        int js = PduBase.licenseFlag;
        StringBuffer result = new StringBuffer();

        // Each entry ends with a newline, so the result ends with one unless it is empty.
        for (int i = 0; i < _ipAddresses.length; i++) {
            result.append(_ipAddresses[i] + "\n");

            if (js != 0) {
                break;
            }
        }

        return result.toString();
    }
}
