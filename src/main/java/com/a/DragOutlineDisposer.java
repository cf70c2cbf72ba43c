/*
 * Runnable that disposes the DragOutline stored in the given ae's _frameWindow and clears that
 * field, doing nothing when it is null.
 */
package com.a;

class DragOutlineDisposer
    implements Runnable
{

    DragOutlineDisposer( ae peer)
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
