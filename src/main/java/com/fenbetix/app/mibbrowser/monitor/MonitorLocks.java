package com.fenbetix.app.mibbrowser.monitor;

import com.fenbetix.app.mibbrowser.db.Database;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * The monitor's store: the watch items (kept in watch.xml by WatchFileStore), the monitor
 * properties (monitor.properties, e.g. "cleanup" days and the watch "interval" in seconds), and
 * the watch results in the database table pm_watch_data. Database work is serialised on DB_LOCK.
 */
public class MonitorLocks {

	public static final Object DB_LOCK = new Object();

	private MonitorLocks() {
	}

	public static String getWatchFile() {
		return MibBrowserUtil.getConfigDirectory() + File.separator + "watch.xml";
	}

	static String getPropertiesFile() {
		return MibBrowserUtil.getConfigDirectory() + File.separator + "monitor.properties";
	}

	/**
	 * The watch items of the watch file, each with its ID and the configured interval.
	 */
	public static ArrayList doGetWatchItems() {
		ArrayList items = new WatchFileStore(getWatchFile()).readFromFileToWacthItems();
		// "interval" must be an integer; any other text makes parseInt throw out of this method.
		int interval = Integer.parseInt(doGetProperties().getProperty("interval",
			String.valueOf(WatchItem.DEFAULT_INTERVAL)));
		for (int i = 0; i < items.size(); i++) {
			WatchItem item = (WatchItem) items.get(i);
			// IDs are not stored in the file; they are recomputed on every read.
			assignID(item);
			item.setInterval(interval);
		}
		return items;
	}

	/**
	 * Gives the item an ID made from its OID and agent, so it stays the same across reads.
	 */
	public static void assignID(WatchItem item) {
		String agent = item.getAgentProperties() == null ? "" : item.getAgentProperties().getIpAddress()
			+ ":" + item.getAgentProperties().getPort();
		// String.hashCode is the same in every run, so stored results keep matching their items.
		// Two items with the same OID and agent share one ID.
		item.setID((item.getOid() + "@" + agent).hashCode());
	}

	/**
	 * The monitor properties; empty when the file does not exist.
	 */
	public static Properties doGetProperties() {
		Properties properties = new Properties();
		File file = new File(getPropertiesFile());
		if (file.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				properties.load(in);
			} catch (IOException e) {
				Logger2.error(e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Logger2.error(e);
					}
				}
			}
		}
		return properties;
	}

	public static Properties getProperties() {
		return doGetProperties();
	}

	/**
	 * Stores each row of a watch result: watch ID, time, value and state.
	 */
	public static void doSaveResult(SnmpTableModel model) {
		// Holding DB_LOCK keeps doDeleteData from running between the rows of one save.
		synchronized (DB_LOCK) {
			Connection connection = Database.getConnection();
			if (connection == null) return;
			PreparedStatement statement = null;
			try {
				statement = connection.prepareStatement(
					"insert into pm_watch_data (watch_id_c, time_c, value_c, state_c) values (?,?,?,?)");
				for (int i = 0; i < model.getRowCount(); i++) {
					String value = model.getValue(i);
					statement.setInt(1, model.getItem(i).getID());
					statement.setLong(2, model.getTime(i));
					// value_c is varchar(1024), so a longer value is cut to its first 1024
					// characters rather than failing the insert.
					statement.setString(3, value != null && value.length() > 1024 ? value.substring(0, 1024) : value);
					statement.setString(4, model.getState(i));
					// One insert per row. An error stops at that row, and under JDBC's default
					// auto-commit the rows before it stay stored.
					statement.executeUpdate();
				}
			} catch (SQLException e) {
				Logger2.error("Saving watch results failed", e);
			} finally {
				Database.closeConnection(connection, statement, null);
			}
		}
	}

	/**
	 * Deletes the watch results older than the given time span in milliseconds; 0 deletes all.
	 */
	public static void doDeleteData(long retainTime) {
		synchronized (DB_LOCK) {
			Connection connection = Database.getConnection();
			if (connection == null) return;
			PreparedStatement statement = null;
			try {
				statement = connection.prepareStatement("delete from pm_watch_data where time_c <= ?");
				// A result exactly retainTime old is deleted too. For example, 7 days is 604800000
				// ms; 0 puts the cutoff at now.
				statement.setLong(1, System.currentTimeMillis() - retainTime);
				statement.executeUpdate();
			} catch (SQLException e) {
				Logger2.error("Deleting watch results failed", e);
			} finally {
				Database.closeConnection(connection, statement, null);
			}
		}
	}
}
