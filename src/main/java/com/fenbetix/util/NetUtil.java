package com.fenbetix.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Network helpers.
 */
public class NetUtil
{
	/**
	 * Reverse DNS: the host name of an IP address, or the address itself when no name is found.
	 */
	public static String getHostName(String ip) throws UnknownHostException
	{
		// A literal IP is not looked up here, but a host name given instead is resolved; failure
		// throws UnknownHostException.
		return InetAddress.getByName(ip).getCanonicalHostName();
	}
}
