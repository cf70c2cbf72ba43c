package com.fenbetix.util.license;

import com.fenbetix.util.FileUtil;
import com.fenbetix.util.Logger2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

/**
 * Checks licence files written by {@link LicenseGenerator}: the data lines, then the public key and
 * the signature, each part after a {@link KeyUtils#DELIMITER_STR} line. The signature is checked
 * against the public key shipped as class path resource {@link #PUBLIC_KEY_FILE}, not against the
 * key in the file, which anyone could replace.
 */
public class LicenseVerifier {
	/**
	 * Base64 of the X.509-encoded DSA public key, as KeyUtils.saveKey writes it.
	 */
	public static final String PUBLIC_KEY_FILE = "/resources/pub.key";

	/**
	 * Verifies the signature of the licence file and, when it holds, loads the signed data into
	 * props. Returns false when the file, the shipped key or the signature is missing or wrong.
	 */
	public static boolean verify(String fileName, Properties props) {
		PublicKey publicKey = loadPublicKey();
		if (publicKey == null) {
			Logger2.warn("No public key (" + PUBLIC_KEY_FILE + ") to verify the license file with");
			return false;
		}
		return verify(fileName, props, publicKey);
	}

	static boolean verify(String fileName, Properties props, PublicKey publicKey) {
		try {
			// ISO-8859-1 keeps each byte as one char, so data.getBytes below returns exactly the
			// bytes of the data lines.
			String text = new String(readAll(new FileInputStream(fileName)), KeyUtils.ISO);
			// split takes a regular expression. A delimiter inside the data gives more than three
			// parts, and the check below then fails.
			String[] parts = text.split(KeyUtils.DELIMITER_STR);
			if (parts.length != 3) {
				return false;
			}
			// Blank and comment lines are dropped before checking, so editing them keeps the
			// signature valid while any change to a data line breaks it.
			String data = getSignedData(parts[0]);
			byte[] signature = KeyUtils.base64Decode(parts[2].getBytes(KeyUtils.ISO));

			Signature verifier = Signature.getInstance("SHA1withDSA");
			verifier.initVerify(publicKey);
			verifier.update(data.getBytes(KeyUtils.ISO));
			if (!verifier.verify(signature)) {
				return false;
			}
			// Only signed lines become properties.
			props.load(new StringReader(data));
			return true;
		} catch (Exception e) {
			Logger2.error(e);
			return false;
		}
	}

	/**
	 * The lines LicenseGenerator signs: every line that is neither blank nor a comment, each
	 * followed by a newline.
	 */
	private static String getSignedData(String text) throws IOException {
		StringBuilder data = new StringBuilder();
		BufferedReader reader = new BufferedReader(new StringReader(text));
		String line;
		while ((line = reader.readLine()) != null) {
			String trimmed = line.trim();
			if (trimmed.length() == 0 || trimmed.startsWith("#"))
				continue;
			// The untrimmed line is kept, so surrounding spaces are signed too, and each line ends
			// with \n whatever the file used.
			data.append(line).append("\n");
		}
		return data.toString();
	}

