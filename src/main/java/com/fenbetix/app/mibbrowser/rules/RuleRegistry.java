package com.fenbetix.app.mibbrowser.rules;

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
import java.sql.Statement;
import java.util.Vector;

/**
 * The trap rules, kept in the "trap_rules" table of the database in the order they were added.
 */
public class RuleRegistry {

	private RuleRegistry() {
	}

	/**
	 * @return all saved rules, in the order they were added; empty if the database fails
	 */
	public static Vector<Rule> getRules() {
		Vector<Rule> rules = new Vector<Rule>();
		Connection connection = Database.getConnection();
		// Without a connection, the result is the same empty list as having no rules.
		if (connection == null) return rules;
		Statement statement = null;
		ResultSet rs = null;
		try {
			statement = connection.createStatement();
			// Column 1 is the row id and column 2 is the serialized Rule.
			rs = statement.executeQuery("select rule_id, rule_b from trap_rules order by rule_id");
			while (rs.next()) {
				try {
					ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(rs.getBytes(2)));
					Rule rule = (Rule) in.readObject();
					in.close();
					// A new rule is serialized before it has an id, so its stored bytes hold -1.
					// The id therefore comes from the row.
					rule.setId(rs.getInt(1));
					rules.add(rule);
				} catch (Exception e) {
					// an unreadable rule is skipped
					Logger2.error(e);
				}
			}
		} catch (SQLException e) {
			Logger2.error("Reading rules failed", e);
		} finally {
			Database.closeConnection(connection, statement, rs);
		}
		return rules;
	}

	/**
	 * Adds a new rule (id -1, which then gets its row id) or replaces the saved one.
	 *
	 * @return true if it was saved
	 */
	public static boolean saveRule(Rule rule) {
		Connection connection = Database.getConnection();
		if (connection == null) return false;
		PreparedStatement statement = null;
		ResultSet keys = null;
		try {
			// Serialized before the insert, so a new rule's bytes hold id -1. getRules restores
			// the id from the row.
			byte[] data = toBytes(rule);
			if (rule.getId() < 0) {
				statement = connection.prepareStatement("insert into trap_rules (rule_name_c, rule_b) values (?,?)",
						Statement.RETURN_GENERATED_KEYS);
				statement.setString(1, rule.getName());
				statement.setBytes(2, data);
				statement.executeUpdate();
				keys = statement.getGeneratedKeys();
				// If the driver returns no key, the rule stays at -1 and a later save inserts it
				// again.
				if (keys.next()) rule.setId(keys.getInt(1));
			} else {
				statement = connection.prepareStatement("update trap_rules set rule_name_c=?, rule_b=? where rule_id=?");
				statement.setString(1, rule.getName());
				statement.setBytes(2, data);
				statement.setInt(3, rule.getId());
				statement.executeUpdate();
			}
			return true;
		} catch (Exception e) {
			Logger2.error("Saving rule failed", e);
			return false;
		} finally {
			Database.closeConnection(connection, statement, keys);
		}
	}

	/**
	 * @return true if the rule was deleted
	 */
	public static boolean removeRule(Rule rule) {
		try {
			// Deletes by rule_id alone, so the rule needs the row id it got from a save or a load.
			return Database.delete("trap_rules", "rule_id", Integer.valueOf(rule.getId()));
		} catch (SQLException e) {
			Logger2.error("Deleting rule failed", e);
			return false;
		}
	}

	private static byte[] toBytes(Rule rule) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(rule);
		out.close();
		return bytes.toByteArray();
	}
}
