package com.fenbetix.net.server;

import java.net.Socket;

/**
 * Handles one received packet on a pool thread on behalf of a TCP connection.
 */
class PacketTask implements Runnable {
	DataHandler handler;
	ServerState server;
	Socket sock;
	Packet data;
	
	final TcpConnectionHandler owner;

	/*
	 * Constructor
	 */

	public PacketTask(TcpConnectionHandler owner, DataHandler handler,
			ServerState server, Socket sock, Packet data) {
		this.owner = owner;
		this.handler = handler;
		this.server = server;
		this.sock = sock;
		this.data = data;
	}

	/*
	 * execute method
	 */

	public void run() {
	
		/*
		 * Delegate the session packet to the data handler, and stop the
		 * server if the handler asks to exit.
		 */

		handler.handleData(server, sock, data);
		// Clearing the running flag stops the read loops that check it, but only after their
		// current blocking read returns.
		if (handler.shouldExit()) {
			server._isRunning = false;
		}
	}
}
