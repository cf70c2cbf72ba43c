/*
 * Copies the expression picked in the favorites list into the dialog: it becomes the selected
 * expression, and its text and description fill the fields.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class FavoritesSelectionListener implements ListSelectionListener {

	FavoritesSelectionListener(
			final ExpressionSelectorDialog dialog) {
		this.dialog = dialog;
	}

	final ExpressionSelectorDialog dialog;

	public void valueChanged(final ListSelectionEvent e) {
		// The index is re-read from the list, not from the event, so it always reflects the
		// current selection.
		final int idx = ExpressionSelectorDialog
				.getFavoritesList(this.dialog).getSelectedIndex();

		if ((ObfuscationFlags.debugMode))
			;
		else if (idx < 0) {
			// An index of -1 means nothing is selected, as after clearSelection, and the fields
			// keep their contents.
			return;
		}
		// 更新选中的Expression
		// 更新一些控件的内容
		if (idx < ExpressionSelectorDialog.getFavoriteListModel(
				this.dialog).size()) {
			// The index is checked against the model size, so a stale index past the end changes
			// nothing.
			ExpressionSelectorDialog
					.setSelectedExpression(this.dialog, (Expression) ExpressionSelectorDialog
							.getFavoriteListModel(this.dialog).getElementAt(
									idx));
			ExpressionSelectorDialog.getExprValueField(this.dialog).setText(
					ExpressionSelectorDialog.peekSelectedExpression(
							this.dialog).getExpression());
			ExpressionSelectorDialog
					.getExprDescrPane(this.dialog)
					.setText(
							ExpressionSelectorDialog
									.peekSelectedExpression(this.dialog)
									.getDescription());
			// Clears the other list so that only one of the two lists shows a selection at a time.
			ExpressionSelectorDialog.getOthersList(this.dialog)
					.clearSelection();
			// The edit buttons follow checkCanModify for the expression's name, so they are turned
			// on or off on every selection.
			ExpressionSelectorDialog.setButtonEnabledOf(
					this.dialog,
					ExpressionSelectorDialog.checkCanModify(
							this.dialog,
							ExpressionSelectorDialog.peekSelectedExpression(
									this.dialog).getExpressionName()));
		}
	}
}
