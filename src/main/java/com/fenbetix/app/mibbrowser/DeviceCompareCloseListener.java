/*
 * Closes the device compare dialog: it first clears DeviceComparator's comparing state, then
 * disposes the window returned by the wrapped DeviceCompareDialog.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeviceCompareCloseListener implements ActionListener {
   private DeviceCompareDialog _deviceCompare;

   public DeviceCompareCloseListener(DeviceCompareDialog deviceCompare) {
      this._deviceCompare = deviceCompare;
   }

   public void actionPerformed(ActionEvent actionEvent) {
      DeviceComparator.setComparing(false);
      this._deviceCompare.getDeviceCompareDialog().dispose();
   }
}
