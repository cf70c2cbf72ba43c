package com.fenbetix.server.tl1.session;

import com.fenbetix.message.AlarmMessage;
import com.fenbetix.message.CompletionMessage;
import com.fenbetix.message.Message;
import com.fenbetix.message.MessageParser;
import com.fenbetix.message.TL1ParsingException;
import com.fenbetix.message.Tl1Command;
import com.fenbetix.net.server.DataHandler;
import com.fenbetix.net.server.Packet;
import com.fenbetix.net.server.Server;
import com.fenbetix.net.server.ServerState;
import com.fenbetix.util.FileUtil3;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.XmlElement;
import com.fenbetix.util.config.ConfigFileManager;
import com.fenbetix.util.config.ConfigFiles;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationListener;

/**
 * The TL1 engine of the simulator. The handler made by the factory loads the files of its port;
 * each connection works on a copy that shares them. Files are found as given or in the config
 * directory:
 * <ul>
 * <li>configFile: XML, one <code>&lt;user name=".." password=".." securityLevel=".."/&gt;</code>
 * per login; reloaded when the config file manager reports it changed.</li>
 * <li>dataFile: TL1 responses; the CTAG of each names the command verb it answers, and is
 * replaced by the command's CTAG when sent. Several responses for one verb are sent in order.</li>
 * <li>alarmFile: TL1 alarms, sent to the logged-in sessions every alarmPeriod seconds.</li>
 * </ul>
 * Commands other than ACT-USER need a login; unknown verbs are denied.
 */
public class SessionHandler implements DataHandler, NotificationListener
{
  /**
   * Output streams of the logged-in sessions; {@link AlarmSender} writes the alarms to them.
   */
  static Set _socketSet = Collections.synchronizedSet(new HashSet());

  static final String DEFAULT_SID = "SIMULATOR";

  /**
   * The handler holding the loaded files; itself for the handler the factory made.
   */
  SessionHandler _main;
  MBeanServer _mbeanServer;
  String _configFile;
  /**
   * Upper-case user name to UserCredentials; replaced on reload.
   */
  volatile Hashtable _users = new Hashtable();
  /**
   * Upper-case verb to the list of its CompletionMessages.
   */
  Hashtable _responses = new Hashtable();
  /**
   * SID of the built responses: that of the first response in the data file.
   */
  String _sid = DEFAULT_SID;

  /** Stream of this connection. */
  OutputStream _out;
  /** The logged-in user of this connection, or null. */
  UserCredentials _user;

  /**
   * @param args configFile, dataFile, alarmFile and alarmPeriod (seconds), as in Simulator.xml
   */
  public SessionHandler(MBeanServer mbeanServer, Object[] args)
  {
    // The handler made by the factory is its own main, so the shared files are loaded once per
    // port here.
    _main = this;
    _mbeanServer = mbeanServer;
    _configFile = (String) args[0];
    // Users are loaded only if the file registers; otherwise the table stays empty and every
    // ACT-USER is denied.
    if (_configFile != null && ConfigFileManager.add(_mbeanServer, _configFile, this))
    {
      loadUsers();
    }

    Message[] responses = readMessages((String) args[1]);
    for (int i = 0; i < responses.length; i++)
    {
      if (!(responses[i] instanceof CompletionMessage))
        continue;
      CompletionMessage msg = (CompletionMessage) responses[i];
      // Only the first stored response can set the SID; if it has none, DEFAULT_SID stays.
      if (_responses.isEmpty() && msg.getSID() != null)
        _sid = msg.getSID();
      // Keys are upper case because respond upper-cases the verb before the lookup.
      String verb = msg.getCTAG().toUpperCase();
      ArrayList list = (ArrayList) _responses.get(verb);
      if (list == null)
      {
        list = new ArrayList();
        _responses.put(verb, list);
      }
      // File order is kept, and respond sends the messages in that order.
      list.add(msg);
    }

    ArrayList alarms = new ArrayList();
    Message[] messages = readMessages((String) args[2]);
    for (int i = 0; i < messages.length; i++)
    {
      if (messages[i] instanceof AlarmMessage)
        alarms.add(messages[i]);
    }
    // No sender is started when there are no alarms, so AlarmSender never gets an empty list.
    if (alarms.size() > 0)
    {
      // A missing period becomes -1, which AlarmSender turns into one minute; a non-numeric one
      // throws NumberFormatException out of the constructor.
      float period = (args[3] == null) ? -1 : Float.parseFloat((String) args[3]);
      new AlarmSender(alarms, period).start();
    }
  }

  /**
   * Per-connection copy: only _main is set, and all shared data is reached through it.
   */
  private SessionHandler(SessionHandler main)
  {
    _main = main;
  }

  /**
   * Reads the users of the config file.
   */
  void loadUsers()
  {
    Hashtable users = new Hashtable();
    XmlElement[] nodes = ConfigFileManager.getNodes(_mbeanServer, _configFile, "user");
    for (int i = 0; i < nodes.length; i++)
    {
      UserCredentials user = new UserCredentials();
      user._name = nodes[i].getValue("name");
      user._password = nodes[i].getValue("password");
      String level = nodes[i].getValue("securityLevel");
      // A non-numeric level throws and abandons the reload, so the previous users stay in place.
      user._securityLevel = (level == null) ? 0 : Integer.parseInt(level.trim());
      // Names are upper-cased for case-insensitive login; a later entry with the same name
      // replaces an earlier one.
      if (user._name != null)
        users.put(user._name.toUpperCase(), user);
    }
    // The table is built aside and swapped in with one volatile write, so a login during a reload
    // sees either the old users or the new ones.
    _users = users;
    Logger2.info("TL1 simulator: " + users.size() + " users from " + _configFile);
  }

