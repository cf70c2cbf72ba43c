/*
 * Drives a TL1 SessionHandler through a refused command, a bad and a good login, a command
 * answered from a data file, an unknown command and logout. It checks the DENY codes and that each
 * response echoes the request's tag.
 */
package com.fenbetix.server.tl1.session;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class SessionHandlerTest {

	@Test
	public void answersCommandsFromTheDataFileOnceLoggedIn() throws Exception {
		File f = File.createTempFile("tl1data", ".txt");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		// The data file holds one canned response: a header line, an M line with the command and
		// status, a body line and a terminating semicolon.
		w.write("   NE1 25-06-05 10:11:12\nM  RTRV-EQPT COMPLD\n   \"SLOT-1:PST=IS-NR\"\n;\n");
		w.close();
		// The second element of the init array is the data file path, and the other elements are
		// null.
		SessionHandler h = new SessionHandler(null, new Object[] {null, f.getPath(), null, null});
		UserCredentials admin = new UserCredentials();
		admin._name = "admin";
		admin._password = "secret";
		// Users are keyed by upper-case name, so the login as Admin below matches this entry.
		h._users.put("ADMIN", admin);

		assertTrue(h.respond("RTRV-EQPT", null, "1", null).contains("M  1 DENY\r\n   PLNA\r\n;"));
		assertTrue(h.respond("ACT-USER", "admin", "2", "wrong").contains("M  2 DENY\r\n   PIUI\r\n;"));
		assertTrue(h.respond("ACT-USER", "Admin", "3", "secret").contains("   NE1 "));
		String r = h.respond("rtrv-eqpt", "SLOT-1", "4", null);
		// The lower-case command still matches. The response replaces the file's command name in
		// the M line with the tag 4 and ends its lines with CRLF.
		assertTrue(r.startsWith("\r\n\n   NE1 ") && r.endsWith("M  4 COMPLD\r\n   \"SLOT-1:PST=IS-NR\"\r\n;"));
		assertTrue(h.respond("RTRV-ALM-ALL", null, "5", null).contains("M  5 DENY\r\n   IICM\r\n;"));
		assertTrue(h.respond("CANC-USER", "admin", "6", null).contains("M  6 COMPLD"));
		assertTrue(h.respond("RTRV-EQPT", null, "7", null).contains("M  7 DENY"));
	}
}
