/*
 * Tests ClientSession.read, which rebuilds the body of a client message from the stream once its
 * type byte has been read. Each message is marshalled into a byte buffer. The test reads the type
 * byte by hand, and read must then take exactly the body, which the trailing WatchRemove (type 9)
 * confirms. A second test checks that a body holding an object of a class from outside the program
 * reads back as null, not as a value.
 */
package com.fenbetix.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenbetix.app.mibbrowser.Expression;
import com.fenbetix.app.mibbrowser.PollGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import org.jfree.data.general.DefaultPieDataset;
import org.junit.Test;

public class ClientSessionTest {

	/**
	 * Marshalls the message and a WatchRemove after it, reads the first back by its type and
	 * checks that the second still follows (so the first was read to its end).
	 */
	private static Object roundTrip(Message message, int type) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		message.marshall(out);
		// The trailer WatchRemove is written after the message. If read stops short of the body's
		// end or reads past it, the type byte 9 below won't line up.
		new WatchRemove(new int[] {7}).marshall(out);
		out.flush();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		// marshall writes the type byte first, and read expects it already consumed, so the test
		// reads it here.
		assertEquals(type, in.readByte());
		Object value = ClientSession.read((byte) type, in);
		assertEquals(9, in.readByte());
		assertArrayEquals(new int[] {7}, (int[]) ClientSession.read((byte) 9, in));
		return value;
	}

	@Test
	public void readsEachKindAClientSendsByItsType() throws Exception {
		Properties props = new Properties();
		props.setProperty("cleanup", "3");
		// Each call names the type byte marshall should write, for example 14 for WatchProperties
		// and 6 for TimeSpan. For several kinds, read returns the payload (Properties, int array,
		// list) rather than the message object.
		assertEquals(props, roundTrip(new WatchProperties(props, true), 14));
		TimeSpan span = (TimeSpan) roundTrip(new TimeSpan(5L, 9L), 6);
		assertEquals(5L, span.getFrom());
		assertEquals(9L, span.getTom());
		assertArrayEquals(new int[] {2, 4}, (int[]) roundTrip(new WatchRemove(new int[] {2, 4}), 9));
		// A WatchRetrieve built without arguments reads back as an empty list.
		assertEquals(new ArrayList(), roundTrip(new WatchRetrieve(), 10));
		ReloadConfig reload = (ReloadConfig) roundTrip(new ReloadConfig(ReloadConfig.RELOAD_MIB_FILES, new Object[] {"IF-MIB"}), 18);
		assertEquals(ReloadConfig.RELOAD_MIB_FILES, reload.getReloadType());
		assertArrayEquals(new Object[] {"IF-MIB"}, reload.getObjects());
		// A RuleUpdate's list reads back as a Vector. The equality holds because List equality
		// compares only the elements.
		assertEquals(new Vector(), roundTrip(new RuleUpdate(true, new ArrayList()), 19));
		assertArrayEquals(new int[] {1}, (int[]) roundTrip(new RuleRemove(new int[] {1}), 21));
		assertEquals(new Vector(Arrays.asList("r")), roundTrip(new RuleRetrieve(Arrays.asList("r")), 22));
		Expression expression = new Expression();
		expression.setExpressionName("load");
		// A single Expression comes back wrapped in a list, so its name is checked on element 0.
		// The PollGroup below is checked the same way.
		ArrayList expressions = (ArrayList) roundTrip(new ExpressionUpdate(false, expression), 31);
		assertEquals("load", ((Expression) expressions.get(0)).getExpressionName());
		assertEquals("load", roundTrip(new ExpressionRemove("load"), 29));
		assertEquals(Arrays.asList("e"), roundTrip(new ExpressionRetrieve(Arrays.asList("e")), 30));
		assertEquals("p", roundTrip(new PollRemove("p"), 36));
		assertEquals(Arrays.asList("p"), roundTrip(new PollRetrieve(Arrays.asList("p")), 37));
		ArrayList polls = (ArrayList) roundTrip(new PollUpdate(new PollGroup("p", 30, new ArrayList())), 38);
		assertEquals("p", ((PollGroup) polls.get(0)).getName());
	}

	@Test
	public void aMessageHoldingAClassFromOutsideTheProgramIsRefused() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The list holds a JFreeChart dataset, so read on type 31 must give null instead of
		// rebuilding it.
		new ExpressionUpdate(false, Arrays.asList(new DefaultPieDataset())).marshall(out);
		out.flush();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(31, in.readByte());
		assertNull(ClientSession.read((byte) 31, in));
	}
}
