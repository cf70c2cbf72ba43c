/*
 * Shows the watch list in a table and keeps it current by polling on a daemon timer that exists
 * only while the panel is in a displayed hierarchy. One instance is shared; its item list comes
 * from MonitorLocks, and every change to it is made under a lock on that list. Each poll snapshots
 * the items, builds a fresh table model off the event dispatch thread, beeps on new alarms by
 * comparing with the previous model, then swaps the model in on the event dispatch thread. Adding
 * and removing watches also updates the watch file.
 */
package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.util.CloseListener;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The Watches tab: one shared panel that polls every watch item at the watch interval while it
 * is shown, lists value, threshold and state, and marks the items out of their threshold.
 */
public class WatchPanel extends JPanel implements ActionListener {

	public static final String WATCH_TITLE = MibBrowserUtil.getString("Watches");

	private static WatchPanel _instance;

	/**
	 * Shared list of WatchItem; guard every read or change with synchronized on it, since the
	 * timer thread, refresh threads and the UI all touch it.
	 */
	private final ArrayList _items;

	private final JTable _table;

	private final JButton _refresh = new JButton(MibBrowserUtil.getString("Refresh"));

	private final JButton _remove = new JButton(MibBrowserUtil.getString("Remove"));

	private Timer _timer;

	/**
	 * The model last shown; replaced as a whole after each poll and never edited, and also read by
	 * the renderer and by wasAlarm.
	 */
	private SnmpTableModel _model = new SnmpTableModel();

	private WatchPanel() {
		super(new BorderLayout());
		_items = MonitorLocks.doGetWatchItems();
		_table = new JTable(_model);
		_table.setDefaultRenderer(Object.class, new StateRenderer());
		_refresh.addActionListener(this);
		_remove.addActionListener(this);
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(_refresh);
		toolBar.add(_remove);
		add(toolBar, BorderLayout.NORTH);
		add(new JScrollPane(_table), BorderLayout.CENTER);
	}

	/**
	 * Synchronized so two callers cannot each create a panel; every later call returns the same
	 * one.
	 */
	public static synchronized WatchPanel getInstance() {
		if (_instance == null) {
			_instance = new WatchPanel();
		}
		return _instance;
	}

	/**
	 * Closing the tab stops the polling.
	 */
	public CloseListener getCloseListener() {
		return new CloseListener() {
			public void closeOperation(MouseEvent e) {
				stopPolling();
			}
		};
	}

	/**
	 * Adds a watch and stores it in the watch file; an item already watched is not added again.
	 */
	public void addWatch(WatchItem item) {
		// The ID is assigned before the duplicate check, which then compares by ID alone.
		MonitorLocks.assignID(item);
		synchronized (_items) {
			for (int i = 0; i < _items.size(); i++) {
				if (((WatchItem) _items.get(i)).getID() == item.getID()) {
					return;
				}
			}
			if (!_items.isEmpty()) {
				// A new item takes the first item's interval, keeping one interval for the whole
				// list, which is the one startPolling uses.
				item.setInterval(((WatchItem) _items.get(0)).getInterval());
			}
			_items.add(item);
		}
		// Written outside the lock; a duplicate has already returned and is not written again.
		new WatchFileStore(MonitorLocks.getWatchFile()).writeFromWatchItemToFile(item);
	}

	public void addNotify() {
		super.addNotify();
		// Polling starts whenever the panel joins a shown hierarchy and stops in removeNotify, so
		// a hidden tab does no polling.
		startPolling();
	}

	public void removeNotify() {
		stopPolling();
		super.removeNotify();
	}

	private synchronized void startPolling() {
		// Prevents a second timer if addNotify runs again while one is active.
		if (_timer != null) return;
		int interval = WatchItem.DEFAULT_INTERVAL;
		synchronized (_items) {
			if (!_items.isEmpty()) interval = ((WatchItem) _items.get(0)).getInterval();
		}
		// A daemon thread, so a running timer does not keep the JVM alive.
		_timer = new Timer("Watches", true);
		// First run at once, then every interval seconds; an interval of 0 or less becomes 1
		// second, e.g. 0 gives 1000 ms, and the long multiply avoids int overflow. The period
		// stays fixed until the timer is restarted.
		_timer.schedule(new TimerTask() {
			public void run() {
				refresh();
			}
		}, 0, Math.max(1, interval) * 1000L);
	}

