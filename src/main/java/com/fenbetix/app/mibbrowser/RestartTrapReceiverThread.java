/*
 * Thread that calls MenuController.restartTrapReceiver once when started, away from the starting
 * thread.
 */
package com.fenbetix.app.mibbrowser;

class RestartTrapReceiverThread extends Thread {
  RestartTrapReceiverThread(SaveTrapSettingsListener owner) {
    super();
    this.owner = owner;
  }

  public void run() {
    MenuController.restartTrapReceiver();
  }

  final SaveTrapSettingsListener owner;
}
