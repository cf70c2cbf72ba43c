/*
 * Base Runnable holding a MainFrameHolder and an untyped payload; subclasses override run to act
 * on them, while this run does nothing.
 */
package com.fenbetix.mibgen.gui;

class DemoTask implements Runnable {
    protected MainFrameHolder  swingset;
    protected Object obj;
    public DemoTask(MainFrameHolder sset, Object pay) {
                this.swingset = sset;
                this.obj = pay;
    }                                           						 
	@Override
	public void run() {}
	
}
