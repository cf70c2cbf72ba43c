package com.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tick handler of a StatusBar. It updates the date and time labels on every tick and the JVM meter
 * once per ten ticks.
 */
class StatusBarTimerListener implements ActionListener {
    long count;
    final StatusBar owner;

    StatusBarTimerListener(StatusBar owner) {
        this.owner = owner;
        count = 0;
    }

    public void actionPerformed(ActionEvent e) {
        // Counts every tick, including the ticks on which the JVM meter is not refreshed.
        count++;
        // Each label is optional; a missing one is skipped without stopping the rest of the tick.
        if (StatusBar.getDateLabel(owner) != null) {
            StatusBar.getDateLabel(owner).setText(StatusBar.getDateFormatter(owner).format(new java.util.Date()));
        }
        if (StatusBar.getTimeLabel(owner) != null) {
            StatusBar.getTimeLabel(owner).setText(StatusBar.getTimeFormatter(owner).format(new java.util.Date()));
        }
        if (StatusBar.getJvmIndicator(owner) == null) {
            return;
        }
        // The JVM meter is refreshed on ticks 1, 11, 21 and so on, so once every ten ticks,
        // starting with the first.
        if ((count % 10) != 1) {
            return;
        }
        StatusBar.refreshJVMInfo(owner);
    }
}