  /**
   * Parses a data or alarm file; a missing or unreadable file gives no messages.
   */
  static Message[] readMessages(String fileName)
  {
    // Without a file name there are no messages, so a port may run without responses or alarms.
    if (fileName == null)
      return new Message[0];
    String path = ConfigFiles.getFullPath(fileName);
    if (path == null)
    {
      Logger2.error("TL1 simulator file not found: " + fileName);
      return new Message[0];
    }
    try
    {
      return MessageParser.parse(FileUtil3.readFile(path));
    }
    catch (TL1ParsingException e)
    {
      Logger2.error("Unable to parse " + path + ": " + e);
      return new Message[0];
    }
  }

  /**
   * The config file changed: read its users again.
   */
  public void handleNotification(Notification notification, Object handback)
  {
    loadUsers();
  }

  public void handleData(Server server, Object sockData, Packet packet)
  {
    // Surrounding whitespace is dropped, and blank lines get no answer.
    String line = new String(packet.getData(), 0, packet.getLength()).trim();
    if (line.length() == 0)
      return;
    String response;
    try
    {
      Tl1Command cmd = new Tl1Command(line);
      response = respond(cmd.getAction(), cmd.getAID(), cmd.getCTAG(), cmd.getDataBlock());
    }
    catch (TL1ParsingException e)
    {
      Logger2.warn(e);
      // An unparsable command has no CTAG to echo, so it is answered with CTAG 0.
      response = completion(null, "DENY", "IISP");
    }
    try
    {
      // Locked because AlarmSender writes alarms to the same stream from its own thread.
      synchronized (_out)
      {
        _out.write(response.getBytes());
        _out.flush();
      }
    }
    catch (IOException e)
    {
      Logger2.warn(e);
    }
  }

  /**
   * Answers one command: ACT-USER logs the user in (password in the data block), CANC-USER
   * logs out, and any other verb is answered from the data file once logged in.
   *
   * @return the text to send, each message starting with CR LF LF
   */
  synchronized String respond(String action, String aid, String ctag, String password)
  {
    String verb = (action == null) ? "" : action.toUpperCase();
    if (verb.equals("ACT-USER"))
    {
      // The AID is the user name and is matched without regard to case.
      UserCredentials user = (aid == null) ? null : (UserCredentials) _main._users.get(aid.toUpperCase());
      if (user == null || !StringUtil.equals(user._password, password))
        return completion(ctag, "DENY", "PIUI");
      _user = user;
      // Only logged-in streams are added, so a session gets alarms only after a successful
      // ACT-USER.
      if (_out != null)
        _socketSet.add(_out);
    }
    else if (verb.equals("CANC-USER"))
    {
      if (_user == null)
        return completion(ctag, "DENY", "PLNA");
      _user = null;
      if (_out != null)
        _socketSet.remove(_out);
    }
    else if (_user == null)
    {
      return completion(ctag, "DENY", "PLNA");
    }

    // After a login or logout succeeds, responses in the data file for that verb are sent instead
    // of the plain COMPLD.
    ArrayList list = (ArrayList) _main._responses.get(verb);
    if (list == null)
    {
      // ACT-USER and CANC-USER succeed with a plain COMPLD when the data file has no responses for
      // them.
      if (verb.equals("ACT-USER") || verb.equals("CANC-USER"))
        return completion(ctag, "COMPLD", null);
      return completion(ctag, "DENY", "IICM");
    }
    StringBuffer buf = new StringBuffer();
    // The messages are shared by all sessions; the date format is shared by all messages.
    synchronized (Message.DATE_FORMAT)
    {
      for (int i = 0; i < list.size(); i++)
      {
        CompletionMessage msg = (CompletionMessage) list.get(i);
        // This overwrites the CTAG that named the verb; the lookup still works because the table
        // was built at load time.
        msg.setCTAG(ctagOf(ctag));
        msg.updateTimestamp();
        buf.append("\r\n\n").append(msg.getRawMsg());
      }
    }
    return buf.toString();
  }

  /**
   * Builds a response with the given completion code and, if not null, one unquoted payload
   * line (the error code of a DENY).
   */
  String completion(String ctag, String code, String payload)
  {
    String timeStamp;
    synchronized (Message.DATE_FORMAT)
    {
      timeStamp = Message.DATE_FORMAT.format(new Date());
    }
    // For example, SID SIMULATOR, CTAG 5 and DENY PLNA give CR LF LF, "   SIMULATOR <time>", "M  5
    // DENY", "   PLNA" and a closing ";".
    return "\r\n\n   " + _main._sid + " " + timeStamp + "\r\nM  " + ctagOf(ctag) + " " + code + "\r\n"
           + ((payload == null) ? "" : "   " + payload + "\r\n") + ";";
  }

  /**
   * A command without a CTAG is answered with CTAG 0.
   */
  private static String ctagOf(String ctag)
  {
    return (ctag == null) ? "0" : ctag;
  }

  public int handleNewConnection(ServerState server, Socket socket) throws IOException
  {
    // handleData locks and writes this stream, so it must be set before the first command is
    // answered.
    _out = socket.getOutputStream();
    Logger2.info("TL1 session opened from " + socket.getInetAddress());
    return 0;
  }

  /**
   * Nothing to prepare: the files were loaded by the handler made by the factory.
   */
  public void initialize()
  {
  }

  /**
   * The stream is removed whether or not the session logged out, so AlarmSender stops writing to
   * it.
   */
  public void cleanup()
  {
    if (_out != null)
      _socketSet.remove(_out);
    _user = null;
  }

  public boolean shouldExit()
  {
    return false;
  }

  public DataHandler copy()
  {
    // Each connection shares the files of _main but has its own stream and login.
    return new SessionHandler(_main);
  }
}
