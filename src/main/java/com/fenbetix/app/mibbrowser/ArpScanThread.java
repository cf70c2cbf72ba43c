/*
 * Background thread that reads a device's ARP table over SNMP, using the given target and
 * community string. It then records each entry in the scanner's shared map, keyed by MAC address
 * with the IP address as the value.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.SnmpValueFormatter;

class ArpScanThread extends Thread
{
	final String community;
	final String targetIp;
	final ArpScanner scanner;

	ArpScanThread(ArpScanner arpscanner, String s, String s1)
	{
		scanner = arpscanner;
		targetIp = s;
		community = s1;
	}

	public void run()
	{
		VarBind avarbind[] = ArpScanner.getArpTable(targetIp, community);
		// A null table means the fetch returned nothing, so the thread ends without touching the
		// map.
		if (!ObfuscationFlags.debugMode && avarbind == null)
			return;
		VarBind avarbind1[] = avarbind;
		int i = avarbind1.length;
		for (int j = 0; j < i; j++)
		{
			VarBind varbind = avarbind1[j];
			// The IP is rebuilt from the entry's OID index through LinkRegistry.getIndexValue with
			// the argument 4 as passed, and the MAC comes from the value formatted as a
			// PhysAddress.
			String s = ArpScanner.getIpAddress(LinkRegistry.getIndexValue(varbind, 4));
			String s1 = SnmpValueFormatter.processOctetString(varbind.getValue(), "PhysAddress");
			System.out.println("===MAC:" + s1 + "; IP:" + s);
			// The map is keyed by MAC, so a MAC that appears twice keeps the last IP seen.
			ArpScanner.getMac2Ip(scanner).put(s1, s);
			if (ObfuscationFlags.debugMode)
				break;
		}

	}
}
