package com.fenbetix.app.mibbrowser.database;

import com.fenbetix.app.mibbrowser.TrapEvent;
import com.fenbetix.app.mibbrowser.db.Database;
import com.fenbetix.util.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Historical traps in the "traps" table: receive time, source, severity, rule description and
 * the serialized trap event.
 */
public class TrapDatabase {

	private TrapDatabase() {
	}

	/**
	 * Stores one received trap.
	 *
	 * @return true if it was saved
	 */
	public static boolean saveOneRecord(TrapEvent event) {
		// Each call opens its own connection and the finally block closes it; with no database the
		// trap is not stored and false is returned.
		Connection connection = Database.getConnection();
		if (connection == null) return false;
		PreparedStatement statement = null;
		try {
			statement = connection.prepareStatement(
				"insert into traps (time_c, ip_c, severity_c, description_c, trap_b) values (?,?,?,?,?)");
			statement.setLong(1, event.getTime());
			statement.setString(2, event.getIpAddress());
			statement.setInt(3, event.getSeverity());
			statement.setString(4, event.getDescription());
			// The whole event goes into trap_b; the plain columns are filled from the same event
			// so rows can be selected by time without deserializing.
			statement.setBytes(5, toBytes(event));
			statement.executeUpdate();
			return true;
		} catch (Exception e) {
			Logger2.error("Saving trap failed", e);
			return false;
		} finally {
			Database.closeConnection(connection, statement, null);
		}
	}

	/**
	 * Reads the traps received from 'from' to 'to' (epoch ms, both included), oldest first. Each
	 * event gets its row id as trap id.
	 */
	public static List<TrapEvent> getRecords(long from, long to) {
		List<TrapEvent> events = new ArrayList<TrapEvent>();
		Connection connection = Database.getConnection();
		if (connection == null) return events;
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			statement = connection.prepareStatement(
				"select trap_id, trap_b from traps where time_c >= ? and time_c <= ? order by time_c, trap_id");
			statement.setLong(1, from);
			statement.setLong(2, to);
			rs = statement.executeQuery();
			while (rs.next()) {
				// The inner catch skips a blob that no longer deserializes, so the rest of the
				// range is still returned.
				try {
					TrapEvent event = fromBytes(rs.getBytes(2));
					// The row id replaces whatever trap id was serialized with the event.
					event.setTrapId(rs.getInt(1));
					events.add(event);
				} catch (Exception e) {
					// an unreadable row is skipped
					Logger2.error(e);
				}
			}
		} catch (SQLException e) {
			Logger2.error("Reading traps failed", e);
		} finally {
			Database.closeConnection(connection, statement, rs);
		}
		// After a read error the traps read so far are returned; with no connection the list is
		// empty.
		return events;
	}

	/**
	 * Deletes the traps received from 'from' to 'to' (epoch ms, both included).
	 *
	 * @return the number of deleted traps, -1 on a database error
	 */
	public static int deleteRecords(long from, long to) {
		Connection connection = Database.getConnection();
		if (connection == null) return -1;
		PreparedStatement statement = null;
		try {
			statement = connection.prepareStatement("delete from traps where time_c >= ? and time_c <= ?");
			statement.setLong(1, from);
			statement.setLong(2, to);
			return statement.executeUpdate();
		} catch (SQLException e) {
			Logger2.error("Deleting traps failed", e);
			return -1;
		} finally {
			Database.closeConnection(connection, statement, null);
		}
	}

	/**
	 * Java serialization, so TrapEvent must be Serializable; otherwise writeObject throws and
	 * saveOneRecord returns false.
	 */
	private static byte[] toBytes(TrapEvent event) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(event);
		out.close();
		return bytes.toByteArray();
	}

	private static TrapEvent fromBytes(byte[] data) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		try {
			return (TrapEvent) in.readObject();
		} finally {
			in.close();
		}
	}
}
