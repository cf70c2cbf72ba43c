package com.fenbetix.app.mibbrowser.db;

import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * The embedded Derby database of the browser: historical traps, trap rules, expressions, polls
 * and watch results.
 * It lives in ~/.mibbrowser/db/mibbrowser; its tables are created on first use.
 */
public class Database {

	private static final String DB_NAME = "mibbrowser";

	/** Derby's SQL state when another JVM has already booted the database. */
	private static final String IN_USE_STATE = "XSDB6";

	/** Table name and its create statement; a missing table is created on first use. */
	private static final String[][] TABLES = {
		{"traps", "create table traps (trap_id int generated always as identity primary key, "
			+ "time_c bigint not null, ip_c varchar(64), severity_c int, description_c varchar(4000), trap_b blob)"},
		{"trap_rules", "create table trap_rules (rule_id int generated always as identity primary key, "
			+ "rule_name_c varchar(256), rule_b blob)"},
		{"pm_expression", "create table pm_expression (expression_name_c varchar(256) not null primary key, "
			+ "expression_c varchar(2048), description_c varchar(2048), unit_c varchar(64))"},
		{"pm_expression_vars", "create table pm_expression_vars (expression_name_c varchar(256) not null, "
			+ "var_name_c varchar(64), var_oid_c varchar(1024), delta_interval_c int)"},
		{"pm_poll", "create table pm_poll (poll_name_c varchar(256) not null primary key, "
			+ "interval_c int, agents_c varchar(4000))"},
		{"pm_poll_vars", "create table pm_poll_vars (poll_name_c varchar(256) not null, "
			+ "var_name_c varchar(64), var_oid_c varchar(1024), op_c varchar(16))"},
		{"pm_watch_data", "create table pm_watch_data (watch_id_c int not null, time_c bigint not null, "
			+ "value_c varchar(1024), state_c varchar(16))"}
	};

	/**
	 * True once this JVM has checked the tables, so later opens skip the metadata lookups.
	 * deleteDBFile resets it so a recreated database gets its tables again.
	 */
	private static boolean _schemaReady = false;

	private Database() {
	}

	/**
	 * The database directory, inside the user's own directory.
	 */
	static String getDBPath() {
		return MibBrowserUtil.getSpecificDirectory("db") + DB_NAME;
	}

	private static Connection openConnection() throws SQLException {
		// Derby writes its derby.log to its home; keep it beside the database
		if (System.getProperty("derby.system.home") == null) {
			System.setProperty("derby.system.home", MibBrowserUtil.getSpecificDirectory("db"));
		}
		Connection connection = DriverManager.getConnection("jdbc:derby:" + getDBPath() + ";create=true");
		// The class lock keeps two threads opening their first connections from both creating the
		// tables.
		synchronized (Database.class) {
			if (!_schemaReady) {
				createTables(connection);
				_schemaReady = true;
			}
		}
		return connection;
	}

	private static void createTables(Connection connection) throws SQLException {
		Statement statement = connection.createStatement();
		try {
			for (int i = 0; i < TABLES.length; i++) {
				// Derby stores unquoted identifiers in upper case, so the lookup needs the
				// upper-case name.
				ResultSet rs = connection.getMetaData().getTables(null, null, TABLES[i][0].toUpperCase(), null);
				boolean exists = rs.next();
				rs.close();
				if (!exists) {
					statement.executeUpdate(TABLES[i][1]);
				}
			}
			// This runs after the loop, so a table creation error still propagates and
			// _schemaReady stays false. Only the index's own X0Y32 is swallowed.
			statement.executeUpdate("create index traps_time_idx on traps (time_c)");
		} catch (SQLException e) {
			// X0Y32: the index exists already
			if (!"X0Y32".equals(e.getSQLState())) throw e;
		} finally {
			closeStatement(statement);
		}
	}

	/**
	 * Opens a connection to the database, creating it and its tables when missing.
	 *
	 * @return the connection, or null when the database cannot be opened (the error is logged)
	 */
	public static Connection getConnection() {
		try {
			// Every open failure becomes null here, including a database held by another process;
			// isDBInUse tells those apart.
			return openConnection();
		} catch (SQLException e) {
			Logger2.error("Can't open database " + getDBPath(), e);
			return null;
		}
	}

	public static void closeConnection(Connection connection) {
		if (connection == null) return;
		try {
			connection.close();
		} catch (SQLException e) {
			Logger2.error(e);
		}
	}

