/*
 * When a row of the dialog's Others list is picked, it makes that expression the selected one and
 * shows its text and description. It also clears the Favorites selection and enables the edit
 * buttons only when checkCanModify allows changes to that expression name.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is a ListSelectionListener for ExpressionSelectorDialog
 */
class OthersSelectionListener implements ListSelectionListener
{
	final ExpressionSelectorDialog owner;

	OthersSelectionListener(ExpressionSelectorDialog expressionselectordialog){owner = expressionselectordialog;}

	public void valueChanged(ListSelectionEvent listselectionevent)
	{
		int index = ExpressionSelectorDialog.getOthersList(owner).getSelectedIndex();
        // -1 means no row is selected, as after clearSelection, and then nothing is done.
        if(index <0) return;
        // An index at or past the model's size is ignored rather than read.
        if(index<ExpressionSelectorDialog.getListModel(owner).size()) {
            ExpressionSelectorDialog.setSelectedExpression(owner, (Expression) ExpressionSelectorDialog.getListModel(owner).getElementAt(index));
            ExpressionSelectorDialog.getExprValueField(owner).setText(ExpressionSelectorDialog.peekSelectedExpression(owner).getExpression());
            ExpressionSelectorDialog.getExprDescrPane(owner).setText(ExpressionSelectorDialog.peekSelectedExpression(owner).getDescription());
            // Clearing the other list keeps only one of the two lists selected at a time.
            ExpressionSelectorDialog.getFavoritesList(owner).clearSelection();
            ExpressionSelectorDialog.setButtonEnabledOf(owner, ExpressionSelectorDialog.checkCanModify(owner, ExpressionSelectorDialog.peekSelectedExpression(owner).getExpressionName()));
        }
	}
}
