/*
 * A dialog that shows and edits the Windows registry settings of an extension agent.
 * layoutContentPane builds a two-column form and fills it from values under REG_MAIN and
 * REG_SUBTREES. okButtonPressed writes the form back, rebuilds the numbered subtree list, and
 * finally calls setEnableAgent, which adds or removes this agent's entry in the ExtensionAgents
 * list. A RegistryException while loading shows an error and disposes the dialog. The static
 * helpers at the end give other classes in the package access to the two private handlers.
 */
package com.fenbetix.mibgen.gui;

import com.ice.jni.registry.RegDWordValue;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryRoots;
import com.ice.jni.registry.RegistryValue;
import com.ui.FrameUtil;
import com.fenbetix.util.DelimitedTextParser;
import com.fenbetix.util.FormGridLayout;
import com.fenbetix.util.Logger2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

class ExtensionAgentConfigDialog extends JDialog
{
    private final static Dimension SIZE = new Dimension(550, 250);
    /**
     * Key holding the agent's own settings. Its path string is also the data stored in the
     * ExtensionAgents list, and setEnableAgent finds this agent's entry by comparing against it
     * without regard to case.
     */
    public final static String REG_MAIN = "SOFTWARE\\iReasoning\\Agent\\CurrentVersion";
    /**
     * Each value under this key holds one subtree and is named by its 1-based position. The values
     * are read in enumeration order and joined with ", " for display.
     */
    public final static String REG_SUBTREES = "SOFTWARE\\iReasoning\\Agent\\CurrentVersion\\Subtrees";
    /**
     * Value names under this key are parsed as integers, and each value's data is the registry
     * path of one extension agent.
     */
    public final static String REG_EXT_AGENTS = 
        "SYSTEM\\CurrentControlSet\\Services\\SNMP\\Parameters\\ExtensionAgents";

    JButton _okBtn = new JButton("Ok");
    JButton _cancelBtn = new JButton("Cancel");

    JTextField _ipAddress = new JTextField("",25);
    JTextField _port = new JTextField("",25);
    JTextField _readCommunity = new JTextField("",25);
    JTextField _writeCommunity = new JTextField("",25);
    JTextField _dllPath = new JTextField("",25);
    JTextField _subtrees = new JTextField("",25);
    /**
     * The selected item is written as text to the Enabled value, so the stored value is "Yes" or
     * "No". setEnableAgent(String, ...) treats only "yes", in any case, as enabled.
     */
    JComboBox _enabledBox = new JComboBox(new String[]{"Yes", "No"});
  
  /**
   * Builds a non-modal dialog. layoutContentPane returns null after it has already disposed the
   * dialog on a registry failure, so the null check below keeps a missing pane from being
   * installed.
   */
  public ExtensionAgentConfigDialog(Frame parent)
    {
        super(parent, false);
        setSize(SIZE);
        setTitle("Configure Windows Extension Agent");
        JPanel contentPane = layoutContentPane();
        
        if (MainFrameHolder.guard)
        {
          return;
        }
        
        if (contentPane == null)
        {
            dispose();
            return;
        }

        setContentPane(contentPane);
        // Pressing Enter triggers Ok. Closing the window only hides the dialog, while Ok disposes
        // it.
        getRootPane().setDefaultButton(_okBtn);
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        FrameUtil.centerOnFrame(parent, this);
    }

    /**
     * Adds the components in array order, so in a two-column grid each label sits to the left of
     * its field.
     */
    private JPanel createOptionsPanel(GridLayout gl, JComponent[] options)
    {
        boolean guard = MainFrameHolder.guard;
        JPanel panel = new JPanel(gl);
        for (int i = 0; i < options.length; i++) {
          if (guard) {
            break;
          }
          panel.add(options[i]);
          if (guard) {
            break;
          }
        }
        return panel;
    }

    /**
     * Returns label/field pairs: each even index holds a label and the next index holds its field.
     * The array length must stay even, because layoutContentPane sizes the grid as length / 2 rows
     * (14 entries give 7 rows).
     */
    private JComponent[] createPanelComponets()
    {
        JComponent[] components = new JComponent[14];
    components[0] = new JLabel("Enable Extension Agent");
    components[1] = _enabledBox;

    components[2] = new JLabel("Agent IP Address");
    components[3] = _ipAddress;

    components[4] = new JLabel("Agent Port Number");
        components[5] = _port;

    components[6] = new JLabel("Read Community");
        components[7] = _readCommunity;

    components[8] = new JLabel("Write Community");
        components[9] = _writeCommunity;

    components[10] = new JLabel("Subtrees");
        components[11] = _subtrees;

    components[12] = new JLabel("DLL Path");
        components[13] = _dllPath;

        return components;
    }

