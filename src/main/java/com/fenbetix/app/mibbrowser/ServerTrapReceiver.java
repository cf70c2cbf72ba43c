/*
 * Receives traps through the shared ServerConnection singleton. run connects, registers the two
 * static message handlers and sends a type 4 message; a failed connect or any exception clears the
 * running flag and switches the UI to stopped. The running flag and the parent window are static,
 * so all instances share them, and each new instance replaces the window used for error dialogs.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.Message;
import com.fenbetix.server.MessageHandler;

import java.awt.Component;

import javax.swing.JOptionPane;

class ServerTrapReceiver extends TrapReceiver {
   private static boolean _isRunning = false;
   private static Component _parentWindow;
   private static MessageHandler _trapListener = new TrapListener();
   private static MessageHandler _startTrapListener = new TrapStartHandler();

   public ServerTrapReceiver(Component parentWindow) {
      _parentWindow = parentWindow;
   }

   public boolean isRunning() {
      return _isRunning;
   }

   public void run() {
      boolean debugMode = ObfuscationFlags.debugMode;

      try {
         ServerConnection serverConnection = ServerConnection.getInstance();
         // Set before connecting, so isRunning reports true during the attempt; it returns to
         // false if connect fails or anything throws.
         _isRunning = true;
         boolean connected = serverConnection.connect();
         if (!debugMode) {
            if (!connected) {
               _isRunning = false;
               this.setStoppedUi();
               return;
            }

            com.fenbetix.util.Logger2.info("Server connected. To add a new listener.");
            serverConnection.addListener(_trapListener);
            serverConnection.addListener(_startTrapListener);
            byte messageType = 4;
            if (!debugMode) {
               serverConnection.sendSimpleMessage(messageType);
               connected = MainFrame.getConfig().isLocalServerIP();
            }
         }

         // A remote server additionally gets message type 17
         if (connected) {
            return;
         }

         serverConnection.sendSimpleMessage((byte)17);
         return;
      } catch (Exception exception) {
         com.fenbetix.util.Logger2.error("Cannot connect to trap service.");
         // The shared connection is reset before the modal error dialog, which blocks this thread
         // until the user dismisses it.
         ServerConnection.getInstance().resetConnection();
         JOptionPane.showMessageDialog(_parentWindow, "Cannot connect to server, which may not be running.", "Error", 0);
         _isRunning = false;
         this.setStoppedUi();
      }
   }

   public void send(Message message) {
      ServerConnection serverConnection = ServerConnection.getInstance();
      serverConnection.send(message);
   }

   public void close() {
      com.fenbetix.util.Logger2.info("Close trap receiver.");
      ServerConnection serverConnection = ServerConnection.getInstance();
      // Sends message type 3 on the shared connection before switching the UI to its stopped
      // state.
      serverConnection.sendSimpleMessage((byte)3);
      this.setStoppedUi();
   }

   static Component getParentWindow() {
      return _parentWindow;
   }

   /**
    * Returns the value just stored, so a caller can set and test in one expression.
    */
   static boolean setRunning(boolean isRunning) {
      _isRunning = isRunning;
      return _isRunning;
   }
}
