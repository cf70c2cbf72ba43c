/*
 * Panel listing the SNMPv3 credentials from the main frame's config in a table with Add and Delete
 * buttons. Each credential becomes one six-cell row in the column order of TRAPCOLUMNNAMES. The
 * two protocol columns and the security-level column get combo editors and renderers over fixed
 * option arrays, and the two password columns get masked ones. The table is built once in the
 * constructor and exposed through getTrapTable, and the Add and Delete listeners receive both the
 * panel and the table.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MaskedPasswordField;
import com.fenbetix.util.MibBrowserUtil;
import com.ui.ConfigTable;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class SnmpSettingsPanel extends JPanel {

  private Dialog _parent;
  private MibBrowserConfig _config;
  private ConfigTable _trapTable;

  public ConfigTable getTrapTable() {
    return _trapTable;
  }

  public SnmpSettingsPanel(Dialog parent) {
    this._parent = parent;
    // The config is read once here, so the table shows the traps held at construction time.
    this._config = MainFrame.getConfig();
    this.createSNMPSettingTab();
  }

  static final String[] AUTHITEMS = new String[]{"MD5", "SHA", "SHA224", "SHA256", "SHA384", "SHA512"};
  static final String[] PRIVITEMS = new String[]{"DES", "AES", "AES192", "AES256", "3DES"};
  static final String[] SECURITYLEVEL = new String[]{"no auth, no priv", "auth, no priv", "auth, priv"};
  /**
   * Filled in the static block below, and its order fixes the column indices 1 to 5 that
   * createSNMPSettingTab assigns editors to, so reordering it needs matching index changes there.
   */
  static final Vector TRAPCOLUMNNAMES = new Vector();

  static {
    TRAPCOLUMNNAMES.add("Username");
    TRAPCOLUMNNAMES.add("Auth Protocol");
    TRAPCOLUMNNAMES.add("Auth Password");
    TRAPCOLUMNNAMES.add("Priv Protocol");
    TRAPCOLUMNNAMES.add("Priv Password");
    TRAPCOLUMNNAMES.add("SecLevel");
  }

  private void createSNMPSettingTab() {

    this.setLayout(new BorderLayout());
    JButton addBtn = new JButton(MibBrowserUtil.getString("Add"));
    JButton deleteBtn = new JButton(MibBrowserUtil.getString("Delete"));
    this._trapTable = createTrapTable(this._config.getTraps(), TRAPCOLUMNNAMES);
    this._trapTable.setEditable(false);
    // Column 1 is the auth protocol, 3 the privacy protocol, 5 the security level, and 2 and 4 the
    // passwords.
    TableColumn column = this._trapTable.getColumnModel().getColumn(1);
    column.setCellEditor(new ComboCellEditor(AUTHITEMS));
    column.setCellRenderer(new ComboCellRenderer(AUTHITEMS));
    column = this._trapTable.getColumnModel().getColumn(3);
    column.setCellEditor(new ComboCellEditor(PRIVITEMS));
    column.setCellRenderer(new ComboCellRenderer(PRIVITEMS));
    column = this._trapTable.getColumnModel().getColumn(5);
    column.setCellEditor(new ComboCellEditor(SECURITYLEVEL));
    column.setCellRenderer(new ComboCellRenderer(SECURITYLEVEL));
    column = this._trapTable.getColumnModel().getColumn(2);
    column.setCellEditor(new DefaultCellEditor(new MaskedPasswordField()));
    column.setCellRenderer(new MaskedCellRenderer());
    column = this._trapTable.getColumnModel().getColumn(4);
    column.setCellEditor(new DefaultCellEditor(new MaskedPasswordField()));
    column.setCellRenderer(new MaskedCellRenderer());
    addBtn.addActionListener(new AddTrapListener(this, this._trapTable));
    deleteBtn.addActionListener(new RemoveRowActionListener(this, this._trapTable));
    this.add(new JScrollPane(this._trapTable));
    JPanel btnPanel = new JPanel();
    btnPanel.add(addBtn);
    btnPanel.add(deleteBtn);
    this.add(btnPanel, BorderLayout.SOUTH);
  }

  /**
   * Builds one Vector row per credential, keeping every value except the privacy protocol as
   * returned and turning its integer code into a name. An empty credentials array gives a table
   * with headers and no rows.
   */
  private static ConfigTable createTrapTable(SnmpV3Credentials[] credentials, Vector columns) {
    boolean debug = ObfuscationFlags.debugMode;
    Vector data = new Vector();
    int j = 0;

    while (j < credentials.length) {
      Vector row = new Vector();
      row.add(credentials[j].getUsername());
      row.add(credentials[j].getAuth());
      row.add(credentials[j].getAuthPasswd());
      int priv = credentials[j].getPriv();
      // The privacy code is mapped to a name: 0 gives DES, 1 AES, 2 AES192, 3 AES256, 4 3DES. Any
      // other code adds an empty cell, so every later cell in that row keeps its column.
      rowDone:
      {
        privDone:
        {
          // map the privacy protocol code to its name
          if (!debug) {
            if (priv == 0) {
              row.add("DES");
              if (!debug) {
                break privDone;
              }
            }
            priv = credentials[j].getPriv();
          }

          // expected steps from 1 to 3 as each earlier code fails to match, and getPriv is read
          // again before every test.
          int expected = 1;
          if (!debug) {
            if (priv == expected) {
              row.add("AES");
              if (!debug) {
                break privDone;
              }
            }
            priv = credentials[j].getPriv();
            expected = 2;
          }

          if (!debug) {
            if (priv == expected) {
              row.add("AES192");
              if (!debug) {
                break privDone;
              }
            }
            priv = credentials[j].getPriv();
            if (debug) {
              break rowDone;
            }
            expected = 3;
          }

          // A code of 3 arrives here with expected at 3 and gives AES256; 4 is matched directly.
          if (priv == expected) {
            row.add("AES256");
          } else if (priv == 4) {
            row.add("3DES");
          } else {
            row.add(null);
          }
        }

        row.add(credentials[j].getPrivPasswd());
        row.add(credentials[j].getSecurityLevel());
        data.add(row);
      }
      ++j;
      if (debug) {
        break;
      }
    }

    DefaultTableModel model = new DefaultTableModel(data, columns);
    ConfigTable table = new ConfigTable(model);
    // Row height comes from the config, and the 400 by 98 viewport sets the table's preferred
    // visible size.
    table.setRowHeight(MainFrame.getConfig().getTableRowHeight());
    table.setPreferredScrollableViewportSize(new Dimension(400, 98));
    return table;
  }

  /**
   * Static accessor that gives other classes in the package the dialog passed to the constructor.
   */
  static Dialog getDialogParent(SnmpSettingsPanel panel) {
    return panel._parent;
  }
}
