/*
 * When the close operation fires, stops the action held by the owning CloseableAction; the mouse
 * event is not used.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseListener;

import java.awt.event.MouseEvent;

class StopActionOnCloseListener implements CloseListener {
	final CloseableAction owner;

	StopActionOnCloseListener(CloseableAction owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void closeOperation(MouseEvent evt) {
		owner._action.stopAction();
	}
}
