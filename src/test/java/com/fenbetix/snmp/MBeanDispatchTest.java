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

	public interface SysGroupMBean {
		Oid getSysObjectID();
	}

	public static class SysGroup implements SysGroupMBean {
		public Oid getSysObjectID() {
			return new Oid(".1.3.6.1.4.1.9999");
		}
	}

	/** A scalar's instance is read from the attribute named after its node (object name with noPdu=true). */
	@Test
	public void scalarInstanceReadsTheMBeanAttribute() throws Exception {
		MBeanServer server = MBeanServerFactory.newMBeanServer();
		server.registerMBean(new SysGroup(), new ObjectName("test:name=SysGroup,noPdu=true"));
		MibGroupNode root = new MibGroupNode("");
		MibGroupNode node = (MibGroupNode) root.addChild(".1.3.6.1.2.1.1").addChild(".1.3.6.1.2.1.1.2");
		node.setMibNodeName("SysObjectID");
		node.setScalarNode(true);
		node.setRealSyntaxType(0);
		node.setAccess(MibNode.ACCESS_READ_ONLY);
		node.setObjectName("test:name=SysGroup,noPdu=true");

		Oid instance = new Oid(".1.3.6.1.2.1.1.2.0");
		assertEquals(instance, SnmpAgentCore.nextMBeanInstance(root, new Oid(".1.3.6.1.2.1.1")));
		assertNull(SnmpAgentCore.nextMBeanInstance(root, instance));
		assertEquals(new Oid(".1.3.6.1.4.1.9999"), SnmpAgentCore.getMBeanValue(server, node, instance, null));
		assertNull(SnmpAgentCore.getMBeanValue(server, node, new Oid(".1.3.6.1.2.1.1.2.1"), null));
	}
}
