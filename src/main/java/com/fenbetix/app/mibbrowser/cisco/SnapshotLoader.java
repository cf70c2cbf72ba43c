/*
 * Background thread that connects to an agent and builds a CiscoSnapshotPanel's body from a
 * collector reading through that session. The constructor stores the agent properties on the panel
 * at once, before the thread starts, so run can find them. Errors become an error dialog:
 * SnmpException as a timeout, IOException as a connection error, others as no data, with logging.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.MibUtils;
import com.fenbetix.snmp.SnmpException;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Cursor;
import java.io.IOException;

class SnapshotLoader extends Thread {
	final CiscoSnapshotPanel panel;
	
	public SnapshotLoader(CiscoSnapshotPanel panel, AgentProperties props) {
		this.panel = panel;
		CiscoSnapshotPanel.setAgentProp(panel, props);
	}

	@Override
	public void run() {
		panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		SnmpSession2 session = null;
		try {
			
			session = MibUtils.createSnmpSession(MainFrame.getConfig(), CiscoSnapshotPanel.getAgentProp(panel));
			CiscoSnapshotCollector collector = new CiscoSnapshotCollector(session);
			panel.createBody(collector);
		} catch (SnmpException e) {
			MibBrowserUtil.showErrorMessage(panel, MibBrowserUtil.CONNECT_TIME_OUT_MSG);
		} catch (IOException e) {
			MibBrowserUtil.showErrorMessage(panel, MibBrowserUtil.CONNECT_ERROR_MSG);
		} catch (Exception e) {
			MibBrowserUtil.showErrorMessage(panel, MibBrowserUtil.NO_DATA_AVAILABLE);
			Logger2.error(e);
		} finally {
			// session is still null if createSnmpSession threw, hence the check before closing.
			if (session != null)
				session.close();
			panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			panel.revalidate();
		}
	}
}
