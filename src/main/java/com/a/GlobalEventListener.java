/*
 * Receives dispatched AWT events and passes mouse presses, with a flag that is true only for a
 * click count of exactly two, and key presses to the static ud.a overloads along with the owner.
 */
package com.a;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

 class GlobalEventListener implements AWTEventListener {

  GlobalEventListener(ud slice) {
      owner = slice;
  }

  public void eventDispatched(AWTEvent event) {
      int id = event.getID();

      if(event instanceof MouseEvent) {
        boolean isDoubleClick = ((MouseEvent)event).getClickCount() == 2;
        if (id == MouseEvent.MOUSE_PRESSED) {
          ud.a(owner, event, isDoubleClick);
        }

        // Other mouse events end here, so they never reach the key check below.
        return;

      }
      if(id == KeyEvent.KEY_PRESSED) {
        ud.a(owner, event);
      }
   }

   final ud owner;
}
