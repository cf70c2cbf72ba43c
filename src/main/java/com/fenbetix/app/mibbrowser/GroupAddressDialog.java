/*
 * Modal dialog for viewing and editing agent address groups held by AgentRegistry. It shows a
 * sorted list of group names on the left, a comma-separated address area in the centre, and Modify
 * and Save buttons on the right. Selecting a name loads that group's addresses read-only and
 * enables only Modify. The edit and save listeners share the same text area and buttons and toggle
 * them. The bottom row holds New Group, Ok and Cancel. The static accessors let listener classes
 * trigger a reload or record the chosen group, which callers then read through getSelectedGroup.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jfree.ui.tabbedui.VerticalLayout;

public class GroupAddressDialog
  extends JDialog
{
  /**
   * Selection in this list decides which group groupSelected loads.
   */
  private JList _groupNameList;
  /**
   * Stays null until a listener records a choice through storeSelectedGroup.
   */
  private String _selectedGroup;
  private JTextArea _addresses;
  private JButton _modifyBtn;
  private JButton _saveBtn;
  /**
   * Kept so showCloseButtonOnly can replace the bottom row's buttons.
   */
  private JPanel _southPanel;
  
  public GroupAddressDialog(Frame parent)
  {
    super(parent, true);
    init();
  }
  
  private void init()
  {
    boolean a = ObfuscationFlags.debugMode;
    
    setTitle("Address Groups");
    Container cp = getContentPane();
    cp.setLayout(new BorderLayout());
    
    // Group names are the keys of the registry's table, copied into a list and sorted so the list
    // shows them alphabetically. With debugMode set, only the first name is added.
    Hashtable groups = AgentRegistry.getInstance().getAgentGroups();
    DefaultListModel model = new DefaultListModel();
    List groupNames = new ArrayList();
    groupNames.addAll(groups.keySet());
    Collections.sort(groupNames);
    for (Iterator iter = groupNames.iterator(); iter.hasNext();) {
      Object name = iter.next();
      model.addElement(name);
      if (a) {
        break;
      }
    }
    
    JList groupNameList = new JList(model);
    this._groupNameList = groupNameList;
    JTextArea addresses = new JTextArea();
    JButton modifyBtn = new JButton("Modify");
    JButton saveBtn = new JButton("Save");
    this._addresses = addresses;
    this._modifyBtn = modifyBtn;
    this._saveBtn = saveBtn;
    
    addresses.setToolTipText("<html>IP addresses of SNMP agents. Format: <i>ip:port</i>. The port part is optional.<p>Example:<p>192.168.1.1, 192.168.1.2:1611");
    // Editing and saving start disabled, so nothing can change until a group has been selected and
    // Modify pressed.
    modifyBtn.setEnabled(false);
    saveBtn.setEnabled(false);
    addresses.setEnabled(false);
    
    JScrollPane groupNameScroll = new JScrollPane(groupNameList);
    groupNameScroll.setPreferredSize(new Dimension(140, 250));
    JPanel groupNamePanel = new JPanel();
    groupNamePanel.setLayout(new BorderLayout());
    groupNamePanel.add(new JLabel("<html><b>Group Name:</b>"), "North");
    groupNamePanel.add(groupNameScroll, "Center");
    groupNamePanel.add(new JLabel(" "), "East");
    cp.add(groupNamePanel, "West");
    
    // The mouse listener is the path by which a click on a name reaches groupSelected.
    groupNameList.addMouseListener(new MouseClickAdapter(this));
    
    modifyBtn.addActionListener(new EnableEditListener(this, addresses, saveBtn, modifyBtn));
    saveBtn.addActionListener(new AddressGroupSaveListener(this, addresses, groupNameList, saveBtn, modifyBtn));
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new VerticalLayout());
    buttonPanel.add(new JLabel(" "));
    buttonPanel.add(modifyBtn);
    buttonPanel.add(new JLabel(" "));
    buttonPanel.add(saveBtn);
    cp.add(buttonPanel, "East");
    
    JPanel addrPanel = new JPanel();
    addrPanel.setLayout(new BorderLayout());
    addrPanel.add(new JLabel("<html><b> Agent Addresses: (separated by comma)</b>"), "North");
    addrPanel.add(addresses, "Center");
    cp.add(addrPanel, "Center");
    
    JPanel btnPanel = new JPanel();
    this._southPanel = btnPanel;
    cp.add(btnPanel, "South");
    JButton newGroup = new JButton("New Group");
    newGroup.addActionListener(new NewGroupAction(this, groupNameList, addresses, saveBtn, modifyBtn));
    JButton okBtn = new JButton("Ok");
    okBtn.addActionListener(new SelectNameListener(this, groupNameList));
    JButton cancelBtn = new JButton("Cancel");
    cancelBtn.addActionListener(new GroupAddressCancelListener(this));
    btnPanel.add(newGroup);
    btnPanel.add(okBtn);
    btnPanel.add(cancelBtn);
    
    setSize(650, 500);
  }
  
  private void groupSelected() {
    boolean a = ObfuscationFlags.debugMode;
    
    String selectedName = (String)this._groupNameList.getSelectedValue();
    if (selectedName == null) {
      return;
    }
    List addrs = AgentRegistry.getInstance().getAgentsInGroup(selectedName);
    String addrStr = "";
    if (!a) {
      if (addrs != null) {
        addrStr = Arrays.toString(addrs.toArray());
        if (a) {
          return;
        }
        if (addrStr.length() > 1) {
          addrStr = addrStr.substring(1, addrStr.length() - 1);
        }
      }
      this._addresses.setText(addrStr);
      this._addresses.setEnabled(false);
      this._saveBtn.setEnabled(false);
      this._modifyBtn.setEnabled(true);
    }
  }
  
  
  /**
   * Selects the name and scrolls to it, then calls groupSelected directly, because this path does
   * not go through the mouse listener.
   */
  public void setSelectedValue(String groupName)
  {
    this._groupNameList.setSelectedValue(groupName, true);
    groupSelected();
  }
  
  public String getSelectedGroup() {
    return this._selectedGroup;
  }
  
  /**
   * Clears the bottom row, dropping New Group, Ok and Cancel, and adds a single Close button
   * handled by GroupAddressCloseListener.
   */
  public void showCloseButtonOnly() {
    this._southPanel.removeAll();
    JButton closeButton = new JButton("Close");
    closeButton.addActionListener(new GroupAddressCloseListener(this));
    this._southPanel.add(closeButton);
  }

  // Accessors used by the dialog's listeners.
  static void fireGroupSelected(GroupAddressDialog dialog) {
    dialog.groupSelected();
  }

  /**
   * Records the group on the dialog and returns the same value to the caller.
   */
  static String storeSelectedGroup(GroupAddressDialog dialog, String group) {
    dialog._selectedGroup = group;
    return group;
  }
}
