/*
 * Tests how SnmpAgentCore answers MIB objects through JMX. A MibGroupNode tree is built by hand,
 * each node gets a node name and an MBean object name, and the matching MBean is registered in a
 * fresh MBeanServer. nextMBeanInstance walks the tree to the next instance OID. getMBeanValue and
 * setMBeanValue reach the accessor named after the node, and for a table column they pass the row
 * picked by the instance's index suffix.
 */
package com.fenbetix.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.Test;

/**
 * The agent answers an object whose tree node names an MBean through the MBeanServer.
 */
public class MBeanDispatchTest {

	/**
	 * A standard MBean interface. Its attribute SysObjectID matches the node name set on the
	 * scalar node below.
	 */
	public interface SysGroupMBean {
		Oid getSysObjectID();
	}

	public static class SysGroup implements SysGroupMBean {
		public Oid getSysObjectID() {
			return new Oid(".1.3.6.1.4.1.9999");
		}
	}

	/**
	 * The cell accessors take the row as an argument, so JMX sees them as operations rather than
	 * attributes.
	 */
	public interface ThingTableMBean extends SnmpTableModel {
		Oid getThingType(AbstractTableRow row);

		void setThingType(AbstractTableRow row, Oid value);
	}

	/** A table as a generated agent has it: bound to its table node, making its own rows. */
	public static class ThingTable extends EntryKey implements ThingTableMBean {
		public ThingTable(MibGroupNode root, String oid) {
			super(root, oid);
		}

		public AbstractTableRow newEntryInstance() {
			return new ThingEntry(this);
		}

		public Oid getThingType(AbstractTableRow row) {
			return ((ThingEntry) row).type;
		}

		public void setThingType(AbstractTableRow row, Oid value) {
			((ThingEntry) row).type = value;
		}
	}

	/**
	 * A row whose only column value is type. set casts whatever value it is given to Oid.
	 */
	static class ThingEntry extends AbstractTableRow {
		Oid type;

		ThingEntry(EntryKey table) {
			super(table);
		}

		public String getIndexSuffix() {
			return _suffix;
		}

		public void set(int index, SnmpVariable value) {
			type = (Oid) value;
		}
	}

	/**
	 * A column's instances, one per row of the table, are read and written through the MBean
	 * named on the table node (a generated tree names no MBean on its columns).
	 */
	@Test
	public void tableCellsGoThroughTheTableMBean() throws Exception {
		MibGroupNode root = new MibGroupNode("");
		MibGroupNode table = (MibGroupNode) root.addChild(".1.3.6.1.4.1.9999.1").addChild(".1.3.6.1.4.1.9999.1.2");
		// The table node carries the MBean name, and the column carries only its own name,
		// ThingType, which matches the accessors getThingType and setThingType.
		table.setMibNodeName("ThingTable");
		table.setObjectName("test:name=ThingTable,noPdu=true");
		table.setTableNode(true);
		MibGroupNode column = (MibGroupNode) table.addChild(".1.3.6.1.4.1.9999.1.2.1").addChild(".1.3.6.1.4.1.9999.1.2.1.2");
		column.setMibNodeName("ThingType");
		column.setTableColumnNode(true);
		column.setRealSyntaxType(0);
		column.setAccess(MibNode.ACCESS_READ_CREATE);
		ThingTable things = new ThingTable(root, ".1.3.6.1.4.1.9999.1.2");
		MBeanServer server = MBeanServerFactory.newMBeanServer();
		server.registerMBean(things, new ObjectName("test:name=ThingTable,noPdu=true"));
		AbstractTableRow row = things.newEntryInstance();
		// The row gets index suffix .7, so its cell is the column OID followed by 7.
		things.addRow(row, ".7");
		things.setThingType(row, new Oid(".1.1"));

		Oid cell = new Oid(".1.3.6.1.4.1.9999.1.2.1.2.7");
		// The first instance after the table's parent OID is that single cell.
		assertEquals(cell, SnmpAgentCore.nextMBeanInstance(root, new Oid(".1.3.6.1.4.1.9999.1")));
		assertEquals(new Oid(".1.1"), SnmpAgentCore.getMBeanValue(server, column, cell, null));
		// A set on the existing row returns 0 and the new value reads back. On suffix 8, where
		// there is no row, the set returns -1.
		assertEquals(0, SnmpAgentCore.setMBeanValue(server, false, column, cell, new Oid(".2.2"), null, false));
		assertEquals(new Oid(".2.2"), SnmpAgentCore.getMBeanValue(server, column, cell, null));
		assertEquals(-1, SnmpAgentCore.setMBeanValue(server, false, column, new Oid(".1.3.6.1.4.1.9999.1.2.1.2.8"),
				new Oid(".2.2"), null, false));
	}

	/** A scalar's instance is read from the attribute named after its node (object name with noPdu=true). */
	@Test
	public void scalarInstanceReadsTheMBeanAttribute() throws Exception {
		MBeanServer server = MBeanServerFactory.newMBeanServer();
		// The scalar node below refers to this MBean by the same ObjectName, key properties
		// included.
		server.registerMBean(new SysGroup(), new ObjectName("test:name=SysGroup,noPdu=true"));
		MibGroupNode root = new MibGroupNode("");
		MibGroupNode node = (MibGroupNode) root.addChild(".1.3.6.1.2.1.1").addChild(".1.3.6.1.2.1.1.2");
		node.setMibNodeName("SysObjectID");
		node.setScalarNode(true);
		node.setRealSyntaxType(0);
		node.setAccess(MibNode.ACCESS_READ_ONLY);
		node.setObjectName("test:name=SysGroup,noPdu=true");

		Oid instance = new Oid(".1.3.6.1.2.1.1.2.0");
		// A scalar has one instance, its node OID with .0 appended. Nothing follows it, and
		// reading .1 instead of .0 gives null.
		assertEquals(instance, SnmpAgentCore.nextMBeanInstance(root, new Oid(".1.3.6.1.2.1.1")));
		assertNull(SnmpAgentCore.nextMBeanInstance(root, instance));
		assertEquals(new Oid(".1.3.6.1.4.1.9999"), SnmpAgentCore.getMBeanValue(server, node, instance, null));
		assertNull(SnmpAgentCore.getMBeanValue(server, node, new Oid(".1.3.6.1.2.1.1.2.1"), null));
	}
}
