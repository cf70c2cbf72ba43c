/*
 * Runnable that starts the trap receiver through the static TrapReceiverPanel.startTrapReceiver
 * when run.
 */
package com.fenbetix.app.mibbrowser;

class TrapReceiverStarter implements Runnable {
    final StartTrapdListener owner;

    TrapReceiverStarter(StartTrapdListener ownerPanel) {
        this.owner = ownerPanel;
    }

    public void run() {
        TrapReceiverPanel.startTrapReceiver();
    }
}
