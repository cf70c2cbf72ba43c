/*
 * On any action event, disposes the dialog it was built with and does nothing else.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

		class UnloadMibsCancelListener implements ActionListener {

		final ClosableDialog dialog;

		UnloadMibsCancelListener(ClosableDialog dialog) {
			this.dialog = dialog;
		}

		/**
	     * Invoked when an action occurs.
	     */
		@Override
		public void actionPerformed(ActionEvent ae) {
			dialog.dispose();
		}

	}
