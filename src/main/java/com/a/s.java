/*
 * Action that swaps title-bar buttons: it removes ee.b(owner) from the button panel and, when jc.z
 * is false, adds ee.a(owner) at North for a vertical owner or at West otherwise. It then records
 * ee.c(owner) as _splitPaneWhenDocked and marks the owner closed and not floating. If the owner is
 * not inside that split pane, it saves a neighbouring pane and weight before calling restore(),
 * then enables docking.
 */
package com.a;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class s implements ActionListener
{

    s( ee peer)
    {
        owner = peer;
    }

    public void actionPerformed(ActionEvent e)
    {
        boolean flag = jc.z;
        JPanel titleBar = owner._titleBar.getButtonPanel();
        titleBar.remove(ee.b(owner));
        if(!flag)
        {
            if(owner._isVertical)
            {
                titleBar.add(ee.a(owner), "North");
            } else
            {
                titleBar.add(ee.a(owner), "West");
            }
        } else
        {
            owner.add(ee.a(owner), "West");
        }
        ee.a(owner).setFlat();
        ee.a(owner).revalidate();
        titleBar.revalidate();
        owner._titleBar._splitPaneWhenDocked = ee.c(owner);
        owner._isClosed = true;
        owner._wasFloating = false;
        if(!flag)
        {
            if(owner.getParent() != ee.c(owner))
                if(ee.d(owner))
                {
                    // ee.d chooses the side: true saves the first pane as _prevRight, and false
                    // saves the last pane as _prevLeft.
                    owner._prevRight = ee.c(owner).getPanes()[0];
                    owner._prevWeight = ee.e(owner);
                    owner.restore();
                } else
                {
                    Component rightPanels[] = ee.c(owner).getPanes();
                    owner._prevLeft = rightPanels[rightPanels.length - 1];
                    owner._prevWeight = ee.e(owner);
                    owner.restore();
                }
            ee.a(owner, 1);
        }
        owner.setDockable(true);
    }

    final ee owner;
}
