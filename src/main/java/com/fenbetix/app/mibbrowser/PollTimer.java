/*
 * Repeats a refresh every _interval seconds. Each round sleeps, stops for good once the
 * RefreshAction reports not isOk, and otherwise runs the action on a new thread, so the timer does
 * not wait for the refresh to finish.
 */
package com.fenbetix.app.mibbrowser;

class PollTimer extends Thread {
	RefreshAction _refreshListener;

	int _interval;

	boolean _isEnd = false;

	public PollTimer(final int interval, final RefreshAction task) {
		this._interval = interval;
		this._refreshListener = task;
	}

	public void run() {
		while (!this._isEnd) {
			try {
				// An interval of 10 gives a 10000 ms sleep; an interrupt is printed and the round
				// continues.
				Thread.sleep(this._interval * 1000);
			} catch (final InterruptedException ex) {
				ex.printStackTrace();
			}
			Thread thread = this;
			if ((ObfuscationFlags.debugMode))
				;
			else {
				if (!this._refreshListener.isOk()) {
					this._isEnd = true;
					return;
				}
				thread = new Thread(this._refreshListener);
			}
			thread.start();
			if ((ObfuscationFlags.debugMode))
				break;
		}
	}

	/**
	 * Checked only at the top of the loop, so it takes effect after the current sleep.
	 */
	public void end() {
		this._isEnd = true;
	}
}
