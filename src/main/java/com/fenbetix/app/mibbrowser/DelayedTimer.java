/*
 * Swing timer that fires an IncrementListener, built for the given owner and id, every beep
 * milliseconds.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.Timer;

@SuppressWarnings("serial")
class DelayedTimer extends Timer{
	final IncrementalPager owner;
	public DelayedTimer(IncrementalPager owner, int id, int beep) {
		super(beep, new IncrementListener(owner, id));
		this.owner = owner;
	}
}
