package com.fenbetix.app.mibbrowser.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenbetix.app.mibbrowser.TrapEvent;
import com.fenbetix.app.mibbrowser.db.Database;
import com.fenbetix.app.mibbrowser.rules.Rule;
import com.fenbetix.app.mibbrowser.rules.RuleRegistry;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The embedded Derby database, kept under a temporary user home.
 */
public class TrapDatabaseTest {
	/**
	 * Holds the original user.home so it can be restored after the class.
	 */
	private static String _userHome;

	@BeforeClass
	public static void useTempHome() throws Exception {
		_userHome = System.getProperty("user.home");
		// user.home is redirected before any test runs, so the database files go into this
		// temporary folder.
		File home = Files.createTempDirectory("trapdb").toFile();
		home.deleteOnExit();
		System.setProperty("user.home", home.getPath());
	}

	@AfterClass
	public static void dropDatabase() {
		// The database files are removed before the real home is restored.
		Database.deleteDBFile();
		System.setProperty("user.home", _userHome);
	}

	/**
	 * Builds a trap with the fields the database stores: time, source address, severity and a
	 * description.
	 */
	private static TrapEvent trap(long time, String ip, int severity) {
		TrapEvent event = new TrapEvent(null);
		event.setTime(time);
		event.setIpAddress(ip);
		event.setSeverity(severity);
		event.setDescription("link of " + ip);
		return event;
	}

	/**
	 * Both tests share one database, so each one counts only the records it adds itself.
	 */
	@Test
	public void savedTrapsAreReadAndDeletedByTimeRange() {
		assertTrue(TrapDatabase.saveOneRecord(trap(1000L, "10.0.0.1", 5)));
		assertTrue(TrapDatabase.saveOneRecord(trap(5000L, "10.0.0.2", 20)));

		// The window 4000 to 6000 holds only the trap saved at time 5000.
		List<TrapEvent> events = TrapDatabase.getRecords(4000L, 6000L);
		assertEquals(1, events.size());
		TrapEvent read = events.get(0);
		assertEquals("10.0.0.2", read.getIpAddress());
		assertEquals(5000L, read.getTime());
		assertEquals(20, read.getSeverity());
		assertEquals("link of 10.0.0.2", read.getDescription());
		// The trap id is assigned when the record is saved and comes back when it is read.
		assertTrue(read.getTrapId() > 0);

		// deleteRecords returns how many rows it removed: only the trap at 1000 lies in 0 to 2000.
		assertEquals(1, TrapDatabase.deleteRecords(0L, 2000L));
		assertEquals(0, TrapDatabase.getRecords(0L, 2000L).size());
		assertEquals(1, TrapDatabase.getRecords(0L, 6000L).size());
	}

	@Test
	public void rulesAreAddedUpdatedAndRemoved() {
		Rule rule = new Rule();
		rule.setName("linkDown");
		assertTrue(RuleRegistry.saveRule(rule));
		// Saving a new rule gives it an id; the second save has that id and updates the rule
		// instead of adding another.
		assertTrue(rule.getId() > 0);
		rule.setName("linkDown on core");
		RuleRegistry.saveRule(rule);

		List<Rule> rules = RuleRegistry.getRules();
		assertEquals(1, rules.size());
		assertEquals("linkDown on core", rules.get(0).getName());

		assertTrue(RuleRegistry.removeRule(rules.get(0)));
		assertEquals(0, RuleRegistry.getRules().size());
	}
}
