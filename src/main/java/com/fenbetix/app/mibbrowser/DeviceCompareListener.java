/*
 * Handles the compare action of the device compare dialog by turning each of the two address
 * combos into an AgentProperties. A blank entry shows an error and puts focus back on that combo.
 * When both entries are valid, a DeviceComparator thread is started and the dialog is disposed.
 * Static fields record that the action fired and the second device of the last started comparison,
 * so they outlive the dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Listens to the compare action in device compare dialog.
 *
 */
class DeviceCompareListener implements ActionListener {

  private DeviceCompareDialog _deviceCompare;
  /** Last selected device 2. */
  private static AgentProperties _lastDevice2;

  // set once the compare action has been performed
  private static boolean _isOK = false;

  public static boolean isOK() {
    return _isOK;
  }

  public static void setOK(boolean isOK) {
    _isOK = isOK;
  }

  public DeviceCompareListener(DeviceCompareDialog deviceCompare) {
    this._deviceCompare = deviceCompare;
  }

  public static AgentProperties getLastDevice2() {
    return _lastDevice2;
  }

  /**
   * Returns null for blank editor text, and reuses the selected stored item when it is not a
   * String and its text equals the editor's. Otherwise it builds a new AgentProperties from the
   * typed text and fills it with defaults. It then adds it to the combo, selects it and returns
   * whatever addToAddressCombo gives back.
   */
  public static AgentProperties getAgentProperties(JComboBox addressCombo) {
    boolean debug = ObfuscationFlags.debugMode;

    Object addr = addressCombo.getSelectedItem();
    JTextField tf = (JTextField) addressCombo.getEditor().getEditorComponent();
    String tmp = tf.getText();
    AgentProperties newAddr = null;
    if (!debug) {
      if (tmp.trim().length() == 0) {
        return null;
      }
    }

    if (!debug) {
      if (!(addr instanceof String)) {
        if (tmp.equals(addr.toString())) {
          return (AgentProperties) addressCombo.getSelectedItem();
        }
      }
    }

    if (!tmp.equals(addr.toString())) {
      newAddr = new AgentProperties(tmp);
    } else {
      newAddr = new AgentProperties(addr.toString());
    }

    newAddr = DefaultAgentProperties.getInstance().fillAgentPropWithDefault(newAddr);
    AgentProperties newAddr2 = MibBrowserUtil.addToAddressCombo(addressCombo, newAddr);
    addressCombo.setSelectedItem(newAddr2);
    return newAddr2;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    boolean flag = ObfuscationFlags.debugMode;
    // Set before validation, so it stays true even when an address is then rejected.
    _isOK = true;
    JComboBox addressCombo1 = this._deviceCompare.getAddress1Combo();
    JComboBox addressCombo2 = this._deviceCompare.getAddress2Combo();
    String operation = this._deviceCompare.getOperation();
    Object oidCombo = this._deviceCompare.getOidCombo();
    AgentProperties newAddr = getAgentProperties(addressCombo1);
    AgentProperties newAddr2 = newAddr;
    if (!flag) {
      if (newAddr == null) {
        JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Invalid value.\nPlease input an IP address or host name."), "Error", JOptionPane.ERROR_MESSAGE);
        addressCombo1.requestFocus();
        return;
      }

      // The second combo is read only once the first has produced a device.
      newAddr2 = getAgentProperties(addressCombo2);
    }

    if (!flag) {

      if (newAddr2 != null) {
        DeviceComparator dc = new DeviceComparator(operation, oidCombo, newAddr, newAddr2);
        dc.start();
        // Recorded only when a comparison actually starts.
        _lastDevice2 = newAddr2;
        this._deviceCompare.getDeviceCompareDialog().dispose();
      } else {
        JOptionPane.showMessageDialog(MainFrame.getFrame(), MibBrowserUtil.getString("Invalid value.\nPlease input an IP address or host name."), "Error", JOptionPane.ERROR_MESSAGE);
        addressCombo2.requestFocus();
      }
    }

  }
}
