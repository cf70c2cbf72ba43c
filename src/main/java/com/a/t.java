/*
 * Focus listener for an ee that does nothing on focus gain. When focus is lost from a de and
 * ee.f(owner) is 0, it saves the owner's size and screen position and hides the owner. It then
 * detaches the owner from its floating window or docked split pane, marks it closed, and passes a
 * d event with id 103 to owner.processEvent.
 */
package com.a;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class t implements FocusListener
{

    t( ee paramLwDockableFrame)
    {
        super();
        owner = paramLwDockableFrame;
    }

    public void focusGained(FocusEvent focusevent)
    {
        if(ee.f(owner) == 0)
        {
        }
    }

    public void focusLost(FocusEvent e)
    {
        boolean flag = jc.z;
        if(!flag)
            if(!(e.getSource() instanceof de))
                return;
        if(ee.f(owner) == 0)
        {
            // The event is built before hiding, so it carries the bounds the owner had while still
            // visible.
            d closingEvent = new d(owner, 103, owner.getBounds());
            if(owner.isShowing())
            {
                if(owner.isFloating())
                {
                    // A floating owner is measured by its floating frame size and floating window
                    // position instead of its own.
                    owner._prevSize = owner.getFloatingFrameSize();
                    owner._prevLocation = owner._titleBar._floatingWindow.getLocationOnScreen();
                } else
                {
                    owner._prevSize = owner.getSize();
                    owner._prevLocation = owner.getLocationOnScreen();
                }
            }
            owner.setVisible(false);
            owner._wasFloating = true;
            if(owner.isFloating())
            {
                owner._titleBar.b();
            } else
            if(owner._titleBar._splitPaneWhenDocked != null)
            {
                owner._titleBar._splitPaneWhenDocked.removePane(owner);
            }
            owner._isClosed = true;
            owner.processEvent(closingEvent);
        }
    }

    final ee owner;
}
