package com.fenbetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.Oid;

/**
 * Parsing itself constructs TokenReader and SyntaxType, which hold evaluation checks, so these
 * tests cover the node model on a tree built by hand and the paths that end before parsing.
 */
public class MibModelTest {

	private static MibNode node(MibNode parent, String name, long subId, int type, String syntax) {
		MibNode n = new MibNode(name);
		n._subId = subId;
		n._nodeType = type;
		n._syntaxType = syntax;
		n.setOID(parent.getOID() + "." + subId);
		parent.insertChild(n);
		return n;
	}

	@Test
	public void tableShapeIndexAndRowStatusFollowTheTree() {
		MibRootNode root = new MibRootNode("TEST-MIB");
		MibNode iso = node(root, "iso", 1, MibNode.TYPE_OID, null);
		MibNode table = node(iso, "xTable", 2, MibNode.TYPE_OBJECT, "SEQUENCE OF XEntry");
		MibNode count = node(iso, "xCount", 1, MibNode.TYPE_OBJECT, "Counter32");
		MibNode entry = node(table, "xEntry", 1, MibNode.TYPE_OBJECT, "XEntry");
		entry._indice = new String[] { "xIndex" };
		MibNode index = node(entry, "xIndex", 1, MibNode.TYPE_OBJECT, "Integer32");
		MibNode status = node(entry, "xStatus", 3, MibNode.TYPE_OBJECT, "RowStatus");
		MibNode descr = node(entry, "xDescr", 2, MibNode.TYPE_OBJECT, "DisplayString");

		assertTrue(table.isTableNode() && entry.isTableEntryNode() && descr.isTableColumnNode());
		assertTrue(count.isScalarNode());
		assertFalse(entry.isScalarNode() || iso.isScalarNode());
		assertTrue(index.isIndexNode());
		assertFalse(descr.isIndexNode());
		assertEquals(".1.2.1.3", table.getRowStatusOID().toString());
		assertSame(descr, entry.getChildNode(1));
		assertEquals("iso.xTable.xEntry.xDescr", descr.getFullName());
		assertSame(status, root.searchByOID(new Oid(".1.2.1.3")));
		assertSame(descr, root.searchIgnoreCase("XDESCR"));

		final List names = new ArrayList();
		BrowserNode.traverse(count, new NodeHandler() {
			public void handleNode(BrowserNode n) {
				names.add(n.getName());
			}
		});
		assertEquals("[xCount, xTable, xEntry, xIndex, xDescr, xStatus]", names.toString());
	}

	@Test
	public void charsetFollowsTheByteOrderMarkThenUtf8Validity() throws Exception {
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
