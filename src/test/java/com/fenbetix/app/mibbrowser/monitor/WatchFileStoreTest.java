/*
 * Writes two watches to a temporary file, reads them back in order, then removes them by OID alone
 * and by OID with agent.
 */
package com.fenbetix.app.mibbrowser.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenbetix.util.AgentProperties;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

public class WatchFileStoreTest {

	@Test
	public void watchesAreWrittenReadBackAndRemoved() throws Exception {
		File file = File.createTempFile("watch", ".xml");
		// Deleted so the store starts with no file; deleteOnExit removes what it writes.
		file.delete();
		file.deleteOnExit();
		WatchFileStore store = new WatchFileStore(file.getPath());
		for (int i = 1; i <= 2; i++) {
			WatchItem item = new WatchItem();
			item.setOid(".1.3.6.1.2.1.2.2.1.10." + i);
			item.setOperation(WatchItem.OPERATION_GETNEXT);
			item.setCondition(WatchItem.CONDITION_GREATER);
			item.setThreshold("1000");
			item.setAgentProperties(new AgentProperties("127.0.0.1", 1161, "private"));
			assertTrue(store.writeFromWatchItemToFile(item));
		}

		ArrayList items = store.readFromFileToWacthItems();
		assertEquals(2, items.size());
		// Index 1 is the second item written, so read order follows write order.
		WatchItem back = (WatchItem) items.get(1);
		assertEquals(".1.3.6.1.2.1.2.2.1.10.2", back.getOid());
		assertEquals(WatchItem.OPERATION_GETNEXT, back.getOperation());
		// The greater condition with threshold 1000 reads back as this text.
		assertEquals("> 1000", back.getThresholdText());
		assertEquals(1161, back.getAgentProperties().getPort());
		assertEquals("private", back.getAgentProperties().getReadCommunity());

		// The one-argument form removes by OID without regard to agent.
		store.removeWatchItemFromFile(".1.3.6.1.2.1.2.2.1.10.1");
		items = store.readFromFileToWacthItems();
		assertEquals(1, items.size());
		assertEquals(".1.3.6.1.2.1.2.2.1.10.2", ((WatchItem) items.get(0)).getOid());

		// the same OID on another agent: only that agent's watch goes
		WatchItem other = new WatchItem();
		other.setOid(".1.3.6.1.2.1.2.2.1.10.2");
		other.setThreshold("1000");
		other.setAgentProperties(new AgentProperties("127.0.0.1", 1162, "public"));
		assertTrue(store.writeFromWatchItemToFile(other));
		// Same OID as the remaining watch but on port 1162; only this entry goes, leaving the port
		// 1161 watch.
		store.removeWatchItemFromFile(other.getOid(), other.getAgentProperties());
		items = store.readFromFileToWacthItems();
		assertEquals(1, items.size());
		assertEquals(1161, ((WatchItem) items.get(0)).getAgentProperties().getPort());
	}
}
