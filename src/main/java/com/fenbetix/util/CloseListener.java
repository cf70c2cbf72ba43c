/*
 * Listener interface with one callback that receives the triggering MouseEvent.
 */
package com.fenbetix.util;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface CloseListener extends EventListener {
    public void closeOperation(MouseEvent mouseevent);
}