    /**
     * Reads a value as text. A missing value or any error gives an empty string, and a DWORD gives
     * its decimal digits (161 becomes "161"). Any other type is decoded from its raw bytes with
     * the platform default charset.
     */
    private String getRegValue(RegistryKey key, String name)
    {
      try
        {
            RegistryValue v = key.getValue(name);
      if (v == null) {
        return "";
      }
      if (v instanceof RegStringValue) {
        return ((RegStringValue)v).getData();
      }
      if ((v instanceof RegDWordValue)) {
        return "" + ((RegDWordValue)v).getData();
      }
      return new String(v.getByteData());
        }
        catch (Exception ex) {
            return "";
        }
    }

    /**
     * Any text other than "yes", including the empty string that getRegValue returns for a missing
     * value, selects the disabled path.
     */
    private void setEnableAgent(String status, boolean updateRegistry)
    {
      boolean guard = MainFrameHolder.guard;
      if (!guard && status.equalsIgnoreCase("yes"))
      {
        setEnableAgent(true, updateRegistry);
        return;
      }
        setEnableAgent(false, updateRegistry);
    }

    /**
     * When updateRegistry is true, makes the ExtensionAgents list match enabled by adding or
     * removing this agent's entry. In every case it then enables or disables the six text fields
     * and sets the combo box to match.
     */
    private void setEnableAgent(boolean enabled, boolean updateRegistry)
    {
      if (updateRegistry)
      {
          try
            {
                RegistryKey key = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(REG_EXT_AGENTS, "", 516);

                // Look for this agent's entry and the highest numeric value name in use
                Enumeration valueNames = key.valueElements();
                // maxKey starts at 0, so with no entries the new one is named "1". With entries
                // "1" and "3" the new one is named "4".
                int maxKey = 0;
                String targetName = null;
                boolean foundInstance = false;

                while (valueNames.hasMoreElements())
                {
                    String valueName = (String)valueNames.nextElement();
                    String value = getRegValue(key, valueName);
                    boolean isThisAgent =
                        value.equalsIgnoreCase(REG_MAIN);
          // If several entries point to REG_MAIN, targetName keeps the last one enumerated, so
          // only that one is deleted when disabling.
          if (isThisAgent) {
            foundInstance = true;
            targetName = valueName;
          }
          // A non-numeric value name throws NumberFormatException, which jumps to the catch before
          // anything is written. The text fields are still updated below.
          int ikey = Integer.parseInt(valueName);
          if (ikey > maxKey) {
            maxKey = ikey;
          }
        }

        key.closeKey();

        if (enabled)
        {
          _enabledBox.setSelectedItem("Yes");

          // Adding only when no entry matches keeps repeated enables from creating duplicate
          // entries.
          if (!foundInstance) {
            RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(
                REG_EXT_AGENTS, "", 514);

            key = RegistryRoots.HKEY_LOCAL_MACHINE.openSubKey(
                              REG_EXT_AGENTS,
                              514);
            RegStringValue sv = new RegStringValue(key, (maxKey + 1) + "",
                REG_MAIN);

            key.setValue(sv);
            key.closeKey();
          }
        }
        else
        {
          _enabledBox.setSelectedItem("No");

          // Only the matched entry is removed, and the other entries keep their names. The
          // numbering can therefore have gaps, which the maxKey scan handles by taking the highest
          // name rather than counting entries.
          if (foundInstance) {
            RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(
                REG_EXT_AGENTS, "", 514);

            key = RegistryRoots.HKEY_LOCAL_MACHINE.openSubKey(
                              REG_EXT_AGENTS,
                              514);
            key.deleteValue(targetName);
            key.closeKey();
          }
        }

        }
            catch (Exception ex) {
                // Registry errors are only logged. The field and combo state below still follows
                // enabled.
                Logger2.error(ex);
            }
        }

        _ipAddress.setEnabled(enabled);
        _port.setEnabled(enabled);
        _readCommunity.setEnabled(enabled);
        _writeCommunity.setEnabled(enabled);
        _dllPath.setEnabled(enabled);
        _subtrees.setEnabled(enabled);

    // Setting the combo box again covers the updateRegistry=false path and the exception path,
    // where the earlier selections did not run.
    if (enabled) {
      _enabledBox.setSelectedItem("Yes");
    }
    else
    {
      _enabledBox.setSelectedItem("No");
    }
    }

