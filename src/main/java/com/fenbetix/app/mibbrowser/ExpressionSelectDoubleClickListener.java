/*
 * Mouse listener that treats a double click in its ExpressionSelectDialog like pressing OK.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ExpressionSelectDoubleClickListener extends MouseAdapter {
    final ExpressionSelectDialog this$0;

    ExpressionSelectDoubleClickListener(ExpressionSelectDialog this$0) {
        this.this$0 = this$0;
    }

    public void mouseClicked(MouseEvent event) {
        // Only a click count of exactly 2 triggers; a third rapid click reports 3 and is ignored.
        if (event.getClickCount() == 2) {
            ExpressionSelectDialog.triggerOk(this.this$0);
        }
    }
}
