package com.fenbetix.app.mibbrowser;

import javax.swing.Timer;

@SuppressWarnings("serial")
class DelayedTimer extends Timer{
	final TimerOwner owner;
	public DelayedTimer(TimerOwner owner, int id, int beep) {
		// The beep argument is the Swing Timer delay in milliseconds; the action receives the
		// owner and id.
		super(beep, new TimerAction(owner, id));
		this.owner = owner;
	}
}
