package com.a;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class r implements ActionListener
{

    r( ee peer)
    {
        owner = peer;
    }

    public void actionPerformed(ActionEvent e)
    {
        boolean flag = jc.z;
        JPanel titleBar = owner._titleBar.getButtonPanel();
        titleBar.remove(ee.a(owner));
        if(!flag)
        {
            if(owner._isVertical)
            {
                titleBar.add(ee.b(owner), "North");
            } else
            {
                titleBar.add(ee.b(owner), "West");
            }
        } else
        {
            owner.add(ee.b(owner), "West");
        }
        ee.b(owner).setFlat();
        ee.b(owner).revalidate();
        titleBar.revalidate();
        ee.a(owner, 0);
        owner.setDockable(false);
    }

    final ee owner;
}
