/*
 * Runs the trap listener as a background thread over one or two com.fenbetix.snmp.TrapReceiver
 * sessions, chosen by the configured transport mode. bind() must succeed before start(): it builds
 * the sessions, registers the configured SNMPv3 users, attaches the TrapHandler, hands a
 * reflectively created TCP server to ProcessStarter when TCP is in use, and switches the
 * start/stop controls. run() then blocks in each session's waitForTrap. When binding fails, the
 * netstat helpers look for the process holding the UDP port so the error dialog can name it.
 * close() shuts the sessions and TCP server down, and sendForwards relays a received PDU as a v1
 * trap.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.TrapHandler;
import com.fenbetix.snmp.HexCodec;
import com.fenbetix.snmp.IncomingPdu;
import com.fenbetix.snmp.PduBase;
import com.fenbetix.snmp.TrapSender;
import com.fenbetix.snmp.V1Trap;
import com.fenbetix.util.DelimitedTextParser;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.SocketException;

import javax.swing.JOptionPane;

public class TrapReceiver extends Thread
{
    /**
     * Local engine ID, also given to the first configured v3 user; bind() repeats the same literal
     * instead of reading this constant.
     */
    public static final String TRAPD_ENGINE_ID = "fjaskf1231jfjasl";
    private MibBrowserConfig _config;
    /**
     * Filled by bind(): the port-bound session first, then the TCP-side session. It stays null
     * until then.
     */
    private com.fenbetix.snmp.TrapReceiver[] _sessions;
    /**
     * Instance of the class loaded by name, created only when the transport mode includes TCP;
     * close() closes it through reflection.
     */
    private Object _tcpTrapServer;
    private TrapHandler _listener;
    private Component _parentWindow;
    /**
     * Set only as the last step of a successful bind(); close() clears it before anything else.
     */
    private boolean _isOpen = false;
    /**
     * Plain netstat command without -b; parseNetstatOnWindows compares its command argument
     * against this text to recognise the fallback pass.
     */
    public static final String NETSTAT_COMMON_CMD = "netstat.exe -an -p UDP";

    public TrapReceiver()
    {
    }

    /**
     * parentWindow may be null: each dialog and button toggle in this class checks it first, so a
     * null window means the receiver runs with no UI feedback.
     */
    public TrapReceiver(MibBrowserConfig config, TrapHandler listener, Component parentWindow)
    {
        _config = config;
        _parentWindow = parentWindow;
        _listener = listener;
        this.setName("TrapReceiver");
    }

    /**
     * Adds one more v3 user to every existing session. Before bind() there are no sessions and
     * nothing happens; null slots are skipped.
     */
    public void addV3Params(String userName, String authProtocol, String authPassword, int privProtocol, String privPassword, byte[] engineId)
    {
        if(ObfuscationFlags.debugMode || _sessions != null)
        {
            com.fenbetix.snmp.TrapReceiver[] sessions = _sessions;
            int count = sessions.length;

            for(int i = 0; ObfuscationFlags.debugMode || i < count; ++i)
            {
                com.fenbetix.snmp.TrapReceiver sn = sessions[i];
                if(ObfuscationFlags.debugMode || sn != null)
                {
                    sn.addV3Params(userName, authProtocol, authPassword, privProtocol, privPassword, engineId);
                }

                if(ObfuscationFlags.debugMode)
                {
                    break;
                }
            }
        }

    }

    /**
     * Returns true once everything is open; on failure it shows a dialog (if there is a window),
     * logs, and returns false. run() reads _sessions without a null check, so start() belongs only
     * after a true result.
     */
    public boolean bind()
    {
        int port = _config.getDefaultTrapPort();
        Logger2.info("Trapd port: " + port);

        try
        {
            String bindAddress = _config.getBindAddrress();
            InetAddress address = null;
            // An empty address or "All" leaves address null, and that null is passed on to the
            // sessions.
            if(ObfuscationFlags.debugMode || bindAddress.length() > 0 && !bindAddress.equals("All"))
            {
                address = InetAddress.getByName(bindAddress);
            }

            int transportMode = _config.getTransportMode();
            // Mode 0 creates only the port-bound session, mode 1 only the TCP-side one, and mode 2
            // both. So mode 2 needs two slots, e.g. [port session, TCP session].
            if(ObfuscationFlags.debugMode || transportMode == 2)
            {
                this._sessions = new com.fenbetix.snmp.TrapReceiver[2];
            }
            else
            {
                this._sessions = new com.fenbetix.snmp.TrapReceiver[1];
            }

            int sessionIndex = 0;
            if(ObfuscationFlags.debugMode || transportMode == 0 || transportMode == 2)
            {
                this._sessions[sessionIndex++] = new com.fenbetix.snmp.TrapReceiver(port, address, 15);
            }

            com.fenbetix.snmp.TrapReceiver tcpSession;
            if(ObfuscationFlags.debugMode || transportMode == 1 || transportMode == 2)
            {
                // This session gets port -1. The real port goes to the server through
                // setParams(Integer, TrapReceiver), together with this session.
                tcpSession = new com.fenbetix.snmp.TrapReceiver(-1, address);
                this._sessions[sessionIndex++] = tcpSession;
                // The TCP trap server class is loaded by name
                Class tcpServerClass = Class.forName("com.fenbetix.snmp.SnmpServerTransport");
                this._tcpTrapServer = tcpServerClass.newInstance();
                Method setParamMethod = tcpServerClass.getMethod("setParams", new Class[]
                {
                    Integer.class, com.fenbetix.snmp.TrapReceiver.class
                });
                setParamMethod.invoke(this._tcpTrapServer, new Object[]
                {
                    Integer.valueOf(port), tcpSession
                });
            }

            SnmpV3Credentials[] traps = _config.getTraps();
            int trapIndex = 0;

            // Walks the configured v3 users. When all are processed, it sets the local engine ID
            // on every session and leaves the loop, so the engine ID comes after all addV3Params
            // calls. With no users, it goes straight to that step.
            trapLoop:
            while(true)
            {
                if(trapIndex >= traps.length)
                {
                    com.fenbetix.snmp.TrapReceiver[] engineSessions = this._sessions;
                    int engineCount = engineSessions.length;
                    int engineIndex = 0;

                    while(true)
                    {
                        if(engineIndex >= engineCount)
                        {
                            break trapLoop;
                        }

                        com.fenbetix.snmp.TrapReceiver session = engineSessions[engineIndex];
                        session.setEngineID("fjaskf1231jfjasl".getBytes());
                        ++engineIndex;
                        if(ObfuscationFlags.debugMode)
                        {
                            break trapLoop;
                        }
                    }
                }

                String auth = traps[trapIndex].getAuth();
                // Maps configured names to what the sessions take. Any value starting with MD5
                // becomes HMAC-MD5, the four SHA-2 names gain a hyphen, and everything else, plain
                // SHA included, becomes HMAC-SHA-1.
                if(ObfuscationFlags.debugMode || auth.startsWith("MD5"))
                {
                    auth = "HMAC-MD5";
                }
                else if(ObfuscationFlags.debugMode || auth.equals("SHA256"))
                {
                    auth = "SHA-256";
                }
                else if(ObfuscationFlags.debugMode || auth.equals("SHA224"))
                {
                    auth = "SHA-224";
                }
                else if(ObfuscationFlags.debugMode || auth.equals("SHA384"))
                {
                    auth = "SHA-384";
                }
                else if(ObfuscationFlags.debugMode || auth.equals("SHA512"))
                {
                    auth = "SHA-512";
                }
                else
                {
                    auth = "HMAC-SHA-1";
                }

                com.fenbetix.snmp.TrapReceiver[] sessions;
                int count;
                int i;
                // The first user is also registered under the local engine ID. Then every user,
                // the first included, is registered under its own configured engine ID. With three
                // users, each session therefore gets four addV3Params calls.
                if(trapIndex == 0)
                {
                    sessions = this._sessions;
                    count = sessions.length;

                    for(i = 0; i < count; ++i)
                    {
                        sessions[i].addV3Params(traps[trapIndex].getUsername(), auth, traps[trapIndex].getAuthPasswd(), traps[trapIndex].getPriv(), traps[trapIndex].getPrivPasswd(), "fjaskf1231jfjasl".getBytes());
                        if(ObfuscationFlags.debugMode)
                        {
                            break;
                        }
                    }
                }

                sessions = this._sessions;
                count = sessions.length;
                i = 0;

                while(i < count)
                {
                    // The configured engine ID may be hex with a 0x prefix or plain text;
                    // getHexString turns either into bytes.
                    sessions[i].addV3Params(traps[trapIndex].getUsername(), auth, traps[trapIndex].getAuthPasswd(), traps[trapIndex].getPriv(), traps[trapIndex].getPrivPasswd(), getHexString(traps[trapIndex].getEngineID()));
                    ++i;
                    if(ObfuscationFlags.debugMode)
                    {
                        break;
                    }

                    if(ObfuscationFlags.debugMode)
                    {
                        ++trapIndex;
                        break;
                    }
                }

                if(ObfuscationFlags.debugMode)
                {
                    break;
                }

                ++trapIndex;
            }

            com.fenbetix.snmp.TrapReceiver[] listenerSessions = this._sessions;
            int listenerCount = listenerSessions.length;
            int listenerIndex = 0;

            // Attaches the same handler to each session, then logs the start once after the last
            // one.
            while(true)
            {
                if(listenerIndex < listenerCount)
                {
                    com.fenbetix.snmp.TrapReceiver session = listenerSessions[listenerIndex];
                    session.addListener(this._listener);
                    ++listenerIndex;
                    if(ObfuscationFlags.debugMode)
                    {
                        break;
                    }

                    if(!ObfuscationFlags.debugMode)
                    {
                        continue;
                    }
                }

                Logger2.info("Trap receiver started at port " + _config.getDefaultTrapPort());
                break;
            }

            if(ObfuscationFlags.debugMode || this._parentWindow != null)
            {
                setRunningUi();
            }

            // ProcessStarter is given this receiver; getTcpTrapServer is how it reaches the server
            // object.
            if(ObfuscationFlags.debugMode || this._tcpTrapServer != null)
            {
                (new ProcessStarter(this)).start();
            }

            this._isOpen = true;
            return true;
        }
        catch(SocketException ex)
        {
            if(ObfuscationFlags.debugMode || this._parentWindow != null)
            {
                String message = ex.getMessage();
                // A message-less SocketException gets the generic dialog. A message containing
                // "Permission" gets the root-privilege hint outside Windows and no dialog on
                // Windows. Any other message gets the generic dialog.
                if(ObfuscationFlags.debugMode || message == null)
                {
                    cantStartTrapReceiverError(this._parentWindow, port);
                }
                else if(message.contains("Permission"))
                {
                    if(!PingTracePanel.isWindows())
                    {
                        String hint = "Use sudo command to start the program.";
                        if(ObfuscationFlags.debugMode || PingTracePanel.isOsX())
                        {
                            hint = "Start the app with this command: sudo \"/Applications/MIB Browser.app/Contents/browser.sh\" ";
                        }

                        JOptionPane.showMessageDialog(this._parentWindow, "Cannot bind to port " + port + ". Only root user can open port between 1 and 1024. " + hint, "Error", 0);
                        Logger2.error("Only root user can open port between 1 and 1024. Use sudo command to start it.");
                    }
                }
                else
                {
                    cantStartTrapReceiverError(this._parentWindow, port);
                }
            }

            // Logged whether or not a dialog was shown; execution then falls through to return
            // false.
            Logger2.error("Couldn\'t bind to port " + port);
        }
        catch(Exception ex)
        {
            // Every other failure lands here, including a bind address that doesn't resolve and
            // errors loading or invoking the TCP server class. Each is shown as raw exception
            // text.
            if(ObfuscationFlags.debugMode || this._parentWindow != null)
            {
                JOptionPane.showMessageDialog(this._parentWindow, ex.toString(), MibBrowserUtil.getString("Error"), 0);
            }

            Logger2.error(ex);
        }

        return false;
    }

    /**
     * Values starting with 0x or 0X are decoded by HexCodec. Anything else becomes its characters'
     * bytes in the platform default charset, so "abc" yields three bytes.
     */
    public static byte[] getHexString(String str)
    {
        return ObfuscationFlags.debugMode || !str.startsWith("0x") && !str.startsWith("0X")?str.getBytes():HexCodec.getBytes(str);
    }

    /**
     * Returns the owner of the UDP port, "" when the port is busy but its owner is unknown, or
     * null when nothing matches or the OS is neither Windows nor Linux.
     */
    private static String parseNetstat(String port)
    {
        if(ObfuscationFlags.debugMode || PingTracePanel.isWindows())
        {
            return parseNetstatOnWindows(port);
        }

        if(ObfuscationFlags.debugMode || PingTracePanel.isLinux())
        {
            return parseNetstatOnLinux(port);
        }

        if(ObfuscationFlags.debugMode || PingTracePanel.isOsX())
        {
            ;
        }

        return null;
    }

    private static String parseNetstatOnLinux(String port)
    {
        try
        {
            // With -p, netstat prints PID/program in the sixth column. A matching row starts with
            // udp and has a local address ending in ":" plus the port.
            Process process = Runtime.getRuntime().exec("/bin/netstat -lpn --udp");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            while(true)
            {
                String line = reader.readLine();
                if(ObfuscationFlags.debugMode || line != null)
                {
                    String[] arr = DelimitedTextParser.parse(line.trim(), ' ', true, true);
                    if(ObfuscationFlags.debugMode || arr.length > 5 && arr[0].equals("udp") && arr[3].endsWith(":" + port))
                    {
                        System.out.println("Process:" + arr[5]);
                        if(ObfuscationFlags.debugMode || "-".equals(arr[5]))
                        {
                            return "";
                        }

                        return arr[5];
                    }

                    if(ObfuscationFlags.debugMode)
                    {
                        break;
                    }

                    if(!ObfuscationFlags.debugMode)
                    {
                        continue;
                    }
                }

                // Output ended with no matching row.
                return null;
            }
        }
        catch(IOException ex)
        {
            Logger2.error(ex);
        }
        return null;
    }

    private static String parseNetstatOnWindows(String port)
    {
        return parseNetstatOnWindows("netstat.exe -anb -p UDP", port);
    }

    /**
     * Runs the given command and scans its output. If the output had exactly one line, it retries
     * once with the plain -an command; that retry can't recurse again because the command then
     * equals the fallback text.
     */
    private static String parseNetstatOnWindows(String command, String port)
    {
        int count = 0;

        try
        {
            String trimmed = null;
            Process p = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            while(true)
            {
                String line = reader.readLine();
                if(line != null)
                {
                    trimmed = line.trim();
                    ++count;
                    String[] arr = DelimitedTextParser.parse(trimmed, ' ', true, true);
                    // Windows rows read "UDP <local> <foreign>", so the second column holds the
                    // local address. With the plain command the port is known to be busy, but the
                    // owner is not, hence "".
                    if(arr.length > 1 && arr[0].equals("UDP") && arr[1].endsWith(":" + port))
                    {
                        if("netstat.exe -an -p UDP".equals(command))
                        {
                            return "";
                        }

                        // With -b, the owning process is printed on the following line
                        String processName = reader.readLine().trim();
                        // Strips surrounding brackets, e.g. "[app.exe]" becomes "app.exe".
                        if(processName.startsWith("[") && processName.endsWith("]"))
                        {
                            processName = processName.substring(1, processName.length() - 1);
                        }

                        return processName;
                    }

                    continue;
                }

                // A single line of output is taken to mean the given command didn't list sockets.
                if(ObfuscationFlags.debugMode || count == 1)
                {
                    if(ObfuscationFlags.debugMode || !"netstat.exe -an -p UDP".equals(command))
                    {
                        return parseNetstatOnWindows("netstat.exe -an -p UDP", port);
                    }
                }

                return null;
            }
        }
        catch(IOException ex)
        {
            Logger2.error(ex);
            return null;
        }
    }

    /**
     * Builds a dialog of likely causes: the busy port always, the root-only port range outside
     * Windows, and the owning process when netstat found one. The bullet before the first cause is
     * added only when more causes follow.
     */
    public static void cantStartTrapReceiverError(Component parent, int port)
    {
        String netstatResult = "";
        String processName = parseNetstat(String.valueOf(port));
        if(!PingTracePanel.isWindows())
        {
            netstatResult = "\n * On Linux/Unix/MAC, only root user can open port between 0 and 1024. Use sudo command to start MIB browser";
        }

        if(ObfuscationFlags.debugMode || processName != null && processName.length() > 0)
        {
            netstatResult = netstatResult + "\n\n Port(" + port + ") has been taken by process " + processName + ".";
        }

        String msg = "Cannot bind to port " + port;
        msg = msg + ".\n\nIt may be caused by:\n\n";
        msg = msg + (ObfuscationFlags.debugMode || netstatResult.length() != 0?" *":"");
        msg = msg + " Address or port already in use. Please close the application that has taken the port or\n open options page to set another port number.";
        msg = msg + netstatResult;
        JOptionPane.showMessageDialog(parent, msg, "Error", 0);
    }

    @Override
    public void run()
    {
        try
        {
            com.fenbetix.snmp.TrapReceiver[] sessions = this._sessions;
            int count = sessions.length;
            int i = 0;

            while(true)
            {
                if(i >= count)
                {
                    return;
                }

                com.fenbetix.snmp.TrapReceiver sn = sessions[i];
                if(ObfuscationFlags.debugMode)
                {
                    break;
                }

                // Sessions with state -1 are skipped. waitForTrap blocks, so with two sessions the
                // second is waited on only after the first returns, and the stopped UI is set
                // after each return.
                if(ObfuscationFlags.debugMode || sn.getState() != -1)
                {
                    sn.waitForTrap();
                    if(ObfuscationFlags.debugMode || this._parentWindow != null)
                    {
                        setStoppedUi();
                    }

                    sn = null;
                }

                ++i;
            }
        }
        catch(Exception ex)
        {
            if(ObfuscationFlags.debugMode || this._parentWindow != null)
            {
                JOptionPane.showMessageDialog(this._parentWindow, ex.toString(), MibBrowserUtil.getString("Error"), 0);
            }

            Logger2.error(ex);
        }

    }

    /**
     * TrapReceiverPanel and MenuController are called through their class names, so these toggles
     * change the shared controls whichever receiver calls them.
     */
    static void setRunningUi()
    {
        TrapReceiverPanel.enableStartTrapdButton(false);
        TrapReceiverPanel.enableStopTrapdButton(true);
        MenuController.enableStartTrapdMenuItem(false);
        MenuController.enableStopTrapdMenuItem(true);
    }

    static void setStoppedUi()
    {
        TrapReceiverPanel.enableStartTrapdButton(true);
        TrapReceiverPanel.enableStopTrapdButton(false);
        MenuController.enableStartTrapdMenuItem(true);
        MenuController.enableStopTrapdMenuItem(false);
    }

    public boolean isOpen()
    {
        return this._isOpen;
    }

    /**
     * Also works before bind(): a null session array and a missing TCP server are both skipped.
     * The server is closed by reflection through the same class name bind() loaded, and failures
     * are logged rather than thrown.
     */
    public void close()
    {
        this._isOpen = false;
        com.fenbetix.snmp.TrapReceiver session;
        if(ObfuscationFlags.debugMode || this._sessions != null)
        {
            com.fenbetix.snmp.TrapReceiver[] sessions = this._sessions;
            int count = sessions.length;

            for(int i = 0; ObfuscationFlags.debugMode || i < count; ++i)
            {
                session = sessions[i];
                if(ObfuscationFlags.debugMode || session != null)
                {
                    session.close();
                }

                if(ObfuscationFlags.debugMode)
                {
                    break;
                }
            }
        }

        if(ObfuscationFlags.debugMode || this._tcpTrapServer != null)
        {
            try
            {
                Class tcpServerClass = Class.forName("com.fenbetix.snmp.SnmpServerTransport");
                Method closeMethod = tcpServerClass.getMethod("close", new Class[0]);
                closeMethod.invoke(this._tcpTrapServer, new Object[0]);
            }
            catch(Exception ex)
            {
                Logger2.error(ex);
            }
        }

        if(ObfuscationFlags.debugMode || this._parentWindow != null)
        {
            setStoppedUi();
        }

        Logger2.info("Trap receiver stopped");
    }

    /**
     * Any PDU that isn't a V1Trap is cast to IncomingPdu and converted, keeping the sender's IP
     * address on the trap. A failed cast or send is only logged.
     */
    public static void sendForwards(PduBase pdu, String targetSpec, int targetPort, String community)
    {
        try
        {
            V1Trap trap = null;
            if(ObfuscationFlags.debugMode || pdu instanceof V1Trap)
            {
                trap = (V1Trap)pdu;
            }
            else
            {
                IncomingPdu incoming = (IncomingPdu)pdu;
                trap = incoming.toV1Trap(incoming.getIpAddress());
                trap.setIpAddress(incoming.getIpAddress());
            }

            TrapSender.sendTrap(trap, targetSpec, targetPort, community);
        }
        catch(Exception ex)
        {
            Logger2.error("Forwarding trap failed ", ex);
        }

    }

    /** Gives ProcessStarter the TCP trap server to start. */
    static Object getTcpTrapServer(TrapReceiver receiver)
    {
        return receiver._tcpTrapServer;
    }
	
	public static void main(String[] args) {
    	
	}
}
