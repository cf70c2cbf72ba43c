package com.fenbetix.server;

import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.TrapHandler;
import com.fenbetix.app.mibbrowser.TrapReceiver;
import com.fenbetix.app.mibbrowser.monitor.MonitorLocks;
import com.fenbetix.app.mibbrowser.monitor.SnmpTableModel;
import com.fenbetix.app.mibbrowser.monitor.WatchItem;
import com.fenbetix.protocol.SnmpPacket;
import com.fenbetix.snmp.IncomingPdu;
import com.fenbetix.snmp.V1Trap;
import com.fenbetix.util.Logger2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * The background server. It accepts browsers on TCP port 11899 at the configured server address,
 * reads their messages through one ClientSession each, receives traps while at least one client
 * has asked for them (type 4 starts, type 3 stops; the reply to type 4 is a status byte, 0 when
 * receiving) and sends each trap and each watch snapshot to the clients. main also starts the job
 * scheduler and the data cleanup.
 */
public class MonitorDispatcher implements Runnable, com.fenbetix.protocol.TrapHandler
{
	/**
	 * Set by listen. send dereferences it without a check, while dispatch returns early when it is
	 * null.
	 */
	private static MonitorDispatcher _instance;

	private ServerSocket _serverSocket;

	/**
	 * A Vector, so add, remove and toArray from different threads are synchronized.
	 */
	final Vector _clients = new Vector();

	/**
	 * The clients that receive traps; TrapProcessor sends each trap to a copy of this set.
	 */
	private final HashSet _trapClients = new HashSet();

	private TrapReceiver _trapReceiver;

	/**
	 * Only the accept thread increments this, so session IDs start at 1 and never repeat within a
	 * run.
	 */
	private int _lastId;

	public static void main(String[] args) throws IOException
	{
		MonitorDispatcher dispatcher = new MonitorDispatcher();
		dispatcher.listen(InetAddress.getByName(MainFrame.getConfig().getServerIP()), 11899);
		new BackgroundStarter(dispatcher).start();
		new DataCleanupThread().start();
	}

	/**
	 * Binds the port (0 for any free one) and accepts clients on a new thread.
	 *
	 * @return the port bound
	 */
	int listen(InetAddress address, int port) throws IOException
	{
		_serverSocket = new ServerSocket(port, 50, address);
		// Set before the accept thread starts, so sessions never see a null instance.
		_instance = this;
		int localPort = _serverSocket.getLocalPort();
		new Thread(this, "Server " + address.getHostAddress() + ":" + localPort).start();
		Logger2.info("Server listening on " + address.getHostAddress() + ":" + localPort);
		return localPort;
	}

	public void run()
	{
		while (true)
		{
			Socket socket;
			try
			{
				socket = _serverSocket.accept();
			}
			catch (IOException e)
			{
				Logger2.error(e);
				// An accept failure, including a closed server socket, ends accepting for good.
				return;
			}
			try
			{
				ClientSession session = new ClientSession(this, ++_lastId, socket);
				// Added before its thread starts, so the remove called when the session ends
				// always finds it.
				_clients.add(session);
				new Thread(session, "Client " + session.getSessionId()).start();
				Logger2.info("Client " + session.getSessionId() + " connected from "
					+ socket.getInetAddress().getHostAddress());
			}
			catch (IOException e)
			{
				Logger2.error(e);
				// The session constructor opens the streams, and a failure there leaves the socket
				// to be closed here.
				CloseUtil.safeClose(socket);
			}
		}
	}

	/**
	 * Acts on a message a client sent.
	 */
	void handleMsg(ClientSession session, byte type, Object value)
	{
		switch (type)
		{
			case 4:
				startTraps(session);
				break;
			case 3:
				stopTraps(session);
				break;
			default:
				Logger2.info("Message type " + type + " from client " + session.getSessionId() + " is not handled");
		}
	}

	/**
	 * Drops a client whose connection ended.
	 */
	void remove(ClientSession session)
	{
		_clients.remove(session);
		stopTraps(session);
	}

