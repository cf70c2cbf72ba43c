package com.a;

class sb
    implements Runnable
{

    sb( ae peer)
    {
        owner = peer;
    }

    public void run()
    {
        ue indicatorWindow = ae._indicatorWindow;
        if(!jc.z && indicatorWindow == null)
            return;
        ae._indicatorWindow.setVisible(false);
    }

    private final ae owner;
}
