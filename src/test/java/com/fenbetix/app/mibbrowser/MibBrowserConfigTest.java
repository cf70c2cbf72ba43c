/*
 * Checks that general settings saved through MibBrowserConfig are read back by a new instance, and
 * that the General tab selects a configured bind address even when no interface has it. Both tests
 * point the config directory at their own subfolder of a shared temporary folder through a system
 * property.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenbetix.util.MibBrowserUtil;

import java.io.File;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MibBrowserConfigTest {

	/**
	 * One temporary folder for the class; each test makes its own named subfolder inside it.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedSettingsComeBackFromTheShippedDefaults() throws Exception {
		File dir = tmp.newFolder("config");
		System.setProperty("mibbrowser.config", dir.getPath());
		// No agents: saving one writes its engine ID through a checked class.
		System.setProperty("agent.conf", new File(dir, "no-agents.xml").getPath());
		// Fills the folder with the default config file; the first assertions check values read
		// from it.
		MibBrowserUtil.resetConfigFile(dir.getPath(), "mibbrowser.xml", true);
		String file = new File(dir, "mibbrowser.xml").getPath();

		MibBrowserConfig config = new MibBrowserConfig(file);
		assertEquals(5, config.getSnmpTimeout());
		assertEquals(1162, config.getDefaultTrapPort());
		assertEquals("127.0.0.1", config.getLatestAgent().getIpAddress());

		File mib = tmp.newFile("TEST-MIB.txt");
		config.addMib(mib.getPath(), false);
		// A MIB path that does not exist; the last assertion expects only the real file, by
		// absolute path.
		config.addMib(new File(dir, "MISSING-MIB.txt").getPath(), false);
		// The assertions after the reload show where these land: 2 retries, timeout 7, lenient
		// parsing off, WARN, trap port 1163, 20 max varbinds and true for minimize.
		config.setGeneral(2, 7, false, "WARN", 1163, 16, false, 20, 1, 300, 0, 12, 15, "true",
				"false", 4, 2);
		config.saveGeneral(false);
		config.updateLoadMibDir(dir.getPath());

		// Reloaded before reading again, so the trap port asserted below comes from the saved
		// settings.
		MibBrowserConfig.reloadTrapdConfig();
		MibBrowserConfig again = new MibBrowserConfig(file);
		assertEquals(2, again.getSnmpRetries());
		assertEquals(7, again.getSnmpTimeout());
		assertFalse(again.isLenientParsing());
		assertEquals("WARN", again.getLoggingLevel());
		assertEquals(20, again.getMaxVbs());
		assertEquals("true", again.getIsMinimizeToSystemTrap());
		assertEquals(1163, again.getDefaultTrapPort());
		assertEquals(dir.getPath(), again.getLoadMibDir());
		// a MIB file that no longer exists is dropped on load
		assertArrayEquals(new String[] { mib.getAbsolutePath() }, again.getMibFileNames());
	}

	@Test
	public void theGeneralTabShowsABindAddressThatNoInterfaceHas() throws Exception {
		File dir = tmp.newFolder("bind");
		System.setProperty("mibbrowser.config", dir.getPath());
		MibBrowserConfig config = MainFrame.getConfig();
		config.setGeneral(1162, "", 0, "", "false", "false", "false", "", 0, "", "192.0.2.7");
		// Passes only if the combo box is made editable before the configured value is selected.
		assertEquals("192.0.2.7", new GeneralSettingPanel().getBindAddress().getSelectedItem());
	}
}