	private static PublicKey loadPublicKey() {
		try {
			InputStream in = LicenseVerifier.class.getResourceAsStream(PUBLIC_KEY_FILE);
			if (in == null)
				return null;
			return (PublicKey) KeyUtils.loadKey(KeyUtils.base64Decode(readAll(in)), true);
		} catch (Exception e) {
			Logger2.error(e);
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reading stops at end of stream, where read returns -1.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Same as verifyProperties(props, true).
	 */
	public static int verifyProperties(Properties props) {
		return verifyProperties(props, true);
	}

	/**
	 * Checks the licence data against this machine. Returns 0 when it fits, 1 when "expiration"
	 * (ms since the epoch) has passed or is not a number, 2 when "hostname" names neither this host
	 * nor one of its MAC addresses, 3 when checkUser is set and "user" is not the current user,
	 * and 4 when "os" does not name this OS. "expiration" and "os" are optional.
	 */
	public static int verifyProperties(Properties props, boolean checkUser) {
		String expiration = props.getProperty("expiration");
		if (expiration != null) {
			try {
				// The comparison is strict, so the licence still holds at the exact millisecond of
				// expiration.
				if (System.currentTimeMillis() > Long.parseLong(expiration.trim()))
					return 1;
			} catch (NumberFormatException e) {
				return 1;
			}
		}

		String host = props.getProperty("hostname");
		// hostname is required, and a missing value gives 2.
		if (host == null || !isThisHost(host.trim()))
			return 2;

		if (checkUser) {
			String user = props.getProperty("user");
			// The trimmed licence value is compared, ignoring case, with the untrimmed user.name.
			if (user == null || !user.trim().equalsIgnoreCase(System.getProperty("user.name")))
				return 3;
		}

		String os = props.getProperty("os");
		if (os != null) {
			// A value copied from a licence request ("name.version:java") is matched by its name.
			os = os.trim();
			// pos > 0 keeps a value that starts with a dot whole. E.g. "Windows.10:17" becomes
			// "Windows", which matches os.name "Windows 10" by prefix.
			int pos = os.indexOf('.');
			if (pos > 0)
				os = os.substring(0, pos);
			if (!System.getProperty("os.name").toLowerCase().startsWith(os.toLowerCase()))
				return 4;
		}
		return 0;
	}

	/**
	 * True when name is this host's name (with or without domain) or one of its MAC addresses,
	 * which is what a licence request sends as the computer.
	 */
	private static boolean isThisHost(String name) {
		try {
			String hostName = InetAddress.getLocalHost().getHostName();
			int pos = hostName.indexOf('.');
			// E.g. local host "pc1.corp" matches both "pc1" and "pc1.corp".
			if (name.equalsIgnoreCase(hostName) || (pos > 0 && name.equalsIgnoreCase(hostName.substring(0, pos))))
				return true;
		} catch (IOException e) {
			Logger2.error(e);
		}
		try {
			// Separators and case are dropped on both sides, so 00-1A-2B-3C-4D-5E equals
			// 00:1a:2b:3c:4d:5e.
			String mac = normalizeMac(name);
			HashSet macs = isWindows() ? getWindowsMacAddresses() : getUnixMacAddresses();
			for (Iterator it = macs.iterator(); it.hasNext();) {
				if (mac.equals(normalizeMac((String) it.next())))
					return true;
			}
		} catch (SocketException e) {
			Logger2.error(e);
		}
		return false;
	}

	private static String normalizeMac(String mac) {
		return mac.replace(":", "").replace("-", "").toLowerCase();
	}

	public static boolean isWindows() {
		return FileUtil.isWindows();
	}

	/**
	 * MAC addresses of this machine's interfaces as ipconfig shows them, e.g. "00-1A-2B-3C-4D-5E".
	 */
	public static HashSet getWindowsMacAddresses() throws SocketException {
		return getMacAddresses("-", "%02X");
	}

	/**
	 * MAC addresses of this machine's interfaces as ifconfig shows them, e.g. "00:1a:2b:3c:4d:5e".
	 */
	public static HashSet getUnixMacAddresses() throws SocketException {
		return getMacAddresses(":", "%02x");
	}

	/**
	 * Interfaces without a hardware address (loopback, tunnels) are left out.
	 */
	private static HashSet getMacAddresses(String separator, String byteFormat) throws SocketException {
		HashSet result = new HashSet();
		Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
		// A null enumeration counts as no interfaces.
		while (interfaces != null && interfaces.hasMoreElements()) {
			byte[] mac = ((NetworkInterface) interfaces.nextElement()).getHardwareAddress();
			if (mac == null || mac.length == 0)
				continue;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mac.length; i++) {
				if (i > 0)
					sb.append(separator);
				// Formatter treats a negative byte as unsigned, so (byte)0xAB prints as two
				// digits, AB, without sign extension.
				sb.append(String.format(byteFormat, mac[i]));
			}
			result.add(sb.toString());
		}
		return result;
	}
}
