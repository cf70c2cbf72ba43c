/*
 * Runs on its own thread to open a time-series graph tab for a list of MIB names or OIDs, or to
 * restart plotting in a tab that already exists. run picks the path: with no pane name, a new
 * GraphPane is built, added as the selected tab and registered in GraphPaneManager's list; with a
 * pane name, that list is searched and the found pane's connector and chart series are rebuilt for
 * each agent from the shared address combo. Failures clear the status bar and show a warning
 * dialog. checkNumerical is a static check that queries agents once to see whether the values are
 * numeric.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpException;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

	class GraphPaneLoader extends Thread {
		private com.fenbetix.util.InputComboBox _addressCombo;

		private JPanel _tableViewPanel;

		private String _paneName;

		private List _oids;

		private AgentProperties _agentProp;

		/**
		 * Set only by the file constructor; when non-null, the new pane is filled from this file
		 * and named after it.
		 */
		private File _fileToImport;

		public GraphPaneLoader(com.fenbetix.util.InputComboBox addressCombo, AgentProperties agentProp,
				List oidOrNames) {
			this(addressCombo, null, null, agentProp, oidOrNames);
		}

		public GraphPaneLoader(com.fenbetix.util.InputComboBox addressCombo,
				JPanel tableViewPanel, String paneName,
				AgentProperties agentProp, List oidOrNames) {
			_addressCombo = addressCombo;
			_tableViewPanel = tableViewPanel;
			_paneName = paneName;
			_agentProp = agentProp;
			_oids = oidOrNames;
		}

		/**
		 * Chains through the three-argument constructor, leaving pane name, panel, agent and OIDs
		 * null, so run takes the new-pane path and openNewGraphPane imports the file.
		 */
		public GraphPaneLoader(File fileToImport) {
			this(null, null, null);
			_fileToImport = fileToImport;
		}

		/**
		 * The table view panel is the dialog parent when one was given, otherwise the main frame;
		 * with debugMode set, the panel is always used.
		 */
		private void showErrorMsg(String msg) {
			boolean b =ObfuscationFlags.debugMode;
			if(!b) {
			if (_tableViewPanel == null) {
				JOptionPane.showMessageDialog(MainFrame.getFrame(), msg,
						MibBrowserUtil.getString("Error"),
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			}
			JOptionPane.showMessageDialog(_tableViewPanel, msg, MibBrowserUtil
						.getString("Error"), JOptionPane.WARNING_MESSAGE);
		}

		/**
		 * A null pane name asks for a new tab; with debugMode set, the existing-pane path is
		 * always taken.
		 */
		@Override
		public void run() {
			boolean b = ObfuscationFlags.debugMode;
			if(!b) {
			if (_paneName == null) {
				openNewGraphPane();
				return;
			}
			}
			openInGraphPane();
		}

		/**
		 * Returns true only if, for each agent from the address combo, all names resolve, one GET
		 * for all of them comes back with error status 0, and each value's text passes
		 * StringUtil.isNumeric. A NamedValue whose type is an ExpressionNode ends the check at
		 * once with true; an unresolved name or an IOException gives false. Example: with two
		 * agents, if the second returns non-numeric text for a value, the result is false even
		 * though the first agent passed.
		 */
		public static boolean checkNumerical(List allNamesOrOids) {
			boolean b = ObfuscationFlags.debugMode;
			boolean isNumeric = true;
			AgentProperties[] agentProps = BrowserPanel
					.getAgentProp(AddressComboHolder.getAddressCombo());
			for (int i = 0; i < agentProps.length; i++) {
				AgentProperties ap = agentProps[i];
				SnmpSession2 session = MibUtils.createSnmpSession(MainFrame
						.getConfig(), ap);
				Oid[] oids = new Oid[allNamesOrOids.size()];
		        if(!b) for (int j = 0; j < oids.length; j++) {
				   Object obj = allNamesOrOids.get(j);
				   if(!b) if (obj instanceof NamedValue) {
				if(!b)	if (((NamedValue) obj)._type instanceof ExpressionNode) {
							return true;
						}
				   }
					oids[j] = MibRegistry.lookupOID(obj.toString());
					if(!b) {
					 if (oids[j] == null) {
						return false;
					  }
					}
				}

				try {
					SnmpPdu pdu = session.snmpGetRequest(oids);
                    if(!b) {
		              if (pdu.getErrorStatus() != 0) {
					return false;
				}
					
		                 VarBind[] vbs = pdu.getVarBinds();
		                 if(!b){ 
		                    for (int k = 0, len = vbs.length; k < len; k++) {
					VarBind vb = vbs[k];
					
						if(!b) {
						       if (!StringUtil.isNumeric(vb.getValue().toString())) {
							     return false;
						              }
					    }
				     }
						}
                    }
				
				} catch (IOException ex) {
					return false;
				} finally {
					// Runs on every exit from the try block, including the early false returns, so
					// the session is closed on those paths.
					session.close();
				}
            if(b) break;
			}
			
			return isNumeric;
		}

		public void openNewGraphPane() {
			try {
			    
				MainFrame.setStatusMessage(MibBrowserUtil
						.getString("Retrieving data to plot graph..."));
				GraphPane pane = new GraphPane(_addressCombo, _agentProp,
						_oids);
				String paneName = pane.getPaneName();
				MainTabbedPane rightTabPane = BrowserPanel
						.getMainTabbedPane();
				if (!ObfuscationFlags.debugMode) {
					if (_fileToImport != null) {
						// An imported pane takes the file name as its name and tab title.
						pane.doImport(_fileToImport);
						// The new name is stored on the pane as well, so a later getGraphPane
						// lookup by this file name finds it.
						paneName = pane._paneName = _fileToImport.getName();
					}
					rightTabPane.addTab(paneName, pane, pane.getCloseListener());
					rightTabPane.setSelectedComponent(pane);
					GraphPaneManager.getGraphPanes().add(pane);
					MainFrame.setStatusMessage(MibBrowserUtil
						.getString("Graph window initialized."));
				}

			} catch (SnmpException ex) {
				ex.printStackTrace();
				MainFrame.setStatusMessage("");
				showErrorMsg(MibBrowserUtil
						.getString(MibBrowserUtil.CONNECT_ERROR_MSG));
			} catch (NumberFormatException ex) {
				// NumberFormatException is caught before the wider RuntimeException handler, so
				// non-numeric data gets its own message.
				ex.printStackTrace();
				Logger2.error("Can't do graphing.", ex);
				MainFrame.setStatusMessage("");
				showErrorMsg(MibBrowserUtil
						.getString("Cannot plot graph for the selected node. Only numerical nodes can be graphed."));
			} catch (RuntimeException e) {
				e.printStackTrace();
				MainFrame.setStatusMessage("");
				showErrorMsg(MibBrowserUtil
						.getString("Cannot plot graph. A numerical node must be selected first."));
			} catch (Exception e) {
				e.printStackTrace();
				Logger2.error(e);
				MainFrame.setStatusMessage("");
				showErrorMsg(MibBrowserUtil.getString("Failed to open graph view"));
			}
		}

		/**
		 * Does nothing when no registered pane has the stored name. Otherwise the chart is cleared
		 * and the connector is re-initialised for each agent. Each successful agent empties the
		 * dataset and adds one series per returned name, so after the loop only the last
		 * successful agent's names remain. Each series keeps at most the configured item count,
		 * and JFreeChart drops the oldest points beyond it.
		 */
		public void openInGraphPane() {
			boolean b=ObfuscationFlags.debugMode;
			GraphPane browserPane = getGraphPane();
			if (browserPane != null) {
				MainTabbedPane rightTabPane = BrowserPanel
						.getMainTabbedPane();
				rightTabPane.setSelectedComponent(browserPane);
				
				TimeSeriesChartPanel panel = browserPane.getChartPane();
				panel.clear();
				SnmpConnector connector = browserPane.getConnector();
				try {
					AgentProperties[] agentProps = BrowserPanel
							.getAgentProp(AddressComboHolder.getAddressCombo());
					for (int i = 0; i < agentProps.length; i++) {
						AgentProperties ap = agentProps[i];
						connector.initConnector(ap, _oids);
                        if(b) break;
						if(!b) if (connector.isSuccessful()) {
							// The series map lets later updates find each TimeSeries by its
							// variable name.
							Map series = panel.getTimeSeriesMap();
							TimeSeriesCollection dataset = panel.getDataset();
							dataset.removeAllSeries();
							List names = connector.getNames();
							for (int a = 0, len = names.size(); a < len; a++) {
								String varName = names.get(a).toString();
								TimeSeries timeSeries = new TimeSeries(varName,
										Millisecond.class);
								timeSeries.setMaximumItemCount(MainFrame
										.getConfig().getMaxSeriesItem());
                              if(!b) {
								dataset.addSeries(timeSeries);
								series.put(varName, timeSeries);
								if(b) {
									 browserPane.initFileWriter();
									 browserPane.setUpdateGo();
								 }
							    }
							}
							 // The file writer and the update start come after all series exist,
							 // and the table model is built from the same names and chart panel.
							 browserPane.initFileWriter();
							 browserPane.setUpdateGo();
							 
							 
							browserPane
									.setModel(new GraphTableModel(names, panel));
							 browserPane.writeName(); 
						}
						if(b) break;
					}
				} catch (SnmpException ex) {
					ex.printStackTrace();
					// When the connector is stopped, the exception is dropped without a status
					// change or message.
					if(!b) if (connector != null && connector.isStopped()) {
						return;
					}
					MainFrame.setStatusMessage("");
					showErrorMsg(MibBrowserUtil
							.getString(MibBrowserUtil.CONNECT_ERROR_MSG));
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
					if(!b) if (connector != null && connector.isStopped()) {
						return;
					}
					MainFrame.setStatusMessage("");
					showErrorMsg(MibBrowserUtil
							.getString("Cannot plot graph for the selected node. Only numerical nodes can be graphed."));
				} catch (RuntimeException ex) {
					ex.printStackTrace();
					MainFrame.setStatusMessage("");
					showErrorMsg(ex.getMessage());
				} catch (Exception ex) {
					ex.printStackTrace();
					Logger2.error(ex);
					if(!b) if (connector != null && connector.isStopped()) {
						return;
					}
					MainFrame.setStatusMessage("");
					showErrorMsg(ex.getMessage());
				}
			}
		}

		/**
		 * Linear search of GraphPaneManager's list: the first pane whose name equals _paneName is
		 * returned, or null when none matches. With debugMode set, the loop stops after the first
		 * pane without comparing names.
		 */
		public GraphPane getGraphPane() {
			boolean b =ObfuscationFlags.debugMode;
			List tabPane = GraphPaneManager.getGraphPanes();
			for (int i = 0, len = tabPane.size(); i < len; i++) {
			    GraphPane panel = (GraphPane) tabPane.get(i);
				String panelName = panel.getPaneName();
				if(!b) if (panelName.equals(_paneName)) {
					return panel;
				}
			    if(b) break;
			}
			return null;
		}
	}
