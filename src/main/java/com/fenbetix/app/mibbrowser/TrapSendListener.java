/*
 * Action handler holding one TrapSender and one TrapData, both fixed at construction; each time it
 * fires, it passes them to the static TrapSender.sendTrap.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TrapSendListener implements ActionListener {
   final TrapData trap;
   final TrapSender sender;

   TrapSendListener(TrapSender trapSender, TrapData trapData) {
      this.sender = trapSender;
      this.trap = trapData;
   }

   public void actionPerformed(ActionEvent actionEvent) {
      TrapSender.sendTrap(this.sender, this.trap);
   }
}
