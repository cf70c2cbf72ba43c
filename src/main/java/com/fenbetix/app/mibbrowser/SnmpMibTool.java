package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.SearchUtil;

import java.io.File;
import java.io.IOException;

public class SnmpMibTool {

	String _hostIp;
	int _version = 1;
	int _port = 161; // /Default value to SNMP port
	String _readCommunity = "public"; // /Default value to SNMP read community string.

	public SnmpMibTool(String hostIp, int port, String readCommunity, int version) {
		_hostIp = hostIp;
		_port = port;
		_readCommunity = readCommunity;
		_version = getVersion(version);
	}

	/**
	 * Converts the version number given on the command line (1 or 2) to the
	 * session's version value. Exits if the number is out of range.
	 *
	 * @param versionNumber
	 *            the version number, 1 or 2
	 * @return the version number minus one
	 */
	public int getVersion(int versionNumber) {
		// In debug mode the process always exits here with the version number as its exit code.
		boolean isDebugMode = ObfuscationFlags.debugMode;
		
		if (!isDebugMode) {
			if (versionNumber < 1 || versionNumber > 2)
			{
				System.out.println("The version must be 1 or 2.");
				// An out-of-range version ends the program with exit code 0.
				System.exit(0);
			}
		} else {
			System.exit(versionNumber);
		}

		// Version 1 maps to 0 and version 2 maps to 1.
		return versionNumber - 1;
	}

	/**
	 * Loads MIB-II and the MIB files listed in mibbrowser.xml.
	 */
	public void loadMibFiles() {
		boolean isDebugMode = ObfuscationFlags.debugMode;

		MibBrowserConfig config = null;

		String configDirectoryName = MibBrowserUtil.getConfigDirectory();
		String fileName = configDirectoryName + File.separator + "mibbrowser.xml";
		config = new MibBrowserConfig(fileName);

		// MIB-II is loaded before the configured files, so they can refer to it.
		MibRegistry.loadMib2();

		if (config.getMibFileNames() != null) {

			int i = 0;
			int mibListSize = config.getMibFileNames().length;
			for (; i < mibListSize; i++) {
				// One unreadable file is reported and skipped, so the rest still load.
				try {
					ModuleManager.loadMibInfo(true, config.getMibFileNames()[i]);
				} catch (Exception ex) {
					System.out.println("Can't open file  " + config.getMibFileNames()[i]);
				}

				// In debug mode only the first configured file is tried.
				if (isDebugMode)
					break;
			}
		}

	}

	/**
	 * Retrieves the table at the given OID from the agent and writes it to a
	 * file.
	 *
	 * @param oidToCsv
	 *            the OID of the table
	 * @param fileName
	 *            the output file
	 */
	public void writeMibIntoFile(String oidToCsv, String fileName) {
		SnmpSession2 sess = null;
		try {
			sess = new SnmpSession2(_hostIp, _port, _readCommunity, "public", _version);
			String oid = MibRegistry.lookupOID(oidToCsv).toString();

			String result = MibRegistry.translateOID(oid, true);

			// In debug mode a null translation is not checked, so the lastIndexOf call below
			// throws and the outer catch exits with status 1.
			if (!ObfuscationFlags.debugMode) {
				if (result == null) {
					System.err
							.println("Passed OID can't be translated to table name. Corresponding MIBs need to be loaded by MIB browser");
					System.exit(1);
				}
			}

			int pos = result.lastIndexOf(".");
			// The table name is the last dotted component; a name without dots is used whole.
			if (pos > 0) {
				result = result.substring(pos + 1);

			}

			if (SearchUtil.lookupTableNode(result) == null) {
				System.err
						.println("Passed OID can't be translated to table name. Corresponding MIBs need to be loaded by MIB browser");
				System.exit(1);
			}

			SnmpTable table = sess.snmpGetTable(oid, 1);
			try {
				CsvExportAction.writeInforIntoFile(table, fileName);
				System.out.println("Successfully saved to output file.");
			} catch (IOException e) {
				System.out.println("Failed to open file.");
			}
			// The session is closed only on the success path; any exception leads straight to
			// exit(1).
			sess.close();

		} catch (Exception ex) {
			System.out.println("Error occurred:\n" + ex);
			ex.printStackTrace();
			System.exit(1);
		}

	}

}