    /**
     * Builds the form and loads its values. Returns null after disposing on a RegistryException.
     * Other exceptions are logged, and the form is returned with whatever fields were already
     * filled.
     */
    private JPanel layoutContentPane()
    {
      boolean guard = MainFrameHolder.guard;

      JComponent[] components = createPanelComponets();
        // The grid has components.length / 2 rows, one row per label/field pair.
        JPanel optionsPanel = createOptionsPanel(new FormGridLayout(
                                                components.length / 2, 2, 2, 2), components);

        RegistryKey key;
        try
        {
            key = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(
                                              REG_MAIN, "", 516);
            // Called with updateRegistry false, so opening the dialog writes nothing to the
            // registry. The listener is attached after this first selection, so that selection
            // does not reach it.
            setEnableAgent(getRegValue(key, "Enabled"), false);
            _enabledBox.addActionListener(new EnabledBoxListener(this));

            _ipAddress.setText(getRegValue(key, "JavaAgentIpAddress"));
            // JavaAgentPort is written as a DWORD and shown here as its decimal text.
            _port.setText(getRegValue(key, "JavaAgentPort"));
            _readCommunity.setText(getRegValue(key, "JavaAgentReadCommunity"));
            _writeCommunity.setText(getRegValue(key, "JavaAgentWriteCommunity"));
            String pathname = getRegValue(key, "Pathname");
            if (!guard)
            {
      // An empty Pathname defaults to subagent.dll in the bin folder under MibGenDialog's home
      // directory; a home of X gives X\bin\subagent.dll.
      if (pathname.length() == 0)
      {
        pathname = MibGenDialog.getHomeDirectory() + "\\bin\\subagent.dll";
      }
      _dllPath.setText(pathname);
      // Puts the caret at the start so the beginning of a long path is visible.
      _dllPath.setCaretPosition(0);
      key.closeKey();
            // key now points at the subtree list, and the loop below reads its values.
            key = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(
                                  REG_SUBTREES, "", 516);
            }

          Enumeration valueNames = key.valueElements();
          String subtrees = "";
          while (valueNames.hasMoreElements())
          {
            if (guard) {
              break;
            }

            String subtree = getRegValue(key, (String)valueNames.nextElement());
            if (!guard) {
              // Values are joined with ", ", so 1.3.6.1.4.1.5 and 1.3.6.1.2 are shown as
              // "1.3.6.1.4.1.5, 1.3.6.1.2". okButtonPressed splits this text on commas to write
              // the values back.
              if (subtrees.length() > 0)
              {
                subtrees = subtrees + ", ";
              }
              subtrees = subtrees + subtree;
            }
          }

          _subtrees.setText(subtrees);
          key.closeKey();
        }
        catch (RegistryException ex)
        {
            System.err.println(ex);
            ex.printStackTrace();
            JOptionPane.showMessageDialog(MainFrameHolder.getFrame(),
        "Couldn't access Windows Registry. Please relaunch this program as Administrator.\n" +
                "(Right click on the MibGen icon, and select 'Run as Administrator')",
                "Error", JOptionPane.ERROR_MESSAGE);
            // The constructor sees the null return and stops without installing a pane.
            dispose();
            return null;
        }
        catch (Exception ex) {
            Logger2.error(ex);
        }

        JPanel contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(optionsPanel, BorderLayout.CENTER);
        // An empty label on the west side acts as a left margin.
        contentPane.add(new JLabel(" "), BorderLayout.WEST);
        JPanel ctrlPanel = new JPanel();
        contentPane.add(ctrlPanel, BorderLayout.SOUTH);

        ctrlPanel.add(_okBtn);

        ctrlPanel.add(_cancelBtn);

        _okBtn.addActionListener(new OkButtonListener(this));
        _cancelBtn.addActionListener(new CancelButtonListener(this));

        return contentPane;
    }

