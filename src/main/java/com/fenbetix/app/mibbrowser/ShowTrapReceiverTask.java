/*
 * Runnable that shows the trap receiver through ActionHelper when run.
 */
package com.fenbetix.app.mibbrowser;

class ShowTrapReceiverTask implements Runnable {


	public void run() {
		ActionHelper.showTrapReceiver();
	}
}
