/*
 * Feeds a marshalled server trap through ServerReaderThread and checks what the connection's
 * listeners receive. The reader's run method is called directly on the test thread, reading from
 * an in-memory stream. It delivers the decoded trap first; reaching the end of the stream then
 * reports a SocketException to the same listeners.
 */
package com.fenbetix.app.mibbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenbetix.server.MessageHandler;
import com.fenbetix.server.Trap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.SocketException;
import java.util.ArrayList;

import org.junit.Test;

public class ServerReaderThreadTest {

	@Test
	public void aServerTrapReachesTheListenersAndTheEndOfStreamClosesTheConnection() throws Exception {
		TrapEvent event = new TrapEvent(null);
		event.setIpAddress("127.0.0.1");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Encodes the trap into bytes the same way the server would send it over the socket.
		new Trap(event).marshall(out);
		out.flush();
		// Collects both delivered values and reported exceptions in arrival order.
		final ArrayList got = new ArrayList();
		MessageHandler handler = new MessageHandler() {
			public int handleMsg(byte type, int i, Object value) {
				got.add(value);
				return 0;
			}

			public void handleException(Exception e) {
				got.add(e);
			}
		};
		// The connection is a shared singleton, so the handler is removed in the finally block to
		// keep it from receiving events in other tests.
		ServerConnection connection = ServerConnection.getInstance();
		connection.addListener(handler);
		try {
			new ServerReaderThread(connection, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), "127.0.0.1").run();
		} finally {
			connection.removeListener(handler);
		}
		// Exactly two calls: the trap handed to handleMsg, then the end-of-stream exception handed
		// to handleException.
		assertEquals(2, got.size());
		assertEquals("127.0.0.1", ((TrapEvent) got.get(0)).getIpAddress());
		// TrapListener resets the connection on a SocketException
		assertTrue(got.get(1) instanceof SocketException);
	}
}
