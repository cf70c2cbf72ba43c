package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Runs the platform arp command and fills the static MAC/IP maps; all instances share these maps.
 */
public class ArpTableReader extends Thread {

	public static final String WINDOW_ARP_A = "arp -a";

	public static final String LINUX_ARP_N = "/sbin/arp -n";
	public static final String OSX_ARP_N_A = "arp -n -a";

	public static final int MAC_LENGTH = 6;

	public static final boolean IS_WINDOW = PingTracePanel.isWindows();
	public static final boolean IS_LINUX = PingTracePanel.isLinux();
	public static final boolean IS_OSX = PingTracePanel.isOsX();

	private static Map<String, String> _mac2Ip = new HashMap<String, String>();

	private static Map<String, String> _ip2Mac = new HashMap<String, String>();

	/**
	 * @param map_
	 *            replaces the shared MAC to IP map
	 */
	public ArpTableReader(Map<String, String> map_) {
		// Writing a static field through this replaces the map for every reader, not just this
		// instance.
		this._mac2Ip = map_;
	}

	public static Map getIp2MacMap() {
		return _ip2Mac;
	}

	public void run() {
		try {
			runArp();
		} catch (IOException e) {
			Logger2.error(e);
		}
	}

	public static void runArp() throws IOException {
		// base config, will be changed by platform
		Process p = null;

		// Only one platform flag is expected to be true; if none is, p stays null and getInfo
		// throws NullPointerException.
		if (IS_WINDOW) {
			p = Runtime.getRuntime().exec(WINDOW_ARP_A); // for windows
		}

		if (IS_LINUX) {
			p = Runtime.getRuntime().exec(LINUX_ARP_N); // for linux
		}

		if (IS_OSX) {
			p = Runtime.getRuntime().exec(OSX_ARP_N_A); // for mac os x
		}

		getInfo(p);
	}

	public static void getInfo(Process p) throws IOException {
		InputStream inputStream = p.getInputStream();
		InputStreamReader inputStreamReader = new InputStreamReader(
				inputStream);
		BufferedReader buffReader = new BufferedReader(inputStreamReader);
		String tempString = null;
		/*
		 * windows arp: the IP is the first column and the MAC the second.
		 * linux arp: the IP is the first column and the MAC the third.
		 */

		StringTokenizer st = null;
		if (IS_WINDOW || IS_LINUX) {
			while ((tempString = buffReader.readLine()) != null) {
				st = new StringTokenizer(tempString);
				String temp[] = new String[st.countTokens()];
				for (int i = 0; st.hasMoreTokens(); i++)
					temp[i] = st.nextToken();
				// Lines with fewer than three tokens, such as headers or blanks, are skipped.
				if (temp.length > 2) {
					String ip = temp[0];
					// Linux puts the MAC in the third column and Windows in the second.
					int macIndex = IS_LINUX ? 2 : 1;
					String mac = ArpTableReader.convertMac(temp[macIndex]);
					// Entries whose MAC does not split into six parts are skipped; later
					// duplicates overwrite earlier ones.
					if (mac != null) {
						_mac2Ip.put(mac, ip);
						_ip2Mac.put(ip, mac);
					}
				}
			}
		}

		/*
		 * mac os x arp: "? (ip) at mac on ..." - the IP is in parentheses in the
		 * second column and the MAC is the fourth column.
		 */
		if (IS_OSX) {
			while ((tempString = buffReader.readLine()) != null) {
				StringTokenizer stO = new StringTokenizer(tempString);
				String temp[] = new String[stO.countTokens()];
				for (int i = 0; stO.hasMoreTokens(); i++)
					temp[i] = stO.nextToken();
				if (temp.length > 3) {
					String ip = temp[1];
					ip = ip.substring(ip.indexOf("(") + 1, ip.indexOf(")"));
					String mac = ArpTableReader.convertMac(temp[3]);
					if (mac != null) {
						_mac2Ip.put(mac, ip);
						_ip2Mac.put(ip, mac);
					}

				}
			}
		}

		buffReader.close();
	}

	/**
	 * @param mac
	 * @return mac with XX-XX-XX-XX-XX-XX format, or null if it does not have 6 parts
	 */
	public static String convertMac(String mac) {
		// Colon and dash separators are both accepted, so "a:b:c:d:e:f" and "a-b-c-d-e-f" parse
		// the same.
		mac = mac.replaceAll(":", "-");
		if (mac.split("-").length != ArpTableReader.MAC_LENGTH)
			return null;
		return standardMac(mac);
	}

	public static String standardMac(String mac) {
		String macStandard = "";
		String[] parts = mac.split("-");
		for (int i = 0; i < parts.length; i++) {
			// Single-digit octets are zero padded, so "0:1b:2:..." becomes "00-1B-02-...".
			if (parts[i].length() == 1) {
				parts[i] = "0" + parts[i];
			}
			if (i < parts.length - 1) {
				macStandard += parts[i] + "-";
			} else {
				macStandard += parts[i];
			}
		}
		return macStandard.toUpperCase();
	}

}
