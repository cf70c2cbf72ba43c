package com.a;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ic implements ActionListener {
    long count;
    final le owner;

    ic(le t) {
        this.owner = t;
        count = 0;
    }

    public void actionPerformed(ActionEvent e) {
        // Counts every tick, including the ticks on which no listener is notified.
        count++;
        if (owner._date != null) {
            owner._date.setText(owner._dateFormat.format(new java.util.Date()));
        }
        if (owner._time != null) {
            owner._time.setText(owner._timeFormat.format(new java.util.Date()));
        }
        if (owner._updateListener == null) {
            return;
        }
        // The listener is told on ticks 1, 11, 21 and so on, so once every ten ticks, starting
        // with the first.
        if ((count % 10) != 1) {
            return;
        }
        owner.fireActionPerformed();
    }
}
