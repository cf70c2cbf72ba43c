/*
 * Receives SNMP traps and informs over UDP and hands the decoded results to registered listeners.
 * A constructor with a positive port binds a DatagramSocket and sizes one reusable receive packet.
 * waitForTrap then loops on receivePacket, which copies each datagram and queues it on a single
 * QueuedExecutor. process decodes v1/v2c or v3 messages, acknowledges informs, checks v3 discovery
 * and time-window rules through DiscoveryChecker, and notifies listeners. close moves _state
 * through 2 to 3, which stops the loop. USM users are registered through addV3Params, and engine
 * boots, start time and USM counters are static, so they are shared by every instance.
 */
package com.fenbetix.snmp;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;
import EDU.oswego.cs.dl.util.concurrent.QueuedExecutor;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import javax.swing.JOptionPane;

import com.fenbetix.protocol.ErrorMessage;
import com.fenbetix.protocol.SnmpPacket;
import com.fenbetix.util.Logger2;

public class TrapReceiver extends SnmpSession {

    /**
     * Shared by all instances; sent in v3 replies and reports, and raised by getEngineTime when
     * uptime passes Integer.MAX_VALUE seconds.
     */
    protected static int _engineBoots = 0;

    /**
     * Set once at class load by the static block, so engine time counts from class loading, not
     * from the constructor.
     */
    static long _sysStartTime;


    private transient DatagramSocket _socket;
    /**
     * One packet whose buffer is reused for every receive; receivePacket copies the bytes out
     * before queuing them.
     */
    private transient DatagramPacket _packet;
    private static final int DEFAULT_TRAPD_BUF_SIZE = 131072;
    private int _recvBufSize;

    byte[] _engineID;

    /**
     * The three static USM statistics counters are shared across instances and passed to
     * DiscoveryChecker during v3 discovery checks.
     */
    private static Counter32 _usmStatsUnknownEngineIDs = new Counter32();

    private static Counter32 _usmStatsUnknownUserNames = new Counter32();

    private static Counter32 _usmStatsNotInTimeWindows = new Counter32();

    /**
     * Single-threaded queue that runs received-packet tasks in arrival order; created even when no
     * socket is bound.
     */
    private QueuedExecutor _executor;

    private PooledExecutor _pooledExecutor;
    /**
     * Read once at class load; only the system property trap.sendReport set to "yes", in any case,
     * turns on v3 report replies for undecodable packets.
     */
    static boolean SEND_REPORT = "yes".equalsIgnoreCase(System.getProperty("trap.sendReport"));

    static

    {
        _sysStartTime = System.currentTimeMillis();
    }


