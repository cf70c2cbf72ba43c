/*
 * Builds a small module tree by hand and checks how MibNode classifies tables, entries, columns,
 * index columns and scalars. It also checks how names and OIDs resolve through the tree, and
 * through MibRegistry and SearchUtil once a parser is registered. It then checks MibParser's
 * charset guess from raw bytes and that loading an unknown module fails.
 */
package com.fenbetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.Oid;

/**
 * Parsing constructs TokenReader and SyntaxType, which hold evaluation checks, so these tests use
 * a module tree built by hand: iso(1) with xCount(1) and xTable(2) / xEntry(1) INDEX { xIndex } /
 * xIndex(1), xDescr(2), xStatus(3) RowStatus.
 */
public class MibModelTest {

	/**
	 * Sets the package-visible fields directly and builds the OID from the parent's OID, a dot and
	 * subId; the assertions expect .1 for iso and .1.2.1.2 for xDescr.
	 */
	private static MibNode node(MibNode parent, String name, long subId, int type, String syntax) {
		MibNode n = new MibNode(name);
		n._subId = subId;
		n._nodeType = type;
		n._syntaxType = syntax;
		n.setOID(parent.getOID() + "." + subId);
		parent.insertChild(n);
		return n;
	}

	private static MibRootNode module() {
		MibRootNode root = new MibRootNode("TEST-MIB");
		MibNode iso = node(root, "iso", 1, MibNode.TYPE_OID, null);
		MibNode table = node(iso, "xTable", 2, MibNode.TYPE_OBJECT, "SEQUENCE OF XEntry");
		// xCount is inserted after xTable, and xDescr after xStatus; the child index and traversal
		// order asserted below show that siblings end up sorted by subId.
		node(iso, "xCount", 1, MibNode.TYPE_OBJECT, "Counter32");
		MibNode entry = node(table, "xEntry", 1, MibNode.TYPE_OBJECT, "XEntry");
		// Naming xIndex here is what makes that column an index node.
		entry._indice = new String[] { "xIndex" };
		node(entry, "xIndex", 1, MibNode.TYPE_OBJECT, "Integer32");
		node(entry, "xStatus", 3, MibNode.TYPE_OBJECT, "RowStatus");
		node(entry, "xDescr", 2, MibNode.TYPE_OBJECT, "DisplayString");
		return root;
	}

	@Test
	public void tableShapeIndexAndRowStatusFollowTheTree() {
		MibRootNode root = module();
		MibNode table = root.searchIgnoreCase("XTABLE");
		MibNode entry = (MibNode) table.getFirstChild();
		// Index 1 is the second child by subId: xIndex(1), xDescr(2), xStatus(3).
		MibNode descr = (MibNode) entry.getChildNode(1);

		assertTrue(table.isTableNode() && entry.isTableEntryNode() && descr.isTableColumnNode());
		assertTrue(root.searchIgnoreCase("xCount").isScalarNode());
		assertFalse(entry.isScalarNode() || root.searchIgnoreCase("iso").isScalarNode());
		assertTrue(((MibNode) entry.getFirstChild()).isIndexNode());
		assertFalse(descr.isIndexNode());
		assertEquals("xDescr", descr.getName());
		// The row status OID is the OID of the entry's RowStatus column, xStatus at .1.2.1.3.
		assertEquals(".1.2.1.3", table.getRowStatusOID().toString());
		assertEquals("iso.xTable.xEntry.xDescr", descr.getFullName());
		assertSame(descr, root.searchByOID(new Oid(".1.2.1.2")));

		final List names = new ArrayList();
		// The traversal starts at xCount and goes on depth-first through the next sibling's
		// subtree; it never visits iso.
		BrowserNode.traverse(root.searchIgnoreCase("xCount"), new NodeHandler() {
			public void handleNode(BrowserNode n) {
				names.add(n.getName());
			}
		});
		assertEquals("[xCount, xTable, xEntry, xIndex, xDescr, xStatus]", names.toString());
	}

	@Test
	public void registryLooksNamesAndOidsUpBothWays() {
		MibParser parser = new MibParser("TEST-MIB.txt", true);
		parser._moduleName = "TEST-MIB";
		parser._root = module();
		parser._traps.add(new TrapDefinition("xTrap", "iso", 7, null, null, null));
		// Constructing SearchUtil with the parser makes its module visible to the static lookups;
		// the finally clause unloads it, so the lookup after it returns null.
		new SearchUtil(parser, null);
		try {
			// A scalar gets the .0 instance suffix when none is given.
			assertEquals(".1.1.0", MibRegistry.lookupOID("xCount.0").toString());
			assertEquals(".1.1.0", MibRegistry.lookupOID("iso.xCount").toString());
			assertEquals(".1.2.1.2.5", MibRegistry.lookupOID("xDescr.5", "TEST-MIB").toString());
			assertNull(MibRegistry.lookupOID("xDescr", "OTHER-MIB"));
			assertEquals("xDescr.5", MibRegistry.translateOID(".1.2.1.2.5", false));
			assertEquals("iso.xTable.xEntry.xDescr.5", MibRegistry.translateOID(".1.2.1.2.5", true));
			// A v1 trap is found by its enterprise OID, then 0, then its specific number: .1, .0,
			// .7.
			assertEquals("xTrap", SearchUtil.getSnmpV1TrapName(".1.0.7"));
			assertSame(parser.getRoot().searchIgnoreCase("xTable"), SearchUtil.lookupTableNode("xTable"));
			assertNull(SearchUtil.lookupTableNode("xEntry"));
		} finally {
			SearchUtil.unloadAllMibs();
		}
		assertNull(SearchUtil.lookupOID("xCount"));
	}

	@Test
	public void charsetFollowsTheByteOrderMarkThenUtf8Validity() throws Exception {
		// A byte order mark decides first. Without one, valid UTF-8 (ü as two bytes) gives UTF-8,
		// while the lone byte 0xFC is not valid UTF-8 and gives ISO-8859-1.
		assertEquals("UTF-16LE", MibParser.getCharset(new byte[] { (byte) 0xFF, (byte) 0xFE, 'A', 0 }));
		assertEquals("UTF-16BE", MibParser.getCharset(new byte[] { (byte) 0xFE, (byte) 0xFF, 0, 'A' }));
		assertEquals("UTF-8", MibParser.getCharset("J\u00fcrgen".getBytes("UTF-8")));
		assertEquals("ISO-8859-1", MibParser.getCharset("J\u00fcrgen".getBytes("ISO-8859-1")));
	}

	@Test(expected = FileNotFoundException.class)
	public void aMibThatIsNeitherFileNorKnownModuleFails() throws Exception {
		MibRegistry.loadMib("/nonexistent/NO-SUCH-MIB");
	}
}
