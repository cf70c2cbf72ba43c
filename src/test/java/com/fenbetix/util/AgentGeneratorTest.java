/*
 * Builds a small MIB tree in memory and runs the SNMP agent generator and OidTreeWriter over it
 * into temporary folders. It checks the generated file names and some generated lines, then
 * compiles the sources with the system Java compiler against the test class path. The tree has a
 * scalar group under an enterprise node and, optionally, a table whose entry has an index column
 * and a RowStatus column.
 */
package com.fenbetix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenbetix.codegen.OidTreeWriter;
import com.fenbetix.codegen.SnmpAgentGenerator;
import com.fenbetix.snmp.MibGroupNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The agent generator on a small MIB tree built by hand (parsing a MIB file builds checked
 * classes).
 */
public class AgentGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates a child node, appends it to parent and takes the sub-identifier from the last dotted
	 * part of oid. Only nodes given a syntax become object nodes with an access mode and a real
	 * syntax type, and the rest stay plain branches.
	 */
	private static MibNode node(MibNode parent, String name, String oid, String syntax, String access, int realType) {
		MibNode n = new MibNode(name, parent);
		parent.appendChild(n);
		n._subId = Long.parseLong(oid.substring(oid.lastIndexOf('.') + 1));
		n.setOID(oid);
		if (syntax != null) {
			n._nodeType = MibNode.TYPE_OBJECT;
			n._syntaxType = syntax;
			n._access = access;
			n._realSyntaxType = realType;
		}
		return n;
	}

	/** A MIB with the scalar group testObjects and the table testTable (with a RowStatus column). */
	private static MibParser testMib(boolean withTable) {
		MibParser mib = new MibParser("TEST-MIB", true);
		mib._root = new MibRootNode("TEST-MIB");
		MibNode test = node(mib._root, "test", ".1.3.6.1.4.1.9999", null, null, -1);
		MibNode group = node(test, "testObjects", ".1.3.6.1.4.1.9999.1", null, null, -1);
		node(group, "testName", ".1.3.6.1.4.1.9999.1.1", "DisplayString", "read-write", 9);
		if (withTable) {
			MibNode table = node(test, "testTable", ".1.3.6.1.4.1.9999.2", "SEQUENCE OF TestEntry", "not-accessible", -1);
			MibNode entry = node(table, "testEntry", ".1.3.6.1.4.1.9999.2.1", "TestEntry", "not-accessible", -1);
			// The entry names its index column, which appears in the generated tree as setIndice.
			entry._indice = new String[] { "testIndex" };
			node(entry, "testIndex", ".1.3.6.1.4.1.9999.2.1.1", "INTEGER", "read-only", 2);
			node(entry, "testStatus", ".1.3.6.1.4.1.9999.2.1.2", "RowStatus", "read-create", 2);
		}
		return mib;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/** Compiles the Java sources of dir against the suite; fails with the compiler's messages. */
	private void compile(File dir) throws Exception {
		// Classes go to a fresh folder, and the class path is this JVM's, so the generated code
		// compiles against the suite's classes.
		List args = new ArrayList(Arrays.asList(new String[] { "-nowarn", "-d", tmp.newFolder().getPath(),
				"-cp", System.getProperty("java.class.path") }));
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().endsWith(".java"))
				args.add(files[i].getPath());
		}
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// Compiler messages go to err, which becomes the assertion message when the return code is
		// not 0.
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, err, (String[]) args.toArray(new String[0]));
		assertEquals(err.toString(), 0, rc);
	}

	// Table classes are left out: writing them builds NameValuePairs, which hold an evaluation check.
	@Test
	public void writesTheAgentSourcesOfAMib() throws Exception {
		File base = tmp.newFolder("agentgen");
		// start returns true, writes package gen.agent under base as gen/agent, and puts
		// config/SnmpAgent.xml beside it.
		assertTrue(new SnmpAgentGenerator(null, new HashSet()).start(testMib(false), base.getPath(), "gen.agent"));

		File dir = new File(base, "gen/agent");
		String[] files = dir.list();
		Arrays.sort(files);
		// The scalar group testObjects yields the class TestObjectsGroup and its MBean interface,
		// besides the fixed agent files.
		assertEquals(Arrays.asList("Agent.java", "AgentMib.java", "OIDTree.java", "README.txt",
				"TestObjectsGroup.java", "TestObjectsGroupMBean.java"), Arrays.asList(files));
		assertTrue(new File(base, "config/SnmpAgent.xml").isFile());
		String tree = read(new File(dir, "OIDTree.java"));
		assertTrue(tree, tree.contains(".addChild(\".1.3.6.1.4.1.9999.1.1\");"));
		assertTrue(tree, tree.contains("setObjectName(\"fenbeTix:name=TestObjectsGroup\")"));
		assertTrue(tree, tree.contains("public static final String TESTNAME = \".1.3.6.1.4.1.9999.1.1\""));
		compile(dir);
	}

	@Test
	public void writesATableOfTheOidTreeInItsOwnMethod() throws Exception {
		File dir = tmp.newFolder("oidtree");
		MibParser mib = testMib(true);
		// Node names are normalized on the MIB tree first. The copy into MibGroupNode is the tree
		// OidTreeWriter takes.
		MibNode.normalizeTreeNodeNames(mib.getRoot());
		MibGroupNode root = MibGroupNode.copyMibTreeNode(mib.getRoot());
		OidTreeWriter w = new OidTreeWriter(root, dir.getPath(), dir.getPath(), "gen", "OIDTree");
		w.start();
		// close runs before the file is read, so the whole output is on disk when it is checked.
		w.close();
		String tree = read(new File(dir, "OIDTree.java"));
		// The table gets its own method, addTestTable, which is called with the parent node
		// variable. The RowStatus OID, the index names and the column flags are set inside that
		// method.
		assertTrue(tree, tree.contains("= addTestTable((MibGroupNode) node_test_"));
		assertTrue(tree, tree.contains("private static MibGroupNode addTestTable(MibGroupNode parentNode)"));
		assertTrue(tree, tree.contains("setRowStatusOID( new Oid(\".1.3.6.1.4.1.9999.2.1.2\" ))"));
		assertTrue(tree, tree.contains("setIndice(new String[]{\"testIndex\"})"));
		assertTrue(tree, tree.contains(".setTableColumnNode(true)"));
		compile(dir);
	}
}
