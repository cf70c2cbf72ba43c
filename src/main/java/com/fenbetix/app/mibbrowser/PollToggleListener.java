/*
 * Starts or stops periodic table polling from a PollButton. Start creates a RefreshThread at the
 * poll data's interval and relabels the button; stop ends that thread and restores the button and
 * table. _timer is non-null only between a start and the next stop, and getTimer exposes it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;
import com.ui.PollButton;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

class PollToggleListener implements ActionListener {
    TableRefresher _refreshListener;

    RefreshThread _timer;
    JTable _table;
    PollTableView _tableView;

    public PollToggleListener(TableRefresher refreshListener, JTable table, PollTableView tableView) {
        this._refreshListener = refreshListener;
        this._tableView = tableView;
        this._table = table;
    }

    public void actionPerformed(ActionEvent e) {

        PollButton btn = (PollButton)e.getSource();
        if (!btn.getState()) {
            // Column reordering is locked while polling and unlocked again on stop.
            _table.getTableHeader().setReorderingAllowed(false);
            int interval = _tableView._pollData.getInterval();

            System.out.println("Interval is " + interval);

            _refreshListener.setEnd(false);
            _timer = new RefreshThread(interval, _refreshListener);

            _timer.start();

            // With an interval of 5 the label reads Poll every 5 seconds, and the maximum width
            // grows to 150 to fit it.
            btn.setText(MibBrowserUtil.getString("msgPollEvery", "Poll every") + " "
                    + interval + " " + MibBrowserUtil.getString("second", "seconds"));
            btn.setMaximumSize(new Dimension(150, btn.getHeight()));
        } else {
            _refreshListener.setEnd(true);
            _table.getTableHeader().setReorderingAllowed(true);

            // This branch uses the thread created by the previous start, so a start must have come
            // first.
            _timer.end();
            _tableView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            _timer = null;
            btn.setText(MibBrowserUtil.getString("Poll"));
            btn.setMaximumSize(new Dimension(70, 25));
        }
    }

    static String _lastInput = "";

    public RefreshThread getTimer() {
        return _timer;
    }

}
