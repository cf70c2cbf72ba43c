package com.fenbetix.util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Network facts of the local computer, read once when the class loads.
 */
class NetworkInfo
{
	/** Hex MAC address (e.g. "00163E2A5B01") of the first non-loopback interface that has one, or "". */
	static final String _macAddress = readMacAddress();

	private static String readMacAddress()
	{
		try
		{
			Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
			while (e != null && e.hasMoreElements())
			{
				NetworkInterface ni = e.nextElement();
				// Loopback is skipped; the first other interface with a non-empty address wins, in
				// the order the platform lists them.
				if (ni.isLoopback())
					continue;
				byte[] mac = ni.getHardwareAddress();
				if (mac != null && mac.length > 0)
					return MacAddressUtil.bytesToHexString(mac);
			}
		}
		catch (SocketException ex)
		{
			// no interface can be read: no address
		}
		return "";
	}
}
