package com.a;

import com.ui.FrameUtil;

class sb
    implements Runnable
{

    sb( DockTitleBar peer)
    {
        owner = peer;
    }

    public void run()
    {
        ue indicatorWindow = DockTitleBar._indicatorWindow;
        if(!FrameUtil.z && indicatorWindow == null)
            return;
        DockTitleBar._indicatorWindow.setVisible(false);
    }

    private final DockTitleBar owner;
}
