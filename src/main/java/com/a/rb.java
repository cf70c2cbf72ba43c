package com.a;

class rb
    implements Runnable
{

    rb( ae peer)
    {
        owner = peer;
    }

    public void run()
    {
        DragOutline frameWindow = owner._frameWindow;
        if(!jc.z && frameWindow == null)
            return;
        owner._frameWindow.dispose();
        owner._frameWindow = null;
    }

    private final ae owner;
}
