/*
 * Runnable that starts the trap receiver through MenuController each time it is run.
 */
package com.fenbetix.app.mibbrowser;

class StartTrapReceiverTask implements Runnable {
	final StartTrapReceiverListener owner;

	StartTrapReceiverTask(StartTrapReceiverListener owner) {
		super();
		this.owner = owner;
	}

	public void run() {
		MenuController.startTrapReceiver();
	}
}
