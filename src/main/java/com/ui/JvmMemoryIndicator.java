package com.ui;

/**
 * The JVM pane of one StatusBar; its tooltip tells the current use.
 */
class JvmMemoryIndicator extends MemoryMeterLabel {
    final StatusBar owner;

    JvmMemoryIndicator(StatusBar owner) {
        this.owner = owner;
    }

    public String getToolTipText() {
        return "JVM memory used of total: " + getText();
    }
}
