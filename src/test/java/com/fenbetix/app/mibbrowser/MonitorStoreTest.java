package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenbetix.app.mibbrowser.db.Database;
import com.fenbetix.util.AgentProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Expressions and polls stored in the embedded database, kept under a temporary user home.
 */
public class MonitorStoreTest {
	/**
	 * The real user.home, kept so it can be put back after the class.
	 */
	private static String _userHome;

	@BeforeClass
	public static void useTempHome() throws Exception {
		_userHome = System.getProperty("user.home");
		File home = Files.createTempDirectory("monitordb").toFile();
		home.deleteOnExit();
		// The embedded database is kept under user.home, so a fresh temporary directory keeps this
		// data away from the real home.
		System.setProperty("user.home", home.getPath());
	}

	@AfterClass
	public static void dropDatabase() {
		// The database file is deleted and the cached expressions and polls are cleared, so
		// nothing carries over, and then user.home is put back.
		Database.deleteDBFile();
		MonitorRegistry.resetExpressions();
		MonitorRegistry.resetPolls();
		System.setProperty("user.home", _userHome);
	}

	@Test
	public void savedExpressionLoadsBack() {
		Vector vars = new Vector();
		// Each variable row holds a name, an OID prefix and a flag.
		vars.add(new Vector(Arrays.asList(new Object[] {"in", ".1.3.6.1.2.1.2.2.1.10.", Boolean.TRUE})));
		assertNotNull(ExpressionDialog.saveExpression("inBits", "in * 8", "bits received", vars));

		// Clearing the cache means the lookup below has to come from what was stored.
		MonitorRegistry.resetExpressions();
		Expression back = MonitorRegistry.getExpressionByOID("ifInOctets.3@inBits");
		assertEquals("in * 8", back.getExpression());
		assertEquals("bits received", back.getDescription());
		assertEquals("in", back.getVar(0).getVarName());
		assertEquals(".1.3.6.1.2.1.2.2.1.10.", back.getVar(0).getOidName());
	}

	@Test
	public void savedPollLoadsBackAndIsReplacedByName() {
		ArrayList<AgentProperties> agents = new ArrayList<AgentProperties>();
		agents.add(new AgentProperties("127.0.0.1", 1161, "public"));
		// A poll named interfaces, polling one agent every 30, with one variable.
		PollGroup poll = new PollGroup("interfaces", 30, agents);
		poll.addVar(new PollVariable("descr", ".1.3.6.1.2.1.2.2.1.2", 1));
		assertTrue(PollDialog.doSavePoll(poll));

		List<PollGroup> polls = MonitorRegistry.getPolls();
		assertEquals(1, polls.size());
		PollGroup back = polls.get(0);
		assertEquals(30, back.getInterval());
		assertEquals("127.0.0.1", back.getAgents().get(0).getIpAddress());
		assertEquals(1161, back.getAgents().get(0).getPort());
		assertEquals(".1.3.6.1.2.1.2.2.1.2", back.getVars().get(0).oid);
		assertEquals(1, back.getVars().get(0).op);

		// Saving a poll under the same name replaces the stored one instead of adding a second:
		// the count stays 1, the interval becomes 60 and the variable list is the new, empty one.
		assertTrue(PollDialog.doSavePoll(new PollGroup("interfaces", 60, agents)));
		polls = MonitorRegistry.getPolls();
		assertEquals(1, polls.size());
		assertEquals(60, polls.get(0).getInterval());
		assertTrue(polls.get(0).getVars().isEmpty());
	}
}
