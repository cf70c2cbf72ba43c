package com.a;

import com.ui.FrameUtil;

class rb
    implements Runnable
{

    rb( DockTitleBar peer)
    {
        owner = peer;
    }

    public void run()
    {
        tb frameWindow = owner._frameWindow;
        if(!FrameUtil.z && frameWindow == null)
            return;
        owner._frameWindow.dispose();
        owner._frameWindow = null;
    }

    private final DockTitleBar owner;
}
