/*
 * Implements CloseListener with a closeOperation that does nothing, so close clicks are ignored;
 * the stored TrapReceiverPanel is never read here.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseListener;

import java.awt.event.MouseEvent;

class NullCloseListener implements CloseListener
{
    final TrapReceiverPanel container;

    NullCloseListener (TrapReceiverPanel containerin)
    {
        this.container = containerin;
    }

    @Override
    public void closeOperation (MouseEvent e)
    {
    }
}