	/**
	 * Closes in reverse order of opening. Nulls are skipped, and a close error is only logged so
	 * the later closes still run.
	 */
	public static void closeConnection(Connection connection, Statement statement, ResultSet resultSet) {
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (SQLException e) {
				Logger2.error(e);
			}
		}
		closeStatement(statement);
		closeConnection(connection);
	}

	public static void closeStatement(Statement statement) {
		if (statement == null) return;
		try {
			statement.close();
		} catch (SQLException e) {
			Logger2.error(e);
		}
	}

	/**
	 * Deletes the rows of a table whose column equals the value.
	 *
	 * @return true if a row was deleted
	 */
	public static boolean delete(String table, String column, Object value) throws SQLException {
		// Unlike insert, a database error is thrown to the caller rather than returned as false.
		Connection connection = openConnection();
		PreparedStatement statement = null;
		try {
			statement = connection.prepareStatement("delete from " + table + " where " + column + "=?");
			statement.setObject(1, value);
			return statement.executeUpdate() > 0;
		} finally {
			closeConnection(connection, statement, null);
		}
	}

	/**
	 * Inserts one row; values are given in the order of the columns.
	 *
	 * @return true if the row was inserted, false on a database error (logged)
	 */
	public static boolean insert(String table, String[] columns, List values) {
		// For example, columns {"a","b"} give "insert into t (a,b) values (?,?)". values needs at
		// least columns.length entries, and extra ones are ignored.
		StringBuffer sql = new StringBuffer("insert into ").append(table).append(" (");
		StringBuffer marks = new StringBuffer();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				sql.append(',');
				marks.append(',');
			}
			sql.append(columns[i]);
			marks.append('?');
		}
		sql.append(") values (").append(marks).append(')');

		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = openConnection();
			statement = connection.prepareStatement(sql.toString());
			for (int i = 0; i < columns.length; i++) {
				statement.setObject(i + 1, values.get(i));
			}
			statement.executeUpdate();
			return true;
		} catch (SQLException e) {
			Logger2.error("Insert into " + table + " failed", e);
			return false;
		} finally {
			closeConnection(connection, statement, null);
		}
	}

	/**
	 * Tells whether another program (a second browser or the background server) holds the
	 * database; embedded Derby lets only one process open it.
	 */
	public static boolean isDBInUse() {
		try {
			// Opening and at once closing is the probe. Any SQL error other than the in-use state
			// counts as not in use.
			closeConnection(openConnection());
			return false;
		} catch (SQLException e) {
			return isInUseError(e);
		}
	}

	/**
	 * The in-use state may sit on the top exception, on a chained next exception or on a cause.
	 * Both chains are searched depth first.
	 */
	private static boolean isInUseError(Throwable t) {
		if (t == null) return false;
		if (t instanceof SQLException) {
			SQLException e = (SQLException) t;
			if (IN_USE_STATE.equals(e.getSQLState())) return true;
			if (isInUseError(e.getNextException())) return true;
		}
		return isInUseError(t.getCause());
	}

	/**
	 * Opens the database and reads every table.
	 *
	 * @return an error message when the database is unusable, null when it is fine
	 */
	public static String checkDB() {
		Connection connection = null;
		Statement statement = null;
		try {
			connection = openConnection();
			statement = connection.createStatement();
			for (int i = 0; i < TABLES.length; i++) {
				// Each count is closed unread; only whether every table can be queried matters.
				statement.executeQuery("select count(*) from " + TABLES[i][0]).close();
			}
			return null;
		} catch (SQLException e) {
			Logger2.error(e);
			return "Database error: " + e.getMessage();
		} finally {
			closeConnection(connection, statement, null);
		}
	}

	/**
	 * Shuts the database down and deletes its directory; the next use creates a new one.
	 */
	public static void deleteDBFile() {
		try {
			// The database is shut down before its directory is deleted, so Derby no longer holds
			// its files.
			DriverManager.getConnection("jdbc:derby:" + getDBPath() + ";shutdown=true");
		} catch (SQLException e) {
			// a shut-down database answers with SQL state 08006
		}
		synchronized (Database.class) {
			// Reset so the next open creates the tables in the new database.
			_schemaReady = false;
		}
		deleteAll(new File(getDBPath()));
	}

	/**
	 * Children are removed before their directory, because File.delete removes only empty
	 * directories. Failures are ignored.
	 */
	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteAll(children[i]);
			}
		}
		file.delete();
	}
}
