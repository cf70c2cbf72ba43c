/*
 * Background thread that opens an SNMP session for a DeviceSnapshotPanel, replaces its six
 * sub-panels with new instances, rebuilds the body, then loads system data through
 * SystemInfoLoader. Failures become a message on the panel: SnmpException as a timeout,
 * IOException as a connection error, anything else as no data. Only the last case is logged.
 */
package com.fenbetix.app.mibbrowser.cisco;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.MibUtils;
import com.fenbetix.snmp.SnmpException;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.Logger2;

import java.awt.Cursor;
import java.io.IOException;

class RefreshThread extends Thread {
    final DeviceSnapshotPanel panel;

	public RefreshThread(DeviceSnapshotPanel panel) {
		this.panel = panel;
	}
	
		@Override
		public void run() {
			panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			try {
				DeviceSnapshotPanel.setSession(panel, MibUtils.createSnmpSession(MainFrame.getConfig(),
						DeviceSnapshotPanel.readAgentProperties(panel)));

				DeviceSnapshotPanel.setBasicPanel(panel, new BasicInfoPanel());
				DeviceSnapshotPanel.setInterfacePanel(panel, new InterfaceInfoPanel(DeviceSnapshotPanel.readAgentProperties(panel)));
				DeviceSnapshotPanel.setStoragePanel(panel, new StorageInfoPanel());
				DeviceSnapshotPanel.setDevicePanel(panel, new DevicePanel());
				DeviceSnapshotPanel.setProcessPanel(panel, new ProcessInfoPanel());
				DeviceSnapshotPanel.setInstallPanel(panel, new SoftwareInfoPanel());
				DeviceSnapshotPanel.invokeCreateBody(panel);
				// The cursor is reset and the layout revalidated before loading, so the freshly
				// built empty panels show while data is fetched.
				panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				panel.revalidate();
				
				(new SystemInfoLoader(DeviceSnapshotPanel.getSession(panel),
						panel)).initData();
			} catch (SnmpException e) {
				panel.setException(MibBrowserUtil.CONNECT_TIME_OUT_MSG);
			} catch (IOException e) {
				panel.setException(MibBrowserUtil.CONNECT_ERROR_MSG);
			} catch (Exception e) {
				panel.setException(MibBrowserUtil.NO_DATA_AVAILABLE);
				Logger2.error(e);
			} finally {
				// Runs on every path. Because closeSession comes after initData returns, the
				// loader must finish with the session before it returns.
				panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				panel.revalidate();
				panel.closeSession();
			}
		}
}
