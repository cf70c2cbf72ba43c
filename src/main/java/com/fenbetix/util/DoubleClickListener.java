/*
 * Callback that receives the mouse event of a double-click.
 */
package com.fenbetix.util;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface DoubleClickListener extends EventListener {
    /**
     * A double-click operation
     */
    void doubleClickOperation(MouseEvent e);
}