    /**
     * Writes the form to REG_MAIN, rewrites REG_SUBTREES from the comma list, then applies the
     * Enabled choice to ExtensionAgents. Any exception is logged and the dialog is disposed
     * anyway. The one exception is a non-numeric port, which returns and leaves the dialog open.
     */
    private void okButtonPressed()
    {
      boolean guard = MainFrameHolder.guard;

      try {
            RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(
                                              REG_MAIN, "", 516);
            RegistryKey key = RegistryRoots.HKEY_LOCAL_MACHINE.openSubKey(REG_MAIN,
                                              516);
          key.setValue(new RegStringValue(key, "JavaAgentIpAddress",
                  _ipAddress.getText()));

          int port = 0;
          if (!guard) {
            if (_port.getText().length() > 0)
            {
              // Non-numeric port text is reported and the dialog stays open; an empty field stores 0.
              try {
                port = Integer.parseInt(_port.getText());
              }
              catch (NumberFormatException nfe) {
                // JavaAgentIpAddress has already been written at this point, so a rejected port
                // still leaves the new IP address in the registry.
                key.closeKey();
                JOptionPane.showMessageDialog(this, "Agent Port Number must be a number.",
                    "Error", JOptionPane.ERROR_MESSAGE);
                return;
              }
            }
            key.setValue(new RegStringValue(key, "Enabled",
                _enabledBox.getSelectedItem().toString()));

            // The port is stored as a 4-byte DWORD.
            key.setValue(new RegDWordValue(key, "JavaAgentPort",
                4, port));

            key.setValue(new RegStringValue(key, "JavaAgentReadCommunity",
                _readCommunity.getText()));

            key.setValue(new RegStringValue(key, "JavaAgentWriteCommunity",
                _writeCommunity.getText()));
            key.setValue(new RegStringValue(key, "Pathname", _dllPath.getText()));

            key.closeKey();
            key = RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(
                                  REG_SUBTREES, "", 516);
          }

          // All names are collected into a list before any deletion, so values are not removed
          // while the enumeration is still walking them.
          Enumeration valueNames = key.valueElements();

            ArrayList keyNames = new ArrayList();
            while (valueNames.hasMoreElements()) {
              keyNames.add((String)valueNames.nextElement());
              if (guard) {
                break;
              }
            }
            key.closeKey();

            RegistryRoots.HKEY_LOCAL_MACHINE.createSubKey(
                              REG_SUBTREES, "", 514);

            key = RegistryRoots.HKEY_LOCAL_MACHINE.openSubKey(
                       REG_SUBTREES, 514);
            // Remove all existing subtree entries before writing the new list
            for (int i = 0; i < keyNames.size(); i++) {
              key.deleteValue((String)keyNames.get(i));
              if (guard) {
                break;
              }
              if (guard) {
                break;
              }
            }
            String subtrees = _subtrees.getText();
            // Splits the field on ','. Each resulting piece becomes one subtree value.
            String[] subtreeList = DelimitedTextParser.parse(
                  subtrees, ',', true);

            // Values are named 1..n in list order, replacing the old numbering: "a, b" gives "1" =
            // a and "2" = b.
            for (int i = 1; i <= subtreeList.length; i++) {
              key.setValue(
                  new RegStringValue(key, "" + i, subtreeList[(i - 1)]));
              if (guard) {
                break;
              }
              if (guard) {
                break;
              }
            }
            key.closeKey();

            // Runs last, so the ExtensionAgents entry is added or removed only after the settings
            // it refers to have been written.
            setEnableAgent(_enabledBox.getSelectedItem().toString(), true);
        }
        catch (Exception ex) {
          Logger2.error(ex);
        }
        // Disposes even after a logged exception, so a failed save also closes the dialog.
        dispose();
    }

  /**
   * Package-level entry point that lets other classes trigger the private enable logic with a
   * "Yes"/"No" string.
   */
  static void setEnableAgentByName(ExtensionAgentConfigDialog d, String status, boolean updateRegistry)
    {
        d.setEnableAgent(status, updateRegistry);
    }

    /**
     * Package-level entry point that runs the Ok handling from outside the class.
     */
    static void pressOkButton(ExtensionAgentConfigDialog d) {
      d.okButtonPressed();
    }
}
