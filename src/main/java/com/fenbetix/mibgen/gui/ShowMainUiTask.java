/*
 * Event-thread task that shows the main UI first, and only after that hides the splash screen.
 */
package com.fenbetix.mibgen.gui;

class ShowMainUiTask implements Runnable {
    private MainFrameHolder holder;

    ShowMainUiTask(MainFrameHolder h) {
        holder = h;
    }

    @Override
    public void run() {
        holder.showUIApp();
        holder.hideSplash();
    }
    
}
