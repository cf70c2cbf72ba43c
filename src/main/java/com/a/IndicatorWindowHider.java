/*
 * Runnable that calls setVisible(false) on the static ae._indicatorWindow, doing nothing while
 * that field is null.
 */
package com.a;

class IndicatorWindowHider
    implements Runnable
{

    IndicatorWindowHider( ae peer)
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
