/*
 * Event-thread task that asks the holder to show its splash screen.
 */
package com.fenbetix.mibgen.gui;

class ShowSplashTask implements Runnable {
    private MainFrameHolder holder;

    ShowSplashTask(MainFrameHolder h) {
        holder = h;
    }

    @Override
    public void run() {
        holder.showSplashScreen();
    }
    
}
