package com.ui;

/**
 * The JVM pane of one StatusBar; its tooltip tells the current use.
 */
class nd extends MemoryMeterLabel {
    final StatusBar owner;

    nd(StatusBar owner) {
        this.owner = owner;
    }

    public String getToolTipText() {
        return "JVM memory used of total: " + getText();
    }
}
