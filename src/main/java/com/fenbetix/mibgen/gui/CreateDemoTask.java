/*
 * Event-thread task that builds a DemoAction for the holder, casting its payload to BaseDialog.
 */
package com.fenbetix.mibgen.gui;

class CreateDemoTask extends DemoTask {

    
    CreateDemoTask(MainFrameHolder sset, Object pay) {
        super(sset, pay);
    }

    @Override
    public void run() {
        new DemoAction(swingset, swingset, (BaseDialog)obj);
    }
}
