/*
 * Checks that bookmarks saved through BookmarkStore survive a save and reload of the configuration
 * file, operation flag included, and that removal by name drops one entry. The config properties
 * point at a temporary folder. The file is reset and loaded, three bookmarks are saved, the config
 * is written and reloaded, and the list is read back through fresh stores.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbetix.util.MibBrowserUtil;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BookmarkStoreTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Bookmark bookmark(String name, String oid, String operation) {
		Bookmark b = new Bookmark();
		b.setBookmarkName(name);
		b.setBookmarkOID(oid);
		// Only a non-null operation marks the bookmark as an operation; plain bookmarks leave the
		// flag unset.
		if (operation != null) {
			b.setIsOperation(true);
			b.setOperation(operation);
		}
		return b;
	}

	@Test
	public void bookmarksComeBackFromTheSavedConfig() throws Exception {
		File dir = tmp.newFolder("config");
		System.setProperty("mibbrowser.config", dir.getPath());
		// No agents: saving one writes its engine ID through a checked class.
		System.setProperty("agent.conf", new File(dir, "no-agents.xml").getPath());
		MibBrowserUtil.resetConfigFile(dir.getPath(), "mibbrowser.xml", true);
		File file = new File(dir, "mibbrowser.xml");
		MainFrame.loadConfig(file);

		BookmarkStore store = new BookmarkStore();
		store.saveBookmarks(bookmark("sysDescr", ".1.3.6.1.2.1.1.1.0", null));
		store.saveBookmarks(bookmark("ifTable", ".1.3.6.1.2.1.2.2", AddressComboHolder.WALK));
		// This bookmark reuses the first one's name with another OID, so the removal check below
		// can tell which of the two is dropped.
		store.saveBookmarks(bookmark("sysDescr", ".1.3.6.1.2.1.1.1", null));
		MainFrame.getConfig().save(false);

		MainFrame.loadConfig(file);
		List marks = new BookmarkStore().getBookmarks();
		// All three come back in the order saved, duplicate name included.
		assertEquals(3, marks.size());
		Bookmark plain = (Bookmark) marks.get(0);
		assertEquals(".1.3.6.1.2.1.1.1.0", plain.getBookmarkOID());
		// a blank operation attribute is no operation
		assertFalse(plain.getIsOperation());
		Bookmark op = (Bookmark) marks.get(1);
		assertEquals("ifTable", op.getBookmarkName());
		assertTrue(op.getIsOperation());
		assertEquals(AddressComboHolder.WALK, op.getOperation());

		// removal matches the name and takes only the first bookmark of that name
		new BookmarkStore().removeBookmarks(plain);
		marks = new BookmarkStore().getBookmarks();
		assertEquals(2, marks.size());
		assertEquals(".1.3.6.1.2.1.1.1", ((Bookmark) marks.get(1)).getBookmarkOID());
	}
}
