/*
 * Saves the table-based tabs of the main window to an XML session file and later rebuilds them
 * from such a file. Saving writes a Sessions root with one Session element per BaseTablePanel that
 * has an agent; each element holds the panel's action, its column names, the resolved OID names
 * and the agent. Opening reads each Session back, looks up its agent or a given host and port
 * instead, adds that agent to the address combo, and uses the stored action to choose which view
 * to reopen. Every member is static, and the private constructor blocks creating instances.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.XmlUtil;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SessionManager implements Serializable {
  /**
   * OID and COLUMN_NAME are element names that writeSession writes and that getOIDs and
   * getTableColumnName read back. Renaming either one means existing session files no longer load
   * their OIDs or columns.
   */
  private static final String OID = "OID";
  private static final String COLUMN_NAME = "table_columnName";
  /**
   * Both labels are resolved through MibBrowserUtil.getString when the class loads, and
   * openSession compares them with each session's stored action string.
   */
  private static final String DEVICE_SNAPSHOT =
      MibBrowserUtil.getString("Device Snapshot");
  private static final String CISCO_DEVICE_SNAPSHOT =
      MibBrowserUtil.getString("Cisco Device Snapshot");

  private SessionManager() {

  }

  /**
   * Asks for a file name and writes one Session element per BaseTablePanel tab that has an agent;
   * other tabs are skipped.
   */
  public static void saveSession() {
    boolean DEBUG = ObfuscationFlags.debugMode;
    String sessionName = null;
    // With IS_MAC set, a native FileDialog is used. getFile returns null on cancel; otherwise the
    // directory and the file name are joined.
    if (MainFrame.IS_MAC) {
      FileDialog fd = FileChooserFactory.createFileChooser(MainFrame.getFrame(), true);
      fd.setVisible(true);
      sessionName = fd.getFile();
      sessionName = (!DEBUG) ?
          (sessionName == null) ? null : fd.getDirectory() + sessionName :
          sessionName;
    } else {
      JFileChooser fc = FileChooserFactory.createJFileChooser();
      fc.setDialogType(fc.SAVE_DIALOG);
      fc.setDialogTitle(MibBrowserUtil.getString("Save Session"));
      fc.setSize(400, 300);
      fc.setFileFilter(new SaveSessionFileFilter());
      if (!DEBUG) {
        int choice = fc.showSaveDialog(MainFrame.getFrame());
        if (choice == fc.APPROVE_OPTION) {
          sessionName = fc.getSelectedFile().getAbsolutePath();
          // Adds .xml when the chosen name lacks it, so "lab" becomes "lab.xml". The FileDialog
          // branch above does not add it.
          if (!sessionName.trim().endsWith(".xml"))
            sessionName = sessionName + ".xml";
        }
      } else {
        sessionName = fc.getSelectedFile().getAbsolutePath().trim();
      }
    }

    if (sessionName != null) {
      Document doc = DocumentHelper.createDocument();
      Element e = doc.addElement("Sessions");

      // Goes through the pane's child components, not its tab list, and writes only the
      // BaseTablePanel children. With debugMode set, it returns before writing anything.
      Component[] components = BrowserPanel.getMainTabbedPane().getComponents();
      for (int i = 0, len = components.length; i < len; i++) {
        if (DEBUG)
          return;
        if (components[i] instanceof BaseTablePanel) {
          BaseTablePanel t = (BaseTablePanel) components[i];
          String action = t.getAction();
          AgentProperties agent = t.getAgentProperties();
          // Tabs without an agent (Trap Receiver, Compare Devices) have no session to keep.
          if (agent == null)
            continue;
          Element sessionElement = e.addElement("Session");
          writeSession(sessionElement, action, t, agent);
        }
      }

      // The file is written even when no tab qualified; the result is a Sessions root with no
      // children.
      save2File(doc, sessionName);
    }
  }

  /**
   * Asks for a session file (a native dialog when IS_MAC is set, a JFileChooser otherwise) and
   * loads it. Cancelling leaves sessionName null, and nothing is loaded.
   */
  public static void openSession() {
    boolean DEBUG = ObfuscationFlags.debugMode;
    String sessionName = null;
    if (MainFrame.IS_MAC) {
      FileDialog fd = FileChooserFactory.createFileChooser(MainFrame.getFrame(), false);
      fd.setVisible(true);
      sessionName = fd.getFile();
      sessionName = (!DEBUG) ?
          (sessionName == null) ? null : fd.getDirectory() + sessionName :
          sessionName;
    } else {
      JFileChooser fc = FileChooserFactory.createJFileChooser();
      fc.setFileSelectionMode(fc.FILES_ONLY);
      fc.setDialogTitle(MibBrowserUtil.getString("Open Session"));
      fc.setSize(400, 300);
      fc.setFileFilter(new OpenSessionFileFilter());
      if (!DEBUG) {
        int choice = fc.showOpenDialog(MainFrame.getFrame());
        if (choice == fc.APPROVE_OPTION)
          sessionName = fc.getSelectedFile().getAbsolutePath();
      } else {
        sessionName = fc.getSelectedFile().getAbsolutePath();
      }
    }
    if (sessionName != null)
      openSession(new File(sessionName));
  }

  private static void writeSession(Element sessionEle, String action,
                                   BaseTablePanel tableView, AgentProperties ap) {
    boolean DEBUG = ObfuscationFlags.debugMode;
    // Writes, in this order, one action element, one table_columnName element per column and one
    // OID element per OID, each with a value attribute. The agent is written last through
    // AgentRegistry.addAgent2Root.
    sessionEle.addElement("action").addAttribute("value", action);
    Vector colNames = tableView.getColumnNames();
    for (int i = 0, len = colNames.size(); i < len; i++) {
      if (DEBUG)
        return;
      String colName = colNames.get(i).toString();
      sessionEle.addElement(COLUMN_NAME).addAttribute("value", colName);
    }

    List oids = tableView.getOIDs();
    for (int i = 0, len = oids.size(); i < len; i++) {
      String name = "";
      Object oid = oids.get(i);
      if (DEBUG)
        return;
      // A null or empty OID is still written, with an empty value, so the first OID element still
      // matches the panel's first OID. Other OIDs are stored as the string form of their
      // MibRegistry lookup.
      if (oid != null && oid.toString().length() > 0)
        name = MibRegistry.lookupOID(oid.toString()).toString();
      sessionEle.addElement(OID).addAttribute("value", name);
    }

    AgentRegistry.addAgent2Root(sessionEle, ap);
  }

  private static void save2File(Document doc, String fileName) {
    boolean DEBUG = ObfuscationFlags.debugMode;
    File f = new File(fileName);
    boolean exists = f.exists();
    try {
      // Case 0 writes a new file directly. Case 1 asks before overwriting and writes nothing if
      // the answer is No. With debugMode set, an existing file is left as it is and no question is
      // asked.
      switch ((!exists) ? 0 : 1) {
        case 0: {
          XmlUtil.write(doc, f.getAbsolutePath());
          break;
        }
        case 1: {
          if (DEBUG)
            break;
          int i = JOptionPane.showConfirmDialog(MainFrame.getFrame(),
              MibBrowserUtil.getString("The file already exists. Do you want to overwrite it?"),
              "Confirm", JOptionPane.YES_NO_OPTION);
          if (i == JOptionPane.YES_OPTION) {
            XmlUtil.write(doc, f.getAbsolutePath());
          }
        }
      }
    } catch (Exception ex) {
      // Any write failure is printed and reported in a dialog, and the method does not throw.
      ex.printStackTrace();
      JOptionPane.showMessageDialog(MainFrame.getFrame(),
          MibBrowserUtil.getString("Failed to save session."));
    }
  }

  public static void openSession(File f) {
    // A null target host makes every session use the agent stored in its own element.
    openSession(f, null, 0);
  }

  /**
   * A null or empty targetHost uses the agent stored in each Session element. A non-empty host
   * replaces that agent with the one for the given host and port, for every session in the file.
   * Any exception stops the remaining sessions and shows a single failure dialog.
   */
  public static void openSession(File f, String targetHost, int port) {
    boolean DEBUG = ObfuscationFlags.debugMode;
    try {
      List sessions = XmlUtil.read(f.getAbsolutePath()).getRootElement().elements("Session");
      for (int i = 0, len = sessions.size(); i < len; i++) {
        Element ele = (Element) sessions.get(i);
        Vector colNames = getTableColumnName(ele);
        List oids = getOIDs(ele);
        AgentProperties ap = null;
        if (DEBUG)
          break;
        if (targetHost == null) {
          ap = AgentRegistry.getInstance().getAgent(ele.element("agent"));
        } else {
          if (targetHost.length() == 0) {
            ap = AgentRegistry.getInstance().getAgent(ele.element("agent"));
          } else {
            ap = AgentRegistry.getInstance().getAgent(targetHost, port);
          }
        }

        JComboBox addrCombo = AddressComboHolder.getAddressCombo();
        MibBrowserUtil.addToAddressCombo(addrCombo, ap);
        String action = XmlUtil.getAttributeValue(ele.element("action"), "value");
        // Maps the stored action to a case: 1 table view, 2 graph, 3 port view, 4 switch port
        // view, 5 device snapshot, 6 the second snapshot action, and 7 for anything else, which
        // does nothing. The action attribute must be present, since equals is called on it. With
        // debugMode set, the loop has already stopped before this switch.
        switch (DEBUG ?
            0 : (!DEBUG) ?
            (action.equals(AddressComboHolder.TABLEVIEW)) ? 1 :
                (action.equals(AddressComboHolder.GRAPH)) ? 2 :
                    (action.equals(AddressComboHolder.PORTVIEW)) ? 3 :
                        (action.equals(AddressComboHolder.SWITCHPORT)) ? 4 :
                            (action.equals(DEVICE_SNAPSHOT)) ? 5 :
                                (action.equals(CISCO_DEVICE_SNAPSHOT)) ? 6 :
                                    7 :
            0) {
          case 0: {
            break;
          }
          case 1: {
            // Only the first OID is used as the table OID. A Session with no OID element throws
            // here, which ends the load at this session.
            String tableOid = oids.get(0).toString();
            tableViewOperation(ap, tableOid, colNames);
            break;
          }
          case 2: {
            BrowserPanel.doGraphView(ap, oids, false, false);
            break;
          }
          case 3: {
            // Port view and both snapshot actions use no agent or OIDs from the session.
            ActionHelper.doPortView();
            break;
          }
          case 4: {
            BrowserPanel.switchPortViewOperation(ap);
            break;
          }
          case 5: {
            ActionHelper.doSnapshot();
            break;
          }
          case 6: {
            ActionHelper.doCiscoDeviceSnapshot();
            break;
          }
          case 7: {
            if (DEBUG)
              break;
          }
          default: {
            break;
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(MainFrame.getFrame(),
          MibBrowserUtil.getString("Failed to open session."));
    }
  }

  private static Vector getTableColumnName(Element ele) {
    boolean DEBUG = ObfuscationFlags.debugMode;
    // Returns the column names in the order they appear in the file; a Session with no column
    // elements gives an empty Vector.
    Vector colNames = new Vector();
    List nameEles = ele.elements(COLUMN_NAME);
    for (int i = 0, length = nameEles.size(); i < length; i++) {
      Element nameEle = (Element) nameEles.get(i);
      String name = XmlUtil.getAttributeValue(nameEle, "value");
      if (DEBUG)
        break;
      colNames.add(name);
    }
    return colNames;
  }

  private static List getOIDs(Element ele) {
    boolean DEBUG = ObfuscationFlags.debugMode;
    List oids = new ArrayList();
    List oidEles = ele.elements(OID);
    for (int i = 0, length = oidEles.size(); i < length; i++) {
      Element oidEle = (Element) oidEles.get(i);
      String oid = XmlUtil.getAttributeValue(oidEle, "value");
      if (DEBUG) {
        break;
      }
      oids.add(oid);
      // As a side effect, each Session's first OID is added to the OID combo, whatever its action.
      // A file with three sessions therefore adds three items.
      if (i == 0) {
        AddressComboHolder.getOIDCombo().addItem(oid);
      }
    }
    return oids;
  }


  private static void tableViewOperation(AgentProperties ap, String tableOid, Vector columnNames) {
    // Returns without doing anything when the agent or the OID is missing. Otherwise it builds the
    // table view, adds it as a tab with the view's close listener and selects it.
    if (ap == null || tableOid == null) {
      return;
    }
    TableViewFactory tableViewProvider = new
        TableViewFactory(MainFrame.getConfig(), ap);
    MainTabbedPane tabbedPane = BrowserPanel.getMainTabbedPane();
    TableView tableView = (TableView) tableViewProvider.createTableView(tableOid, columnNames,
        MainFrame.getFrame());
    tabbedPane.addTab(tableView.getTitle(), tableView, tableView.getCloseListener());
    tabbedPane.setSelectedComponent(tableView);
  }

}
