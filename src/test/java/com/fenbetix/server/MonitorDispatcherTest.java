/*
 * Runs a MonitorDispatcher on a loopback port and drives it over a real socket. The client sends
 * two messages and is registered in _clients. It then receives a broadcast watch table snapshot
 * and is dropped once its socket closes.
 */
package com.fenbetix.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fenbetix.app.mibbrowser.monitor.SnmpTableModel;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.Test;

public class MonitorDispatcherTest {

	/**
	 * Polls up to 500 times at 10 ms each, about five seconds, because the client count changes
	 * asynchronously to this thread.
	 */
	private static void waitForClients(MonitorDispatcher server, int count) throws InterruptedException {
		for (int i = 0; i < 500 && server._clients.size() != count; i++) {
			Thread.sleep(10);
		}
		assertEquals(count, server._clients.size());
	}

	@Test
	public void aConnectedClientGetsTheWatchSnapshots() throws Exception {
		MonitorDispatcher server = new MonitorDispatcher();
		// Port 0 lets the system pick a free port, and listen returns the port it bound.
		int port = server.listen(InetAddress.getByName("127.0.0.1"), 0);
		Socket socket = new Socket("127.0.0.1", port);
		socket.setSoTimeout(5000);
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		// a message the server reads and leaves alone, then a stop of trap receiving, which was
		// never started
		new WatchRemove(new int[] {1}).marshall(out);
		out.writeByte(3);
		out.flush();
		waitForClients(server, 1);

		// send is static. The connected client should receive the snapshot as type byte 12
		// followed by a WatchTableModel body.
		MonitorDispatcher.send(new SnmpTableModel());
		assertEquals(12, in.readByte());
		assertNotNull(WatchTableModel.unmarshall(in));

		socket.close();
		waitForClients(server, 0);
	}
}
