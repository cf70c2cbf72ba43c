/*
 * Handles one received SNMP packet as a trap. It wraps the packet in a TrapEvent stamped with the
 * current time and sender address, and drops it if it is blocked or not accepted by the rules. An
 * accepted trap may then be saved to the database, forwarded to another trap receiver, mailed, and
 * passed to a configured command. Finally the event is added to the trap table when a table model
 * was given; otherwise it is sent to each connected client session.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.database.TrapDatabase;
import com.fenbetix.protocol.SnmpPacket;
import com.fenbetix.snmp.PduBase;
import com.fenbetix.server.ClientSession;
import com.fenbetix.util.Logger2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

		final class TrapProcessor implements Runnable {

		final TrapTableModel trapTableModel;

		final MibBrowserConfig config;

		final SnmpPacket msg;

		final HashSet clients;

		TrapProcessor(SnmpPacket msg, MibBrowserConfig config,
				TrapTableModel trapTableModel, HashSet clients) {
			this.msg = msg;
			this.config = config;
			this.trapTableModel = trapTableModel;
			this.clients = clients;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void run() {
			boolean b=ObfuscationFlags.debugMode;
			TrapEvent trapEvent;
			trapEvent = new TrapEvent((PduBase) msg);
			trapEvent.setTime(System.currentTimeMillis());
			trapEvent.setIpAddress(TrapTableModel.getIpAddress((PduBase)msg));
			String description = null;
			boolean isBlocked = TrapHandler.isTrapBlocked(trapEvent);
			if(!b) {
			if(isBlocked) {
				return;
			}

			// from here on the flag tells whether the trap is accepted
			isBlocked=TrapHandler.applyRulesFor(trapEvent);
			}
			if(!b) {
			if (!isBlocked) {
				return;
			}
			// The database flag is compared after trimming and ignoring case, while the SMTP
			// enable flag below must be exactly lowercase "true".
			if ("true".equalsIgnoreCase(config.getIsSaveTrapToDB().trim())) {
				TrapDatabase.saveOneRecord(trapEvent);
			}
			}
			description = TrapTableModel
					.getDescription(trapEvent.getTrap()) ;
			String forwardIP = config.getForwardIP();
			int forwardPort = config.getForwardPort();
			String remoteTrapdCommunity = config.getRemoteTrapdCommunity();
			if(!b) {
			// Forwarding needs a non-blank address; the port and community come from the same
			// config.
			if (forwardIP != null && forwardIP.trim().length() > 0) {
				TrapReceiver.sendForwards(trapEvent.getTrap(), forwardIP,
						forwardPort, remoteTrapdCommunity);
			}
			}
			Properties p= MainFrame.getConfig().getSMTPInfoByMap(); 
			String executeCmd =null;
			if(!b) {
				if ("true".equals(p.getProperty("enable"))) {
						String receiver = p.getProperty("receivers");
						// An empty receivers list skips the mail, but the command is still read.
						if (receiver.length() > 0) {
							TrapHandler.forwardTrapAsEmail(receiver, description
									, trapEvent);
						}
						executeCmd = config.getExecuteCmd();
					} else {
						executeCmd = config.getExecuteCmd();
					}	
				}
			
			if (!b) {
			if ( executeCmd != null && executeCmd.length() > 0) {
				TrapHandler.runCommand(executeCmd, trapEvent);
			}
			}
			if(!b) {
			     // Returning here means client sessions are sent only traps that have no local
			     // table to go to.
			     if (trapTableModel != null) {
				TrapHandler.trapOtherActions(config, trapEvent);
				trapTableModel.addTrap(trapEvent);
				return;
			     }
			}
			if(!b) {
			   if(clients!=null) {
					// A failing client send is logged and the remaining clients are still sent
					// this trap.
					try {
		               if(clients.size()>0) {
		            	  if (!b) for (Iterator iter = clients.iterator(); iter.hasNext();) {
							try {
							((ClientSession)iter.next()).send(
								new com.fenbetix.server.Trap(trapEvent));
							} catch (Exception ex) {
								Logger2.error(ex);
							}
		               
		               }
					}
				} catch (Exception ex) {
					Logger2.error(ex);
				}
			}
			}
		}

	}
