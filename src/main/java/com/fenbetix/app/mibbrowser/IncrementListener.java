/*
 * Action listener that moves an IncrementalPager by a fixed step; the step is added before the
 * refresh, so the refresh sees the new value.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncrementListener implements ActionListener {
    final IncrementalPager pager;
    int increment;

    IncrementListener(IncrementalPager incrementalPager, int increment) {
        this.pager = incrementalPager;
        this.increment = increment;
    }

    public void actionPerformed(ActionEvent event) {
        IncrementalPager.addIncrement(this.pager, this.increment);
        IncrementalPager.refresh(this.pager);
    }
}
