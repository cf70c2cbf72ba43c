/*
 * Event-thread task that puts its payload, cast to String, into the holder's status field.
 */
package com.fenbetix.mibgen.gui;

class SetStatusTask extends DemoTask {
    SetStatusTask(MainFrameHolder sset, Object pay) {
        super(sset, pay);
    }

    @Override
    public void run() {
        MainFrameHolder.getStatusField(swingset).setText((String)obj);
    }
}
