/*
 * Receives messages and errors from the trap server connection. A type 1 message carries a
 * TrapEvent, which is added through ActionHelper and, unless it is marked no-action, passed to
 * TrapHandler with the main config. Every message returns 0, including a null event. Any exception
 * marks the server trap receiver as stopped and puts the UI into its stopped state. A socket
 * exception also logs an error, shows an error dialog while the connection still reports
 * connected, and resets the connection.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.MessageHandler;
import com.fenbetix.util.Logger2;

import java.net.SocketException;

import javax.swing.JOptionPane;

/**
 * Handles events from the trap server.
 *
 */
final class TrapListener implements MessageHandler
{
    
	//Handles message when trap occured
    public int handleMsg(byte msgType, int intValue, Object value)
    {
        if (msgType == 1)
        {
            TrapEvent te = (TrapEvent)value;
            if (te == null)
            {
                return 0;
            }
            
            ActionHelper.addTrap(te); 
            
            if(!te.isNoAction())
            {
                TrapHandler.trapOtherActions(MainFrame.getConfig(), te);
            }
        }

        return 0;
    }
    //Handles exception if any.
    public void handleException(Exception exc)
    {
        if (exc instanceof SocketException)
        {
            Logger2.error("Connection to the trap service was closed.");
            ServerConnection sc = ServerConnection.getInstance();
            // The dialog appears only while the connection still reports connected; the reset
            // below runs in either case.
            if (sc.isConnected())
            {
                JOptionPane.showMessageDialog(ServerTrapReceiver.getParentWindow(),
                                              "Connection to the trap service was closed.", "Error", JOptionPane.ERROR_MESSAGE);
            }

            sc = ServerConnection.getInstance(); 
            sc.resetConnection();
        }

        ServerTrapReceiver.setRunning(false);
        
        TrapReceiver.setStoppedUi();
    }
}