    public TrapReceiver() throws SocketException {
        // Each chained constructor repeats the licence-window check, so the no-argument form runs
        // it four times before returning. If the time since the embedded timestamp is negative or
        // past the window, a modal dialog is shown and the JVM exits.
        this(162);
        // trial period: valid for 45 days after the build time
        long elapsed = System.currentTimeMillis() - 1749082496444L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public TrapReceiver(int listenPort) throws SocketException {
        this(listenPort, null);
        // trial period: valid for 45 days after the build time
        long elapsed = System.currentTimeMillis() - 1749082496444L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public TrapReceiver(int listenPort, InetAddress ia) throws SocketException {
        this(listenPort, ia, null);
        // trial period: valid for 45 days after the build time
        long elapsed = System.currentTimeMillis() - 1749082496444L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }


    public TrapReceiver(int listenPort, InetAddress ia, int maxWorkers)
            throws SocketException {
        // Passing the thread count here means the default 40-thread pool of the full constructor
        // is never created.
        this(listenPort, ia, new PooledExecutor(maxWorkers));
        // trial period: valid for 45 days after the build time
        long elapsed = System.currentTimeMillis() - 1749082496444L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public TrapReceiver(int listenPort, InetAddress ia, PooledExecutor threadPool)
            throws SocketException {
        super(0);
        // State -1 means unbound; it becomes 0 only when a socket is opened below, 1 while
        // waitForTrap runs, 2 while closing and 3 once closed.
        _state = -1;
        _recvBufSize = DEFAULT_TRAPD_BUF_SIZE;

        // Default local engine ID taken from a literal with the platform default charset;
        // addV3Params also registers each user under it.
        _engineID = "fasdfklajfasalkjl".getBytes();
        _executor = new QueuedExecutor();
        _pooledExecutor = null;

        // With a port of zero or less, no socket, packet or worker pool is created and the state
        // stays -1.
        if (listenPort > 0) {
            if (ia == null) {
                _socket = new DatagramSocket(listenPort);
            } else {
                _socket = new DatagramSocket(listenPort, ia);
            }

            // Must run after the socket exists, because it reads the socket's actual buffer size
            // and allocates _packet from it.
            setReceiveBufferSize(_recvBufSize); // it will set actual receiving buffer size.

            if (threadPool == null) {
                // A caller that supplies no pool gets a pool with a maximum of 40 threads.
                threadPool = new PooledExecutor(10 * 4);
            }

            _pooledExecutor = threadPool;

            _state = 0;
        }
        // trial period: valid for 45 days after the build time
        long elapsed = System.currentTimeMillis() - 1749082496444L;
        if (elapsed > 3888000000L || elapsed < 0L) {
            JOptionPane.showMessageDialog(null,
                    "License expired. Please contact sales@vendor.example for more information.", "Error", 0);
            System.exit(1);
        }
    }

    public void waitForTrap() {
        _state = 1;

        // Exceptions from a receive are discarded. The loop ends only when close sets state 3;
        // closing the socket makes a blocked receive throw, and the loop then sees the new state.
        while (_state != 3) {
            try {
                receivePacket();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public synchronized void close() {
        // State 3 means closed, so a second close does nothing.
        if (_state == 3) {
            return;
        }

        // Marks closing first so that concurrent code can see shutdown has begun before the
        // executors and socket are torn down.
        _state = 2;


        if (_executor != null) {
            _executor.shutdownNow();
        }
        if (_pooledExecutor != null) {
            _pooledExecutor.shutdownNow();
        }
        // The socket is closed after the executors are stopped, which also unblocks a thread
        // waiting in receive.
        super.close();
        if (_socket != null) {
            _socket.close();
        }

        _state = 3;
    }

    public void addV3Params(String userName, String authProtocol, String authPassword, String privPassword,
                            byte[] engineID) {
        // Registers the user with privacy protocol 0, under both the given engine ID and the local
        // _engineID.
        addV3Params(userName, authProtocol, authPassword, 0,
                privPassword, engineID);
    }

    private void doAddV3Params(String userName, String authProtocol, Object authPassword,
                               int privProtocol, Object privPassword, byte[] engineID) {
        // Security setup runs before any user lookup or key derivation.
        SecurityInit.initialize();
        if (userName == null) {
            throw new RuntimeException("Null user name");
        }

        if (engineID == null) {
            // A null engine ID is stored as an empty array, so the lookup and addEngine still get
            // a non-null key.
            engineID = new byte[0];
        }

        SnmpUserSecurityParams usmParams = lookupUsmUser(userName, engineID);
        // When the user already exists for this engine ID, its credentials are updated in place
        // and addEngine is not called again.
        if (usmParams != null) {
            // The kind of authPassword picks between password and key forms; privPassword is cast
            // to the same kind, which the public overloads always provide.
            if (authPassword instanceof String) {
                setUsmUserCredentials(
                        usmParams, authProtocol, (String) authPassword, privProtocol, (String) privPassword);
                return;
            } else {
                setUsmUserKeys(
                        usmParams, authProtocol, (byte[]) authPassword, privProtocol, (byte[]) privPassword);
                return;
            }
        }
        if (authPassword instanceof String) {
            usmParams = new SnmpUserSecurityParams(
                    userName, authProtocol, (String) authPassword, privProtocol, (String) privPassword, engineID);
        } else {
            usmParams = new SnmpUserSecurityParams(userName, authProtocol, privProtocol, (byte[]) authPassword, (byte[]) privPassword, engineID);
        }
        addUsmUser(usmParams);
        addEngine(engineID);
    }

    public void addV3Params(String userName, String authProtocol, String authPassword, int privProtocol,
                            String privPassword, byte[] engineID) {
        // The user is registered twice, once per engine ID, so messages aimed at either the
        // caller's engine or this receiver's own engine can be authenticated.
        doAddV3Params(userName, authProtocol, authPassword, privProtocol, privPassword, engineID);

        doAddV3Params(userName, authProtocol, authPassword, privProtocol, privPassword, _engineID);
    }

    public void addV3Params(String userName, String authProtocol, byte[] authPasswordBin, int privProtocol,
                            byte[] privPasswordBin, byte[] engineID) {
        doAddV3Params(userName, authProtocol, authPasswordBin, privProtocol, privPasswordBin, engineID);

        doAddV3Params(userName, authProtocol, authPasswordBin, privProtocol, privPasswordBin, _engineID);
    }

    protected static int getEngineTime() {

        // Seconds since class load. For example, an uptime of Integer.MAX_VALUE + 5 seconds
        // returns 5 and adds one to _engineBoots, unless boots is already at Integer.MAX_VALUE.
        long uptime = (System.currentTimeMillis() - _sysStartTime) / 1000; // get uptime in secs
        if (uptime >= Integer.MAX_VALUE) {
            uptime = uptime - Integer.MAX_VALUE; // engine time wraps around

            if (_engineBoots < Integer.MAX_VALUE) {
                _engineBoots++; // inc engine boot times
            }
        }

        return (int) uptime;
    }

    public static int getEngineBoots() {
        return _engineBoots;
    }

    public static void setEngineBoots(int boots) {
        _engineBoots = boots;
    }

    public byte[] getEngineID() {
        return _engineID;
    }

    public void setEngineID(byte[] engineID) {
        // The array is stored by reference, and process reads it on every packet to handle v3
        // informs and discovery.
        _engineID = engineID;
    }

    public void setReceiveBufferSize(int size) {
        _recvBufSize = size;

        try {
            // If the platform rejects the size, the size the socket currently reports is read back
            // and used instead; if that read fails too, the requested size is kept.
            _socket.setReceiveBufferSize(_recvBufSize);
        } catch (SocketException ex) {
            try {
                _recvBufSize = _socket.getReceiveBufferSize(); // get the size back
            } catch (SocketException ex2) {
                Logger2.error(ex2);
            }
        }
        byte[] data = new byte[_recvBufSize];
        _packet = new DatagramPacket(data, _recvBufSize);
        // Sets the packet's usable length to the whole new buffer.
        _packet.setLength(_recvBufSize);
    }

    public int getReceiveBufferSize() {
        try {
            return _socket.getReceiveBufferSize();
        } catch (SocketException e) {
            Logger2.error(e);
            return 0;
        }
    }

    public DatagramSocket getSocket() {
        return _socket;
    }

    SnmpVariable receivePacket()
            throws IOException, SnmpSecurityException {

        // receive shrinks the packet length to the previous datagram's size, so it is reset each
        // time; otherwise later datagrams could be truncated.
        _packet.setLength(_recvBufSize); // reset the available buffer length

        _socket.receive(_packet);

        int packetLength = _packet.getLength();
        byte[] prevBytes = _packet.getData();
        // Copies only the received bytes, because the shared buffer is overwritten by the next
        // receive while the task may still be waiting in the queue.
        byte[] packetBytes = new byte[packetLength];
        System.arraycopy(prevBytes, 0, packetBytes, 0, packetLength);

        PacketTask task = new PacketTask(this, packetBytes, packetLength, _packet.getAddress(), _packet.getPort());
        try {
            _executor.execute(task);
        } catch (InterruptedException ex) {
            Logger2.error(ex);
        }
        // Always returns null; decoding happens later in the queued task.
        return null;
    }

    /**
     * Decodes without replying or filtering. On a security exception, listeners get an error with
     * code 9; on any other failure they get code 5, and null is returned.
     */
    public SnmpVariable decode(byte[] bytes, int packetLength) {

        SnmpVariable respVar = null;
        try {
            int snmpVersion = BerDecoder.getSnmpVersion(bytes, packetLength);
            PduMessage msg = null;

            if (snmpVersion == 3) {
                msg = PduMessage.decodePduMsg(-1, bytes, packetLength, this, 2, _engineID);
                respVar = msg.getResultPdu();
            } else {
                BerDecoder decoder = new BerDecoder(bytes, packetLength);
                respVar = decoder.decodePdu(false);
            }
        } catch (SnmpSecurityException e) {
            ErrorMessage respPkt = new ErrorMessage(null, "Error occurred.");

            respPkt.setErrorCode(9);
            notifyListeners(new SnmpPacket[]{respPkt});
            Logger2.error(e);
        } catch (Exception e) {
            ErrorMessage respPkt = new ErrorMessage(null, "Error occurred.");

            respPkt.setErrorCode(5);
            notifyListeners(new SnmpPacket[]{respPkt});
            Logger2.error(e);
        }
        return respVar;
    }

    public SnmpVariable process(byte[] bytes, int packetLength,
                                InetAddress ipAddress, int sourcePort, DatagramSender sender) {
        SnmpVariable respVar = null;
        try {
            int snmpVersion = BerDecoder.getSnmpVersion(bytes, packetLength);
            PduMessage msg = null;

            if (snmpVersion == 3) {
                msg = PduMessage.decodePduMsg(-1, bytes, packetLength, this, 2, _engineID);
                respVar = msg.getResultPdu();
            } else {
                BerDecoder decoder = new BerDecoder(bytes, packetLength);
                respVar = decoder.decodePdu(false);
            }


            // A null result from a v3 message reports the message's own error code to listeners
            // and, when SEND_REPORT is on, answers with a report carrying a decryption-error count
            // of 1 and the message's ID.
            if (respVar == null) {
                Logger2.warn("Received packet couldn't be decoded.");
                if (snmpVersion == 3) {
                    ErrorMessage respPkt = new ErrorMessage(null, msg.getErrorMessage());

                    respPkt.setErrorCode(msg.getErrorCode());
                    notifyListeners(new SnmpPacket[]{respPkt});
                    if (SEND_REPORT) {
                        SnmpPdu report = new SnmpPdu();
                        report.setRequestID(msg.getMsgID());
                        report.setCommand(-88); // report
                        report.addVarBind(new VarBind(UsmStatsOids.USM_STATS_DECRYPTION_ERRORS, new IntegerValue(1)));
                        Logger2.debug("PDU is null, set requestID:" + report.getRequestID());
                        PduSender.sendPdu(report, msg, sender, ipAddress, sourcePort, _engineID, getEngineTime(), _engineBoots, this, false);
                    }
                }

                return respVar;
            }

            int pduType = respVar.getType();
            // A v3 inform with a null or empty local engine ID is returned without an
            // acknowledgement and without notifying listeners.
            if (snmpVersion == 3 && pduType == -90) { // v3 inform request
                if (_engineID == null) {
                    Logger2.warn("Can't receive SNMPv3 inform because engineID is not provided.");
                    return respVar;
                }
                if (_engineID.length == 0) {
                    Logger2.warn("Can't receive SNMPv3 inform because engineID is not provided.");
                    return respVar;
                }
            }

            if (pduType == 320 || pduType == -90) {
                if (snmpVersion == 3) {
                    int discoveryStatus = DiscoveryChecker.checkDiscovery(msg, _engineID, getEngineTime(),
                            _engineBoots, sender, ipAddress,
                            sourcePort, this, _usmStatsUnknownEngineIDs,
                            _usmStatsNotInTimeWindows,
                            _usmStatsUnknownUserNames);
                    // A positive status means the discovery check dealt with the message itself,
                    // so no acknowledgement or listener notification follows.
                    if (discoveryStatus > 0) {
                        return respVar;
                    }
                }

                SnmpPdu pdu = (SnmpPdu) respVar;
                // Only informs are acknowledged here; the same PDU object, with its command
                // changed to -94, is sent back to the source address and port.
                if (pdu.getCommand() == -90) {
                    Logger2.debug("handle snmpv2 inform request");

                    pdu.setCommand(-94); // answer the inform with a response
                    if (snmpVersion == 3) {
                        PduSender.sendPdu(pdu, msg, sender, ipAddress, sourcePort, _engineID, getEngineTime(), _engineBoots, this, false);
                    } else {
                        PduSender.sendPdu(pdu, sender, ipAddress, sourcePort, false);
                    }
                }
            }

            // A v1 trap gets the sender's IP and goes straight to listeners, skipping the
            // incoming-PDU fields set below.
            if (pduType == -92) { // v1 trap
                ((V1Trap) respVar).setTrapSenderIpAddress(ipAddress);
                notifyListeners(new SnmpPacket[]{respVar});
                return respVar;
            }
            // Apart from v1 traps, only types -89 and -90 reach listeners; every other decoded
            // type is returned without notification.
            if (pduType != -89 && pduType != -90) {

                return respVar; // do nothing
            }

            // For an inform, this is the object acknowledged above, so listeners see it after its
            // command was set to -94.
            IncomingPdu pkt = (IncomingPdu) respVar;
            pkt.setVersion(snmpVersion);
            pkt.setIpAddress(ipAddress);
            pkt.setSourcePort(sourcePort);

            // Destination fields are filled only when a socket exists, from its local address and
            // port.
            if (_socket != null) {
                pkt.setDestinationAddress(_socket.getLocalAddress().getHostAddress());
                pkt.setDestinationPort(_socket.getLocalPort());
            }

            notifyListeners(new SnmpPacket[]{pkt});
        } catch (SnmpSecurityException e) {
            // Any exception, including a failed reply send, reaches listeners as an error packet
            // with code 9 for security failures and code 5 otherwise, and the partly decoded
            // respVar is still returned.
            ErrorMessage respPkt = new ErrorMessage(null, "Error occurred.");

            respPkt.setErrorCode(9);
            notifyListeners(new SnmpPacket[]{respPkt});
            Logger2.error(e);
        } catch (Exception e) {
            ErrorMessage respPkt = new ErrorMessage(null, "Error occurred.");

            respPkt.setErrorCode(5);
            notifyListeners(new SnmpPacket[]{respPkt});
            Logger2.error(e);
        }
        return respVar;
    }

    /**
     * Static accessors that let code in the same package reach the private pool and socket of a
     * given receiver.
     */
    static PooledExecutor getPooledExecutor(TrapReceiver trapReceiver) {
        return trapReceiver._pooledExecutor;
    }

    static DatagramSocket getSocketOf(TrapReceiver trapReceiver) {
        return trapReceiver._socket;
    }
}