	private synchronized void stopPolling() {
		if (_timer != null) {
			// Cancel discards scheduled runs; clearing the field lets the next startPolling create
			// a new timer.
			_timer.cancel();
			_timer = null;
		}
	}

	/**
	 * Polls every item once and shows the result; beeps when an item newly leaves the normal state
	 * and the option to play a sound is on.
	 */
	void refresh() {
		WatchItem[] items;
		synchronized (_items) {
			// Copied under the lock so the poll below runs without holding it, and adds or removes
			// cannot disturb its iteration.
			items = (WatchItem[]) _items.toArray(new WatchItem[_items.size()]);
		}
		final SnmpTableModel model = TableModels.getNewSnmpTableModel(items);
		boolean newAlarm = false;
		for (int i = 0; i < model.getRowCount(); i++) {
			// Compares with the previous model: e.g. item 3 normal last poll and in alarm now sets
			// the flag and beeps once, while later polls with it still in alarm stay silent.
			if (model.isAlarm(i) && !wasAlarm(model.getItem(i).getID())) newAlarm = true;
		}
		if (newAlarm && "true".equals(MainFrame.getConfig().isPlaySound().trim())) {
			Toolkit.getDefaultToolkit().beep();
		}
		// Model changes run on the event dispatch thread; _model and the table model are swapped
		// together so the renderer reads the rows being shown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				_model = model;
				_table.setModel(model);
			}
		});
	}

	/**
	 * Finds the item by ID in the current model; an item not there, such as one just added, counts
	 * as not in alarm.
	 */
	private boolean wasAlarm(int id) {
		SnmpTableModel model = _model;
		for (int i = 0; i < model.getRowCount(); i++) {
			if (model.getItem(i).getID() == id) return model.isAlarm(i);
		}
		return false;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == _refresh) {
			// Both buttons run the poll on a new thread so the event dispatch thread does not wait
			// on it.
			refreshLater();
		} else if (e.getSource() == _remove) {
			removeSelected();
		}
	}

	/**
	 * Removes the selected watches from the list and the watch file.
	 */
	private void removeSelected() {
		int[] rows = _table.getSelectedRows();
		WatchFileStore store = new WatchFileStore(MonitorLocks.getWatchFile());
		for (int i = rows.length - 1; i >= 0; i--) {
			// Rows index the current model, which stays unchanged until the refresh, so each row
			// maps to its item; the item is then found in the list by ID.
			WatchItem item = _model.getItem(rows[i]);
			synchronized (_items) {
				for (int j = 0; j < _items.size(); j++) {
					if (((WatchItem) _items.get(j)).getID() == item.getID()) {
						_items.remove(j);
						// The file entry is removed by OID and agent together, so the same OID
						// watched on another agent stays.
						store.removeWatchItemFromFile(item.getOid(), item.getAgentProperties());
						break;
					}
				}
			}
		}
		Logger2.info("Removed " + rows.length + " watch(es)");
		refreshLater();
	}

	private void refreshLater() {
		new Thread("Watch refresh") {
			public void run() {
				refresh();
			}
		}.start();
	}

	/**
	 * Shows the rows out of threshold in red and those in error in gray.
	 */
	private class StateRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// Selected cells keep the selection colors.
			if (!isSelected) {
				// The row count check covers a row index beyond the current model; such a row gets
				// the table's default color.
				String state = _model.getRowCount() > row ? _model.getState(row) : null;
				c.setForeground(SnmpTableModel.ALARM.equals(state) ? Color.RED
					: SnmpTableModel.ERROR.equals(state) ? Color.GRAY : table.getForeground());
			}
			return c;
		}
	}
}
