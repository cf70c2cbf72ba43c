/*
 * Mouse adapter that passes a click with a count of exactly 2 to
 * ExpressionSelectorDialog.invokeDoOk for the dialog it was built with.
 */
package com.fenbetix.app.mibbrowser;

class DoubleClickAdapter extends java.awt.event.MouseAdapter {

    DoubleClickAdapter(ExpressionSelectorDialog e) {
        this.e = e;
    }

    @Override
    public void mouseClicked(java.awt.event.MouseEvent e) {
        if (e.getClickCount() == 2) {
            ExpressionSelectorDialog.invokeDoOk(this.e);
        }
    }

    final ExpressionSelectorDialog e;


}
