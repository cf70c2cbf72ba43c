/*
 * Background thread that reconnects a CiscoSnapshotPanel to its agent and refreshes four
 * sub-panels from one shared collector. It builds a session from the global config and the panel's
 * agent properties and stores it on the panel. The collector reads through that session, and the
 * basic, memory, CPU and temperature panels refresh in that order.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.MibUtils;
import com.fenbetix.util.Logger2;

import java.awt.Cursor;

class CiscoSnapshotRefreshThread extends Thread {
	final CiscoSnapshotPanel panel;
	
	public CiscoSnapshotRefreshThread(CiscoSnapshotPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			CiscoSnapshotPanel.setSession(panel, MibUtils.createSnmpSession(MainFrame.getConfig(), CiscoSnapshotPanel.getAgentProp(panel)));			
			CiscoSnapshotCollector collector = new CiscoSnapshotCollector(CiscoSnapshotPanel.getSession(panel));
			CiscoSnapshotPanel.getBasicPanel(panel).refresh(collector);			
			CiscoSnapshotPanel.getMemPanel(panel).refresh(collector);
			CiscoSnapshotPanel.getCpuPanel(panel).refresh(collector);
			CiscoSnapshotPanel.getTemperaturePanel(panel).refresh(collector);
		} catch (Exception e) {
			Logger2.error(e);
		} finally {
			panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			CiscoSnapshotPanel.closeSessionOf(panel);
		}
	}
}
