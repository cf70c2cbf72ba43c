/*
 * Keeps the favourites list selection in step with the dialog. On each change, the chosen
 * PollGroup is stored as the dialog's selected expression, its details are shown, and the buttons
 * are enabled according to whether that expression's name may be modified.
 */
package com.fenbetix.app.mibbrowser;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
    final ExpressionSelectDialog dialog;

    ListSelectionHandler(ExpressionSelectDialog p_dialog) {
      dialog = p_dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent p_evt) {
      int
          selectedIndex =
          ExpressionSelectDialog.getFavoritesList(dialog).getSelectedIndex();

      if (!ObfuscationFlags.debugMode) {
        // A cleared selection reports -1 and is ignored, unless debugMode is set.
        if (selectedIndex < 0)
          return;
      }

      // This upper bound keeps getElementAt within the model's current size.
      if (selectedIndex <
          ExpressionSelectDialog.getFavoritesModel(dialog).size()) {
        ExpressionSelectDialog.setSelectedExpression(dialog,
            (PollGroup) ExpressionSelectDialog.getFavoritesModel(dialog).
            getElementAt(selectedIndex));
        dialog.showExpressionDetails(ExpressionSelectDialog.
                                     readSelectedExpression(dialog));
        ExpressionSelectDialog.setButtonEnabledState(dialog,
            ExpressionSelectDialog.
            canModifyExpression(dialog,
                                ExpressionSelectDialog.
                                readSelectedExpression(dialog).
                                getName()));
      }
    }
}
