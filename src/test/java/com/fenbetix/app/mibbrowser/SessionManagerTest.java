/*
 * Opens a saved session file and checks what it puts into the shared address and OID combo boxes.
 * The setup steps must run first and in this order: the system properties point the configuration
 * at a temporary folder, the configuration file is created and loaded, and then the combo bar is
 * created. Only after that can a session be opened, because opening one fills those combos. The
 * session is opened twice: once to use the agent stored in the file, once with an address and port
 * given by the caller.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;

import javax.swing.JComboBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SessionManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Finds the agent entry in the combo with this address and port, skipping items that are not
	 * AgentProperties, and returns null if there is none.
	 */
	private static AgentProperties find(JComboBox combo, String ip, int port) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			Object item = combo.getItemAt(i);
			if (item instanceof AgentProperties && ((AgentProperties) item).getIpAddress().equals(ip)
					&& ((AgentProperties) item).getPort() == port) {
				return (AgentProperties) item;
			}
		}
		return null;
	}

	@Test
	public void sessionFileReopensOnItsOwnAgentOrTheGivenOne() throws Exception {
		File dir = tmp.newFolder("config");
		System.setProperty("mibbrowser.config", dir.getPath());
		// Points the agent list at a file that does not exist, so no agents are loaded before the
		// session is opened.
		System.setProperty("agent.conf", new File(dir, "no-agents.xml").getPath());
		MibBrowserUtil.resetConfigFile(dir.getPath(), "mibbrowser.xml", true);
		MainFrame.loadConfig(new File(dir, "mibbrowser.xml"));
		AddressComboHolder.createComboBar();

		// the layout saveSession writes; an action that opens no tab
		File session = tmp.newFile("session.xml");
		FileUtil.writeFile(session.getPath(), "<Sessions><Session><action value=\"none\"/>"
				+ "<table_columnName value=\"ifDescr\"/><OID value=\".1.3.6.1.2.1.2.2\"/>"
				+ "<OID value=\".1.3.6.1.2.1.1\"/><agent ipAddress=\"10.0.0.7\" port=\"1161\" version=\"2\""
				+ " readCommunity=\"sesame\" writeCommunity=\"private\"/></Session></Sessions>");

		SessionManager.openSession(session, "", 0);
		AgentProperties stored = find(AddressComboHolder.getAddressCombo(), "10.0.0.7", 1161);
		assertNotNull(stored);
		assertEquals("sesame", stored.getReadCommunity());
		// the first OID of the session goes to the OID combo
		JComboBox oids = AddressComboHolder.getOIDCombo();
		// Of the two OIDs in the session, only the first one appears as the last item of the OID
		// combo.
		assertEquals(".1.3.6.1.2.1.2.2", oids.getItemAt(oids.getItemCount() - 1));

		SessionManager.openSession(session, "127.0.0.9", 2161);
		assertNotNull(find(AddressComboHolder.getAddressCombo(), "127.0.0.9", 2161));
	}
}
