/*
 * Tests the static CommandLineOptions parser of the MIB browser. A full set of options is parsed
 * into its getters and then seeds the agent selected in the address combo. A bad port, version or
 * action, a missing value, a missing host or a missing session file each make getOptions return
 * false.
 */
package com.fenbetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbetix.app.mibbrowser.AddressComboHolder;
import com.fenbetix.app.mibbrowser.DefaultAgentProperties;
import com.fenbetix.app.mibbrowser.MainFrame;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandLineOptionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void parsesTheBrowserOptions() throws Exception {
		// The parsed values stay in static state that the getters below read.
		assertTrue(CommandLineOptions.getOptions(new String[] {
				"-h", "127.0.0.1", "-p", "1161", "-v", "3", "-c", "private",
				"-o", "iftable", "-a", "GetTable", "-f", "if.csv" }));
		assertTrue(CommandLineOptions.isOptions());
		assertEquals("127.0.0.1", CommandLineOptions.getHost());
		assertEquals(1161, CommandLineOptions.getPort());
		assertEquals(3, CommandLineOptions.getVersion());
		assertEquals("private", CommandLineOptions.getCommunity());
		assertEquals("iftable", CommandLineOptions.getOID());
		// The action is kept in lower case, so GetTable becomes gettable.
		assertEquals("gettable", CommandLineOptions.getAction());
		assertEquals("if.csv", CommandLineOptions.getFileName());

		// the window's address combo starts on the agent the options give, over the Options defaults
		File dir = tmp.newFolder("config");
		// The config directory is named by a system property and given a fresh mibbrowser.xml
		// before the frame loads it.
		System.setProperty("mibbrowser.config", dir.getPath());
		MibBrowserUtil.resetConfigFile(dir.getPath(), "mibbrowser.xml", true);
		MainFrame.loadConfig(new File(dir, "mibbrowser.xml"));
		// The user is set on the default agent properties rather than by an option. The selected
		// agent still carries it, as the last check shows.
		DefaultAgentProperties.getInstance().setUser("alice");
		AddressComboHolder.createComboBar();
		AgentProperties agent = (AgentProperties) AddressComboHolder.getAddressCombo().getSelectedItem();
		assertEquals("127.0.0.1", agent.getIpAddress());
		assertEquals(1161, agent.getPort());
		assertEquals(3, agent.getVersion());
		assertEquals("private", agent.getReadCommunity());
		assertEquals("alice", agent.getUser());
	}

	@Test
	public void rejectsBadValuesAndAMissingHost() {
		// Port 70000 is past 65535, and version 4 and action set are refused. -h followed by
		// another option has no value, a host is required, and the session file must exist.
		assertFalse(CommandLineOptions.getOptions(new String[] { "-h", "a", "-p", "70000" }));
		assertFalse(CommandLineOptions.getOptions(new String[] { "-h", "a", "-v", "4" }));
		assertFalse(CommandLineOptions.getOptions(new String[] { "-h", "a", "-a", "set" }));
		assertFalse(CommandLineOptions.getOptions(new String[] { "-h", "-p" }));
		assertFalse(CommandLineOptions.getOptions(new String[] { "-p", "161", "-c", "x" }));
		assertFalse(CommandLineOptions.getOptions(new String[] { "-h", "a", "-s", "/no/such/session.xml" }));
	}
}
