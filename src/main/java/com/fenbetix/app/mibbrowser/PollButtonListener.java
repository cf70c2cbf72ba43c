/*
 * Starts and stops periodic table polling from a PollButton. Starting asks for an interval in
 * seconds, validates it, starts a PollTimer on the shared RefreshAction and relabels the button.
 * Stopping ends the listener and timer, writes the total and failed poll counts into the TableView
 * details, resets those counts and drops the timer. The timer field is therefore non-null only
 * between a successful start and the next stop.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import com.ui.PollButton;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTable;

class PollButtonListener implements ActionListener
{
    RefreshAction _refreshListener;
    /**
     * Set on a successful start and nulled at the end of the stop path; the stop path reads it, so
     * a stop must follow a start.
     */
    PollTimer _timer;
    JTable _table;
    TableView _tableView;

    public PollButtonListener (RefreshAction refreshListener, JTable table,
                               TableView tableView)
    {
        _refreshListener = refreshListener;
        _tableView = tableView;
        _table = table;
    }

    @Override
    public void actionPerformed (ActionEvent event)
    {
        final boolean debug = ObfuscationFlags.debugMode;
        PollButton pollButton = (PollButton) event.getSource();
        // A true state takes the stop path and a false state takes the start path.
        boolean flag = pollButton.getState();
        // Holds 0 or 1 from the state. With debugMode off it is overwritten by the failed-poll
        // count before the highlight test.
        int flagInt = flag?1:0;
        String failedPollsString = null;

        if (!debug) {
            if (flag)
            {
                _refreshListener.setEnd(true);
                // Column reordering is turned off when polling starts and turned back on here.
                _table.getTableHeader().setReorderingAllowed(true);
                _timer.end();
            }
            else
            {
                _table.getTableHeader().setReorderingAllowed(false);

                // The prompt is prefilled with the previous entry from the static _lastInput.
                failedPollsString = JOptionPane.showInputDialog(
                        pollButton.getRootPane(),
                        MibBrowserUtil.getString("msgPollInterval",
                                "Poll Interval (seconds)") + ": ",
                        _lastInput);
                // Null means the prompt was cancelled; the state is set true and no timer starts.
                if (failedPollsString == null)
                {
                    pollButton.setState(true);
                    return;
                }
                _lastInput = failedPollsString;

                int interval = 1;
                try
                {
                    // "10" gives a 10-second timer. Text such as "abc" throws and values such as
                    // "0" or "-5" fail the check below. Both show the same error and set the state
                    // back to true.
                    interval = Integer.parseInt(failedPollsString);
                }
                catch (NumberFormatException ex)
                {
                    JOptionPane.showMessageDialog(pollButton.getRootPane(),
                            MibBrowserUtil.getString("msgIntervalInvalidNumber",
                                    "Invalid value.\nIt must be a positive number."),
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                    pollButton.setState(true);
                    return;
                }
                if (interval <= 0)
                {
                    JOptionPane.showMessageDialog(pollButton.getRootPane(),
                            MibBrowserUtil.getString("msgIntervalInvalidNumber",
                                    "Invalid value.\nIt must be a positive number."),
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                    pollButton.setState(true);
                    return;
                }
                // Clears the end flag left by an earlier stop before the new timer starts using
                // the same RefreshAction.
                _refreshListener.setEnd(false);
                _timer = new PollTimer(interval, _refreshListener);
                _timer.start();
                // With the default strings, an entry of 10 gives "Poll every 10 seconds". The
                // width is capped at 150 pixels at the button's current height.
                pollButton.setText(MibBrowserUtil.getString("msgPollEvery", "Poll every")
                        + " " + failedPollsString + " "
                        + MibBrowserUtil.getString("second", "seconds"));
                pollButton.setMaximumSize(new Dimension(150, pollButton.getHeight()));
                _tableView.setDetailsText("");

                if(!debug)
                    return;
            }

            // Counts are read through the refresh listener that the running timer holds.
            flagInt = _timer._refreshListener._failedTableOps;
        }

        int failedPollsInt = flagInt;
        // A count above zero, such as 3, is wrapped in red HTML font; zero is shown plain.
        if (failedPollsInt > 0)
        {
            failedPollsString = "<font color = red > "
                    + _timer._refreshListener._failedTableOps
                    + "</font>";

        }
        else
        {
            failedPollsString = ""
                    + _timer._refreshListener._failedTableOps;
        }
        _tableView.setDetailsText("<html><body>"
                + "Total number of table polls: "
                + _timer._refreshListener._totalTableOps
                + "<p>" + "Failed table polls: " + failedPollsString);
        _tableView.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // Counts are reset before the timer is dropped, so the next run on the same refresh
        // listener starts from zero.
        _timer._refreshListener._failedTableOps = 0;
        _timer._refreshListener._totalTableOps = 0;
        _timer = null;
        pollButton.setText(MibBrowserUtil.getString("Poll"));
        pollButton.setMaximumSize(new Dimension(70, 25));
    }

    /**
     * Static, so the last interval typed into any poll button prefills the next prompt everywhere.
     */
    static String _lastInput = "";

    /**
     * Null unless polling is running.
     */
    public PollTimer getTimer ()
    {
        return _timer;
    }
}
