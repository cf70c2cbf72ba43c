/*
 * Callback for a mouse event that happens outside an open popup.
 */
package com.fenbetix.util;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface PopupOutsideListener extends EventListener
{
	void popupOutsideOperation(MouseEvent e);
}
