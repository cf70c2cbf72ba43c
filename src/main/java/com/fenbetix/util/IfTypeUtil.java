/*
 * Turns a numeric ifType, given as text, into its IANAifType-MIB name by using the number as an
 * index into a fixed name table. Anything that is not a number within the table's range comes back
 * unchanged, so a caller can pass any value and show the result directly.
 */
package com.fenbetix.util;

/**
 * Names of the interface types (ifType) that IANAifType-MIB (revision 201205170000Z) defines.
 */
public class IfTypeUtil
{
    /** Type names indexed by ifType number; index 0 is unused. */
    private static final String[] TYPE_NAMES = {
        null,
        "other", "regular1822", "hdh1822", "ddnX25",
        "rfc877x25", "ethernetCsmacd", "iso88023Csmacd", "iso88024TokenBus",
        "iso88025TokenRing", "iso88026Man", "starLan", "proteon10Mbit",
        "proteon80Mbit", "hyperchannel", "fddi", "lapb",
        "sdlc", "ds1", "e1", "basicISDN",
        "primaryISDN", "propPointToPointSerial", "ppp", "softwareLoopback",
        "eon", "ethernet3Mbit", "nsip", "slip",
        "ultra", "ds3", "sip", "frameRelay",
        "rs232", "para", "arcnet", "arcnetPlus",
        "atm", "miox25", "sonet", "x25ple",
        "iso88022llc", "localTalk", "smdsDxi", "frameRelayService",
        "v35", "hssi", "hippi", "modem",
        "aal5", "sonetPath", "sonetVT", "smdsIcip",
        "propVirtual", "propMultiplexor", "ieee80212", "fibreChannel",
        "hippiInterface", "frameRelayInterconnect", "aflane8023", "aflane8025",
        "cctEmul", "fastEther", "isdn", "v11",
        "v36", "g703at64k", "g703at2mb", "qllc",
        "fastEtherFX", "channel", "ieee80211", "ibm370parChan",
        "escon", "dlsw", "isdns", "isdnu",
        "lapd", "ipSwitch", "rsrb", "atmLogical",
        "ds0", "ds0Bundle", "bsc", "async",
        "cnr", "iso88025Dtr", "eplrs", "arap",
        "propCnls", "hostPad", "termPad", "frameRelayMPI",
        "x213", "adsl", "radsl", "sdsl",
        "vdsl", "iso88025CRFPInt", "myrinet", "voiceEM",
        "voiceFXO", "voiceFXS", "voiceEncap", "voiceOverIp",
        "atmDxi", "atmFuni", "atmIma", "pppMultilinkBundle",
        "ipOverCdlc", "ipOverClaw", "stackToStack", "virtualIpAddress",
        "mpc", "ipOverAtm", "iso88025Fiber", "tdlc",
        "gigabitEthernet", "hdlc", "lapf", "v37",
        "x25mlp", "x25huntGroup", "transpHdlc", "interleave",
        "fast", "ip", "docsCableMaclayer", "docsCableDownstream",
        "docsCableUpstream", "a12MppSwitch", "tunnel", "coffee",
        "ces", "atmSubInterface", "l2vlan", "l3ipvlan",
        "l3ipxvlan", "digitalPowerline", "mediaMailOverIp", "dtm",
        "dcn", "ipForward", "msdsl", "ieee1394",
        "if-gsn", "dvbRccMacLayer", "dvbRccDownstream", "dvbRccUpstream",
        "atmVirtual", "mplsTunnel", "srp", "voiceOverAtm",
        "voiceOverFrameRelay", "idsl", "compositeLink", "ss7SigLink",
        "propWirelessP2P", "frForward", "rfc1483", "usb",
        "ieee8023adLag", "bgppolicyaccounting", "frf16MfrBundle", "h323Gatekeeper",
        "h323Proxy", "mpls", "mfSigLink", "hdsl2",
        "shdsl", "ds1FDL", "pos", "dvbAsiIn",
        "dvbAsiOut", "plc", "nfas", "tr008",
        "gr303RDT", "gr303IDT", "isup", "propDocsWirelessMaclayer",
        "propDocsWirelessDownstream", "propDocsWirelessUpstream", "hiperlan2", "propBWAp2Mp",
        "sonetOverheadChannel", "digitalWrapperOverheadChannel", "aal2", "radioMAC",
        "atmRadio", "imt", "mvl", "reachDSL",
        "frDlciEndPt", "atmVciEndPt", "opticalChannel", "opticalTransport",
        "propAtm", "voiceOverCable", "infiniband", "teLink",
        "q2931", "virtualTg", "sipTg", "sipSig",
        "docsCableUpstreamChannel", "econet", "pon155", "pon622",
        "bridge", "linegroup", "voiceEMFGD", "voiceFGDEANA",
        "voiceDID", "mpegTransport", "sixToFour", "gtp",
        "pdnEtherLoop1", "pdnEtherLoop2", "opticalChannelGroup", "homepna",
        "gfp", "ciscoISLvlan", "actelisMetaLOOP", "fcipLink",
        "rpr", "qam", "lmp", "cblVectaStar",
        "docsCableMCmtsDownstream", "adsl2", "macSecControlledIF", "macSecUncontrolledIF",
        "aviciOpticalEther", "atmbond", "voiceFGDOS", "mocaVersion1",
        "ieee80216WMAN", "adsl2plus", "dvbRcsMacLayer", "dvbTdm",
        "dvbRcsTdma", "x86Laps", "wwanPP", "wwanPP2",
        "voiceEBS", "ifPwType", "ilan", "pip",
        "aluELP", "gpon", "vdsl2", "capwapDot11Profile",
        "capwapDot11Bss", "capwapWtpVirtualRadio", "bits", "docsCableUpstreamRfPort",
        "cableDownstreamRfPort", "vmwareVirtualNic", "ieee802154", "otnOdu",
        "otnOtu", "ifVfiType", "g9981", "g9982",
        "g9983", "aluEpon", "aluEponOnu", "aluEponPhysicalUni",
        "aluEponLogicalLink", "aluGponOnu", "aluGponPhysicalUni", "vmwareNicTeam",
    };

    /**
     * Returns the IANAifType name of the numeric type, e.g. "ethernetCsmacd" for "6"; a value that
     * is no known type number is returned as given.
     */
    public static String getTypeString(String ifType)
    {
        // A null value is returned as null before any parsing.
        if (ifType == null)
            return null;
        // A failed parse is the expected path for a value that is already a name, such as
        // "ethernetCsmacd". It is also the path for a number outside the int range, such as
        // "99999999999". Both fall through to the final return.
        try
        {
            // Leading and trailing blanks are ignored for the lookup, so " 24 " gives
            // "softwareLoopback", the entry at index 24.
            int type = Integer.parseInt(ifType.trim());
            // Index 0 holds null, so 0 is excluded here along with negatives and numbers past the
            // last name; "0" and "-1" are therefore returned as given. Table positions are the
            // ifType numbers, so a new name must go at the end, after vmwareNicTeam. No entry may
            // be removed or reordered, or every later number would map to the wrong name.
            if (type > 0 && type < TYPE_NAMES.length)
                return TYPE_NAMES[type];
        }
        catch (NumberFormatException e)
        {
            // not a number: shown as it is
        }
        // The fallback returns the original string, blanks included, not the trimmed one, so " 999
        // " comes back as " 999 ".
        return ifType;
    }
}
