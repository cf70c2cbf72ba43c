/*
 * Builds a link tree from switch-port-to-MAC links and checks the grouping and the row values.
 * Links that share a bridge base port go under one PortLinkGroup node, and a port with a single
 * link stays a leaf child of the root. SwitchPortRowModel then gives each tree node its cell
 * values.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SwitchPortModelTest {

	/**
	 * Makes one link whose source is the switch's base port with its interface description and
	 * speed, and whose target is a forwarding-table MAC address.
	 */
	private static IfEntry link(String basePort, String descr, String speed, String mac) {
		InterfaceInfo intf = new InterfaceInfo();
		intf.setIfDescr(descr);
		intf.setIfSpeed(speed);
		BasePortInfo source = new BasePortInfo();
		source.setDot1dBasePort(basePort);
		source.setNetworkInterface(intf);
		FdbEntry target = new FdbEntry();
		target.setDot1dTpFdbAddress(mac);
		IfEntry entry = new IfEntry();
		entry.setSource(source);
		entry.setTarget(target);
		return entry;
	}

	@Test
	public void portsSharedByLinksBecomeOneGroupRow() {
		List links = new ArrayList();
		links.add(link("1", "Gi0/1", "1000000000", "00-00-00-00-00-01"));
		links.add(link("1", "Gi0/1", "1000000000", "00-00-00-00-00-02"));
		links.add(link("2", "Gi0/2", "100000000", "00-00-00-00-00-03"));
		// Two links on port 1 and one on port 2 give the root two children: a group holding two
		// links, then the lone link.
		LinkTreeModel model = new LinkTreeModel(links);

		Object root = model.getRoot();
		assertEquals(2, model.getChildCount(root));
		Object group = model.getChild(root, 0);
		assertTrue(group instanceof PortLinkGroup);
		assertEquals(2, model.getChildCount(group));

		SwitchPortRowModel rows = new SwitchPortRowModel();
		// Column 1 is the interface speed in Mbps: 1000000000 bps / 1000000 = "1000".
		assertEquals("1000", rows.getValueFor(group, 1)); // ifSpeed in Mbps
		assertNull(rows.getValueFor(group, 4)); // a group has no single connected MAC
		// The port-2 node is a single link, so column 4 shows its MAC address.
		assertEquals("00-00-00-00-00-03", rows.getValueFor(model.getChild(root, 1), 4));
	}
}