	private void startTraps(ClientSession session)
	{
		// 0 means receiving; 1 means the trap port could not be bound, and then the client is not
		// added.
		byte status = 0;
		synchronized (_trapClients)
		{
			// One receiver is shared by all trap clients and is created by the first one.
			if (_trapReceiver == null)
			{
				TrapReceiver receiver = new TrapReceiver(MainFrame.getConfig(), this, null);
				if (receiver.bind())
				{
					receiver.start();
					_trapReceiver = receiver;
				}
				else
				{
					status = 1;
				}
			}
			if (status == 0)
			{
				_trapClients.add(session);
			}
		}
		try
		{
			// The reply is sent outside the lock, so a slow client does not block trap delivery.
			session.send((byte) 4, status);
		}
		catch (IOException e)
		{
			Logger2.error(e);
		}
	}

	/**
	 * The trap receiver is closed when the last client stops receiving.
	 */
	private void stopTraps(ClientSession session)
	{
		synchronized (_trapClients)
		{
			_trapClients.remove(session);
			if (_trapClients.isEmpty() && _trapReceiver != null)
			{
				_trapReceiver.close();
				_trapReceiver = null;
			}
		}
	}

	/**
	 * Handles a received trap (rules, database, forwarding) and sends it to the trap clients.
	 */
	public void handleMsg(Object source, SnmpPacket p)
	{
		// Only traps reach the clients; any other packet is ignored.
		if (!(p instanceof V1Trap) && !(p instanceof IncomingPdu))
		{
			return;
		}
		HashSet clients;
		synchronized (_trapClients)
		{
			// A copy, so trap processing runs without holding the lock.
			clients = new HashSet(_trapClients);
		}
		TrapHandler.processTrap(p, MainFrame.getConfig(), null, clients);
	}

	/**
	 * Sends a watch snapshot to every client.
	 */
	public static void send(SnmpTableModel model)
	{
		// A snapshot of the clients, so a send that fails is logged and the rest still get the
		// message.
		Object[] clients = _instance._clients.toArray();
		WatchTableModel message = new WatchTableModel(model);
		for (int i = 0; i < clients.length; i++)
		{
			try
			{
				((ClientSession) clients[i]).send(message);
			}
			catch (IOException e)
			{
				Logger2.error(e);
			}
		}
	}

	/**
	 * The last state of each watch, by watch ID.
	 */
	private static final HashMap _watchStates = new HashMap();

	/**
	 * Checks each row against its watch's threshold and keeps its state; a watch that leaves or
	 * comes back to the normal state is logged.
	 */
	public static void saveAndCheckThreshold(SnmpTableModel model)
	{
		for (int i = 0; i < model.getRowCount(); i++)
		{
			WatchItem item = model.getItem(i);
			String state = model.getState(i);
			Object last;
			synchronized (_watchStates)
			{
				// put returns the previous state, which is null for a watch seen for the first
				// time.
				last = _watchStates.put(new Integer(item.getID()), state);
			}
			// Logs changes only. A first state is logged only when it is not NORMAL: null to
			// NORMAL is silent, null to an alarm is logged, and NORMAL to NORMAL is silent.
			if (!state.equals(last) && (last != null || !SnmpTableModel.NORMAL.equals(state)))
			{
				Logger2.info("Watch " + item + " " + item.getThresholdText() + ": " + state + ", value "
					+ model.getValue(i));
			}
		}
	}

	/**
	 * Stores the result rows in the database.
	 */
	public static void saveResult(SnmpTableModel model)
	{
		MonitorLocks.doSaveResult(model);
	}

	/**
	 * Sends the rows in the alarm state to every client.
	 */
	public static void dispatch(SnmpTableModel model)
	{
		ArrayList alarms = model.getAlarms();
		// Nothing is sent when there are no alarms or before listen has run.
		if (alarms.isEmpty() || _instance == null)
		{
			return;
		}
		Object[] clients = _instance._clients.toArray();
		WatchResults message = new WatchResults(alarms);
		for (int i = 0; i < clients.length; i++)
		{
			try
			{
				((ClientSession) clients[i]).send(message);
			}
			catch (IOException e)
			{
				Logger2.error(e);
			}
		}
	}
}
