/*
 * Focus listener with empty callbacks, so attaching it has no effect on focus handling.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class OidFocusListener implements FocusListener {

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
	}
}
