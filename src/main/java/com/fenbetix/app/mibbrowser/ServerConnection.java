/*
 * Process-wide singleton holding one TCP socket to the server IP from the app config, on port
 * 11899. connect opens the socket, wraps its output in a buffered DataOutputStream used by send
 * and sendSimpleMessage, and starts a ServerReaderThread on its input. isConnected reports state
 * and also keeps the start-server menu item in step. Handlers added with addListener are held in a
 * package-visible set.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.server.CloseUtil;
import com.fenbetix.server.Message;
import com.fenbetix.server.MessageHandler;
import com.fenbetix.util.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashSet;

public class ServerConnection {

    /**
     * Private, so the only instance is the static _manager.
     */
    private ServerConnection() {
        ;
    }

    public static ServerConnection getInstance() {
        return _manager;
    }

    /**
     * Drops the reference without closing the socket, unlike disconnect, and enables the
     * start-server menu item again.
     */
    public void resetConnection() {
        _connection = null;
        isConnected();
    }

    /**
     * Connected means only that a socket reference is held; a socket closed by the peer still
     * counts until disconnect or resetConnection clears it.
     */
    public synchronized boolean isConnected() {
        boolean D = ObfuscationFlags.debugMode;
        boolean foo = _connection != null;
        // the start-server menu item is enabled only while not connected
        ActionHelper.setMenuItemEnabled(AddressComboHolder.START_SERVER, D ? foo : !foo);
        return foo;
    }

    public synchronized void addListener(MessageHandler handler) {
        _listeners.add(handler);
    }

    public synchronized void removeListener(MessageHandler handler) {
        _listeners.remove(handler);
    }

    /**
     * Returns at once when not connected; otherwise it closes the socket, then the output stream,
     * each through CloseUtil.safeClose.
     */
    public void disconnect() {
        boolean D = ObfuscationFlags.debugMode;
        if (!D) {
            if (!isConnected()) {
                return;
            }
            CloseUtil.safeClose(_connection);
            CloseUtil.safeClose(_outputStream);
            Logger2.info("Socket connection is closed");
        }
        _connection = null;
    }

    public synchronized boolean connect() {
        boolean D = ObfuscationFlags.debugMode;
        boolean foo = isConnected();
        if (D) {
            return foo;
        }
        if (foo) {
            Logger2.info("Already connected");
            return true;
        }

        // A failed attempt, such as a refused connection or an unknown host, clears the socket and
        // returns false without logging.
        String strHost = MainFrame.getConfig().getServerIP();
        try {
            Logger2.info("To establish a new connection to " + strHost + ":" + 11899);
            _connection = new Socket(strHost, 11899);
            _outputStream = new DataOutputStream(new BufferedOutputStream(_connection.getOutputStream()));
            // The reader thread gets its own buffered stream, and getDataInputStream makes a fresh
            // wrapper on each call. Bytes buffered by one wrapper are not seen through another.
            DataInputStream in = new DataInputStream(new BufferedInputStream(_connection.getInputStream()));
            (new ServerReaderThread(this, in, strHost)).start();
        } catch (Exception ex) {
            _connection = null;
            return false;
        }
        Logger2.info("Connected.");
        BrowserPanel.setFrameTitle("Connected to " + strHost);
        return true;
    }

    public DataInputStream getDataInputStream() throws IOException {
        return new DataInputStream(new BufferedInputStream(_connection.getInputStream()));
    }

    /**
     * Marshals the message onto the shared stream, then flushes. A missing stream is logged and
     * skipped, and a marshalling failure is logged and returns before the flush.
     */
    public synchronized void send(Message message) {
        boolean D = ObfuscationFlags.debugMode;
        if (!D) {
            if (_outputStream == null) {
                Logger2.info("output stream is null");
                return;
            }
            try {
                message.marshall(_outputStream);
            } catch (Exception ex) {
                Logger2.error(ex);
                return;
            }
        }

        try {
            _outputStream.flush();
        } catch (Exception ex) {
            Logger2.error(ex);
        }
    }

    /**
     * Sends a single message type as a OneByteType and flushes. With no output stream, it silently
     * does nothing.
     */
    public synchronized void sendSimpleMessage(byte type) {
        if (_outputStream == null)
            return;
        try {
            OneByteType ot = new OneByteType(this, type);
            ot.marshall(_outputStream);
            _outputStream.flush();
        } catch (IOException ioe) {
            Logger2.error(ioe);
        }
    }

    private Socket _connection;
    private DataOutputStream _outputStream;
    private static ServerConnection _manager = new ServerConnection();
    HashSet _listeners = new HashSet();
}
