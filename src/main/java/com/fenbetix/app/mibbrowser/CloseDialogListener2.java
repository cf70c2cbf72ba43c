package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

		/**
		 * Closes the given dialog on any action.
		 */
		class CloseDialogListener2 implements ActionListener {

		final ClosableDialog dialog;

		CloseDialogListener2(ClosableDialog dialog) {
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
