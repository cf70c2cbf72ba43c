/*
 * Change listener that casts the event source to JTabbedPane and takes no further action. A source
 * of any other type throws ClassCastException.
 */
package com.fenbetix.app.mibbrowser.chart;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabChangeListener implements ChangeListener {
    @Override // javax.swing.event.ChangeListener
    public void stateChanged(ChangeEvent changeEvent) {
        JTabbedPane source = (JTabbedPane) changeEvent.getSource();
    }
}
